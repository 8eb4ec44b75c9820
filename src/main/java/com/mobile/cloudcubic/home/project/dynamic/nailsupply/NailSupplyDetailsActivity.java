/*
 * Reuses the order detail screen for supply orders by overriding its hooks. onCreate first turns a
 * query-style url extra into id and projectId extras, and then the base class loads detailUrl and
 * fills commodityInfos. info builds the header text. The right button sends the checked materials
 * to MaterialsReceivingActivity, and a row click sends one material there.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter.NailSupplyDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 甲供订单详情：甲供页签中链接供应商的订单（jgType 0）与通知 10045（url 为 id=..&projectid=..）打开。
 * 列出订单材料的订单数、金额与已确认数；点材料单项收货，勾选未确认的材料批量收货（材料收货页）
 */
public class NailSupplyDetailsActivity extends OrderDetailActivity implements NailSupplyDetailsAdapter.OrderDeailAdapterListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsing must happen before super.onCreate because the base reads id and projectId there.
        // An explicit id extra takes precedence, and the url is then ignored. Example: url
        // "id=12&projectid=5" yields pairs id/12 and projectid/5, each passed through
        // Utils.setInteger.
        String url = getIntent().getStringExtra("url");
        if (url != null && !getIntent().hasExtra("id")) {
            for (String pair : url.split("&")) {
                String[] kv = pair.split("=");
                // Pairs without exactly one '=' are skipped, such as "a=b=c" or "flag". Keys match
                // without regard to case, so "projectid" in the url fills the "projectId" extra.
                if (kv.length == 2 && kv[0].equalsIgnoreCase("id")) {
                    getIntent().putExtra("id", Utils.setInteger(kv[1]));
                } else if (kv.length == 2 && kv[0].equalsIgnoreCase("projectid")) {
                    getIntent().putExtra("projectId", Utils.setInteger(kv[1]));
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Uses the supply adapter over the same commodityInfos list the base fills, so the base's
        // notifyDataSetChanged refreshes it.
        NailSupplyDetailsAdapter adapter = new NailSupplyDetailsAdapter(this, commodityInfos);
        adapter.setMaterilsSignForConfirmListener(this);
        return adapter;
    }

    @Override
    protected String detailUrl() {
        // Replaces the base goods-order endpoint; the base sends it as a paged GET with page 1 and
        // size 1000.
        return "/newmobilehandle/JGHandler.ashx?action=jgorderdetail&projectid=" + projectId + "&orderid=" + id;
    }

    @Override
    protected String rightLabel() {
        return "收货";
    }

    @Override
    protected String info(JSONObject data) {
        // Replaces the base header: it drops bill type and order person and adds signAmount as the
        // confirmed amount.
        return "单号：" + data.getString("billNo") + "\n供应商：" + data.getString("supplierName")
                + "\n下单时间：" + data.getString("orderCreateTime") + "\n已确认金额：￥" + data.getString("signAmount");
    }

    /** 勾选的材料批量收货 */
    @Override
    protected void onRightClick() {
        // Unlike the base, an empty selection is refused here instead of meaning "confirm the
        // whole order". signType 1 goes with the chosen list.
        ArrayList<CommodityInfo> chosen = chosen();
        if (chosen.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请选择材料");
            return;
        }
        startActivity(new Intent(this, MaterialsReceivingActivity.class).putExtra("projectId", projectId)
                .putExtra("orderId", id).putExtra("signType", 1).putExtra("materilslist", chosen));
    }

    /** 单项收货 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Overrides the base click that opened commodity details. Items with isConfirm 1 only show
        // a toast. Others open receiving for that single item, with qty cast to int, so 2.5
        // becomes 2.
        CommodityInfo info = commodityInfos.get(position);
        if (info.isConfirm == 1) {
            ToastUtils.showShortCenterToast(this, "该材料已单项确认");
            return;
        }
        startActivity(new Intent(this, MaterialsReceivingActivity.class).putExtra("projectId", projectId)
                .putExtra("orderId", id).putExtra("id", info.id).putExtra("commodityId", info.goodsId).putExtra("numberCount", (int) info.qty));
    }

    @Override
    protected String setTitleString() {
        return "甲供详情";
    }
}
