/*
 * Holds one row of a customer list: the customer and whether the row is ticked, as plain fields
 * that start as null and false.
 */
package com.ralnobex.official.widget.listview.checked;

import com.ralnobex.official.http.object.entity.ICustomer;

/**
 * 客户列表的一行：客户和是否选中
 */
public class ItemCustomerCheckObject {

	private ICustomer iCustomer;

	private boolean checked;

	public ICustomer getiCustomer() {
		return iCustomer;
	}

	public void setiCustomer(ICustomer iCustomer) {
		this.iCustomer = iCustomer;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
