/*
 * Handles the response to a later-page stock-out query by appending that page to
 * StockoutListFragment's list.
 */
package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.stockout.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;

class StockoutLoadMoreCallback implements ResponseCallback {
	final StockoutListFragment fragment;
	
	StockoutLoadMoreCallback(StockoutListFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	@SuppressWarnings("deprecation")
	public String returnResult(String result) {
		// onDestroyView cleared the views and the list while the request ran: nothing to update.
		if (fragment.refreshView == null) {
			return null;
		}
		fragment.hideLoading(fragment.loadingView);
		// Both refresh states are ended, whichever gesture started the request.
		fragment.refreshView.onPullDownRefreshComplete();
		fragment.refreshView.onPullUpRefreshComplete();
		QueryResponse res = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
		// The body is parsed before this check; Gson returns null for a null or empty body, so
		// such a response only ends the loading state.
		if (result != null && !result.equals("") && res != null) {
			if(res.getSuccess()){
				if (res.getStockouts() != null) {
					fragment.stockouts.addAll(res.getStockouts());
				}
				fragment.adapter.notifyDataSetChanged();
				// A page shorter than pageSize is the last: with pageSize 10, a page of 7
				// stock-outs or none turns further loading off.
				if (res.getStockouts() == null || res.getStockouts().size() < fragment.pageSize) {
					fragment.refreshView.setHasMoreData(false);
				}
			} else {
				if(res != null){
					Toast.makeText(EKBApplication.getInstance(), res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return null;
	}
}
