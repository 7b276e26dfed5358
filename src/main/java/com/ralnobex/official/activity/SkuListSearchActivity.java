/*
 * Paged SKU picker that loads SKUs newest first (createTime descending), with `limit` items per
 * page and an optional keyword filter. The first load and each search replace the list; stopping a
 * scroll at the last row appends the next page. Tapping a row returns that SKU as Gson JSON under
 * "return_data" with RESULT_OK and closes the screen. dataList is shared by the adapter, the row
 * builder and both callbacks, and each change to it is followed by notifyDataSetChanged.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.yikubao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class SkuListSearchActivity extends EKBBaseActivity {

	private ListView listView;
	ListItemObjAdapter<ISku> adapter;
	LinkedList<ISku> dataList = new LinkedList<ISku>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page size; current_page is the zero-based page last requested, and keyWords is the last
	 * search text, which scroll paging reuses so that appended pages match the search.
	 */
	int limit = 10;
	int current_page = 0;
	String keyWords = "";

	private Button buttonSearch;
	private EditText editTextSearch;
	protected RelativeLayout loading_view;

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ImageView img_ware_view;
		public TextView tv_ware_code;
		public TextView tv_ware_count;
		public TextView tv_ware_price;
		public TextView tv_ware_date;
	}

	/**
	 * Differs from skuQueryFirstLoadRequest only in its callback, which appends results instead of
	 * replacing them.
	 */
	final void skuQueryAddMoreRequest(int limit, int page, String keywords) {
		QueryRequest request = new QueryRequest();
		request.setLimit(limit);
		request.setPage(page);
		request.setSort("createTime");
		request.setDir("desc");
		// An empty keyword is left unset, so every SKU is queried.
		if (keywords != null && !keywords.equals("")) {
			request.setKeywords(keywords);
		}
		showLoading(loading_view);
		RequestTask task = new RequestTask(request.code(), request,
				buildAddMoreSkuQueryReq());
		task.execute();
	}

	private void skuQueryFirstLoadRequest(int limit, int page, String keywords) {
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

	private ListItem buildListItem() {
		return new ListItem() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// A recycled view that is an ImageView is not used as a row and is replaced by a
				// newly inflated item layout.
				if (convertView == null || (convertView instanceof ImageView)) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_ware, null);
					holder = new ViewHolder();
					holder.img_ware_view = (ImageView) convertView
							.findViewById(R.id.img_ware_view);
					holder.tv_ware_code = (TextView) convertView
							.findViewById(R.id.tv_ware_sku_code);
					holder.tv_ware_count = (TextView) convertView
							.findViewById(R.id.tv_ware_count);
					holder.tv_ware_price = (TextView) convertView
							.findViewById(R.id.tv_ware_price);
					holder.tv_ware_date = (TextView) convertView
							.findViewById(R.id.tv_ware_date);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (dataList.get(position).getImgUrls() != null
						&& dataList.get(position).getImgUrls().length > 0
						&& !dataList.get(position).getImgUrls()[0].equals("")) {
					imageLoader.displayImage(dataList.get(position).getImgUrls()[0],
							holder.img_ware_view, EKBApplication.getInstance()
									.getOptions());
				} else {
					imageLoader.displayImage("drawable://" + R.drawable.cloth, holder.img_ware_view);
				}
				holder.tv_ware_code.setText(dataList.get(position).getSkuCode());
				holder.tv_ware_count.setText("数量："
						+ dataList.get(position).getQuantity());
				holder.tv_ware_price.setText("单价：￥"
						+ DecimalFormatter.format2(dataList.get(position)
								.getSalePrice()));
				holder.tv_ware_date.setText(dataList.get(position)
						.getCreateTimeStr());
				return convertView;
			}
		};
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_sku_list_search);
		initActionBar(getResources().getString(R.string.sku_query));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		// 获取商品列表的ListView
		listView = (ListView) findViewById(R.id.listViewSkuSearch);
		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);

		adapter = new ListItemObjAdapter<ISku>(this, dataList,
				buildListItem());
		listView.setDivider(null);
		listView.setAdapter(adapter);
		// 给ListView添加点击选择事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// 获取选择的商品
				intent.putExtra("return_data", EKBApplication.getInstance()
						.getGson().toJson(dataList.get(position)));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// 初始化下拉翻页处理
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变的回调
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止并且滚动到了底部，请求更多内容
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					current_page++;
					skuQueryAddMoreRequest(limit, current_page, keyWords);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 第一次加载第一页的内容
		skuQueryFirstLoadRequest(limit, current_page, keyWords);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!isFastDoubleAction()) {
			switch (v.getId()) {
			case R.id.buttonSearch:
				// A new search restarts at page 0, so later scroll paging continues from page 1 of
				// the new results.
				current_page = 0;
				keyWords = editTextSearch.getText().toString();
				skuQueryFirstLoadRequest(limit, current_page, keyWords);
				break;
			}
		}
	}

	private ResponseCallback buildSkuQueryReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				QueryResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, QueryResponse.class);
				if (result != null && !result.equals("") && response != null) {
					if (response.getSuccess()) {
						// Cleared only on success, so a failed search keeps the earlier rows.
						dataList.clear();
						if (response.getSkus() != null) {
							dataList.addAll(response.getSkus());
						}
						// A page shorter than the limit means the end was reached; for example, 7
						// results with a limit of 10 show "no more".
						if (response.getSkus() == null
								|| response.getSkus().size() < limit) {
							showToast(getResources().getString(R.string.no_more));
						}
						adapter.notifyDataSetChanged();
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

	private ResponseCallback buildAddMoreSkuQueryReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				QueryResponse response = EKBApplication.getInstance().getGson()
						.fromJson(result, QueryResponse.class);
				if (result != null && !result.equals("") && response != null) {
					if (response.getSuccess()) {
						if (response.getSkus() != null) {
							// Appends to the rows already shown; a short or missing page shows the
							// same "no more" toast.
							dataList.addAll(response.getSkus());
						}
						adapter.notifyDataSetChanged();
						if (response.getSkus() == null
								|| response.getSkus().size() < limit) {
							showToast(getResources().getString(R.string.no_more));
						}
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

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		adapter = null;
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		listView = null;
		// The image loader is set back to the shared singleton rather than cleared.
		imageLoader = ImageLoader.getInstance();
		buttonSearch = null;
		editTextSearch = null;
		keyWords = null;
	}

	@Override
	public void initData() {
		super.initData();
		// Relies on initView having run first, because buttonSearch is assigned there.
		buttonSearch.setOnClickListener(this);
	}
}
