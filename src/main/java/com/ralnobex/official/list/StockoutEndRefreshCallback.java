/*
 * Handles the reply that replaces the stockout list. After the loading view and both pull
 * indicators are stopped, a successful reply clears the list and refills it with the returned
 * stockouts, dropping the earlier rows. A missing or short page marks the refresh view as having
 * no more data, and a failed reply shows the server's message as a toast.
 */
package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.stockout.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.example.yikubao.R;

class StockoutEndRefreshCallback implements ResponseCallback {
    final StockoutEndListFragment fragment;

    StockoutEndRefreshCallback(StockoutEndListFragment stockoutEndListFragment) {
        this.fragment = stockoutEndListFragment;
    }

    @Override
    public String returnResult(String result) {
        // onDestroyView cleared the views and the list while the request ran: nothing to update.
        if (this.fragment.refreshView == null) {
            return null;
        }
        this.fragment.hideLoading(this.fragment.loadingView);
        this.fragment.refreshView.onPullDownRefreshComplete();
        this.fragment.refreshView.onPullUpRefreshComplete();
        QueryResponse response = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
        if (!(result == null || result.equals("") || response == null)) {
            if (response.getSuccess()) {
                this.fragment.stockouts.clear();
                if (response.getStockouts() != null) {
                    this.fragment.stockouts.addAll(response.getStockouts());
                }
                // A success toast appears only while pullRefreshing is set, and clearing the flag
                // here keeps the next reload silent.
                if (this.fragment.pullRefreshing) {
                    Toast.makeText(EKBApplication.getInstance(), this.fragment.getResources().getString(R.string.refresh_success), Toast.LENGTH_LONG).show();
                    this.fragment.pullRefreshing = false;
                }
                // With pageSize 10, a refresh returning 7 stockouts is taken as the end of the
                // data, so pull-up loading is turned off.
                if (response.getStockouts() == null || response.getStockouts().size() < this.fragment.pageSize) {
                    this.fragment.refreshView.setHasMoreData(false);
                }
                this.fragment.adapter.notifyDataSetChanged();
            } else if (response != null) {
                Toast.makeText(EKBApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
