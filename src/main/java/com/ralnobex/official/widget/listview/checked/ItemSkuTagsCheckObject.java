/*
 * Holds one row of a tag list: the tag and its checked flag, as plain fields that start as null
 * and false.
 */
package com.ralnobex.official.widget.listview.checked;

import com.ralnobex.official.http.object.entity.ITag;

/**
 * 标签列表的一行：标签和是否选中
 */
public class ItemSkuTagsCheckObject {

	private ITag iTag;

	private boolean checked;

	public ITag getiTag() {
		return iTag;
	}

	public void setiTag(ITag iTag) {
		this.iTag = iTag;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
