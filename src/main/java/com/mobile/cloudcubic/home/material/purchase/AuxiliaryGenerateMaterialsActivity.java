/*
 * Lists a construction node's materials through the checkable list and turns the confirmed ones
 * into a purchase requisition. onConfirm posts them as comma-separated id|count pairs, with
 * ispackage=0 and the node id. onSubmitted, given the parsed reply, opens the new requisition and
 * closes this screen.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成申购单：施工节点详情的“查找材料”打开（projectId、节点 cspId、节点的材料大类 bigcategoryIds）。
 * 列出节点所需的材料，勾选后与选材生成申购单同一接口（createrequstorder，idstr 为“id|数量”）生成，再打开该申购单
 */
public class AuxiliaryGenerateMaterialsActivity extends CheckMaterialListActivity {

    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so projectId is set before any inherited setup runs.
        projectId = getIntent().getIntExtra("projectId", 0);
        super.onCreate(savedInstanceState);
        checkBtn.setText("生成申购单");
    }

    @Override
    protected String getUrl() {
        // cspId and bigcategoryIds are read again from the intent on each call. A missing
        // bigcategoryIds string is joined in as the text "null" by Java string concatenation.
        return "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&cspId=" + getIntent().getIntExtra("cspId", 0)
                + "&bigcategoryIds=" + getIntent().getStringExtra("bigcategoryIds") + "&ordertype=0";
    }

    @Override
    protected void onConfirm(List<Material.AuxiliaryPurchaseMaterialList> chosen) {
        String idstr = "";
        // For example, ids 7 (count 3) and 9 (count 1) give "7|3,9|1". An empty selection gives an
        // empty idstr, which is still posted.
        for (Material.AuxiliaryPurchaseMaterialList item : chosen) {
            idstr += (idstr.isEmpty() ? "" : ",") + item.id + "|" + item.count;
        }
        Map<String, String> param = new HashMap<>();
        param.put("idstr", idstr);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=createrequstorder&ispackage=0&version=1&projectId=" + projectId
                + "&cspId=" + getIntent().getIntExtra("cspId", 0), 20872, param, this);
    }

    /** 生成后打开新的申购单 */
    @Override
    protected void onSubmitted(JSONObject reply) {
        ToastUtils.showShortCenterToast(this, reply.getString("msg"));
        // The requisition id is read from data.id of the reply and opened in state 0.
        startActivity(new Intent(this, PurchaseMaterialListActivity.class).putExtra("projectId", projectId)
                .putExtra("orderId", reply.getJSONObject("data").getIntValue("id")).putExtra("state", 0));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "生成申购单";
    }
}
