/*
 * Collects a customer's name, phone, address and email in four EditText fields inside a Dialog
 * styled alert_dialog. onCreate calls init, which inflates the layout and stores the four fields.
 * It then clears and focuses the name field and, 500 ms later through the dialog's Handler, asks
 * the input method manager to show the soft keyboard for it. The confirm and cancel buttons
 * forward to the ClickListenerInterface given through setClicklistener. Callers read the entries
 * through the getters, which return null until onCreate has run.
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

public class CustomerTextScanDialog extends Dialog {
    private Context context;
    private String title;
    /**
     * Created on the thread that constructs the dialog, so the delayed keyboard request runs on
     * that thread's looper.
     */
    private Handler handler= new Handler();
    ClickListenerInterface clickListenerInterface;
    EditText editTextScan_name;
    EditText editTextScan_phone;
    EditText editTextScan_address;
    EditText editTextScan_email;


    /**
     * Null until init has run, since the fields are assigned only there or by the setters below.
     */
    public EditText getEditTextScan_address() {
        return editTextScan_address;
    }

    public EditText getEditTextScan_email() {
        return editTextScan_email;
    }

    public EditText getEditTextScan_name() {
        return editTextScan_name;
    }

    public EditText getEditTextScan_phone() {
        return editTextScan_phone;
    }

    /**
     * Clears the field first, so anything already typed is lost. The keyboard request is posted to
     * run 500 ms later instead of at once.
     */
    public void getFocus(final EditText editText) {
        editText.setText("");
        editText.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 asks for the keyboard with no extra show options.
                inputManager.showSoftInput(editText, 0);
            }
        },500);
    }


    public interface ClickListenerInterface {
        void comfirm();
        void cancel();
    }
    public CustomerTextScanDialog(Context context, String title) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.title = title;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_customer_text_scan, null);
        setContentView(view);
        TextView tvComfirm = (TextView) view.findViewById(R.id.tv_comfrim);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        editTextScan_name = (EditText) view.findViewById(R.id.editTextScanCustomerName);
        editTextScan_phone = (EditText) view.findViewById(R.id.editTextScanPhoneNumber);
        editTextScan_address = (EditText) view.findViewById(R.id.editTextScanAddress);
        editTextScan_email = (EditText) view.findViewById(R.id.editTextScanEmail);

        // A view must be focusable for the requestFocus inside getFocus to take effect.
        editTextScan_name.setFocusable(true);
        this.getFocus(editTextScan_name);
        tvComfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());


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
            // setClicklistener must have been called before a tap, or this call fails on a null
            // listener.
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
     * The setters only swap which EditText the getters return; the field that init inflated stays
     * in the layout and keeps receiving input.
     */
    public void setEditTextScan_name(EditText editTextScan_name) {
        this.editTextScan_name = editTextScan_name;
    }

    public void setEditTextScan_phone(EditText editTextScan_phone) {
        this.editTextScan_phone = editTextScan_phone;
    }

    public void setEditTextScan_address(EditText editTextScan_address) {
        this.editTextScan_address = editTextScan_address;
    }

    public void setEditTextScan_email(EditText editTextScan_email) {
        this.editTextScan_email = editTextScan_email;
    }
}
