/*
 * Shows a title and one EditText, with confirm and cancel buttons, in a Dialog styled
 * alert_dialog. onCreate calls init, which inflates dialog_text_scan and stores the title view and
 * the input field. It then clears and focuses the field, schedules the soft keyboard 500 ms later
 * and sets the title from the constructor. The inner clickListener forwards button taps to the
 * ClickListenerInterface set through setClicklistener, and callers read the value through
 * getEditTextScan.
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

public class TextScanDialog extends Dialog {
    private Context context;
    private String title;
    private Handler handler= new Handler();
    /**
     * Must be set before either button is tapped, because onClick calls it without a null check.
     */
    ClickListenerInterface clickListenerInterface;
    TextView tvTitle;
    EditText editTextScan;

    public EditText getEditTextScan() {
        return editTextScan;
    }

    /**
     * Clears the field on every call, so calling it again readies the same dialog for a fresh
     * entry. The keyboard request then runs 500 ms later on the Handler, which is bound to the
     * thread that built the dialog.
     */
    public void getFocus(final EditText editText) {
        editText.setText("");
        editText.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        },500);
    }

    /**
     * Null until onCreate has run; after that a caller can change the shown title through this
     * view.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public interface ClickListenerInterface {
        void comfirm();
        void cancel();
    }
    public TextScanDialog(Context context,String title) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.title = title;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_text_scan, null);
        setContentView(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_titile);
        TextView tvComfirm = (TextView) view.findViewById(R.id.tv_comfrim);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        editTextScan = (EditText) view.findViewById(R.id.editTextScan);

        // Without focusability, the requestFocus inside getFocus would have no effect.
        editTextScan.setFocusable(true);
        this.getFocus(editTextScan);
        tvTitle.setText(title);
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
            // Only the confirm and cancel ids are handled; any other view id does nothing.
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
     * Only swaps the reference returned by getTvTitle; the title view that init inflated stays in
     * the layout.
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public void setEditTextScan(EditText editTextScan) {
        this.editTextScan = editTextScan;
    }

}
