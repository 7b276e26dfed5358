package com.ralnobex.official.list;

import android.widget.Toast;

import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.example.yikubao.R;

class SkuQueryCallback implements ResponseCallback {
	final SkuSearchFragment fragment;
	
	SkuQueryCallback(SkuSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	
	/**
	 * Always appends. A short or empty page only shows a no_more toast; SkuScrollListener asks for
	 * no page after it.
	 */
	@Override
	public String returnResult(String result) {
		// onDestroyView cleared the list while the request ran, so there is nothing left to update.
		if (fragment.skus == null) {
			return null;
		}
		// The loading view is hidden before parsing, so it clears on every result.
		fragment.hideLoading(fragment.loadingView);
		QueryResponse res = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
		if(result!=null && !result.equals("") && res!=null){
			if(res.getSuccess()){
				if (res.getSkus() != null) {
					fragment.skus.addAll(res.getSkus());
				}
				fragment.adapter.notifyDataSetChanged();
				if(res.getSkus() == null || res.getSkus().size() < fragment.pageSize){
					Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.no_more), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(EKBApplication.getInstance(), res.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		return null;
	}
}
