package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.EditPurchaseOrderActivity;
import com.mobile.cloudcubic.home.project.SeeFileActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanOrNodeDetailsImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.AddSmallSingleFeeActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.SmallSingleFeeDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class PurchaseOrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener, OrderDetailsAdapter.OrderDeailAdapterListener {

    /**
     * Base detail endpoint; onCreateView appends the order id once, and the same string then
     * serves page loads, search posts, the over-limit reloads and the URL handed to the attachment
     * viewer.
     */
    private String URL = "/newmobilehandle/projectdynamic.ashx?action=goodorderdetailv1&orderid=";

    private int projectId;
    /**
     * Page 1 makes onSuccess clear commodityInfos before adding rows; pull-up increments this, so
     * later pages append to what is shown.
     */
    private int pageIndex = 1;
    /**
     * type starts from the intent and is then overwritten by the server's "type" on each load; 1
     * can show the confirm controls, while 0 forces every row's isAllConfirm to 1.
     */
    private int type, id; //type:类型(0:进仓库 1:送工地 ) ，id:订单id
    private int status;//状态
    /**
     * Server-driven button mode: 0 shows delete, edit and submit; 1 and 3 show the confirm
     * controls only when type is 1, and 3 also shows the close button. It is also forwarded to
     * CommodityDetailsActivity.
     */
    private int btnTypeShow;//按钮类型
    /**
     * Select-all state: 0 means the next tap on the select-all row selects every unconfirmed row,
     * 1 means it clears all; checkChoise also rewrites it.
     */
    private int isAllChoise;
    private int isShowLC;//0.隐藏 1.显示
    private int myWorkFlowId;//我的流程id
    /**
     * processId is the flow sent with a submission and can be changed through
     * CheckProcessActivity; processOldId keeps the flow the server returned, and submitFlow
     * compares the two to decide which range-person flag applies.
     */
    private int processId, processOldId;//选择的流程id
    private int workFlowCount;//流程数量
    private String workFlowName;//流程名称
    private String msgStr;//提示信息
    private String ToDaySignUserId;//签收人id
    private String ToDaySignCount;//今日签收数量
    private String ToDaySignUserName;//签收人名称
    private int sendSupplierShow;//发送供应商按钮是否显示(1.显示 0.隐藏)
    /**
     * When 1, submitFlow calls action=audit instead of action=submitflow and the submit button is
     * relabelled.
     */
    private int auditBtn;//是否显示审核按钮 1:显示，0：否
    private int isChonseFlow;//1:有权限选择流程 0:无权限选择流程
    /**
     * Read only by submitFlow, when the chosen flow differs from processOldId; a value of 1 routes
     * the submission through SelectNodeReviewerManager.
     */
    private int isRangePerson;
    /**
     * Read by submitFlow when processId still equals processOldId; only the 801 branch of
     * onSuccess sets it.
     */
    private int isOldRangePerson;
    /**
     * Sent as isExcess on every submission; it becomes 1 only after the over-limit dialog has
     * collected a reason and a flow.
     */
    private int isExcess;//是否超额
    private int requestOrderId;//是否生成了采购需求单
    private int urgeSupplierShow;//催供应商发货按钮是否显示(1.显示0.隐藏)
    /**
     * Quantity passed to the sign-for screen; when the intent gives 0 it is taken once from the
     * order's postQty on load.
     */
    private float numberCount;//数量
    /**
     * Message from a 509 submit response, shown as the body of the first over-limit dialog.
     */
    private String dialogMsgStr = "";//超额提示信息
    /**
     * Free text from the over-limit dialog, appended as is to the submit URL as excessReason.
     */
    private String excessReason = "";//超额原因
    /**
     * View id handed to ControlGroupUtils for the value text of the flow chooser row; the dialog
     * finds textView by this id.
     */
    int workTextId = 100001049;
    /**
     * Same list instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CommodityInfo> commodityInfos;
    private OrderDetailsAdapter orderDeailAdapter;
    private BroadCast mBroadReceiver;
    private SinglePlanOrNodeDetailsImgItemAdapter mGridAdapter;// 附件容器
    /**
     * Shared with mGridAdapter, so each load clears and refills this instance instead of replacing
     * it.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();//图片;
    //视图
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listView;
    private SearchView searchView;//搜索
    private RecyclerView mRecyclerGird;// 附件
    private LinearLayout mAnnexLinear, discountLinear;// 附件 优惠累计
    private TextView mAnnexCount, mAnnexTx, total_amount_tx, discount_amount_tx;// 条数 附件状态 总金额 优惠
    private TextView procedureNameTx, textView, tv_order_single_fee/* 小单费 */;
    private TextView delete_tx, edit_tx, submit_tx, send_tx, tv_order_see_single_fee/*查看小单费*/;// 删除 编辑 提交 发送
    private Button btn_order_close, btn_order_check;//关闭 确认
    private RelativeLayout procedureRela;//审批流程
    private View mOrderAllchoiseView;// 全部选择图标
    private LinearLayout mOrderAllchoiseLinear;// 全部选择
    private TextView mOrderAllchoiseTx, tv_order_title, tv_order_time, tv_order_people, tv_order_supplier, tv_order_check, tv_order_follow, tv_order_approval_process/* 审批流程 */;
    private TextView consignee_name_tx/* 收货人姓名 */, consignee_mobile_tx/* 收货人电话 */;

    @Override
    protected void onCreateView(Bundle parms) {
        // Reads the extras that the rest of the screen depends on: the order id goes into URL, and
        // type picks the first title.
        setContentView(R.layout.home_project_dynamic_fragment_purchaseorder_detail_activity);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        numberCount = getIntent().getFloatExtra("numberCount", 0);
        // Appends the id once; every later use of URL builds on this string.
        URL += id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //编辑
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        // initViews uses type for the first title and registers the receiver before the first load
        // starts.
        initViews();
        setLoadingDiaLog(true);
        // First load, tagged 732; no tag branch in onSuccess matches it, so it ends in the shared
        // detail parsing.
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy; a refresh broadcast reloads page 1 while
        // this screen exists.
        mBroadReceiver = new BroadCast();
        IntentFilter dynamicFilter = new IntentFilter("order_details");      //添加动作，用于广播
        registerReceiver(mBroadReceiver, dynamicFilter);

        mOrderAllchoiseLinear = (LinearLayout) findViewById(R.id.order_allchoise_linear);//全部选择
        mOrderAllchoiseView = findViewById(R.id.order_choise_view);
        mOrderAllchoiseTx = (TextView) findViewById(R.id.order_allchoise_tx);
        delete_tx = (TextView) findViewById(R.id.delete_tx);
        edit_tx = (TextView) findViewById(R.id.edit_tx);
        submit_tx = (TextView) findViewById(R.id.submit_tx);
        send_tx = (TextView) findViewById(R.id.send_tx);
        delete_tx.setOnClickListener(this);
        edit_tx.setOnClickListener(this);
        submit_tx.setOnClickListener(this);
        send_tx.setOnClickListener(this);
        //优惠
        discountLinear = (LinearLayout) findViewById(R.id.discount_linear);
        total_amount_tx = (TextView) findViewById(R.id.total_amount_tx);
        discount_amount_tx = (TextView) findViewById(R.id.discount_amount_tx);
        //
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_people = (TextView) findViewById(R.id.tv_order_people);
        tv_order_supplier = (TextView) findViewById(R.id.tv_order_supplier);
        tv_order_check = (TextView) findViewById(R.id.tv_order_check);
        tv_order_follow = (TextView) findViewById(R.id.tv_order_follow);
        btn_order_close = (Button) findViewById(R.id.btn_order_close);
        btn_order_close.setOnClickListener(this);
        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        searchView = (SearchView) findViewById(R.id.search_view);
        listView = (ListViewScroll) findViewById(R.id.lv_order_form);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);
        //审批流程
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        tv_order_approval_process = (TextView) findViewById(R.id.tv_order_approval_process);
        tv_order_single_fee = (TextView) findViewById(R.id.tv_order_single_fee);
        //查看小单费
        tv_order_see_single_fee = (TextView) findViewById(R.id.tv_order_see_single_fee);
        tv_order_see_single_fee.setOnClickListener(this);
        //收货人姓名、收货人电话
        consignee_name_tx = (TextView) findViewById(R.id.consignee_name_tx);
        consignee_mobile_tx = (TextView) findViewById(R.id.consignee_mobile_tx);

        tv_order_check.setVisibility(View.GONE);
        mOrderAllchoiseLinear.setOnClickListener(this);
        btn_order_check.setOnClickListener(this);
        tv_order_follow.setOnClickListener(this);
        tv_order_check.setOnClickListener(this);
        //
        mAnnexLinear = (LinearLayout) findViewById(R.id.annex_linear);
        mAnnexLinear.setOnClickListener(this);
        mAnnexCount = (TextView) findViewById(R.id.annex_count);
        mAnnexTx = (TextView) findViewById(R.id.annex_tx);
        mAnnexTx.setOnClickListener(this);
        mRecyclerGird = (RecyclerView) findViewById(R.id.materials_annex_rl);
        // Attachments scroll in one horizontal row.
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGridAdapter = new SinglePlanOrNodeDetailsImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        //采购订单-送工地
        if (type == 1) {
            setTitleContent("采购订单-送工地详情");
        } else {//采购订单-入仓库
            setTitleContent("采购订单-入仓库详情");
        }

        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        // A search resets to page 1 and posts the keyword to the detail URL with tag 355, so the
        // response runs through the shared parsing and replaces the list.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> map = new HashMap<String, String>();
                // Any "&keyword=" fragment is removed from the entered text before it is sent as
                // the keyWord form field.
                map.put("keyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize,
                        355, map, PurchaseOrderDetailActivity.this);
            }
        });
        ScrollConstants.setListViewEmpty(listView, this);
        // Mode BOTH turns on pull-down and pull-up, which land in onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        commodityInfos = new ArrayList<CommodityInfo>();
        orderDeailAdapter = new OrderDetailsAdapter(this, commodityInfos);
        // The adapter calls back into this activity, through checkChoise, when a row's selection
        // changes.
        orderDeailAdapter.setMaterilsSignForConfirmListener(this);
        listView.setAdapter(orderDeailAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets to 0 the rangePersonnodeId preference that the 801 branch of onSuccess writes.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected String setTitleString() {
        return "订单详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The sheet is rebuilt on each tap from the flags of the latest load; it can't be
        // dismissed by a back press or an outside touch.
        ActionSheetDialog intentDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        // Shown only when the last load set urgeSupplierShow to 1; the post carries the order id,
        // and tag 5717 only shows the returned message.
        if (urgeSupplierShow == 1) {//催供应商发货
            //发送供应商消息
            intentDialog.addSheetItem("催供应商发货", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/SendMsg", 5717, mapParameter(put("id", id)), PurchaseOrderDetailActivity.this);
                        }
                    });
        }
        //生成小单费
        intentDialog.addSheetItem("生成小单费", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startActivity(new Intent(PurchaseOrderDetailActivity.this, AddSmallSingleFeeActivity.class).putExtra("projectId", projectId).putExtra("goodsid", id));
            }
        });
        // Same confirmation and request (tag 4691) as the send_tx button in onClick.
        if (sendSupplierShow == 1) {//发送供应商
            intentDialog.addSheetItem("发送供应商", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    AlertDialog deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder()
                            .setTitle("即将给供应商发送订单信息").setMsg("将订单信息发送给材料供应商，确定是否发送？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=sendsupplier&id=" + id + "&projectId=" + projectId,
                                            4691, PurchaseOrderDetailActivity.this);
                                }

                            }).setNegativeButton("取消", ContextCompat.getColor(PurchaseOrderDetailActivity.this, R.color.wuse37), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //取消事件
                                }

                            });
                    deletedailog.show();
                }
            });
        }
        intentDialog.show();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every response first hides the loading dialog and ends any pull animation, whichever
        // branch handles it.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // First pass over a submit response: only statuses 509 and 801 are handled here; other
        // statuses fall through to the second 20872 branch below.
        if (flag == 20872) {/*提交审批流后返回*/
            // 509 means the submission needs an over-limit approval; the message and flow ids are
            // kept, then a check request (type 41, tag 5682) decides which flow can be chosen.
            if (object.getIntValue("status") == 509) {//超出合同金额流程需要审批
                dialogMsgStr = object.getString("msg");
                processOldId = object.getIntValue("workFlow");
                myWorkFlowId = object.getIntValue("myWorkFlow");
                //流程是否能选择
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 41 +
                        "&projectid=" + projectId, 5682, PurchaseOrderDetailActivity.this);
                return;
            }
            // 801 asks for a reviewer: both range flags take the server's isRangePerson and the
            // node id goes to preferences, so submitFlow uses the reviewer path whichever flow is
            // selected. For example, with isRangePerson 1 and an unchanged flow, fw reads
            // isOldRangePerson, which is 1.
            if (object.getIntValue("status") == 801) {/*提示选择审批人*/
                isRangePerson = object.getIntValue("isRangePerson");
                isOldRangePerson = object.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId",
                        object.getIntValue("rangePersonnodeId"));
                submitFlow();
                // submitFlow reads the flags at its start, so resetting them afterwards leaves
                // this submission alone and only affects later ones.
                isRangePerson = 0;
                isOldRangePerson = 0;
                return;
            }
        }
        // A successful delete hides the confirm controls, shows the message and closes the screen;
        // a failure only shows an alert.
        if (flag == 357) {/*删除*/
            if (object.getIntValue("status") == 200) {
                btn_order_check.setVisibility(View.GONE);
                mOrderAllchoiseLinear.setVisibility(View.GONE);
                ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        }
        if (flag == 5717) {/*发送供应商消息*/
            ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this, object.getString("msg"));
            return;
        }
        // Final outcome of submit or audit: a non-200 status shows the message, and a 200 reloads
        // page 1 so the buttons match the new status.
        if (flag == 20872) {/*提交订单/审核订单*/
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(PurchaseOrderDetailActivity.this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this, object.getString("msg"));
                setLoadingDiaLog(true);
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732,
                        PurchaseOrderDetailActivity.this);
            }
            return;
        }
        if (flag == 4691) {/*发送供应商*/
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this,
                        R.mipmap.icon_prompt_one_nor, "发送供应商成功");
            } else {
                DialogBox.alert(PurchaseOrderDetailActivity.this, object.getString("msg"));
            }
            return;
        }
        // On success two EventBus events are posted, the boolean true and the string
        // "OrderDetails", before the message dialog is shown.
        if (flag == 5942) {/* 关闭订单 */
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("OrderDetails");
                DialogBox.alertFins(PurchaseOrderDetailActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(PurchaseOrderDetailActivity.this, object.getString("msg"));
            }
            return;
        }
        // Each requisition row becomes a sheet item titled with its billno that opens
        // PurchaseMaterialListActivity for that row's id; the sheet appears only if there is at
        // least one row.
        if (flag == 5411) {/*查看采购单*/
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject joData = JSON.parseObject(json.getString("data"));
                ActionSheetDialog popUpWindow = new ActionSheetDialog(PurchaseOrderDetailActivity.this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                JSONArray arr = JSON.parseArray(joData.getString("rows"));
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = JSON.parseObject(arr.get(i).toString());
                        if (obj != null) {
                            popUpWindow.addSheetItem(obj.getString("billno"), ActionSheetDialog.SheetItemColor.Grad,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(PurchaseOrderDetailActivity.this, PurchaseMaterialListActivity.class);
                                            intent.putExtra("projectId", projectId);
                                            intent.putExtra("orderId", obj.getIntValue("id"));
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                    if (arr.size() > 0) {
                        popUpWindow.show();
                    }
                }
            } else {
                DialogBox.alert(PurchaseOrderDetailActivity.this, json.getString("msg"));
            }
            return;
        }
        // Reply to the flow check: it stores the flow count, a fallback message and the default
        // flow id and name, then opens a two-step dialog, first the server message and then the
        // reason and flow form.
        if (flag == 5682) {//提示选择审批流程
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject jodata = JSON.parseObject(json.getString("data"));
                workFlowCount = jodata.getIntValue("workFlowCount");
                msgStr = jodata.getString("msgStr");
                processId = jodata.getIntValue("workFlowId");
                workFlowName = jodata.getString("workFlowName");
                AlertDialog deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Vertical container for the reason box and the flow chooser row,
                                // used as the body of the second dialog.
                                LinearLayout ll = new LinearLayout(PurchaseOrderDetailActivity.this);
                                ll.setOrientation(LinearLayout.VERTICAL);
                                final EditText edittext = new EditText(PurchaseOrderDetailActivity.this);
                                edittext.setMinLines(5);
                                edittext.setHint("请输入超额原因");
                                edittext.setTextSize(14);
                                edittext.setGravity(Gravity.START);
                                edittext.setPadding(10, 10, 10, 10);
                                edittext.setTextColor(ContextCompat.getColor(PurchaseOrderDetailActivity.this, R.color.purpose_important_color_212121));
                                edittext.setBackgroundResource(0);
                                ll.addView(edittext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                // The row gets 1313 as its first id, the same value onClick's case
                                // 1313 handles, and workTextId for its value text.
                                RelativeLayout chonseARel = ControlGroupUtils.getChoiceExcessGroup(PurchaseOrderDetailActivity.this,
                                        1313, workTextId, ViewUtils.getDrawView(PurchaseOrderDetailActivity.this,
                                                100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                chonseARel.setBackgroundColor(Color.TRANSPARENT);
                                chonseARel.setPadding(0, ViewUtils.dip2px(PurchaseOrderDetailActivity.this, 15),
                                        0, ViewUtils.dip2px(PurchaseOrderDetailActivity.this, 15));
                                ll.addView(chonseARel);
                                // Kept in a field so onActivityResult can write the name of the
                                // flow picked in CheckProcessActivity.
                                textView = (TextView) chonseARel.findViewById(workTextId);
                                textView.setText("" + workFlowName);

                                final AlertDialog deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder();
                                deletedailog.setTitle("提交采购超额审批").setView(ll).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both a reason and a flow are required; for
                                                // example, if the server's workFlowId was 0 and no
                                                // flow was picked, processId stays 0 and the form
                                                // stays open with a prompt.
                                                if (TextUtils.isEmpty(edittext.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this, "请输入超额原因");
                                                    return;
                                                }

                                                if (processId == 0) {
                                                    ToastUtils.showShortCenterToast(PurchaseOrderDetailActivity.this, "请选择审批流程");
                                                    return;
                                                }

                                                // The flag and reason must be set before submitFlow
                                                // because it copies them into the URL; the dialog is
                                                // closed only after a valid submission.
                                                isExcess = 1;
                                                excessReason = edittext.getText().toString();
                                                submitFlow();
                                                deletedailog.dismiss();
                                            }

                                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                            // Cancelling either dialog reloads page 1 so the
                                            // screen reflects the order's current state.
                                            @Override
                                            public void onClick(View v) {
                                                setLoadingDiaLog(true);
                                                pageIndex = 1;
                                                _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732,
                                                        PurchaseOrderDetailActivity.this);
                                            }

                                        });
                                deletedailog.show();

                                // Resizes the container after the dialog is shown.
                                DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, ll);

                            }

                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                pageIndex = 1;
                                _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732,
                                        PurchaseOrderDetailActivity.this);
                            }

                        });
                deletedailog.show();
            } else {
                // Only status 500 is reported; any other non-200 status closes nothing and shows
                // nothing.
                if (json.getIntValue("status") == 500) {
                    DialogBox.alert(PurchaseOrderDetailActivity.this, json.getString("msg"));
                }
            }
            return;

        }
        // From here on only detail loads and searches arrive; a non-200 status shows the message
        // through alertFins and stops.
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(PurchaseOrderDetailActivity.this, object.getString("msg"));
            return;
        }
        // Only page 1 replaces the list; later pages append.
        if (pageIndex == 1) {
            commodityInfos.clear();
        }
        JSONObject data = object.getJSONObject("data");
        type = data.getIntValue("type");
        //采购订单-送工地
        if (type == 1) {
            setTitleContent("采购订单-送工地详情");
        } else {//采购订单-入仓库
            setTitleContent("采购订单-入仓库详情");
        }
        // An intent value other than 0 wins; otherwise the order's postQty is used.
        if (numberCount == 0) {
            numberCount = data.getFloatValue("postQty");
        }
        // processId and processOldId get the same workFlow value here, so until the user picks
        // another flow, submitFlow compares them as equal and reads isOldRangePerson.
        processId = data.getIntValue("workFlow");
        isRangePerson = data.getIntValue("isRangePerson");
        myWorkFlowId = data.getIntValue("myWorkFlowId");
        btnTypeShow = data.getIntValue("btnTypeShow");
        auditBtn = data.getIntValue("auditBtn");
        sendSupplierShow = data.getIntValue("sendSupplierShow");
        processOldId = data.getIntValue("workFlow");
        requestOrderId = data.getIntValue("requestOrderId");
        urgeSupplierShow = data.getIntValue("urgeSupplierShow");
        isChonseFlow = data.getIntValue("isChonseFlow");
        // The link to requisitions appears only when the order has a requisition id greater than
        // 0.
        if (requestOrderId > 0) {
            tv_order_check.setVisibility(View.VISIBLE);
        } else {
            tv_order_check.setVisibility(View.GONE);
        }
        tv_order_title.setText(data.getString("proejctName"));
        tv_order_time.setText(data.getString("orderCreateTime"));
        TextView typeTV = getTextView(R.id.tv_order_type);
        typeTV.setText(data.getString("billTypeName"));
        tv_order_people.setText(data.getString("personnelName"));
        tv_order_supplier.setText(data.getString("supplierName"));

        ToDaySignCount = data.getString("signTitle");
        // Signer key joins the user type and id with a bar, e.g. type "2" and id "15" give "2|15";
        // it is passed to the item and sign-for screens.
        ToDaySignUserId = data.getString("loginUserType") + "|" + data.getString("loginUserId");
        ToDaySignUserName = data.getString("loginUserName");

        //审批流程
        procedureNameTx.setText(data.getString("CGDDnodeName"));
        // TextUtils.isEmpty treats null and "" alike, so the approval line is hidden when the node
        // name is missing.
        if (TextUtils.isEmpty(data.getString("CGDDnodeName"))) {
            tv_order_approval_process.setVisibility(View.GONE);
        } else {
            tv_order_approval_process.setVisibility(View.VISIBLE);
        }
        tv_order_approval_process.setText("审批流程：" + data.getString("CGDDnodeName"));
        tv_order_single_fee.setText("小单费：" + data.getString("billFeeStr"));

        //收货人姓名、收货人电话
        consignee_name_tx.setText("收货人姓名：" + data.getString("consigneeUser"));
        consignee_mobile_tx.setText("收货人电话：" + data.getString("consigneeIphone"));

        if (data.getIntValue("btnBillShow") == 1) {
            tv_order_see_single_fee.setVisibility(View.VISIBLE);
        } else {
            tv_order_see_single_fee.setVisibility(View.GONE);
        }

        // The approval-process row appears only when the order has a workflow id above 0.
        if (myWorkFlowId > 0) {
            procedureRela.setVisibility(View.VISIBLE);
        } else {
            procedureRela.setVisibility(View.GONE);
        }

        //添加图片
        JSONArray imageRow = JSON.parseArray(data.getString("imageRows"));
        if (imageRow != null) {
            imageRows.clear();
            for (int j = 0; j < imageRow.size(); j++) {
                JSONObject joimageRow = imageRow.getJSONObject(j);
                // 附件
                FileProjectDynamic fileP = new FileProjectDynamic();
                fileP.id = joimageRow.getIntValue("id");
                fileP.url = joimageRow.getString("path");
                fileP.fileName = joimageRow.getString("title");
                fileP.notViewImage = data.getIntValue("notViewImage");
                fileP.notViewImageErrorMsg = data.getString("notViewImageErrorMsg");
                imageRows.add(fileP);
            }
        }
        mGridAdapter.notifyDataSetChanged();

        // No files hides the whole strip; more than 16 shows the "查看更多" link. For example, 20
        // files show a count of 20 plus the link, and 10 show the count without it.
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

        // With no material rows the method returns here, so buttons, row objects and totals keep
        // their previous state; a later empty page from pull-up leaves the screen as it was.
        JSONArray jsonArray = data.getJSONArray("rows");
        if (jsonArray.size() == 0) {
            return;
        }
        if (data.getString("isShowAllOk").equals("0")) {
            btn_order_check.setVisibility(View.VISIBLE);
            mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
        } else {
            btn_order_check.setVisibility(View.GONE);
            mOrderAllchoiseLinear.setVisibility(View.GONE);
        }
        // Every action control is hidden first and btnTypeShow then shows the ones that apply;
        // this also overrides the isShowAllOk choice made just above.
        delete_tx.setVisibility(View.GONE);
        findViewById(R.id.line_view).setVisibility(View.GONE);
        edit_tx.setVisibility(View.GONE);
        submit_tx.setVisibility(View.GONE);
        send_tx.setVisibility(View.GONE);
        btn_order_close.setVisibility(View.GONE);
        mOrderAllchoiseLinear.setVisibility(View.GONE);
        btn_order_check.setVisibility(View.GONE);
        if (sendSupplierShow == 1) {
            setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        }
        // Status 0: delete, edit and submit appear, and with auditBtn 1 the submit button reads as
        // audit and submitFlow calls action=audit.
        if (btnTypeShow == 0) {//采购订单-编辑
            delete_tx.setVisibility(View.VISIBLE);
            edit_tx.setVisibility(View.VISIBLE);
            findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            submit_tx.setVisibility(View.VISIBLE);
            if (auditBtn == 1) {//按钮名称：审核
                submit_tx.setText("审核");
            }
        } else if (btnTypeShow == 1) {//采购订单-已提交
            //采购订单-送工地
            if (type == 1) {
                mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
                btn_order_check.setVisibility(View.VISIBLE);
            }
        } else if (btnTypeShow == 3) {//采购订单-部分进货
            //采购订单-送工地
            if (type == 1) {
                mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
                btn_order_close.setVisibility(View.VISIBLE);
                btn_order_check.setVisibility(View.VISIBLE);
            }
        }

        // The totals are summed over the rows of this response only, as strings; for example,
        // amounts 10.5 and 2.25 give a total of 12.75.
        String total = "0.00", discount = "0.00";
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CommodityInfo commodityInfo = new CommodityInfo();
            commodityInfo.id = jsonObject.getIntValue("id");
            commodityInfo.imgPath = jsonObject.getString("imgPath");
            commodityInfo.j_name = jsonObject.getString("j_name");
            commodityInfo.j_spec = jsonObject.getString("j_spec");
            commodityInfo.j_barCode = jsonObject.getString("j_barCode");
            commodityInfo.j_baseUnit = jsonObject.getString("j_baseUnit");
            commodityInfo.orderStatusStr = jsonObject.getString("orderStatusStr");
            commodityInfo.orderStatus = jsonObject.getIntValue("orderStatus");//0:未确认4:已确认，字段orderStatus或者orderStatusStr可显示
            commodityInfo.name = jsonObject.getString("name");
            commodityInfo.supplierName = jsonObject.getString("supplierName");//供应商名称
            commodityInfo.remark = jsonObject.getString("remark");//任务描述
            commodityInfo.qty = jsonObject.getFloat("qty");//需求总量
            commodityInfo.postQty = jsonObject.getFloat("postQty");//采购总量
            commodityInfo.amount = jsonObject.getString("amount");//金额

            total = DoubleArithUtil.add(Utils.setDouble(total), Utils.setDouble(commodityInfo.amount)) + "";
            commodityInfo.deduction = jsonObject.getString("deduction");//优惠

            discount = DoubleArithUtil.add(Utils.setDouble(discount), Utils.setDouble(commodityInfo.deduction)) + "";
            commodityInfo.postQty = jsonObject.getFloat("postQty");//采购数量
            commodityInfo.confirmCount = jsonObject.getFloat("confirmCount");//确认数量
            commodityInfo.inQty = jsonObject.getString("inQty");//
            commodityInfo.isConfirm = jsonObject.getIntValue("isConfirm");//确认列表（返回是否已经确认过，若确认则不允许编辑和选择）
            commodityInfo.viewPrice = data.getIntValue("viewPrice");
            //采购订单-送工地 已提交/部分确认 待全部确认
            if (data.getString("isShowAllOk").equals("0") && btnTypeShow == 3 && type == 1) {
                commodityInfo.isAllConfirm = 0;//是否已全部确认（0:未确认,全部确认）
            } else {
                commodityInfo.isAllConfirm = 1;//是否已全部确认（0:未确认,全部确认）
            }
            //采购订单-入仓库 全部隐藏确认按钮和选择按钮
            if (type == 0) {
                commodityInfo.isAllConfirm = 1;
            }

            commodityInfos.add(commodityInfo);
        }
        orderDeailAdapter.notifyDataSetChanged();
        // After each load the select-all icon and state go back to unselected, matching the
        // freshly built rows.
        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        isAllChoise = 0;
        //是否显示单价：0.不显示 1.显示
        final int isshow = data.getIntValue("viewPrice");
        //是否使用优惠功能0：不使用 1：使用
        final int isdiscount = data.getIntValue("isQYGoodsOrderDiscount");
        total_amount_tx.setText(total);
        discount_amount_tx.setText(discount);
        // The total row shows only when viewPrice is 1, and the discount row only when
        // isQYGoodsOrderDiscount is 1.
        if (isshow == 1) {
            findViewById(R.id.total_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.total_linear).setVisibility(View.GONE);
        }
        if (isdiscount == 1) {
            discountLinear.setVisibility(View.VISIBLE);
        } else {
            discountLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // A failed request clears the loading and pull states just as a successful one does, so
        // the screen doesn't stay busy.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(PurchaseOrderDetailActivity.this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped material; this.id is needed because the parameter named id shadows the
        // order id field. The type extra is fixed at 1.
        Intent intent = new Intent(this, CommodityDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("orderId", this.id);
        intent.putExtra("id", commodityInfos.get(position).id);
        intent.putExtra("orderStatus", commodityInfos.get(position).orderStatus);//0:未确认4:已确认，字段orderStatus或者orderStatusStr可显示
        intent.putExtra("ToDaySignCount", ToDaySignCount);
        intent.putExtra("ToDaySignUserName", ToDaySignUserName);
        intent.putExtra("ToDaySignUserId", ToDaySignUserId);
        intent.putExtra("isChonseFlow", isChonseFlow);
        intent.putExtra("btnTypeShow", btnTypeShow);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down starts again from page 1, so onSuccess replaces the list.
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page is incremented before the request, and onSuccess appends because pageIndex is
        // no longer 1.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flow chooser row in the over-limit dialog: with no flows the server's msgStr is
            // shown; otherwise CheckProcessActivity opens with request 297, handled in
            // onActivityResult.
            case 1313:
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                startActivityForResult(new Intent(PurchaseOrderDetailActivity.this, CheckProcessActivity.class)
                        .putExtra("projectId", projectId).putExtra("type", 36), 297);

                break;
            case R.id.tv_order_follow:
                Intent popintent = new Intent(this, OrderTrackingLogActivity.class);
                // The order id goes under the "projectId" key, with logType 1.
                popintent.putExtra("projectId", id);
                popintent.putExtra("logType", 1);
                startActivity(popintent);
                break;
            case R.id.tv_order_see_single_fee:
                startActivity(new Intent(this, SmallSingleFeeDetailsActivity.class).putExtra("id", id).putExtra("projectId", projectId));
                break;
            case R.id.tv_order_check:
                // Fetches the requisitions linked to this order; tag 5411 builds the sheet to pick
                // one.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=getorderlist&projectId=" + projectId + "&type=1&id=" + id, 5411, PurchaseOrderDetailActivity.this);
                break;
            // Only rows with isChoise 1 are passed on; the list travels as a Serializable extra,
            // so CommodityInfo must serialize.
            case R.id.btn_order_check:
                ArrayList<CommodityInfo> materilslist = new ArrayList<>();
                for (int j = 0; j < commodityInfos.size(); j++) {
                    if (commodityInfos.get(j).isChoise == 1) {
                        materilslist.add(commodityInfos.get(j));
                    }
                }
                if (materilslist.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择材料");
                    return;
                }
                startActivity(new Intent(this, MaterilsSignForConfirmActivity.class)
                        .putExtra("projectId", projectId).putExtra("numberCount", numberCount)
                        .putExtra("orderId", id).putExtra("signType", 1)
                        .putExtra("ToDaySignCount", ToDaySignCount)
                        .putExtra("ToDaySignUserName", ToDaySignUserName)
                        .putExtra("ToDaySignUserId", ToDaySignUserId)
                        .putExtra("isChonseFlow", isChonseFlow)
                        .putExtra("materilslist", materilslist));
                break;
            // Select-all skips rows already confirmed (isConfirm 1) and marks the others; state
            // and icon switch only when at least one row got selected, e.g. three confirmed rows
            // leave nothing selected and the state at 0.
            case R.id.order_allchoise_linear:
                if (isAllChoise == 0) {//全选
                    int choseSize = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo commodityInfo = commodityInfos.get(i);
                        if (commodityInfo.isConfirm == 1) {
                            commodityInfo.isChoise = 0;//是否选中（0:不选中1:选中)
                        } else {
                            commodityInfo.isChoise = 1;//是否选中（0:不选中1:选中)
                            choseSize = 1;
                        }
                        commodityInfos.set(i, commodityInfo);
                    }
                    if (choseSize == 1) {
                        isAllChoise = 1;
                        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
                    }
                } else {//全不选
                    isAllChoise = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo commodityInfo = commodityInfos.get(i);
                        commodityInfo.isChoise = 0;
                        commodityInfos.set(i, commodityInfo);
                    }
                    mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                }
                orderDeailAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_tx:
                // Submits or audits depending on auditBtn; the result returns under tag 20872.
                submitFlow();
                break;
            case R.id.delete_tx:
                // In this dialog the positive button is the no-op "取消", and the negative "删除"
                // sends the delete request tagged 357.
                AlertDialog deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder()
                        .setTitle("删除订单").setMsg("如果此订单已经不再需要了，你可以删除它，确定要删除此订单吗？").setCancelable(false)
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消事件
                            }

                        }).setNegativeButton("删除", ContextCompat.getColor(PurchaseOrderDetailActivity.this, R.color.wuse39), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=delete&id=" + id + "&projectId=" + projectId,
                                        357, PurchaseOrderDetailActivity.this);
                            }

                        });
                deletedailog.show();
                break;
            case R.id.edit_tx:
                popintent = new Intent(this, EditPurchaseOrderActivity.class);
                popintent.putExtra("projectId", projectId);
                // The order id is passed under the key "oderId".
                popintent.putExtra("oderId", id);
                startActivity(popintent);
                break;

            case R.id.send_tx://发送供应商
                deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder()
                        .setTitle("即将给供应商发送订单信息").setMsg("将订单信息发送给材料供应商，确定是否发送？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=sendsupplier&id=" + id + "&projectId=" + projectId, 4691, PurchaseOrderDetailActivity.this);
                            }

                        }).setNegativeButton("取消", ContextCompat.getColor(PurchaseOrderDetailActivity.this, R.color.wuse37), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消事件
                            }

                        });
                deletedailog.show();
                break;
            case R.id.procedure_rela:
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
            case R.id.btn_order_close:
                // Closing sends tag 5942; success posts the EventBus events in onSuccess.
                deletedailog = new AlertDialog(PurchaseOrderDetailActivity.this).builder()
                        .setTitle("提示").setMsg("未确认材料统一关闭不再做确认").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=closegoodsorder&id=" + id,
                                        5942, PurchaseOrderDetailActivity.this);
                            }

                        }).setNegativeButton("取消", ContextCompat.getColor(PurchaseOrderDetailActivity.this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消事件
                            }

                        });
                deletedailog.show();
                break;
            case R.id.annex_tx:
                // The viewer gets the detail URL instead of the file list; taps are ignored when
                // there are no attachments.
                if (imageRows.size() > 0) {
                    Intent mintent = new Intent(this, SeeFileActivity.class);
                    mintent.putExtra("url", URL);
                    startActivity(mintent);
                }
                break;
        }
    }

    /*
     * 检查是否能全选，如果有一个未选中的材料确认数量少于采购量或需求量，则不能全选
     * */
    @Override
    public void checkChoise() {
        // Adapter callback after a selection change: an unselected row whose confirmCount is below
        // its postQty or qty sets isAllChoise to 1 and ends the scan, otherwise it is 0. For
        // example, an unselected row with confirmCount 2 and postQty 5 gives 1 and the plain icon;
        // with an empty list the value stays as it was.
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo commodityInfo = commodityInfos.get(i);
            if (commodityInfo.isChoise == 0) {//确认数量不少于采购量和需求量
                if (commodityInfo.confirmCount >= commodityInfo.postQty && commodityInfo.confirmCount >= commodityInfo.qty) {
                    isAllChoise = 0;
                } else {
                    isAllChoise = 1;
                    break;
                }
            } else {
                isAllChoise = 0;
            }
        }
        if (isAllChoise == 0) {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        } else {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        }
    }

    /*提交*/
    private void submitFlow() {
        // Both actions send the project id, the chosen flow as flowId and the order id; auditBtn
        // picks which one.
        String url;
        if (auditBtn == 1) {
            url = "/newmobilehandle/newGoodsOrder.ashx?action=audit&projectId=" + projectId + "&flowId=" + processId + "&id=" + id;
        } else {
            url = "/newmobilehandle/newGoodsOrder.ashx?action=submitflow&projectId=" + projectId + "&flowId=" + processId + "&id=" + id;
        }

        // With the flow unchanged the server's isOldRangePerson decides, otherwise isRangePerson
        // does; e.g. server flow 7 with the user picking 9 reads isRangePerson.
        boolean fw = processId == processOldId ? (isOldRangePerson == 1) : isRangePerson == 1;
        if (fw) {
            // The reviewer picker gets the same full URL and tag 20872 as the direct request, plus
            // node type 18.
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(PurchaseOrderDetailActivity.this,
                    getLoadingDialog(), projectId, processId, myWorkFlowId, 18)
                    .getView(url + "&version=1&isExcess=" + isExcess + "&excessReason=" + excessReason, new HashMap<String, String>(), 20872);
        } else {
            setLoadingDiaLog(true);
            // The direct path shows the loading dialog itself, and its response comes back to
            // onSuccess under 20872.
            _Volley().volleyRequest_GET(url + "&version=1&isExcess=" + isExcess + "&excessReason=" + excessReason, 20872, PurchaseOrderDetailActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 293 for request 297 changes the flow; textView exists once the
        // over-limit dialog has been built.
        if (requestCode == 297 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        }
    }

    //声明一个内部广播类，用于接收广播
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an "order_details" intent with isRefresh true reloads; it returns to page 1 so
            // the list is replaced.
            if (intent.getAction().equals("order_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, PurchaseOrderDetailActivity.this);
                }
            }
        }
    }
}
