package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用模块列表：标题与左、中、右三个页签由 "data" Bundle 传入。
 * 旧版财务模块按页签列出项目（页签序号 0、1、2 为 tabIndex），点项目进入该模块的项目页：
 * 项目备用金 → 备用金列表，合同额度（已确认/未确认项目）→ 结算详情，保修金（保期/过保项目）→ 维修详情
 */
public class AllModularListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private static final int PETTY_CASH = 1, SETTLEMENT = 2, WARRANTY = 3;
    private Bundle data;
    private int module;
    private int tabIndex;
    private int pageIndex = 1;
    private final List<JSONObject> mRows = new ArrayList<>();
    private final List<Commission> mCommissions = new ArrayList<>();
    private final List<Map<String, String>> mTextRows = new ArrayList<>();
    private BaseAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((RadioButton) findViewById(R.id.modular_tab_left)).setText(data.getString("left"));
        ((RadioButton) findViewById(R.id.modular_tab_center)).setText(data.getString("center"));
        ((RadioButton) findViewById(R.id.modular_tab_right)).setText(data.getString("right"));
        if ("项目备用金".equals(data.getString("title"))) {
            module = PETTY_CASH;
        } else if ("已确认项目".equals(data.getString("left"))) {
            module = SETTLEMENT;
        } else if ("保期项目".equals(data.getString("left"))) {
            module = WARRANTY;
        }
        if (module == 0) {
            return;
        }
        ListViewScroll listView = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = module == SETTLEMENT ? new SettlementAdapter(this, mCommissions, R.layout.home_push_redenvelope_item)
                : new SimpleAdapter(this, mTextRows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        ((RadioGroup) findViewById(R.id.modular_tabs_rg)).setOnCheckedChangeListener(this);
        getData();
    }

    private void getData() {
        String url;
        if (module == PETTY_CASH) {
            url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pList";
        } else if (module == SETTLEMENT) {
            url = "/mobileHandle/financial/Settlement.ashx?action=sList";
        } else {
            url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=pList";
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&tabIndex=" + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        tabIndex = checkedId == R.id.modular_tab_center ? 1 : checkedId == R.id.modular_tab_right ? 2 : 0;
        pageIndex = 1;
        getData();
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

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (pageIndex == 1) {
            mRows.clear();
            mCommissions.clear();
            mTextRows.clear();
        }
        JSONObject page = json.getJSONObject("data");
        JSONArray rows = page == null ? null : page.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            mRows.add(row);
            if (module == SETTLEMENT) {
                mCommissions.add(JSON.parseObject(row.toJSONString(), Commission.class));
            } else {
                Map<String, String> text = new HashMap<>();
                text.put("title", row.getString("projectName"));
                text.put("text", module == PETTY_CASH ? "申请：¥" + row.getString("applyPrice") + "  已批：¥" + row.getString("realPrice")
                        : "保修期：" + row.getString("repairStartDate") + " 至 " + row.getString("repairEndDate"));
                mTextRows.add(text);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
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
}
