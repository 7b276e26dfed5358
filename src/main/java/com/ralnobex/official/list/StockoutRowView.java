/*
 * Builds and fills the rows of StockoutListFragment's list from its stockouts list. Row views are
 * reused through the StockoutRowHolder kept in each view's tag.
 */
package com.ralnobex.official.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnobex.official.image.DecimalFormatter;
import com.ralnobex.official.widget.listview.ListItem;
import com.example.yikubao.R;

class StockoutRowView implements ListItem {
	final StockoutListFragment fragment;
	
	StockoutRowView(StockoutListFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockoutRowHolder rowHolder;
		// A null convertView or an ImageView is not reused, so a row is freshly inflated; any
		// other view is taken to carry a StockoutRowHolder tag.
		if (convertView == null || convertView instanceof ImageView) {
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_order, null);
			rowHolder = new StockoutRowHolder(fragment);
			rowHolder.nameView = (TextView) convertView.findViewById(R.id.tv_ordr_name);
			rowHolder.codeView = (TextView) convertView.findViewById(R.id.tv_ordr_code);
			rowHolder.priceView = (TextView) convertView.findViewById(R.id.tv_ordr_price);
			rowHolder.dateView = (TextView) convertView.findViewById(R.id.tv_ordr_date);
			convertView.setTag(rowHolder);
		} else {
			rowHolder = (StockoutRowHolder) convertView.getTag();
		}
		// A stock-out without a customer shows an empty name, which also clears text left behind
		// by a reused row.
		if(fragment.stockouts.get(position).getCustomer() != null){
			rowHolder.nameView.setText(fragment.stockouts.get(position).getCustomer().getName());
		} else {
			rowHolder.nameView.setText("");
		}
		rowHolder.codeView.setText(fragment.stockouts.get(position).getOutNo());
		// The price is shown as a ¥ sign in front of the DecimalFormatter.format2 output.
		rowHolder.priceView.setText("￥"+DecimalFormatter.format2(fragment.stockouts.get(position).getSalePriceCount()));
		rowHolder.dateView.setText(fragment.stockouts.get(position).getCreateTimeStr());
		return convertView;
	}
}
