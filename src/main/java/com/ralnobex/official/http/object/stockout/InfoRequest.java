/*
 * Request for the operation "ekb.stockout.info" that names one stock-out by stockoutId; it is
 * paired through BaseRequest with InfoResponse.
 */
package com.ralnobex.official.http.object.stockout;

import com.ralnobex.official.http.object.BaseRequest;

public class InfoRequest extends BaseRequest<InfoResponse> {
        
        public static final String CODE = "ekb.stockout.info";
        
	/**
	 * Boxed, so it is null until set.
	 */
	private Integer stockoutId;
	
	public InfoRequest() {
	
	}
	
        @Override
        public String code() {
            return CODE;
        }
        
	public Integer getStockoutId() {
		return stockoutId;
	}

	public void setStockoutId(Integer stockoutId) {
		this.stockoutId = stockoutId;
	}
	
}
