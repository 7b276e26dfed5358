package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.example.yikubao.R;

/**
 * Handles a reply that replaces the SKU list, either on the first load or after a new search.
 */
class SkuRefreshCallback implements ResponseCallback {
    final SkuSearchFragment fragment;

    SkuRefreshCallback(SkuSearchFragment skuSearchFragment) {
        this.fragment = skuSearchFragment;
    }

    @Override
    public String returnResult(String result) {
        // onDestroyView cleared the list while the request ran, so there is nothing left to update.
        if (this.fragment.skus == null) {
            return null;
        }
        // The overlay is hidden before parsing, so it goes away even on an empty or failed reply.
        this.fragment.hideLoading(this.fragment.loadingView);
        // Gson returns null for null or empty input, which the check below also covers.
        QueryResponse response = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
        if (!(result == null || result.equals("") || response == null)) {
            if (response.getSuccess()) {
                this.fragment.skus.clear();
                if (response.getSkus() != null) {
                    this.fragment.skus.addAll(response.getSkus());
                }
                // No list, or a page shorter than pageSize, shows the "no more" toast, and
                // SkuScrollListener asks for no page after it.
                if (response.getSkus() == null || response.getSkus().size() < this.fragment.pageSize) {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.no_more), Toast.LENGTH_LONG).show();
                }
                this.fragment.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(EKBApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
}
