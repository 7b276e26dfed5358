/*
 * Lists the server's customers as rows where at most one can be checked, and returns the checked
 * customer as JSON to the calling activity. initView builds the views and binds the adapter to
 * dataList. initData then attaches the item listeners and starts loadCustomers, so it depends on
 * those views already existing. The query callback, the save callback and the row renderer all
 * share dataList and selected_position. onFinishOver sets dataList to null, and both callbacks
 * check for that before touching any views.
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

import com.ralnobex.official.http.object.customer.QueryRequest;
import com.ralnobex.official.http.object.customer.QueryResponse;
import com.ralnobex.official.http.object.customer.SaveRequest;
import com.ralnobex.official.http.object.customer.SaveResponse;
import com.ralnobex.official.http.object.entity.ICustomer;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.widget.ComfirmDialog;
import com.ralnobex.official.widget.CustomerTextScanDialog;
import com.ralnobex.official.widget.listview.ListItem;
import com.ralnobex.official.widget.listview.ListItemObjAdapter;
import com.ralnobex.official.widget.listview.checked.ItemCustomerCheckObject;
import com.example.yikubao.R;

import java.util.LinkedList;

public class CustomerSelectActivity extends EKBBaseActivity {

    /**
     * Holds the five row views looked up once per inflated row; stored as the row's tag so a
     * recycled row skips findViewById.
     */
    class ViewHolder {
        public TextView tv_customer_name;
        public TextView tv_customer_address;
        public TextView tv_customer_phone;
        public TextView tv_customer_email;
        public TextView tv_checked;
    }

    /**
     * Renders dataList through buildListItem; every in-place change to dataList is followed by
     * notifyDataSetChanged on this adapter.
     */
    ListItemObjAdapter<ItemCustomerCheckObject> adapter;
    private Button button_action_ok;
    private Button button_add;

    private ListView listview_stock;
    RelativeLayout loading_view;
    /**
     * Backing list shared by the adapter, both callbacks and the click listener; set to null in
     * onFinishOver, which the callbacks treat as "page closed".
     */
    LinkedList<ItemCustomerCheckObject> dataList = new LinkedList<ItemCustomerCheckObject>();
    /**
     * Index of the single checked row, or -1 when none is checked; the OK button returns a result
     * only when this is not -1.
     */
    int selected_position = -1;
    /**
     * Both dialogs are created on first use and the same instance is shown again afterwards.
     */
    ComfirmDialog comfirmDialg = null;
    CustomerTextScanDialog customerTextScanDialog  = null;
    /**
     * Builds an ICustomer from the dialog fields and sends a save request; the loading view shown
     * here is hidden by the callback from buildAddNewCustomerReq. Email is set only when it is
     * non-null and non-empty, so a blank email field leaves it unset on the request.
     */
    final void addNewCustomer(final String name, final String phone, final String address, final String email) {
        showLoading(loading_view);
        SaveRequest saveRequest = new SaveRequest();
        ICustomer customer = new ICustomer();
        customer.setAddress(address);
        customer.setName(name);
        customer.setMobilephone(phone);
        if(email != null && !email.equals("")){
            customer.setEmail(email);
        }
        saveRequest.setCustomer(customer);
        new RequestTask(saveRequest.code(), saveRequest, buildAddNewCustomerReq()).execute();
    }

    /**
     * On a successful save the customer returned by the server is appended unchecked at the end of
     * the list, so selected_position stays valid; on failure the server message is toasted. A null
     * or empty reply leaves the list untouched.
     */
    private ResponseCallback buildAddNewCustomerReq() {
        return new ResponseCallback() {
            @Override
            public String returnResult(String result) {
                if (dataList == null)
                    return null; // 页面已关闭，不再处理应答
                dismissLoading(loading_view);
                SaveResponse response = EKBApplication.getInstance().getGson()
                        .fromJson(result, SaveResponse.class);
                if (result != null && !result.equals("") && response != null) {
                    if (response.getSuccess()) {
                        ItemCustomerCheckObject item = new ItemCustomerCheckObject();
                        item.setiCustomer(response.getCustomer());
                        item.setChecked(false);
                        dataList.add(item);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (response != null)
                            Toast.makeText(EKBApplication.getInstance(),
                                    response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        };
    }

    /**
     * Row renderer for the adapter: inflates and tags a ViewHolder only when convertView is null,
     * otherwise reuses the tagged one, then fills name, phone, address and email from the customer
     * at position.
     */
    private ListItem buildListItem() {
        return new ListItem() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_customer_select,
                            null);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_customer_name = (TextView) convertView.findViewById(R.id.textCustomerName);
                    viewHolder.tv_checked = (TextView) convertView.findViewById(R.id.textViewCustomerShowSelected);
                    viewHolder.tv_customer_phone = (TextView)convertView.findViewById(R.id.textViewCustomerPhoneNumber);
                    viewHolder.tv_customer_address = (TextView)convertView.findViewById(R.id.textViewCustomerAddress);
                    viewHolder.tv_customer_email = (TextView)convertView.findViewById(R.id.textViewCustomerEmail);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.tv_customer_name.setText(dataList.get(position).getiCustomer().getName());
                viewHolder.tv_customer_phone.setText(dataList.get(position).getiCustomer().getMobilephone());
                viewHolder.tv_customer_address.setText(dataList.get(position).getiCustomer().getAddress());
                viewHolder.tv_customer_email.setText(dataList.get(position).getiCustomer().getEmail());
                // The unchecked branch must clear the background explicitly, because a recycled
                // row may still carry the check drawable from the row it showed before.
                if (dataList.get(position).isChecked()) {
                    viewHolder.tv_checked
                            .setBackgroundResource(R.drawable.default_check);
                } else {
                    viewHolder.tv_checked.setBackgroundColor(Color.TRANSPARENT);
                }
                return convertView;
            }
        };
    }

    /**
     * Query reply handler: on success replaces the whole list with the server's customers, all
     * unchecked; on failure toasts the message and keeps the current rows.
     */
    private ResponseCallback buildqueryCustomReq() {
        return new ResponseCallback() {
            @Override
            public String returnResult(String result) {
                if (dataList == null)
                    return null; // 页面已关闭，不再处理应答
                dismissLoading(loading_view);
                QueryResponse customerResponse = EKBApplication.getInstance().getGson()
                        .fromJson(result, QueryResponse.class);
                if (result != null && !result.equals("") && customerResponse != null) {
                    if (customerResponse.getSuccess()) {
                        // Clearing first means a repeated query replaces rows instead of appending
                        // duplicates.
                        dataList.clear();
                        ItemCustomerCheckObject itemCustomerObj = null;
                        for (int i = 0; i < customerResponse.getCustomers().size(); i++) {
                            itemCustomerObj = new ItemCustomerCheckObject();
                            itemCustomerObj.setiCustomer(customerResponse.getCustomers().get(i));
                            itemCustomerObj.setChecked(false);
                            dataList.add(itemCustomerObj);
                        }
                    } else {
                        if (customerResponse != null)
                            Toast.makeText(EKBApplication.getInstance(),
                                    customerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every reply that reaches this point, including failures and empty
                // results, so the list always redraws from dataList.
                adapter.notifyDataSetChanged();
                return null;
            }
        };
    }

    /**
     * Starts the customer query; the loading view shown here is hidden by the callback from
     * buildqueryCustomReq.
     */
    private void loadCustomers() {
        showLoading(loading_view);
        QueryRequest customerRequest = new QueryRequest();
        new RequestTask(customerRequest.code(), customerRequest, buildqueryCustomReq()).execute();
    }
    /**
     * On the first call, creates the dialog, shows it and attaches its listener. Later calls reuse
     * that instance, show it again and focus the name field.
     */
    private void showAddNewDialog() {
        if(customerTextScanDialog == null) {
            customerTextScanDialog = new CustomerTextScanDialog(
                    this,
                    getResources().getString(R.string.add_sku_tag)
            );
            customerTextScanDialog.show();
            customerTextScanDialog.setClicklistener(new CustomerTextScanDialog.ClickListenerInterface() {

                @Override
                public void cancel() {
                    customerTextScanDialog.dismiss();
                }

                @Override
                public void comfirm() {
                    // Name, phone and address must all be non-empty; email is optional and passed
                    // through as typed.
                    if (!TextUtils.isEmpty(customerTextScanDialog.getEditTextScan_name().getText().toString()) &&
                            !TextUtils.isEmpty(customerTextScanDialog.getEditTextScan_phone().getText().toString()) &&
                            !TextUtils.isEmpty(customerTextScanDialog.getEditTextScan_address().getText().toString())
                    ) {
                        addNewCustomer(customerTextScanDialog.getEditTextScan_name().getText().toString(),
                                customerTextScanDialog.getEditTextScan_phone().getText().toString(),
                                customerTextScanDialog.getEditTextScan_address().getText().toString(),
                                customerTextScanDialog.getEditTextScan_email().getText().toString());
                    }else{
                        showToast(getResources().getString(R.string.add_customer_be_empty_error));
                    }
                    // The dialog closes after confirm whether the input was accepted or rejected.
                    customerTextScanDialog.dismiss();
                }

            });
        }else{
            customerTextScanDialog.show();
            customerTextScanDialog.getFocus(customerTextScanDialog.getEditTextScan_name());
        }
    }
    /**
     * Builds the delete prompt dialog on the first long press and shows the same instance on later
     * ones.
     */
    final void showDeleteComfirmDialog(){
        if(comfirmDialg == null){
            comfirmDialg =  new ComfirmDialog(this,
                getResources().getString(R.string.delete_prompt));
            comfirmDialg.show();
            comfirmDialg.setClicklistener(new ComfirmDialog.ClickListenerInterface() {

                @Override
                public void cancel() {
                    comfirmDialg.dismiss();
                }
                @Override
                public void comfirm() {
                    comfirmDialg.dismiss();
                }

            });
        }else{
            comfirmDialg.show();
        }

    }
    @Override
    public void initData() {
        super.initData();
        // Keeps at most one row checked. Tapping the checked row clears it and sets
        // selected_position to -1. Tapping any other row checks it and unchecks the previous one.
        // Example: with row 2 checked, tapping row 5 unchecks 2, checks 5 and sets
        // selected_position to 5.
        listview_stock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (dataList.get(position).isChecked()) {
                    dataList.get(position).setChecked(false);
                    selected_position = -1;
                } else {
                    dataList.get(position).setChecked(true);
                    if (selected_position != -1) {
                        dataList.get(selected_position).setChecked(false);
                    }
                    selected_position = position;
                }
                adapter.notifyDataSetChanged();
            }

        });
        listview_stock.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showDeleteComfirmDialog();
                // Returning false reports the long press to the ListView as not consumed.
                return false;
            }

        });
        // Query starts only after the listeners are set, so rows arriving from the reply are
        // already clickable.
        loadCustomers();
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_stock_position_select);
        initActionBar(getResources().getString(R.string.customer));
        button_add = initActionBarWithScan(getResources().getString(R.string.customer),R.layout.actionbar_with_scan_qcode);
        button_add.setText(getResources().getString(R.string.add));
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        listview_stock = (ListView) findViewById(R.id.listview_common);
        button_action_ok = (Button) findViewById(R.id.button_action_ok);
        // The adapter receives the same dataList instance, so callbacks that change the list in
        // place need only notifyDataSetChanged.
        adapter = new ListItemObjAdapter<ItemCustomerCheckObject>(this, dataList,
                buildListItem());
        listview_stock.setAdapter(adapter);

        button_action_ok.setOnClickListener(this);
        button_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while isFastDoubleAction returns true.
        if (!isFastDoubleAction()) {
            switch (v.getId()) {
                case R.id.button_action_ok:
                    // With no checked row OK does nothing. Otherwise the checked ICustomer is
                    // serialized with the application's Gson, put under "return_data" and returned
                    // with RESULT_OK before the activity finishes.
                    if (selected_position != -1) {
                        Intent rt = new Intent();
                        // 传入数据
                        rt.putExtra("return_data", EKBApplication.getInstance().getGson()
                                .toJson(dataList.get(selected_position).getiCustomer()));
                        setResult(RESULT_OK, rt);
                        finish();
                    }
                    break;
                case R.id.buttonRightAction:
                    showAddNewDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Releases views, adapter and dialogs. Nulling dataList makes any reply still in flight return
     * before it dismisses the loading view or touches the adapter.
     */
    @Override
    public void onFinishOver() {
        super.onFinishOver();
        loading_view = null;
        listview_stock = null;
        adapter = null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        button_action_ok = null;
        button_add = null;
        comfirmDialg = null;
        customerTextScanDialog = null;
    }

}
