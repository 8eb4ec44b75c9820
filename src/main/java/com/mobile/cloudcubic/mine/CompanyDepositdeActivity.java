/*
 * Shows one partner company. getUrl builds the detail request from the company id in the intent's
 * "data" bundle, and bind fills the logo and labelled rows from the returned object. The score
 * button opens the company's review list with the same id.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 合作单位详情（data：id 公司，pageid 1 我合作的单位 2 与项目合作的单位）：Logo、名称、评分、电话、地址、简介，
 * 可查看该单位的用户点评
 */
public class CompanyDepositdeActivity extends DetailRowsActivity {

    private int companyId() {
        // Read fresh on each call. The intent must carry the "data" bundle, and a missing id reads
        // as 0.
        return getIntent().getBundleExtra("data").getInt("id");
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/company/company.ashx?action=detail&id=" + companyId();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_companydepositde_activity);
        findViewById(R.id.score_btn).setOnClickListener(this);
    }

    @Override
    protected void bind(JSONObject data) {
        ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("logo"), (ImageView) findViewById(R.id.company_logo), R.mipmap.icon_default_company_logo_nor);
        addRow("名称", data.getString("companyName"));
        // Combines two fields: avgscoreAll "4.5" and commentCount 12 give "4.5（点评 12 条）".
        addRow("综合评分", data.getString("avgscoreAll") + "（点评 " + data.getIntValue("commentCount") + " 条）");
        addRow("电话", data.getString("tel"));
        addRow("地址", data.getString("address"));
        addRow("简介", data.getString("intro"));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the score button is ignored.
        if (v.getId() != R.id.score_btn) {
            return;
        }
        Intent intent = new Intent(this, CompanyScoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", companyId());
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "合作单位";
    }
}
