/*
 * Hosts a CaptureFragment in the layoutStockoutAddNew container and gives the screen a custom
 * action bar whose back button closes it. The fragment's resultCode is set before the fragment is
 * added, so the screen that opened this one gets RESULT_OK. onDestroy drops the fragment
 * reference.
 */
package com.ralnobex.official.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnobex.official.list.CaptureFragment;
import com.example.yikubao.R;

/**
 * 
 * Decription:扫码界面，承载CaptureFragment；扫到的条码以RESULT_OK放在"return_data"里返回
 */
public class CaptureActivity extends FragmentActivity {
	private CaptureFragment captureFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockout_add_new_item);
		initActionBar(getResources().getString(R.string.scan));
		captureFragment = new CaptureFragment();
		// 出库添加界面用默认的0，这里请求扫码的界面要RESULT_OK
		captureFragment.resultCode = RESULT_OK;
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layoutStockoutAddNew, captureFragment).commit();
	}

	/**
	 * Activity的标题栏设置，返回键关闭扫码界面
	 * 
	 * @param text
	 *            标题栏名字
	 */
	protected void initActionBar(String text) {
		// getActionBar is used directly, so the theme must supply an action bar.
		// DISPLAY_SHOW_CUSTOM is the only display option set, so the inflated view replaces the
		// standard title and home button.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(R.layout.actionbar_common, null);
		actionBar.setCustomView(view);
		TextView textViewTitle = (TextView) view
				.findViewById(R.id.textViewActionTitle);
		Button buttonActionBack = (Button) view
				.findViewById(R.id.buttonActionBack);
		textViewTitle.setText(text);
		buttonActionBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		captureFragment = null;
	}
}
