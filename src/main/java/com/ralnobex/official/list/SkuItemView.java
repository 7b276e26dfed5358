/*
 * Draws one SKU row of the search list from the fragment's skus at the given position. It inflates
 * item_ware only when no usable row is recycled, and caches the child views in a SkuViewHolder
 * stored as the row's tag.
 */
package com.ralnobex.official.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnobex.official.image.DecimalFormatter;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.widget.listview.ListItem;
import com.example.yikubao.R;

class SkuItemView implements ListItem {
    final SkuSearchFragment fragment;

    SkuItemView(SkuSearchFragment skuSearchFragment) {
        this.fragment = skuSearchFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkuViewHolder holder;
        // A recycled view that is an ImageView has no holder tag, so it is replaced by a fresh
        // inflation, the same as a null view.
        if (convertView == null || (convertView instanceof ImageView)) {
            convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.item_ware, null);
            holder = new SkuViewHolder(this.fragment);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_ware_view);
            holder.skuCodeView = (TextView) convertView.findViewById(R.id.tv_ware_sku_code);
            holder.quantityView = (TextView) convertView.findViewById(R.id.tv_ware_count);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_ware_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_ware_date);
            convertView.setTag(holder);
        } else {
            holder = (SkuViewHolder) convertView.getTag();
        }
        if (this.fragment.skus.get(position).getImgUrls() == null || this.fragment.skus.get(position).getImgUrls().length == 0 || this.fragment.skus.get(position).getImgUrls()[0].equals("")) {
            this.fragment.imageLoader.displayImage("drawable://" + R.drawable.cloth, holder.imageView);
        } else {
            this.fragment.imageLoader.displayImage(this.fragment.skus.get(position).getImgUrls()[0], holder.imageView, EKBApplication.getInstance().getOptions());
        }
        holder.skuCodeView.setText(this.fragment.skus.get(position).getSkuCode());
        holder.quantityView.setText("数量：" + this.fragment.skus.get(position).getQuantity());
        // The sale price goes through DecimalFormatter.format2 and is shown after the yuan sign.
        holder.priceView.setText("单价：￥" + DecimalFormatter.format2(this.fragment.skus.get(position).getSalePrice()));
        holder.dateView.setText(this.fragment.skus.get(position).getCreateTimeStr());
        return convertView;
    }
}
