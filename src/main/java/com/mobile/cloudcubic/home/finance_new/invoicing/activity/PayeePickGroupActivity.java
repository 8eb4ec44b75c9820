package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;

/**
 * 收票：选择收款人（员工、客户、供应商、工人），与审批选人相同，返回时另带所选人员 "plan"
 */
public class PayeePickGroupActivity extends ApprovalPickGroupActivity {
    private Plan picked;
    // 先于选人界面本身的接收器注册，选中的人在其结束界面前已记下
    private BroadcastReceiver pickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            picked = (Plan) intent.getSerializableExtra("plan");
            if (picked == null) {
                int id;
                try {
                    id = Integer.parseInt(intent.getStringExtra("idStr"));
                } catch (NumberFormatException e) {
                    id = 0;
                }
                picked = new Plan(id, intent.getStringExtra("nameStr"), 1, "", "", intent.getStringExtra("typeStr"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ContextCompat.registerReceiver(this, pickReceiver, new IntentFilter("mSelected"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        if (picked != null) {
            setResult(256, new Intent().putExtra("plan", picked).putExtra("addId", picked.getId() + "")
                    .putExtra("addName", picked.getName()).putExtra("type", picked.getType()));
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pickReceiver);
    }
}
