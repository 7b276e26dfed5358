/*
 * Feeds a ViewPager from a fragment list owned by the caller; each page position is the index into
 * that list.
 */
package com.ralnobex.official.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

/**
 * ViewPager的适配器，页面顺序就是列表里碎片的顺序
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

	/**
	 * The list is kept by reference, so the caller's changes show here. getCount treats a null
	 * list as zero pages.
	 */
	private LinkedList<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm, LinkedList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
