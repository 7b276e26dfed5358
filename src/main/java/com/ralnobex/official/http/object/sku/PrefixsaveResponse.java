/*
 * Result paired with PrefixsaveRequest, holding one ISkuPrefix that stays null until setSkuPrefix
 * is called.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ISkuPrefix;

public class PrefixsaveResponse extends BaseResponse{
	
	private ISkuPrefix skuPrefix;

	public ISkuPrefix getSkuPrefix() {
		return skuPrefix;
	}

	public void setSkuPrefix(final ISkuPrefix skuPrefix) {
		this.skuPrefix = skuPrefix;
	}
	
}
