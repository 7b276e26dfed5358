/*
 * Collects the fields for a new SKU on one screen and submits it through a chain of server
 * requests. Text fields are filled through one shared input dialog, the barcode and tag lists come
 * back from picker activities, up to three image paths fill three slots, and the location field is
 * filled from a location callback started in initData. Confirming a name runs a prefix lookup,
 * which either adopts an unused prefix or creates one, and stores it in skuPrefix. Submit is
 * refused until skuPrefix is set and a count is entered. It then saves the SKU, and on success
 * sends a stock-add request with the id and quantity the save returned.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.baidu.location.BDLocation;
import com.baidu.location.d;
import com.baidu.location.k;
import com.baidu.location.o;
import com.baidu.location.q;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.ISkuPrefix;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.sku.PrefixlistRequest;
import com.ralnobex.official.http.object.sku.PrefixlistResponse;
import com.ralnobex.official.http.object.sku.PrefixsaveRequest;
import com.ralnobex.official.http.object.sku.PrefixsaveResponse;
import com.ralnobex.official.http.object.sku.SaveRequest;
import com.ralnobex.official.http.object.sku.SaveResponse;
import com.ralnobex.official.http.object.stockin.AddRequest;
import com.ralnobex.official.http.object.stockin.AddResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.BitmapUtils;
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

public class NewSkuStockInActivity extends EKBBaseActivity{
	
	/** * 扫码requestCode  */
	private final int SCAN_REQUEST_CODE = 10001;
	/**
	 * These codes route picker results in onActivityResult, so they only need to differ from each
	 * other and from SCAN_REQUEST_CODE.
	 */
	private final int REQUEST_IMAGE = 10002;
	private final int GET_SKU_TAGS = 10003;
	private final int GET_BIN_TAGS = 10004;
	private int action_success = -1;

	private LinearLayout ll_goods_name, ll_stock_in_count, ll_sku_location,
			ll_lib_site_label_title, ll_goods_label_title, ll_reference_price,
			ll_remark_information, ll_sku_barcode, layout_stockin;
	private FlowLayout ll_lib_site_label_show, ll_goods_label;
	private TextView textViewShowSkuCount, 
	 	textViewShowSalePrice, textViewShowRemark, textViewShowBarcode;
	TextView textViewShowSkuName, textViewShowSkuLocation;
	TextView textViewTemp;
	
	private ImageView ivSkuPic1, ivSkuPic2, ivSkuPic3;
	/**
	 * Latest list returned by the image selector; only its first entry is used.
	 */
	private ArrayList<String> mSelectPath;
	
	/**
	 * Both tag lists are replaced whole by each picker result and are merged into a fresh list
	 * only at submit time.
	 */
	private List<ITag> selectTagsList = new LinkedList<ITag>();
	private List<ITag> selectBinsList = new LinkedList<ITag>();
	/**
	 * Ordered image paths where index i is shown in slot i+1; its size decides whether a slot tap
	 * adds an image or asks to delete one.
	 */
	LinkedList<String> imagesFiles = new LinkedList<String>();
	/**
	 * Refilled from imagesFiles on every submit, in the same order as the slots.
	 */
	private LinkedList<String> base64s = new LinkedList<String>();
	
	/** 上传的图片大小 */
	int upload_img_width = 200, upload_img_hieght = 200;
	
	/** 文本输入弹窗 */
	TextScanDialog textScanDialog = null;
	
	/** 删除确认弹窗 */
	ComfirmDialog comfirmDialg;
	
	public k mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Stays null until a confirmed name is adopted or created by a prefix callback, and submit is
	 * blocked while it is null.
	 */
	ISkuPrefix skuPrefix = null;
	
	/** 图片加载器 */
	ImageLoader imageload = ImageLoader.getInstance();
	protected RelativeLayout loading_view;
	
	/**
	 * The three slot fields must already be bound, because displayImage targets them directly.
	 */
	@Override
	public void initData() {
		super.initData();
		// 默认占位图片
		imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic1);
		imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic2);
		imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic3);
		
		startGetLocation();
	}
	
	@Override
	public void initView() {
		super.initView();
		// The layout has to be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_new_stock_in);
		initActionBar(getResources().getString(R.string.new_sku_stock_in));
		
		ll_goods_name = (LinearLayout) this.findViewById(R.id.ll_goods_name);
		ll_stock_in_count = (LinearLayout) this.findViewById(R.id.ll_stock_in_count);
		ll_sku_location = (LinearLayout) this.findViewById(R.id.ll_sku_location);
		ll_lib_site_label_title = (LinearLayout) this.findViewById(R.id.ll_lib_site_label_title);
		ll_goods_label_title = (LinearLayout) this.findViewById(R.id.ll_goods_label_title);
		ll_reference_price = (LinearLayout) this.findViewById(R.id.ll_reference_price);
		ll_remark_information = (LinearLayout) this.findViewById(R.id.ll_remark_information);
		ll_sku_barcode = (LinearLayout) this.findViewById(R.id.ll_sku_barcode);
		layout_stockin = (LinearLayout) this.findViewById(R.id.layout_stockin);
		loading_view = (RelativeLayout) this.findViewById(R.id.loading_view);
		
		ll_lib_site_label_show = (FlowLayout) this.findViewById(R.id.ll_lib_site_label_show);
		ll_goods_label = (FlowLayout) this.findViewById(R.id.ll_goods_label);
		
		textViewShowSkuName = (TextView) this.findViewById(R.id.textViewShowSkuName);//名称
		textViewShowSkuCount = (TextView) this.findViewById(R.id.textViewShowSkuCount);//件数
		textViewShowSkuLocation = (TextView) this.findViewById(R.id.textViewShowSkuLocation);//位置
		textViewShowSalePrice = (TextView) this.findViewById(R.id.textViewShowSalePrice);//出售价
		textViewShowRemark = (TextView) this.findViewById(R.id.textViewShowRemark);//备注
		textViewShowBarcode = (TextView) this.findViewById(R.id.textViewShowBarcode);//条码
		
		ivSkuPic1 = (ImageView) this.findViewById(R.id.iv_sku_pic1);
		ivSkuPic2 = (ImageView) this.findViewById(R.id.iv_sku_pic2);
		ivSkuPic3 = (ImageView) this.findViewById(R.id.iv_sku_pic3);

		// Every clickable region uses this activity as its listener, and onClick tells them apart
		// by view id.
		ll_goods_name.setOnClickListener(this);
		ll_stock_in_count.setOnClickListener(this);
		ll_sku_location.setOnClickListener(this);
		ll_lib_site_label_title.setOnClickListener(this);
		ll_goods_label_title.setOnClickListener(this);
		ll_reference_price.setOnClickListener(this);
		ll_remark_information.setOnClickListener(this);
		ll_sku_barcode.setOnClickListener(this);
		layout_stockin.setOnClickListener(this);
		ivSkuPic1.setOnClickListener(this);
		ivSkuPic2.setOnClickListener(this);
		ivSkuPic3.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK, so a cancelled picker leaves the current field or
		// list unchanged.
		switch(requestCode) {
		case SCAN_REQUEST_CODE:
			if(resultCode == RESULT_OK) {
				String result = data.getStringExtra("return_data");
				showToast("Result:"+result);
				textViewShowBarcode.setText(result);
			}
			break;
		case REQUEST_IMAGE:
		    if(resultCode == RESULT_OK){
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size()>0) {
                	imagesFiles.add(mSelectPath.get(0));
                	ivLoadImage();//加载图片
				}
                // Shows the current number of held images after each pick.
                Toast.makeText(getApplicationContext(), String.valueOf(imagesFiles.size()), Toast.LENGTH_SHORT).show();
            }
			break;
		case GET_SKU_TAGS:
			if(resultCode == RESULT_OK) {
				String backData = data.getStringExtra("return_data");
				// The picker returns a JSON array that Gson parses into a List<ITag>, which
				// replaces the earlier selection rather than adding to it.
				selectTagsList = EKBApplication.getInstance().getGson()
						.fromJson(backData, new TypeToken<List<ITag>>() {}.getType());
				prepareTags(ll_goods_label, selectTagsList);
			}
			break;
		case GET_BIN_TAGS:
			if(resultCode == RESULT_OK) {
				String backData = data.getStringExtra("return_data");
				selectBinsList = EKBApplication.getInstance().getGson()
						.fromJson(backData, new TypeToken<List<ITag>>() {}.getType());
				prepareTags(ll_lib_site_label_show, selectBinsList);
			}
			break;
		}
	}
	
	/**
	 * 预备好labels进行展示
	 * @param tagsList
	 */
	private void prepareTags(FlowLayout flowLayout, List<ITag> tagsList) {
		// Cleared first so that a repeat pick does not stack labels from the earlier selection.
		flowLayout.removeAllViews();
		for (int i = 0; i < tagsList.size(); i++) {
			TextView label = new TextView(this);
			label.setBackgroundResource(R.drawable.flag_03);
			label.setTextColor(Color.WHITE);
			label.setText(tagsList.get(i).getName());
			flowLayout.addView(label);
		}
	}
	
	/**
	 * Slot index recorded on a tap and read later by the delete dialog's confirm handler.
	 */
	int iv_position;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All click handling is skipped whenever isFastDoubleAction returns true.
		if(!isFastDoubleAction()){
			
		switch (v.getId()) {
		
		case R.id.ll_goods_name://商品名称
			showTextScanDialog(getResources().getString(R.string.sku_description),textViewShowSkuName);
			break;
		case R.id.ll_stock_in_count://件数
			showTextScanDialog(getResources().getString(R.string.sku_stock_in_count),textViewShowSkuCount);
			break;
		case R.id.ll_sku_location://位置
			showTextScanDialog(getResources().getString(R.string.sku_location),textViewShowSkuLocation);
			break;
		case R.id.iv_sku_pic1://图片1
			// Only the slot right after the last image opens the picker, and filled slots ask to
			// delete. For example, with one image held, tapping slot 1 asks to delete, slot 2
			// opens the picker and slot 3 does nothing.
			iv_position = 0;
			if(imagesFiles.size() < 1)
				requestImage();
			else {
				showDeleteComfirmDialog();
			}
			break;
		case R.id.iv_sku_pic2://图片2
			iv_position = 1;
			if(imagesFiles.size() == 1)
				requestImage();
			else if(imagesFiles.size() > 1)
				showDeleteComfirmDialog();
			break;
		case R.id.iv_sku_pic3://图片3
			iv_position = 2;
			if(imagesFiles.size() == 2)
				requestImage();
			else if(imagesFiles.size() > 2)
				showDeleteComfirmDialog();
			break;
		case R.id.ll_lib_site_label_title://库位
			startActivityForResult(new Intent(this, StockPositonSelectActivity.class), GET_BIN_TAGS);
			break;
		case R.id.ll_sku_barcode://条码
			startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_REQUEST_CODE);
			break;
		case R.id.ll_goods_label_title://商品分类
			startActivityForResult(new Intent(this, SkuTagsSelectActivity.class), GET_SKU_TAGS);
			break;
		case R.id.ll_reference_price://参考价
			showTextScanDialog(getResources().getString(R.string.reference_sales_price),textViewShowSalePrice);
			break;
		case R.id.ll_remark_information://备注
			showTextScanDialog(getResources().getString(R.string.remark_content),textViewShowRemark);
			break;
		case R.id.layout_stockin://提交
			
			// The name must have produced a skuPrefix and the count must be non-empty; the other
			// fields may be blank.
			if(null == skuPrefix || TextUtils.isEmpty(textViewShowSkuCount.getText().toString())){
				showToast(getResources().getString(R.string.new_stockin_para_less));
				return;
			}
			
			//读取图片（重新提交时不保留上次的图片）
			base64s.clear();
			if(imagesFiles.size() > 0)
				getImgsByte();
			
			//合并标签（另建列表，重新提交时不重复加入库位标签）
			List<ITag> tags = new LinkedList<ITag>(selectTagsList);
			tags.addAll(selectBinsList);
			
			//提交请求
			try {
				// A non-numeric reference price such as "12a" also makes new BigDecimal throw
				// NumberFormatException, and that is caught here the same way as a bad count.
				commitNewProductRequest(
						skuPrefix.getSkuPrefixId(),
						textViewShowSalePrice.getText().toString(),
						textViewShowRemark.getText().toString(),
						textViewShowBarcode.getText().toString(),
						textViewShowSkuLocation.getText().toString(),
						tags,
						textViewShowSkuCount.getText().toString(),
						base64s
						);
			} catch (NumberFormatException e) {
				showToast(getResources().getString(R.string.new_stockin_para_less));
			}
			break;
		}
		}
	}
	
	/*** 删除确认弹窗 */
	private void showDeleteComfirmDialog() {
		// The dialog is built once, and its confirm handler reads iv_position when confirm is
		// pressed, so a reused dialog deletes whichever slot was tapped last. For example, with
		// three images, confirming on slot 2 removes index 1, and the redraw moves the old third
		// image into slot 2.
		if(comfirmDialg == null) {
			comfirmDialg = new ComfirmDialog(this, getResources().getString(R.string.delete_prompt));
			comfirmDialg.show();
			comfirmDialg.setClicklistener(new ComfirmDialog.ClickListenerInterface() {
				
				@Override
				public void cancel() {
					comfirmDialg.dismiss();
				}
				
				@Override
				public void comfirm() {
					imagesFiles.remove(iv_position);
					ivLoadImage();//加载图片
					comfirmDialg.dismiss();
				}
			});
		} else {
			comfirmDialg.show();
		}
	}
	
	/*** 显示输入窗口 */
	private void showTextScanDialog(String title, final TextView textViewTemp){
		// The target view is kept in a field because the dialog and its listener are reused, and
		// confirm reads whichever view was set by the latest call.
		this.textViewTemp = textViewTemp;
		if(textScanDialog == null) {//临时创建窗口
			textScanDialog = new TextScanDialog(this,title);
			textScanDialog.show();
			textScanDialog.setClicklistener(new TextScanDialog.ClickListenerInterface() {
				
				@Override
				public void cancel() {
					textScanDialog.dismiss();
				}
				
				@Override
				public void comfirm() {
					
					// Any field but the name takes the typed text directly. The name is shown only
					// after the prefix check or create callback succeeds.
					if(NewSkuStockInActivity.this.textViewTemp.getId() != textViewShowSkuName.getId())
						NewSkuStockInActivity.this.textViewTemp.setText(textScanDialog.getEditTextScan().getText().toString());
					else {//验证名称，检查prefix_name名称
						//先检查prefix_name
						checkPrefix(textScanDialog.getEditTextScan().getText().toString());
					}
					
					textScanDialog.dismiss();
				}
			});
		} else {//使用已经存在的窗口
			// A reused dialog gets this call's title and input focus each time it is shown again.
			textScanDialog.show();
			textScanDialog.getTvTitle().setText(title);
			textScanDialog.getFocus(textScanDialog.getEditTextScan());
		}
	}
	
	@Override
	public void onFinishOver() {
		// Drops references to views, lists, dialogs and the image loader once the activity is
		// finishing.
		super.onFinishOver();
		loading_view = null;
		ll_goods_name = null;
		ll_stock_in_count = null;
		ll_sku_location = null;
		ll_lib_site_label_title = null;
		ll_goods_label_title = null;
		ll_reference_price = null;
		ll_remark_information = null;
		ll_sku_barcode = null;
		ll_lib_site_label_show = null;
		ll_goods_label = null;
		textViewTemp = null;
		textViewShowSkuName = null;
		textViewShowSkuCount = null;
		textViewShowSkuLocation = null;
		textViewShowSalePrice = null;
		textViewShowRemark = null;
		textViewShowBarcode = null;
		ivSkuPic1 = null;
		ivSkuPic2 = null;
		ivSkuPic3 = null;
		if(mSelectPath != null) {
			mSelectPath.clear();
			mSelectPath = null;
		}
		if(selectTagsList != null) {
			selectTagsList.clear();
			selectTagsList = null;
		}
		if(selectBinsList != null) {
			selectBinsList.clear();
			selectBinsList = null;
		}
		comfirmDialg = null;
		if(imagesFiles != null) {
			imagesFiles.clear();
			imagesFiles = null;
		}
		textScanDialog = null;
		imageload = null;
		// 关闭时停止定位，之后不再回调
		mLocationClient.c();
		mLocationClient = null;
		mMyLocationListener = null;
	}
	
	/** 跳入多图选择 */
	void requestImage(){
		Intent intent = new Intent(NewSkuStockInActivity.this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// max select image amount
		intent.putExtra("max_select_count", 9);
		// select mode
		intent.putExtra("select_count_mode", 0);
		// The selection comes back in onActivityResult under REQUEST_IMAGE.
		startActivityForResult(intent, REQUEST_IMAGE);
	}
	
	/**
	 * Redraws all three slots from imagesFiles: slot i shows the file at index i if one exists and
	 * the placeholder drawable otherwise. For example, with two paths, slots 1 and 2 show the
	 * files and slot 3 shows the placeholder.
	 */
	final void ivLoadImage(){
		if(imagesFiles.size() > 0)
			imageload.displayImage("file://"+imagesFiles.get(0), ivSkuPic1);
		else
			imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic1);
		if(imagesFiles.size() > 1)
			imageload.displayImage("file://"+imagesFiles.get(1), ivSkuPic2);
		else
			imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic2);
		if(imagesFiles.size() > 2)
			imageload.displayImage("file://"+imagesFiles.get(2), ivSkuPic3);
		else
			imageload.displayImage("drawable://" + R.drawable.photographing_bg, ivSkuPic3);
	}
	
	/***
	 * 开始定位
	 */
	private void startGetLocation(){
		// The client is built on the application context, given the option object, then the
		// listener is registered before mLocationClient.b() is called. onFinishOver later calls
		// c() on this same instance.
		mLocationClient = new k(getApplicationContext());
		o option = new o();
		option.a(q.Hight_Accuracy);// 设置定位模式
		option.a("gcj02");// 坐标类型 gcj02
		option.a(5000);// 设置发起定位请求的间隔时间为5000ms
		option.a(true);// 返回的定位结果包含地址信息
		option.b("all");
		mLocationClient.a(option);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.b(mMyLocationListener);
		mLocationClient.b();
	}
	
	/*****
	 * 获取客户端当前的实时定位，当从定位SDK接收到定位信息后，通过该函数回调给开发者；
	 * 该方法调用之后，用户端的定位自动停止。
	 */
	 public class MyLocationListener implements d{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 关闭自动定位
			mLocationClient.c();
			textViewShowSkuLocation.setText(location.h()+location.i());
		}
	}
	 
	 /**
	  * Encodes each held path in slot order with a 200 by 200 size passed to BitmapUtils. It
	  * appends to base64s and never clears it, so the caller has to clear the list first.
	  */
	 public void getImgsByte(){
		 if(imagesFiles != null && imagesFiles.size() > 0){
			for(String filePath : imagesFiles){
				//Base64文件流
				String base64Code = BitmapUtils.getBase64FromFile(filePath, upload_img_width, upload_img_hieght, null);
				base64s.add(base64Code);
			}
		 }
	 }
	 
	 /** 检查名称是否存在  */
	 final void checkPrefix(String name){
		// Shows the loading view, then queries prefixes by name with TYPE_SKUYES. The callback
		// decides whether to adopt or create a prefix.
		showLoading(loading_view);
		PrefixlistRequest prefixlistRequest = new PrefixlistRequest();
		prefixlistRequest.setName(name);
		prefixlistRequest.setType(PrefixlistRequest.TYPE_SKUYES);
		new RequestTask(prefixlistRequest.code(), prefixlistRequest, buildCheckNewPrefixReq()).execute();
	}
	
	/*****
	 * 检查依照名称是否有prefix
	 *
	 */
	private ResponseCallback buildCheckNewPrefixReq(){
		// The callback has three outcomes. With no prefix list it creates one. If the first
		// returned prefix already has SKUs, it shows a toast and leaves skuPrefix unchanged.
		// Otherwise it adopts that prefix and shows its name. Only the first prefix in the list is
		// examined.
		return new ResponseCallback() {
			
			@Override
			public String returnResult(String response) {
				// The loading view is hidden before parsing, so it also goes away when the
				// response is empty or unusable.
				dismissLoading(loading_view);
				PrefixlistResponse presonseObj = EKBApplication.getInstance().getGson()
						.fromJson(response, PrefixlistResponse.class);
				if (response == null || response.equals("") || presonseObj == null) {
					return null;
				}
				
				if (presonseObj.getSuccess()) {
					if(presonseObj.getSkuPrefixs() == null) {
						// 名称不存在，新增prefix
						addNewPrefix(textScanDialog.getEditTextScan().getText().toString());
					} else {
						ISkuPrefix skuPrefix2 = presonseObj.getSkuPrefixs().get(0);
						if(skuPrefix2.getSkus().size() > 0) {//名称存在并且被使用了
							showToast(getResources().getString(R.string.perfix_has_already_skus));
						} else {
							skuPrefix = skuPrefix2;
							textViewShowSkuName.setText(skuPrefix.getName());
						}
					}
				} else {
					if (presonseObj != null) {
						showToast(presonseObj.getMessage());
					}
				}
				
				return null;
			}
		};
	}
	
	/** 增加新的prefix 带入名称 */
	 final void addNewPrefix(String name){
		// Sends a prefix that carries only the name; its callback stores the prefix the server
		// returns.
		showLoading(loading_view);
		PrefixsaveRequest prefixsaveRequest = new PrefixsaveRequest();
		ISkuPrefix skuPrefix = new ISkuPrefix();
		skuPrefix.setName(name);
		prefixsaveRequest.setSkuPrefix(skuPrefix);
		new RequestTask(prefixsaveRequest.code(), prefixsaveRequest, buildAddNewPrefixReq()).execute();
	}
	 
	 /*****
		 * 对应名称增加前缀
		 */
		private ResponseCallback buildAddNewPrefixReq(){
			return new ResponseCallback() {
				
				@Override
				public String returnResult(String response) {
					dismissLoading(loading_view);
					PrefixsaveResponse presonseObj = EKBApplication.getInstance().getGson()
							.fromJson(response, PrefixsaveResponse.class);
					if (response == null || response.equals("") || presonseObj == null) {
						return null;
					}
					
					if (presonseObj.getSuccess()) {
						// The stored prefix comes from the server response, so its id is the one
						// that submit sends.
						skuPrefix = presonseObj.getSkuPrefix();//设置名称
	        			textViewShowSkuName.setText(skuPrefix.getName());
					} else {
						if (presonseObj != null) {
							showToast(presonseObj.getMessage());
						}
					}
					
					return null;
				}
			};
		}
		
		/**
		 * Builds the ISku from raw field text. A blank price leaves the sale price unset, while
		 * "19.90" becomes BigDecimal 19.90 with no rounding.
		 */
		private void commitNewProductRequest(int skuPrefixId, String salePrice, String remark, String barCode,
				String defaultLocation, List<ITag> tags, String quantity, List<String> base64s){
			SaveRequest saveRequest = new SaveRequest();
			ISku sku = new ISku();
			sku.setSkuPrefixId(skuPrefixId);
			if(salePrice != null && !salePrice.equals(""))
                sku.setSalePrice(new BigDecimal(salePrice));
			sku.setRemark(remark);
			sku.setBarCode(barCode);
			sku.setDefaultLocation(defaultLocation);
			sku.setTags(tags);
			// The count must parse as an int. The empty case is rejected before this call, and any
			// other non-numeric text makes parseInt throw, which the submit click turns into a toast.
			sku.setQuantity(Integer.parseInt(quantity));
			sku.setImgBase64s(base64s);
			saveRequest.setSku(sku);
			
			// The loading view is shown only after the SKU is built, so a parse exception above
			// leaves no spinner showing.
			showLoading(loading_view);
			new RequestTask(saveRequest.code(), saveRequest, buildCommitProductReq()).execute();
		}
		
		/**
		 * 提交入库请求
		 */
		private ResponseCallback buildCommitProductReq(){
			// On success, the quantity and skuId echoed in the save response go to
			// addProductRequest, so the stock added is the server's value and not the text
			// field's.
			return new ResponseCallback() {
				
				@Override
				public String returnResult(String response) {
					dismissLoading(loading_view);
					SaveResponse commitNewProResponse = EKBApplication.getInstance().getGson()
							.fromJson(response, SaveResponse.class);
					if (response == null || response.equals("") || commitNewProResponse == null) {
						return null;
					}
					
					if (commitNewProResponse.getSuccess()) {
						//入库增加库存
						addProductRequest(commitNewProResponse.getSku().getQuantity(), commitNewProResponse.getSku().getSkuId());
					} else {
					      if (commitNewProResponse != null) {
					        Toast.makeText(EKBApplication.getInstance(), commitNewProResponse.getMessage(), Toast.LENGTH_SHORT).show();
					      }
					}
					
					return null;
				}
			};
		}
	
	
	/** 增加库存 回调 */
	private ResponseCallback buildAddProductReq(){
	      // This is the last link of the submit chain: on success it shows the stock-in toast and
	      // calls blackToActivity, and otherwise it shows the server's message.
	      return new ResponseCallback() {
	        @Override
	        public String returnResult(String response) {
	          dismissLoading(loading_view);
	          AddResponse addResponse = EKBApplication.getInstance().getGson()
	              .fromJson(response, AddResponse.class);
	          if (response == null || response.equals("") || addResponse == null) {
	            if (addResponse != null) {
	              Toast.makeText(EKBApplication.getInstance(), addResponse.getMessage(), Toast.LENGTH_SHORT).show();
	            }
	            return null; 
	          }

	          if (addResponse.getSuccess()) {
	            showToast(getResources().getString(R.string.stockin_success));
	            blackToActivity();
	          } else {
	            Toast.makeText(EKBApplication.getInstance(), addResponse.getMessage(), Toast.LENGTH_SHORT).show();
	          }
	          return null;
	        }
	      };
	}
	
	/** 增加库存  */
	final void addProductRequest(int quantity, int matchSkuId){
	      // The sku id and quantity both come from the save response.
	      AddRequest addRequest = new AddRequest();
	      addRequest.setSkuId(matchSkuId);
	      addRequest.setType((short) 10);
	      addRequest.setQuantity(quantity);

	      showLoading(loading_view);
	      new RequestTask(addRequest.code(), addRequest, buildAddProductReq()).execute();
	}
}
