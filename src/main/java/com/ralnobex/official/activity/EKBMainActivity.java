/*
 * Home screen with six menu tiles, a banner image and an app update check. initView inflates the
 * layout and makes this activity the click listener of each tile. onClick either opens the
 * stock-in chooser or starts another activity. initData then sizes and fills the banner and sends
 * the version request, whose reply may open a confirm dialog that offers or forces an update.
 * Dialogs are built lazily and kept in fields, and onFinishOver drops the views and frees the
 * banner bitmap.
 */
package com.ralnobex.official.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnobex.official.http.object.user.VersionRequest;
import com.ralnobex.official.http.object.user.VersionResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.ComfirmDialog;
import com.ralnobex.official.widget.PlaceDialog;
import com.example.yikubao.R;

import java.io.IOException;
import java.io.InputStream;

public class EKBMainActivity extends EKBBaseActivity {

	/**
	 * Menu tiles, found in initView and released in onFinishOver.
	 */
	private LinearLayout layout_stock_in, layout_stock_out, layout_goods_return,
			layout_stock, layout_orders, layout_users;
	/**
	 * Built on first use and kept, so later taps re-show the same dialog instead of creating
	 * another.
	 */
	PlaceDialog placeDialog = null;
	/**
	 * Shared by both update prompts. Whichever prompt method runs first fixes the text and
	 * listener, and any later call to either method only shows that dialog again.
	 */
	ComfirmDialog comfirmDialg = null;
	private ImageView imageViewBanner;
	/**
	 * Decoded banner image, held in a field so onFinishOver can recycle it.
	 */
	private Bitmap bitmap;

	/**
	 * Parses the version reply with the application's Gson and does nothing when the reply is
	 * null, empty or does not parse. On success it prompts only when getNoAndroid compares greater
	 * than the app's VERSION. A forceAndroid value of exactly "true" picks the forced prompt, and
	 * any other value picks the optional one. A failed reply shows its message as a short toast,
	 * and the callback always returns null.
	 */
	private ResponseCallback buildVersionCheckReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				VersionResponse result = EKBApplication.getInstance().getGson()
						.fromJson(response, VersionResponse.class);
				if (response == null || response.equals("") || result == null) {

				} else {
					if (result.getSuccess()) {
						if (result.getNoAndroid().compareTo(
								EKBApplication.getInstance().VERSION) > 0) {
							if (result.getForceAndroid().equals("true")) {
								showMustUpdateComfirmDialog(result
										.getUrlAndroid());
							} else {
								showCanUpdateComfirmDialog(result
										.getUrlAndroid());
							}
						}
					} else {
						if (result != null) {
							Toast.makeText(getApplicationContext(),
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				return null;
			}
		};
	}

	/**
	 * Optional update: confirming opens the download URL through ACTION_VIEW and closes the
	 * dialog, while cancelling only closes it and the app keeps running.
	 */
	final void showCanUpdateComfirmDialog(final String url) {
		if (comfirmDialg == null) {
			comfirmDialg = new ComfirmDialog(EKBMainActivity.this,
					getResources().getString(R.string.update_can_update_prompt));
			comfirmDialg.show();
			comfirmDialg
					.setClicklistener(new ComfirmDialog.ClickListenerInterface() {
						@Override
						public void cancel() {
							comfirmDialg.dismiss();
						}

						@Override
						public void comfirm() {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							comfirmDialg.dismiss();
						}
					});
		} else {
			comfirmDialg.show();
		}
	}

	/**
	 * Forced update: both buttons end in finishAllActivity, so the app closes either way;
	 * confirming first hands the URL to a viewer activity.
	 */
	final void showMustUpdateComfirmDialog(final String url) {
		if (comfirmDialg == null) {
			comfirmDialg = new ComfirmDialog(
					EKBMainActivity.this,
					getResources().getString(R.string.update_must_update_prompt));
			comfirmDialg.show();
			comfirmDialg
					.setClicklistener(new ComfirmDialog.ClickListenerInterface() {
						@Override
						public void cancel() {
							comfirmDialg.dismiss();
							EKBApplication.getInstance().finishAllActivity();
						}

						@Override
						public void comfirm() {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							comfirmDialg.dismiss();
							EKBApplication.getInstance().finishAllActivity();
						}
					});
		} else {
			comfirmDialg.show();
		}
	}

	/**
	 * Stock-in chooser, built once with the first context and re-shown afterwards. newStockIn opens
	 * new-SKU stock-in, oldStockIn opens old-SKU stock-in, and cancel only closes the dialog.
	 */
	private void showStockInSwtichDialog(Context context) {
		if (placeDialog == null) {
			placeDialog = new PlaceDialog(context);
			placeDialog.show();
			placeDialog.setClicklistener(new PlaceDialog.ClickListenerInterface() {

				@Override
				public void newStockIn() {
					placeDialog.dismiss();
					skipToActivity(EKBMainActivity.this,
							NewSkuStockInActivity.class);
				}

				@Override
				public void oldStockIn() {
					placeDialog.dismiss();
					skipToActivity(EKBMainActivity.this,
							OldSkuStockInActivity.class);
				}

				@Override
				public void cancel() {
					placeDialog.dismiss();
				}
			});

		} else {
			placeDialog.show();
		}
	}

	/**
	 * 检测版本更新
	 */
	private void versionCheckFunction() {
		// The reply is handled by the callback from buildVersionCheckReq, not here.
		VersionRequest request = new VersionRequest();
		new RequestTask(request.code(), request, buildVersionCheckReq()).execute();
	}

	@Override
	public void initData() {
		super.initData();
		// The screen width is read so the banner height can follow it.
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		InputStream is = this.getResources().openRawResource(R.drawable.banner);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, which cuts the
		// banner's memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bitmap = BitmapFactory.decodeStream(is, null, options);
		// The stream is closed once decoding is done; a failure to close is only logged.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Keeps a 540:300 width-to-height ratio, and multiplying before dividing limits integer
		// truncation. For example, a 1080-pixel-wide screen gives 300 * 1080 / 540 = 600 pixels,
		// and a 720-pixel-wide screen gives 400.
		int imageHeight = 300 * screenWidth / 540;

		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
		// imageViewBanner is assigned in initView, so this method needs initView to have run
		// first.
		imageViewBanner.setLayoutParams(layParams);
		imageViewBanner.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bitmap));

		versionCheckFunction();
	}

	@Override
	public void initView() {
		super.initView();
		// Must come before setContentView, because the window refuses feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
		setContentView(R.layout.activity_ekb_main);

		layout_stock_in = (LinearLayout) this.findViewById(R.id.layout_stock_in);
		layout_stock_out = (LinearLayout) this
				.findViewById(R.id.layout_stock_out);
		layout_goods_return = (LinearLayout) this
				.findViewById(R.id.layout_goods_return);
		layout_stock = (LinearLayout) this.findViewById(R.id.layout_stock);
		layout_orders = (LinearLayout) this.findViewById(R.id.layout_orders);
		layout_users = (LinearLayout) this.findViewById(R.id.layout_users);

		// One listener serves all six tiles, and onClick tells them apart by view id.
		layout_stock_in.setOnClickListener(this);
		layout_stock_out.setOnClickListener(this);
		layout_goods_return.setOnClickListener(this);
		layout_stock.setOnClickListener(this);
		layout_orders.setOnClickListener(this);
		layout_users.setOnClickListener(this);

		imageViewBanner = (ImageView) this.findViewById(R.id.imageViewBanner);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Returns without acting when isFastDoubleAction reports true, dropping taps it treats as
		// repeats.
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {
		// Stock-in is the only tile that shows a chooser first; every other tile goes straight to
		// its activity.
		case R.id.layout_stock_in:
			showStockInSwtichDialog(this);
			break;
		case R.id.layout_stock_out:
			skipToActivity(this, StockOutActivity.class);
			break;
		case R.id.layout_goods_return:
			skipToActivity(this, ReturnSkuStockInActivity.class);
			break;
		case R.id.layout_stock:
			skipToActivity(this, StockQueryActivity.class);
			break;
		case R.id.layout_orders:
			skipToActivity(this, StockOutOrdersActivity.class);
			break;
		case R.id.layout_users:
			skipToActivity(this, UserCenterActivity.class);
			break;
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		layout_stock_in = null;
		layout_stock_out = null;
		layout_goods_return = null;
		layout_stock = null;
		layout_orders = null;
		layout_users = null;
		placeDialog = null;
		// The background is detached before the bitmap is recycled, so the view never draws a
		// recycled bitmap. The null check lets cleanup run even if the banner was never decoded.
		imageViewBanner.setBackgroundDrawable(null);
		imageViewBanner = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
