/*
 * Request for the operation "ekb.sku.prefixsave" that wraps one ISkuPrefix; the BaseRequest type
 * argument ties it to PrefixsaveResponse, which returns an ISkuPrefix too.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.ISkuPrefix;

//新增或修改sku前缀
public class PrefixsaveRequest extends BaseRequest<PrefixsaveResponse>{
	
	public static final String CODE = "ekb.sku.prefixsave";
            
    /**
     * Null until setSkuPrefix is called.
     */
    private ISkuPrefix skuPrefix;
    
    public PrefixsaveRequest(){
    	
    }
    
    @Override
    public String code() {
        return CODE;
    }

	public ISkuPrefix getSkuPrefix() {
		return skuPrefix;
	}

	public void setSkuPrefix(final ISkuPrefix skuPrefix) {
		this.skuPrefix = skuPrefix;
	}

}
