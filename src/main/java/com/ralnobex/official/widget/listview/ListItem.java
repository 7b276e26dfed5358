/*
 * Supplies the view for one list row; ListItemObjAdapter passes every getView call straight to it.
 */
package com.ralnobex.official.widget.listview;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表每一行的视图由它生成
 */
public interface ListItem {

	View getView(int position, View convertView, ViewGroup parent);

}
