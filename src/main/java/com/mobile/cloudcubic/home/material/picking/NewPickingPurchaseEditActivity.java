/*
 * Loads one saved bill from SaleBill.ashx by orderId and projectId and shows its number,
 * warehouse, bill type, remark, images and material rows. The user can filter, add, edit and
 * delete rows, then post the bill back to the same handler with action=edit. allScreens holds
 * every row and is what gets submitted; mateScreens is the subset the adapter shows for the
 * current filter index, and the totals are summed over it. Every request shares the onSuccess
 * callback and is told apart by an int flag, so a submission runs as a chain: the image upload
 * (20840), then setloadpath posts the form (20872). A 801 reply arms reviewer selection and
 * resubmits; a 509 reply fetches a type-43 workflow, asks for an excess reason and resubmits with
 * isExcess set to 1.
 */
package com.mobile.cloudcubic.home.material.picking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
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
 * Implements the adapter's PurchaseCount callbacks (itemIntent, delete, edit, subtract, operation,
 * input, end), so each row view can report its changes back to the lists held here.
 */
public class NewPickingPurchaseEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditPickingMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private SideslipListView gencenter_list;
    private TextView nocontent_tx;
    private Button nocontent_btn, auxiliaryBtn, update_tijiao, principalBtn, principalAllBtn;
    private RelativeLayout nocontent_img, checkProcessRela;

    /**
     * Rows currently on screen. It is refilled from allScreens by the index filter and holds the
     * same objects, so a count or remark changed through this list also changes the row that
     * setloadpath submits.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every material row of the bill, whatever the filter. This list is serialized in setloadpath
     * and checked for zero counts before a submit, and it is passed to the material picker.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    /**
     * String forms of material ids. Bind skips a row whose id is already recorded here, and then
     * rebuilds the list from allScreens.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private EditPickingMaterialListAdapter materialAdapter;
    /**
     * Filter selector: 0 shows all rows, 1 only rows with j_property 0, 2 only rows with
     * j_property 1. Every rebuild of mateScreens branches on it.
     */
    private int index;

    private ImageSelectView720Panorama mSelectView; // 选择图片
    private Switch mOpenMeasureSw;
    private TextView datestarttextview,
            matebeizhu_ed;
    private TextView purchaseOrderTypeBt, warehouse_bt, djnumber_tx;
    private LinearLayout stopDateLinear, warehouseLinear;
    private TextView stopDate_bt, selectMaterialCount, selectMaterialMoney;
    /**
     * 0 means no warehouse is chosen. While it is 0, adding materials and submitting are refused.
     */
    private int warehouse;//仓库

    /**
     * Set by Bind or by the bill-type picker. The workflow picker on check_process_rela refuses to
     * open while it is empty.
     */
    private String billType;
    private int pid, orderId;
    private String djNum; // 单号
    /**
     * Filled from a checkischonse reply. When it is 0, msgStr is shown instead of letting the user
     * submit or pick a workflow.
     */
    private int workFlowCount;
    private String msgStr;

    private LinearLayout purchaseMaterialLinear;
    private LinearLayout purchaseBottomLinear;

    /**
     * 1 makes a chosen workflow mandatory on submit; any other value skips both workflow checks.
     */
    private int isChonseFlow;
    private int processId;//审批流程
    private TextView checkProcess;//申批流程
    private String workFlowName;
    /**
     * Upload gate. true means no submission chain is running. It is set false just before an
     * upload, and set back to true on any 20872 reply, on any failure, or when the reviewer
     * selector takes over.
     */
    private Boolean sumbittype = true;
    /**
     * Bill-type ids returned by SelectBillTypeActivity; they are passed back in when the picker is
     * opened again.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Images already on the server, meaning results for which Utils.mIncluteDomainUrl is true.
     * They are kept apart so a new picker result can be appended to them without losing them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * isRangePerson and isOldRangePerson are both set from a 801 reply and cleared at the end of
     * each setloadpath. Which one is read depends on whether processId still equals processOldId.
     */
    private int isRangePerson;//判断是否进入选择审批人逻辑
    private int isOldRangePerson;//用于重复提交需要
    /**
     * Workflow id last reported by the server, from Bind or from a 509 reply. setloadpath compares
     * it with processId to tell whether the user switched flows.
     */
    private int processOldId;//选择流程id判断(审批参数传递)
    /**
     * Passed to SelectNodeReviewerManager when reviewer selection is needed.
     */
    private int myWorkFlowId;//审批参数

    /**
     * 0 until the excess dialog is confirmed. After that it stays 1 and goes out with every later
     * edit request from this screen.
     */
    private int isExcess;//是否超额申购
    private String excessReason = "";//备注原因
    /**
     * Label inside the excess dialog. It exists only after that dialog's form is built, and the
     * 297 result writes the chosen flow name into it.
     */
    private TextView textView;//超额审批流程名称
    /**
     * View id given to the excess dialog's workflow label, so the label can be found again with
     * findViewById.
     */
    int workTextId = 100001049;//审批流程
    /**
     * Message from the 509 reply, shown as the body of the first excess dialog.
     */
    private String dialogMsgStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so onEventMainThread can receive material lists. onDestroy
        // unregisters it.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        // projectId and orderId default to 0 when they are absent. Both are sent in every detail
        // and edit request.
        pid = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        datestarttextview = (TextView) findViewById(R.id.startDate_bt);
        stopDateLinear = (LinearLayout) findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);

        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) this.findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) this.findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) this.findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) this.findViewById(R.id.purchase_bottom_linear);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = findViewById(R.id.imgage_select_view);
        // Caps the image grid at 9 entries; the camera handler below subtracts server images from
        // this same number.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Splits the current results. Server URLs go back into gallPics and count against
                // the limit; local paths are handed to the picker as its preselection. Example: 3
                // server images and 2 local ones give a picker maximum of 9 - 3 = 6, with those 2
                // preselected.
                gallPics.clear();
                ArrayList<String> paths = new ArrayList<>();
                int picUrl = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        paths.add(mSelectView.getResults().get(i));
                    } else {
                        picUrl = picUrl + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewPickingPurchaseEditActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - picUrl);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", paths);
                // This 732 is an activity request code, answered in onActivityResult. The 732 in
                // onSuccess is a separate network flag.
                startActivityForResult(intent, 732);
            }
            @Override
            public void clickPanorama() {
            }
        });

        warehouseLinear = (LinearLayout) findViewById(R.id.warehouse_linear);
        warehouseLinear.setOnClickListener(this);
        warehouse_bt = (TextView) this.findViewById(R.id.warehouse_bt);
        findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
        purchaseOrderTypeBt = (TextView) this.findViewById(R.id.purchase_order_type_bt);

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // Toggling the switch shows or hides the workflow row; see onCheckedChanged.
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        /**所有/主材/辅材**/
        principalAllBtn = (Button) this.findViewById(R.id.purchase_all);
        principalBtn = (Button) this.findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) this.findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) this.findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) this.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) this.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);

        nocontent_img = (RelativeLayout) this.findViewById(R.id.nocontent_linear);
        // Installs the swipe delete menu. Its handler reads mateScreens and allScreens at the
        // moment of the click, so it needs no refresh when the filter changes.
        initSwipeMenu();// 初始化
        // The empty-state panel takes the full width and 58 percent of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter wraps the mateScreens list object itself, so every change to that list must
        // be followed by notifyDataSetChanged.
        materialAdapter = new EditPickingMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The month is padded to two digits but the day
        // is not: month index 2 gives "03", day 7 gives "7".
        String m = (c.get(Calendar.MONTH) + 1) + "";
        datestarttextview.setText(c.get(Calendar.YEAR) + "-" + (m.length() == 1 ? "0" + m : m) + "-" + c.get(Calendar.DAY_OF_MONTH));
        datestarttextview.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // mateScreens is still empty at this point, so the empty-state panel shows until Bind
        // fills the rows.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
            calculationMaterial();
        }
        purchaseMaterialLinear.setVisibility(View.VISIBLE);
        setLoadingDiaLog(true);
        // Loads the bill under flag 732. The reply goes through onSuccess into Bind, which fills
        // the whole form.
        _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=detail&id=" + orderId + "&projectId=" + pid + "&tabIndex=-1", 732, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Single callback for every request; the flag selects the branch. Each branch hides the
     * loading dialog before it reads the reply, and may start the next request in a chain.
     */
    @Override
    public void onSuccess(String result, int flag) {
        // Reads num into djNum, then chains a type-23 checkischonse request whose reply arrives
        // under flag 355.
        if (flag == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any exception while reading num is swallowed, so the follow-up request still goes
            // out.
            try {
                djNum = jsonObject.getString("num");
                djnumber_tx.setText(djNum);
            } catch (Exception e) {
            }
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 23 + "&projectid=" + pid, 355, this);
        } else if (flag == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // isEnable 1 shows the workflow row and makes a flow mandatory on submit. workFlowId
            // and workFlowName preselect a flow.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = jsonObject2.getIntValue("workFlowCount"); // 获取流程个数，如果为0，不允许跳过
                msgStr = jsonObject2.getString("msgStr");
                isChonseFlow = jsonObject2.getIntValue("isEnable"); //1为启动流程，0 为关闭流程
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonObject2.getIntValue("workFlowId");
                checkProcess.setText(jsonObject2.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            // Reset before the status check, so every reply to the edit post reopens the upload
            // gate.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, posts true on the event bus and broadcasts to
                // MaterialPickingFragment. It then shows the server message with an intent to
                // PickingMaterialListActivity for the returned id and state 0.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialPickingFragment"}, true);//更新领料单列表（首页）
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                Intent intent = new Intent(this, PickingMaterialListActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("orderId", object.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
            } else if (jsonObject.getIntValue("status") == 801) {
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            } else if (jsonObject.getIntValue("status") == 509) {
                dialogMsgStr = jsonObject.getString("msg");//超额申批
                processOldId = jsonObject.getIntValue("workFlow");//选择流程id判断(审批参数传递)
                myWorkFlowId = jsonObject.getIntValue("myWorkFlow");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 43 + "&projectid=" + pid, 5682, this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20840) {
            //上传图片完成
            setloadpath(result);
        } else if (flag == 732 || flag == 5717) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result, flag);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 5682) {
            // 获取集团审批流程
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                // Overwrites workFlowCount, msgStr and processId with the type-43 values, so the
                // flow sent on resubmit is the one from this reply or the one picked through view
                // id 1313.
                workFlowCount = jsonObject2.getIntValue("workFlowCount");//流程个数，如果为0，不允许跳过
                msgStr = jsonObject2.getString("msgStr");
                processId = jsonObject2.getIntValue("workFlowId");
                workFlowName = jsonObject2.getString("workFlowName");
                // Two-step dialog. The first shows the server's excess message; confirming it
                // builds a second dialog that asks for a reason and a workflow.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(dialogMsgStr).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LinearLayout mLinear = new LinearLayout(NewPickingPurchaseEditActivity.this);
                        mLinear.setOrientation(LinearLayout.VERTICAL);
                        final EditText mText = new EditText(NewPickingPurchaseEditActivity.this);
                        mText.setMinLines(5);
                        mText.setHint("请输入超额原因");
                        mText.setTextSize(14f);
                        mText.setGravity(Gravity.START);
                        mText.setPadding(10, 10, 10, 10);
                        mText.setTextColor(ContextCompat.getColor(NewPickingPurchaseEditActivity.this, R.color.purpose_important_color_212121));
                        mText.setBackgroundResource(0);
                        // A five-line, borderless text box for the excess reason, added at full
                        // width.
                        mLinear.addView(mText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //审批流程
                        RelativeLayout mRelative = ControlGroupUtils.getChoiceExcessGroup(NewPickingPurchaseEditActivity.this, 1313, workTextId, ViewUtils.getDrawView
                                (NewPickingPurchaseEditActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                        // The workflow row carries view id 1313, which onClick handles by opening
                        // the type-38 workflow picker.
                        mRelative.setBackgroundColor(Color.TRANSPARENT);
                        mRelative.setPadding(0, ViewUtils.dip2px(NewPickingPurchaseEditActivity.this, 15F), 0, ViewUtils.dip2px(NewPickingPurchaseEditActivity.this, 15F));
                        mLinear.addView(mRelative);
                        textView = (TextView) mRelative.findViewById(workTextId);
                        // Starts with the flow name from the type-43 reply; the empty-string
                        // prefix turns a null name into the text "null" rather than leaving it
                        // blank.
                        textView.setText("" + workFlowName);

                        final AlertDialog alertDg = new AlertDialog(NewPickingPurchaseEditActivity.this).builder();
                        alertDg.setTitle("提交申购超额审批");
                        alertDg.setView(mLinear);
                        alertDg.setCancelable(false).setPositiveButton("提交审批", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both checks return before dismiss, so the dialog stays
                                        // open for correction.
                                        if (android.text.TextUtils.isEmpty(mText.getText().toString())) {
                                            ToastUtils.showShortCenterToast(NewPickingPurchaseEditActivity.this, "请输入超额原因");
                                            return;
                                        }
                                        // 0 here means the type-43 reply gave no default flow and
                                        // none was picked through the 1313 row.
                                        if (processId == 0) {
                                            ToastUtils.showShortCenterToast(NewPickingPurchaseEditActivity.this, "请选择审批流程");
                                            return;
                                        }
                                        isExcess = 1;
                                        excessReason = mText.getText().toString();
                                        // The gate is normally true here, because the 20872 reply
                                        // that triggered this dialog reset it.
                                        if (sumbittype) {
                                            sumbittype = false;
                                            if (mSelectView.getResults().size() > 0)
                                                setLoadingContent("上传图片中");
                                            setLoadingDiaLog(true);
                                            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewPickingPurchaseEditActivity.this);
                                        }
                                        alertDg.dismiss();
                                    }
                                }, 1)
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //重新获取单据详情
                                        setLoadingDiaLog(true);
                                        // Cancelling reloads the bill under 5717. Bind then
                                        // restores the workflow fields that the type-43 reply
                                        // overwrote, and leaves rows and images alone.
                                        _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=detail&id=" + orderId + "&projectId=" + pid + "&tabIndex=-1", 5717, NewPickingPurchaseEditActivity.this);
                                    }
                                }).show();
                        // Resizes the form container only after show(), once the dialog has
                        // inflated its views.
                        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mLinear);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取单据详情
                        setLoadingDiaLog(true);
                        // Same reload as cancelling the second dialog: declining the excess
                        // message restores the bill's own workflow fields.
                        _Volley().volleyRequest_GET("/newmobilehandle/SaleBill.ashx?action=detail&id=" + orderId + "&projectId=" + pid + "&tabIndex=-1", 5717, NewPickingPurchaseEditActivity.this);
                    }
                }).show();
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, int flag) {
        // The flag-specific branches report the same way. What matters is resetting sumbittype, so
        // the submit button works again after a failed upload or post.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (flag == 20840) {
            Config.setRequestFailure(this, paramObject);
        } else {
            Config.setRequestFailure(this, paramObject);
        }
    }

    /**
     * Parses the data object of a detail reply. processId, the workflow-row visibility and name,
     * processOldId and myWorkFlowId are refreshed for both flags. Under 5717 it stops there, so
     * rows, images and typed edits are left intact.
     */
    private void Bind(String result, int flag) {
        JSONObject jsonObject = JSON.parseObject(result);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        // processId and processOldId start out equal, so setloadpath reads isOldRangePerson until
        // the user picks a different flow.
        processId = jsonObject.getIntValue("workFlow");
        if (jsonObject.getIntValue("isChonseCGDDFlow") == 1) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            checkProcessRela.setVisibility(View.GONE);
        }
        checkProcess.setText(jsonObject.getString("workFlowName"));
        /**集团审批添加**/
        processOldId = jsonObject.getIntValue("workFlow");
        myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
        if (flag == 5717) {
            return;
        }

        // billNo, storehouseId and billType come back into the same fields that the pickers on
        // this screen later change.
        djNum = jsonObject.getString("billNo");
        djnumber_tx.setText(djNum);
        warehouse = jsonObject.getIntValue("storehouseId");
        warehouse_bt.setText(jsonObject.getString("storehouseName"));
        billType = jsonObject.getString("billType");
        purchaseOrderTypeBt.setText(jsonObject.getString("billTypeName"));

        matebeizhu_ed.setText(jsonObject.getString("remark"));
        // imageRows paths are expanded to full URLs through Utils.getImageFileUrl and appended to
        // gallPics, so the camera handler counts them as server images.
        JSONArray jsonArray1 = JSON.parseArray(jsonObject.getString("imageRows")); //获取照片
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.size(); i++) {       //遍历 jsonarray 数组，把每一个对象转成 json 对象
                JSONObject item = JSON.parseObject(jsonArray1.get(i).toString());
                if (item != null)
                    gallPics.add(Utils.getImageFileUrl(item.getString("path")));
            }
            mSelectView.setResults(gallPics);
        }

        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {       //遍历 jsonarray 数组，把每一个对象转成 json 对象
                JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                if (item != null) {
                    Material.AuxiliaryPurchaseMaterialList list = new Material.AuxiliaryPurchaseMaterialList();
                    list.id = item.getIntValue("goodsId");//材料ID
                    list.j_property = item.getIntValue("j_property"); // 0 主材  1是辅材
                    list.name = item.getString("name");
                    list.spec = item.getString("spec");
                    list.imgPath = item.getString("imgPath");
                    list.barCode = item.getString("barCode");
                    list.j_salePrice = item.getString("j_salePrice");
                    // qty is read as a double, so a fractional count survives; isKeepInt later
                    // decides whether typed counts are rounded up.
                    list.count = item.getDoubleValue("qty");
                    list.proposedId = item.getIntValue("proposedId");
                    list.repertoryBlance = item.getIntValue("repertoryBlance");
                    list.isKeepInt = item.getIntValue("isKeepInt");
                    // goodids is empty on the first load, so every row is kept, duplicates
                    // included. A row whose id was already recorded is skipped.
                    if (!goodids.contains(list.id + "")) {
                        allScreens.add(list);
                    }
                }
            }
        }
        // mateScreens is rebuilt from allScreens using the current index, so a filter chosen
        // before the reply arrived still applies.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0)
                    mateScreens.add(allScreens.get(i));
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1)
                    mateScreens.add(allScreens.get(i));
            }
        }
        // Rebuilt from allScreens after the filter, so it covers every row and not only the
        // visible ones.
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        // Refreshes the list, totals and empty-state panel together, in the same order
        // onEventMainThread uses.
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

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_picking_newpickingpurchase_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑领料出库";
    }

    /**
     * Same flow as the empty-state button: a warehouse is required, then every current id and the
     * full allScreens list are handed to AuxiliaryPickingMaterialsActivity.
     */
    @Override
    protected void onIntentClick(View view) {
        if (warehouse == 0) {
            ToastUtils.showShortCenterToast(this, "请选择仓库");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            list.add(allScreens.get(i).id + "");
        }
        Intent intent = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing picker instance forward and clears what sits
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          //关闭子activity
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", pid);
        intent.putExtra("warehouse", warehouse);

        intent.putStringArrayListExtra("goodids", list);
        intent.putExtra("mates", (Serializable) allScreens);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Each filter button restyles all three so only the chosen one looks selected, stores
            // index, rebuilds mateScreens from allScreens and binds a fresh adapter. The totals
            // then cover only the visible rows.
            case R.id.purchase_principal: //主材
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0)
                        mateScreens.add(allScreens.get(i));
                }
                materialAdapter = new EditPickingMaterialListAdapter(this, mateScreens);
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
            // Auxiliary filter, index 2: keeps rows with j_property 1.
            case R.id.purchase_auxiliary: //辅材
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1)
                        mateScreens.add(allScreens.get(i));
                }
                materialAdapter = new EditPickingMaterialListAdapter(this, mateScreens);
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
            // The date dialog is told which TextView to fill by its view id.
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_linear:
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;

            // Warehouse picker (type 1). Its result comes back under 357, where a change of
            // warehouse clears the rows.
            case R.id.warehouse_linear:
                intent = new Intent(this, SelectPurchaseOrderSupplierActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 357);
                break;

            // The all filter, index 0: copies every row of allScreens.
            case R.id.purchase_all:
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditPickingMaterialListAdapter(this, mateScreens);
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

            // The bill-type picker receives the previously chosen ids and answers under 5687.
            case R.id.purchase_order_type_linear:
                intent = new Intent(this, SelectBillTypeActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("selectId", selectId);
                startActivityForResult(intent, 5687);
                break;

            // Same flow as onIntentClick. The picker receives the warehouse id and the ids already
            // chosen.
            case R.id.nocontent_btn:
                //选择材料
                if (warehouse == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择仓库");
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    list.add(allScreens.get(i).id + "");
                }
                Intent intent2 = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          //关闭子activity
                intent2.putExtra("createPurchase", 1);
                intent2.putExtra("projectId", pid);
                intent2.putExtra("warehouse", warehouse);
                intent2.putStringArrayListExtra("goodids", list);
                intent2.putExtra("mates", (Serializable) allScreens);
                startActivity(intent2);
                break;

            case R.id.update_tijiao:
                // Checks run in this order: the workflow has no flows, no flow is chosen, no
                // warehouse, a zero count. Each one stops at the first failure with its own toast.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                if (warehouse == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择仓库");
                    return;
                }
                // Scans allScreens, not the filtered list, for the first row whose count is
                // exactly 0, so a row hidden by the filter still blocks the submit. x stays -1
                // when no such row exists.
                int x = -1;
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).count == 0) {
                        x = i;
                        break;
                    }
                }
                if (x >= 0) {
                    try {
                        ToastUtils.showShortCenterToast(this, allScreens.get(x).name + "，数量不能为0");
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(this, "数量不能为0");
                    }
                    return;
                }
                // Only one chain may run at a time. A second tap while an upload or post is
                // pending does nothing.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.check_process_rela:
                // Without a bill type the workflow picker is refused. Its type-23 result comes
                // back under 296.
                if (!TextUtils.isEmpty(billType)) {
                    intent = new Intent(this, CheckProcessActivity.class);
                    intent.putExtra("projectId", pid);
                    intent.putExtra("billType", billType);
                    intent.putExtra("type", 23);
                    startActivityForResult(intent, 296);
                } else {
                    ToastUtils.showShortToast(this, "请选择单据类型");
                }
                break;
            // The workflow row of the excess dialog. It opens the type-38 picker, whose result
            // under 297 updates processId and the dialog label.
            case 1313:
                if (workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 38);
                startActivityForResult(intent, 297);
                break;
        }
    }

    public void setloadpath(String result) {//集团审批补充
        // Called after the image upload. It builds the form from the current field values and
        // sends it straight away, or hands it to the reviewer selector.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        String remark = matebeizhu_ed.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("number", djNum);
        map.put("billType", billType);

        map.put("storehouseId", warehouse + "");
        map.put("remark", remark);
        map.put("excessReason", excessReason);

        // Joins the server images, each with Utils.getHost() removed, into a comma list. Example:
        // two kept server images give "x,y"; with an upload reply "z" imagePath becomes "x,y,z",
        // and with no kept images it becomes just "z".
        String url = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (url.equals("")) {
                    url = url + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    url = url + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (result.equals("")) {
            map.put("imagePath", url);
        } else {
            map.put("imagePath", url.equals("") ? result : url + "," + result);
        }
        // Serializes every row of allScreens, whatever the filter. Example: id 12, count 2.0,
        // remark null gives {"goodsId":"12","goodsNum":"2.0","goodsRemark":""}; the count keeps
        // its double form.
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            if (i > 0) {
                json.append(",");
            }
            json.append("{");
            json.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
            json.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");
            // JSON.toJSONString quotes and escapes the remark, so quotes or commas typed by the
            // user cannot break the array. A null remark is sent as an empty string.
            json.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
            json.append("}");
        }
        json.append("]");
        map.put("json", json.toString());

        boolean isRequest = false;
        //判断是否进入选择审批人
        if (processId == processOldId) {
            isRequest = (isOldRangePerson == 1) ? true : false;
        } else {
            isRequest = (isRangePerson == 1) ? true : false;
        }

        // The reviewer selector receives the same edit URL, form and flag 20872. The gate is
        // reopened because this screen no longer drives the request.
        if (isRequest) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), pid, processId, myWorkFlowId, 18).getView("/newmobilehandle/SaleBill.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1.2&version=1&isExcess=" + isExcess + "&id=" + orderId, map, 20872);
        } else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/SaleBill.ashx?action=edit&projectId=" + pid + "&flowId=" + processId + "&v=1.2&version=1&isExcess=" + isExcess + "&id=" + orderId, 20872, map, this);
        }
        // Cleared after every send, so a 801 reply arms reviewer selection for one submission
        // only.
        isRangePerson = 0;
        isOldRangePerson = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo picker result. The new results are the server images kept in gallPics followed by
        // the paths the picker returned, so local paths the picker did not return are dropped.
        if (requestCode == 732) //拍照
        {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                ArrayList<String> laststring = new ArrayList<>();
                for (int j = 0; j < gallPics.size(); j++) {
                    laststring.add(gallPics.get(j));
                }
                for (int i = 0; i < path.size(); i++) {
                    laststring.add(path.get(i));
                }
                mSelectView.setResults(laststring);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                HashSet<FileInfo> selectedFiles = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> iterFile = selectedFiles.iterator();
                ArrayList<String> laststring = new ArrayList<>();
                for (int j = 0; j < mSelectView.getResults().size(); j++) {
                    laststring.add(mSelectView.getResults().get(j));
                }
                while (iterFile.hasNext()) {
                    FileInfo sendFileInfo = iterFile.next();
                    Uri selectedFileUri = Uri.parse("file://" + sendFileInfo.getFilePath());    //获取要传送文件的 Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        laststring.add(AboutUsActivity.getPath(this, selectedFileUri));
                    } else {
                        laststring.add(selectedFileUri.getPath());
                    }
                }
                mSelectView.setResults(laststring);
            }
        } else if (requestCode == 296) {
            //获取审批流程名称
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 297) {//超额申购
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                textView.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 4149) {
            if (resultCode == 25426) {
                //编辑内容
                Material.AuxiliaryPurchaseMaterialList item = mateScreens.get(data.getIntExtra("position", 0));
                item.count = data.getDoubleExtra("count", 0.0);
                item.remark = data.getStringExtra("remark");
                mateScreens.set(data.getIntExtra("position", 0), item);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
            }
        } else if (requestCode == 357) {
            // 选择仓库
            if (resultCode == 293) {
                // Switching to a different warehouse discards every chosen row, since the rows
                // were picked for the old one. Choosing the same warehouse keeps them.
                if (warehouse != data.getIntExtra("projectNameId", 0)) {
                    allScreens.clear();
                    mateScreens.clear();
                    materialAdapter.notifyDataSetChanged();
                }
                warehouse = data.getIntExtra("projectNameId", 0);
                warehouse_bt.setText(data.getStringExtra("projectName"));
            }
        } else if (requestCode == 5687 && resultCode == 256) {
            try {
                selectId = null;
                selectId = data.getStringArrayListExtra("billIdList");
                if (selectId == null) {
                    selectId = new ArrayList<>();
                }
                billType = data.getStringExtra("billId");
                purchaseOrderTypeBt.setText(data.getStringExtra("billName"));

                // 清空审批流程
                processId = 0;
                checkProcess.setText("");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off also clears processId, so no hidden flow is sent.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the node id stored by a 801 reply, so it cannot apply to a later screen.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a list of materials from the event bus. Rows whose id is already in allScreens are
     * dropped from the incoming list, and the rest are appended. Example: existing ids {5,7} and
     * incoming {7,9} end as {5,7,9}. The visible list is then rebuilt for the current filter.
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> lists) {
        if (lists != null) {
            mateScreens.clear();
            for (int i = 0; i < allScreens.size(); i++) {
                for (Iterator<Material.AuxiliaryPurchaseMaterialList> it = lists.iterator(); it.hasNext(); ) {
                    Material.AuxiliaryPurchaseMaterialList material = it.next();
                    if (allScreens.get(i).id == material.id) {
                        // Removes from the caller's own list through its iterator, so the posted
                        // list must be mutable, and it shrinks as a side effect.
                        it.remove();
                    }
                }
            }
            allScreens.addAll(lists);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0)
                        mateScreens.add(allScreens.get(i));
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1)
                        mateScreens.add(allScreens.get(i));
                }
            }
            // Only the new ids are appended; the ids already recorded stay.
            for (int i = 0; i < lists.size(); i++) {
                goodids.add(lists.get(i).id + "");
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm1.isActive()) {//隐藏键盘
            View v = getWindow().peekDecorView();
            if (v != null) {
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm1.isActive()) {//隐藏键盘
            View v = getWindow().peekDecorView();
            if (v != null) {
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The row may have been removed while the keyboard closed; a stale position is refused
        // with a toast.
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          //关闭子activity
        intent.putExtra("status", 0);//用来区分是否可以编辑
        intent.putExtra("goodsId", mateScreens.get(position).id);
        intent.putExtra("property", mateScreens.get(position).j_property);
        intent.putExtra("count", mateScreens.get(position).count);
        intent.putExtra("remark", mateScreens.get(position).remark);
        // The position goes out under both keys; the 4149 result reads it back as position to find
        // the row in mateScreens.
        intent.putExtra("oderId", position);
        intent.putExtra("position", position);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isAdd", false);
        startActivityForResult(intent, 4149);
    }

    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read from mateScreens before mateScreens.remove runs, so the id
                // lookup must stay ahead of that removal.
                goodids.remove(mateScreens.get(position).id + "");
                for (int i = 0; i < allScreens.size(); i++) {
                    // Matches by id and removes only the first matching row in allScreens.
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void edit(int position) {
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm1.isActive()) {//隐藏键盘
                View v = getWindow().peekDecorView();
                if (v != null) {
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    @Override
    public void input(int position, String count) {
        if (!TextUtils.isEmpty(count)) {
            // Works on the mateScreens object, which is shared with allScreens, so the submitted
            // row sees the change.
            Material.AuxiliaryPurchaseMaterialList item = mateScreens.get(position);
            try {
                if (item.isKeepInt == 1) {
                    item.count = Math.ceil(Double.valueOf(count));
                } else {
                    item.count = Double.valueOf(count);
                }
                mateScreens.set(position, item);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String count) {
        if (!TextUtils.isEmpty(count)) {
            Material.AuxiliaryPurchaseMaterialList item = mateScreens.get(position);
            try {
                if (item.isKeepInt == 1) {
                    item.count = Math.ceil(Double.valueOf(count));
                } else {
                    item.count = Double.valueOf(count);
                }
                mateScreens.set(position, item);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算合计金额、数量
     */
    private void calculationMaterial() {
        // Sums price times count and the counts over the visible rows only. Example: price "12.5"
        // with count 2 and price "3" with count 4 give money 37.0 and count 6.0, shown as "6.0"
        // and "¥37.0".
        double count = 0;
        double money = 0;
        // A null or unparseable j_salePrice throws. The whole pass is then skipped, and both
        // labels keep their previous text.
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                money = DoubleArithUtil.add(money, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                count = DoubleArithUtil.add(count, mateScreens.get(i).count);
            }
            String moneyFormat = money + "";
            selectMaterialCount.setText(count + "");
            selectMaterialMoney.setText("¥" + moneyFormat);
        } catch (Exception e) {
        }
    }

    void initSwipeMenu() {
        // One red delete item, 100 dp wide, is added to every row's swipe menu.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // 创建删除项
            private void createMenu(SwipeMenu menu) {
                // The application context is used only to build the menu item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(NewPickingPurchaseEditActivity.this, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator

        gencenter_list.setMenuCreator(creator);// 左右滑动空间

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // 点击删除
                goodids.remove(mateScreens.get(position).id + "");
                // Same removal order as delete: the id is taken from mateScreens before that row
                // is removed, and only the first matching row in allScreens goes.
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                // Unlike the dialog path in delete, this path also switches between the list and
                // the empty-state panel.
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                // Returns false after handling the click itself.
                return false;
            }
        });
    }
}
