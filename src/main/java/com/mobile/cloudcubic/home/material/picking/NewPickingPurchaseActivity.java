/*
 * Builds and submits a new material-picking stock-out bill for one project. The user sets a
 * warehouse, a bill type, an optional approval flow, materials and images, and the activity posts
 * them to the SaleBill add action. On start it fetches a bill number and then checks whether an
 * approval flow applies. Materials arrive from the picking screen through EventBus into
 * allScreens, while mateScreens holds the rows shown for the current tab. Submitting runs as a
 * chain: an image upload (20840), then setloadpath posts the bill (20872). A reply of 801 sends
 * the bill through node-reviewer selection, and 509 first asks for an excess reason and flow
 * before uploading again.
 */
package com.mobile.cloudcubic.home.material.picking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material.AuxiliaryPurchaseMaterialList;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPickingMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 其他类型:项目领料
 */
public class NewPickingPurchaseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditPickingMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    /**
     * Project id from the "projectId" extra, 0 when the extra is absent; it goes into each request
     * URL and into most of the screens this activity starts.
     */
    private int pid;//项目ID
    private TextView matebeizhu_ed;//备注
    private TextView startBtn;//日期按钮
    private TextView stopDate_bt;//截至时间
    private SideslipListView gencenter_list;//列表控件
    private TextView selectMaterialCount, selectMaterialMoney;//已选总数，合价
    private Button principalAllBtn, principalBtn, auxiliaryBtn;//全部，主材，辅材
    private ImageSelectView720Panorama mSelectView;//选择图片控件
    private RelativeLayout nocontent_img;//没有数据
    private TextView nocontent_tx;//提示
    private Button nocontent_btn;//按钮
    private LinearLayout mWarehouseLinear,purchaseMaterialLinear;//仓库布局，物料清单布局
    private TextView warehouse_bt;//仓库
    /**
     * Replaced with a new instance on each tab switch, so code that keeps a reference must read
     * this field again rather than hold the old adapter.
     */
    private EditPickingMaterialListAdapter materialAdapter;//适配器
    /**
     * Its listener only shows or hides the flow row and clears processId; whether submit demands a
     * flow is decided by isChonseFlow, not by this switch.
     */
    private Switch mOpenMeasureSw;//是否走流程开关
    private RelativeLayout checkProcessRela;//审批流程布局
    private TextView checkProcess;//审批流程添加
    private Button update_tijiao;//提交 添加
    private TextView djnumber_tx;//单据编号
    private LinearLayout purchaseBottomLinear;//底部布局

    /**
     * Rows shown for the active tab, refilled from allScreens with the same objects, so a change
     * to a row's count or remark is seen in both lists. Totals are summed over this list only.
     */
    private List<AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every material chosen for the bill, whatever tab is active; submit validation and the posted
     * json both read this list.
     */
    private List<AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();

    /**
     * Active tab: 0 all rows, 1 rows with j_property 0, 2 rows with j_property 1;
     * onEventMainThread reads it to refilter after new materials arrive.
     */
    private int index;
    private String djNum;//单据编号
    /**
     * Ids of materials added through events, in arrival order; deletes remove entries from it by
     * list position.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Flow count from the last checkischonse reply; when it is 0, submit (with flows enabled) and
     * the excess flow picker show msgStr instead of going on.
     */
    private int workFlowCount;//流程个数
    private String msgStr;
    /**
     * Taken from the reply's isEnable; when 1, submit requires workFlowCount above 0 and a nonzero
     * processId.
     */
    private int isChonseFlow;//是否选择审批流程  1、选择  0、不选择
    /**
     * 0 means no flow chosen. Set by the flow replies and picker results, cleared by the switch
     * and by a bill type change, and sent as flowId.
     */
    private int processId;//流程ID
    /**
     * Bill type ids last returned by SelectBillTypeActivity, passed back to it on the next open;
     * an absent list becomes empty.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Bill type id sent as "billType" in the post and handed to the normal flow picker.
     */
    private String billType;
    /**
     * Set from an 801 submit reply; when 1, the next setloadpath goes through
     * SelectNodeReviewerManager, and setloadpath sets it back to 0 after either route.
     */
    private int isRangePerson;
    /**
     * True while no submit chain is running; cleared before each upload, set again on any failure
     * and on each 20872 reply, so double taps start only one chain.
     */
    private Boolean sumbittype = true;
    /**
     * 0 until a warehouse is picked; adding materials and submitting both stop with a toast while
     * it is 0.
     */
    private int warehouse;//仓库id
    private TextView purchaseOrderTypeBt;
    /**
     * Flow name label inside the excess dialog; assigned when that dialog is built, then rewritten
     * by result 297.
     */
    private TextView textView;
    private String workFlowName;//设置审批流程名称
    /**
     * Sent as the isExcess query value on every submit; set to 1 only in the excess dialog.
     */
    private int isExcess;//是否超额 1超额，0未超额
    /**
     * Posted as "excessReason"; filled from the excess dialog's text box.
     */
    private String excessReason = "";//超额原因
    /**
     * Message of the 509 reply, shown in the first excess dialog once the type 43 flow check
     * returns.
     */
    private String dialogMsgStr = "";//超额提示
    private LinearLayout stopDateLinear;
    /**
     * Id given to the flow name view in the excess dialog so findViewById can fetch it from the
     * built row.
     */
    int workTextId = 100001049;//超额审批流程文本控件ID

    /**
     * Wires the views, sets today's date and starts the startup chain by asking for a bill number
     * as action 357. The flow check is sent from onSuccess only after that reply, so the two
     * requests run one after the other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the app-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(NewPickingPurchaseActivity.this);
        // Paired with the unregister in onDestroy; without it, material lists posted by the
        // picking screen never reach onEventMainThread.
        EventBus.getDefault().register(NewPickingPurchaseActivity.this);
        setOperationImage(R.mipmap.icon_all_add);
        pid = this.getIntent().getIntExtra("projectId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDateLinear= (LinearLayout) findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear= (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Nine cells, matching the nine-image limit passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // The picker gets the current selection so earlier picks stay selected; its result
                // returns as request 732 and replaces the grid contents.
                Intent intent = new Intent(NewPickingPurchaseActivity.this, WaterMarkImagesSelectorActivity.class);
                // 设置最大选取照片数量
                intent.putExtra("selector_max_image_number", 9);
                // 单位：byte
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示摄像头图片
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });
        //仓库
        mWarehouseLinear = (LinearLayout) findViewById(R.id.warehouse_linear);
        mWarehouseLinear.setOnClickListener(this);
        warehouse_bt = (TextView) findViewById(R.id.warehouse_bt);
        //采购订单类型
        purchaseOrderTypeBt = (TextView) findViewById(R.id.purchase_order_type_bt);
        //是否开启
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        //选择审批流程
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        //全部主材辅材
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();

        // Empty-state block takes the full screen width and 58% of the height, e.g. a 2000 px tall
        // screen gives 1160 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter reports count edits, deletes and row taps back through the PurchaseCount
        // callbacks implemented below.
        materialAdapter = new EditPickingMaterialListAdapter(NewPickingPurchaseActivity.this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        // Default start date from the device calendar. The month is made 1-based by adding 1 and
        // padded to two digits (index 2 gives "03"), while the day is written without padding.
        Calendar c = Calendar.getInstance();
        String monthStr = "" + (c.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        //设置默认日期
        startBtn.setText(c.get(Calendar.YEAR) + "-" + monthStr + "-" + c.get(Calendar.DAY_OF_MONTH));
        //选择日期
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Both lists are still empty here, so the empty-state block shows first; the list appears
        // once materials arrive.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
            calculationMaterial();
        }
        // The loading dialog stays up until the bill number reply reaches onSuccess as action 357.
        setLoadingDiaLog(true);
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        //获取单据编号
        _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=getnumber&version=1&projectId="
                +pid, 357,this);
    }

    /**
     * Handles every reply by its action code: 357 bill number, 355 flow check for type 23, 20872
     * submit result, 5682 excess flow check for type 43, 20840 image upload. Replies 357, 20840,
     * 801 and 509 each start the next request, so the steps run strictly in order.
     */
    @Override
    public void onSuccess(String result, int action) {
        if (action == 357) {
            //设置单据编号
            setLoadingDiaLog(false);
            // Any exception inside the try is swallowed, so djNum can stay null and is later
            // posted as "number" that way; the flow check below runs either way.
            JSONObject jnumber = Utils.jsonIsTrue(result);
            try {
                if (jnumber.getIntValue("status") == 200) {
                    djNum = jnumber.getString("num");
                    djnumber_tx.setText("" + djNum);
                } else {
                    DialogBox.alertFins(NewPickingPurchaseActivity.this, jnumber.getString("msg"));
                }
            } catch (Exception e) {

            }
            // Second request of the startup chain, sent only after the number reply is handled.
            setLoadingDiaLog(true);
            //获取项目领料是否有流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 23 + "&projectid=" + pid, 355, this);
        } else if (action == 355) {
            // isEnable decides whether the flow row shows and whether submit demands a flow.
            // workFlowId preselects a default, so processId can be nonzero before the user picks
            // anything.
            setLoadingDiaLog(false);
            JSONObject allinfo = Utils.jsonIsTrue(result);
            if (allinfo.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(allinfo.getString("data"));
                //设置数据
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (allinfo.getIntValue("status") == 500) {
                DialogBox.alert(NewPickingPurchaseActivity.this, allinfo.getString("msg"));
            }
        } else if (action == 20872) {
            //提交成功
            setLoadingDiaLog(false);
            // Released on every submit reply, so the user can retry and the 801 and 509 branches
            // can start a fresh upload.
            sumbittype = true;
            JSONObject addStr = Utils.jsonIsTrue(result);
            if (addStr.getIntValue("status") == 200) {
                // Posting true and broadcasting to "MaterialPickingFragment" notifies other
                // screens. The dialog then opens PickingMaterialListActivity for the new bill id
                // with state 0.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewPickingPurchaseActivity.this, new String[]{"MaterialPickingFragment"}, true);
                JSONObject data = JSON.parseObject(addStr.getString("data"));
                Intent intentinfo = new Intent(NewPickingPurchaseActivity.this, PickingMaterialListActivity.class);
                intentinfo.putExtra("projectId", pid);
                intentinfo.putExtra("orderId", data.getIntValue("id"));
                intentinfo.putExtra("state", 0);
                DialogBox.alertIntent(NewPickingPurchaseActivity.this, addStr.getString("msg"), intentinfo);
            } else if (addStr.getIntValue("status") == 801) {
                // 801 asks for node reviewers: the flag and node id are stored, then the images
                // are uploaded again so setloadpath runs once more and takes the
                // SelectNodeReviewerManager route.
                isRangePerson = addStr.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(NewPickingPurchaseActivity.this, "rangePersonnodeId", addStr.getIntValue("rangePersonnodeId"));
                if (sumbittype) {
                    sumbittype = false;
                    //开始弹框
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            } else if (addStr.getIntValue("status") == 509) {
                //单据超额
                dialogMsgStr = addStr.getString("msg");
                // 509 means the bill is over its allowance. The message is kept, and the excess
                // flow data (type 43) is fetched before the message is shown.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 43 + "&projectid=" + pid, 5682, this);
            } else {
                DialogBox.alert(NewPickingPurchaseActivity.this, addStr.getString("msg"));
            }
        }else if (action == 5682) {
            // The reply overwrites workFlowCount, msgStr and processId with the excess flow's
            // values, replacing any normal flow chosen earlier. A two-step dialog follows: the
            // first shows dialogMsgStr, and confirming it opens a second with a reason box and a
            // flow row.
            setLoadingDiaLog(false);
            JSONObject allinfo = Utils.jsonIsTrue(result);
            if (allinfo.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(allinfo.getString("data"));
                //设置数据
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                processId = data.getIntValue("workFlowId");
                workFlowName = data.getString("workFlowName");
                new AlertDialog(NewPickingPurchaseActivity.this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(dialogMsgStr)
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Content of the second dialog is built in code: a five-line
                                // reason field above the flow row. The flow row's picker runs
                                // through onClick case 1313, and its result 297 updates textView.
                                final LinearLayout linearLayout = new LinearLayout(NewPickingPurchaseActivity.this);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(NewPickingPurchaseActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超额原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(NewPickingPurchaseActivity.this ,R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                linearLayout.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                final RelativeLayout ApprovalFlowLinear = ControlGroupUtils.getChoiceExcessGroup(NewPickingPurchaseActivity.this, 1313, workTextId, ViewUtils.getDrawView(NewPickingPurchaseActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                ApprovalFlowLinear.setBackgroundColor(Color.TRANSPARENT);
                                ApprovalFlowLinear.setPadding(0, ViewUtils.dip2px(NewPickingPurchaseActivity.this, 15), 0, ViewUtils.dip2px(NewPickingPurchaseActivity.this, 15));
                                linearLayout.addView(ApprovalFlowLinear);
                                // Kept in a field so onActivityResult can show the newly picked
                                // excess flow name.
                                textView = (TextView) ApprovalFlowLinear.findViewById(workTextId);
                                textView.setText("" + workFlowName);

                                final AlertDialog alertDg = new AlertDialog(NewPickingPurchaseActivity.this).builder();
                                alertDg.setTitle("提交申购超额审批").setView(linearLayout).setCancelable(false).setPositiveButton("提交审批", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Invalid input keeps the dialog open: it is dismissed
                                        // only when a reason is given and processId is nonzero.
                                        // For example, an empty reason shows a toast and nothing
                                        // is sent.
                                        if (TextUtils.isEmpty(editText.getText().toString())) {
                                            ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "请输入超额原因");
                                        } else {
                                            if (processId == 0) {
                                                ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "请选择审批流程");
                                            } else {
                                                //超额
                                                isExcess = 1;
                                                // isExcess and excessReason are set before the
                                                // upload so setloadpath sends them with the
                                                // resubmitted bill.
                                                excessReason = editText.getText().toString();
                                                // Same guard as the submit button; if a chain is
                                                // already running, the dialog still closes but no
                                                // second upload starts.
                                                if (sumbittype) {
                                                    sumbittype = false;
                                                    //开始弹框
                                                    if (mSelectView.getResults().size() > 0) {
                                                        setLoadingContent("上传图片中");
                                                    }
                                                    setLoadingDiaLog(true);
                                                    _Volley().volleyUpload(mSelectView.getResults(), 20840, NewPickingPurchaseActivity.this);
                                                }
                                                alertDg.dismiss();
                                            }
                                        }
                                    }
                                }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                alertDg.show();
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, linearLayout);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else if (allinfo.getIntValue("status") == 500) {
                DialogBox.alert(NewPickingPurchaseActivity.this, allinfo.getString("msg"));
            }
        } else if (action == 20840) {
            // The upload reply's raw string becomes imagePath in setloadpath; the upload and the
            // post are two separate requests linked only by this call.
            setloadpath(result);
        }
    }

    /**
     * Every failed request, whether an upload or not, closes the loading dialog and releases
     * sumbittype so submit can be tapped again; both branches report the error the same way.
     */
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {
            Config.setRequestFailure(NewPickingPurchaseActivity.this, error);
        } else {
            Config.setRequestFailure(NewPickingPurchaseActivity.this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_picking_newpickingpurchase_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增领料出库";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The top-bar add icon set in onCreate does the same as the empty-state add button. It needs a
     * warehouse, then opens AuxiliaryPickingMaterialsActivity with the current ids and rows. New
     * rows reach this screen through onEventMainThread, not through an activity result.
     */
    @Override
    protected void onIntentClick(View view) {
        if (warehouse == 0) {
            ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "请选择仓库");
            return;
        }
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            strings.add("" + allScreens.get(i).id);
        }
        Intent intent = new Intent(NewPickingPurchaseActivity.this, AuxiliaryPickingMaterialsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", pid);
        intent.putExtra("warehouse", warehouse);
        intent.putStringArrayListExtra("goodids", strings);
        intent.putExtra("mates", (Serializable) allScreens);
        startActivity(intent);
    }

    /**
     * Single click handler for the views registered in onCreate, plus id 1313 for the excess flow
     * picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the flow picker with type 38 under request 297; with no flows available, it
            // shows msgStr instead.
            case 1313:
                //选择超额审批流程
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, msgStr);
                    return;
                }
                startActivityForResult(new Intent(NewPickingPurchaseActivity.this, CheckProcessActivity.class).
                        putExtra("projectId", pid).putExtra("type", 38), 297);
                break;
            case R.id.nocontent_btn:
                //添加物料
                if (warehouse == 0) {
                    ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "请选择仓库");
                    return;
                }
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    strings.add("" + allScreens.get(i).id);
                }
                Intent intent = new Intent(NewPickingPurchaseActivity.this, AuxiliaryPickingMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase", 1);
                intent.putExtra("projectId", pid);
                intent.putExtra("warehouse", warehouse);
                intent.putStringArrayListExtra("goodids", strings);
                intent.putExtra("mates", (Serializable) allScreens);
                startActivity(intent);
                break;
            // Passes the last returned selectId; the result arrives as request 5687 with result
            // code 256.
            case R.id.purchase_order_type_linear://采购单类型
                startActivityForResult(new Intent(NewPickingPurchaseActivity.this, SelectBillTypeActivity.class).
                        putExtra("projectId", pid).putExtra("selectId", selectId), 5687);
                break;
            // Warehouse picker (type 1) uses request code 357, which onActivityResult handles only
            // with result code 293; this is unrelated to the 357 action code in onSuccess.
            case R.id.warehouse_linear://仓库
                startActivityForResult(new Intent(NewPickingPurchaseActivity.this, SelectPurchaseOrderSupplierActivity.class).
                        putExtra("projectId", pid).putExtra("type", 1), 357);
                break;
            case R.id.startDate_bt:
                //开始时间
                ControlGroupUtils.showDataTimeDialog(NewPickingPurchaseActivity.this, R.id.startDate_bt);
                break;
            case R.id.stopDate_linear:
            case R.id.stopDate_bt:
                //截止时间
                ControlGroupUtils.showDataTimeDialog(NewPickingPurchaseActivity.this, R.id.stopDate_bt);
                break;
            // Each tab recolours the three buttons, refills mateScreens from allScreens, installs
            // a new adapter and recomputes totals for the visible rows only. A tab with no
            // matching rows shows zero totals and the empty-state block.
            case R.id.purchase_all:
                //全部
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditPickingMaterialListAdapter(NewPickingPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            // Tab 1 keeps only rows whose j_property is 0.
            case R.id.purchase_principal:
                //主材
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPickingMaterialListAdapter(NewPickingPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            // Tab 2 keeps only rows whose j_property is 1; rows with any other value appear only
            // under the all tab.
            case R.id.purchase_auxiliary:
                //辅材
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPickingMaterialListAdapter(NewPickingPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            // Normal flow picker for type 23, given the current billType; result 296 with code 293
            // sets processId and its name.
            case R.id.check_process_rela:
                //审批流程
                Intent intent1 = new Intent(this, CheckProcessActivity.class);
                intent1.putExtra("projectId", pid);
                intent1.putExtra("billType", billType);
                intent1.putExtra("type", 23);
                startActivityForResult(intent1, 296);
                break;
            // Checks run in order: flow availability, flow choice, warehouse, then any zero
            // quantity across all rows rather than just the visible tab. The first failed check
            // shows a toast and stops.
            case R.id.update_tijiao:
                //提交
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, msgStr);
                    return;
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(NewPickingPurchaseActivity.this, "请选择一项审批流程");
                    return;
                }
                if (warehouse == 0) {
                    ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "请选择仓库");
                    return;
                }

                // Finds the first row whose count is exactly 0.0; for counts [2.0, 0.0, 0.0] it
                // stops at index 1 and names that row.
                int tijiaoposition = -1;
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).count == 0.0) {
                        tijiaoposition = i;
                        break;
                    }
                }
                if (tijiaoposition >= 0) {
                    try {
                        // If building the named message throws, a generic message is shown
                        // instead.
                        ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, allScreens.get(tijiaoposition).name + "，数量不能为0");
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(NewPickingPurchaseActivity.this, "数量不能为0");
                    }
                    return;
                }
                // Submission begins with the image upload call even when no image is selected;
                // only the loading text differs. Its reply at action 20840 calls setloadpath,
                // which posts the bill.
                if (sumbittype) {
                    sumbittype = false;
                    //开始弹框
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * Second half of a submit: takes the upload result as imagePath, builds form params from the
     * header fields and allScreens, and posts them to the add action as 20872. The URL carries
     * projectId, processId as flowId, and isExcess.
     */
    public void setloadpath(String setresult) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remarks = matebeizhu_ed.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("number", djNum);
        params.put("billType", billType);
        params.put("storehouseId", warehouse + "");
        params.put("remark", remarks);
        params.put("imagePath", setresult);
        params.put("excessReason", excessReason);
        // Hand-built JSON array: goodsId and goodsNum are written as quoted strings, while the
        // remark goes through JSON.toJSONString so quotes and backslashes are escaped. One row
        // with id 12, count 3.0 and a null remark gives
        // [{"goodsId":"12","goodsNum":"3.0","goodsRemark":""}]; no rows gives "[]".
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            if (i > 0) {
                json.append(",");
            }
            json.append("{");
            json.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
            json.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");
            json.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
            json.append("}");
        }
        json.append("]");
        params.put("json", json.toString());

        // When the server asked for reviewers, the loading dialog and guard are released. The same
        // URL, params and action code then go to SelectNodeReviewerManager together with the
        // loading dialog.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(NewPickingPurchaseActivity.this, getLoadingDialog(), pid, processId, 18).getView("/newmobilehandle/SaleBill.ashx?action=add" +
                    "&projectId=" + pid + "&flowId=" + processId + "&v=1.2&version=1&isExcess="+isExcess, params, 20872);
        } else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/SaleBill.ashx?action=add" +
                    "&projectId=" + pid + "&flowId=" + processId + "&v=1.2&version=1&isExcess="+isExcess, 20872, params, this);
        }
        // Reset after either route, so a later submit posts directly unless another 801 reply sets
        // the flag again.
        isRangePerson = 0;
    }

    /**
     * Handles each returning screen by its request and result code pair; any pair not matched
     * below is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 replaces the selected images with the picker's list when the result is OK.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request 1 returns a set of FileInfo whose paths are appended after the current
            // images. It uses AboutUsActivity.getPath on KitKat and later, and the raw URI path
            // before that; a set has no order, so new paths follow its iteration order.
            Iterator<FileInfo> it = ((HashSet<FileInfo>)data.getSerializableExtra("sendSelectedFiles")).iterator();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                list.add(mSelectView.getResults().get(i));
            }
            while (it.hasNext()) {
                Uri uri = Uri.parse("file://" + it.next().getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    list.add(AboutUsActivity.getPath(NewPickingPurchaseActivity.this, uri));
                } else {
                    list.add(uri.getPath()); // 获取相机照片的绝对路径，os 4.4以上是不可以的
                }
            }
            mSelectView.setResults(list);
        } else if (requestCode == 296 && resultCode == 293) {
            // Normal flow pick: sets the id sent as flowId and shows the flow name.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 297 && resultCode == 293) {
            //超额审批流程
            processId = data.getIntExtra("processId", 0);
            // Replaces processId with the chosen excess flow and updates the label in the open
            // excess dialog.
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 4149 && resultCode == 25426) {
            // The position defaults to 0 when missing. Rows in mateScreens are the same objects as
            // in allScreens, so the new count and remark also change what is submitted.
            AuxiliaryPurchaseMaterialList material = mateScreens.get(data.getIntExtra("position", 0));
            material.count = data.getDoubleExtra("count", 0);
            material.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), material);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 357
                && resultCode == 293) {
            //仓库
            if (warehouse != data.getIntExtra("projectNameId", 0)) {
                // Picking a different warehouse drops every chosen material; picking the same one
                // again keeps them.
                allScreens.clear();
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
            }
            warehouse = data.getIntExtra("projectNameId", 0);
            warehouse_bt.setText(data.getStringExtra("projectName"));
        }else if (requestCode == 5687 && resultCode == 256) {
            //采购单类型
            try {
                // A bill type change also clears the chosen flow and its label, so with flows
                // enabled, submit asks for a new pick.
                ArrayList<String> lisList = null;
                lisList = data.getStringArrayListExtra("billIdList");
                selectId = (lisList == null) ? new ArrayList<String>() : lisList;
                billType = data.getStringExtra("billId");
                purchaseOrderTypeBt.setText(data.getStringExtra("billName"));
                processId = 0;
                checkProcess.setText("");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turning the switch off also forgets the chosen flow; turning it on only shows the flow row.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the "rangePersonnodeId" preference, written by an 801 reply, back to 0 and ends the
     * EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(NewPickingPurchaseActivity.this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives material lists posted on EventBus and, by the method-name convention, runs on the
     * main thread. Rows whose id is already in allScreens are removed from the posted list itself,
     * the rest are appended, and mateScreens is rebuilt for the active tab. For example,
     * allScreens ids {5,7} and event ids {7,9} leave the event as {9} and allScreens as {5,7,9}.
     */
    public void onEventMainThread(List<AuxiliaryPurchaseMaterialList> event) {
        if (event != null) {
            mateScreens.clear();
            for (int i = 0; i < allScreens.size(); i++) {
                Iterator<AuxiliaryPurchaseMaterialList> iter = event.iterator();
                while (iter.hasNext()) {
                    AuxiliaryPurchaseMaterialList list = iter.next();
                    if (allScreens.get(i).id == list.id) {
                        iter.remove();
                    }
                }
            }
            allScreens.addAll(event);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            // Only new ids reach goodids, since duplicates were already removed from the event
            // above.
            for (int i = 0; i < event.size(); i++) {
                goodids.add("" + event.get(i).id);
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row taps only hide the soft keyboard; details open through itemIntent, which the adapter
     * calls.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputmanger.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the keyboard and recomputes totals so a quantity just typed through input() is shown,
     * then opens the material details under request 4149.
     */
    @Override
    public void itemIntent(int postion) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputmanger.isActive()) {
            View v = getWindow().peekDecorView();
            if(null != v){
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The position can be stale after a removal, so it is checked before use.
        if (mateScreens.size() > postion) {
            Intent intent = new Intent(NewPickingPurchaseActivity.this, PurchaseMaterialDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("status", 0);
            intent.putExtra("goodsId", mateScreens.get(postion).id);
            intent.putExtra("property", mateScreens.get(postion).j_property);
            intent.putExtra("count", mateScreens.get(postion).count);//设置赋值
            intent.putExtra("remark", mateScreens.get(postion).remark);//设置赋值
            // The row position goes out under "position"; the 4149 result sends it back to find
            // the row to update.
            intent.putExtra("oderId", postion);
            intent.putExtra("position", postion);
            intent.putExtra("projectId", pid);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("isAdd", false);
            startActivityForResult(intent, 4149);
        } else {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
        }
    }

    /**
     * Removes a row after confirmation: the goodids entry at the same position, the first
     * allScreens row with the same id, then the mateScreens row; totals are recomputed afterwards.
     * The allScreens lookup reads the row by position, so it must run before mateScreens.remove.
     */
    @Override
    public void delete(final int postion) {
        new AlertDialog(this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodids.remove(postion);
                        for (int i = 0; i < allScreens.size(); i++) {
                            if (allScreens.get(i).id == mateScreens.get(postion).id) {
                                allScreens.remove(i);
                                break;
                            }
                        }
                        mateScreens.remove(postion);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Receives state codes from the adapter. Code 1 hides the bottom totals bar while editing
     * (INVISIBLE keeps its space); code 2 recomputes and shows it; any other value hides the
     * keyboard, recomputes and shows it.
     */
    @Override
    public void edit(int postion) {
        if(postion==1){
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        }else if(postion==2){
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }else{
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(inputmanger.isActive()){
                View v = getWindow().peekDecorView();
                if(null != v){
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int postion) {
        calculationMaterial();
    }

    @Override
    public void operation(int postion) {
        calculationMaterial();
    }

    /**
     * Stores a typed quantity without recomputing totals; edit, subtract, operation and itemIntent
     * do the recomputing. Text that fails to parse is caught and leaves the count unchanged.
     */
    @Override
    public void input(int position, String input) {
        if (!TextUtils.isEmpty(input)) {
            AuxiliaryPurchaseMaterialList material = mateScreens.get(position);
            try {
                // When isKeepInt is 1, the value is rounded up: "2.1" becomes 3.0 and "-1.5"
                // becomes -1.0.
                if (material.isKeepInt == 1) {//数量取整
                    material.count = Math.ceil(Double.valueOf(input));
                } else {
                    material.count = Double.valueOf(input);
                }
                mateScreens.set(position, material);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Applies the same parse and rounding as input() to the final value of an edit.
     */
    @Override
    public void end(final int position, String finish) {
        if (!TextUtils.isEmpty(finish)) {
            AuxiliaryPurchaseMaterialList material = mateScreens.get(position);
            try {
                if (material.isKeepInt == 1) {//数量取整
                    material.count = Math.ceil(Double.valueOf(finish));
                } else {
                    material.count = Double.valueOf(finish);
                }
                mateScreens.set(position, material);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 计算合价
     */
    private void calculationMaterial() {
        // Sums price times count, and count alone, over the visible rows using DoubleArithUtil.
        // Rows priced 2.5 with count 4 and 10 with count 1 give "5.0" and "¥20.0". Any exception
        // leaves both labels with their previous text.
        double countMoney = 0;
        double selectcount = 0;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                countMoney = DoubleArithUtil.add(countMoney, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                selectcount = DoubleArithUtil.add(selectcount, mateScreens.get(i).count);
            }
            // Written as plain Double text, so the decimals are not fixed, e.g. 20.0 or 3.75.
            String salaryStr = "" + countMoney;
            selectMaterialCount.setText("" + selectcount);
            selectMaterialMoney.setText("¥" + salaryStr);
        } catch (Exception e) {

        }
    }

    /**
     * 创建菜单
     */
    void initSwipeMenu() {
        // Each row gets one red delete item, 100 dp wide, with white 18-size text.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(NewPickingPurchaseActivity.this, 100));
                // set item title
                deleteItem.setTitle("删除");
                // set item title font size and color
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        // A swipe delete removes the row without asking, in the same order as delete(): goodids by
        // position, allScreens by id, then mateScreens. Unlike delete(), it also updates the
        // empty-state views.
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                goodids.remove(position);
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }
}
