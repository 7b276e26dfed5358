/*
 * Shows one stock item, decoded from JSON carried by the launching intent, and lets the user edit
 * some of its fields and save them to the server. The screen starts read-only. The action-bar
 * button toggles is_default_mode, and leaving edit mode compares the fields with the item; if
 * anything changed, it builds a SaveRequest and runs it through RequestTask. Location, price and
 * remark are typed in one shared text dialog. The barcode comes from a scan activity, tags and bin
 * tags from selection activities, and photos from an image picker, each arriving through
 * onActivityResult under its request code. imagesFiles holds the pictures in slot order and is
 * shared by drawing, deleting and saving.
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

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.http.object.sku.SaveResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.BitmapUtils;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.sku.SaveRequest;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.ComfirmDialog;
import com.ralnobex.official.widget.TextScanDialog;
import com.ralnobex.official.widget.flowlayout.FlowLayout;
import com.example.yikubao.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Registers itself as the click listener of the editable rows, the pictures and the action-bar
 * button, so every tap is routed by view id in onClick.
 */
public class StockDetailActivity extends EKBBaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each must
	 * stay distinct, or one result would be handled as another.
	 */
	private final int SCAN_REQUEST_CODE = 10001; // 扫码请求
	private final int REQUEST_IMAGE = 10002; // 照相
	private final int GET_BIN_TAGS = 10004; // 仓储位置
	private final int GET_SKU_TAGS = 10003; // 货物标签

	/**
	 * Rows that open an editor when tapped, but only while is_default_mode is false.
	 */
	private LinearLayout linearLayoutGoodsLocation;
	private LinearLayout linearLayoutWarePositionTags;
	private LinearLayout linearLayoutBarcode;
	private LinearLayout linearLayoutSkuTags;
	private LinearLayout linearLayoutSkuPrice;
	private LinearLayout linearLayoutSkuRemark;
	/**
	 * Rows that have no editor; edit mode only shades them to show they stay fixed.
	 */
	private LinearLayout linearLayoutGoodsName;
	private LinearLayout linearLayoutGoodsCount;
	private LinearLayout linearLayoutGoodsReturnCount;
	private LinearLayout linearLayoutGoodsCreateTime;
	private LinearLayout linearLayoutGoodsIdx;

	/**
	 * The field that the shared text dialog writes into on confirm; it is set again each time the
	 * dialog is opened.
	 */
	TextView textViewTemp;
	private TextView textViewShowSkuName;
	private TextView textViewQuantityAll;
	private TextView textViewReturnCount;
	private TextView textViewLocation;
	private TextView textViewSalePrice;
	private TextView textViewCreateTime;
	private TextView textViewSkuRemark;
	private FlowLayout ll_lib_site_label_show;
	private FlowLayout ll_goods_label;
	private TextView textViewSkuBarcode;
	private TextView textViewSkuIdx;
	private ImageView iv_sku_pic1; // 正面
	private ImageView iv_sku_pic2; // 背面
	private ImageView iv_sku_pic3; // 侧面

	/**
	 * Its label switches between edit and save in step with is_default_mode.
	 */
	private Button button_motify;

	/**
	 * Shown just before a save request runs and hidden by the response callback.
	 */
	RelativeLayout loading_view;
	/**
	 * 货物对象
	 */
	private ISku iSku;

	/**
	 * 彈 出 確 認 框
	 */
	ComfirmDialog comfirmDialg = null;
	/**
	 * Both dialogs are built on first use and then kept and reshown.
	 */
	TextScanDialog textScanDialog = null;

	/**
	 * 照片
	 */
	private LinkedList<String> imageBase64List = new LinkedList<String>(); // 上傳圖片
	/**
	 * Index into imagesFiles, from 0 to 2, of the tapped picture.
	 */
	int iv_position; // 點中的img

	/**
	 * 标签仓库位置存放集合
	 */
	private List<ITag> selectTagsList = new LinkedList<ITag>();
	/**
	 * Bin tags. When saving, they are joined after selectTagsList into one tag list.
	 */
	private List<ITag> selectBinsList = new LinkedList<ITag>();

	// 圖片加载
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 默认是不可编辑状态，点编辑后，逻辑处理
	 */
	private boolean is_default_mode = true;

	/**
	 * Wires the click listeners, decodes the item and fills every view from it. It also seeds
	 * imagesFiles and both tag lists, which the edit and save paths later read.
	 */
	@Override
	public void initData() {
		super.initData();

		linearLayoutGoodsLocation.setOnClickListener(this);
		linearLayoutWarePositionTags.setOnClickListener(this);
		linearLayoutBarcode.setOnClickListener(this);
		linearLayoutSkuTags.setOnClickListener(this);
		linearLayoutSkuPrice.setOnClickListener(this);
		linearLayoutSkuRemark.setOnClickListener(this);

		button_motify.setOnClickListener(this);
		iv_sku_pic1.setOnClickListener(this);
		iv_sku_pic2.setOnClickListener(this);
		iv_sku_pic3.setOnClickListener(this);

		button_motify.setText(getResources().getString(R.string.edit));// "编辑"

		// Every later step reads iSku, so the launching intent must carry the item's JSON under
		// this key.
		iSku = EKBApplication
				.getInstance()
				.getGson()
				.fromJson(getIntent().getStringExtra("transfer_parameters"),
						ISku.class);

		textViewShowSkuName.setText(iSku.getSkuCode()); // 用商品編碼代替商品名稱
		// Concatenating with an empty string turns the quantity into text, whatever its type.
		textViewQuantityAll.setText("" + iSku.getQuantity());
		if (iSku.getReturnQty() != null) {
			textViewReturnCount.setText("" + iSku.getReturnQty());
		}
		textViewLocation.setText(iSku.getDefaultLocation());

		if (iSku.getSalePrice() != null) {
			textViewSalePrice.setText(iSku.getSalePrice().toString());
		} else {
			// An empty price text is also what the save path reads as "no price", so an item
			// without a price round-trips as null.
			textViewSalePrice.setText("");
		}

		textViewCreateTime.setText(iSku.getCreateTimeStr());
		textViewSkuRemark.setText(iSku.getRemark());

		// getImgUrls must not be null, since .length is read from it. Empty strings are skipped so
		// that index i of imagesFiles always matches picture slot i + 1.
		for (int i = 0; i < iSku.getImgUrls().length; i++) {
			if (!iSku.getImgUrls()[i].equals("")) {
				imagesFiles.add(iSku.getImgUrls()[i]);
			}
		}

		// Only the first three pictures are drawn, one per slot, using the application's display
		// options.
		if (imagesFiles.size() > 0 && !imagesFiles.get(0).equals("")) {
			imageLoader.displayImage(imagesFiles.get(0), iv_sku_pic1, EKBApplication
					.getInstance().getOptions());
		}
		if (imagesFiles.size() > 1) {
			imageLoader.displayImage(imagesFiles.get(1), iv_sku_pic2, EKBApplication
					.getInstance().getOptions());
		}
		if (imagesFiles.size() > 2) {
			imageLoader.displayImage(imagesFiles.get(2), iv_sku_pic3, EKBApplication
					.getInstance().getOptions());
		}

		if (iSku.getTags() != null && iSku.getTags().size() > 0) {
			prepareTags(ll_goods_label, iSku.getTags10());
			// Seeding the lists from the item means that a save which never touched the tag rows
			// still sends the existing tags.
			selectTagsList.addAll(iSku.getTags10()); // 保存时连同未改动的标签一起提交
		}

		if (iSku.getTags20() != null && iSku.getTags20().size() > 0) {
			prepareTags(ll_lib_site_label_show, iSku.getTags20());
			selectBinsList.addAll(iSku.getTags20());
		}

		if (iSku.getBarCode() != null) {
			textViewSkuBarcode.setText(iSku.getBarCode());
		}

		if (iSku.getIdx() != null) {
			textViewSkuIdx.setText(iSku.getIdx());
		}

	}

	/**
	 * Builds the callback that RequestTask runs with the server's reply to a save.
	 */
	private ResponseCallback buildCommitOldProductReq() {
		return new ResponseCallback() {

			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);

				SaveResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, SaveResponse.class);
				// The loading view is hidden first in every case. An empty or unparsable reply
				// shows no message at all.
				if ((result != null) && (!result.equals("")) && (response != null)) {
					if (response.getSuccess()) {
						Toast.makeText(EKBApplication.getInstance(),getResources().getString(R.string.motify_success),Toast.LENGTH_SHORT).show();
					} else {
						if (response != null) {
							Toast.makeText(EKBApplication.getInstance(),response.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}
				}
				// The returned value is not used by anything shown here, so null is returned.
				return null;
			}
		};
	}

	/**
	 * 提交修改的内容到服务器
	 */
	private void commitOldProductRequest() {
		// Copies the edited values into iSku, encodes the pictures and sends the item. The values
		// are written into iSku itself, so after a save the comparisons in onClick are made
		// against the values just sent.
		SaveRequest request = new SaveRequest();
		
		iSku.setDefaultLocation(textViewLocation.getText().toString());
		
		// A new list, so that adding bins leaves selectTagsList unchanged; item tags come first,
		// then bins.
		List<ITag> tags = new LinkedList<ITag>(selectTagsList);
		tags.addAll(selectBinsList);
		iSku.setTags(tags);

		iSku.setBarCode(textViewSkuBarcode.getText().toString());

		// 未填写售价时不提交售价
		String salePrice = textViewSalePrice.getText().toString();
		// An empty price is sent as null. Text that is not a decimal is refused with a message,
		// and nothing is sent.
		try {
			iSku.setSalePrice(salePrice.equals("") ? null : new BigDecimal(salePrice));
		} catch (NumberFormatException e) {
			showToast(getResources().getString(R.string.reference_sales_price) + "格式不正确");
			return;
		}

		iSku.setRemark(textViewSkuRemark.getText().toString());

		// Cleared first because this field is reused by every save.
		imageBase64List.clear();
		if(imagesFiles.size()>0){
			// An entry starting with http is sent as its address unchanged. A local path such as
			// /sdcard/b.jpg is read and sent as a Base64 string, using upload_img_width and
			// upload_img_hieght.
			if(imagesFiles.get(0).startsWith("http")){
				imageBase64List.add(imagesFiles.get(0));
			}else{
				imageBase64List.add(BitmapUtils.getBase64FromFile(imagesFiles.get(0),upload_img_width,upload_img_hieght,null));
			}
		}
		if(1<imagesFiles.size()){
			if(imagesFiles.get(1).startsWith("http")){
				imageBase64List.add(imagesFiles.get(1));
			}else{
				imageBase64List.add(BitmapUtils.getBase64FromFile(imagesFiles.get(1),upload_img_width,upload_img_hieght,null));
			}
		}
		if(2<imagesFiles.size()){
			if(imagesFiles.get(2).startsWith("http")){
				imageBase64List.add(imagesFiles.get(2));
			}else{
				imageBase64List.add(BitmapUtils.getBase64FromFile(imagesFiles.get(2),upload_img_width,upload_img_hieght,null));
			}
		}
		
		iSku.setImgBase64s(imageBase64List);

		request.setSku(iSku);
		// The request runs asynchronously. The loading view stays up until
		// buildCommitOldProductReq's callback hides it.
		showLoading(loading_view);
		new RequestTask(request.code(), request, buildCommitOldProductReq())
				.execute();

	}

	/**
	 * The slot's picture as the image loader takes it: entries starting with "http" are the
	 * server's pictures and load from that address, the others are local paths.
	 */
	private String imageUri(int slot) {
		return (imagesFiles.get(slot).startsWith("http") ? "" : "file://") + imagesFiles.get(slot);
	}

	/**
	 * 加载图片
	 */
	final void ivLoadImage() {
		if (imagesFiles.size() > 0 && !imagesFiles.get(0).equals("")) {
			imageLoader.displayImage(imageUri(0), iv_sku_pic1);
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.photographing_bg, iv_sku_pic1);
		}

		if (imagesFiles.size() > 1) {
			imageLoader.displayImage(imageUri(1), iv_sku_pic2);
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.photographing_bg, iv_sku_pic2);
		}

		if (imagesFiles.size() > 2) {
			imageLoader.displayImage(imageUri(2), iv_sku_pic3);
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.photographing_bg, iv_sku_pic3);
		}
	}

	/**
	 * Draws the pictures for read-only mode. An empty slot is cleared instead of showing the
	 * placeholder, so it does not invite a tap.
	 */
	private void ivReadOnlyLoadImage() {
		if (imagesFiles.size() > 0 && !imagesFiles.get(0).equals("")) {
			imageLoader.displayImage(imageUri(0), iv_sku_pic1);
		} else {
			iv_sku_pic1.setImageBitmap(null);
		}
		if (imagesFiles.size() > 1) {
			imageLoader.displayImage(imageUri(1), iv_sku_pic2);
		} else {
			iv_sku_pic2.setImageBitmap(null);
		}
		if (imagesFiles.size() > 2) {
			imageLoader.displayImage(imageUri(2), iv_sku_pic3);
		} else {
			iv_sku_pic3.setImageBitmap(null);
		}
	}

	/**
	 * 生成标签
	 * 
	 * @param tags
	 */
	private void prepareTags(FlowLayout ll, List<ITag> tags) {
		// 清除旧Views 再重新添加
		ll.removeAllViews();
		// Each tag becomes a white-text TextView on the flag background. Old views are removed
		// first, so an empty list leaves the layout empty.
		for (int i = 0; i < tags.size(); i++) {
			TextView view = new TextView(this);
			view.setBackgroundResource(R.drawable.flag_03);
			view.setTextColor(Color.WHITE);
			view.setText(tags.get(i).getName());
			ll.addView(view);
		}

	}

	/**
	 * Asks before removing the picture at iv_position.
	 */
	private void showDeleteComfirmDialog() {
		// The dialog and its listener are created once and reused. The listener reads iv_position
		// and imagesFiles when it fires, not when it was built.
		if (comfirmDialg == null) {
			comfirmDialg = new ComfirmDialog(this, getResources().getString(
					R.string.delete_prompt));// 删除提示
			comfirmDialg.show();
			comfirmDialg
			.setClicklistener(new ComfirmDialog.ClickListenerInterface() {

				@Override
				public void cancel() {
					comfirmDialg.dismiss();
				}

				@Override
				public void comfirm() {
					// Removing shifts later pictures left. Deleting index 0 of [a, b, c] leaves
					// [b, c], so slot 1 then shows b and slot 3 shows the placeholder.
					imagesFiles.remove(iv_position);
					ivLoadImage();
					comfirmDialg.dismiss();
					// Pictures are not compared as text on save, so this flag is what makes the
					// change count.
					is_not_text_source_changed = true;//设置标识符,相片有改动
				}
			});
		}else{
			comfirmDialg.show();
		}

	}

	/**
	 * The confirm listener writes to textViewTemp, not to tv. That is how one dialog serves
	 * location, remark and price: the field set here decides where the next confirm goes.
	 */
	private void showTextScanDialog(String name, TextView tv) {
		textViewTemp = tv;
		if (textScanDialog == null) {
			textScanDialog = new TextScanDialog(this, name);
			textScanDialog.show();
			textScanDialog
			.setClicklistener(new TextScanDialog.ClickListenerInterface() {

				@Override
				public void cancel() {
					textScanDialog.dismiss();
				}

				@Override
				public void comfirm() {
					// The text is copied exactly as typed. The price is only checked when saving.
					textViewTemp.setText(textScanDialog.getEditTextScan()
							.getText().toString());
					textScanDialog.dismiss();
				}
			});
		}else{
			textScanDialog.show();
			// A reused dialog still shows the previous title, so it is replaced here; on first
			// creation the title comes through the constructor.
			textScanDialog.getTvTitle().setText(name);
			textScanDialog.getFocus(textScanDialog.getEditTextScan());
		}
	}

	/**
	 * Finds every view that initData and onClick use, so it must run before them.
	 */
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_stock_detail);
		// The action-bar button is kept in button_motify so its label can follow the mode.
		button_motify = initActionBarWithScan(
				getResources().getString(R.string.stock_detail),
				R.layout.actionbar_with_scan_qcode);
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);

		textViewShowSkuName = (TextView) findViewById(R.id.textViewShowSkuName);
		textViewQuantityAll = (TextView) findViewById(R.id.textViewQuantityAll);
		textViewReturnCount = (TextView) findViewById(R.id.textViewReturnCount);
		textViewLocation = (TextView) findViewById(R.id.textViewLocation);
		textViewSalePrice = (TextView) findViewById(R.id.textViewSalePrice);
		textViewCreateTime = (TextView) findViewById(R.id.textViewCreateTime);
		textViewSkuRemark = (TextView) findViewById(R.id.textViewSkuRemark);
		textViewSkuBarcode = (TextView) findViewById(R.id.textViewBarcode);
		textViewSkuIdx = (TextView) findViewById(R.id.textViewIdx);
		ll_lib_site_label_show = (FlowLayout) findViewById(R.id.ll_lib_site_label_show);
		ll_goods_label = (FlowLayout) findViewById(R.id.ll_goods_label);

		linearLayoutGoodsName = (LinearLayout) findViewById(R.id.ll_goods_name);
		linearLayoutGoodsCount = (LinearLayout) findViewById(R.id.ll_goods_count);
		linearLayoutGoodsReturnCount = (LinearLayout) findViewById(R.id.ll_goods_return_count);
		linearLayoutGoodsCreateTime = (LinearLayout) findViewById(R.id.ll_goods_creat_time);
		linearLayoutGoodsIdx = (LinearLayout) findViewById(R.id.ll_goods_idx);

		linearLayoutGoodsLocation = (LinearLayout) findViewById(R.id.ll_sku_location);
		linearLayoutWarePositionTags = (LinearLayout) findViewById(R.id.ll_lib_site_label_title);
		linearLayoutBarcode = (LinearLayout) findViewById(R.id.ll_sku_barcode);
		linearLayoutSkuTags = (LinearLayout) findViewById(R.id.ll_goods_label_title);
		linearLayoutSkuPrice = (LinearLayout) findViewById(R.id.linearLayoutPrice);
		linearLayoutSkuRemark = (LinearLayout) findViewById(R.id.ll_remark_information);

		iv_sku_pic1 = (ImageView) findViewById(R.id.iv_sku_pic1);
		iv_sku_pic2 = (ImageView) findViewById(R.id.iv_sku_pic2);
		iv_sku_pic3 = (ImageView) findViewById(R.id.iv_sku_pic3);
	}

	/**
	 * 扫码、选图、选标签的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles each returned result under its request code. A cancelled result leaves all state
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SCAN_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The scan activity returns its text under "return_data". The barcode is compared
				// as text on save, so no change flag is needed here.
				String scanResult = data.getStringExtra("return_data");
				showToast("Result:" + scanResult);
				textViewSkuBarcode.setText(scanResult);
			}
			break;

		case REQUEST_IMAGE:
			if (resultCode == RESULT_OK) {
				// The flag is set even when the picker returns no path.
				is_not_text_source_changed = true;//设置标记，表示相片被改动
				// 获取返回的图片列表
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				if (mSelectPath != null && mSelectPath.size() > 0) {
					// Only the first picked path is used, so each pick appends one picture.
					// Because taps only request a picture for the next empty slot, it lands in the
					// slot that was tapped.
					imagesFiles.add(mSelectPath.get(0));
					ivLoadImage();
				}

				//TODO 测试打印
				Toast.makeText(getApplicationContext(), imagesFiles.size()+"", Toast.LENGTH_SHORT).show();
			}
			break;

		case GET_SKU_TAGS: //货物标签
			if(resultCode == RESULT_OK) {
				is_not_text_source_changed = true;//设置标记，表示点击了标签
				String returnData = data.getStringExtra("return_data");
				// The returned JSON is the whole selection, and it replaces the list rather than
				// adding to it.
				selectTagsList = EKBApplication.getInstance().getGson().fromJson(returnData, new TypeToken<List<ITag>>() {}.getType());
				prepareTags(ll_goods_label, selectTagsList);
			}
			break;
		case GET_BIN_TAGS: // 库区位置
			if (resultCode == RESULT_OK) {
				is_not_text_source_changed = true;//设置标记，表示点击了库位标签
				String returnData = data.getStringExtra("return_data");
				selectBinsList = EKBApplication.getInstance().getGson()
						.fromJson(returnData, new TypeToken<List<ITag>>() {
						}.getType());
				prepareTags(ll_lib_site_label_show, selectBinsList);
			}
			break;
		}
	}

	/**
	 * Set when pictures or tags change, since those are not compared as text on save. It is reset
	 * after every save attempt.
	 */
	boolean is_not_text_source_changed = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Repeated taps in quick succession are ignored, so a double tap cannot toggle the mode
		// twice.
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {
		case R.id.buttonRightAction: // 编辑
			// Entering edit mode: empty picture slots get placeholders, and the fixed rows are
			// shaded.
			if (is_default_mode) {
				ivLoadImage();
				// "#20000000" is black at alpha 0x20, a light translucent shade over rows that
				// cannot be edited.
				linearLayoutGoodsName.setBackgroundColor(Color.parseColor("#20000000"));
				linearLayoutGoodsCount.setBackgroundColor(Color.parseColor("#20000000"));
				linearLayoutGoodsReturnCount.setBackgroundColor(Color.parseColor("#20000000"));
				linearLayoutGoodsCreateTime.setBackgroundColor(Color.parseColor("#20000000"));
				linearLayoutGoodsIdx.setBackgroundColor(Color.parseColor("#20000000"));
				button_motify.setText(getResources().getString(R.string.save)); // 保存
				is_default_mode = false;
			}else{
				// Leaving edit mode: redraw read-only, unshade the rows, then save only if
				// something differs.
				ivReadOnlyLoadImage();
				linearLayoutGoodsName.setBackgroundDrawable(null);
				linearLayoutGoodsCount.setBackgroundDrawable(null);
				linearLayoutGoodsReturnCount.setBackgroundDrawable(null);
				linearLayoutGoodsCreateTime.setBackgroundDrawable(null);
				linearLayoutGoodsIdx.setBackgroundDrawable(null);
				button_motify.setText(getResources().getString(R.string.edit)); // 编辑
				is_default_mode = true;
				// 没有售价、位置、条码、备注时按空字符串比较
				String oldSalePrice = iSku.getSalePrice() == null ? "" : iSku.getSalePrice().toString();
				//判断是否有改动,有至commit
				if(!textViewSalePrice.getText().toString().equals(oldSalePrice)
						|| !textViewLocation.getText().toString().equals(iSku.getDefaultLocation() == null ? "" : iSku.getDefaultLocation())
						|| !textViewSkuBarcode.getText().toString().equals(iSku.getBarCode() == null ? "" : iSku.getBarCode())
						|| !textViewSkuRemark.getText().toString().equals(iSku.getRemark() == null ? "" : iSku.getRemark())
						|| is_not_text_source_changed){//是否改动
					// Comparison is by displayed text. If the stored price is 12.5 and the user
					// types "12.50", BigDecimal prints these differently, so the item is sent.
					commitOldProductRequest();
				}else{
					showToast(getResources().getString(R.string.no_change_prompt));//没有修改提示
				}
				// Reset whether or not a request was sent, so the next edit starts clean.
				is_not_text_source_changed = false;
			}
			break;
		case R.id.ll_sku_location: // 仓储位置
			if(!is_default_mode){
				showTextScanDialog(getResources().getString(R.string.sku_location), textViewLocation); 
			}
			break;
		case R.id.iv_sku_pic1:
			if (!is_default_mode) {
				iv_position = 0;// 第一张图片
				// Slot 1 opens the picker when there are no pictures, and otherwise offers
				// deletion.
				if(imagesFiles.size()<1){		
					requestImage();
				}else{
					showDeleteComfirmDialog();
				}
			}
			break;
		case R.id.iv_sku_pic2:
			if (!is_default_mode) {
				iv_position = 1;// 第二张图片
				// Slot 2 adds only when exactly one picture exists, so pictures fill in order with
				// no gaps; with none, this tap does nothing.
				if(imagesFiles.size()==1){					
					requestImage();
				}else if(imagesFiles.size()>1){
					showDeleteComfirmDialog();
				}
				
			}
			break;
		case R.id.iv_sku_pic3:
			if (!is_default_mode) {
				iv_position = 2; // 第三张图片
				// Slot 3 adds only when exactly two pictures exist and deletes when there are
				// more; with fewer, this tap does nothing.
				if(imagesFiles.size()==2){					
					requestImage();
				}else if(imagesFiles.size()>2){
					showDeleteComfirmDialog();
				}
				
			}
			break;
		case R.id.ll_lib_site_label_title: // 仓储位置标签
			if (!is_default_mode) {
				// The bin selection comes back under GET_BIN_TAGS and replaces selectBinsList.
				Intent intent1 = new Intent(StockDetailActivity.this,
						StockPositonSelectActivity.class);
				startActivityForResult(intent1, GET_BIN_TAGS);
			}
			break;
		case R.id.ll_sku_barcode:  // 货物条码
			if (!is_default_mode) {
				// The scanned code comes back under SCAN_REQUEST_CODE and replaces the barcode
				// text.
				Intent intent = new Intent(StockDetailActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, SCAN_REQUEST_CODE);
			}
			break;
		case R.id.ll_goods_label_title: // 货物标签
			if (!is_default_mode) {
				Intent intent1 = new Intent(StockDetailActivity.this,
						SkuTagsSelectActivity.class);
				startActivityForResult(intent1, GET_SKU_TAGS);
			}
			break;
		case R.id.ll_remark_information: // 备注
			if (!is_default_mode) {
				showTextScanDialog(getResources().getString(R.string.remark_content), textViewSkuRemark); 
			}
			break;
		case R.id.linearLayoutPrice: // 参考售价
			if (!is_default_mode) {
				showTextScanDialog(getResources().getString(R.string.reference_sales_price), textViewSalePrice); 
			}
			break;

		}
	}

	/**
	 * Drops the references to views, dialogs, lists and the image loader. No method that reads
	 * these fields may run after this.
	 */
	@Override
	public void onFinishOver() {
		super.onFinishOver();

		button_motify = null;
		loading_view = null;
		iv_sku_pic1 = null;
		iv_sku_pic2 = null;
		iv_sku_pic3 = null;
		linearLayoutGoodsLocation = null;
		linearLayoutWarePositionTags = null;
		linearLayoutBarcode = null;
		linearLayoutSkuTags = null;
		linearLayoutSkuPrice = null;
		linearLayoutSkuRemark = null;
		linearLayoutGoodsName = null;
		linearLayoutGoodsCount = null;
		linearLayoutGoodsReturnCount = null;
		linearLayoutGoodsCreateTime = null;
		linearLayoutGoodsIdx = null;

		textViewTemp = null;
		textViewShowSkuName = null;
		textViewQuantityAll = null;
		textViewReturnCount = null;
		textViewLocation = null;
		textViewSalePrice = null;
		textViewCreateTime = null;
		textViewSkuRemark = null;
		ll_lib_site_label_show = null;
		ll_goods_label = null;

		if(imageBase64List!=null){			
			imageBase64List.clear();
			imageBase64List = null;
		}
		if(imagesFiles!=null){			
			imagesFiles.clear();
			imagesFiles = null;
		}
		iSku = null;
		comfirmDialg = null;
		textScanDialog = null;
		imageLoader = null;

		if(mSelectPath!=null){			
			mSelectPath.clear();
			mSelectPath = null;
		}
		if(selectTagsList!=null){			
			selectTagsList.clear();
			selectTagsList = null;
		}
		if(selectBinsList!=null){			
			selectBinsList.clear();
			selectBinsList = null;
		}
	}

	/**
	 * Passed to BitmapUtils.getBase64FromFile as the width and height arguments for each local
	 * picture sent.
	 */
	int upload_img_width  = 200;
	int upload_img_hieght = 200;
	/**
	 * Server addresses and local picker paths, in slot order: index i is shown in slot i + 1 and
	 * is sent at position i.
	 */
	LinkedList<String> imagesFiles = new LinkedList<String>();// 图片数据
	/**
	 * Holds the latest picker result. Only its first entry is used.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * 启动图片选择（可拍照）
	 */
	void requestImage() {

		// Opens the picker with the camera option. It allows up to 9 selections, but
		// onActivityResult keeps only the first.
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 9);
		// 选择模式
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_IMAGE);
	}
}
