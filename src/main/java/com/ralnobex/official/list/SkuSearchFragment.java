/*
 * Lists SKUs from a paged server query sorted by createTime descending, lets the user filter it by
 * keywords, and returns the tapped SKU to the host activity. The fragment holds the shared state
 * (skus, pageSize, pageIndex and keywords), and the listeners and callbacks in this package read
 * and change those fields directly. requestSkus loads a page through a callback that replaces the
 * list, while requestSkuPage sends the same query to a separate callback. onDestroyView nulls the
 * list and views, which late callbacks check before touching anything, and onCreateView rebuilds
 * them.
 */
package com.ralnobex.official.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.sku.QueryRequest;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.example.yikubao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class SkuSearchFragment extends Fragment {
    ListItemObjAdapter<ISku> adapter;
    private ListView listView;
    protected RelativeLayout loadingView;
    private View rootView;
    private Button searchButton;
    EditText searchEdit;
    /**
     * Callbacks clear and refill this list in place and then notify the adapter built on it. It is
     * null between onDestroyView and the next onCreateView.
     */
    LinkedList<ISku> skus = new LinkedList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    int pageSize = 10;
    /**
     * Page of the last request, starting at 0. A search resets it to 0, and the scroll listener
     * increments it before asking for more, so with pageSize 10, three full pages mean 30 rows and
     * pageIndex 2.
     */
    int pageIndex = 0;
    String keywords = "";
    /**
     * Result code passed to setResult when an item is picked.
     */
    int resultCode = 1;

    private ListItem createItemView() {
        return new SkuItemView(this);
    }

    private ResponseCallback createRefreshCallback() {
        return new SkuRefreshCallback(this);
    }

    private ResponseCallback createAppendCallback() {
        return new SkuQueryCallback(this);
    }

    private void initViews() {
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.adapter = new ListItemObjAdapter<>(getActivity(), this.skus, createItemView());
        this.listView.setDivider(null);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new SkuItemClickListener(this));
        this.listView.setOnScrollListener(new SkuScrollListener(this));
        // The first load uses page 0 and empty keywords, so no keyword filter is put on the
        // request.
        requestSkus(this.pageSize, this.pageIndex, this.keywords);
    }

    void requestSkus(int pageSize, int pageIndex, String keywords) {
        QueryRequest request = new QueryRequest();
        request.setLimit(pageSize);
        request.setPage(pageIndex);
        request.setSort("createTime");
        request.setDir("desc");
        // Keywords are only set on the request when non-empty; null or "" leaves that field
        // untouched.
        if (!(keywords == null || keywords.equals(""))) {
            request.setKeywords(keywords);
        }
        showLoading(this.loadingView);
        new RequestTask(request.code(), request, createRefreshCallback()).execute();
    }

    /**
     * Same query as requestSkus, but its reply goes to the callback from createAppendCallback
     * instead of the refreshing one.
     */
    void requestSkuPage(int pageSize, int pageIndex, String keywords) {
        QueryRequest request = new QueryRequest();
        request.setLimit(pageSize);
        request.setPage(pageIndex);
        request.setSort("createTime");
        request.setDir("desc");
        if (!(keywords == null || keywords.equals(""))) {
            request.setKeywords(keywords);
        }
        showLoading(this.loadingView);
        new RequestTask(request.code(), request, createAppendCallback()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_sku_list_search, null);
        this.loadingView = (RelativeLayout) this.rootView.findViewById(R.id.loading_view);
        this.listView = (ListView) this.rootView.findViewById(R.id.listViewSkuSearch);
        this.searchButton = (Button) this.rootView.findViewById(R.id.buttonSearch);
        this.searchEdit = (EditText) this.rootView.findViewById(R.id.editTextSearch);
        // A view made again after onDestroyView gets back what it released and starts from the
        // first page.
        if (this.skus == null) {
            this.skus = new LinkedList<>();
            this.imageLoader = ImageLoader.getInstance();
            this.keywords = "";
            this.pageIndex = 0;
        }
        initViews();
        return this.rootView;
    }

    protected void showLoading(RelativeLayout loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading(RelativeLayout loadingView) {
        if (loadingView != null) {
            // GONE, so the overlay also stops taking layout space.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.loadingView = null;
        this.adapter = null;
        if (this.skus != null) {
            this.skus.clear();
            this.skus = null;
        }
        this.listView.setAdapter(null);
        this.listView = null;
        this.imageLoader = null;
        this.searchButton = null;
        this.searchEdit = null;
        this.keywords = null;
    }
}
