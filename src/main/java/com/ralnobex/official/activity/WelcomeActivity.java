/*
 * Shows a full-screen welcome image, then after two seconds opens the guide, main or login page
 * and finishes itself. The image is decoded once into a field. onFinishOver recycles it and
 * cancels the pending jump.
 */
package com.ralnobex.official.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Decription: 欢迎页面 欢迎页面
 * 
 */
public class WelcomeActivity extends EKBBaseActivity {
	private LinearLayout layoutWelcome;
	private Handler handler = new Handler();
	private Bitmap bitmap;

	@Override
	public void initView() {
		super.initView();
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		layoutWelcome = (LinearLayout) findViewById(R.id.layoutWelcome);

		InputStream is = this.getResources().openRawResource(R.drawable.welcome);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 通过Resources获取Drawable对象
		BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
		layoutWelcome.setBackgroundDrawable(bd);

		delayJump();
	}

	/**
	 * 延迟跳转
	 */
	private void delayJump() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The checks run in order: a first-run mark wins over a stored cookie. Otherwise a
				// cookie that differs from the empty string opens the main page, and anything else
				// opens login.
				if (UserPrefs.isFirstMark(EKBApplication.getInstance())) {
					skipToActivityFinish(WelcomeActivity.this,
							GuideActivity.class);
				} else if (!"".equals(UserPrefs
						.getCookie(WelcomeActivity.this))) {
					skipToActivityFinish(WelcomeActivity.this,
							EKBMainActivity.class);
				} else {
					skipToActivityFinish(WelcomeActivity.this,
							EKBLoginActivity.class);
				}
			}
		};
		// Delay of 2000 ms; onFinishOver removes the runnable if the page closes first.
		handler.postDelayed(r, 2000);
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		layoutWelcome.setBackgroundDrawable(null);
		layoutWelcome = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// Cancels the pending jump so it cannot open a page after this one has closed.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
