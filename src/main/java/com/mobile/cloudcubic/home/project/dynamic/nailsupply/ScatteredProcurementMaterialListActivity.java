/*
 * Loads one scattered purchase order and its materials, and lets the user filter them by tab,
 * search them, add or delete materials, delete the order, confirm receipt or send it for approval.
 * onCreate builds a base URL ending in "&tabIndex=". getData and the search and pull-up handlers
 * append tabIndex and send request code 355. onSuccess dispatches each reply on its request code:
 * 355 loads, 357 confirms, 5475 deletes the order, 732 submits a flow or deletes a material, and
 * 5411 lists approval flows. Bind refills mateScreens, which is shared with the adapter, and it
 * overwrites state, orderId and companycode with the server's values. A true Boolean on EventBus
 * reloads the screen, and confirm and delete post "NailSupplyList".
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 零散采购材料列表 */
public class ScatteredProcurementMaterialListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read from the intent (default 0) and placed in every request URL this screen sends.
     */
    private int projectId;
    /**
     * Starts as the intent extra, but Bind replaces it with the server's "orderId", so later
     * delete, submit and navigation calls use the server value even when the screen was opened
     * with orderIdStr.
     */
    private int orderId;
    /**
     * Only used to build url when the "orderId" extra is 0.
     */
    private String orderIdStr;
    /**
     * Stays null until the first successful 355 reply reaches Bind, then it is forwarded to
     * AuxiliaryMaterialsActivity.
     */
    private String companycode;
    /**
     * Bind overwrites the intent value with the server's state and also handles a value of 2.
     * onIntentClick, the swipe delete and onItemClick all branch on or forward the current value.
     */
    private int state;// 0可编辑 1已确认
    private PurchaseMaterialListAdapter materialAdapter; // 材料适配器
    /**
     * The adapter holds this same list instance, so Bind clears and refills it in place and then
     * calls notifyDataSetChanged. Assigning a new list here would leave the adapter showing stale
     * rows.
     */
    private List<Material.PurchaseMaterialList> mateScreens; // 材料筛选列表
    /**
     * Kept so that a pull-up reload repeats the last search. Pull-down and getData do not send it.
     */
    private String keyword = ""; // 搜索词
    /**
     * Appended verbatim to url, so it must be set before getData is called.
     */
    private int tabIndex = -1; // 0主材 1辅材 -1全部
    /**
     * Ends with "&tabIndex=" so concatenating tabIndex completes it. For example, projectId 12,
     * orderId 34 and tabIndex -1 give "...&projectid=12&orderid=34&tabIndex=-1".
     */
    private String url;

    private SearchView searchView; // 搜索框

    private Button submitBtn; // 提交

    private TextView tv_order_title; // 单据号
    private TextView tv_order_time; // 日期
    private TextView tv_order_count; // 总数量
    private TextView tv_order_supplier;
    private TextView tv_order_money; // 已确认金额

    /**
     * Approval flow id, taken either from the single row of a 5411 reply or from
     * CheckProcessActivity's result, and sent as "flowid" to submitflow.
     */
    private int processId;

    /**
     * 0 until Bind first runs with state 1 or 2, then 1 so the list visibility setup in those
     * branches runs once. The 357 success branch resets it to 0 so the next Bind redoes that
     * setup.
     */
    private int isInit;

    private Button auxiliaryBtn;

    private Button deleteBtn;

    private Button principalBtn;

    private Button principalAllBtn;

    private LinearLayout purchaseMaterialsDetails; // 采购单详情

    private RelativeLayout alloperationRela;

    private Button alloperationBtn;

    private SideslipListView gencenter_list; // 列表

    private RelativeLayout nocontent_img; // 暂无数据
    private TextView nocontent_tx; // 暂无数据
    private Button nocontent_btn; // 添加材料
    /**
     * Both onSuccess and onFailure call onRefreshComplete, so the pull indicator stops whichever
     * way a request ends.
     */
    private PullToRefreshScrollView mScrollView; // scrollView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread to receive events, and onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderIdStr = getIntent().getStringExtra("orderIdStr");
        state = getIntent().getIntExtra("state", 0);
        // Without the tabIndex value this URL is incomplete, and every request adds tabIndex at
        // send time.
        url= "/newmobilehandle/JGHandler.ashx?action=lscgorderdetail&projectid="+ projectId + "&orderid=" + orderId+"&tabIndex=";
        // When no numeric id was passed, the string id from "orderIdStr" goes into the orderid
        // parameter instead.
        if(orderId==0){
            url= "/newmobilehandle/JGHandler.ashx?action=lscgorderdetail&projectid="+ projectId + "&orderid=" + orderIdStr+"&tabIndex=";
        }

        alloperationRela=(RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn=(Button)findViewById(R.id.all_operation_btn);
        // Width is fixed at 80dp and height wraps.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,80),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,80),RelativeLayout.LayoutParams.WRAP_CONTENT,alloperationBtn);

        /**筛选**/
        principalAllBtn=(Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        /**筛选*/

        /** 数据匹配 */
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_count = (TextView) findViewById(R.id.tv_order_people);
        tv_order_supplier = (TextView) findViewById(R.id.tv_order_supplier);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        /** 数据匹配 */

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        // The search strips a "&keyword=" prefix from the entered text, stores it, and POSTs it as
        // "keyWord" under code 355, so the reply goes through Bind like a normal load. Unlike
        // getData, it shows no loading dialog.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                keyword = editcon.replace("&keyword=", "");
                Map<String, String> params = new HashMap<>();
                params.put("keyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST(url+tabIndex, 355, params, ScatteredProcurementMaterialListActivity.this);
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        deleteBtn = (Button) findViewById(R.id.delete_btn); // 采购单删除按钮
        submitBtn = (Button) findViewById(R.id.submit_btn); // 采购单提交按钮
        purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();

        // The empty placeholder takes the full screen width and 58% of the screen height. For
        // example, a 2000px tall screen gives (int)(2000 * 0.58) = 1160px.
        int width = DynamicView.dynamicWidth(this);
        int height = (int) (DynamicView.dynamicHeight(this) * 0.58);
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        // The list must exist before the adapter is built, because the adapter receives this exact
        // instance.
        mateScreens = new ArrayList<>();
        materialAdapter = new PurchaseMaterialListAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");

        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this); // 删除采购单
        submitBtn.setOnClickListener(this); // 提交采购单
        nocontent_btn.setOnClickListener(this); // 添加材料
        purchaseMaterialsDetails.setOnClickListener(this); // 采购单详情
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, which are handled below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Map<String, String> params = new HashMap<>();
                params.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url+tabIndex, 355, params, ScatteredProcurementMaterialListActivity.this);
            }
        });
        // The first load runs after every view and listener is set, because onSuccess and Bind
        // touch most of them.
        getData();
    }

    /**
     * Shows the loading dialog and GETs url plus tabIndex under code 355. It sends no keyword, so
     * only the tab filters the result.
     */
    public void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url+tabIndex, 355, this);
    }

    /**
     * Called by EventBus on the main thread for Boolean events. True reloads the order and false
     * is ignored.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            //发布消息订阅者获取发布者的消息
            getData();
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_nailsupply_scatteredprocurementmateriallist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (state == 0) {
            Intent intent = new Intent(this, AuxiliaryMaterialsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isNailSupply", 1);
            intent.putExtra("projectId", projectId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("companycode", companycode);
            startActivity(intent);
        }else if(state == 1){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId +"&type=15",5411,this);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            // Status 200 passes the raw string to Bind, which parses it again. Any other status
            // shows the server message through DialogBox.alertFins.
            if (obj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (type == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                getData();
                DialogBox.alert(this, obj.getString("msg"));
            } else if (obj.getIntValue("status") == 801) {
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", obj.getIntValue("rangePersonnodeId"));
                SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, 0, 33).getView("/newmobilehandle/JGHandler.ashx?action=submitflow&projectid="
                        + projectId + "&orderid=" + orderId + "&flowid=" + processId, new HashMap<String, String>(), 732);
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }else if (type == 5475) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                EventBus.getDefault().post("NailSupplyList");
                DialogBox.alertFins(this, obj.getString("msg"));
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
        else if (type == 357){
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                isInit = 0;
                getData();
                EventBus.getDefault().post("NailSupplyList");
                DialogBox.alert(this, obj.getString("msg"));

            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        } else if (type == 5411) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(obj.getString("data"));
                JSONArray list=JSON.parseArray(object.getString("row"));
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject array = JSON.parseObject(list.get(i).toString());
                        if (array != null) {
                            if(list.size()==1){
                                processId=array.getIntValue("id");
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=submitflow&projectid="
                                        + projectId + "&orderid=" + orderId + "&flowid=" + processId, 732, ScatteredProcurementMaterialListActivity.this);
                            }else{
                                Intent intent = new Intent(this, CheckProcessActivity.class);
                                intent.putExtra("projectId",projectId);
                                intent.putExtra("type", 15);
                                startActivityForResult(intent, 296);
                            }
                            break;
                        }
                    }
                }
            } else {
              ToastUtils.showShortCenterToast(this,obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        finish();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the "rangePersonnodeId" preference that the 801 branch may have stored, so the
        // value does not outlive this screen.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the "data" object from a 355 reply. It updates companycode, state and orderId, fills
     * the header texts, sets the buttons for the state, and rebuilds mateScreens from "rows".
     */
    public void Bind(String result) {
        JSONArray arrayRows;
        JSONObject obj = JSON.parseObject(result);
        // Clearing first makes each reply replace the list rather than append to it, which is why
        // pull-up reloads instead of paging.
        mateScreens.clear();

        JSONObject dataObj = JSON.parseObject(obj.getString("data"));
        companycode = dataObj.getString("companycode");
        state = dataObj.getIntValue("state");
        orderId = dataObj.getIntValue("orderId");

        tv_order_title.setText(dataObj.getString("billNo"));
        tv_order_time.setText(dataObj.getString("date"));
        tv_order_count.setText(dataObj.getString("signTotalQty"));
        tv_order_supplier.setText(dataObj.getString("name"));
        tv_order_money.setText("已确认金额：￥" + dataObj.getString("signTotalAmount"));
        arrayRows = JSON.parseArray(dataObj.getString("rows"));

        // 0可编辑 1已确认
        if (state == 1) {
            setOperationImage(0);
            setOperationContent("申请编辑");
            deleteBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            if (isInit == 0) {
                isInit = 1;
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            }
        } else if (state == 2) {
            setOperationImage(0);
            setOperationContent("");
            deleteBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            if (isInit == 0) {
                isInit = 1;
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        } else {
            setOperationImage(R.mipmap.icon_all_add);
            setOperationContent("");
            deleteBtn.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
        }

        // A missing "rows" leaves the list empty after the clear above.
        if (arrayRows != null) {
            for (int i = 0; i < arrayRows.size(); i++) {
                // Each element is converted back to a string and parsed again, and null results
                // are skipped.
                JSONObject array = JSON.parseObject(arrayRows.get(i).toString());
                if (array != null) {
                    Material.PurchaseMaterialList screen = new Material.PurchaseMaterialList();
                    screen.id = array.getIntValue("id");
                    screen.goodsId = array.getIntValue("goodsId");
                    screen.name = array.getString("j_name");
                    screen.spec = array.getString("j_spec");
                    screen.imgUrl = array.getString("goodsPicture");
                    screen.model = array.getString("j_barCode");
                    // The row's "amount" is stored in price and its "qty" in amount, so the
                    // adapter reads the names crossed.
                    screen.price = array.getString("amount");
                    screen.amount = array.getString("qty");
                    mateScreens.add(screen);
                }
            }
        }

        // Only state 0 toggles between placeholder and list by row count. In states 1 and 2 the
        // list stays visible once the first-pass setup has run.
        if (state == 0) {
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels using the display density, then truncates. For example, 100dp at
     * density 2.75 gives 275px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens flow selection for request 296. The chosen flow is handled in
            // onActivityResult.
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId",projectId);
                intent.putExtra("type", 15);
                startActivityForResult(intent, 296);
                break;
            // A non-cancelable confirmation dialog guards the order delete. Only the positive
            // button sends lscgorderdelete under code 5475, and the negative listener has an empty
            // body.
            case R.id.delete_btn:
                new AlertDialog(this).builder().setTitle("[" + this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该零散采购单？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 删除操作
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=lscgorderdelete&projectid="
                                        + projectId + "&orderid=" + orderId, 5475, ScatteredProcurementMaterialListActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // Sends the same extras as the state 0 title action, but without checking state.
            case R.id.nocontent_btn:
                Intent intent1 = new Intent(this, AuxiliaryMaterialsActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("isNailSupply", 1);
                intent1.putExtra("orderId", orderId);
                intent1.putExtra("companycode", companycode);
                startActivity(intent1);
                break;
            // The order id is passed under the key "oderId", so the details screen must read it by
            // that exact key.
            case R.id.purchase_materialsdetails:
                // 采购单详情
                Intent intent2 = new Intent(this, ScatteredProcurementDetailsActivity.class);
                intent2.putExtra("projectId", projectId);
                intent2.putExtra("oderId", orderId);
                startActivity(intent2);

                break;
            // tabIndex is set before getData because getData appends it. The tapped button then
            // gets the Blue_Btn_Tx_Stare color and layer_purchase_principal, and the other two get
            // wuse4 and layer_purchase_auxiliary. The keyword field is kept but not sent.
            case R.id.purchase_all:
                tabIndex = -1;
                getData();
                //全部
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            // Same pattern as the all tab, with tabIndex 0 and this button highlighted.
            case R.id.purchase_principal:
                //主材
                tabIndex = 0;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                break;
            // Same pattern, with tabIndex 1 and the auxiliary button highlighted.
            case R.id.purchase_auxiliary:
                //辅材
                tabIndex = 1;
                getData();
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);


                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            // An empty list stops the submit with a toast. Otherwise a confirmation dialog sends
            // lscgorderedit under code 357.
            case R.id.submit_btn: // 提交收货
                if (mateScreens.size() == 0) {
                    ToastUtils.showShortCenterToast(this,"请选择材料！");
                    return;
                }
                new AlertDialog(this).builder().setTitle("[" + this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要确认收货？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 提交操作
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=lscgorderedit&projectid="
                                        + projectId + "&orderid=" + orderId, 357, ScatteredProcurementMaterialListActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Material.PurchaseMaterialList job = mateScreens.get(position);
        Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        intent.putExtra("isAdd", false);
        intent.putExtra("isNailSupply", 1);
        intent.putExtra("status", state);
        intent.putExtra("id", job.id);
        intent.putExtra("goodsId", job.goodsId);

        intent.putExtra("oderId", orderId);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==296&&resultCode==293){
            processId=data.getIntExtra("processId",0); // 审批流程id
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=submitflow&projectid=" + projectId + "&orderid=" + orderId + "&flowid=" + processId, 732, ScatteredProcurementMaterialListActivity.this);
        }
    }

    /**
     * 创建滑动删除按钮
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());

                // The delete item uses a fixed solid background color built from RGB components.
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                item2.setWidth(dp2px(100));

                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (state == 0) {
                    new AlertDialog(ScatteredProcurementMaterialListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 删除操作
                                    setLoadingDiaLog(true);
                                    // The detail id is read from mateScreens when the confirm
                                    // button is tapped, not when the swipe happened.
                                    _Volley().volleyRequest_GET("/newmobilehandle/JGHandler.ashx?action=deletematerial&projectid="
                                            + projectId + "&orderid=" + orderId + "&orderdetailid=" + mateScreens.get(position).id, 732, ScatteredProcurementMaterialListActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    DialogBox.alert(ScatteredProcurementMaterialListActivity.this, "已确认不能删除!");
                }
                // Returning false is the value this listener hands back to SwipeMenuListView after
                // every tap, in every state.
                return false;
            }
        });

        // Row taps go to onItemClick, which opens the material details screen.
        gencenter_list.setOnItemClickListener(this);

    }

    @Override
    protected String setTitleString() {
        return "零散采购单详情";
    }
}
