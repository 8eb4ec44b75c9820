/*
 * Multi-select budget picker. onCreateView requests the project's proposed budgets and hands the
 * parsed rows to SelectBudgetImportAdapter together with the selectId and selectName lists and the
 * confirm TextView. The adapter therefore fills those lists as rows are ticked. Tapping the
 * confirm view returns the selected ids joined by commas under result code 256.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.SelectBudgetImportAdapter;
import com.mobile.cloudcubic.home.project.workers.entity.BudgetImport;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:引入预算（多选预算，返回所选预算id，以逗号分隔）
 */
public class SelectBudgetImportActivity extends BaseActivity implements View.OnClickListener {
    private ListView gencenter_list;
    private TextView checkTv;
    private List<BudgetImport> mList = new ArrayList<>();
    /**
     * Shared with the adapter: these lists are passed by reference, so whatever the adapter adds
     * here is what onClick reads.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private ArrayList<String> selectName = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_select_budget_import_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        // Also passed to the adapter; it is the only view wired to onClick, so any click means
        // "confirm".
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        // Reply handled in onSuccess; the op value 355 is not checked there.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedbook&projectId="
                + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") == 200) {
            // "data" arrives as a JSON string and is parsed again here before "rows" is read.
            JSONObject data = JSON.parseObject(json.getString("data"));
            // Cleared on every successful reply, so a repeated load replaces the list rather than
            // appending to it.
            mList.clear();
            // A missing data object or rows entry leaves an empty list, and the adapter is still
            // set.
            if (data != null && data.getString("rows") != null) {
                mList.addAll(JSON.parseArray(data.getString("rows"), BudgetImport.class));
            }
            // A new adapter is built on every reply, over the same list and selection objects.
            gencenter_list.setAdapter(new SelectBudgetImportAdapter(this, mList, selectId, selectName, checkTv));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, string);
    }

    @Override
    public void onClick(View v) {
        // Blocks confirming with nothing ticked.
        if (selectId.size() == 0) {
            DialogBox.alert(this, "请选择预算");
            return;
        }
        // Example: selectId ["12", "15"] becomes budgetId "12,15"; the caller reads it on result
        // code 256.
        setResult(256, new Intent().putExtra("budgetId", TextUtils.join(",", selectId)));
        finish();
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
        return "引入预算";
    }
}
