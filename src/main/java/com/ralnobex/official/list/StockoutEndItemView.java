/*
 * Builds one row of the stockout list in StockoutEndListFragment. item_order is inflated when no
 * usable view is recycled, and its four text views are cached in a StockoutViewHolder kept as the
 * row's tag. The row is then filled from stockouts at the given position.
 */
package com.ralnobex.official.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnobex.official.image.DecimalFormatter;
import com.ralnobex.official.widget.listview.ListItem;
import com.example.yikubao.R;

class StockoutEndItemView implements ListItem {
    final StockoutEndListFragment fragment;

    StockoutEndItemView(StockoutEndListFragment stockoutEndListFragment) {
        this.fragment = stockoutEndListFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockoutViewHolder holder;
        // An ImageView passed in for recycling carries no holder, so it is treated like a missing
        // view and a new row is inflated.
        if (convertView == null || (convertView instanceof ImageView)) {
            convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.item_order, null);
            holder = new StockoutViewHolder(this.fragment);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_ordr_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_ordr_code);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_ordr_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_ordr_date);
            convertView.setTag(holder);
        } else {
            holder = (StockoutViewHolder) convertView.getTag();
        }
        // A stockout with no customer gets an empty name, which also clears any name left from the
        // row's previous use.
        if (this.fragment.stockouts.get(position).getCustomer() != null) {
            holder.nameView.setText(this.fragment.stockouts.get(position).getCustomer().getName());
        } else {
            holder.nameView.setText("");
        }
        holder.codeView.setText(this.fragment.stockouts.get(position).getOutNo());
        holder.priceView.setText("￥" + DecimalFormatter.format2(this.fragment.stockouts.get(position).getSalePriceCount()));
        holder.dateView.setText(this.fragment.stockouts.get(position).getCreateTimeStr());
        return convertView;
    }
}
