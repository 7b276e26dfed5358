/*
 * Builds and submits a stock-out order from a list of SKUs, with an optional customer, freight and
 * remark. onClick opens the add-item screen for GET_SKU_INFO. onActivityResult then either sends a
 * code query whose callback appends the first match, or parses a returned SKU and appends it
 * directly. Each change to dataList is followed by notifyDataSetChanged and calculateCountAndCost,
 * which writes the count and total into text views; addSkuOututRequest later reads those text
 * views back as the order totals. onFinishOver releases views and nulls dataList, and the query
 * callback checks for that before handling a late reply.
 */
package com.ralnobex.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.http.object.entity.ICustomer;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.IStockout;
import com.ralnobex.official.http.object.entity.IStockoutDetail;
import com.ralnobex.official.http.object.entity.IUser;
import com.ralnobex.official.http.object.sku.QueryRequest;
import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.object.stockout.AddRequest;
import com.ralnobex.official.http.object.stockout.AddResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.StockoutSkuInfoTextScanDialog;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.ralnobex.official.widget.listview.NoScrollListView;
import com.example.yikubao.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 出库页面
 */
public class StockOutActivity extends EKBBaseActivity {

	/**
	 * Shared with the adapter as its backing list; each entry carries its own quantity and sale
	 * price, which the totals, row display and order details all read.
	 */
	LinkedList<ISku> dataList = new LinkedList<ISku>();
	private Button button_add_sku;
	protected RelativeLayout loading_view;
	private Button button_stock_out;
	/**
	 * Index of the row tapped last; the edit dialog's confirm writes quantity and price to this
	 * index, so it must be set before showEditDialog is called.
	 */
	int temp_position = -1;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private NoScrollListView listView;
	ListItemObjAdapter<ISku> adapter;
	/**
	 * Request codes that onActivityResult uses to tell the SKU picker result from the customer
	 * picker result.
	 */
	private final int GET_SKU_INFO = 10001;
	private final int GET_CUSTOMER_INFO = 10002;

	private ICustomer icustomer = null;
	private IUser iUser = null;

	private TextView tv_customer_name;
	private TextView tv_customer_phone;
	private TextView tv_customer_address;
	private TextView tv_customer_email;
	private EditText editTextFreight;
	private EditText editTextRemark;
	private TextView textViewSkuCount;
	private TextView textViewCostAll;

	/**
	 * Running totals rebuilt from scratch by calculateCountAndCost on every call, never updated
	 * incrementally.
	 */
	private float sku_all_cost;
	private int sku_count;
	private ScrollView scrollViewStockOut;
	private ISku tempISku;
	private LinearLayout layoutSelectCustom;
	private Button buttonClearCustomer;
	/**
	 * Created on the first edit and reused afterwards, so its confirm listener is attached only
	 * once.
	 */
	StockoutSkuInfoTextScanDialog stockoutSkuInfoTextScanDialog = null;

	class ViewHolder {
		public Button button_del;
		public ImageView img_stock_out;
		public TextView tv_sku_count;
		public TextView tv_sku_name;
		public TextView tv_sku_price;
	}

	private ListItem buildListItem() {
		return new ListItem() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				// A new row is inflated when there is no recycled view, or when the recycled view
				// is a bare ImageView, which would carry no ViewHolder tag.
				if (convertView == null || convertView instanceof ImageView) {
					convertView = getLayoutInflater().inflate(R.layout.item_stock_out, null);

					holder = new ViewHolder();
					holder.img_stock_out = (ImageView) convertView.findViewById(R.id.img_stock_out);
					holder.tv_sku_name = (TextView) convertView.findViewById(R.id.tv_sku_name);
					holder.tv_sku_count = (TextView) convertView.findViewById(R.id.tv_sku_count);

					holder.tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
					holder.button_del = (Button) convertView.findViewById(R.id.button_del);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Shows the first image URL when the array exists and its first entry is
				// non-empty; otherwise it shows the bundled cloth drawable.
				if (dataList.get(position).getImgUrls() != null && dataList.get(position).getImgUrls().length > 0
						&& !TextUtils.isEmpty(dataList.get(position).getImgUrls()[0]))
					imageLoader.displayImage(dataList.get(position).getImgUrls()[0], holder.img_stock_out, EKBApplication
							.getInstance().getOptions());
				else
					imageLoader.displayImage("drawable://" + R.drawable.cloth, holder.img_stock_out);

				holder.tv_sku_name.setText(dataList.get(position).getSkuCode());
				holder.tv_sku_count.setText(dataList.get(position).getQuantity() + "");
				holder.tv_sku_price.setText(dataList.get(position).getSalePrice() + "");
				// The listener is replaced on every bind, so it removes the position the row
				// currently shows, then refreshes the list and recomputes the totals.
				holder.button_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dataList.remove(position);
						adapter.notifyDataSetChanged();
						calculateCountAndCost();
					}
				});

				return convertView;
			}
		};
	}

	/**
	 * Fills an IStockout from the list, the form fields and the chosen customer, then sends it
	 * asynchronously; the reply is handled by buildSkuOutReq.
	 */
	private void addSkuOututRequest() {
		AddRequest addRequest = new AddRequest();

		IStockout istockout = new IStockout();
		istockout.setSkuCount(dataList.size());
		istockout.setCostPriceCount(new BigDecimal(0));
		istockout.setType((short) 20);

		istockout.setUserId(iUser.getUserId());
		// An empty freight field is sent as zero; any other text is parsed as a BigDecimal.
		if (!editTextFreight.getText().toString().equals(""))
			istockout.setShippingPrice(new BigDecimal(editTextFreight.getText().toString()));
		else
			istockout.setShippingPrice(new BigDecimal(0));

		if (!editTextRemark.getText().toString().equals(""))
			istockout.setMemo(editTextRemark.getText().toString());
		else
			istockout.setMemo("");
		// The totals come from the text that calculateCountAndCost displayed, for example "3" and
		// "24.0", so the order matches what the user saw.
		istockout.setQuantityCount(Integer.valueOf(textViewSkuCount.getText().toString()));
		istockout.setSalePriceCount(new BigDecimal(textViewCostAll.getText().toString()));
		// A customer is attached only when one was picked; the clear button resets icustomer to
		// null.
		if (icustomer != null) {
			istockout.setCustomer(icustomer);
			istockout.setCustomerId(icustomer.getCustomerId());
		}

		List<IStockoutDetail> istockoutDetails = new ArrayList<IStockoutDetail>();

		// One detail per list entry, copying that entry's SKU, quantity, sale price and id.
		for (int i = 0; i < dataList.size(); i++) {
			IStockoutDetail istockoutDetail = new IStockoutDetail();
			istockoutDetail.setSku(dataList.get(i));
			istockoutDetail.setQuantity(dataList.get(i).getQuantity());
			istockoutDetail.setSalePrice(dataList.get(i).getSalePrice());
			istockoutDetail.setSkuId(dataList.get(i).getSkuId());
			istockoutDetails.add(istockoutDetail);
		}
		istockout.setStockoutDetails(istockoutDetails);
		istockout.setUser(iUser);

		addRequest.setStockout(istockout);
		// The loading view stays up until the response callback dismisses it.
		showLoading(loading_view);
		RequestTask task = new RequestTask(addRequest.code(), addRequest, buildSkuOutReq());
		task.execute();
	}

	private ResponseCallback buildSkuOutReq() {
		return new ResponseCallback() {

			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				// Parses before checking the response; a null or empty response shows nothing. On
				// success it toasts and leaves through blackToActivity; otherwise it shows the
				// server message.
				AddResponse result = EKBApplication.getInstance().getGson().fromJson(response, AddResponse.class);
				if (response != null && !response.equals("") && result != null) {

					if (result.getSuccess()) {
						showToast(getResources().getString(R.string.stockout_success));
						blackToActivity();
					} else {
						if (result != null) {
							Toast.makeText(EKBApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return null;
			}
		};

	}

	private ResponseCallback buildSkuQueryReq() {
		return new ResponseCallback() {

			@Override
			public String returnResult(String response) {
				// dataList is null once onFinishOver has run, so a reply that arrives after that
				// is dropped before any view is touched.
				if (dataList == null)
					return null; // 页面已关闭，不再处理应答
				dismissLoading(loading_view);
				QueryResponse result = EKBApplication.getInstance().getGson().fromJson(response, QueryResponse.class);
				if (response != null && !response.equals("") && result != null) {

					if (result.getSuccess()) {
						if (result.getSkus() != null && result.getSkus().size() > 0) {
							// 扫描到数据，就直接放到dataList数据列表中
							result.getSkus().get(0).setQuantity(1);
							if (result.getSkus().get(0).getSalePrice() == null)
								result.getSkus().get(0).setSalePrice(new BigDecimal(0));
							dataList.add(result.getSkus().get(0));
							adapter.notifyDataSetChanged();
							showToast(getResources().getString(R.string.scan_search_success));
							calculateCountAndCost();
						} else {
							showToast(getResources().getString(R.string.scan_search_fail));
						}

					} else {
						Toast.makeText(EKBApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				return null;
			}
		};

	}

	/**
	 * Sums quantity and quantity times price over all entries in float. For example, entries (2,
	 * 10.5) and (1, 3) give a count of 3 and a total of 24.0, shown as "3" and "24.0". An empty
	 * list shows "0" and "0.0".
	 */
	final void calculateCountAndCost() {
		sku_count = 0;
		sku_all_cost = 0f;
		for (int i = 0; i < dataList.size(); i++) {
			sku_count = sku_count + dataList.get(i).getQuantity().intValue();
			sku_all_cost = sku_all_cost + dataList.get(i).getQuantity() * dataList.get(i).getSalePrice().floatValue();

		}
		textViewSkuCount.setText(String.valueOf(sku_count));
		textViewCostAll.setText(String.valueOf(sku_all_cost));
	}

	private void prepareCustomerInfo(String name, String phone, String address, String email) {
		tv_customer_name.setText(name);
		tv_customer_phone.setText(phone);
		tv_customer_address.setText(address);
		tv_customer_email.setText(email);
	}

	/**
	 * The first call creates the dialog with the given values and attaches the listener. Later
	 * calls reload the values into the same dialog and focus the quantity field. The freight field
	 * loses focus first.
	 */
	final void showEditDialog(String skuCount, String price) {
		editTextFreight.clearFocus();
		if (stockoutSkuInfoTextScanDialog == null) {
			stockoutSkuInfoTextScanDialog = new StockoutSkuInfoTextScanDialog(this, skuCount, price);
			stockoutSkuInfoTextScanDialog.show();

			stockoutSkuInfoTextScanDialog.setClicklistener(new StockoutSkuInfoTextScanDialog.ClickListenerInterface() {

				@Override
				public void cancel() {
					stockoutSkuInfoTextScanDialog.dismiss();
				}

				@Override
				public void comfirm() {
					// Both fields must be non-empty to update the row at temp_position; otherwise
					// an error toast is shown. The dialog is dismissed in either case.
					if (!TextUtils.isEmpty(stockoutSkuInfoTextScanDialog
							.getEditTextScan_sku_price().getText().toString())
							&& !TextUtils.isEmpty(stockoutSkuInfoTextScanDialog
									.getEditTextScan_sku_quantity().getText().toString())) {
						dataList.get(temp_position).setQuantity(
								Integer.parseInt(stockoutSkuInfoTextScanDialog
										.getEditTextScan_sku_quantity().getText().toString()));
						dataList.get(temp_position).setSalePrice(
								new BigDecimal(stockoutSkuInfoTextScanDialog
										.getEditTextScan_sku_price().getText().toString()));
						adapter.notifyDataSetChanged();
						calculateCountAndCost();
					} else {
						showToast(getResources().getString(R.string.edit_stockout_info_error));
					}

					stockoutSkuInfoTextScanDialog.dismiss();

				}
			});

		} else {
			stockoutSkuInfoTextScanDialog.initEditData(skuCount, price);
			stockoutSkuInfoTextScanDialog.show();
			stockoutSkuInfoTextScanDialog
					.getFocus(stockoutSkuInfoTextScanDialog
							.getEditTextScan_sku_quantity());
		}
	}

	/**
	 * Sends a keyword SKU query with the given limit and page; the scan path asks for one result
	 * on page 0.
	 */
	private void skuQueryRequest(String code, int limit, int page) {
		QueryRequest queryRequest = new QueryRequest();
		queryRequest.setKeywords(code);
		queryRequest.setLimit(limit);
		queryRequest.setPage(page);
		showLoading(loading_view);
		RequestTask task = new RequestTask(queryRequest.code(), queryRequest, buildSkuQueryReq());
		task.execute();
	}

	@Override
	public void initData() {
		super.initData();

		// Registers this activity as the click handler; this relies on initView having already
		// assigned these views and the adapter.
		button_add_sku.setOnClickListener(this);
		button_stock_out.setOnClickListener(this);
		layoutSelectCustom.setOnClickListener(this);
		buttonClearCustomer.setOnClickListener(this);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_stock_out);
		scrollViewStockOut = (ScrollView) this.findViewById(R.id.scrollViewStockOut);
		button_add_sku = initActionBarWithScan(getResources().getString(R.string.stock_out),
				R.layout.actionbar_with_scan_qcode);
		tv_customer_name = (TextView) this.findViewById(R.id.tv_customer_name);
		tv_customer_phone = (TextView) this.findViewById(R.id.tv_customer_phone);
		tv_customer_address = (TextView) this.findViewById(R.id.tv_customer_address);
		tv_customer_email = (TextView) this.findViewById(R.id.tv_customer_email);
		textViewSkuCount = (TextView) this.findViewById(R.id.textViewSkuCount);
		textViewCostAll = (TextView) this.findViewById(R.id.textViewCostAll);

		editTextFreight = (EditText) this.findViewById(R.id.editTextFreight);
		editTextRemark = (EditText) this.findViewById(R.id.editTextRemark);
		loading_view = (RelativeLayout) this.findViewById(R.id.loading_view);
		button_stock_out = (Button) this.findViewById(R.id.buttonStockoutAction);

		button_add_sku.setText(this.getResources().getString(R.string.scan));
		listView = (NoScrollListView) this.findViewById(R.id.listViewStockoutSku);
		layoutSelectCustom = (LinearLayout) this.findViewById(R.id.layoutSelectCustom);
		buttonClearCustomer = (Button) this.findViewById(R.id.buttonClearCustomer);
		// The adapter wraps the same dataList instance, so list changes appear once
		// notifyDataSetChanged is called.
		adapter = new ListItemObjAdapter<ISku>(this, dataList, buildListItem());
		listView.setDivider(null);
		listView.setAdapter(adapter);
		// Records the tapped index before opening the editor, which writes back to that index on
		// confirm.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				temp_position = position;
				showEditDialog(String.valueOf(dataList.get(position).getQuantity()),
						String.valueOf(dataList.get(position).getSalePrice()));
			}
		});
		// Loads the current user from the stored JSON; its id and object go into every order.
		iUser = EKBApplication.getInstance().getGson().fromJson(UserPrefs.getUser(EKBApplication.getInstance()), IUser.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case GET_SKU_INFO:

			// Result code 0 carries a code string to look up on the server; result code 1 carries
			// a full SKU as JSON, which is added with quantity 1 and a zero price if none is set.
			if (resultCode == 0 && data != null) {
				skuQueryRequest(data.getStringExtra("return_data"), 1, 0);
			} else if (resultCode == 1 && data != null) {
				String iskuString = data.getStringExtra("return_data");
				tempISku = EKBApplication.getInstance().getGson().fromJson(iskuString, ISku.class);
				tempISku.setQuantity(1);
				if (tempISku.getSalePrice() == null) {
					tempISku.setSalePrice(new BigDecimal(0));
				}
				dataList.add(tempISku);
				adapter.notifyDataSetChanged();
				calculateCountAndCost();
			}
			break;
		case GET_CUSTOMER_INFO:
			// A picked customer is parsed from JSON, kept for the order, and its name, phone,
			// address and email are shown.
			if (resultCode == Activity.RESULT_OK && data != null) {
				String iCustomerString = data.getStringExtra("return_data");
				icustomer = EKBApplication.getInstance().getGson().fromJson(iCustomerString, ICustomer.class);
				prepareCustomerInfo(icustomer.getName(), icustomer.getMobilephone(), icustomer.getAddress(),
						icustomer.getEmail());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Rapid repeat clicks are ignored after the base class has handled the click.
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {
		case R.id.buttonRightAction:
			Intent stockoutAddNewItemIntent = null;
			// The item picker opens only while the list holds fewer than six entries; otherwise
			// the limit message is shown.
			if (dataList.size() < 6) {
				stockoutAddNewItemIntent = new Intent(this, StockoutAddNewItemActivity.class);
				startActivityForResult(stockoutAddNewItemIntent, GET_SKU_INFO);
			} else {
				showToast(this.getResources().getString(R.string.stock_no_more_than_5));
			}
			break;
		case R.id.layoutSelectCustom:
			Intent customerSelectIntent = new Intent(this, CustomerSelectActivity.class);
			startActivityForResult(customerSelectIntent, GET_CUSTOMER_INFO);
			break;
		case R.id.buttonClearCustomer:
			// Blanks the displayed customer fields and drops the customer, so the next order is
			// sent without one.
			prepareCustomerInfo("", "", "", "");
			icustomer = null;
			break;
		case R.id.buttonStockoutAction:
			addSkuOututRequest();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("StockOutActivity", "onDestroy");
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		if (scrollViewStockOut != null) {
			scrollViewStockOut.removeAllViews();
			scrollViewStockOut = null;
		}
		loading_view = null;
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
			listView = null;
		}
		if (adapter != null) {
			adapter.destory();
			adapter = null;
		}
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		imageLoader = null;
		// These two buttons are used without a null check, so this runs only once, after initView
		// has set them.
		button_add_sku.setOnClickListener(null);
		button_stock_out.setOnClickListener(null);
		button_add_sku = null;
		button_stock_out = null;
		icustomer = null;
		tv_customer_name = null;
		tv_customer_phone = null;
		tv_customer_address = null;
		tv_customer_email = null;
		iUser = null;
		editTextFreight = null;
		editTextRemark = null;
		tempISku = null;
		stockoutSkuInfoTextScanDialog = null;
	}
}
