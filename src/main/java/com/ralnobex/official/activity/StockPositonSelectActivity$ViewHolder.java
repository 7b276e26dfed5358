package com.ralnobex.official.activity;

import android.widget.TextView;

/**
 * Caches the two text views of an inflated row so reused rows skip findViewById.
 */
class StockPositonSelectActivity$ViewHolder
{
	public TextView tv_content;
	public TextView tv_checked;
	
	final StockPositonSelectActivity activity;
	
	StockPositonSelectActivity$ViewHolder(StockPositonSelectActivity activity)
	{
		this.activity = activity;
	}
}
