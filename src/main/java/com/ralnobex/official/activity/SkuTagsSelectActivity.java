/*
 * Shows the server's type-10, status-1 tags as a tickable list and lets the user tick at most
 * max_count of them. On OK it returns the ticked tags as JSON under "return_data". The action-bar
 * button opens a text dialog whose entry is saved as a new tag and appended to the list. A long
 * press asks for confirmation, then saves that tag with status 0 and drops its row on success.
 * dataList backs the adapter and every callback, and select_count must equal the number of checked
 * rows in it; initData uses the views found in initView, so initView must run first.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class SkuTagsSelectActivity extends EKBBaseActivity{
	RelativeLayout loading_view;
	private ListView listview_stock;
	private Button button_action_ok;				////选定按钮
	private Button button_add;
	
	ListItemObjAdapter<ItemSkuTagsCheckObject> adapter;
	/**
	 * Rows in display order; click positions index straight into it, and the adapter reads it on
	 * each redraw.
	 */
	LinkedList<ItemSkuTagsCheckObject> dataList = new LinkedList<ItemSkuTagsCheckObject>();
	/**
	 * Rebuilt from scratch on each OK press and used only to build the JSON result.
	 */
	private LinkedList<ITag> selectList = new LinkedList<ITag>();
	
	/**
	 * Number of checked rows, raised and lowered by taps and lowered when a checked row is
	 * deleted.
	 */
	int select_count = 0;
	int max_count = 5;
	
	ComfirmDialog comfirmDialg;
	int delete_position;						///待删除的列表位置
	TextScanDialog textScanDialog = null;
	
	private int action_success = RESULT_OK;				///返回参数

	@Override
	public void initData(){
		super.initData();
		
		listview_stock.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(dataList.get(position).isChecked()){		///当选定的情况下 就取消选定
					dataList.get(position).setChecked(false);
					select_count--;
				}else{
					// With max_count 5 and five rows already ticked, a sixth tap leaves the row
					// unticked and only shows the limit toast.
					if(select_count < max_count){
						dataList.get(position).setChecked(true);
						select_count++;
					}else{
						showToast(getResources().getString(R.string.no_more_than_5));
					}
				}
				
				// Redraws so the row's check mark follows its new state.
				adapter .notifyDataSetChanged();
			}
		});
		
		listview_stock.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				showDeleteComfirmDialog(position);
				
				// Consumed, so releasing the long press does not also tick or untick the row.
				return true;
			}});
		
		loadTags();
		
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.long_click_can_delete), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void initView(){
		super.initView();
		setContentView(R.layout.activity_stock_position_select);
		button_add = initActionBarWithScan(getResources().getString(R.string.sku_tags), R.layout.actionbar_with_scan_qcode);
		button_add.setText(getResources().getString(R.string.add));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		listview_stock = (ListView)findViewById(R.id.listview_common);
		button_action_ok = (Button) findViewById(R.id.button_action_ok);
		// The adapter holds dataList itself, so changes to that list show up after
		// notifyDataSetChanged.
		adapter = new  ListItemObjAdapter<ItemSkuTagsCheckObject>(SkuTagsSelectActivity.this,dataList,buildListItem());
		listview_stock.setAdapter(adapter);
		button_action_ok.setOnClickListener(this);
		
		button_add.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		
		// Ignores a second press that comes too soon after the last one, so OK or add cannot fire
		// twice.
		if (isFastDoubleAction()) {
	        return;
	    }
		
		switch(v.getId()){
		case R.id.button_action_ok:
			// A positive count means at least one row is ticked, so the result is never an empty
			// list.
			if(select_count > 0){
				selectList.clear();
				for(int i = 0; i < dataList.size(); i++){
					if(dataList.get(i).isChecked()){
						selectList.add(dataList.get(i).getiTag());
					}
				}
				
				Intent result_intent = new Intent();
				result_intent.putExtra("return_data",EKBApplication.getInstance().getGson().toJson(selectList));
				setResult(action_success, result_intent);
				finish();
			}else{
				showToast(getResources().getString(R.string.no_select_item));
			}
			break;
		case R.id.buttonRightAction:
			showAddNewDialog();
			break;
		}
		
	}
	
	@Override
	public void onFinishOver(){
		super.onFinishOver();
		// Drops view, list and dialog references once the screen has finished.
		loading_view = null;
		listview_stock = null;
		adapter = null;
		if(dataList != null){
			dataList.clear();
			dataList = null;
		}
		if(selectList != null){
			selectList.clear();
			selectList = null;
		}
		comfirmDialg = null;
		button_action_ok = null;
		button_add = null;
		textScanDialog = null;
	}
	
	///加载sku标签列表
	private void loadTags(){
		// Asks only for type 10 with status 1, the same values addNewTag writes, so added tags
		// match this filter and disabled ones (status 0) do not.
		TaglistRequest req = new TaglistRequest();
		req.setType((short) 10);
		req.setStatus((short) 1);
		showLoading(loading_view);
		new RequestTask(req.code(),req,buildTagListReq()).execute();
	}
	
	private ResponseCallback buildTagListReq(){
		return new ResponseCallback(){
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				
				TaglistResponse res = EKBApplication.getInstance().getGson().fromJson(result,TaglistResponse.class);
				// When result is null or empty, or parsing gives null, the rows are left as they
				// were, but the list is still redrawn below.
				if (result != null && !result.equals("") && res!=null) {
					if(res.getSuccess()){
						// Replaces all rows, and each new row starts unticked.
						dataList.clear();
						for(int i = 0; i < res.getTags().size(); i++){
							ItemSkuTagsCheckObject temp = new ItemSkuTagsCheckObject();
							temp.setiTag(res.getTags().get(i));
							temp.setChecked(false);
							dataList.add(temp);
						}
					}else{
						if(res != null){
							Toast.makeText(EKBApplication.getInstance(), res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				adapter.notifyDataSetChanged();
				
				return null;
			}
		};
	}
	
	private ListItem buildListItem() {
		return new ListItem() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder itemHolder;
				// Inflates and caches the two text views only for a fresh row; recycled rows reuse
				// the holder stored in the view's tag.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_one_line, null);
					itemHolder = new ViewHolder();
					itemHolder.tv_content = (TextView) convertView.findViewById(R.id.textViewContent);
					itemHolder.tv_checked = (TextView) convertView.findViewById(R.id.textViewShowSelected);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (ViewHolder) convertView.getTag();
				}
				
				itemHolder.tv_content.setText(dataList.get(position).getiTag().getName());
				// Both branches set the background, because a recycled view may still show the
				// previous row's check mark.
				if(dataList.get(position).isChecked()){
					itemHolder.tv_checked.setBackgroundResource(R.drawable.default_check);
				}else{
					itemHolder.tv_checked.setBackgroundColor(Color.TRANSPARENT);
				}
				return convertView;
			}
		};
	}
	
	class ViewHolder {
		public TextView tv_content;
		public TextView tv_checked;
	}
	
	///添加一个新的sku Tag
	final void addNewTag(String scan){
		showLoading(loading_view);
		TagsaveRequest req = new TagsaveRequest();
		ITag temp = new ITag();
		temp.setType((short) 10);
		temp.setName(scan);
		temp.setStatus((short) 1);
		req.setTag(temp);
		new RequestTask(req.code(), req, buildAddNewTagReq()).execute();
	}
	
	private ResponseCallback buildAddNewTagReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				TagsaveResponse res = EKBApplication.getInstance().getGson().fromJson(result, TagsaveResponse.class);
				if (result != null && !result.equals("") && res!=null) {
					if(res.getSuccess()){
						ItemSkuTagsCheckObject temp_tags = new ItemSkuTagsCheckObject();
						// Uses the tag the server sends back rather than the local one, so the row
						// holds whatever the server filled in; it is appended at the end,
						// unticked.
						temp_tags.setiTag(res.getTag());
						temp_tags.setChecked(false);
						dataList.add(temp_tags);
						adapter.notifyDataSetChanged();
					}
					else{
						if(res != null){
							showToast(res.getMessage());
						}
					}
				}
				return null;
			}
		};
	}
	
	final void showDeleteComfirmDialog(final int position){
		// Kept in a field because the dialog and its listener are built once; on later long
		// presses the listener reads this field, not the position from the first call.
		delete_position = position;
		if(comfirmDialg == null){
			comfirmDialg = new ComfirmDialog(this,getResources().getString(R.string.delete_one_item_prompt));
			comfirmDialg.show();
	    	comfirmDialg.setClicklistener(new ComfirmDialog.ClickListenerInterface() {
	      	 
	            @Override
	            public void comfirm() {
	            	forbidTagAction(dataList.get(delete_position).getiTag(),delete_position);
	            	
	                comfirmDialg.dismiss();
	            }

				@Override
				public void cancel() {
					comfirmDialg .dismiss();
				}
	        });	
		}else{
			comfirmDialg.show();
		}
	}
	
	///禁用本条sku标签
	final void forbidTagAction(ITag selected_tag,int position){
		showLoading(loading_view);
		TagsaveRequest req = new TagsaveRequest();
		// Changes the row's own ITag in place, so the row holds status 0 until the callback sets
		// it back.
		selected_tag.setType((short) 10);
		selected_tag.setStatus((short) 0);
		req.setTag(selected_tag);
		new RequestTask(req.code(), req, buildForbidTagReq(position)).execute();
	}
	
	/**
	 * The position is fixed when the request starts, and the row at that index is the one removed
	 * on success.
	 */
	private ResponseCallback buildForbidTagReq(final int position) {
		return new ResponseCallback() {
			@Override
			public String returnResult(String result) {
				dismissLoading(loading_view);
				// The row stays only when disabling failed, and then its tag is still enabled.
				dataList.get(position).getiTag().setStatus((short) 1);
				
				TagsaveResponse res = EKBApplication.getInstance().getGson().fromJson(result, TagsaveResponse.class);
				if (result != null && !result.equals("") && res!=null) {
					if(res.getSuccess()){
						// Keeps select_count equal to the ticked rows when a ticked row goes away.
						if(dataList.get(position).isChecked()){
							select_count--;
						}
						dataList.remove(position);
						adapter.notifyDataSetChanged();
					}else{
						if(res != null){
							showToast(res.getMessage());
						}
					}
				}
				return null;
			}
		};
	}
	
	private void showAddNewDialog(){
		// The dialog and its listener are created once; later calls only show it again and put
		// focus back on its text field.
		if(textScanDialog == null){
	    	textScanDialog = new TextScanDialog(this,getResources().getString(R.string.add_sku_tag));
	    	textScanDialog.show();
	    	textScanDialog.setClicklistener(new TextScanDialog.ClickListenerInterface() {
	      
	            @Override
	            public void comfirm() {
	            	// Empty text gives a toast instead of a request, and the dialog closes in both
	            	// cases.
	            	if (!TextUtils.isEmpty(textScanDialog.getEditTextScan().getText().toString())) {
	    				addNewTag(textScanDialog.getEditTextScan().getText().toString());
	    			}else{
	    				showToast(getResources().getString(R.string.scan_can_not_be_empty));
	    			}
	            	textScanDialog.dismiss();
	            }

				@Override
				public void cancel() {
					textScanDialog.dismiss();				
				}
	        });	
		}else{
			textScanDialog.show();
			textScanDialog.getFocus(textScanDialog.getEditTextScan());
		}
    }

}
