/*
 * Shows the user's work orders as a paged, pull-to-refresh list filtered by a status tab and a
 * time tab. onCreate posts the worklist query (request 732) and separately fetches the status and
 * time options (request LEFT_CODE, 356) into leftList and rightList. Tapping a tab copies one of
 * those lists into tabInfoList, which backs a shared dropdown. lvCheckStatus records which tab is
 * open, so a pick sets either statusId or timeId and reloads from page 1. getData() reads
 * pageIndex, statusId and timeId into the shared map, so callers set those fields before calling
 * it.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.TabNameAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.WorkOrderAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  我的工单
 *
 */

public class CustomerWorkOrderActivity extends BaseActivity implements ScreenTermTabView.onScreenTabCick,
        AdapterView.OnItemClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
    private static final String TAG = "CustomerWorkOrder";
    private ScreenTermTabView tabBtn;
    /**
     * Option lists filled from the LEFT_CODE response. Rows are appended and never cleared here.
     */
    private List<TabInfo> leftList = new ArrayList<>();
    private List<TabInfo> rightList = new ArrayList<>();
    private LinearLayout allLine;
    private ListView typeLv;
    /**
     * Backing list of the dropdown adapter. It is emptied and refilled each time a tab opens,
     * keeping the same list object the adapter holds.
     */
    private List<TabInfo> tabInfoList;
    private TabNameAdapter adapter;
    /**
     * 0 means the status options are showing and 1 the time options; onItemClick reads it to
     * decide which filter a pick sets.
     */
    private int lvCheckStatus = 0;//区分是哪个下拉框
    private ListViewScroll questionLv;
    private TextView submitTv;
    private List<WorkOrderInfo> questionInfoList;
    private WorkOrderAdapter workOrderAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number sent with every worklist request. Pull-up increments it, and a failed
     * request rolls it back.
     */
    private int pageIndex = 1;
    private int LEFT_CODE = 356;//左边tab加载的数据
    /**
     * Both filters start at -1 and are sent as "-1" until an option is picked.
     */
    private int timeId = -1;
    private int statusId = -1;
    /**
     * -1 after the status tab opened the dropdown, -2 after the time tab. Together with isShow it
     * lets a second tap on the same tab close the dropdown instead of refilling it.
     */
    private int tabShowStatus;
    /**显示下拉数据*/
    private boolean isShow;
    /**
     * Tab captions. Each is replaced by the name of the option picked in its dropdown.
     */
    String leftName = "状态";
    String rightName = "时间";
    /**
     * Built in onCreate with the user and company code before the first getData(), since getData()
     * only adds the filter keys to it.
     */
    private Map<String,String> map;

    @Override
    protected String setTitleString() {
        return "我的工单";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_customer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();

        // First-visit guide: shown while the stored flag is 0, then the flag is set to 1 so later
        // visits skip it.
        if (SharePreferencesUtils.getBasePreferencesInteger(CustomerWorkOrderActivity.this, "permission_params_isShowmineworkorder") == 0) {
            mPromptBuilder();
            SharePreferencesUtils.setBasePreferencesInteger(CustomerWorkOrderActivity.this, "permission_params_isShowmineworkorder", 1);
        }

        setLoadingDiaLog(true);
        map = new HashMap<>();
        map.put("txmobile",Utils.getUsername(this));
        map.put("companycode",SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companycode"));
        getData();

        // Sent right after the worklist request; the two responses are told apart by request code
        // in onSuccess.
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=statuslist",LEFT_CODE,this);
    }


    /**
     * Builds the one-time guide dialog. If inflation throws or returns null, it returns without
     * showing anything.
     */
    private void mPromptBuilder(){
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_mine_customer_workorder_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception o) {
            return;
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lLayout_prompt_diabg);
        View close_txt= view.findViewById(R.id.myclient_prompt_dimss_view);

        Button buy_btn = (Button) view.findViewById(R.id.buy_immediately_btn);

        View topay_img = view.findViewById(R.id.topay_record_img);
        Bitmap topay_img_bitmap = Utils.readBitMap(this, R.mipmap.dialog_my_work_order);
        topay_img.setBackgroundDrawable(new BitmapDrawable(topay_img_bitmap));
        // The picture is sized from fractions 0.88 and 0.95 passed to Utils.getUISize.
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.88), Utils.getUISize(this, 0.95), topay_img);

        final Dialog dialog = new Dialog(CustomerWorkOrderActivity.this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back can close the dialog, but a tap outside it cannot.
        dialog.setCanceledOnTouchOutside(false);

        // The panel is 0.88 by 1.15 of the screen width; for a width of 1000 the int casts give
        // 880 by 1150.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView
                .dynamicWidth(this) * 1.15));
        layout.setLayoutParams(params);
        close_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buy_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any exception from show() is swallowed, so the screen still opens without the guide.
        try {
            dialog.show();
        } catch (Exception o) {
            // 显示失败时忽略
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads from the first page with the current filters kept, and scrolls
        // the list back to the top.
        pageIndex = 1;
        setLoadingDiaLog(true);
        getData();
        questionLv.scrollTo(0,0);
    }

    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        allLine = (LinearLayout) findViewById(R.id.line_all);
        typeLv = (ListView) findViewById(R.id.type_list);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        questionLv = (ListViewScroll) findViewById(R.id.lv_question);
        // Registers the list's empty-state view before the adapter is attached.
        ScrollConstants.setListViewEmpty(questionLv,this);
        questionInfoList = new ArrayList<>();
        workOrderAdapter = new WorkOrderAdapter(this,questionInfoList);
        questionLv.setAdapter(workOrderAdapter);
        questionLv.setOnItemClickListener(this);

        tabBtn.setSettingTable(1, 1, 0, 0);
        // Only the first two captions are filled; tabRight and tabRight1 do nothing.
        tabBtn.setContent(leftName, rightName, "", "");
        tabBtn.setOnTabClick(this);//监听

        tabInfoList = new ArrayList<>();
        adapter = new TabNameAdapter(this,tabInfoList);
        typeLv.setAdapter(adapter);

        allLine.setOnClickListener(this);
        typeLv.setOnItemClickListener(this);
        submitTv.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(String responseString, int requestCode) {
        // Called for every response, so the pull indicator stops whichever request finished.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(responseString);
        if (requestCode == 732){
            setLoadingDiaLog(false);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(CustomerWorkOrderActivity.this, json.getString("msg"));
                return;
            }
            // Page 1 replaces the list, which covers refreshes and filter changes. Later pages
            // append; page 2 rows go after the page 1 rows.
            if (pageIndex == 1){
                questionInfoList.clear();
            }
            JSONArray jarray = json.getJSONArray("rows");
            for (int i = 0; i < jarray.size(); i++) {
                JSONObject j = jarray.getJSONObject(i);
                WorkOrderInfo info = new WorkOrderInfo();
                info.content = j.getString("content");
                info.stastus = j.getString("status");
                info.id = j.getIntValue("id");
                info.time = j.getString("add_time");
                info.statusid = j.getIntValue("statusid");

                questionInfoList.add(info);
            }
            workOrderAdapter.notifyDataSetChanged();
        }else if (requestCode == LEFT_CODE){
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(CustomerWorkOrderActivity.this, json.getString("msg"));
                return;
            }
            JSONArray statusArray = json.getJSONArray("statusrows");
            for (int i = 0; i < statusArray.size(); i++) {
                JSONObject jObject = statusArray.getJSONObject(i);
                TabInfo info  = new TabInfo();
                info.name = jObject.getString("name");
                info.id = jObject.getIntValue("id");
                leftList.add(info);
            }
            JSONArray timeArray = json.getJSONArray("timerows");
            for (int i = 0; i < timeArray.size(); i++) {
                JSONObject jObject = timeArray.getJSONObject(i);
                TabInfo info = new TabInfo();
                info.name = jObject.getString("name");
                info.id = jObject.getIntValue("id");
                rightList.add(info);
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed worklist page is rolled back. If pull-up moved to page 3 and that fails,
        // pageIndex returns to 2 and the next pull-up asks for 3 again.
        if (requestCode == 732 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(CustomerWorkOrderActivity.this, error);
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    public void tabLeft() {
        // Tapping the status tab while its own dropdown is open closes it; otherwise the dropdown
        // opens or switches to status options.
        if (isShow && tabShowStatus == -1) {
            dismiss();
        }else{
            tabShowStatus = -1;
            isShow = true;
            lvCheckStatus = 0;//区分数据来源
            allLine.setVisibility(View.VISIBLE);
            tabInfoList.clear();
            for (int i = 0; i < leftList.size();i++){
                tabInfoList.add(leftList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void tabCenter() {
        // Same toggle for the time tab, marked by -2.
        if (isShow && tabShowStatus == -2){
            dismiss();
        }else {
            tabShowStatus = -2;
            isShow = true;
            lvCheckStatus = 1;
            allLine.setVisibility(View.VISIBLE);
            tabInfoList.clear();
            for (int i = 0; i < rightList.size();i++){
                tabInfoList.add(rightList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.lv_question://问题列表
                Intent intent = new Intent(this,OrderDetailActivity.class);
                // The detail screen is opened for a result; RESULT_OK on return reloads the list
                // in onActivityResult.
                intent.putExtra("id",questionInfoList.get(position).id);
                startActivityForResult(intent, OrderHead.submitResult);
                break;
            case R.id.type_list:
                // The dropdown closes first. The pick is then stored under the filter chosen by
                // lvCheckStatus, and the list reloads from page 1.
                dismiss();
                switch (lvCheckStatus){
                    case 0:
                        leftName = tabInfoList.get(position).name;
                        statusId = tabInfoList.get(position).id;//状态
                        break;
                    case 1:
                        rightName = tabInfoList.get(position).name;
                        timeId = tabInfoList.get(position).id;//时间
                        break;
                }
                // Both captions are reset together, so the tab that was not changed keeps its
                // earlier caption.
                tabBtn.setContent(leftName, rightName, "", "");
                pageIndex = 1;
                setLoadingDiaLog(true);
                getData();//获得数据
                break;
        }
    }

    /**获取数据*/
    private void getData(){
        // Filters are rewritten on every call; txmobile and companycode stay from onCreate.
        map.put("status",statusId+"");
        map.put("timeid",timeId+"");
        // Each call asks for pageIndex with Config.pageSize rows, and the reply arrives under
        // request code 732.
        _Volley().volleyRequest_POST_PAGE(OrderHead.head + "/workorder.ashx?action=worklist",pageIndex, Config.pageSize, 732,map,this);
    }

    /**dismiss下拉视图*/
    private void dismiss(){
        // Clearing isShow makes the next tab tap open the dropdown rather than toggle it off.
        isShow = false;
        tabBtn.setClearStyle();
        allLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_all:
                dismiss();
                break;
            case R.id.tv_submit://创建工单
                // Creation starts at the category picker with type 0; CreateOrderActivity opens
                // the same picker with type 1.
                Intent intent = new Intent(this,SelectClassifyActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1, so the response clears the list.
        setLoadingDiaLog(true);
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Pull-up requests the next page. onFailure undoes this increment if the request fails.
        pageIndex++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OrderHead.submitResult && resultCode == RESULT_OK){
            // Reloads from page 1, so the list is cleared when the response arrives.
            pageIndex = 1;
            getData();
        }
    }
}
