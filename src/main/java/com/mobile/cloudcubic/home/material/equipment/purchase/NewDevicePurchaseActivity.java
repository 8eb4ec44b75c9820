/*
 * Builds a new device purchase request for one project and submits it. onCreate asks the server
 * for an order number and company code (tag 357). That reply always starts a request asking
 * whether an approval workflow applies (tag 355). Chosen devices are held in allScreens, which is
 * filled from EventBus posts, from template loads (tag 732), and from edits sent back by the
 * details screen. mateScreens holds the same row objects filtered by the tab in index. Submitting
 * first uploads the picked photos (tag 20840); setloadpath then posts the order with the upload
 * reply (tag 20872), and sumbittype blocks a second submit until one of these calls ends.
 */
package com.mobile.cloudcubic.home.material.equipment.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.equipment.adapter.EditDevicePurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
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
 * @Description:新增设备申购页面
 */
public class NewDevicePurchaseActivity extends BaseObjectActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditDevicePurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    /**
     * Project id from the "projectId" extra, or 0 when it is absent. It goes into every server URL
     * here and into every screen this activity opens.
     */
    private int pid;
    /**
     * Chosen approval workflow id. It is set from the 355 reply or from the process picker, and
     * reset to 0 when the switch is turned off. It is sent as flowId on submit, and 0 blocks
     * submission while a workflow is required.
     */
    private int processId;
    private ImageSelectView720Panorama mSelectView;
    /**
     * Submit guard that is true while no upload or order post is pending. Submit clears it, and
     * both the 20872 reply and onFailure set it back, so a double tap sends only one order.
     */
    private Boolean sumbittype = true;
    private RelativeLayout nocontent_img;
    private Button nocontent_btn;
    private TextView matebeizhu_ed;
    private TextView nocontent_tx;
    private TextView djnumber_tx;
    private String mCompanyCode;
    private EditDevicePurchaseMaterialListAdapter materialAdapter;
    private SideslipListView gencenter_list;
    /**
     * Rows currently shown in the list. It is always rebuilt from allScreens with the very same
     * objects, so editing a shown row also changes the data that is submitted.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every chosen device, whatever tab is selected. This is the list that submit validates and
     * serializes.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    /**
     * Selected tab: 0 shows all rows, 1 shows rows whose j_property is 0, and 2 shows rows whose
     * j_property is 1. Bind and onEventMainThread reapply this filter whenever the list changes.
     */
    private int index;
    private Button principalAllBtn, principalBtn, auxiliaryBtn, update_tijiao;
    /**
     * Ids of the chosen devices, stored as strings. Bind checks it so that template rows already
     * in the selection are skipped.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private Switch mOpenMeasureSw;
    /**
     * Workflow count from the 355 reply. When a workflow is required, a count of 0 stops submit
     * and shows msgStr.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * Set to 1 when the 355 reply says a workflow is enabled. It then shows the process row and
     * makes the submit checks on workFlowCount and processId apply.
     */
    private int isChonseFlow;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private TextView startBtn;
    private TextView stopDate_bt;
    private LinearLayout stopDateLinear;
    private TextView selectMaterialCount;
    private TextView selectMaterialMoney;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    /**
     * Order number from the 357 reply. It is shown in djnumber_tx and sent as orderNo.
     */
    private String djNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets onEventMainThread receive device lists; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //添加设备
        setOperationImage(R.mipmap.icon_all_add);
        pid = getIntent().getIntExtra("projectId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDateLinear = (LinearLayout) findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        // The money total stays hidden; only the row count in selectMaterialCount is ever updated.
        selectMaterialMoney.setVisibility(View.GONE);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Holds up to nine images, the same limit as selector_max_image_number passed to the
        // picker below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void clickPanorama() {

            }

            @Override
            public void click() { //选择普通照片
                Intent intent = new Intent(NewDevicePurchaseActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The picker gets the current selection so it opens with those images already
                // ticked. Its result returns under the same request code, and onActivityResult
                // replaces the whole selection with it.
                startActivityForResult(intent, 0x2dc);
            }
        });

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Adds the swipe delete action to each row; see initSwipeMenu.
        initSwipeMenu();
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter is bound to the mateScreens list itself, so calling notifyDataSetChanged
        // after changing that list refreshes the rows. The tab handlers build a new adapter
        // instead.
        materialAdapter = new EditDevicePurchaseMaterialListAdapter(this, mateScreens);
        // Row events such as count edits, delete and opening details call back into this activity
        // through the PurchaseCount methods below.
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加设备");
        nocontent_tx.setText("暂无设备请添加");

        // The order date defaults to today, written as year-month-day.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added. A single digit is then padded: month
        // index 2 becomes "03".
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        // The day is not padded, so the fifth of a month shows as "5".
        startBtn.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // The loading dialog stays up until the 357 reply. That handler closes it, then reopens it
        // for the 355 request.
        setLoadingDiaLog(true);
        // The list starts hidden and the empty view with its add button is shown, since no device
        // is chosen yet.
        purchaseMaterialLinear.setVisibility(View.GONE);
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=requestnumber&version=1&projectId=" + pid, 357, this);
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_purchase_newdevicepurchase_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Sends the ids and the whole allScreens list, the same data the empty view's add button
        // sends.
        ArrayList<String> ids = new ArrayList<>();
        for (int k = 0; k < allScreens.size(); k++) {
            ids.add(allScreens.get(k).id + "");
        }
        Intent intent = new Intent(this, AuxiliaryGenerateEquipmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", pid);
        intent.putExtra("companycode", mCompanyCode);
        intent.putStringArrayListExtra("goodids", ids);
        intent.putExtra("mates", (Serializable) allScreens);
        startActivity(intent);
    }

    @Override
    protected void onIntentClick1(View view) {

    }

    @Override
    public void onSuccess(String result, int code) {
        // Order number reply. Whatever the outcome, including a parse error swallowed by the catch
        // below, the workflow check (355) is issued next, so both requests always run in this
        // order.
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject temp = Utils.jsonIsTrue(result);
            try {
                if (temp.getIntValue("status") == 200) {
                    djNum = temp.getString("num");
                    djnumber_tx.setText("" + djNum);
                    mCompanyCode = temp.getString("companycode");
                } else {
                    DialogBox.alertFins(this, temp.getString("msg"));
                }
            } catch (Exception e) {
            }
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=21&projectid=" + pid, 355, this);
        } else if (code == 355) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Posts true on EventBus and broadcasts to "MaterialSubscribeFragment", then shows
                // the server message with an intent that opens the new order.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                //申购成功后进到设备申购单（刚刚新建的）
                Intent intent = new Intent(this, PurchaseDeviceListActivity.class);
                intent.putExtra("projectId", pid);
                // The id inside the reply's data is the id of the order just created.
                intent.putExtra("orderId", jsonObject.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, json.getString("msg"), intent);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 20840) {
            setloadpath(result);
        } else if (code == 732) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortToast(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Any failed request closes the dialog and turns submit back on.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (flag == 20840) {
            Config.setRequestFailure(this, result);
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    /**
     * Merges the template rows of a 732 reply into allScreens, then rebuilds mateScreens for the
     * current tab and goodids from allScreens. Fields are mapped as goodsId to id, brandCode to
     * barCode, amount to j_salePrice and num to count. A row whose id is already in goodids is
     * skipped: with goodids ["7"] and rows for goods 7 and 9, only 9 is added. A null rows array
     * adds nothing but still refreshes the list.
     */
    public void Bind(String result) {
        JSONObject dataObj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray array = JSON.parseArray(dataObj.getString("rows"));
        Material.AuxiliaryPurchaseMaterialList material;

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is serialized again and parsed; a null result skips the row.
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    material = new Material.AuxiliaryPurchaseMaterialList();
                    material.id = object.getIntValue("goodsId");
                    material.j_property = object.getIntValue("j_property");
                    material.name = object.getString("goodsName");
                    material.spec = object.getString("spec");
                    material.imgPath = object.getString("imagePath");
                    material.barCode = object.getString("brandCode");
                    material.j_salePrice = object.getString("amount");
                    material.count = object.getDoubleValue("num");
                    material.proposedId = object.getIntValue("proposedId");
                    //用于防止重复添加
                    if (!goodids.contains("" + material.id)) {
                        allScreens.add(material);
                    }
                }
            }
        }

        // goodids is cleared and refilled from allScreens after the merge, so it follows the full
        // list and not the current tab.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int k = 0; k < allScreens.size(); k++) {
                if (allScreens.get(k).j_property == 0) {
                    mateScreens.add(allScreens.get(k));
                }
            }
        } else if (index == 2) {
            for (int k = 0; k < allScreens.size(); k++) {
                if (allScreens.get(k).j_property == 1) {
                    mateScreens.add(allScreens.get(k));
                }
            }
        }
        for (int j = 0; j < allScreens.size(); j++) {
            goodids.add("" + allScreens.get(j).id);
        }
        materialAdapter.notifyDataSetChanged();
        // The count shown comes from mateScreens, so it counts only the rows of the visible tab.
        calculationMaterial();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the two date pickers, submit, add, the three filter tabs and the process picker row.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.startDate_bt:
                // showDataTimeDialog is given the id of the view whose text it fills. Both dates
                // are read back as plain text on submit.
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            // Both the whole end-date row and its text open the same picker.
            case R.id.stopDate_linear:
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            // Submit checks run in this order: an end date is chosen, a workflow is available, a
            // workflow is chosen, and no row has a zero count. Only then does the upload start,
            // and setloadpath continues from the upload's reply.
            case R.id.update_tijiao:
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择日期");
                    return;
                }
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                // Scans allScreens and not only the visible tab, so a zero-count row hidden by a
                // filter still blocks submit. The first such row is named: a row called "X" with
                // count 0.0 gives "X，数量不能为0".
                int zeroIndex = -1;
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).count == 0.0) {
                        zeroIndex = i;
                        break;
                    }
                }
                if (zeroIndex >= 0) {
                    try {
                        ToastUtils.showShortCenterToast(this, allScreens.get(zeroIndex).name + "，数量不能为0");
                    } catch (Exception e) {
                        // Plain message used if building the named one throws.
                        ToastUtils.showShortCenterToast(this, "数量不能为0");
                    }
                    return;
                }
                // Ignores repeated taps while a submit is running.
                if (sumbittype) {
                    sumbittype = false;
                    // The "uploading" label is shown only when photos exist. The upload call is
                    // made even with an empty list, so the order post always waits for tag 20840.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            // Opens the device chooser with the current selection. FLAG_ACTIVITY_CLEAR_TOP closes
            // any activities above an existing instance of that screen in the task.
            case R.id.nocontent_btn://添加设备
                ArrayList<String> id = new ArrayList<>();
                for (int k = 0; k < allScreens.size(); k++) {
                    id.add(allScreens.get(k).id + "");
                }
                intent = new Intent(this, AuxiliaryGenerateEquipmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase", 1);
                intent.putExtra("projectId", pid);
                intent.putExtra("companycode", mCompanyCode);
                intent.putStringArrayListExtra("goodids", id);
                intent.putExtra("mates", (Serializable) allScreens);
                startActivity(intent);
                break;
            // Tab 1 (j_property 0): highlights this button, dims the other two, filters the rows
            // again and binds a fresh adapter over mateScreens.
            case R.id.purchase_principal://主要
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 1;
                mateScreens.clear();
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).j_property == 0) {
                        mateScreens.add(allScreens.get(k));
                    }
                }
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(this, mateScreens);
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
            // Tab 2 (j_property 1): the same steps as tab 1, using the other value.
            case R.id.purchase_auxiliary: //辅助
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 2;
                mateScreens.clear();
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).j_property == 1) {
                        mateScreens.add(allScreens.get(k));
                    }
                }
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(this, mateScreens);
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
            // Tab 0 copies every row of allScreens into the visible list.
            case R.id.purchase_all://全部
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(this, mateScreens);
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
            // Opens the workflow picker. Its choice comes back as request 296 with result code
            // 293.
            case R.id.check_process_rela:
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 20);
                startActivityForResult(intent, 296);
                break;
        }
    }

    /**
     * Second half of submit, called with the upload reply. It posts orderNo, both dates, the
     * remark, imagePath and a JSON array of rows. Each row is written by hand: deviceId in quotes,
     * and remark through JSON.toJSONString, which adds quotes and escaping; a null remark is sent
     * as "". Rows 12 (no remark) and 15 (remark a"b) give
     * [{"deviceId":"12","remark":""},{"deviceId":"15","remark":"a\"b"}].
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = matebeizhu_ed.getText().toString();
        String orderDate = startBtn.getText().toString();
        String sendDate = stopDate_bt.getText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", djNum);
        param.put("orderDate", orderDate);
        param.put("sendDate", sendDate);
        param.put("remark", remark);
        param.put("imagePath", avatars);
        StringBuilder list = new StringBuilder();
        list.append("[");
        for (int j = 0; j < allScreens.size(); j++) {
            // A comma goes before every element except the first, so an empty selection yields
            // "[]".
            if (j > 0) {
                list.append(",");
            }
            list.append("{");
            list.append("\"deviceId\":\"" + allScreens.get(j).id + "\",");
            list.append("\"remark\":" + JSON.toJSONString(allScreens.get(j).remark == null ? "" : allScreens.get(j).remark));
            list.append("}");
        }
        list.append("]");
        param.put("json", list.toString());
        // flowId carries processId, which is 0 when no workflow is chosen. The reply returns under
        // tag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/deviceManagement.ashx?action=requestadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2", 20872, param, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo picker result replaces the whole selection; a cancel leaves it unchanged.
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            HashSet<FileInfo> select = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iter = select.iterator();
            ArrayList<String> path = new ArrayList<>();
            // Copies the existing selection first, so the new files are added after it.
            for (int j = 0; j < mSelectView.getResults().size(); j++) {
                path.add(mSelectView.getResults().get(j));
            }
            while (iter.hasNext()) {
                FileInfo fileInfo = iter.next();
                Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.add(AboutUsActivity.getPath(this, uri));
                } else {
                    path.add(uri.getPath());
                }
            }
            mSelectView.setResults(path);
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            // position is the index into mateScreens sent by itemIntent, not an index
            // into allScreens. The row object is shared with allScreens, so changing count and
            // remark here also updates the list that is submitted.
            Material.AuxiliaryPurchaseMaterialList material = mateScreens.get(data.getIntExtra("position", 0));
            // A missing extra gives count 0 and position 0, and a count of 0 then blocks submit.
            material.count = data.getDoubleExtra("count", 0);
            material.remark = data.getStringExtra("remark");
            // Puts back the same object, so the list's structure does not change.
            mateScreens.set(data.getIntExtra("position", 0), material);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switch only shows or hides the process row. Turning it off clears processId, which
        // blocks submit while isChonseFlow is 1.
        if (b) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    //获取传过来的EventBus信息
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> mates) {
        // Replaces the whole selection with the posted list, reapplies the current tab filter and
        // adds each posted id to goodids. A null list is ignored.
        if (mates != null) {
            allScreens.clear();
            mateScreens.clear();
            allScreens.addAll(mates);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).j_property == 0) {
                        mateScreens.add(allScreens.get(k));
                    }
                }
            } else if (index == 2) {
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).j_property == 1) {
                        mateScreens.add(allScreens.get(k));
                    }
                }
            }
            for (int j = 0; j < mates.size(); j++) {
                goodids.add("" + mates.get(j).id);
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
     * 点击列表项时隐藏软键盘
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // peekDecorView returns null until the window's views exist, hence the check before hiding
        // the keyboard.
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm1.isActive()) {
            View v2 = getWindow().peekDecorView();
            if (null != v2) {
                imm1.hideSoftInputFromWindow(v2.getWindowToken(), 0);
            }
        }
    }

    /**
     * 进入详情
     */
    @Override
    public void itemIntent(int sign) {
        // Closes the keyboard and refreshes the count before leaving for the details screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // sign can be stale if its row was removed in the meantime. A position at or past the list
        // size is refused with a toast rather than indexing out of range.
        if (mateScreens.size() <= sign) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
            return;//防止索引越界
        }
        Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("goodsId", mateScreens.get(sign).id);
        intent.putExtra("property", mateScreens.get(sign).j_property);
        intent.putExtra("count", mateScreens.get(sign).count);
        intent.putExtra("remark", mateScreens.get(sign).remark);
        // The row position goes out as "position" and comes back as "position" with result code
        // 25426.
        intent.putExtra("oderId", sign);
        intent.putExtra("position", sign);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isAdd", false);
        // The result is handled in onActivityResult under request code 4149.
        startActivityForResult(intent, 4149);
    }

    /**
     * 删除
     */
    @Override
    public void delete(final int sign) {
        // Asks for confirmation first; only the positive button removes anything.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").
                setMsg("您确定要删除该材料？").setCancelable(false).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the id from goodids, then the first allScreens entry with the
                        // same id, then the visible row. The visible row is removed last because
                        // the loop reads mateScreens at sign.
                        goodids.remove("" + mateScreens.get(sign).id);
                        for (int k = 0; k < allScreens.size(); k++) {
                            if (allScreens.get(k).id == mateScreens.get(sign).id) {
                                allScreens.remove(k);
                                break;
                            }
                        }
                        mateScreens.remove(sign);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                        // The empty view is shown only when the visible list becomes empty;
                        // otherwise visibility is left as it is.
                        if (mateScreens.size() == 0) {
                            nocontent_img.setVisibility(View.VISIBLE);
                            gencenter_list.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 选中编辑
     */
    @Override
    public void edit(int sign) {
        // sign 1 hides the bottom bar with INVISIBLE, which keeps its space in the layout. sign 2
        // refreshes the count and shows the bar. Any other value also closes the keyboard first.
        if (sign == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (sign == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View v2 = getWindow().peekDecorView();
                if (null != v2) {
                    imm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中减
     */
    @Override
    public void subtract(int sign) {
        //重新计算数量
        calculationMaterial();
    }

    /**
     * Only refreshes the row count; the row's own count is not changed here.
     */
    @Override
    public void operation(int sign) {
        //重新计算数量
        calculationMaterial();
    }

    /**
     * Parses typed text into the row's count. Empty text, or text that Double.valueOf rejects,
     * leaves the count unchanged: "2.5" sets 2.5 and "abc" does nothing. The row object is shared
     * with allScreens, so the parsed value is what submit validates and sends.
     */
    @Override
    public void input(int sign, String operation) {
        if (!TextUtils.isEmpty(operation)) {
            Material.AuxiliaryPurchaseMaterialList materialType = mateScreens.get(sign);
            try {
                double num = Double.valueOf(operation);
                materialType.count = num;
                mateScreens.set(sign, materialType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same parsing as input, applied when editing of the field ends.
     */
    @Override
    public void end(int sign, String operation) {
        if (!TextUtils.isEmpty(operation)) {
            Material.AuxiliaryPurchaseMaterialList materialType = mateScreens.get(sign);
            try {
                double num = Double.valueOf(operation);
                materialType.count = num;
                mateScreens.set(sign, materialType);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 计算数量
     */
    private void calculationMaterial() {
        // Shows how many rows are visible, not the sum of their counts: two rows with counts 3 and
        // 4 show "2". Any exception while setting the text is swallowed.
        try {
            selectMaterialCount.setText("" + mateScreens.size());
        } catch (Exception e) {
        }
    }

    /**
     * 侧滑删除
     */
    void initSwipeMenu() {
        // Each row gets one item: a delete button 100dp wide with a white title at size 18.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // 创建item
                SwipeMenuItem itemshare = new SwipeMenuItem(getApplicationContext());
                itemshare.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                itemshare.setWidth(Utils.dp2px(NewDevicePurchaseActivity.this, 100));// 设置宽度
                itemshare.setTitle("删除"); // 设置名称
                itemshare.setTitleSize(18); // 设置名称大小
                itemshare.setTitleColor(Color.WHITE);
                menu.addMenuItem(itemshare); // 添加一个按钮到对应菜单中
            }

        };
        // 设置侧滑菜单
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // 注册点击事件
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu swipeMenu, int index) {
                // Same removal as the delete dialog but without confirmation: the goodids entry
                // first, then the first allScreens match by id, then the visible row.
                goodids.remove("" + mateScreens.get(position).id);
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).id == mateScreens.get(position).id) {
                        allScreens.remove(k);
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
