/*
 * Handles the response to a first-page stock-out query, from setup or from a pull-down, by
 * replacing the contents of StockoutListFragment's list with that page.
 */
package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.stockout.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.example.yikubao.R;

class StockoutRefreshCallback implements ResponseCallback {
	final StockoutListFragment fragment;
	
	StockoutRefreshCallback(StockoutListFragment fragment) {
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
		// Both refresh states are ended so the widget leaves its loading state, whichever gesture
		// started the request.
		fragment.refreshView.onPullDownRefreshComplete();
		fragment.refreshView.onPullUpRefreshComplete();
		QueryResponse res = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
		if (result != null && !result.equals("") && res != null) {
			if(res.getSuccess()){
				
				// Cleared only after a successful response, so a failed refresh keeps the rows
				// already shown.
				fragment.stockouts.clear();
				if (res.getStockouts() != null) {
					fragment.stockouts.addAll(res.getStockouts());
				}
				
				// Only a pull-down shows the success toast, because the first load from setupList
				// leaves pullRefreshing false.
				if (fragment.pullRefreshing) {
					Toast.makeText(EKBApplication.getInstance(), fragment.getResources().getString(R.string.refresh_success), Toast.LENGTH_LONG).show();
					fragment.pullRefreshing = false;
				}
				
				// Fewer than pageSize items means there is no next page; for example, 4 of 10
				// turns further loading off.
				if (res.getStockouts() == null || res.getStockouts().size() < fragment.pageSize) {
					fragment.refreshView.setHasMoreData(false);
				}
				
				// Called after the list holds its new contents.
				fragment.adapter.notifyDataSetChanged();
			} else {
				if(res != null){
					Toast.makeText(EKBApplication.getInstance(), res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return null;
	}
}
