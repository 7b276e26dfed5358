/*
 * Result paired with SaveRequest, holding one ISku that stays null until setSku is called.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ISku;

public class SaveResponse extends BaseResponse{
	
	private ISku sku;

	public ISku getSku() {
		return sku;
	}

	public void setSku(final ISku sku) {
		this.sku = sku;
	}

}
