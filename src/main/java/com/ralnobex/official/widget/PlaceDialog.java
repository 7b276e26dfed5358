/*
 * Offers three choices as TextViews in a Dialog styled alert_dialog: new stock-in, old stock-in
 * and cancel. onCreate calls init, which inflates dialog_place and gives each button its own
 * instance of the inner clickListener. That listener switches on the clicked view's id and calls
 * the matching method of the ClickListenerInterface set through setClicklistener. The dialog keeps
 * no state beyond the context and listener, and it never dismisses itself, so closing it after a
 * choice is up to the implementation.
 */
package com.ralnobex.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yikubao.R;

public class PlaceDialog extends Dialog {
    private Context context;
    /**
     * Needs to be set before any button is tapped; onClick uses it without a null check.
     */
    ClickListenerInterface clickListenerInterface;

    /**
     * Fixed mapping: newStockIn for tv_new_stock_in, oldStockIn for tv_old_stock_in, cancel for
     * tv_stock_in_cancel. Changing the cases changes which handler each button runs.
     */
    public interface ClickListenerInterface {
        void newStockIn();

        void oldStockIn();

        void cancel();
    }

    public PlaceDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_place, null);
        setContentView(view);
        TextView tvStockInNew = (TextView) view.findViewById(R.id.tv_new_stock_in);
        TextView tvStockInOld = (TextView) view.findViewById(R.id.tv_old_stock_in);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_stock_in_cancel);

        // Each button gets a separate listener object, but they all behave the same because the
        // switch on view id picks the action.
        tvStockInNew.setOnClickListener(new clickListener());
        tvStockInOld.setOnClickListener(new clickListener());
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
            // An id not matched here is ignored, so a new button in the layout needs its own case
            // as well as a listener.
            switch (v.getId()) {
                case R.id.tv_new_stock_in:
                    clickListenerInterface.newStockIn();
                    break;
                case R.id.tv_old_stock_in:
                    clickListenerInterface.oldStockIn();
                    break;
                case R.id.tv_stock_in_cancel:
                    clickListenerInterface.cancel();
                    break;
            }
        }
    }
}
