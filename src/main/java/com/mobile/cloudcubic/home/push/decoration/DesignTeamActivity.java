/*
 * Designer list for one company, built on RowsListActivity. It fetches by the companyCode in the
 * "data" bundle, maps each row into a PrizeModel shown with PrizeAdapter, and opens
 * DesignerInformationActivity with the tapped designer's id.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * 设计团队: 公司 (data 的 companyCode) 的设计师 (头像、姓名、职位), 点一位打开设计师信息
 */
public class DesignTeamActivity extends RowsListActivity<PrizeModel> {

    @Override
    protected String getUrl() {
        // The "data" bundle extra must be present.
        return "/mobileHandle/company/company.ashx?action=designerList&companyCode="
                + getIntent().getBundleExtra("data").getString("companyCode");
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<PrizeModel> rows) {
        return new PrizeAdapter(this, rows, R.layout.event_winning_item);
    }

    @Override
    protected PrizeModel parseRow(JSONObject row) {
        // Reuses PrizeModel slots: name goes into userName, position into remarks, and nickname
        // into time, which is how the winner-list layout displays them.
        PrizeModel designer = new PrizeModel();
        designer.setid(row.getIntValue("id"));
        // The avatar path is resolved to a full URL.
        designer.setAvatars(Utils.getImageFileUrl(row.getString("avatars")));
        designer.setuserName(row.getString("name"));
        designer.setremarks(row.getString("position"));
        designer.settime(row.getString("nickname"));
        return designer;
    }

    @Override
    protected void onRowClick(PrizeModel row) {
        Bundle bundle = new Bundle();
        // Only the id is passed; the info screen loads the rest itself.
        bundle.putInt("id", row.getid());
        startActivity(new Intent(this, DesignerInformationActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "设计团队";
    }
}
