/*
 * Template-material picker built on CheckMaterialListActivity. getUrl loads one template's
 * materials, and onConfirm posts the checked ones as a JSON array to the given requisition.
 * onSubmitted tells the requisition page to reload through EventBus and then shows the reply.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.CheckMaterialListActivity;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 模板材料：材料模板列表点开一个模板（templateId、申购单 orderId、projectId）。列出模板内的材料
 * （gettempgoodsbyanzhuo），勾选后与选材添加同一接口（addmaterial）加入该申购单
 */
public class DefaultPurchaseMaterialListActivity extends CheckMaterialListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkBtn exists only after super.onCreate, so the label is set afterwards.
        checkBtn.setText("添加到申购单");
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + getIntent().getIntExtra("templateId", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onConfirm(List<Material.AuxiliaryPurchaseMaterialList> chosen) {
        JSONArray goods = new JSONArray();
        for (Material.AuxiliaryPurchaseMaterialList item : chosen) {
            JSONObject row = new JSONObject();
            // goodsId is replaced by id when it is not positive. For example, goodsId 0 with id 17
            // sends 17.
            row.put("goodsId", "" + (item.goodsId > 0 ? item.goodsId : item.id));
            // Every row is marked with IsYsGoods 1.
            row.put("IsYsGoods", "1");
            row.put("proposedId", "" + item.proposedId);
            // String.valueOf turns a null field into the text null.
            row.put("goodRemark", String.valueOf(item.remark));
            row.put("MaterialIntroduce", String.valueOf(item.goodsRemark));
            goods.add(row);
        }
        Map<String, String> map = new HashMap<>();
        map.put("goodsjson", JSON.toJSONString(goods));
        setLoadingDiaLog(true);
        // Sent with code 20872 so the parent's onSuccess routes the reply to onSubmitted. A
        // missing orderId extra sends 0.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addmaterial&v=1&projectId=" + getIntent().getIntExtra("projectId", 0)
                + "&orderId=" + getIntent().getIntExtra("orderId", 0), 20872, map, this);
    }

    /** 加入后通知申购单刷新 */
    @Override
    protected void onSubmitted(JSONObject reply) {
        // The Boolean true is the event the requisition details page's onEventMainThread waits for
        // to reload.
        EventBus.getDefault().post(true);
        DialogBox.alertFins(this, reply.getString("msg"));
    }

    @Override
    protected String setTitleString() {
        return "模板材料";
    }
}
