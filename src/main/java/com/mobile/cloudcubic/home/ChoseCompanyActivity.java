package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择公司：列出可切换的公司，选中后提交切换，成功以 291 返回
 */
public class ChoseCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<JSONObject> companys = new ArrayList<JSONObject>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        findViewById(R.id.search_view).setVisibility(View.GONE);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "选择公司" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 提交切换公司，与首页切换同一接口
        Map<String, String> params = new HashMap<String, String>();
        params.put("branchOfficeInfo", companys.get(position).getIntValue("id") + "");
        params.put("companycode", companys.get(position).getString("companyCode"));
        setLoadingDiaLog(true);
        _Volley().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (flag == 357) {
            companys.clear();
            names.clear();
            JSONObject data = json.getJSONObject("data");
            JSONArray rows = data == null ? null : data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                companys.add(rows.getJSONObject(i));
                names.add(rows.getJSONObject(i).getString("companyName"));
            }
            adapter.notifyDataSetChanged();
        } else if (flag == 20872) {
            // 291：首页重新加载角色数据
            setResult(291);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
