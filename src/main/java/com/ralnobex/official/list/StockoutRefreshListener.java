/*
 * Maps the list widget's pull gestures to StockoutListFragment queries. Pulling down restarts at
 * page 0 and flags a refresh, while pulling up advances pageIndex and loads that page.
 */
package com.ralnobex.official.list;

import android.widget.ListView;

import com.ralnobex.official.widget.listview.refresh.PullToRefreshBase;

class StockoutRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final StockoutListFragment fragment;
	
	StockoutRefreshListener(StockoutListFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageIndex = 0;
		fragment.pullRefreshing = true;
		fragment.queryStockouts(fragment.pageSize, fragment.pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the query, so after two pull-ups page 2 is requested; a pull-down
		// sets it back to 0.
		fragment.pageIndex++;
		fragment.queryMoreStockouts(fragment.pageSize, fragment.pageIndex);
	}
}
