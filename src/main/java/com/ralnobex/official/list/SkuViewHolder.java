package com.ralnobex.official.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views so they are looked up once per inflated row.
 */
class SkuViewHolder {
	public TextView nameView;
	public TextView codeView;
	public TextView priceView;
	public TextView stockView;
	public ImageView imageView;
	final SkuSearchFragment fragment;

	SkuViewHolder(SkuSearchFragment fragment) {
		this.fragment = fragment;
	}
}
