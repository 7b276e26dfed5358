/*
 * Holds the views of one SKU row, along with the SkuSearchFragment it belongs to.
 */
package com.ralnobex.official.list;

import android.widget.ImageView;
import android.widget.TextView;

class SkuViewHolder {
	public TextView skuCodeView;
	public TextView quantityView;
	public TextView priceView;
	public TextView dateView;
	public ImageView imageView;
	final SkuSearchFragment fragment;

	SkuViewHolder(SkuSearchFragment fragment) {
		this.fragment = fragment;
	}
}
