/*
 * Generic adapter that reports the size of a list it shares with the caller and asks its ListItem
 * for every row view. Item ids are simply the positions.
 */
package com.ralnobex.official.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：数据就是传入的列表(调用者改动列表后notifyDataSetChanged)，每一行交给ListItem生成
 */
public class ListItemObjAdapter<T> extends BaseAdapter {

	private List<T> list;
	private ListItem listItem;

	public ListItemObjAdapter(Context context, List<T> list, ListItem listItem) {
		this.list = list;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return listItem.getView(position, convertView, parent);
	}

	/**
	 * 释放引用
	 */
	public void destory() {
		// After this, getCount reports 0 rows.
		list = null;
		listItem = null;
	}

}
