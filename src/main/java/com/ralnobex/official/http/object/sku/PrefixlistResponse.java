/*
 * Result paired with PrefixlistRequest that holds the list of ISkuPrefix entries; the list is
 * stored and returned by reference and is null until set.
 */
package com.ralnobex.official.http.object.sku;

import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ISkuPrefix;

import java.util.List;

public class PrefixlistResponse extends BaseResponse{
	
	private List<ISkuPrefix> skuPrefixs;

	public List<ISkuPrefix> getSkuPrefixs() {
		return skuPrefixs;
	}

	public void setSkuPrefixs(final List<ISkuPrefix> skuPrefixs) {
		this.skuPrefixs = skuPrefixs;
	}

}
