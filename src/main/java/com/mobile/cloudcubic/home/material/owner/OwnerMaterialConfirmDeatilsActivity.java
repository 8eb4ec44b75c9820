/*
 * Loads the stages of the current selection sheet, lets the user tick some, and posts their ids as
 * a confirmation request. onCreate reads projectId from the intent and the sheet id from base
 * preferences, binds stages to ProprietorSelectionMaterialAdapter, and sends a GET with
 * Config.GETDATA_CODE. onSuccess serves both replies: a non-200 status shows the message, code
 * 20872 marks the submit reply, and any other code rebuilds stages. onClick sends only stages
 * whose isSelect is 1, so ticking must set that field on these same stage objects.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:材料确认申请：业主选材的“材料确认申请”打开（projectId、选材金额 totalAmount、数量 totalRegion）。
 * 列出当前选材单的各阶段及其材料数与派送数（ProprietorSelectionMaterialAdapter），勾选未确认的阶段后提交确认申请
 */
public class OwnerMaterialConfirmDeatilsActivity extends BaseActivity implements View.OnClickListener {

    private int projectId;
    private String ownerRegionMaterialId;
    /**
     * Refilled in place rather than replaced, so the object handed to the adapter in onCreate is
     * the one updated before notifyDataSetChanged.
     */
    private final List<Material.OwnerRegionList> stages = new ArrayList<>();
    private ProprietorSelectionMaterialAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Read once here and used by both the stage request and the submit, so a sheet id stored
        // later does not reach an open screen.
        ownerRegionMaterialId = SharePreferencesUtils.getBasePreferencesStr(this, "ownerRegionMaterialId");
        ((TextView) findViewById(R.id.total_tx)).setText("选材金额：" + getIntent().getStringExtra("totalAmount")
                + "    材料数量：" + getIntent().getStringExtra("totalRegion"));
        mAdapter = new ProprietorSelectionMaterialAdapter(this, stages);
        ((ListView) findViewById(R.id.gencenter_list)).setAdapter(mAdapter);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId=" + projectId
                + "&ownerRegionMaterialId=" + ownerRegionMaterialId, Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        // Builds a comma-separated list of ticked ids. For example, ticked ids 3 and 7 give 3,7,
        // because the comma goes before every id except the first.
        String ids = "";
        for (Material.OwnerRegionList stage : stages) {
            if (stage.isSelect == 1) {
                ids += (ids.isEmpty() ? "" : ",") + stage.id;
            }
        }
        // With nothing ticked, the user sees a toast and no request is sent.
        if (ids.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请选择需要确认的选材阶段");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("stageIds", ids);
        setLoadingDiaLog(true);
        // onSuccess recognises the submit reply by 20872; the stage list request uses
        // Config.GETDATA_CODE instead.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmapply&projectId=" + projectId
                + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 20872, param, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Hides the dialog for both requests before any branching.
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 reply to either request stops here, leaving stages unchanged.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == 20872) {
            // After a successful submit, the OwnerSelection broadcast lets listening pages
            // refresh.
            BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
            DialogBox.alertFins(this, obj.getString("msg"));
            return;
        }
        // Cleared first so that a reload does not duplicate stages.
        stages.clear();
        JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
        // A null rows array ends the loop at once, leaving an empty list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Material.OwnerRegionList stage = new Material.OwnerRegionList();
            stage.id = row.getIntValue("id");
            stage.name = row.getString("name");
            stage.materialNum = row.getString("materialNum");
            stage.sendNum = row.getString("sendNum");
            // 已确认的阶段（status 2）不再勾选
            stage.isGenerateSubscription = row.getIntValue("status") == 2 ? 0 : 1;
            stages.add(stage);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure hides the dialog and leaves the list as it was before the error is handed to
        // Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_materialconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料确认申请";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
