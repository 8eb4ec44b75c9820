/*
 * Shows one material picking order: its header, its attachments and a paged list of material rows
 * that can be filtered by tab and search text. While the order is a draft and isApp is 1, it also
 * lets the user add, edit, delete and submit the order. Every server call goes through _Volley
 * with an integer tag, and onSuccess branches on that tag. Submission runs through submitFlow. A
 * 801 answer re-submits through the node-reviewer picker. A 509 answer fetches workflow data (tag
 * 5682), asks for an excess reason and a workflow, then calls submitFlow again. processId,
 * processOldId, the range-person flags and the excess fields are shared between these steps. A
 * Boolean true posted on EventBus reloads the list.
 */
package com.mobile.cloudcubic.home.material.picking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanOrNodeDetailsImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own buttons and as the item listener for the material list,
 * so onClick and onItemClick receive all taps. Network results come back through the onSuccess and
 * onFailure overrides.
 */
public class PickingMaterialListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout bottom_linear;
    private Button principalAllBtn;//全部
    private Button principalBtn;//主材
    private Button auxiliaryBtn;//辅料
    private Button deleteBtn;//删除
    private Button editBtn;//编辑
    private Button submitBtn;//提交
    private Button nocontent_btn;//添加
    private SearchView searchView;
    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Holds the last search text. A pull-down refresh clears it.
     */
    private String keyword = "";
    /**
     * Page 1 makes Bind clear mateScreens before it adds rows. Every reload in this class sets it
     * back to 1.
     */
    private int pageIndex = 1;
    /**
     * Tab filter appended to url: -1 for all, 0 for principal material, 1 for auxiliary, as set by
     * the three tab buttons in onClick.
     */
    private int tabIndex = -1;
    private int projectId;//项目Id
    private int orderId;//单据Id
    /**
     * Used to build url only when the orderId extra is 0.
     */
    private String orderIdStr;//单据Id 特殊用途
    /**
     * Starts from the intent extra, then Bind overwrites it with the "status" field of each detail
     * response.
     */
    private int state;//单据状态 0：待提交  1：已提交
    /**
     * Filled by Bind. Together with state 0 it decides whether the add icon and the bottom action
     * bar appear.
     */
    private int isApp;//应用权限
    /**
     * Ends in "tabIndex=" so that callers only append the tab value and, for searches, the paging
     * parameters.
     */
    private String url;
    private PurchaseMaterialListAdapter materialAdapter;
    private TextView tv_order_title, tv_order_bill, tv_order_time, tv_order_people;//项目，订单编号，时间，用户
    private TextView tv_order_check, tv_order_approval_process;//更多，审批流程
    private LinearLayout mAnnexLinear;//附件布局
    private TextView mAnnexCount;//附件数量
    private TextView mAnnexTx;//查看更多
    private RecyclerView mRecyclerGird;
    private SinglePlanOrNodeDetailsImgItemAdapter mGridAdapter;
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * The same list instance is given to materialAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<Material.PurchaseMaterialList> mateScreens;
    /**
     * Lets Bind switch to the list view only once for a submitted order. A successful submit
     * resets it to 0 so the switch happens again.
     */
    private int isInit;
    /**
     * Message from a 509 submit answer, shown in the first excess dialog.
     */
    private String dialogMsgStr = "";
    /**
     * Workflow to submit with. Bind sets it, and it is replaced by the 5682 response or by the
     * picker result in onActivityResult.
     */
    private int processId;//当前流程Id
    private int myWorkFlow;//我的流程 0：未提交，1以后为已有审批流程
    /**
     * Workflow as last loaded or as reported by a 509 answer. submitFlow compares processId with
     * it to pick which range-person flag to read.
     */
    private int processOldId;
    private int isChonseFlow;//是否选择审批流程
    /**
     * Zero makes the workflow row in the excess dialog show msgStr instead of opening the picker.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * Label inside the excess dialog that shows the chosen workflow. It is null until that dialog
     * has been built, and onActivityResult writes into it.
     */
    private TextView textView;
    private String workFlowName;//流程名字
    /**
     * Sent as isExcess in the submit query. It becomes 1 only after the excess dialog passes
     * validation.
     */
    private int isExcess;//是否超额
    private String excessReason = "";//超额原因
    private int goodsordeId;//出入库ID 通知单据详情
    /**
     * Set together with isOldRangePerson from a 801 answer, read by submitFlow, then cleared right
     * after that call.
     */
    private int isRangePerson;//上节点是否需要选择
    private int storehouseId;
    private int isOldRangePerson;//默认选择
    /**
     * View id given to the text view inside the workflow choice row, so that it can be looked up
     * with findViewById.
     */
    int workTextId = 100001049;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive posted Booleans. onDestroy unregisters.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderIdStr = getIntent().getStringExtra("orderIdStr");
        state = getIntent().getIntExtra("state", 0);
        // With orderId 12 and projectId 3 the query ends in "id=12&projectId=3&tabIndex=", and
        // getData appends -1 on first load.
        url = "/newmobilehandle/SaleBill.ashx?action=detail&id=" + orderId + "&projectId=" + projectId + "&tabIndex=";
        if (orderId == 0) {
            url = "/newmobilehandle/SaleBill.ashx?action=detail&id=" + orderIdStr + "&projectId=" + projectId + "&tabIndex=";
        }
        bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        // A search reuses tag 355, so its answer goes through Bind the same way as getData.
        // Setting pageIndex to 1 first makes Bind replace the list rather than append to it.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                keyword = editcon.replace("&keyword=", "");
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("keyWord", editcon.replace("&keyword=", ""));
                // The keyword travels in the POST body as keyWord. The query for tab 0 and page 1
                // ends in "tabIndex=0&pageIndex=1&pageSize=" plus Config.pageSize.
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, mapParams, PickingMaterialListActivity.this);
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_bill = (TextView) findViewById(R.id.tv_order_bill);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_people = (TextView) findViewById(R.id.tv_order_people);
        tv_order_check = (TextView) findViewById(R.id.tv_order_check);
        tv_order_approval_process = (TextView) findViewById(R.id.tv_order_approval_process);
        tv_order_approval_process.setOnClickListener(this);
        tv_order_check.setOnClickListener(this);
        mAnnexLinear = (LinearLayout) findViewById(R.id.annex_linear);
        mAnnexLinear.setOnClickListener(this);
        mAnnexCount = (TextView) findViewById(R.id.annex_count);
        mAnnexTx = (TextView) findViewById(R.id.annex_tx);
        mAnnexTx.setOnClickListener(this);
        mRecyclerGird = (RecyclerView) findViewById(R.id.materials_annex_rl);
        // Attachments scroll in one horizontal row.
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mGridAdapter = new SinglePlanOrNodeDetailsImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        editBtn = (Button) findViewById(R.id.edit_btn);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Must run after gencenter_list is found, because it installs the swipe menu and item
        // listener on that view.
        initSwipeMenu();
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        mateScreens = new ArrayList<Material.PurchaseMaterialList>();
        materialAdapter = new PurchaseMaterialListAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);//添加材料
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions. The pull-up handler below only ends the refresh
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down goes back to page 1, empties the search box and the stored keyword,
                // then reloads with getData, which sends no keyword.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No further page is requested, so the indicator has to be closed here by hand.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    /**
     * Shows the loading dialog, which onSuccess or onFailure hides. It sends a GET for the current
     * tab with page and size passed separately. Tag 355 routes the answer to Bind.
     */
    public void getData() {
        this.setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url + tabIndex, pageIndex, Config.pageSize, 355, PickingMaterialListActivity.this);
    }

    /** 刷新单据列表 */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views looked up in onCreate come from this layout.
        setContentView(R.layout.home_material_picking_pickingmateriallist_acitvity);
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        //辅料领料
        if (state == 0 && isApp == 1) {
            Intent intent = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
            // CLEAR_TOP brings an existing instance of that activity to the front and removes the
            // activities above it, instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("warehouse", storehouseId);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        this.setLoadingDiaLog(false);
        // Runs for every tag, so the pull indicator also stops after answers that are not list
        // loads.
        mScrollView.onRefreshComplete();
        JSONObject object;
        if (flag == 355) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Bind parses the raw text again itself instead of reusing object.
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (flag == 5411) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject dataObject = JSON.parseObject(object.getString("data"));
                final ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                JSONArray array = JSON.parseArray(dataObject.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Declared final so each item's listener keeps its own row and opens the
                        // right id.
                        final JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (obj != null) {
                            dialog.addSheetItem(obj.getString("billno"), ActionSheetDialog.SheetItemColor.Grad,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(
                                                    PickingMaterialListActivity.this,
                                                    PurchaseMaterialListActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("orderId", obj.getIntValue("id"));
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                    // The sheet appears only when at least one row came back. An empty or missing
                    // array shows nothing.
                    if (array.size() > 0) {
                        dialog.show();
                    }
                }

            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 732) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                getData();
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 20872) {
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                getData();
                DialogBox.alert(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 6021) {//删除出库单
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 357) {// 提交审批流程
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Clearing isInit lets the next Bind move the now-submitted order from the empty
                // panel to the list view.
                isInit = 0;
                getData();
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                DialogBox.alert(this, object.getString("msg"));
            } else if (object.getIntValue("status") == 801) {
                isRangePerson = object.getIntValue("isRangePerson");
                isOldRangePerson = object.getIntValue("isRangePerson");
                // Stores the node id in preferences so that the reviewer picker can read it.
                // onDestroy resets it to 0.
                SharePreferencesUtils.setBasePreferencesInteger(PickingMaterialListActivity.this,"rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
                submitFlow();
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (object.getIntValue("status") == 509) {//判断是否超额申购，需选择审批流程
                dialogMsgStr = object.getString("msg");
                processOldId = object.getIntValue("workFlow");
                myWorkFlow = object.getIntValue("myWorkFlow");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=43&projectid=" + projectId, 5682, PickingMaterialListActivity.this);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 5682) {
            this.setLoadingDiaLog(false);
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject dataObject = JSON.parseObject(object.getString("data"));
                workFlowCount = dataObject.getIntValue("workFlowCount");
                msgStr = dataObject.getString("msgStr");
                // Can now differ from processOldId, which changes the flag that submitFlow reads.
                processId = dataObject.getIntValue("workFlowId");
                workFlowName = dataObject.getString("workFlowName");
                //弹出选择审批流程
                new AlertDialog(PickingMaterialListActivity.this)
                        .builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr)
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The form holds a multi-line reason field above a tappable
                                // workflow row.
                                LinearLayout linear = new LinearLayout(PickingMaterialListActivity.this);
                                linear.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(PickingMaterialListActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超额原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(PickingMaterialListActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                linear.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Id 1313 matches the onClick case that opens the workflow picker
                                // or shows msgStr when workFlowCount is 0.
                                RelativeLayout choiceExcessGroup = ControlGroupUtils.getChoiceExcessGroup(PickingMaterialListActivity.this, 1313,
                                        workTextId, ViewUtils.getDrawView(PickingMaterialListActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                                        "选择审批流程", "请选择");
                                choiceExcessGroup.setBackgroundColor(Color.TRANSPARENT);
                                choiceExcessGroup.setPadding(0, ViewUtils.dip2px(PickingMaterialListActivity.this, 15), 0, ViewUtils.dip2px(PickingMaterialListActivity.this, 15));
                                linear.addView(choiceExcessGroup);
                                // Kept in a field so that onActivityResult can write the chosen
                                // workflow name into this dialog.
                                textView = (TextView) choiceExcessGroup.findViewById(workTextId);
                                textView.setText(workFlowName + "");
                                final AlertDialog alertDg = new AlertDialog(PickingMaterialListActivity.this).builder();
                                alertDg.setTitle("提交申购超额审批")
                                        .setView(linear)
                                        .setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Submission needs a non-empty reason and a non-zero
                                                // processId. Either check failing returns before
                                                // anything is sent.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(PickingMaterialListActivity.this, "请输入超额原因");
                                                    return;
                                                }
                                                if (processId == 0) {
                                                    ToastUtils.showShortCenterToast(PickingMaterialListActivity.this, "请选择审批流程");
                                                    return;
                                                }
                                                // isExcess and excessReason must be set before
                                                // submitFlow, because it builds the query from them.
                                                isExcess = 1;//超额
                                                excessReason = editText.getText().toString();
                                                submitFlow();
                                                alertDg.dismiss();
                                            }
                                        }, 1)
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancelling at either dialog reloads the order
                                                // instead of submitting.
                                                getData();
                                            }
                                        });
                                alertDg.show();
                                DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, linear);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        }).show();
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        this.finish();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the node id that the 801 branch saved.
        SharePreferencesUtils.setBasePreferencesInteger(PickingMaterialListActivity.this,"rangePersonnodeId",0);
        EventBus.getDefault().unregister(PickingMaterialListActivity.this);
    }

    /**
     * Refreshes the header, attachments and visibility from the detail answer, then appends that
     * page's rows to mateScreens. On page 1 the old rows are dropped first.
     */
    private void Bind(String result) {
        JSONObject object = JSON.parseObject(result);
        if (pageIndex == 1) {
            mateScreens.clear();
        }
        JSONObject dataObject = JSON.parseObject(object.getString("data"));
        isApp = dataObject.getIntValue("isApp");//应用权限判断
        storehouseId = dataObject.getIntValue("storehouseId");//仓库id
        // Overwrites the values that came in the intent, so later requests use the ids and status
        // the server returned.
        this.state = dataObject.getIntValue("status");
        this.projectId = dataObject.getIntValue("projectId");
        this.orderId = dataObject.getIntValue("orderId");
        goodsordeId = dataObject.getIntValue("goodsorderId");//通知单据出入库Id
        // Both ids get the same value, so right after a load submitFlow reads isOldRangePerson.
        processId = dataObject.getIntValue("workFlow");
        processOldId = dataObject.getIntValue("workFlow");
        myWorkFlow = dataObject.getIntValue("myWorkFlow");//0：未提交审批流程，1：以上为审批流程
        getTextView(R.id.tv_order_type).setText(dataObject.getString("billTypeName"));
        JSONArray imageArray = JSON.parseArray(dataObject.getString("imageRows"));
        // Attachments are replaced only when imageRows is present. A response without it keeps the
        // previous attachments.
        if (imageArray != null) {
            imageRows.clear();
            for (int i = 0; i < imageArray.size(); i++) {
                JSONObject imgObject = imageArray.getJSONObject(i);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.id = imgObject.getIntValue("id");
                fileProjectDynamic.url = imgObject.getString("path");
                fileProjectDynamic.fileName = imgObject.getString("title");
                // Read from dataObject, not imgObject, so every attachment gets the same flag and
                // message.
                fileProjectDynamic.notViewImage = dataObject.getIntValue("notViewImage");//图片无法查看状态
                fileProjectDynamic.notViewImageErrorMsg = dataObject.getString("notViewImageErrorMsg");
                imageRows.add(fileProjectDynamic);
            }
        }
        mGridAdapter.notifyDataSetChanged();
        // With 0 attachments the section is hidden. With 20 the count shows "20" and the more link
        // is visible. With 5 the count shows "5" and the link is hidden, because it appears only
        // above 16.
        if (imageRows.size() == 0) {
            mAnnexTx.setText("暂无附件");
            mRecyclerGird.setVisibility(View.GONE);
            mAnnexLinear.setVisibility(View.GONE);
        } else {
            mAnnexCount.setText(imageRows.size() + "");
            if (imageRows.size() > 16) {
                mAnnexTx.setText("查看更多");
                mAnnexTx.setVisibility(View.VISIBLE);
            } else {
                mAnnexTx.setVisibility(View.GONE);
            }
            mAnnexLinear.setVisibility(View.VISIBLE);
        }
        //判断是否有审批流程
        if (processId > 0) {
            tv_order_approval_process.setVisibility(View.VISIBLE);
            tv_order_approval_process.setText(dataObject.getString("workFlowName"));
            // A failure to load or size the arrow is printed and does not stop the rest of the
            // binding.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.arrow);
                drawable.setBounds(0, 0, Utils.dip2px(this, 18), Utils.dip2px(this, 18));
                tv_order_approval_process.setCompoundDrawables(null, null, drawable, null);
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            tv_order_approval_process.setVisibility(View.GONE);
        }
        if (dataObject.getIntValue("isShowSourceBill") > 0) {//1：显示入库单 0：不显示
            tv_order_check.setVisibility(View.VISIBLE);
        } else {
            tv_order_check.setVisibility(View.GONE);
        }
        JSONArray array = JSON.parseArray(dataObject.getString("rows"));
        // A submitted order hides the action icon and the bottom bar. A draft shows them only when
        // isApp is 1. For a submitted order, the list view and its empty view are set up only once
        // per isInit cycle.
        if (state == 1) {
            setOperationImage(0);
            bottom_linear.setVisibility(View.GONE);
            if (isInit == 0) {
                isInit = 1;
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            }
        } else if (state == 0 && isApp == 1) {
            setOperationImage(R.mipmap.icon_all_add);
            bottom_linear.setVisibility(View.VISIBLE);
        } else {
            setOperationImage(0);
            bottom_linear.setVisibility(View.GONE);
        }
        tv_order_title.setText(dataObject.getString("projectName"));
        tv_order_bill.setText("单据编号：" + dataObject.getString("billNo"));
        tv_order_time.setText(dataObject.getString("date"));
        tv_order_people.setText(dataObject.getString("createUser"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object2 = JSON.parseObject(array.get(i).toString());
                if (object2 != null) {
                    // The adapter fields take these JSON keys: model from barCode, price from
                    // amount, amount from num.
                    Material.PurchaseMaterialList screen = new Material.PurchaseMaterialList();
                    screen.id = object2.getIntValue("id");
                    screen.goodsId = object2.getIntValue("goodsId");//材料ID
                    screen.name = object2.getString("name");// 材料
                    screen.spec = object2.getString("spec");
                    screen.imgUrl = object2.getString("imgPath");
                    screen.model = object2.getString("barCode");//型号
                    screen.price = object2.getString("amount");
                    screen.amount = object2.getString("num");
                    mateScreens.add(screen);
                }
            }
        }
        // Only a draft switches between the empty panel and the list. Submitted orders are handled
        // by the branch above.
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

    // 根据dp值设置大小
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //审批流程
            case R.id.tv_order_approval_process:
                // Opens the process screen only when myWorkFlow is above 0, meaning a flow has
                // already been submitted. Otherwise the tap does nothing.
                if (myWorkFlow > 0) {
                    intent = new Intent(this, ChangeApprovalProcessActivity.class);
                    intent.putExtra("id", orderId);
                    intent.putExtra("type", 18);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }
                break;
            //查看来源单据
            case R.id.tv_order_check:
                // The answer arrives as tag 5411 and is shown as an action sheet.
                this.setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=sorcebilllist"
                        + "&projectId=" + projectId + "&id=" + orderId, 5411, PickingMaterialListActivity.this);
                break;
            //全部
            case R.id.purchase_all:
                // Each tab resets paging, sets tabIndex, reloads, then restyles the three buttons
                // so that only the chosen one has the highlighted colour and background.
                pageIndex = 1;
                tabIndex = -1;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            //主材
            case R.id.purchase_principal:
                pageIndex = 1;
                tabIndex = 0;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            //辅料
            case R.id.purchase_auxiliary:
                pageIndex = 1;
                tabIndex = 1;
                getData();
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            //删除
            case R.id.delete_btn:
                // Confirmation sends the whole-order delete with tag 6021. Cancel does nothing.
                new AlertDialog(this).builder()
                        .setTitle("删除出库单")
                        .setMsg("如果此出库单已经不再需要了，你可以删除它，确定要删除此出库单吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET(
                                        "/newmobilehandle/SaleBill.ashx?action=delete&id=" + orderId + "&projectId=" + projectId,
                                        6021,
                                        PickingMaterialListActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            //编辑
            case R.id.edit_btn:
                intent = new Intent(this, NewPickingPurchaseEditActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            //提交
            case R.id.submit_btn:
                // Confirmation calls submitFlow with the current processId and the range-person
                // flags.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要提交领料单？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitFlow();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            //添加材料
            case R.id.nocontent_btn:
                //辅料领料
                intent = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("warehouse", storehouseId);
                startActivity(intent);
                break;
            //查看审批流程
            case R.id.check_process_rela:
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 23);
                // Opens the process list with type 23 under request code 296.
                startActivityForResult(intent, 296);
                break;
            case 1313:
                // With no workflows available, the server's msgStr is shown instead of opening the
                // picker.
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                } else {
                    intent = new Intent(this, CheckProcessActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("type", 38);
                    // The choice comes back through onActivityResult under request code 297.
                    startActivityForResult(intent, 297);
                }
                break;
        }
    }

    /**
     * 提交流程
     */
    private void submitFlow() {
        // Picks which range flag to read. If processId still equals processOldId, isOldRangePerson
        // is used, otherwise isRangePerson. After a 801 answer both are 1, so the reviewer path is
        // taken. With both 0 the plain GET is sent.
        boolean isRange;
        if(processId == processOldId){
            isRange = isOldRangePerson == 1;
        }else{
            isRange = isRangePerson == 1;
        }
        if (isRange) {
            // The reviewer path hands the same submit query and tag 357 to
            // SelectNodeReviewerManager, with the loading dialog, project, workflow and
            // myWorkFlow.
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlow, 21 ).getView("/newmobilehandle/SaleBill.ashx?action=submitflow&id=" + orderId + "&flowId=" + processId + "&v=1.2&version=1&isExcess=" + isExcess
                    + "&excessReason=" + Uri.encode(excessReason) + "&projectId=" + projectId,new HashMap<>(),357);

        }else {
            // The plain path shows the loading dialog itself, and the answer returns as tag 357.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=submitflow&id=" + orderId + "&flowId=" + processId + "&v=1.2&version=1&isExcess=" + isExcess
                    + "&excessReason=" + Uri.encode(excessReason) + "&projectId=" + projectId, 357, PickingMaterialListActivity.this);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Material.PurchaseMaterialList screen = mateScreens.get(position);
        //isAdd 是否在新增 id 材料行Id oderId 出库单Id goodsId 材料Id
        Intent intent = new Intent(this, PickingMaterialDetailsActivity.class);
        intent.putExtra("isAdd", false);
        intent.putExtra("status", state);
        intent.putExtra("id", screen.id);
        intent.putExtra("goodsId", screen.goodsId);
        intent.putExtra("oderId", orderId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("storehouse", storehouseId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 297 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected String setTitleString() {
        return "领料出库单详情";
    }

    /**
     * 创建item
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            //添加删除菜单
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 100dp converted through dp2px so the item is the same physical width on every
                // screen density.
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
                // A submitted order refuses row deletes. A draft asks first, then deletes by the
                // row id at position with tag 732.
                if (state == 1) {
                    DialogBox.alert(PickingMaterialListActivity.this, "已提交不能删除!");
                } else {
                    new AlertDialog(PickingMaterialListActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The row is looked up when the user confirms, so it uses
                                    // whatever mateScreens holds at that position at that moment.
                                    _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=deletesinglematerial&id="
                                            + mateScreens.get(position).id, 732, PickingMaterialListActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                return false;
            }
        });
        gencenter_list.setOnItemClickListener(this);
    }
}
