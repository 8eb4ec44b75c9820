/*
 * Shows an order's header and material list and lets the user confirm materials. onCreate reads
 * id, projectId and numberCount, builds the adapter through createAdapter, wires the tracking and
 * right buttons, and calls getData on detailUrl. onSuccess stores sign and flow values, refills
 * commodityInfos, and shows the right button only while the order is not fully confirmed.
 * Subclasses change the adapter, URL, header, label and clicks through the protected hooks. An
 * EventBus "OrderDetails" event reloads the page, and checkChoise keeps the selected count on the
 * button.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 订单详情（订单页签中非采购类型的订单，id 为订单 id）：单据信息与材料，点材料看材料详情（可单项签收），
 * 订单跟踪，未整单确认时整单确认。签收详情（signharvest.DistributionDetailActivity）沿用此页
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailsAdapter.OrderDeailAdapterListener, AdapterView.OnItemClickListener {

    /**
     * id comes from the intent. orderId starts equal to id but is replaced by a positive orderId
     * from the response, and the confirmation and tracking pages receive orderId.
     */
    protected int id, projectId, orderId, isChonseFlow;
    /**
     * Taken from numberCount; only when that is 0 is it filled from the response's postQty.
     */
    protected float postQty;
    /**
     * Set on each successful load and passed to the confirmation and detail pages; null before the
     * first load. signUserId has the form "loginUserType|loginUserId".
     */
    private String signTitle, signUserId, signUserName;
    /**
     * Shared with the adapter and refilled in place by onSuccess, never replaced.
     */
    protected final List<CommodityInfo> commodityInfos = new ArrayList<>();
    protected BaseAdapter mAdapter;
    protected TextView rightBtn;
    /** 整单已确认（isShowAllOk 非 0） */
    protected int allConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive the refresh event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        orderId = id;
        projectId = getIntent().getIntExtra("projectId", 0);
        postQty = getIntent().getFloatExtra("numberCount", 0);
        // The adapter shares commodityInfos, so later loads only need notifyDataSetChanged.
        mAdapter = createAdapter();
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.order_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tracking log with orderId under the projectId key and logType 1.
                startActivity(new Intent(OrderDetailActivity.this, OrderTrackingLogActivity.class)
                        .putExtra("projectId", orderId).putExtra("logType", 1));
            }
        });
        rightBtn = (TextView) findViewById(R.id.order_right_btn);
        // The label comes from the hook so subclasses can rename it; checkChoise later appends the
        // count.
        rightBtn.setText(rightLabel());
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        getData();
    }

    protected BaseAdapter createAdapter() {
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(this, commodityInfos);
        adapter.setMaterilsSignForConfirmListener(this);
        return adapter;
    }

    protected String detailUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + id + "&projectId=" + projectId;
    }

    protected String rightLabel() {
        return "整单确认";
    }

    /** 勾选了材料时定制确认这些材料，否则一键确认整单；带上今日签收标题与签收人 */
    protected void onRightClick() {
        ArrayList<CommodityInfo> chosen = chosen();
        startActivity(new Intent(this, MaterilsSignForConfirmActivity.class)
                .putExtra("signType", chosen.isEmpty() ? 0 : 1).putExtra("materilslist", chosen.isEmpty() ? null : chosen)
                .putExtra("projectId", projectId).putExtra("numberCount", postQty)
                .putExtra("orderId", orderId)
                .putExtra("ToDaySignCount", signTitle)
                .putExtra("ToDaySignUserName", signUserName)
                .putExtra("ToDaySignUserId", signUserId)
                .putExtra("isChonseFlow", isChonseFlow));
    }

    protected String info(JSONObject data) {
        // Missing keys appear as "null" in the text because string concatenation prints null that
        // way.
        return "单号：" + data.getString("billNo") + "\n单据类型：" + data.getString("billTypeName")
                + "\n供应商：" + data.getString("supplierName") + "\n下单人：" + data.getString("personnelName")
                + "\n下单时间：" + data.getString("orderCreateTime");
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Page 1 with size 1000 fetches the rows in one request; onSuccess does not check the
        // request code.
        _Volley().volleyStringRequest_GET_PAGE(detailUrl(), 1, 1000, Config.GETDATA_CODE, this);
    }

    /** 材料确认（签收）后刷新 */
    public void onEventMainThread(String event) {
        if ("OrderDetails".equals(event)) {
            getData();
        }
    }

    /** 勾选的材料数显示在按钮上 */
    @Override
    public void checkChoise() {
        int count = chosen().size();
        // Example: two checked materials with the default label show 整单确认(2); none restores the
        // plain label.
        rightBtn.setText(count == 0 ? rightLabel() : rightLabel() + "(" + count + ")");
    }

    protected ArrayList<CommodityInfo> chosen() {
        // Builds a new list on each call, in display order, from rows whose isChoise is 1.
        ArrayList<CommodityInfo> chosen = new ArrayList<>();
        for (CommodityInfo info : commodityInfos) {
            if (info.isChoise == 1) {
                chosen.add(info);
            }
        }
        return chosen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Passes the same sign values and flow flag as confirmation, plus the row's orderStatus
        // and type 1.
        startActivity(new Intent(this, CommodityDetailsActivity.class)
                .putExtra("projectId", projectId).putExtra("orderId", orderId)
                .putExtra("id", commodityInfos.get(position).id)
                .putExtra("orderStatus", commodityInfos.get(position).orderStatus)
                .putExtra("ToDaySignCount", signTitle).putExtra("ToDaySignUserName", signUserName)
                .putExtra("ToDaySignUserId", signUserId).putExtra("isChonseFlow", isChonseFlow)
                .putExtra("type", 1));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the alert is shown and the list keeps its previous rows.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alertFins(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        if (data.getIntValue("orderId") > 0) {
            orderId = data.getIntValue("orderId");
        }
        // An intent numberCount takes precedence; the response value is used only when none, or 0,
        // was passed.
        if (postQty == 0) {
            postQty = data.getFloatValue("postQty");
        }
        isChonseFlow = data.getIntValue("isChonseFlow");
        signTitle = data.getString("signTitle");
        // Example: loginUserType 2 and loginUserId 37 give "2|37".
        signUserId = data.getString("loginUserType") + "|" + data.getString("loginUserId");
        signUserName = data.getString("loginUserName");
        ((TextView) findViewById(R.id.order_title_tx)).setText(data.getString("title"));
        ((TextView) findViewById(R.id.order_info_tx)).setText(info(data));
        // Any isShowAllOk other than the string "0", including a missing key, counts as fully
        // confirmed.
        allConfirm = "0".equals(data.getString("isShowAllOk")) ? 0 : 1;
        commodityInfos.clear();
        // rows is turned back into text and parsed into CommodityInfo; when parsing yields null
        // the list stays empty.
        List<CommodityInfo> rows = JSON.parseArray(data.getString("rows"), CommodityInfo.class);
        if (rows != null) {
            for (CommodityInfo info : rows) {
                // Copies the order-level flag into every row.
                info.isAllConfirm = allConfirm;
                commodityInfos.add(info);
            }
        }
        mAdapter.notifyDataSetChanged();
        // A fully confirmed order hides the right button.
        rightBtn.setVisibility(allConfirm == 0 ? View.VISIBLE : View.GONE);
        // Recounts selections against the fresh rows, so a reload resets the label.
        checkChoise();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_orderdetail_activity);
    }

    @Override
    protected String setTitleString() {
        return "订单详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
