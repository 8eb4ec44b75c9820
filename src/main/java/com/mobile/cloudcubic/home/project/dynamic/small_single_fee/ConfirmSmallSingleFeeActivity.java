/*
 * Lists the small-fee bills of one delivery order and confirms the ticked ones. onCreate reads
 * projectId and the order id from the intent, binds the adapter to mList and calls getData, which
 * fetches billlist with GETDATA_CODE. onSuccess uses the request code to choose its path: a list
 * reply clears and refills mList, and any other reply broadcasts "order_details", shows the
 * message and fetches again. The confirm button joins the ids of ticked, unconfirmed rows and
 * sends confirmbill with code 20872.
 */
package com.mobile.cloudcubic.home.project.dynamic.small_single_fee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.SmallSingleFeeConfirmRecyclerViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.SmallSingleFeeDetails;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认领用：配送单据详情（材料清单 num 4）的“确认领用”打开，id 为配送单 id。
 * 列出该配送单的小单费（与小单费详情同一接口 billlist），勾选未确认的小单费后确认
 */
public class ConfirmSmallSingleFeeActivity extends BaseActivity implements View.OnClickListener {

    private int projectId;
    private String djId;
    /**
     * The same list object is handed to the adapter in onCreate, so onSuccess clears and refills
     * it in place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private final List<SmallSingleFeeDetails> mList = new ArrayList<>();
    private SmallSingleFeeConfirmRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        djId = getIntent().getStringExtra("id");
        // Prefixing "" turns a null extra into "null", which is not all digits, so orderId becomes
        // 0. An empty string passes isDigitsOnly but fails the isEmpty check, also giving 0. "123"
        // gives 123.
        int orderId = TextUtils.isDigitsOnly("" + djId) && !TextUtils.isEmpty(djId) ? Integer.parseInt(djId) : 0;
        RecyclerView recycler = (RecyclerView) findViewById(R.id.gencenter_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SmallSingleFeeConfirmRecyclerViewAdapter(this, mList, orderId, projectId);
        recycler.setAdapter(mAdapter);
        findViewById(R.id.comfirm_btn).setOnClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // GETDATA_CODE tags this reply, so onSuccess can tell a list load from a confirm result.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newGoodsOrder.ashx?action=billlist&djId=" + djId + "&projectId=" + projectId,
                1, 1000, Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        String ids = "";
        for (SmallSingleFeeDetails item : mList) {
            // Only rows that are not yet confirmed (isCheck != 1) and are ticked (isSelect == 1)
            // are sent. isSelect is not set in this class. Ticked rows with ids 5 and 8 give
            // "5,8".
            if (item.isCheck != 1 && item.isSelect == 1) {
                ids += (ids.isEmpty() ? "" : ",") + item.id;
            }
        }
        // With nothing eligible ticked, the user sees a toast and no request is made.
        if (ids.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请选择小单费");
            return;
        }
        setLoadingDiaLog(true);
        // 20872 is only an identifier here. onSuccess treats every code other than GETDATA_CODE as
        // an action that needs a refresh.
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=confirmbill&projectId=" + projectId + "&djId=" + djId
                + "&billIdStr=" + ids, 20872, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the list and header as they were.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode != Config.GETDATA_CODE) {
            // 确认、删除、反审核后刷新本页与配送单详情
            BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            // Reloading brings in the new isCheck values, so rows that were just confirmed drop
            // out of the next selection.
            getData();
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        ((TextView) findViewById(R.id.materail_money)).setText("小单费合计：" + data.getString("money") + "（" + data.getString("count") + "笔）");
        // The list is cleared before the refill. A missing rows array leaves it empty, and the
        // adapter is still notified.
        mList.clear();
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            SmallSingleFeeDetails item = new SmallSingleFeeDetails();
            item.id = row.getIntValue("id");
            item.title = row.getString("typeStr");
            // The per-row "count" field fills money, while the header reads data.count as the
            // number of bills.
            item.money = row.getString("count");
            item.statusStr = row.getString("statusStr");
            item.statusfontcolor = row.getString("color");
            item.statusbackcolor = row.getString("bgcolor");
            item.nodeName = row.getString("nodeName");
            item.nodeCurrentStr = row.getString("nodeCurrentStr");
            item.number = row.getString("number");
            item.createTime = row.getString("createTime");
            item.remark = row.getString("remark");
            item.isCheck = row.getIntValue("isCheck");
            JSONArray images = row.getJSONArray("imageRows");
            for (int j = 0; images != null && j < images.size(); j++) {
                PicsItems pic = new PicsItems();
                // Each stored path goes through Utils.getImageFileUrl before it becomes a
                // PicsItems URL.
                pic.setImg_url(Utils.getImageFileUrl(images.getJSONObject(j).getString("path")));
                item.pics.add(pic);
            }
            mList.add(item);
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
        setContentView(R.layout.home_project_dynamic_orderactivity_confirmsmallsinglefee_activity);
    }

    @Override
    protected String setTitleString() {
        return "确认领用";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
