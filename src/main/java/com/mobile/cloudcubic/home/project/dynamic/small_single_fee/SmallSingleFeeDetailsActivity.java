/*
 * Shows a paged list of fee bills for one order and project, fetched from a server endpoint and
 * bound into a pull-to-refresh recycler view. The request URL is built once in onCreate from
 * intent extras, and getData sends it with the current pageIndex under request code 355, which
 * onSuccess routes to Bind. pageIndex is the shared state: page 1 makes Bind clear mateScreens,
 * and later pages append to it. Reply codes 732, 357 and 20872 reload the list, notify
 * order-details listeners or show a message, and a true Boolean posted on the event bus also
 * reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.small_single_fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.SmallSingleFeeDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.SmallSingleFeeDetailsRecyclerViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.SmallSingleFeeDetails;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小单费
 */
public class SmallSingleFeeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerViewLayout swipeRefreshLayout;
    /**
     * The list handed to mAdapter in onCreate; Bind fills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SmallSingleFeeDetails> mateScreens = new ArrayList<>();
    private ListView gencenter_list;
    private SmallSingleFeeDetailsRecyclerViewAdapter mAdapter;
    private SmallSingleFeeDetailsAdapter materialAdapter;
    private TextView materail_money, material_num;
    private int projectId;
    private String url;
    private int orderId;
    /**
     * One-based page number sent with each list request; when it is 1, Bind empties the list
     * before adding rows.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here so onEventMainThread receives Boolean events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("id", 0);

        // Built only once, so goodsid, projectId and billType stay fixed for the life of the
        // screen; a missing extra becomes 0 (e.g. goodsid=0&projectId=0&billType=0).
        url = "/newmobilehandle/newGoodsOrder.ashx?action=billlist&goodsid=" + orderId + "&projectId=" + projectId + "&billType="+getIntent().getIntExtra("billType", 0);
        materail_money = (TextView) findViewById(R.id.materail_money);
        material_num = (TextView) findViewById(R.id.material_num);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(this);
        swipeRefreshLayout.setItemTouchHelper();
        mAdapter = new SmallSingleFeeDetailsRecyclerViewAdapter(this, mateScreens, orderId, projectId,getIntent().getIntExtra("billType", 0));
        swipeRefreshLayout.setAdapter(mAdapter);
        swipeRefreshLayout.setRefreshRecyclerListener(new RefreshRecyclerListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onMore() {
                // Moves to the next page only when at least 20 items are held; with fewer, for
                // example 15, pageIndex drops back to 1 and the reload clears and rebuilds the
                // list instead of appending.
                if (mateScreens.size() >= 20) {
                    pageIndex++;
                } else {
                    pageIndex = 1;
                }
                getData();
            }
        });
        getData();
    }

    public void getData() {
        setLoadingDiaLog(true);

        // Request code 355 tags the reply so that onSuccess hands it to Bind.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex,
                Config.pageSize, 355, this);
    }

    /**
     * Called on the main thread for Boolean events from the bus; true reloads from page 1, and
     * false is ignored.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_smallsinglefeedetails_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "小单费详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int status) {
        setLoadingDiaLog(false);
        try {
            // Stops the refresh indicator for every reply; the try keeps an exception here from
            // blocking handling of the reply.
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        if (status == 355) {
            // The reply's own "status" field decides success: 200 binds the page, and any other
            // value shows the server's "msg".
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int code = jsonObject.getIntValue("status");
            if (code == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }else if(status == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int code = jsonObject.getIntValue("status");
            if(code==200){
                // This reloads from page 1, which clears the list before binding.
                pageIndex = 1;
                getData();//加载接口
                // The message is shown while the page-1 reload is still in progress.
                DialogBox.alert(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
        else if(status == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int code =jsonObject.getIntValue("status");
            if (code==200){
                //通知订单详情刷新
                EventBus.getDefault().post("OrderDetails");
                // Tells other screens through both the event bus and a broadcast keyed
                // "order_details".
                BRConstants.sendBroadcastActivity(this,
                        new String[] { "order_details" }, true);
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(status == 357){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            int code=jsonObject.getIntValue("status");
            // Unlike 20872, success here reloads this list as well as notifying order-details
            // listeners, and reports with a toast instead of a dialog.
            if(code==200){
                pageIndex = 1;
                getData();
                //通知订单详情刷新
                EventBus.getDefault().post("OrderDetails");
                BRConstants.sendBroadcastActivity(this,
                        new String[] { "order_details" }, true);
               ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        // Any failed request, including a later page load, reports the error and closes the
        // screen.
        setLoadingDiaLog(false);
        swipeRefreshLayout.onStaggRefreshFinish();
        Config.setRequestFailure(this, error);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads "data" from the reply: money and count overwrite the header text on every page, and
     * each entry of "rows" becomes one SmallSingleFeeDetails. If "rows" is absent, nothing is
     * added, so page 1 leaves an empty list.
     */
    public void Bind(String result) {

        JSONObject mateobj = JSON.parseObject(result);
        if (pageIndex == 1) {
            mateScreens.clear();
        }

        JSONObject data = JSON.parseObject(mateobj.getString("data"));
        materail_money.setText(data.getString("money"));
        material_num.setText(data.getString("count"));

        JSONArray recoidListObj = JSON.parseArray(data.getString("rows"));
        if(recoidListObj!=null){
            for (int i = 0; i < recoidListObj.size(); i++) {
                // Each row is turned back into text and parsed again to get a JSONObject; a null
                // result is skipped.
                JSONObject temobj2 = JSON.parseObject(recoidListObj.get(i).toString());
                if(temobj2!=null){
                    SmallSingleFeeDetails smallSingleFeeDetails = new SmallSingleFeeDetails();
                    smallSingleFeeDetails.id = temobj2.getIntValue("id");
                    smallSingleFeeDetails.type = temobj2.getIntValue("type");
                    smallSingleFeeDetails.title = temobj2.getString("typeStr");
                    // The row's "count" field fills the money field, not a count.
                    smallSingleFeeDetails.money = temobj2.getString("count");
                    smallSingleFeeDetails.status = temobj2.getIntValue("status");
                    smallSingleFeeDetails.statusStr = temobj2.getString("statusStr");
                    smallSingleFeeDetails.statusfontcolor = temobj2.getString("color");
                    smallSingleFeeDetails.statusbackcolor = temobj2.getString("bgcolor");
                    smallSingleFeeDetails.isChonseFlow = temobj2.getIntValue("isChonseFlow");
                    smallSingleFeeDetails.myWorkFlow = temobj2.getIntValue("myWorkFlow");
                    smallSingleFeeDetails.nodeName = temobj2.getString("nodeName");
                    smallSingleFeeDetails.nodeCurrentStr = temobj2.getString("nodeCurrentStr");
                    smallSingleFeeDetails.number = temobj2.getString("number");
                    smallSingleFeeDetails.createTime = temobj2.getString("createTime");
                    smallSingleFeeDetails.remark = temobj2.getString("remark");
                    smallSingleFeeDetails.isDel = temobj2.getIntValue("isDel");
                    smallSingleFeeDetails.isEdit = temobj2.getIntValue("isEdit");
                    smallSingleFeeDetails.auditBtn = temobj2.getIntValue("auditBtn");
                    // pics is set even when a row has no imageRows, so it is never null for rows
                    // built here.
                    smallSingleFeeDetails.pics = new ArrayList<>();
                    JSONArray imageRows = JSON.parseArray(temobj2.getString("imageRows"));
                    if (imageRows != null) {
                        for (int j = 0; j < imageRows.size(); j++) {
                            JSONObject imgobj = imageRows.getJSONObject(j);
                            PicsItems picsItems = new PicsItems();
                            // Each stored path is turned into a full image URL before it is kept.
                            picsItems.setImg_url(Utils.getImageFileUrl(imgobj.getString("path")));
                            smallSingleFeeDetails.pics.add(picsItems);
                        }
                    }
                    mateScreens.add(smallSingleFeeDetails);
               }

            }
        }
        // Notifies once after the whole page is added, not per row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the check_process_rela view is handled; it opens CheckProcessActivity for this
        // project with type 11 and request code 296.
        switch (v.getId()){
            case R.id.check_process_rela://查看流程
                Intent mIntent = new Intent(this, CheckProcessActivity.class);
                mIntent.putExtra("projectId", projectId);
                mIntent.putExtra("type", 11);
                startActivityForResult(mIntent, 296);
                break;

        }

    }

}
