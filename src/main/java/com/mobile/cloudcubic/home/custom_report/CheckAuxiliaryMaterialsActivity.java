package com.mobile.cloudcubic.home.custom_report;

import android.content.Intent;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择材料：多选商品，确定后以 5414 返回 mateScreens（已选材料）
 */
public class CheckAuxiliaryMaterialsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<Material.AuxiliaryPurchaseMaterialList> mates = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();
    private List<Integer> checkIds = new ArrayList<Integer>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 传入的已选材料预选
        List<Material.AuxiliaryPurchaseMaterialList> chosen = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mates");
        if (chosen != null) {
            for (Material.AuxiliaryPurchaseMaterialList m : chosen) {
                checkIds.add(m.id);
            }
        }
        findViewById(R.id.search_view).setVisibility(View.GONE);
        setOperationContent("确定");
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + getIntent().getIntExtra("projectId", 0) + "&ordertype=0", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "选择材料" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // 确定：回传已选材料
        ArrayList<Material.AuxiliaryPurchaseMaterialList> result = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();
        for (Material.AuxiliaryPurchaseMaterialList m : mates) {
            if (checkIds.contains(m.id)) {
                result.add(m);
            }
        }
        setResult(5414, new Intent().putExtra("mateScreens", result));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer mid = mates.get(position).id;
        if (!checkIds.remove(mid)) {
            checkIds.add(mid);
        }
        showNames();
    }

    private void showNames() {
        names.clear();
        for (Material.AuxiliaryPurchaseMaterialList m : mates) {
            names.add((checkIds.contains(m.id) ? "✓ " : "") + m.name + (TextUtils.isEmpty(m.spec) ? "" : "  " + m.spec));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        mates.clear();
        JSONObject data = json.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = row.getIntValue("id");
            m.goodsId = row.getIntValue("goodsId");
            m.name = row.getString("name");
            m.spec = row.getString("spec");
            m.unit = row.getString("unit");
            mates.add(m);
        }
        showNames();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
