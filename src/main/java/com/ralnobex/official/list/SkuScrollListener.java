package com.ralnobex.official.list;

import android.widget.AbsListView;

class SkuScrollListener implements AbsListView.OnScrollListener {
    final SkuSearchFragment fragment;

    SkuScrollListener(SkuSearchFragment skuSearchFragment) {
        this.fragment = skuSearchFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only after scrolling stops with the last
        // row visible, and only when every page asked for so far came back full: not while one is
        // still on its way, nor after a short last page.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && this.fragment.skus.size() == (this.fragment.pageIndex + 1) * this.fragment.pageSize) {
                // pageIndex is raised before the request, so the first scroll-triggered load asks
                // for page 1.
                this.fragment.pageIndex++;
                this.fragment.requestSkuPage(this.fragment.pageSize, this.fragment.pageIndex, this.fragment.keywords);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
