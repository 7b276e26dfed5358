/*
 * Handles the reply for a further page of stockouts. It hides the loading view, ends both pull
 * indicators, appends the returned stockouts and redraws. A missing or short page marks the
 * refresh view as having no more data: with pageSize 10, a reply of 4 rows stops pull-up loading.
 */
package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.stockout.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;

class StockoutEndLoadMoreCallback implements ResponseCallback {
    final StockoutEndListFragment fragment;

    StockoutEndLoadMoreCallback(StockoutEndListFragment stockoutEndListFragment) {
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
        // A null or empty reply, or one Gson turns into null, leaves the list as it was; the
        // indicators were already stopped above.
        if (!(result == null || result.equals("") || response == null)) {
            if (response.getSuccess()) {
                if (response.getStockouts() != null) {
                    this.fragment.stockouts.addAll(response.getStockouts());
                }
                this.fragment.adapter.notifyDataSetChanged();
                if (response.getStockouts() == null || response.getStockouts().size() < this.fragment.pageSize) {
                    this.fragment.refreshView.setHasMoreData(false);
                }
            } else if (response != null) {
                // A reply without success shows the server's message as a short toast.
                Toast.makeText(EKBApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
