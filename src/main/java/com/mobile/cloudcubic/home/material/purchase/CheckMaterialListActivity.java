/*
 * Shows a checkable list of materials fetched by a GET of the subclass's getUrl(), and hands the
 * checked rows to onConfirm when the bottom button is pressed. onCreate connects the ListView to
 * an AuxiliaryEquipmentListAdapter over the shared rows list and then starts the load. onSuccess
 * refills rows from data.rows and refreshes the adapter. The same onSuccess also receives a
 * subclass's submit reply under request code 20872 and passes it to onSubmitted. Subclasses supply
 * getUrl and onConfirm and may replace onSubmitted.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.equipment.adapter.AuxiliaryEquipmentListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 勾选材料的列表页：加载 getUrl() 的 data.rows（字段与材料实体同名），以勾选列表显示，
 * 按底部按钮把勾选的材料交给 onConfirm；数量未给出的按 1。回复 20872 为子类的提交
 */
public abstract class CheckMaterialListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The adapter's backing list: it is final and is cleared and refilled in place on each load,
     * so the reference held by the adapter stays valid.
     */
    protected final List<Material.AuxiliaryPurchaseMaterialList> rows = new ArrayList<>();
    protected AuxiliaryEquipmentListAdapter mAdapter;
    protected Button checkBtn;

    /** 材料列表接口 */
    protected abstract String getUrl();

    /** 勾选了至少一项后按下底部按钮 */
    protected abstract void onConfirm(List<Material.AuxiliaryPurchaseMaterialList> chosen);

    /** 提交成功（请求码 20872）的回复 */
    protected void onSubmitted(JSONObject reply) {
        // Default handling: toast the reply message and close the page.
        ToastUtils.showShortCenterToast(this, reply.getString("msg"));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        ListView list = (ListView) findViewById(R.id.gencenter_list);
        mAdapter = new AuxiliaryEquipmentListAdapter(this, rows, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        checkBtn = (Button) findViewById(R.id.check_btn);
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when nothing is checked, so onConfirm only ever receives a non-empty
                // selection.
                if (mAdapter.getSelectList().isEmpty()) {
                    ToastUtils.showShortCenterToast(CheckMaterialListActivity.this, "请选择材料");
                    return;
                }
                onConfirm(mAdapter.getSelectList());
            }
        });
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
    }

    /**
     * Row taps do nothing at this level.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any non-200 status, whether for the list load or a submit, shows the server message and
        // stops, leaving rows unchanged.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Request code 20872 marks a subclass submit; every other code is treated as the list
        // load.
        if (requestCode == 20872) {
            onSubmitted(obj);
            return;
        }
        // Cleared first so a reload replaces the rows instead of adding to them.
        rows.clear();
        List<Material.AuxiliaryPurchaseMaterialList> parsed = JSON.parseArray(obj.getJSONObject("data").getString("rows"),
                Material.AuxiliaryPurchaseMaterialList.class);
        // A null parse result leaves the list empty, and the adapter is still refreshed.
        if (parsed != null) {
            for (Material.AuxiliaryPurchaseMaterialList item : parsed) {
                // A count of 0, which is also the value when the JSON omits it, is shown as 1. For
                // example, a row arriving with count 0 enters the list with count 1.
                if (item.count == 0) {
                    item.count = 1;
                }
                rows.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_checkmaterials_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
