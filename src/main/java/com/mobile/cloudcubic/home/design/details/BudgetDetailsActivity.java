/*
 * Shows one budget's details from the proposedBookInfoHandle detail request and reloads whenever a
 * project_budget broadcast arrives. The edit label is set only for isStatus 0, and the action
 * opens EditBudgetActivity with the projectId and id extras. A final row opens the quote book,
 * passing the project id as id inside a data bundle.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;

/**
 * 预算详情（设计汇总预算页的行，extras projectId、id、isStatus 0待提交/1待审核/2已审核）：
 * 按 id 加载 proposedBookInfoHandle detail 显示；待提交时右上“编辑”进入 EditBudgetActivity，
 * 编辑保存后（project_budget）重新加载；“报价图”列出该项目的预算报价项（QuoteBookActivity）
 */
public class BudgetDetailsActivity extends DetailRowsActivity {
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing isStatus extra counts as 0, so the edit label is shown by default.
        if (getIntent().getIntExtra("isStatus", 0) == 0) {
            setOperationContent("编辑");
        }
        registerReceiver(mReceiver, new IntentFilter("project_budget"));
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        // The name row shows the receivableDeposit field of the response.
        addRow("预算名称", data.getString("receivableDeposit"));
        addRow("状态", data.getString("statusStr"));
        addRow("创建时间", data.getString("createTime"));
        addRow("预算说明", data.getString("remark"));
        addImages(data.getJSONArray("imageRows"), "预算附件");
        addRow("报价图", "查看");
        // This takes the last child of detailsLinear as the quote-book row, so it must run right
        // after the addRow call above; adding a view in between would attach the click to the
        // wrong view.
        detailsLinear.getChildAt(detailsLinear.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", getIntent().getIntExtra("projectId", 0));
                startActivity(new Intent(BudgetDetailsActivity.this, QuoteBookActivity.class).putExtra("data", bundle));
            }
        });
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, EditBudgetActivity.class)
                .putExtra("projectId", getIntent().getIntExtra("projectId", 0))
                .putExtra("id", getIntent().getIntExtra("id", 0)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected String setTitleString() {
        return "预算详情";
    }
}
