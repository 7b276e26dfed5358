/*
 * Shows two stock-out order lists as pages of a ViewPager and keeps two tab-like TextViews styled
 * to match the current page. The user can switch by swiping or by tapping a tab. Page 0 pairs with
 * view_in_month and page 1 with view_over_month, both in onClick and in the page listener.
 * onCreate sets the layout, installs a custom action bar whose back button finishes the activity,
 * looks up the views, and only then calls initData, which needs those views to attach listeners.
 * onDestroy drops every reference and empties the fragment list.
 */
package com.ralnobex.official.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnobex.official.list.StockoutEndListFragment;
import com.ralnobex.official.list.StockoutListFragment;
import com.ralnobex.official.pager.FragmentListAdapter;
import com.example.yikubao.R;

import java.util.LinkedList;

public class StockOutOrdersActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * The order in which fragments are added decides their page index: the first one added is page
	 * 0.
	 */
	private LinkedList<Fragment> fragments = new LinkedList<Fragment>();
	private FragmentListAdapter adapter;
	private TextView view_in_month;
	private TextView view_over_month;
    private ViewPager viewPager;
    
    private StockoutListFragment orderInMonth = null;
    private StockoutEndListFragment orderOverMonth =null;
	
	private ViewPager.OnPageChangeListener vpListener;

	/**
	 * Each tab switch needs one deep call for the chosen tab (white text) and one light call for
	 * the other tab (actionbar blue text), or both tabs end up looking alike.
	 */
	final void changeDeepButtonOrderShow(){
		view_in_month.setBackgroundResource(R.drawable.shape_sign_button_left_deep_blue_shadow);
		view_in_month.setTextColor(getResources().getColor(R.color.white));
	}
	
	final void changeDeepButtonRefundShow(){
		view_over_month.setBackgroundResource(R.drawable.shape_sign_button_right_deep_blue_shadow);
		view_over_month.setTextColor(getResources().getColor(R.color.white));
	}
	
	final void changeLightButtonOrderShow(){
		view_in_month.setBackgroundResource(R.drawable.shape_sign_button_left_light_blue_shadow);
		view_in_month.setTextColor(getResources().getColor(R.color.actionbar_blue));
	}
	
	final void changeLightButtonRefundShow(){
		view_over_month.setBackgroundResource(R.drawable.shape_sign_button_right_light_blue_shadow);
		view_over_month.setTextColor(getResources().getColor(R.color.actionbar_blue));
	}
	
	private void initData() {

		view_in_month.setOnClickListener(this);
		view_over_month.setOnClickListener(this);
		
		orderInMonth = new StockoutListFragment();
		orderOverMonth = new StockoutEndListFragment();
		
		// Swiping changes the page without touching the TextViews, so this listener restyles the
		// tabs for pages 0 and 1 and ignores any other index.
		vpListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int page) {
				switch(page) {
				case 0:
					changeDeepButtonOrderShow();
					changeLightButtonRefundShow();
					break;
				case 1:
					changeDeepButtonRefundShow();
					changeLightButtonOrderShow();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		}; 
		
		
		fragments.add(orderInMonth);
		fragments.add(orderOverMonth);
		
		// The adapter is built over the same LinkedList, so the two fragments added above become
		// pages 0 and 1.
		adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The page listener is registered after this call, so selecting page 0 here does not run
		// onPageSelected or restyle the tabs.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(vpListener);
	}
	
	protected void initActionBar (String title) {
		// DISPLAY_SHOW_CUSTOM alone hides the default title and home views and leaves only the
		// inflated custom layout.
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
        View mCustomView = getLayoutInflater().inflate(
        		R.layout.actionbar_common, null);
        
        actionBar.setCustomView(mCustomView);
        
        TextView textView = 
        		((TextView)mCustomView.findViewById(R.id.textViewActionTitle));
        
        Button button = ((Button) mCustomView.
        		findViewById(R.id.buttonActionBack));
        
        textView.setText(title);
        
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * After restyling, setCurrentItem may also fire onPageSelected, which applies the same styling
	 * again and leaves the same result.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.view_in_month:
			changeDeepButtonOrderShow();
			changeLightButtonRefundShow();
			viewPager.setCurrentItem(0);
			break;
		case R.id.view_over_month:
			changeDeepButtonRefundShow();
			changeLightButtonOrderShow();
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_stock_out_orders);
		
		initActionBar(getResources().getString(R.string.orders));
        
        view_in_month = (TextView) findViewById(R.id.view_in_month);
        view_over_month = (TextView) findViewById(R.id.view_over_month);
        viewPager = (ViewPager) findViewById(R.id.vp_order_list);
        
        initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		viewPager = null;
		view_in_month = null;
		view_over_month = null;
		orderInMonth = null;
		orderOverMonth = null;
		// The null check lets this cleanup run without failing when fragments has already been set
		// to null.
		if(fragments != null) {
			fragments.clear();
			fragments = null;
		}
		adapter = null;
		vpListener = null;
	}
}
