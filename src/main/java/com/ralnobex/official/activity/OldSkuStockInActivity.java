/*
 * Lets the user pick an existing SKU, either by scanning a code or by choosing it from a search
 * screen, shows its details, and then sends a stock-in for a typed quantity. A scan result goes
 * through skuQueryRequest, whose callback keeps only the first SKU returned. A search result
 * arrives as JSON and is parsed directly. Both paths store the SKU in iSku and render it with
 * insertData. The count and price rows share one TextScanDialog that writes into the row tapped
 * last. Tapping the stock-in row sends addProductRequest with the count and iSku's id.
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

import com.nostra13.universalimageloader.core.ImageLoader;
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

import java.util.List;

/**
 * 老商品入库
 *
 */
public class OldSkuStockInActivity extends EKBBaseActivity{
	/**
	 * Request codes that onActivityResult uses to tell the scanner's result from the SKU search
	 * result, so the two values must stay distinct.
	 */
	private final int SCAN_REQUEST_CODE = 10002;
	private final int GET_SKU_INFO = 10001;//查询商品
	protected RelativeLayout loading_view;
	private Button button_scan_qcode;
	private ImageView ivSkuPic1, ivSkuPic2, ivSkuPic3;
	/**
	 * Target of the dialog's confirm action; showTextScanDialog reassigns it on every call so the
	 * one shared listener writes into the row tapped most recently.
	 */
	TextView textViewTemp;
	private TextView textViewShowSkuName, textViewShowSkuCount, textViewShowSkuLocation, textViewShowSalePrice, textViewShowRemark, textViewShowBarcode;
	private LinearLayout ll_stock_in_count, ll_reference_price, ll_goods_name, layout_stockin;
	private FlowLayout ll_lib_site_label_show, ll_goods_label;
	/**
	 * SKU currently on screen; it stays null until a scan or a search fills it, and while it is
	 * null the stock-in click does nothing.
	 */
	ISku iSku = null;
	ImageLoader imageloader = ImageLoader.getInstance();
	/**
	 * Created lazily on the first count or price tap and reused for every later tap.
	 */
	TextScanDialog textScanDialog = null;
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_new_stock_in);
		// The returned button gets this activity as its click listener below, so its clicks arrive
		// in onClick.
		button_scan_qcode = initActionBarWithScan(getResources().getString(R.string.old_sku_stock_in), R.layout.actionbar_with_scan_qcode);
		this.ivSkuPic1 = (ImageView)findViewById(R.id.iv_sku_pic1);
		this.ivSkuPic2 = (ImageView)findViewById(R.id.iv_sku_pic2);
		this.ivSkuPic3 = (ImageView)findViewById(R.id.iv_sku_pic3);
		this.textViewShowSkuName = (TextView)findViewById(R.id.textViewShowSkuName);
		this.textViewShowSkuCount = (TextView)findViewById(R.id.textViewShowSkuCount);
		this.textViewShowSkuLocation = (TextView)findViewById(R.id.textViewShowSkuLocation);
		this.textViewShowSalePrice = (TextView)findViewById(R.id.textViewShowSalePrice);
		this.textViewShowRemark = (TextView)findViewById(R.id.textViewShowRemark);
		this.textViewShowBarcode = (TextView)findViewById(R.id.textViewShowBarcode);
		this.ll_lib_site_label_show = (FlowLayout)findViewById(R.id.ll_lib_site_label_show);
		this.ll_goods_label = (FlowLayout)findViewById(R.id.ll_goods_label);
		this.layout_stockin = (LinearLayout)findViewById(R.id.layout_stockin);
		this.ll_stock_in_count = (LinearLayout)findViewById(R.id.ll_stock_in_count);
		this.ll_goods_name = (LinearLayout)findViewById(R.id.ll_goods_name);
		this.ll_reference_price = (LinearLayout)findViewById(R.id.ll_reference_price);
		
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
		switch(requestCode) {
		case SCAN_REQUEST_CODE:
			if(resultCode == RESULT_OK && data != null){
				String scan_result = data.getStringExtra("return_data");
				// Asks for one result on page 0 with the scanned text as keywords; the callback
				// uses only the first SKU of the reply anyway.
				skuQueryRequest(scan_result, 1, 0);
			}
			break;
		case GET_SKU_INFO:
			if(resultCode == RESULT_OK && data != null){
				String transfer_parameters = data.getStringExtra("return_data");
				// The search screen returns the chosen SKU serialized as JSON, so no server query
				// is made on this path.
				iSku = null;
				iSku = EKBApplication.getInstance().getGson().fromJson(transfer_parameters, ISku.class);
                insertData(iSku);
			}
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(isFastDoubleAction())return;
		switch(v.getId()) {
		case R.id.buttonRightAction:
			startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_REQUEST_CODE);
			break;
		case R.id.ll_goods_name:
			startActivityForResult(new Intent(this, SkuListSearchActivity.class),GET_SKU_INFO);
			break;
		case R.id.ll_stock_in_count:
			showTextScanDialog(getResources().getString(R.string.sku_stock_in_count), textViewShowSkuCount);
			break;
		case R.id.ll_reference_price:
			showTextScanDialog(getResources().getString(R.string.reference_sales_price), textViewShowSalePrice);
			break;
		case R.id.layout_stockin:
			// An empty count or a missing SKU is ignored silently. Because insertData writes "0",
			// the count is only empty if the dialog confirmed empty text. For example, "12" sends
			// quantity 12.
			if(null == iSku || textViewShowSkuCount.getText().toString().equals("")) {
				
			} else {
				
				// The count text must parse as a plain decimal integer, because it goes through
				// Integer.parseInt; any other text only shows a toast.
				try {
					addProductRequest(Integer.parseInt(textViewShowSkuCount.getText().toString()), iSku.getSkuId());
				} catch (NumberFormatException e) {
					showToast(getResources().getString(R.string.new_stockin_para_less));
				}
			}
			break;
		}
	}
	
	
	/**
	 * Shows the loading view and sends the query asynchronously; the result is handled in the
	 * callback from buildSkuQueryReq.
	 */
	private void skuQueryRequest(String barCode, int limit, int page) {
		QueryRequest queryRequest = new QueryRequest();
		queryRequest.setKeywords(barCode);
		queryRequest.setLimit(limit);
		queryRequest.setPage(page);
		showLoading(this.loading_view);
		new RequestTask(queryRequest.code(), queryRequest, buildSkuQueryReq()).execute();
	}
	
	/**
	 * The callback dismisses the loading view first, then parses the reply. On success with a
	 * non-empty list, it renders the first SKU and shows the success toast. A failed query shows
	 * the fail toast.
	 */
	private ResponseCallback buildSkuQueryReq(){
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				QueryResponse queryResponse = EKBApplication.getInstance().getGson().fromJson(response, QueryResponse.class);
				if(response!=null&&!response.equals("")&&queryResponse!=null){
					if(queryResponse.getSuccess()){
						if(queryResponse.getSkus() != null){
							// A successful query that finds no SKU leaves the screen unchanged and
							// shows no toast.
							if(queryResponse.getSkus().size() > 0) {
								iSku = null;
								iSku = queryResponse.getSkus().get(0);
								insertData(iSku);
								showToast(getResources().getString(R.string.scan_search_success));
							}
						} 
					} else {
						showToast(getResources().getString(R.string.scan_search_fail));
					}
				}else{
					if(queryResponse!=null){
						Toast.makeText(EKBApplication.getInstance(), queryResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				return null;
			}
		};
	}
	
	/**
	 * 加载数据
	 */
	final void insertData(ISku iSku) {
		// Overwrites every detail field from the given SKU. It resets the count to "0" so that a
		// quantity typed for a previous SKU is not sent for this one.
		textViewShowSkuName.setText(iSku.getSkuCode());
		textViewShowSkuCount.setText("0");
		textViewShowSkuLocation.setText(iSku.getDefaultLocation());
		// A null sale price shows empty text instead of the word "null" that string concatenation
		// would produce.
		if(iSku.getSalePrice() != null) {
			textViewShowSalePrice.setText(iSku.getSalePrice()+"");
		} else {
			textViewShowSalePrice.setText("");
		}
		
		textViewShowRemark.setText(iSku.getRemark());

		textViewShowBarcode.setText(iSku.getBarCode());
		
		// The first image is loaded only when its URL is non-empty. The second and third load
		// whenever they exist. A slot without an image is cleared, so no earlier SKU's image stays.
		if(iSku.getImgUrls() != null && iSku.getImgUrls().length>0 && !iSku.getImgUrls()[0].equals("")){
			imageloader.displayImage(iSku.getImgUrls()[0], ivSkuPic1, EKBApplication.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic1, EKBApplication.getInstance().getOptions());
		}
		
		if(iSku.getImgUrls() != null && iSku.getImgUrls().length>1){
			imageloader.displayImage(iSku.getImgUrls()[1], ivSkuPic2, EKBApplication.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic2, EKBApplication.getInstance().getOptions());
		}
		
		if(iSku.getImgUrls() != null && iSku.getImgUrls().length>2){
			imageloader.displayImage(iSku.getImgUrls()[2], ivSkuPic3, EKBApplication.getInstance().getOptions());
		} else {
			imageloader.displayImage(null, ivSkuPic3, EKBApplication.getInstance().getOptions());
		}
		
		// A SKU without tags clears the tags of the SKU shown before.
		if(iSku.getTags().size() > 0) {
			prepareTags(ll_goods_label, iSku.getTags());
		} else {
			ll_goods_label.removeAllViews();
		}
		
		if(iSku.getTags20().size() > 0) {
			prepareTags(ll_lib_site_label_show, iSku.getTags20());
		} else {
			ll_lib_site_label_show.removeAllViews();
		}
	}
	
	/**
	 * 初始化Tags
	 */
	private void prepareTags(FlowLayout flowLayout, List<ITag> tags) {
		// Clearing first makes each call replace the labels instead of appending to those of the
		// SKU shown before.
		flowLayout.removeAllViews();
		// Builds one white-text label with the flag background per tag, in list order.
		for (int i = 0; i < tags.size(); i++) {
			TextView textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.flag_03);
			textView.setTextColor(Color.WHITE);
			textView.setText(tags.get(i).getName());
			flowLayout.addView(textView);
		}
	}
	
	/**
	 * 扫码弹出输入法
	 */
	private void showTextScanDialog(String title, final TextView textView) {
		// Must be set before the dialog is shown, because the listener attached at creation reads
		// this field at confirm time and would otherwise write into the row tapped earlier.
		textViewTemp = textView;
		if(null == textScanDialog) {
			// On first creation the title goes to the constructor; later calls only update the
			// title view and refocus the input.
			textScanDialog = new TextScanDialog(this, title);
			textScanDialog.show();
			textScanDialog.setClicklistener(new TextScanDialog.ClickListenerInterface() {
				@Override
				public void comfirm()
                {
                	// Copies the typed text verbatim, so the count row can hold any text; it is
                	// parsed only when stock-in is tapped.
                	textViewTemp.setText(textScanDialog.getEditTextScan().getText().toString());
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
			textScanDialog.getFocus(textScanDialog.getEditTextScan());	//取得焦点并弹出系统键盘

		}
	}
	
	
	/**
	 * Builds the stock-in request with type 10 and the given quantity and SKU id, then sends it
	 * asynchronously.
	 */
	private void addProductRequest(int quantity, int skuId) {
		AddRequest addRequest=new AddRequest();
		addRequest.setSkuId(skuId);
		addRequest.setType((short)10);
		addRequest.setQuantity(quantity);
		showLoading(this.loading_view);
		new RequestTask(addRequest.code(), addRequest, buildAddProductReq()).execute();
	}
	
	/**
	 * On success the callback shows a toast and calls blackToActivity; on failure it shows the
	 * server's message.
	 */
	private ResponseCallback buildAddProductReq(){
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				AddResponse addResponse=EKBApplication.getInstance().getGson().fromJson(response, AddResponse.class);
				if(response!=null&&!response.equals("")&&addResponse!=null){
					if(addResponse.getSuccess()){
						showToast(getResources().getString(R.string.stockin_success));
						blackToActivity();
					} else {
						Toast.makeText(EKBApplication.getInstance(), addResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					if(addResponse!=null){
						Toast.makeText(EKBApplication.getInstance(), addResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				return null;
			}
		};
	}
	
	@Override
	public void onFinishOver() {
		// Drops the references to views, the current SKU, the image loader and the dialog once the
		// base class has finished.
		super.onFinishOver();
		loading_view=null;
		button_scan_qcode = null;
		this.ivSkuPic1 = null;
		this.ivSkuPic2 = null;
		this.ivSkuPic3 = null;
		textViewTemp = null;
		this.textViewShowSkuName = null;
		this.textViewShowSkuCount = null;
		this.textViewShowSkuLocation = null;
		this.textViewShowSalePrice = null;
		this.textViewShowRemark = null;
		this.textViewShowBarcode = null;
		this.ll_stock_in_count = null;
		this.ll_reference_price = null;
		this.ll_goods_name = null;
		this.layout_stockin = null;
		this.ll_lib_site_label_show = null;
		this.ll_goods_label = null;
		iSku = null;
		imageloader = null;
		textScanDialog = null;
	}
}
