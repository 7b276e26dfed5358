/*
 * Starts a new search from the search button: the typed text becomes the stored keywords, and the
 * list reloads from page 0, replacing the rows shown now.
 */
package com.ralnobex.official.list;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SkuSearchFragment fragment;

    SearchClickListener(SkuSearchFragment skuSearchFragment) {
        this.fragment = skuSearchFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pageIndex = 0;
        this.fragment.keywords = this.fragment.searchEdit.getText().toString();
        this.fragment.requestSkus(this.fragment.pageSize, this.fragment.pageIndex, this.fragment.keywords);
    }
}
