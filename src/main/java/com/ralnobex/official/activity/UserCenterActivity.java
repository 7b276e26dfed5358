/*
 * Shows the user-centre menu with a banner sized to the screen width and sends taps on its rows to
 * other pages or to logout. initView binds the views and listeners. initData loads the banner into
 * imageViewBanner, which initView binds, so initView must run first. The decoded banner bitmap is
 * kept in a field and recycled in onFinishOver.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Decription: 个人中心
 * 
 */
public class UserCenterActivity extends EKBBaseActivity {
	private LinearLayout layout_persional_info;// 个人信息
	private LinearLayout layout_feedback;// 我要反馈

	private LinearLayout layout_account_setting;// 帐号设置

	private LinearLayout layout_data_mamage;// 数据管理
	private LinearLayout layout_warning_setting;// 预警设置
	private LinearLayout layout_authority_setting;// 权限设置
	private Button button_uc_logout;// 注销
	private ImageView imageViewBanner;
	private Bitmap bitmap;

	@Override
	public void initData() {
		super.initData();
		// add imageview banner
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		InputStream is = getResources().openRawResource(R.drawable.banner);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, which is half the memory of
		// ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Keeps a 540:300 aspect ratio at full width. For example, a 1080-pixel-wide screen gives
		// 1080*300/540 = 600 pixels of height; integer division rounds down.
		int height = (width * 300) / 540;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		imageViewBanner.setLayoutParams(ll);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
		// Set as the view's background, so the image stretches to fill the computed size.
		imageViewBanner.setBackgroundDrawable(bd);
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_user_center);
		initActionBar(getResources().getString(R.string.uset_center));
		layout_persional_info = (LinearLayout) findViewById(R.id.layout_persional_info);
		layout_feedback = (LinearLayout) findViewById(R.id.layout_feedback);
		layout_account_setting = (LinearLayout) findViewById(R.id.layout_account_setting);
		layout_data_mamage = (LinearLayout) findViewById(R.id.layout_data_mamage);
		layout_warning_setting = (LinearLayout) findViewById(R.id.layout_warning_setting);
		layout_authority_setting = (LinearLayout) findViewById(R.id.layout_authority_setting);
		button_uc_logout = (Button) findViewById(R.id.button_uc_logout);
		imageViewBanner = (ImageView) findViewById(R.id.imageViewBanner);

		layout_persional_info.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_account_setting.setOnClickListener(this);
		layout_data_mamage.setOnClickListener(this);
		layout_warning_setting.setOnClickListener(this);
		layout_authority_setting.setOnClickListener(this);
		button_uc_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks that isFastDoubleAction flags are ignored.
		if (this.isFastDoubleAction()) {

		} else {
			switch (v.getId()) {
			case R.id.layout_persional_info:
				skipToActivity(UserCenterActivity.this,
						PersionalInfoActivity.class);
				break;
			case R.id.layout_feedback:
				skipToActivity(UserCenterActivity.this, FeedbackActivity.class);
				break;
			case R.id.layout_account_setting:
				skipToActivity(UserCenterActivity.this,
						AccountSettingActivity.class);
				break;
			case R.id.button_uc_logout:
				// Logout clears all stored user preferences, finishes every open activity, then
				// starts whatever handles the EKBFREELOGIN action; FLAG_ACTIVITY_NEW_TASK is
				// needed because the start comes from the application context.
				UserPrefs.clearAll(EKBApplication.getInstance());
				EKBApplication.getInstance().finishAllActivity();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.EKBFREELOGIN");
				EKBApplication.getInstance().startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		layout_persional_info = null;
		layout_feedback = null;
		layout_account_setting = null;
		layout_data_mamage = null;
		layout_warning_setting = null;
		layout_authority_setting = null;
		imageViewBanner = null;
		if (bitmap != null) {
			// Frees the decoded banner pixels; nulling the field makes a repeat call skip this
			// step.
			bitmap.recycle();
			bitmap = null;
		}
		button_uc_logout = null;
	}
}
