/*
 * Shows one stock-out order. initData parses the IStockout passed as JSON, fills the header
 * fields, computes profit and then requests the order's line items by stockout id. The callback
 * replaces stockoutDetailReals with the server's list, clears the table and inflates one row per
 * entry. setTableItem fills each row from the entry at the same index. initData writes into views
 * looked up in initView, so it depends on initView having run first.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.http.object.entity.IInventoryChange;
import com.ralnobex.official.http.object.entity.IStockout;
import com.ralnobex.official.http.object.stockout.InfoRequest;
import com.ralnobex.official.http.object.stockout.InfoResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.DecimalFormatter;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

import java.util.LinkedList;
import java.util.List;

public class OrderDetailActivity extends EKBBaseActivity {
	protected RelativeLayout loading_view;
	private TextView tv_order_orderno,tv_order_time,tv_order_name,tv_order_price,tv_order_profix,tv_order_num,tv_order_freeprice;
	private TextView tv_order_tel,tv_order_address,tv_order_email,tv_order_remark;
	private IStockout istockout;
	/**
	 * Starts empty and is replaced by the server's list; setTableItem reads it by index, so it
	 * must hold the new list before any row is built.
	 */
	List<IInventoryChange> stockoutDetailReals = new LinkedList<IInventoryChange>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	TableLayout table;

	
	/**
	 * Fills one inflated row from entry num: the first image, SKU code, quantity, formatted sale
	 * price and remark, each prefixed by its label string.
	 */
	final void setTableItem(View view,int num){
		ImageView imgView = (ImageView)view.findViewById(R.id.img_order_view);
		TextView tv_order_productcode = (TextView)view.findViewById(R.id.tv_order_productcode);
		TextView tv_order_productremark = (TextView)view.findViewById(R.id.tv_order_productremark);
		TextView tv_order_productprice = (TextView)view.findViewById(R.id.tv_order_productprice);
		TextView tv_order_productnum = (TextView)view.findViewById(R.id.tv_order_productnum);
		// Stays empty when the SKU has no image array or the array is empty; in that case only the
		// empty string reaches the loader.
		String imgurl ="";
		if(stockoutDetailReals.get(num).getSku().getImgUrls()!=null&&stockoutDetailReals.get(num).getSku().getImgUrls().length>0)
			imgurl = stockoutDetailReals.get(num).getSku().getImgUrls()[0];
		imageLoader.displayImage(imgurl, imgView,EKBApplication.getInstance().getOptions());
		tv_order_productcode.setText(getResources().getString(R.string.sku_name)+stockoutDetailReals.get(num).getSku().getSkuCode());
		tv_order_productnum.setText(getResources().getString(R.string.count_m)+stockoutDetailReals.get(num).getSku().getQuantity());
		tv_order_productprice.setText(getResources().getString(R.string.each_price)+DecimalFormatter.format2(stockoutDetailReals.get(num).getSku().getSalePrice()));
		tv_order_productremark.setText(getResources().getString(R.string.remark_m)+stockoutDetailReals.get(num).getSku().getRemark());
	}

	private void stockOutInfoRequest(){
		InfoRequest infoRequest=new InfoRequest();
		infoRequest.setStockoutId(istockout.getStockoutId());
		showLoading(loading_view);
		new RequestTask(infoRequest.code(), infoRequest, buildStockOutInfoReq()).execute();
	}
	
	private ResponseCallback buildStockOutInfoReq(){
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				// table is set to null only in onFinishOver, so this check is what stops a late
				// reply from touching released views.
				if(table==null)return null;//页面已关闭，不再处理应答
				dismissLoading(loading_view);
				InfoResponse infoResponse=EKBApplication.getInstance().getGson().fromJson(response, InfoResponse.class);
				if(response!=null&&!response.equals("")&&infoResponse!=null){
					if(infoResponse.getSuccess()){
						// Assumes a successful reply always carries a stockout with a detail list;
						// a null would fail in the loop below.
						stockoutDetailReals = infoResponse.getStockout().getStockoutDetailReals();
						table.removeAllViews();//先清除所有数据，防止数据重复
						for(int i=0;i<stockoutDetailReals.size();i++){
							// Each row is inflated without a parent and then added to the table,
							// in the server's order.
							View view=getLayoutInflater().inflate(R.layout.item_performance_lv, null);
							setTableItem(view,i);
							table.addView(view);
						}
					} else {
						if(infoResponse!=null){
							Toast.makeText(EKBApplication.getInstance(), infoResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return null;
			}
		};
	}
	
	@Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String data = intent.getStringExtra("transfer_parameters");
        // Every header line below dereferences istockout, so the extra must hold valid JSON for an
        // IStockout.
        istockout = EKBApplication.getInstance().getGson().fromJson(data, IStockout.class);
       
			tv_order_orderno.setText(istockout.getOutNo());
			tv_order_time.setText(istockout.getCreateTimeStr());
			// The total is formatted by DecimalFormatter.format2 and suffixed with the currency
			// character.
			tv_order_price.setText(DecimalFormatter.format2(istockout.getSalePriceCount())+"元");
			
		// Customer and email are optional; when they are absent, those views keep their layout
		// text.
		if(istockout.getCustomer()!=null){	
			tv_order_name.setText(getResources().getString(R.string.customer_name_s)+istockout.getCustomer().getName());
			tv_order_tel.setText(getResources().getString(R.string.customer_tel)+istockout.getCustomer().getMobilephone());
			tv_order_address.setText(getResources().getString(R.string.customer_address)+istockout.getCustomer().getAddress());
			if(istockout.getCustomer().getEmail()!=null){
				tv_order_email.setText(getResources().getString(R.string.customer_email)+istockout.getCustomer().getEmail());
			}
		}
		if(istockout.getMemo()!=null){
			tv_order_remark.setText(getResources().getString(R.string.remark_m)+istockout.getMemo());
		}
		tv_order_num.setText(getResources().getString(R.string.count_m)+istockout.getQuantityCount());
		
		// Profit is sale total minus cost total minus shipping, computed in float. For example,
		// 100 - 60 - 8 gives 32.0, which is shown unformatted as "32.0", unlike the other amounts.
		float profit =istockout.getSalePriceCount().floatValue()	-istockout.getCostPriceCount().floatValue()-istockout.getShippingPrice().floatValue();
		tv_order_profix.setText(getResources().getString(R.string.lirun)+profit);
		tv_order_freeprice.setText(getResources().getString(R.string.shipping_cost)+DecimalFormatter.format2(istockout.getShippingPrice()));
		// Sent after the header is filled, so the header shows even if the detail request fails.
		stockOutInfoRequest();
	   
	}
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_order_detail);
		initActionBar(getResources().getString(R.string.order_detail));
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		tv_order_orderno = (TextView) findViewById(R.id.tv_order_orderno);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_tel = (TextView) findViewById(R.id.tv_order_tel);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_email = (TextView) findViewById(R.id.tv_order_email);
		tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_profix = (TextView) findViewById(R.id.tv_order_profix);
		tv_order_freeprice = (TextView) findViewById(R.id.tv_order_freeprice);
		// Also serves as the liveness flag checked by the detail callback.
		table =(TableLayout) findViewById(R.id.tableLayoutSku);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(isFastDoubleAction())return;
		switch(v.getId()){
		case R.id.buttonRightAction:
			showToast("Edit");
			break;
		}
	}
	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view=null;
		tv_order_orderno = null;
		tv_order_time = null;
		tv_order_name = null;
		tv_order_price = null;
		tv_order_profix = null;
		tv_order_num = null;
		tv_order_freeprice = null;
		tv_order_tel = null;
		tv_order_address = null;
		tv_order_email = null;
		tv_order_remark = null;
		istockout = null;
		if(stockoutDetailReals != null){
			stockoutDetailReals.clear();
			stockoutDetailReals = null;
		}

		if(table != null){
			table.removeAllViews();
			table = null;
		}
		imageLoader = null;
	}
}
