/*
 * Paged account-movement list: page one resets the entry list and adds a balance header row, and
 * each page's rows are parsed with fastjson into typed entries appended for the account adapter.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AccountDe;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.listadapter.AccountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金账户（模块 1091300）：账户总余额，及各笔收支（说明、金额、余额、时间）
 */
public class FundListActivity extends FinanceListActivity {
    private final List<AccountDe> mList = new ArrayList<>();

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=fundlist";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AccountAdapter(this, mList, R.layout.home_material_account_item);
    }

    @Override
    protected void bind(JSONObject data, boolean firstPage) {
        if (firstPage) {
            mList.clear();
            // Added only on page one, after the base has already removed header views, so
            // refreshing never stacks two balance rows; an empty balance adds none.
            addRow("账户余额", data.getString("balance"));
        }
        List<AccountDe> page = JSON.parseArray(data.getString("rows"), AccountDe.class);
        // A null parse result adds nothing, so a page without rows leaves the list as it was.
        if (page != null) {
            mList.addAll(page);
        }
    }

    @Override
    protected String setTitleString() {
        return "资金账户";
    }
}
