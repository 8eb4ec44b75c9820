package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用模块列表：标题与左、中、右三个页签由 "data" Bundle 传入。
 * 旧版财务模块按页签列出项目（页签序号 0、1、2 为 tabIndex），点项目进入该模块的项目页：
 * 项目备用金 → 备用金列表，合同额度（已确认/未确认项目）→ 结算详情，保修金（保期/过保项目）→ 维修详情；
 * 其它模块只显示页签
 */
public class AllModularListActivity extends FinanceListActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int PETTY_CASH = 1, SETTLEMENT = 2, WARRANTY = 3;
    private Bundle data;
    private int module;
    private int tabIndex;
    private final List<JSONObject> mRows = new ArrayList<>();
    private final List<Commission> mCommissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        if ("项目备用金".equals(data.getString("title"))) {
            module = PETTY_CASH;
        } else if ("已确认项目".equals(data.getString("left"))) {
            module = SETTLEMENT;
        } else if ("保期项目".equals(data.getString("left"))) {
            module = WARRANTY;
        }
        super.onCreate(savedInstanceState);
        ((RadioButton) findViewById(R.id.modular_tab_left)).setText(data.getString("left"));
        ((RadioButton) findViewById(R.id.modular_tab_center)).setText(data.getString("center"));
        ((RadioButton) findViewById(R.id.modular_tab_right)).setText(data.getString("right"));
        ((RadioGroup) findViewById(R.id.modular_tabs_rg)).setOnCheckedChangeListener(this);
    }

    @Override
    protected String getUrl() {
        String url;
        if (module == PETTY_CASH) {
            url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pList";
        } else if (module == SETTLEMENT) {
            url = "/mobileHandle/financial/Settlement.ashx?action=sList";
        } else {
            url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=pList";
        }
        return url + "&tabIndex=" + tabIndex;
    }

    @Override
    protected void getData() {
        if (module != 0) {
            super.getData();
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        return module == SETTLEMENT ? new SettlementAdapter(this, mCommissions, R.layout.home_push_redenvelope_item) : textRowsAdapter();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        tabIndex = checkedId == R.id.modular_tab_center ? 1 : checkedId == R.id.modular_tab_right ? 2 : 0;
        pageIndex = 1;
        getData();
    }

    @Override
    protected void bind(JSONObject page, boolean firstPage) {
        if (firstPage) {
            mRows.clear();
            mCommissions.clear();
        }
        JSONArray rows = page.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            mRows.add(row);
            if (module == SETTLEMENT) {
                mCommissions.add(JSON.parseObject(row.toJSONString(), Commission.class));
            } else {
                addTextRow(row.getString("projectName"), module == PETTY_CASH
                        ? "申请：¥" + row.getString("applyPrice") + "  已批：¥" + row.getString("realPrice")
                        : "保修期：" + row.getString("repairStartDate") + " 至 " + row.getString("repairEndDate"));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject row = mRows.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("id", row.getIntValue("id"));
        Intent intent;
        if (module == PETTY_CASH) {
            intent = new Intent(this, PettyCashActivity.class);
        } else if (module == SETTLEMENT) {
            intent = new Intent(this, SettlementActivity.class);
        } else {
            bundle.putString("state", "" + row.getIntValue("state"));
            intent = new Intent(this, RepairDetailsActivity.class);
        }
        startActivity(intent.putExtra("data", bundle));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_allmodular_list_activity);
    }

    @Override
    protected String setTitleString() {
        String title = data.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        return title == null ? "" : title;
    }
}
