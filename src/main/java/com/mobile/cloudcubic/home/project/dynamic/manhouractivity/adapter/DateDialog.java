/*
 * Shows a DatePicker dialog that closes through its cancel or confirm buttons rather than by
 * outside taps. On confirm it hands the picked date to the registered listener as a year-month-day
 * string with zero-padded month and day, then dismisses. The listener is set through
 * setOnDateTimePickerListen, which returns the dialog so the call can be chained.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

/**
 * 日期选择器
 *
 */
public class DateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private DatePicker datePicker;
    private TextView cancelTx;
    private TextView datermineTx;

    private DateTimeDialog.GetDateTimeListen listens;

    public DateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_choise_date_dialog);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        cancelTx = (TextView) findViewById(R.id.cancel_tx);
        datermineTx = (TextView) findViewById(R.id.determine_tx);
        cancelTx.setOnClickListener(this);
        datermineTx.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        // The picker height is set from Utils.getUISize with ratio 0.375; the cast requires that
        // the dialog was built with an Activity context.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        params.height = Utils.getUISize((Activity) mContext, 0.375);
        datePicker.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tx:
                dismiss();
                break;
            case R.id.determine_tx:
                if (listens != null) {
                    // DatePicker months start at 0, so 1 is added: month index 2 and day 5 give
                    // "-03-05". With no listener set, confirm still just dismisses the dialog.
                    listens.getDateTime(datePicker.getYear() + "-" + isDate(datePicker.getMonth() + 1) + "-" + isDate(datePicker.getDayOfMonth()));
                }
                dismiss();
                break;
        }
    }

    /**
     * 在小于10 的月和日加上 0
     */
    String isDate(int date) {
        // Pads single-digit values: 7 becomes "07", while 12 stays "12".
        return date < 10 ? "0" + date : "" + date;
    }

    /**
     * 接口回调
     */
    public interface GetDateTimeListen {
        void getDateTime(String string);
    }

    /**
     * 监听
     */
    public DateDialog setOnDateTimePickerListen(DateTimeDialog.GetDateTimeListen ll) {
        this.listens = ll;
        return this;
    }

}
