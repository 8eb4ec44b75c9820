/*
 * Lists the contracts of one project, fetched from the server, and lets the user pull down to
 * reload, swipe a row to delete it after confirming, tap a row to open its details, or start a new
 * construction or design contract. Requests go through _Volley() with this activity as the
 * callback, and onSuccess routes each response by its request code: 355 for the list, which goes
 * into Bind, and 732 for a delete, which then reloads. contractList is shared with
 * ContractManagementAdapter, and page_index decides whether Bind clears it or appends to it. The
 * EventBus registration made in onCreate is dropped in onDestroy, and while it lasts a posted
 * "ContractManagement" string reloads the list.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理
 */
public class ContractManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Project whose contracts are listed. It is read from the launching intent, with 0 when the
     * extra is absent, and is sent with every list, delete and new-contract request.
     */
    private int projectId;
    private ContractManagementAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate; Bind changes it in place and then notifies
     * the adapter, so it must stay the same instance.
     */
    private List<ContractManagement> contractList = new ArrayList<>();
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * List endpoint with projectId already embedded. It is built once in onCreate and reused by
     * every reload, which appends the paging parameters.
     */
    private String url;
    /**
     * Sent as pageindex. Every reload path sets it back to 1 first, which makes Bind clear the
     * list before adding rows.
     */
    private int page_index = 1;
    private int page_size = 20;

    private TextView addreduceTx, moneyFullTx, moneyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This registration pairs with the unregister in onDestroy; it lets onEventMainThread
        // receive reload requests posted from other screens.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationImage(R.mipmap.icon_all_add);

        addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
        moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, ContractManagementActivity.this);
        adapter = new ContractManagementAdapter(this, contractList);
        gencenter_list.setAdapter(adapter);
        initSwipeMenu();
        url = "/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + projectId;
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Pull-down restarts from page 1 and refetches; pull-up sends no request and only ends the
        // refresh indicator so it does not keep spinning.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }


    /**
     * Shows the loading dialog and sends a GET tagged 355 so onSuccess can tell a list response
     * from a delete response. With projectId 12 the path becomes
     * "/newmobilehandle/ContractManagement.ashx?action=list&projectId=12&pageSize=20&pageindex=1".
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }


    /**
     * EventBus生命有该方法才能接收到post发布的通知
     */
    public void onEventMainThread(String event) {
        // Only the exact string "ContractManagement" triggers a reload; any other posted String
        // event is ignored.
        if (event.equals("ContractManagement")) {
            page_index = 1;
            getData(url);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_contractmanagement_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Both sheet items start NewContractActivity for this project. The first passes type 1 and
        // forwards projectAreaStr from this screen's own intent; the second passes type 2 without
        // it.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("施工合同", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ContractManagementActivity.this, NewContractActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectAreaStr", getIntent().getStringExtra("projectAreaStr"));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        dialog.addSheetItem("设计合同", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ContractManagementActivity.this, NewContractActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the refresh indicator are closed before the code is checked, so
        // they end whichever request finished.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Code 355 answers getData. Status 200 hands the whole raw string to Bind; any other
        // status shows the server's msg.
        if (code == 355) {//列表
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {//数据请求失败
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (code == 732) {//删除
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                page_index = 1;
                getData(url);
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same cleanup as in onSuccess, so a failed request does not leave the loading dialog or
        // the refresh indicator showing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ContractManagementActivity.this, obj);
    }

    /**
     * Rebuilds contractList from a response shaped as data{projectName, clientName, clientMobile,
     * rows[]}. With page_index 1 the list is cleared first; otherwise rows are appended. A missing
     * or empty rows array leaves the list empty after a page-1 reload, but the header labels are
     * still updated.
     */
    public void Bind(String json) {
        if (page_index == 1) {
            contractList.clear();
        }
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        addreduceTx.setText(object.getString("projectName"));
        moneyFullTx.setText("客户：" + object.getString("clientName"));
        moneyCount.setText(object.getString("clientMobile"));
        JSONArray array = JSON.parseArray(object.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each row is reparsed from its string form, and a row that parses to null is
                // skipped rather than added.
                JSONObject object1 = JSON.parseObject(array.get(i).toString());
                if (object1 != null) {
                    ContractManagement management = new ContractManagement();
                    management.id = object1.getIntValue("id");
                    management.name = object1.getString("name");
                    management.type = object1.getIntValue("type");
                    management.status = object1.getIntValue("status");
                    management.statusStr = object1.getString("statusStr");
                    management.clientContractCode = object1.getString("clientContractCode");
                    management.price = object1.getString("price");
                    management.createTime = object1.getString("createTime");
                    management.isDel = object1.getIntValue("isDel");
                    management.isEdit = object1.getIntValue("isEdit");
                    management.isAudit = object1.getIntValue("isAudit");
                    contractList.add(management);
                }
            }
        }
        // The adapter is notified once, after all rows are added, so the list redraws once per
        // response.
        adapter.notifyDataSetChanged();
    }

    /**
     * listview 侧滑菜单
     */
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // Every row gets the same single delete item: red background, 100dp wide, white
                // title.
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item.setWidth(Utils.dp2px(ContractManagementActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Deletion waits for confirmation. The positive button sends a GET tagged 732 with
                // the id and type of the contract at position, read when the button is pressed.
                // The negative button's listener does nothing more.
                new AlertDialog(ContractManagementActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该合同信息？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId=" + projectId + "&id=" + contractList.get(position).id + "&type=" + contractList.get(position).type, 732, ContractManagementActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return false;
            }
        });
        // add item click event
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into contractList. The contract's id, type and
        // status are passed to ContractDetailsActivity together with projectId.
        Intent intent = new Intent(this, ContractDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", contractList.get(position).id);
        intent.putExtra("type", contractList.get(position).type);
        intent.putExtra("status", contractList.get(position).status);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases the bus's reference to this activity, so reload events are no
        // longer delivered to it after it is destroyed.
        super.onDestroy();
        // 此处为解绑
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "合同管理";
    }

}
