/*
 * Lets the user choose up to max_count tags from a list fetched from the server, add new tags, and
 * disable a tag by long-pressing it. The chosen tags are returned to the caller as JSON. initView
 * builds the list adapter over dataList. initData attaches the click handlers and starts loadTags.
 * Each request runs through RequestTask with a ResponseCallback; the callback hides loading_view,
 * parses the reply with the application's Gson, edits dataList and refreshes the adapter. dataList
 * is shared by the adapter, the callbacks and the click handlers, and select_count counts its
 * checked rows. The OK button collects the checked tags, stores them under "return_data", sets the
 * result and finishes.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.sku.TaglistRequest;
import com.ralnobex.official.http.object.sku.TaglistResponse;
import com.ralnobex.official.http.object.sku.TagsaveRequest;
import com.ralnobex.official.http.object.sku.TagsaveResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.ComfirmDialog;
import com.ralnobex.official.widget.TextScanDialog;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.ralnobex.official.widget.listview.checked.ItemSkuTagsCheckObject;
import com.example.yikubao.R;

import java.util.LinkedList;

public class StockPositonSelectActivity extends
		EKBBaseActivity {
	RelativeLayout loading_view;

	private ListView listview_stock;
	LinkedList<ItemSkuTagsCheckObject> dataList = new LinkedList<ItemSkuTagsCheckObject>();
	ListItemObjAdapter<ItemSkuTagsCheckObject> adapter;
	private Button button_action_ok;
	private Button button_add;
	ComfirmDialog comfirmDialg;
	private LinkedList<ITag> selectList = new LinkedList<ITag>();
	/**
	 * Must equal the number of checked rows in dataList; onItemClick and disabling a checked row change it.
	 */
	int select_count = 0;
	/**
	 * Caps the number of checked rows: with select_count at 5, the test 5 < 5 fails, so a sixth
	 * tick is refused with a toast.
	 */
	int max_count = 5;
	TextScanDialog textScanDialog = null;
	/**
	 * Result code that the OK button passes to setResult along with the chosen tags.
	 */
	private int action_success = RESULT_OK;

	/**
	 * 添加一个新的标签
	 * 
	 * @param name
	 */
	final void addNewTag(String name) {
		// The loading view shown here is hidden again as the first step of the callback, whatever
		// the reply.
		showLoading(loading_view);
		TagsaveRequest request = new TagsaveRequest();
		ITag tag = new ITag();
		// Uses type 20, the same type loadTags filters on, so the saved tag belongs to the list
		// shown here.
		tag.setType((short) 20);
		tag.setName(name);
		request.setTag(tag);
		new RequestTask(request.code(), request, buildAddNewTagReq())
				.execute();
	}

	private ResponseCallback buildAddNewTagReq() {
		return new ResponseCallback() {

			@Override
			public String returnResult(String result) {

				dismissLoading(loading_view);

				TagsaveResponse tagsaveResponse = EKBApplication.getInstance()
						.getGson().fromJson(result, TagsaveResponse.class);
				// The reply is parsed before the empty check; if either check fails, nothing
				// changes. The new tag is added at the end and unchecked, so select_count stays
				// correct.
				if (result != null && !result.equals("")
						&& tagsaveResponse != null) {
					if (tagsaveResponse.getSuccess()) {
						ItemSkuTagsCheckObject object = new ItemSkuTagsCheckObject();
						object.setiTag(tagsaveResponse.getTag());
						object.setChecked(false);
						dataList.add(object);
						adapter.notifyDataSetChanged();
					} else {
						if (tagsaveResponse != null) {
							showToast(tagsaveResponse.getMessage());
						}
					}
				}
				return null;
			}
		};
	}

	private ResponseCallback buildForbidTagReq(final int position) {
		return new ResponseCallback() {

			@Override
			public String returnResult(String result) {

				dismissLoading(loading_view);
				// The row stays only when disabling failed, and then its tag is still enabled.
				dataList.get(position).getiTag().setStatus((short) 1);

				TagsaveResponse tagsaveResponse = EKBApplication.getInstance()
						.getGson().fromJson(result, TagsaveResponse.class);
				if (result != null && !result.equals("")
						&& tagsaveResponse != null) {
					if (tagsaveResponse.getSuccess()) {
						// The checked state is read before remove, because after the removal the
						// same position points at the next row.
						if (dataList.get(position).isChecked())
							select_count--;
						dataList.remove(position);
						adapter.notifyDataSetChanged();
					} else {
						if (tagsaveResponse != null) {
							showToast(tagsaveResponse.getMessage());
						}
					}
				}
				return null;
			}
		};
	}

	/**
	 * Caches the two TextViews of a recycled row so getView does not look them up again for each
	 * bind.
	 */
	class ViewHolder
	{
		public TextView tv_content;
		public TextView tv_checked;
		
		final StockPositonSelectActivity activity;
		
		ViewHolder(StockPositonSelectActivity activity)
		{
			this.activity = activity;
		}
	}

	/**
	 * 构建listItem 在listView 里边
	 */
	private ListItem buildListItem() {
		return new ListItem() {
			// Inflates and tags a holder only when no recycled view is given. It then sets the
			// name and the check mark on every call, because a recycled view still shows the row
			// it last held.
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_one_line, null);
					holder = new ViewHolder(
							StockPositonSelectActivity.this);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.textViewContent);
					holder.tv_checked = (TextView) convertView
							.findViewById(R.id.textViewShowSelected);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.tv_content.setText(dataList.get(position).getiTag()
						.getName());

				if (dataList.get(position).isChecked()) {
					holder.tv_checked.setBackgroundResource(R.drawable.default_check);
				} else {
					// Clears any check mark left over from the row this recycled view showed
					// before.
					holder.tv_checked.setBackgroundColor(Color.TRANSPARENT);
				}

				return convertView;
			}
		};
	}

	private ResponseCallback buildTagListReq() {
		return new ResponseCallback() {

			@Override
			public String returnResult(String result) {

				dismissLoading(loading_view);

				TaglistResponse taglistResponse = EKBApplication.getInstance()
						.getGson().fromJson(result, TaglistResponse.class);
				if (result != null && !result.equals("")
						&& taglistResponse != null) {
					// A successful reply replaces the whole list with unchecked rows. The notify
					// call below runs in every case, so the list always redraws.
					if (taglistResponse.getSuccess()) {
						dataList.clear();
						for (int i = 0; i < taglistResponse.getTags().size(); i++) {
							ItemSkuTagsCheckObject object = new ItemSkuTagsCheckObject();
							object.setiTag(taglistResponse.getTags().get(i));
							object.setChecked(false);
							dataList.add(object);
						}
					} else {
						if (taglistResponse != null) {
							Toast.makeText(EKBApplication.getInstance(),
									taglistResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				adapter.notifyDataSetChanged();
				return null;
			}
		};
	}

	/**
	 * 禁用某一个标签
	 * 
	 * @param tag
	 *            需要禁用的标签
	 * @param position
	 */
	final void forbidTagAction(ITag tag, int position) {
		showLoading(loading_view);
		TagsaveRequest request = new TagsaveRequest();
		// The type and status are written into the tag object passed in, which is the row's own
		// tag, so the row shows status 0 until the callback sets it back.
		tag.setType((short) 20);
		tag.setStatus((short) 0);
		request.setTag(tag);
		new RequestTask(request.code(), request, buildForbidTagReq(position))
				.execute();
	}

	private void loadTags() {
		// Requests only tags with type 20 and status 1, the same values that addNewTag and
		// forbidTagAction work with.
		TaglistRequest taglistRequest = new TaglistRequest();
		taglistRequest.setType((short) 20);
		taglistRequest.setStatus((short) 1);
		showLoading(loading_view);
		new RequestTask(taglistRequest.code(), taglistRequest,
				buildTagListReq()).execute();
	}

	/**
	 * 显示添加标签的对话框
	 */
	private void showAddNewDialog() {
		// The dialog and its listener are created once. Later calls only show it again and put the
		// focus back on its text field.
		if (textScanDialog == null) {
			textScanDialog = new TextScanDialog(this,
					getResources().getString(R.string.add_sku_position_tag));
			textScanDialog.show();
			textScanDialog
					.setClicklistener(new TextScanDialog.ClickListenerInterface() {

						@Override
						public void cancel() {
							textScanDialog.dismiss();
						}

						@Override
						public void comfirm() {
							// Blank input gives a toast instead of a request, and the dialog
							// closes in both cases.
							if (!TextUtils.isEmpty(textScanDialog
									.getEditTextScan().getText().toString())) {
								addNewTag(textScanDialog.getEditTextScan()
										.getText().toString());
							} else {
								showToast(getResources()
										.getString(
												R.string.scan_can_not_be_empty));
							}
							textScanDialog.dismiss();
						}
					});
		} else {
			textScanDialog.show();
			textScanDialog
					.getFocus(textScanDialog.getEditTextScan());
		}

	}
	
	/**
	 * 显示删除标签的面板
	 * 
	 * @param position
	 */
	final void showDeleteComfirmDialog(final int position) {
		// The confirm dialog is built once and reused for each long press.
		if (comfirmDialg == null) {
			comfirmDialg = new ComfirmDialog(this,
					getResources().getString(
							R.string.delete_one_item_prompt));
			comfirmDialg.show();
		} else {
			comfirmDialg.show();
		}
		// the listener is set every time so that it refers to the current position
		comfirmDialg
				.setClicklistener(new ComfirmDialog.ClickListenerInterface() {

					@Override
					public void cancel() {
						comfirmDialg.dismiss();
					}

					@Override
					public void comfirm() {
						comfirmDialg.dismiss();
						// The tag is looked up from dataList when confirm is pressed, using the
						// position captured for this dialog.
						forbidTagAction(
								dataList.get(position).getiTag(),
								position);
					}
				});

	}

	@Override
	public void initData() {
		super.initData();
		listview_stock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unticking is always allowed; ticking only happens while select_count is below
				// max_count, and the adapter redraws in both cases.
				if (dataList.get(position).isChecked()) {
					dataList.get(position).setChecked(false);
					select_count--;
				} else {
					if (select_count < max_count) {
						dataList.get(position).setChecked(true);
						select_count++;
					} else {
						showToast(getResources().getString(
								R.string.no_more_than_5));
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		// 弹出删除选项
		listview_stock.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				showDeleteComfirmDialog(position);
				// Consumed, so releasing the long press does not also tick or untick the row.
				return true;
			}
		});

		loadTags();
		// This hint toast is shown each time initData runs.
		Toast.makeText(
				getApplicationContext(),
				getResources().getString(
						R.string.long_click_can_delete), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_stock_position_select);
		// The button returned from the action bar setup is relabelled as "add". onClick opens the
		// add dialog for the id buttonRightAction.
		button_add = initActionBarWithScan(getResources().getString(
				R.string.warehouse_tags), R.layout.actionbar_with_scan_qcode);
		button_add.setText(getResources().getString(R.string.add));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		listview_stock = (ListView) findViewById(R.id.listview_common);
		button_action_ok = (Button) findViewById(R.id.button_action_ok);
		// The adapter holds dataList itself, so changes made by the callbacks show up after
		// notifyDataSetChanged.
		adapter = new ListItemObjAdapter<ItemSkuTagsCheckObject>(this, dataList,
				buildListItem());
		listview_stock.setAdapter(adapter);
		button_action_ok.setOnClickListener(this);
		button_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The switch runs only when isFastDoubleAction returns false, so a tap it reports is
		// ignored.
		if (!isFastDoubleAction()) {
			switch (v.getId()) {
			case R.id.button_action_ok:
				if (select_count > 0) {
					// selectList is rebuilt from the checked rows in list order and turned into a
					// JSON array of ITag objects.
					selectList.clear();
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i).isChecked()) {
							selectList.add(dataList.get(i).getiTag());
						}
					}
					Intent intent = new Intent();
					intent.putExtra(
							"return_data",
							EKBApplication.getInstance().getGson()
									.toJson(selectList));
					setResult(action_success, intent);
					finish();
				} else {
					showToast(getResources().getString(R.string.no_select_item));
				}
				break;
			case R.id.buttonRightAction:
				showAddNewDialog();
				break;
			}
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		listview_stock.setAdapter(null);
		listview_stock = null;
		adapter = null;
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		comfirmDialg = null;
		button_action_ok = null;
		button_add = null;
		textScanDialog = null;
	}
}
