/*
 * Returns the tapped SKU to the calling activity. The item is turned into JSON with the
 * application's Gson and put in the "return_data" extra, then sent with the fragment's resultCode
 * before the host activity finishes.
 */
package com.ralnobex.official.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnobex.official.parent.EKBApplication;

class SkuItemClickListener implements AdapterView.OnItemClickListener {
    final SkuSearchFragment fragment;

    SkuItemClickListener(SkuSearchFragment skuSearchFragment) {
        this.fragment = skuSearchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("return_data", EKBApplication.getInstance().getGson().toJson(this.fragment.skus.get(position)));
        this.fragment.getActivity().setResult(this.fragment.resultCode, data);
        this.fragment.getActivity().finish();
    }
}
