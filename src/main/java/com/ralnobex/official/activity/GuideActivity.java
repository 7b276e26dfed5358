/*
 * Welcome guide of three swipeable pages. onCreate builds GuideFragment instances numbered 1 to 3,
 * hands them in that order to a FragmentListAdapter on the ViewPager and opens the first page.
 * onDestroy clears the list and drops every reference.
 */
package com.ralnobex.official.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.ralnobex.official.list.GuideFragment;
import com.ralnobex.official.pager.FragmentListAdapter;
import com.example.yikubao.R;

import java.util.LinkedList;

public class GuideActivity extends FragmentActivity{

	private ViewPager vp;
	/**
	 * The page order follows the insertion order in this list.
	 */
	private LinkedList<Fragment> fragments = new LinkedList<Fragment>();
	private FragmentListAdapter adapter;
	private GuideFragment gFragment1, gFragment2, gFragment3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
		setContentView(R.layout.activity_guide);
		vp = (ViewPager) findViewById(R.id.vp_welcome);
		gFragment1 = new GuideFragment(1);
		gFragment2 = new GuideFragment(2);
		gFragment3 = new GuideFragment(3);
		fragments.add(gFragment1);
		fragments.add(gFragment2);
		fragments.add(gFragment3);
		adapter = new FragmentListAdapter(
				getSupportFragmentManager(), fragments);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vp = null;
		// The null check guards against the list having already been released.
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
		adapter = null;
		gFragment1 = null;
		gFragment2 = null;
		gFragment3 = null;
	}
}
