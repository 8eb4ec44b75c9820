/*
 * Shows the service-fee renewal notice from the intent extra "msg" in a non-cancelable dialog. Its
 * button label counts down once per second from 10 through Handler messages, and the button closes
 * the screen only after the count reaches 0.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 续交服务费通知弹窗，倒计时结束后才能关闭
 */
public class RenewDialogActivity extends BottomActivity{
    private AlertDialog alertDialog;
    /**
     * Seconds left before the button works. Each handled message lowers it by one, down to 0.
     */
    private int time;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            if (time == 10) {
                alertDialog.setGotItButton("知道了(" + time + "s)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (time == 0) {
                            finish();
                        }
                    }
                }).show();
            }
            String content = "知道了(" + time + "s)";
            // At 0 the label drops the seconds and the click listeners start to finish the
            // activity.
            if(time==0){
                content = "知道了";
            }
            alertDialog.setGotItTextContent(content);
            // Rescheduling stops at 0, so 10 messages run in total and the countdown lasts about
            // 10 seconds.
            if (time > 0) {
                handler.sendEmptyMessageDelayed(0x123, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.main_onin_activity);
        time = 10;
        alertDialog = new AlertDialog(this).builder().setTitle("续交服务费通知").setMsgHtml(getIntent().getStringExtra("msg"))
                .setCancelable(false);
        alertDialog.setGotItButton("知道了(" + time + "s)", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time == 0) {
                    alertDialog.dismiss();
                    finish();
                }
            }
        }).show();
        handler.sendEmptyMessageDelayed(0x123, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler cannot touch the dialog after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        alertDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is kept from the superclass handler, in line with the non-cancelable
        // dialog.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
