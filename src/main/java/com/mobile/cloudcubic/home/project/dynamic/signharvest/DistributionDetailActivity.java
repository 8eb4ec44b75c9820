/*
 * Turns the order detail screen into a sign-off slip detail by swapping in its own adapter, detail
 * URL, right-hand label and info text, and registers itself as the adapter's sign-for-confirm
 * listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.widget.AdapterView;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.DistributionDetailsAdapter;

/**
 * 配送详情（签收单）：签收页签中 type 0 的配送与通知 10011/10040 打开，id 为签收单 id。
 * 列出该单材料的订单数、发货数、签收数与拒签数；勾选未确认的材料签收（材料确认页的定制确认），不勾选则整单确认
 */
public class DistributionDetailActivity extends OrderDetailActivity implements DistributionDetailsAdapter.MaterilsSignForConfirmListener {

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the parent's commodityInfos list and given this activity as listener before
        // it is returned.
        DistributionDetailsAdapter adapter = new DistributionDetailsAdapter(this, commodityInfos);
        adapter.setMaterilsSignForConfirmListener(this);
        return adapter;
    }

    @Override
    protected String detailUrl() {
        // isdetail comes from the intent, 0 when absent; e.g. id 5 and projectId 9 give
        // signid=5&projectId=9&isdetail=0.
        return "/newmobilehandle/projectdynamic.ashx?action=signdetail&signid=" + id + "&projectId=" + projectId
                + "&isdetail=" + getIntent().getIntExtra("isdetail", 0);
    }

    @Override
    protected String rightLabel() {
        return "签收";
    }

    @Override
    protected String info(JSONObject data) {
        // Each field sits on its own line after its label.
        return "单号：" + data.getString("billNo") + "\n签收人：" + data.getString("signUserName")
                + "\n签收时间：" + data.getString("signForDate") + "\n供应商：" + data.getString("supplierName")
                + "\n备注：" + data.getString("remark");
    }

    /** 签收单的材料在本页勾选，不进材料详情 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
    }

    @Override
    protected String setTitleString() {
        return "配送详情";
    }
}
