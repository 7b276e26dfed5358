/*
 * Holds the four text views of one stock-out row; StockoutRowView builds it once and keeps it in
 * the row's tag for reuse.
 */
package com.ralnobex.official.list;

import android.widget.TextView;

class StockoutRowHolder {
	public TextView nameView;
	public TextView codeView;
	public TextView priceView;
	public TextView dateView;
	final StockoutListFragment fragment;
	

	StockoutRowHolder(StockoutListFragment fragment) {
		this.fragment = fragment;
	}
}
