/*
 * Edits a SKU's quantity and price in two EditText fields, pre-filled with the count and price
 * strings given to the constructor. onCreate calls init, which inflates the layout and stores the
 * fields. It then focuses the quantity field, schedules the soft keyboard 500 ms later and wires
 * confirm and cancel to the ClickListenerInterface. Only after that does it fill both fields
 * through initEditData. Callers read the edited values back through the two getters.
 */
package com.ralnobex.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yikubao.R;

public class StockoutSkuInfoTextScanDialog extends Dialog {
    private Context context;
    /**
     * Held only so that init can pass them to initEditData once the fields exist.
     */
    private String first_count;
    private String first_price;
    private Handler handler = new Handler();
    /**
     * Must be set through setClicklistener before a tap, since onClick calls it without checking
     * for null.
     */
    ClickListenerInterface clickListenerInterface;

    EditText editTextScan_sku_price;
    EditText editTextScan_sku_quantity;

    public EditText getEditTextScan_sku_price() {
        return editTextScan_sku_price;
    }

    public EditText getEditTextScan_sku_quantity() {
        return editTextScan_sku_quantity;
    }

    /**
     * Does not clear the field, so any text already in it, such as a value from initEditData, is
     * kept.
     */
    public void getFocus(final EditText editText) {
        editText.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }


    public interface ClickListenerInterface {
        void comfirm();

        void cancel();
    }

    public StockoutSkuInfoTextScanDialog(Context context, String first_count, String first_price) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.first_count = first_count;
        this.first_price = first_price;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stockout_sku_text_scan, null);
        setContentView(view);
        TextView tvComfirm = (TextView) view.findViewById(R.id.tv_comfrim);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        editTextScan_sku_quantity = (EditText) view.findViewById(R.id.editTextScanSkuQuantity);
        editTextScan_sku_price = (EditText) view.findViewById(R.id.editTextScanSkuPrice);


        // The field must be focusable for the requestFocus in getFocus to work.
        editTextScan_sku_quantity.setFocusable(true);
        this.getFocus(editTextScan_sku_quantity);
        tvComfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());

        // Filling the fields last is safe because getFocus here leaves existing text alone; the
        // values come from the constructor arguments.
        initEditData(first_count,first_price);
    }

    /**
     * Can be called again after onCreate to refill both fields. Before onCreate the fields are
     * null and this call would fail.
     */
    public void initEditData(String count, String price) {
        this.editTextScan_sku_quantity.setText(count);
        this.editTextScan_sku_price.setText(price);
        // Puts the cursor after the quantity text so typing appends. For example, count "12" has
        // length 2, which places the cursor at index 2, after the final digit.
        this.editTextScan_sku_quantity.setSelection(editTextScan_sku_quantity.getText().length());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comfrim:
                    clickListenerInterface.comfirm();
                    break;
                case R.id.tv_cancel:
                    clickListenerInterface.cancel();
                    break;
            }
        }
    }

    /**
     * Replacing a field here only changes what the getters and initEditData touch; the inflated
     * field stays on screen.
     */
    public void setEditTextScan_sku_price(EditText editTextScan_sku_price) {
        this.editTextScan_sku_price = editTextScan_sku_price;
    }

    public void setEditTextScan_sku_quantity(EditText editTextScan_sku_quantity) {
        this.editTextScan_sku_quantity = editTextScan_sku_quantity;
    }
}
