/*
 * Base activity for subclasses: onCreate registers it with EKBApplication and then calls initView
 * and initData, onResume calls processInResume, and onDestroy unregisters it and calls
 * onFinishOver; all four hooks are empty here so subclasses override only what they need. It also
 * builds a custom action bar whose back button, like the hardware back key, goes through
 * blackToActivity, and offers helpers for loading bars, toasts, navigation and click throttling.
 */
package com.ralnobex.official.parent;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yikubao.R;

public class EKBBaseActivity extends LifecycleHooksActivity implements View.OnClickListener {

	private long last_click_time = 0;

	public void blackToActivity() {

		finish();

	}

	/**
	 * 隐藏加载状态
	 * 
	 */
	public void dismissLoading(RelativeLayout loadingBar) {

		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}

	}

	protected void initActionBar(String title) {

		final ActionBar actionBar = getActionBar();
		// DISPLAY_SHOW_CUSTOM alone turns off the standard title and home views, leaving only the
		// inflated layout.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(R.layout.actionbar_common,
				null);
		actionBar.setCustomView(view);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.textViewActionTitle);
		Button btnBack = (Button) view.findViewById(R.id.buttonActionBack);

		tvTitle.setText(title);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blackToActivity();
			}
		});
	}

	/**
	 * Same as initActionBar but with a caller-chosen layout, which must contain
	 * textViewActionTitle, buttonActionBack and buttonRightAction; the right button is returned
	 * for the caller to wire up.
	 */
	protected Button initActionBarWithScan(String title, int scanRes) {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(scanRes, null);
		actionBar.setCustomView(view);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.textViewActionTitle);
		Button btnBack = (Button) view.findViewById(R.id.buttonActionBack);

		tvTitle.setText(title);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blackToActivity();
			}
		});

		return (Button) view.findViewById(R.id.buttonRightAction);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	/**
	 * 判断是否是双击事件（阀值 500）
	 */
	protected boolean isFastDoubleAction() {
		long current_time = System.currentTimeMillis();

		long time = current_time - last_click_time;

		boolean is_fast_double_action = false;

		// Example: last accepted action at 1000 ms; a call at 1300 gives 300, counts as a double
		// action and leaves the mark at 1000; a call at 1600 gives 600, passes and moves the mark
		// to 1600.
		if (time > 0 && time < 500) {

			is_fast_double_action = true;

		} else {

			last_click_time = current_time;
		}

		return is_fast_double_action;
	}

	protected void jumpToOtherActivity(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration happens before the hooks run, and initView always runs before initData.
		EKBApplication.getInstance().addActivity(this);

		initView();

		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EKBApplication.getInstance().removeActivity(this);

		onFinishOver();
	}

	@Override
	public void onFinishOver() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held back key finishes the activity; repeats and other keys go
		// to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			blackToActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		processInResume();

	}

	@Override
	public void processInResume() {

	}

	/**
	 * 显示加载状态
	 * 
	 */
	protected void showLoading(RelativeLayout loadingBar) {

		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	public void showToast(String msg) {
		// The application context keeps the toast from holding this activity.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void skipToActivity(Context context, Class<?> targetActivity) {
		context.startActivity(new Intent(context, targetActivity));

	}

	public void skipToActivityFinish(Context context, Class<?> targetActivity) {
		context.startActivity(new Intent(context, targetActivity));

		finish();
	}
}
