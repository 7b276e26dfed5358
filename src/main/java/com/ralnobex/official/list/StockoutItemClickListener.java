/*
 * Opens the order detail screen for a tapped row of the last-month stock-out list. It passes the
 * stock-out at that position, serialized to JSON by Gson, under the transfer_parameters extra. The
 * position indexes the fragment's stockouts list directly.
 */
package com.ralnobex.official.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnobex.official.activity.OrderDetailActivity;
import com.ralnobex.official.parent.EKBApplication;

class StockoutItemClickListener implements AdapterView.OnItemClickListener {
	final StockoutListFragment fragment;
	
	StockoutItemClickListener(StockoutListFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
		intent.putExtra("transfer_parameters", EKBApplication.getInstance().getGson().toJson(fragment.stockouts.get(position)));
		fragment.getActivity().startActivity(intent);
	}
}
