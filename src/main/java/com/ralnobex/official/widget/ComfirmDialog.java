/*
 * Shows the constructor's title with confirm and cancel buttons in a Dialog styled alert_dialog.
 * onCreate calls init, which inflates dialog_comfirm, sets the title and wires both buttons. A tap
 * goes through the inner clickListener, which switches on the view id and calls the matching
 * method of the ClickListenerInterface set by setClicklistener. The dialog never dismisses itself,
 * so the interface implementation must close it.
 */
package com.ralnobex.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yikubao.R;

public class ComfirmDialog extends Dialog {
    private Context context;
    private String customer_title;
    /**
     * Must be set through setClicklistener before either button is tapped, because onClick calls
     * it without a null check.
     */
    ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void comfirm();
        void cancel();
    }
    public ComfirmDialog(Context context,String customer_title) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.customer_title = customer_title;
    }

    /**
     * The title text is applied here, so a title passed to the constructor shows only once
     * onCreate has run.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comfirm, null);
        setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_titile);
        TextView tvComfirm = (TextView) view.findViewById(R.id.tv_comfrim);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvTitle.setText(customer_title);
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
            // The two ids named here are the only views given this listener; any other id falls
            // through and does nothing.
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
}
