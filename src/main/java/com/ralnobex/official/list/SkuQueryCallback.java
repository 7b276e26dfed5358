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
	 * Always appends. A short or empty page only shows a no_more toast, and this callback does not
	 * stop later requests.
	 */
	@Override
	public String returnResult(String result) {
		// The loading view is hidden before parsing, so it clears on every result.
		fragment.hideLoading(fragment.loadingView);
		QueryResponse res = EKBApplication.getInstance().getGson().fromJson(result, QueryResponse.class);
		if(result!=null && !result.equals("") && res!=null){
			if(res.getSuccess()){
				fragment.skus.addAll(res.getSkus());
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
