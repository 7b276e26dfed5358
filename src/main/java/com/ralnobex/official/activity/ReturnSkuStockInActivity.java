/*
 * Stocks a returned SKU back in. A SKU is loaded either by scanning a code, which runs a one-item
 * keyword query, or by picking one in SkuListSearchActivity, which returns it as JSON; insertData
 * then fills the text fields, three image slots and two tag rows. The count and reference price
 * fields are edited through one shared TextScanDialog, which writes into whichever TextView was
 * last passed to showTextScanDialog. Tapping the stock-in area sends an AddRequest with the loaded
 * SKU's id and the parsed count. Both network calls show the loading view before they start and
 * hide it in their callbacks.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.sku.QueryRequest;
import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.object.stockin.AddRequest;
import com.ralnobex.official.http.object.stockin.AddResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.TextScanDialog;
import com.ralnobex.official.widget.flowlayout.FlowLayout;
import com.example.yikubao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReturnSkuStockInActivity extends EKBBaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell a scan result from a SKU picked in the list
	 * screen.
	 */
	private final int SCAN_REQUEST_CODE = 10002;
	private final int GET_SKU_INFO = 10001;

	private Button button_scan_qcode;
	private ImageView ivSkuPic1, ivSkuPic2, ivSkuPic3;
	/**
	 * The TextView that the dialog's confirm action writes into; it is reassigned on every
	 * showTextScanDialog call.
	 */
	TextView textViewTemp;

	private TextView textViewShowSkuName, textViewShowSkuCount,
			textViewShowSkuLocation, textViewShowSalePrice, textViewShowRemark,
			textViewShowBarcode;

	private LinearLayout ll_stock_in_count, ll_reference_price, ll_goods_name,
			layout_stockin;

	// 标签，商品标签
	private FlowLayout ll_lib_site_label_show, ll_goods_label;

	/**
	 * The SKU currently shown, set by both load paths; it stays null until one is loaded, and
	 * submitting is ignored while it is null.
	 */
	ISku iSku = null;
	ImageLoader imageloader = ImageLoader.getInstance();

	/**
	 * Created on first use and then reused, so its listener is registered only once.
	 */
	TextScanDialog textScanDialog = null;

	protected RelativeLayout loading_view;

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_new_stock_in);
		// The returned scan button gets its label and click routing to onClick further down.
		button_scan_qcode = initActionBarWithScan(
				getResources().getString(R.string.old_sku_stock_in),
				R.layout.actionbar_with_scan_qcode);

		ivSkuPic1 = (ImageView) findViewById(R.id.iv_sku_pic1);
		ivSkuPic2 = (ImageView) findViewById(R.id.iv_sku_pic2);
		ivSkuPic3 = (ImageView) findViewById(R.id.iv_sku_pic3);

		textViewShowSkuName = (TextView) findViewById(R.id.textViewShowSkuName);
		textViewShowSkuCount = (TextView) findViewById(R.id.textViewShowSkuCount);
		textViewShowSkuLocation = (TextView) findViewById(R.id.textViewShowSkuLocation);
		textViewShowSalePrice = (TextView) findViewById(R.id.textViewShowSalePrice);
		textViewShowRemark = (TextView) findViewById(R.id.textViewShowRemark);
		textViewShowBarcode = (TextView) findViewById(R.id.textViewShowBarcode);

		// 标签
		ll_lib_site_label_show = (FlowLayout) findViewById(R.id.ll_lib_site_label_show);
		ll_goods_label = (FlowLayout) findViewById(R.id.ll_goods_label);

		// 入库
		layout_stockin = (LinearLayout) findViewById(R.id.layout_stockin);
		ll_stock_in_count = (LinearLayout) findViewById(R.id.ll_stock_in_count);
		// 商品名称
		ll_goods_name = (LinearLayout) findViewById(R.id.ll_goods_name);
		// 参考售价
		ll_reference_price = (LinearLayout) findViewById(R.id.ll_reference_price);
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);

		button_scan_qcode.setText(getResources().getString(R.string.scan));
		button_scan_qcode.setOnClickListener(this);
		layout_stockin.setOnClickListener(this);
		ll_stock_in_count.setOnClickListener(this);
		ll_goods_name.setOnClickListener(this);
		ll_reference_price.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The codes match the two startActivityForResult calls in onClick; a result that is
		// cancelled or has no data leaves the screen unchanged.
		switch (requestCode) {
		case SCAN_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				String code = data.getStringExtra("return_data");
				// The scanned text is used as a search keyword with limit 1 and page 0, so only
				// the first match can be loaded.
				skuQueryRequest(code, 1, 0);
			}
			break;
		case GET_SKU_INFO:
			if (resultCode == RESULT_OK && data != null) {
				String skuString = data.getStringExtra("return_data");
				iSku = null;
				// The list screen serializes the chosen SKU with the same application Gson
				// instance, so this restores the same object.
				iSku = EKBApplication.getInstance().getGson()
						.fromJson(skuString, ISku.class);
				insertData(iSku);
			}
			break;
		}
	}

	/**
	 * Sends the stock-in request with a fixed type value; only the SKU id and quantity vary, and
	 * the shown sale price is not sent.
	 */
	private void addProductRequest(int quantity, int sku_id) {
		AddRequest request = new AddRequest();
		request.setSkuId(sku_id);
		request.setType((short) 11);
		request.setQuantity(quantity);
		showLoading(loading_view);
		RequestTask task = new RequestTask(request.code(), request,
				buildAddProductReq());
		task.execute();
	}

	private ResponseCallback buildAddProductReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				// Gson returns null for a null or empty string, so a missing body arrives here as
				// a null response.
				AddResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, AddResponse.class);

				// On success the user is told and blackToActivity is called; a failure shows the
				// server's message.
				if (result != null && !result.equals("") && response != null) {
					if (response.getSuccess()) {
						showToast(getResources().getString(
								R.string.stockin_success));
						blackToActivity();

					} else {
						Toast.makeText(EKBApplication.getInstance(),
								response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (response != null) {
						Toast.makeText(EKBApplication.getInstance(),
								response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				return null;
			}
		};
	}

	private ResponseCallback buildSkuQueryReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				QueryResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, QueryResponse.class);
				// A successful query with no SKUs changes nothing and shows no toast.
				if (result != null && !result.equals("") && response != null) {
					if (response.getSuccess()) {
						if (response.getSkus() != null
								&& response.getSkus().size() > 0) {
							iSku = null;
							// Only the first returned SKU is used, which matches the limit of 1
							// set in skuQueryRequest.
							iSku = response.getSkus().get(0);
							insertData(iSku);
							showToast(getResources().getString(
									R.string.scan_search_success));
						}
					} else {
						showToast(getResources().getString(
								R.string.scan_search_fail));
					}
				} else {
					if (response != null) {
						Toast.makeText(EKBApplication.getInstance(),
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}

				return null;
			}
		};
	}

	/**
	 * Shows the SKU code in the name field and resets the count to "0", so every newly loaded SKU
	 * starts with a zero count that must be edited before submitting. A null sale price clears the
	 * price field instead of showing "null".
	 */
	final void insertData(ISku iSkuTemp) {
		textViewShowSkuName.setText(iSkuTemp.getSkuCode());
		textViewShowSkuCount.setText("0");
		textViewShowSkuLocation.setText(iSkuTemp.getDefaultLocation());
		if (iSkuTemp.getSalePrice() != null)
			textViewShowSalePrice.setText(iSkuTemp.getSalePrice() + "");
		else {
			textViewShowSalePrice.setText("");
		}
		textViewShowRemark.setText(iSkuTemp.getRemark());
		textViewShowBarcode.setText(iSkuTemp.getBarCode());
		// An image slot is filled only when its URL exists, and cleared otherwise, so no image of
		// the previously shown SKU stays. Only the first URL is skipped when it is empty.
		if (iSkuTemp.getImgUrls() != null && iSkuTemp.getImgUrls().length > 0
				&& !iSkuTemp.getImgUrls()[0].equals("")) {
			imageloader.displayImage(iSkuTemp.getImgUrls()[0], ivSkuPic1,
					EKBApplication.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic1, EKBApplication
					.getInstance().getOptions());
		}
		if (iSkuTemp.getImgUrls() != null && iSkuTemp.getImgUrls().length > 1) {
			imageloader.displayImage(iSkuTemp.getImgUrls()[1], ivSkuPic2, EKBApplication
					.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic2, EKBApplication
					.getInstance().getOptions());
		}
		if (iSkuTemp.getImgUrls() != null && iSkuTemp.getImgUrls().length > 2) {
			imageloader.displayImage(iSkuTemp.getImgUrls()[2], ivSkuPic3, EKBApplication
					.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic3, EKBApplication
					.getInstance().getOptions());
		}

		// Tag rows are rebuilt for a non-empty list and emptied otherwise, so a SKU with no tags
		// does not leave the earlier SKU's tags visible.
		if (iSkuTemp.getTags().size() > 0) {
			prepareTags(ll_goods_label, iSkuTemp.getTags());
		} else {
			ll_goods_label.removeAllViews();
		}

		if (iSkuTemp.getTags20().size() > 0) {
			prepareTags(ll_lib_site_label_show, iSkuTemp.getTags20());
		} else {
			ll_lib_site_label_show.removeAllViews();
		}

	}

	/**
	 * Description:准备标签
	 */
	private void prepareTags(FlowLayout f, List<ITag> tag) {
		// Clearing first keeps tags from building up when a second SKU is loaded.
		f.removeAllViews();
		for (int i = 0; i < tag.size(); i++) {
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.flag_03);
			tv.setTextColor(Color.WHITE);
			tv.setText(tag.get(i).getName());
			f.addView(tv);
		}
	}

	/**
	 * textViewTemp is set before the dialog is shown, so the listener registered once at creation
	 * writes into the current target. The first call creates the dialog with its title; later
	 * calls reuse it, replace the title and move focus to its input.
	 */
	private void showTextScanDialog(final String title, final TextView textViewshow) {
		textViewTemp = textViewshow;
		if (textScanDialog == null) {
			textScanDialog = new TextScanDialog(this, title);
			textScanDialog.show();
			/**
			 * 设置相关属性
			 */
			textScanDialog
					.setClicklistener(new TextScanDialog.ClickListenerInterface() {

						@Override
						public void comfirm() {
							// The entered text is copied as it is; it is checked as a number only
							// when stock-in is submitted.
							textViewTemp.setText(textScanDialog
									.getEditTextScan().getText().toString());
							textScanDialog.dismiss();
						}

						@Override
						public void cancel() {
							textScanDialog.dismiss();

						}
					});
		} else {
			textScanDialog.show();
			textScanDialog.getTvTitle().setText(title);
			textScanDialog.getFocus(textScanDialog.getEditTextScan());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks that come too soon after the previous one, as judged by the base class, are
		// dropped.
		if (!isFastDoubleAction()) {
			switch (v.getId()) {
			case R.id.buttonRightAction:
				startActivityForResult(new Intent(this, CaptureActivity.class),
						SCAN_REQUEST_CODE);
				break;
			// The picked SKU comes back through the GET_SKU_INFO branch of onActivityResult.
			case R.id.ll_goods_name:
				Intent intent = new Intent(this, SkuListSearchActivity.class);
				startActivityForResult(intent, GET_SKU_INFO);
				break;
			case R.id.ll_stock_in_count:
				showTextScanDialog(
						getResources().getString(R.string.sku_stock_in_count),textViewShowSkuCount
						);
				break;
			// This edits only the displayed price; addProductRequest does not read it.
			case R.id.ll_reference_price:
				showTextScanDialog(
						getResources().getString(R.string.reference_sales_price),textViewShowSalePrice);
				break;
			case R.id.layout_stockin:
				// Submits only after a SKU has been loaded and the count field is not empty. The
				// quantity is parsed from the text shown in the count field; text that is not a
				// whole number only shows a toast.
				if(iSku!=null && !textViewShowSkuCount.getText().toString().equals(""))
				{
					try {
						// For example, a count of "5" sends quantity 5 with iSku's id, while "5.5"
						// or "abc" throws and only shows the toast.
						addProductRequest(Integer.parseInt(textViewShowSkuCount.getText().toString()), iSku.getSkuId());
					} catch (NumberFormatException e) {
						showToast(getResources().getString(R.string.new_stockin_para_less));
					}
				}
			}
		}
	}

	/**
	 * Runs a keyword SKU query whose result is handled by buildSkuQueryReq.
	 */
	private void skuQueryRequest(String keywords, int limit, int page) {
		QueryRequest request = new QueryRequest();
		request.setKeywords(keywords);
		request.setLimit(limit);
		request.setPage(page);
		showLoading(loading_view);
		RequestTask task = new RequestTask(request.code(), request,
				buildSkuQueryReq());
		task.execute();
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		button_scan_qcode = null;
		ivSkuPic1 = null;
		ivSkuPic2 = null;
		ivSkuPic3 = null;
		textViewTemp = null;
		textViewShowSkuName = null;
		textViewShowSkuCount = null;
		textViewShowSkuLocation = null;
		textViewShowSalePrice = null;
		textViewShowRemark = null;
		textViewShowBarcode = null;
		ll_stock_in_count = null;
		ll_reference_price = null;
		ll_goods_name = null;
		layout_stockin = null;
		ll_lib_site_label_show = null;
		ll_goods_label = null;
		iSku = null;
		imageloader = null;

		textScanDialog = null;
	}


}
