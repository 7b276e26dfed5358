/*
 * Hosts two fragments in one container: a capture fragment shown first, and a SKU search fragment
 * reached through the action bar's right button. Each fragment is added once under a fixed tag and
 * afterwards only hidden or shown. init looks both up by those tags, so a recreated activity
 * reuses the fragments the manager restored. Switching to search releases the capture fragment's
 * camera, then clears and disables the button, so the switch happens once.
 */
package com.ralnobex.official.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnobex.official.list.CaptureFragment;
import com.ralnobex.official.list.SkuSearchFragment;
import com.example.yikubao.R;

/**
 * 
 * Decription:添加出库 新增入口 这个是承载碎片的中心
 */
public class StockoutAddNewItemActivity extends FragmentActivity implements
		View.OnClickListener {
	private FragmentManager fragmentManager = null;
	private CaptureFragment captureFragment = null;
	private SkuSearchFragment skuListSearchFragment = null;
	private Button button_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockout_add_new_item);
		init();
	}

	private void init() {
		fragmentManager = getSupportFragmentManager();
		// 界面重建时碎片管理器已恢复原有碎片，沿用它们而不再新建
		captureFragment = (CaptureFragment) fragmentManager.findFragmentByTag("capture");
		skuListSearchFragment = (SkuSearchFragment) fragmentManager.findFragmentByTag("search");
		button_switch = initActionBarWithScan(getResources().getString(
				R.string.stock_out), R.layout.actionbar_with_scan_qcode);
		button_switch.setText(getResources().getString(R.string.insert_by_hand));
		button_switch.setOnClickListener(this);
		selectOFView();
	}

	/**
	 * Hides each fragment that exists, so the one shown next is the only one visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (captureFragment != null) {
			transaction.hide(captureFragment);
		}
		if (skuListSearchFragment != null) {
			transaction.hide(skuListSearchFragment);
		}
	}

	private void selectOFView() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (captureFragment != null) {
			transaction.show(captureFragment);
		} else {
			captureFragment = new CaptureFragment();
			// This tag must match the one init looks up, or a recreated activity would add a
			// second copy.
			transaction.add(R.id.layoutStockoutAddNew, captureFragment, "capture");
		}
		transaction.commit();
	}

	private void selectRFView() {
		// init calls selectOFView, which sets captureFragment, so it is non-null here; the camera
		// is released before the capture fragment is hidden.
		captureFragment.releaseCamera();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (skuListSearchFragment != null) {
			transaction.show(skuListSearchFragment);
		} else {
			skuListSearchFragment = new SkuSearchFragment();
			transaction.add(R.id.layoutStockoutAddNew, skuListSearchFragment, "search");
		}
		transaction.commit();
	}

	/**
	 * Activity的标题栏设置，绑定监听事件，通过id绑定事件
	 * 
	 * @param text
	 *            标题栏名字
	 * @param layout_id
	 *            actionbar布局id
	 * @return
	 */
	protected Button initActionBarWithScan(String text, int layout_id) {
		// Replaces the action bar with a custom layout, sets its title and makes its back button
		// finish the activity. Returns the layout's right-hand button for the caller to set up.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(layout_id, null);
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
		return (Button) view.findViewById(R.id.buttonRightAction);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonRightAction:
			selectRFView();
			// After the switch the button is emptied and disabled, so the search view stays until
			// the activity finishes.
			button_switch.setText("");
			button_switch.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		captureFragment = null;
		skuListSearchFragment = null;
		fragmentManager = null;
		button_switch = null;
	}
}
