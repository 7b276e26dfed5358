/*
 * Lists the stock-outs from one month before now up to now, a page of pageSize at a time.
 * setupList wires the adapter over stockouts, rows from StockoutRowView, item clicks and
 * StockoutRefreshListener, then loads page 0. queryStockouts is answered by
 * StockoutRefreshCallback, which replaces the list, and queryMoreStockouts by
 * StockoutLoadMoreCallback, which appends to it. Both callbacks return early once refreshView is
 * null, which onDestroyView ensures.
 */
package com.ralnobex.official.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnobex.official.http.object.entity.IStockout;
import com.ralnobex.official.http.object.stockout.QueryRequest;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.ralnobex.official.widget.listview.refresh.PullToRefreshListView;
import com.example.yikubao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class StockoutListFragment extends Fragment {

	private View rootView;
	private ListView listView;
	PullToRefreshListView refreshView;
	ListItemObjAdapter<IStockout> adapter;
	RelativeLayout loadingView;
	/**
	 * Passed to the adapter and read by position in StockoutRowView; the refresh callback replaces
	 * its contents and the load-more callback appends to them.
	 */
	LinkedList<IStockout> stockouts = new LinkedList<IStockout>();
	/**
	 * Set by a pull-down; StockoutRefreshCallback shows the refresh toast once and then clears it.
	 */
	boolean pullRefreshing = false;
	
	int pageSize = 10;
	/**
	 * Zero-based: a pull-down resets it to 0, and each pull-up adds one before that page is
	 * requested.
	 */
	int pageIndex = 0;
	@SuppressWarnings("unused")
	private String keyword = "";
	/**
	 * Used for the last-updated label and for both query times.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private ListItem createRowView(){
		return new StockoutRowView(this);
	}
	
	private void updateRefreshTime() {
		String refreshTime = formatTime(System.currentTimeMillis());
		refreshView.setLastUpdatedLabel(refreshTime);
	}
	
	private ResponseCallback createQueryCallback(){
		return new StockoutRefreshCallback(this);
	}
	
	private ResponseCallback createLoadMoreCallback(){
		return new StockoutLoadMoreCallback(this);
	}
	
	private String formatTime(long time) {
		// A time of 0 yields an empty label.
		return 0 == time ? "" : dateFormat.format(new Date(time));
	}
	
	private void setupList(){
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		
		adapter = new ListItemObjAdapter<IStockout>(getActivity(), stockouts, createRowView());
		listView = refreshView.getRefreshableView();
		
		listView.setDivider(null);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StockoutItemClickListener(this));
		refreshView.setOnRefreshListener(new StockoutRefreshListener(this));
		
		updateRefreshTime();
		// Page 0 is requested as soon as the list is ready.
		queryStockouts(pageSize, pageIndex);
	}
	
	/**
	 * 查询出库单，一个月内
	 */
	void queryStockouts(int size, int index) {
		QueryRequest request = new QueryRequest();
		Date nowDate = new Date();				//当前日期
		Calendar cal = Calendar.getInstance();
		cal.setTime(nowDate);
		// Moves back one calendar month, clamping the day of month when the earlier month is
		// shorter.
		cal.add(Calendar.MONTH, -1);
		Date monthBeforeDate = cal.getTime();	//上个月当前时间
		request.setStartTime(dateFormat.format(monthBeforeDate));
		// Both bounds come from the same nowDate, so the window is exactly one calendar month.
		request.setEndTime(dateFormat.format(nowDate));
		request.setLimit(size);
		request.setPage(index);

		// StockoutRefreshCallback hides this again once the response arrives.
		showLoading(loadingView);
		// queryMoreStockouts builds the same request and differs only in its callback, which
		// appends instead of replacing.
		new RequestTask(request.code(), request, createQueryCallback()).execute();
	}

	void queryMoreStockouts(int size, int index) {

		QueryRequest request = new QueryRequest();
		
		Date nowDate = new Date();				//当前日期
		Calendar cal = Calendar.getInstance();
		cal.setTime(nowDate);
		cal.add(Calendar.MONTH, -1);
		Date monthBeforeDate = cal.getTime();	//上个月当前时间
		request.setStartTime(dateFormat.format(monthBeforeDate));
		request.setEndTime(dateFormat.format(nowDate));
		
		request.setLimit(size);
		request.setPage(index);

		showLoading(loadingView);
		new RequestTask(request.code(), request, createLoadMoreCallback()).execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ware, null);
		loadingView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
		// Found before setupList, which needs refreshView.
		refreshView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh);
		setupList();
		return rootView;
	}
	
	/**
	 * The null checks cover responses that arrive after onDestroyView() cleared loadingView.
	 */
	protected void showLoading(final RelativeLayout loadingView) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideLoading(final RelativeLayout loadingView) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		loadingView = null;
		listView.setAdapter(null);
		listView = null;
		// The response callbacks test this field to skip responses that arrive after the view is
		// gone.
		refreshView = null;
		adapter = null;
		if(stockouts != null){
			stockouts.clear();
			stockouts = null;
		}
		dateFormat = null;
	}

}
