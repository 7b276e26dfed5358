/*
 * Request for the operation "ekb.sku.save" that wraps a single ISku; BaseRequest pairs it with
 * SaveResponse, which returns an ISku.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;
import com.ralnobex.official.http.object.entity.ISku;

public class SaveRequest extends BaseRequest<SaveResponse> {
    
    public static final String CODE = "ekb.sku.save";
    
    /**
     * Null until setSku is called.
     */
    private ISku sku;
    
    public SaveRequest(){
        
    }
    
    @Override
    public String code() {
        return CODE;
    }

    public ISku getSku() {
        return sku;
    }

    public void setSku(final ISku sku) {
        this.sku = sku;
    }
    
}
