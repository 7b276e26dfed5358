/*
 * Shows a paged list of stock items from the server, newest createTime first, with keyword search,
 * pull-down refresh and load-more on scroll. initView builds the list and sends the first page.
 * skuQueryFirstLoadRequest and skuQueryAddMoreRequest send the same kind of QueryRequest and
 * differ only in their callbacks: one replaces the shared dataList that backs the adapter, the
 * other appends to it. current_page, keyWords and refreshAction are shared by the click, refresh
 * and result handlers, so they must be set before a request goes out. onFinishOver nulls dataList,
 * and both callbacks check for that, so replies that arrive after the page closes are dropped.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.sku.QueryRequest;
import com.ralnobex.official.http.object.sku.QueryResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.DecimalFormatter;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.ralnobex.official.widget.listview.refresh.PullToRefreshBase;
import com.ralnobex.official.widget.listview.refresh.PullToRefreshListView;
import com.example.yikubao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 
 * Decription: 入库查询
 * 
 */
public class StockQueryActivity extends EKBBaseActivity {
	PullToRefreshListView mPullListView;
	protected RelativeLayout loading_view;
	LinkedList<ISku> dataList = new LinkedList<ISku>();
	ListItemObjAdapter<ISku> adapter;
	private ListView mListView;
	EditText editTextSearch;
	private Button buttonSearch;
	/**
	 * Format for the pull-to-refresh last-updated label: month-day plus 24-hour time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Request code for opening the detail page; onActivityResult reloads from page 0 for any
	 * result returned with it.
	 */
	private final int BACK_NEED_REFRESH = 10000;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set by pull-down refresh and by the detail-return path so the next successful first-page
	 * reply shows the refresh toast; that reply clears it again.
	 */
	boolean refreshAction = false;
	/**
	 * Page size sent with every query; a reply shorter than this marks the end of the data.
	 */
	int limit = 10;
	/**
	 * Zero-based page index; reset to 0 for first loads and incremented before each load-more.
	 */
	int current_page = 0;
	/**
	 * Keyword filter sent with every query; only the search button changes it, and an empty value
	 * sends no keyword at all.
	 */
	String keyWords = "";
	Gson gson;

	/**
	 * 通过时间戳来显示时间
	 * 
	 * @param time
	 * @return String
	 */
	private String formatDateTime(long time) {
		// A zero timestamp gives an empty label instead of a formatted epoch time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 设置最后更新显示时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 
	 * 入库查询第一次加载
	 * 
	 * @param limit
	 * @param page
	 * @param keywords
	 */
	final void skuQueryFirstLoadRequest(int limit, int page, String keywords) {
		// Sorts by createTime descending, adds keywords only when non-empty, shows the loading
		// view and runs a RequestTask whose reply goes to the replacing callback from
		// buildSkuQueryReq.
		QueryRequest request = new QueryRequest();
		request.setLimit(limit);
		request.setPage(page);
		request.setSort("createTime");
		request.setDir("desc");
		if (keywords != null && !keywords.equals("")) {
			request.setKeywords(keywords);
		}
		showLoading(loading_view);
		RequestTask task = new RequestTask(request.code(), request,
				buildSkuQueryReq());
		task.execute();
	}
	private ResponseCallback buildSkuQueryReq() {

		return new ResponseCallback() {
			@SuppressWarnings("deprecation")
			@Override
			public String returnResult(String result) {
				if (dataList == null) {
					return null; // 页面已关闭，不再处理应答
				}
				// The loading view and both refresh indicators are stopped before parsing, so they
				// end even when the reply is empty or cannot be parsed.
				dismissLoading(loading_view);
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Relies on the activity's gson field, which initData assigns.
				QueryResponse response = gson.fromJson(result, QueryResponse.class);
				// A null or empty reply body changes nothing in the list and shows no message.
				if (result != null && !result.equals("") && response != null) {
					// A parsed response without success leaves the list as it was and shows the
					// server's message.
					if (response.getSuccess()) {
						// A first-page load replaces the whole list; the add-more callback appends
						// instead. A reply without a list leaves it empty.
						dataList.clear();
						if (response.getSkus() != null) {
							dataList.addAll(response.getSkus());
						}
						if (refreshAction) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.refresh_success), Toast.LENGTH_LONG).show();
							refreshAction = false;
						}
						// 数据显示完毕
						if (response.getSkus() == null
								|| response.getSkus().size() < limit) {
							// Example: with limit 10, a reply of 7 items gives 7 < 10, so scroll
							// loading stops; a reply of exactly 10 leaves it on, and the next
							// load-more may come back with an empty list.
							mPullListView.setHasMoreData(false);
						}
						adapter.notifyDataSetChanged();
					} else {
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
	 * 
	 * 入库查询加载更多
	 * 
	 * @param limit
	 * @param page
	 * @param keywords
	 */
	final void skuQueryAddMoreRequest(int limit, int page, String keywords) {
		// Same query as the first load but for a later page; the reply goes to the appending
		// callback from buildAddMoreSkuQueryReq.
		QueryRequest request = new QueryRequest();
		request.setLimit(limit);
		request.setPage(page);
		request.setSort("createTime");
		request.setDir("desc");
		if (keywords != null && !keywords.equals("")) {
			request.setKeywords(keywords);
		}
		showLoading(loading_view);
		RequestTask task = new RequestTask(request.code(), request,
				buildAddMoreSkuQueryReq());
		task.execute();
	}
	private ResponseCallback buildAddMoreSkuQueryReq() {

		return new ResponseCallback() {

			@SuppressWarnings("deprecation")
			@Override
			public String returnResult(String result) {
				if (dataList == null) {
					return null; // 页面已关闭，不再处理应答
				}
				dismissLoading(loading_view);
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Parses with the application-wide Gson instead of the activity's own gson field.
				QueryResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, QueryResponse.class);
				if (result != null && !result.equals("") && response != null) {
					if (response.getSuccess()) {
						if (response.getSkus() != null) {
							// Adds the new page after the items already shown, so earlier pages
							// stay in place and in request order.
							dataList.addAll(response.getSkus());
						}
						adapter.notifyDataSetChanged();
						// 数据显示完毕
						if (response.getSkus() == null
								|| response.getSkus().size() < limit) {
							mPullListView.setHasMoreData(false);
						}
					} else {
						Toast.makeText(EKBApplication.getInstance(),
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				return null;
			}
		};
	}

	private ListItem buildListItem() {
		return new ListItem() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder mHolder = null;
				// A new row is inflated when there is no view to recycle, or when the recycled
				// view is an ImageView instead of an inflated row; otherwise the holder stored in
				// the tag is reused.
				if (convertView == null || convertView instanceof ImageView) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_ware, null);
					mHolder = new ViewHolder();
					mHolder.img_ware_view = (ImageView) convertView
							.findViewById(R.id.img_ware_view);
					mHolder.tv_ware_code = (TextView) convertView
							.findViewById(R.id.tv_ware_sku_code);

					mHolder.tv_ware_count = (TextView) convertView
							.findViewById(R.id.tv_ware_count);
					mHolder.tv_ware_price = (TextView) convertView
							.findViewById(R.id.tv_ware_price);
					mHolder.tv_ware_date = (TextView) convertView
							.findViewById(R.id.tv_ware_date);
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				// Only the first image URL is shown. A null or empty array, or a null or empty first
				// entry, falls back to a bundled drawable.
				if (dataList.get(position).getImgUrls() != null
						&& dataList.get(position).getImgUrls().length > 0
						&& !TextUtils.isEmpty(dataList.get(position).getImgUrls()[0])) {
					imageLoader.displayImage(
							dataList.get(position).getImgUrls()[0],
							mHolder.img_ware_view, EKBApplication.getInstance()
									.getOptions());
				} else {
					imageLoader.displayImage(
							"drawable://" + R.drawable.cloth,
							mHolder.img_ware_view);
				}

				mHolder.tv_ware_code.setText(dataList.get(position)
						.getSkuCode());
				mHolder.tv_ware_count.setText("数量："
						+ dataList.get(position).getQuantity());
				mHolder.tv_ware_price.setText("单价："
						+ "￥"
						+ DecimalFormatter.format2(dataList.get(position)
								.getSalePrice()));
				mHolder.tv_ware_date
						.setText(dataList.get(position).getCreateTimeStr());
				return convertView;
			}

		};
	}

	/**
	 * Holds a row's child views in the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder {
		public ImageView img_ware_view;
		public TextView tv_ware_code;
		public TextView tv_ware_count;
		public TextView tv_ware_price;
		public TextView tv_ware_date;
	}

	@Override
	public void initData() {
		super.initData();
		gson = new Gson();
		// The search button goes to this activity's onClick, which copies the text box into
		// keyWords.
		buttonSearch.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_stock_query);
		initActionBar(getResources().getString(R.string.stock));

		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		/**
		 * 获得ListView View
		 */
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		// More data loads when the list is scrolled to the end, not through a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// The adapter holds dataList itself, so the callbacks change that list in place and then
		// call notifyDataSetChanged.
		adapter = new ListItemObjAdapter<ISku>(this, dataList, buildListItem());
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StockQueryActivity.this,
						StockDetailActivity.class);
				// The tapped item goes to the detail page as a JSON string under
				// transfer_parameters; starting it for a result makes its return reload this list.
				intent.putExtra("transfer_parameters", EKBApplication
						.getInstance().getGson().toJson(dataList.get(position)));// 将item对象传过去
				startActivityForResult(intent, BACK_NEED_REFRESH);
			}

		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 0 and empties the search box, but the request
						// still uses the stored keyWords value.
						current_page = 0;
						refreshAction = true;
						editTextSearch.setText("");
						skuQueryFirstLoadRequest(limit, current_page, keyWords);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The index is advanced before sending, so each load-more asks for the
						// page after the last one requested.
						current_page++;
						skuQueryAddMoreRequest(limit, current_page, keyWords);
					}

				});
		/**
		 * 设置最后更新时间
		 */
		setLastUpdateTime();
		// First load: page 0 with empty keyWords, so no keyword filter is sent.
		skuQueryFirstLoadRequest(limit, current_page, keyWords);
	}

	/**
	 * 返回主页面触发的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result code, including cancel, triggers the reload; resultCode and data are not
		// read.
		case BACK_NEED_REFRESH:
			// 进行刷新操作
			current_page = 0;
			refreshAction = true;
			editTextSearch.setText("");
			skuQueryFirstLoadRequest(limit, current_page, keyWords);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks that isFastDoubleAction flags are ignored.
		if (this.isFastDoubleAction()) {

		} else {
			switch (v.getId()) {
			case R.id.buttonSearch:
				// An empty box removes the filter, because empty keywords are left out of the
				// request; refreshAction is not set here, so no refresh toast appears.
				keyWords = editTextSearch.getText().toString();
				current_page = 0;
				skuQueryFirstLoadRequest(limit, current_page, keyWords);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		mListView = null;
		mPullListView = null;
		adapter = null;
		// With dataList null, any query callback still pending returns at once.
		dataList = null;
		imageLoader = null;
		loading_view = null;
		mListView = null;
		mPullListView = null;
		adapter = null;
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		mDateFormat = null;
		imageLoader = null;
		editTextSearch = null;
		buttonSearch = null;
		gson = null;
		keyWords = null;
	}

	@Override
	public void processInResume() {
		super.processInResume();
	}
}
