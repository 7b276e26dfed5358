/*
 * Request for the operation "ekb.sku.prefixlist" with a name filter and a type filter, paired
 * through BaseRequest with PrefixlistResponse.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseRequest;

//获取sku或商品前缀列表
public class PrefixlistRequest extends BaseRequest<PrefixlistResponse>{
	
	public static final String CODE = "ekb.sku.prefixlist";
	
    /**
     * The two constants give the Short values 0 and 1 for setType; they are boxed objects, so
     * compare a type with equals.
     */
    public static final Short TYPE_SKUNO = 0;
    
    public static final Short TYPE_SKUYES = 1;
    
    private String name;
    
    private Short type;
    
    public PrefixlistRequest(){
    	
    }
    
    @Override
    public String code() {
        return CODE;
    }

	public String getName() {
		return name;
	}

	public Short getType() {
		return type;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final Short type) {
		this.type = type;
	}

}
