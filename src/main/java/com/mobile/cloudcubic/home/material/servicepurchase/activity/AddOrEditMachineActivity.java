/*
 * Edits the quantity and remark of one labour or machine line. onCreateView fills the form from
 * the extras. The confirm click checks the quantity and returns the edited line under result code
 * 25426. The workId, workName and workImg extras are copied back unchanged so the caller can
 * rebuild its row. The line's list position comes in as orderId and goes back as position.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 描述:工料机详情（修改数量与备注，以 25426 回传给申购/消耗/劳务订购页；orderId 为该行位置）
 */
public class AddOrEditMachineActivity extends BaseActivity implements View.OnClickListener {
    private EditText countEdit, remarkEdit;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_servicepurchase_addoreditmachine_activity);
        SysApplication.getInstance().addActivity(this);
        countEdit = (EditText) findViewById(R.id.machine_count_edit);
        remarkEdit = (EditText) findViewById(R.id.machine_remark_edit);
        getTextView(R.id.machine_name_tx).setText(getIntent().getStringExtra("workName"));
        countEdit.setText(Utils.setExcludeZero(getIntent().getDoubleExtra("count", 0)));
        remarkEdit.setText(getIntent().getStringExtra("remark"));
        findViewById(R.id.machine_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        double count;
        try {
            // Blank or non-numeric text makes Double.valueOf throw, and the catch turns it into 0.
            // So "" or "abc" get the same prompt as a typed zero.
            count = Double.valueOf(countEdit.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        // Only quantities above zero pass. Zero and negative values show the prompt, and the
        // screen stays open with nothing returned.
        if (count <= 0) {
            ToastUtils.showShortCenterToast(this, "请输入数量");
            return;
        }
        Intent intent = new Intent();
        // The row index is read from the orderId extra and defaults to 0 when that extra is
        // absent.
        intent.putExtra("position", getIntent().getIntExtra("orderId", 0));
        intent.putExtra("count", count);
        // An empty remark is sent as an empty string, so the caller never receives null for this
        // key.
        intent.putExtra("remark", TextUtils.isEmpty(remarkEdit.getText()) ? "" : remarkEdit.getText().toString());
        intent.putExtra("workId", getIntent().getStringExtra("workId"));
        intent.putExtra("workName", getIntent().getStringExtra("workName"));
        intent.putExtra("workImg", getIntent().getStringExtra("workImg"));
        setResult(25426, intent);
        finish();
    }

    @Override
    public void onSuccess(String obj, int op) {
    }

    @Override
    public void onFailure(Object string, int error) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "工料机详情";
    }
}
