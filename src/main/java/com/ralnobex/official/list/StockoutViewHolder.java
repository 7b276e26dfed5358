/*
 * Holds the four text views of one stockout row, so StockoutEndItemView can refill a recycled row
 * without looking them up again.
 */
package com.ralnobex.official.list;

import android.widget.TextView;

class StockoutViewHolder {
    public TextView codeView;
    public TextView dateView;
    public TextView nameView;
    public TextView priceView;
    final StockoutEndListFragment fragment;

    StockoutViewHolder(StockoutEndListFragment stockoutEndListFragment) {
        this.fragment = stockoutEndListFragment;
    }
}
