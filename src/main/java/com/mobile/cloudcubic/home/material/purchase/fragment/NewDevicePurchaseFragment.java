/*
 * Builds and submits a device purchase request for one project. On creation it registers for
 * EventBus events and an "isRefresh" broadcast, then chains two GET requests: request 357 fetches
 * the order number and company code, and its success sends request 355 for the approval-flow
 * settings. Rows live in allScreens, mateScreens holds the subset shown for the current tab index
 * and backs the list adapter, and goodids tracks row ids. Rows arrive from the EventBus list
 * event, the broadcast, or a template load. Saving is two steps: submit() uploads images as
 * request 20840, and setloadpath then posts the order as request 20872.
 */
package com.mobile.cloudcubic.home.material.purchase.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.equipment.adapter.EditDevicePurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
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
 * 设备采购
 */
public class NewDevicePurchaseFragment extends NoBarBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        EditDevicePurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private TextView djnumber_tx;
    private TextView startBtn, stopDate_bt;
    private TextView selectMaterialCount;
    private TextView selectMaterialMoney;
    private TextView matebeizhu_ed;
    private Button principalAllBtn;
    private Button principalBtn;
    private Button auxiliaryBtn;
    private Button update_tijiao;
    private Switch mOpenMeasureSw;
    private RelativeLayout nocontent_img;
    private ImageSelectView720Panorama mSelectView;
    private RelativeLayout checkProcessRela;
    private LinearLayout purchaseMaterialLinear;
    private LinearLayout purchaseBottomLinear;
    private LinearLayout stopDateLinear;
    /**
     * Selected tab: 0 shows every row, 1 only rows with j_property 0, 2 only rows with j_property
     * 1. Set by the three tab buttons and read each time mateScreens is rebuilt.
     */
    private int index;
    private SideslipListView gencenter_list;
    /**
     * Rows currently on screen. The adapter holds this list object, so the non-tab paths clear and
     * refill it in place. Positions from adapter and swipe callbacks index into this list, not
     * allScreens.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every row in the order, whatever the tab. The zero-count check, the add-device screen and
     * the posted JSON all read this list. mateScreens holds the same objects, so edits made
     * through one list show in the other.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();//采购数据
    private EditDevicePurchaseMaterialListAdapter materialAdapter;
    private Button nocontent_btn;
    private TextView nocontent_tx;
    private TextView checkProcess;
    private int pid;
    /**
     * String ids of rows, used by Bind to skip goods already present. The delete paths remove an
     * id from it.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Chosen approval flow id, sent as flowId with the order. The value 0 means none chosen, which
     * blocks submission while isChonseFlow is 1.
     */
    private int processId;
    /**
     * Guard against double submission: submit() proceeds only while this is true and then sets it
     * false. Every onSuccess and onFailure sets it back to true. It is also the value posted on
     * EventBus after a successful save.
     */
    private Boolean sumbittype = true;
    /**
     * isEnable from request 355. When it is 1, the flow picker row is shown, and workFlowCount and
     * processId must both be non-zero to submit.
     */
    private int isChonseFlow;
    private int workFlowCount;
    /**
     * Server text shown in place of submitting when flows are required but workFlowCount is 0.
     */
    private String msgStr;
    private DevicePurchaseBroad broad;
    /**
     * djNum is sent as orderNo, and mCompanyCode is passed to the add-device screen. Both stay
     * null unless request 357 returns status 200.
     */
    private String djNum, mCompanyCode;

    /**
     * Inflates the form, reads projectId, registers the event and broadcast listeners, fills the
     * order date with today and starts the request chain. The list starts hidden behind the
     * empty-state panel until rows arrive.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_material_equipment_purchase_newdevicepurchase_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments, pid stays 0 and every request is sent with projectId 0.
        if (bundle != null) {
            pid = bundle.getInt("projectId");
        }

        // Paired with the unregister call in onDestroy. Row lists posted on the bus reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        broad = new DevicePurchaseBroad();
        IntentFilter intentFilter = new IntentFilter("isRefresh");
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts
        // sent by other apps. Older versions lack this three-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broad, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broad, intentFilter);
        }

        matebeizhu_ed = (TextView) view.findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) view.findViewById(R.id.startDate_bt);
        // The whole end-date row is clickable as well as its text. onClick handles both ids in the
        // same case.
        stopDateLinear = (LinearLayout) view.findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        stopDate_bt = (TextView) view.findViewById(R.id.stopDate_bt1);

        djnumber_tx = (TextView) view.findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) view.findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) view.findViewById(R.id.select_material_money);
        selectMaterialMoney.setVisibility(View.GONE);
        purchaseMaterialLinear = (LinearLayout) view.findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) view.findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) view.findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView720Panorama) view.findViewById(R.id.imgage_select_view);
        // Up to 9 images, matching selector_max_image_number in the picker intent below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        // A camera tap opens the image picker with the current selection preselected, and the
        // result returns to onActivityResult under code 732. Code 732 is also used as a network
        // request code. The two do not collide, because one arrives in onActivityResult and the
        // other in onSuccess.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(getActivity(), WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);//上传图片个数
                intent.putExtra("selector_min_image_size", 100000);// 最小图片大小
                intent.putExtra("selector_show_camera", true); //显示相机
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults()); // 当前已选中的图片path集合
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });

        // Toggling this switch shows or hides the approval flow row through onCheckedChanged.
        mOpenMeasureSw = (Switch) view.findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) view.findViewById(R.id.check_process_rela);
        checkProcess = (TextView) view.findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        principalAllBtn = (Button) view.findViewById(R.id.purchase_all);
        principalBtn = (Button) view.findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) view.findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // This must run after gencenter_list is looked up, because it sets the swipe menu on that
        // view.
        initSwipeMenu();

        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter shares mateScreens, and this fragment receives its PurchaseCount callbacks
        // (delete, edit, input, end, itemIntent, subtract, operation).
        materialAdapter = new EditDevicePurchaseMaterialListAdapter(getActivity(), mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加设备");
        nocontent_tx.setText("暂无设备请添加");
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added, and the month is padded to two digits. The
        // day is used as is, so the fifth day of month 3 reads year-03-5.
        String strMonth = c.get(Calendar.MONTH) + 1 + "";
        startBtn.setText(c.get(Calendar.YEAR) + "-" + (strMonth.length() == 1 ? "0" + strMonth : strMonth) + "-" + c.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // The loader is shown before each request, and each response branch in onSuccess hides it
        // again.
        setLoadingDiaLog(true);
        // The material summary section stays hidden for the whole life of this screen.
        purchaseMaterialLinear.setVisibility(View.GONE);
        // First request of the chain. Its response in onSuccess starts request 355.
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=requestnumber&version=1&projectId=" + pid, 357, this);

        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        return view;
    }

    /**
     * Returns the live field, not a copy, so a caller that changes the list changes what is
     * checked and submitted.
     */
    public List<Material.AuxiliaryPurchaseMaterialList> getAllScreens() {
        return allScreens;
    }

    /**
     * Dispatches each response by request code. Every response first re-enables submission by
     * setting sumbittype to true.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        sumbittype = true;
        if (requestCode == 357) {
            setLoadingDiaLog(false);
            // Response to request 357. A parse failure below is swallowed so that request 355 is
            // still sent, with djNum possibly left null.
            JSONObject object = Utils.jsonIsTrue(result);
            try {
                if (object.getIntValue("status") == 200) {
                    djNum = object.getString("num");
                    djnumber_tx.setText(djNum + "");
                    mCompanyCode = object.getString("companycode");//公司code
                }
            } catch (Exception e) {
            }
            // The flow query is sent only after the number arrives, so the two requests run one
            // after the other rather than in parallel.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=21&projectid=" + pid, 355, this);
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The flow settings sit in a nested "data" string, so it is parsed a second time.
                object = JSON.parseObject(object.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                // isEnable 1 shows the picker row, and any other value hides it. The returned flow
                // id and name become the default choice, so the user may submit without opening
                // the picker.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(getActivity(), object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post(sumbittype);
                BRConstants.sendBroadcastActivity(getActivity(), new String[]{"MaterialSubscribeFragment"}, true);
                ToastUtils.showShortCenterToast(getActivity(), object.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), object.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The upload response is passed on as it is and becomes the imagePath field of the
            // order.
            setloadpath(result);
        } else if (requestCode == 732) {//模板商品
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortToast(getContext(), object.getString("msg"));
            }
        }
    }

    /**
     * Hides the loader and re-enables submission so the user can retry. Both branches report the
     * error the same way.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requestCode == 20840) {
            Config.setRequestFailure(getActivity(), result);
        } else {
            Config.setRequestFailure(getActivity(), result);
        }
    }

    /**
     * 解析数据并显示
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // Expects the shape {data: {rows: [...]}}. "data" and "rows" are read as strings and
        // parsed again. A null "rows" adds nothing but still refreshes the view.
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        //明细
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject1 != null) {
                    Material.AuxiliaryPurchaseMaterialList editSiteList = new Material.AuxiliaryPurchaseMaterialList();
                    // The server key brandCode is stored in barCode and amount in j_salePrice. The
                    // quantity comes from num.
                    editSiteList.id = jsonObject1.getIntValue("goodsId");
                    editSiteList.j_property = jsonObject1.getIntValue("j_property");
                    editSiteList.name = jsonObject1.getString("goodsName");
                    editSiteList.spec = jsonObject1.getString("spec");
                    editSiteList.imgPath = jsonObject1.getString("imagePath");
                    editSiteList.barCode = jsonObject1.getString("brandCode");
                    editSiteList.j_salePrice = jsonObject1.getString("amount");
                    editSiteList.count = jsonObject1.getDoubleValue("num");
                    editSiteList.proposedId = jsonObject1.getIntValue("proposedId");//采购清单Id
                    // Ids are compared as strings against goodids as it was before this call.
                    // Loading the same template twice adds nothing new, but two rows with the same
                    // id in one response are both added.
                    if (!goodids.contains(editSiteList.id + "")) {
                        allScreens.add(editSiteList);
                    }
                }
            }
        }

        // mateScreens is refilled in place so that the bound adapter sees the change on
        // notifyDataSetChanged.
        mateScreens.clear();
        goodids.clear();
        // Tab filter. For example, with rows of j_property 0, 1, 0 and index 1, mateScreens gets
        // the first and third rows.
        if (index == 0) {//全部
            mateScreens.addAll(allScreens);

        } else if (index == 1) {//主材
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        } else if (index == 2) {//辅料
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        }

        // goodids is rebuilt from allScreens so that the next Bind call skips every row now
        // present.
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        materialAdapter.notifyDataSetChanged();
        calculationMaterial();

        // The empty panel depends on mateScreens, so a tab with no matching rows shows it even
        // when allScreens has rows.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the flow picker. The choice returns to onActivityResult with request 296 and
            // result 293.
            case R.id.check_process_rela://选择审批流程
                Intent intent = new Intent(getActivity(), CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 20);
                startActivityForResult(intent, 296);
                break;
            case R.id.nocontent_btn://添加设备
                // This local list shadows the goodids field and is built fresh from allScreens.
                // The screen also receives the rows themselves under "mates".
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                intent = new Intent(getActivity(), AuxiliaryMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase", 1);
                intent.putExtra("projectId", pid);
                intent.putExtra("companycode", mCompanyCode);
                intent.putStringArrayListExtra("goodids", goodids);
                intent.putExtra("mates", (Serializable) allScreens);
                startActivity(intent);
                break;
            // Each tab button sets index, gives only the chosen button the selected style,
            // refilters mateScreens and binds a new adapter to it. The listener must be set again
            // on each new adapter.
            case R.id.purchase_all:
                index = 0;
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            // Main-material tab: keeps rows with j_property 0.
            case R.id.purchase_principal:
                index = 1;
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            // Auxiliary tab: keeps rows with j_property 1.
            case R.id.purchase_auxiliary:
                index = 2;
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditDevicePurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            case R.id.startDate_bt://开始日期
                // Both date rows open a picker through ControlGroupUtils, keyed by the id of the
                // text view to fill. The end date text is set through setDate.
                ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.startDate_bt);
                break;
            case R.id.stopDate_bt1://结束日期
            case R.id.stopDate_linear:
                ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt1);
                break;
            // Checks in order: an end date, then (when flows are enabled) at least one flow exists
            // and one is chosen, then every row in allScreens has a non-zero count. Only when all
            // pass is "isSubmit" posted on EventBus. No request is sent from here.
            case R.id.update_tijiao://提交按钮
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(getContext(), "请选择日期");
                } else if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(getContext(), msgStr);
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(getContext(), "请选择一项审批流程");
                } else {
                    // Finds the first row whose count is exactly 0. For example, counts 2, 0, 0
                    // stop at position 1, and that row's name is shown.
                    int position = -1;
                    for (int i = 0; i < allScreens.size(); i++) {
                        if (allScreens.get(i).count == 0) {
                            position = i;
                            break;
                        }
                    }
                    if (position >= 0) {
                        // Falls back to a plain message if building the message with the row name
                        // throws.
                        try {
                            ToastUtils.showShortCenterToast(getContext(), allScreens.get(position).name + "，数量不能为0");
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(getContext(), "数量不能为0");
                        }
                        return;
                    }
                    EventBus.getDefault().post("isSubmit");
                }
                break;
        }
    }

    /**
     * 判断数据是否为空
     */
    public boolean isSubmit() {
        boolean is = true;
        if (stopDate_bt.getText().toString().equals("")) {
            ToastUtils.showShortToast(getActivity(), "请选择日期");
            is = false;
        } else if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(getActivity(), msgStr);
            is = false;
        } else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
            is = false;
        }
        return is;
    }

    /**
     * 先上传图片，再提交数据
     */
    public void submit() {
        if (sumbittype) {
            sumbittype = false;
            // The upload is sent even with no images selected. Only the loading text depends on
            // the count.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Fills the end date. The submit checks treat an empty text as no date chosen.
     */
    public void setDate(String date) {
        stopDate_bt.setText(date);
    }

    /**
     * 添加设备采购
     */
    public void setloadpath(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        // Every form value is read from the views at this moment, so later edits while the upload
        // runs are included.
        String remark = matebeizhu_ed.getText().toString();
        String orderDate = startBtn.getText().toString();
        String sendDate = stopDate_bt.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", djNum);//单号
        map.put("orderDate", orderDate);
        map.put("sendDate", sendDate);
        map.put("remark", remark);
        map.put("imagePath", result);//图片
        // Hand-built JSON array with one object per row in allScreens, holding only deviceId as a
        // string and remark. For ids 5 and 7 with remarks null and x, it gives
        // [{"deviceId":"5","remark":""},{"deviceId":"7","remark":"x"}].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            // A comma goes before every object except the first, keeping the array valid.
            if (i > 0)
                builder.append(",");
            builder.append("{");
            builder.append("\"deviceId\":\"" + allScreens.get(i).id + "\",");//设备id
            // JSON.toJSONString quotes and escapes the remark, and a null remark is sent as an
            // empty string.
            builder.append("\"remark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
            builder.append("}");
        }
        builder.append("]");
        map.put("json", builder.toString());
        // The query carries projectId, flowId (0 when no flow was chosen) and the v parameter. The
        // response arrives in onSuccess as 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/deviceManagement.ashx?action=requestadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2", 20872, map, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result. On RESULT_OK the returned paths replace the whole selection. A
        // cancel leaves it unchanged.
        if (requestCode == 732) {//用于接收选择照片界面传过来的值
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> item_imagesPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(item_imagesPath);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            HashSet<FileInfo> list = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            ArrayList<String> list1 = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                list1.add(mSelectView.getResults().get(i));
            }
            for (FileInfo info : list) {
                Uri imageUrl = Uri.parse("file://" + info.getFilePath());
                // From API 19 the file URI is turned into a path through AboutUsActivity.getPath.
                // Older versions use the URI path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4及以上系统使用这个方法处理图片 相册图片返回不是真正的Uri
                    list1.add(AboutUsActivity.getPath(getContext(), imageUrl));
                } else {// 4.4以下系统使用这个方法处理图片
                    list1.add(imageUrl.getPath());
                }
            }
            mSelectView.setResults(list1);
        } else if (requestCode == 296 && resultCode == 293) {//选择审批流程
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));//审批流程名称
        } else if (requestCode == 291 && resultCode == 4691) {//选择模板
            setLoadingDiaLog(true);
            String url = "/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId="+(data.getStringExtra("templateId"));
            _Volley().volleyRequest_GET(url,732, this);
        }else if(requestCode == 4149&&resultCode==25426){
            Material.AuxiliaryPurchaseMaterialList auxiliaryPurchaseMaterialList=mateScreens.get(data.getIntExtra("position",0));
            auxiliaryPurchaseMaterialList.count=data.getDoubleExtra("count",0);
            auxiliaryPurchaseMaterialList.remark=data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position",0),auxiliaryPurchaseMaterialList);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//是否选择审批流程
        // Switching off clears processId to 0, which drops any flow chosen earlier. Switching on
        // only shows the row.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate. Without them, this fragment would keep
        // receiving events and broadcasts after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(broad);
    }

    /**
     * EventBus接收数据
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> editSiteLists) {
        if (editSiteLists != null) {
            allScreens.clear();
            mateScreens.clear();
            // Removing while walking the list needs Iterator.remove, because List.remove inside
            // the loop would throw ConcurrentModificationException. The removal changes the posted
            // list object itself.
            for (Iterator it = editSiteLists.iterator(); it.hasNext(); ) {
                Material.AuxiliaryPurchaseMaterialList listName = (Material.AuxiliaryPurchaseMaterialList) it.next(); //必须用iterator
                if (listName.type != 1) {
                    it.remove();  //必须用Iterator的remove()方法
                }
            }
            allScreens.addAll(editSiteLists);
            // Same tab filter as in Bind, so the visible rows keep matching the selected tab.
            if (index == 0) {//全部
                mateScreens.addAll(allScreens);
            } else if (index == 1) {//主材
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {//辅料
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            // The new ids are appended to goodids, which is not cleared first here, unlike in
            // Bind.
            for (int i = 0; i < editSiteLists.size(); i++) {
                goodids.add(editSiteLists.get(i).id + "");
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
     * 广播接收数据
     */
    class DevicePurchaseBroad extends BroadcastReceiver {

        /**
         * Same replacement logic as onEventMainThread, fed by the "mateScreens" extra of an
         * "isRefresh" broadcast. A missing extra leaves every list unchanged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("isRefresh")) {
                List<Material.AuxiliaryPurchaseMaterialList> editSiteLists = (List<Material.AuxiliaryPurchaseMaterialList>) intent.getSerializableExtra("mateScreens");
                if (editSiteLists != null) {
                    allScreens.clear();
                    mateScreens.clear();
                    // Rows whose type is not 1 are dropped before the list becomes allScreens,
                    // through the iterator for the same reason as above.
                    for (Iterator it = editSiteLists.iterator(); it.hasNext(); ) {
                        Material.AuxiliaryPurchaseMaterialList listName = (Material.AuxiliaryPurchaseMaterialList) it.next(); //必须用iterator
                        if (listName.type != 1) {
                            it.remove();  //必须用Iterator的remove()方法
                        }
                    }
                    allScreens.addAll(editSiteLists);
                    if (index == 0) {//全部
                        mateScreens.addAll(allScreens);
                    } else if (index == 1) {//主材
                        for (int i = 0; i < allScreens.size(); i++) {
                            if (allScreens.get(i).j_property == 0) {
                                mateScreens.add(allScreens.get(i));
                            }
                        }
                    } else if (index == 2) {//辅料
                        for (int i = 0; i < allScreens.size(); i++) {
                            if (allScreens.get(i).j_property == 1) {
                                mateScreens.add(allScreens.get(i));
                            }
                        }
                    }
                    // The new ids are appended to goodids without clearing it first.
                    for (int i = 0; i < editSiteLists.size(); i++) {
                        goodids.add(editSiteLists.get(i).id + "");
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
        }

    }

    /**
     * 隐藏软件盘
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击后隐藏软件盘
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard when a row is tapped. If peekDecorView returns null, no window exists
        // yet and nothing is done.
        if (manager.isActive()) {
            View vv = getActivity().getWindow().peekDecorView();
            if (vv != null) {
                manager.hideSoftInputFromWindow(vv.getWindowToken(), 0);
            }
        }
    }

    /**
     * 点击进入页面
     *
     * @param position
     */
    @Override
    public void itemIntent(int position) {
        //点击后隐藏软件盘
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard before leaving. The row count is refreshed only when a decor view
        // exists.
        if (manager.isActive()) {
            View v = getActivity().getWindow().peekDecorView();
            if (v != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();//算数量
            }
        }

        // A swipe or dialog delete can shrink mateScreens before this callback runs, so a stale
        // position is rejected with a toast.
        if (mateScreens.size() <= position) {//防止数据被手动删除问题
            ToastUtils.showShortCenterToast(getContext(), "数据已移除，请重新尝试进入详情");
            return;
        }
        // Opens the row detail. The result comes back with request 4149 and result 25426, carrying
        // count, remark and the same position.
        Intent intent = new Intent(getActivity(), PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("goodsId", mateScreens.get(position).id);
        intent.putExtra("property", mateScreens.get(position).j_property);
        intent.putExtra("count", mateScreens.get(position).count);
        intent.putExtra("remark", mateScreens.get(position).remark);
        // oderId and position both carry the mateScreens index, not a goods id.
        intent.putExtra("oderId", position);
        intent.putExtra("position", position);
        intent.putExtra("projectId", pid);
        // createPurchase 1 tells the detail screen it was opened from device purchase.
        intent.putExtra("createPurchase", 1);//判断是哪个模块调到详情  1是设备采购
        intent.putExtra("isAdd", false);
        startActivityForResult(intent, 4149);
    }

    /**
     * Adapter delete callback. After confirmation it removes the row id from goodids, the first
     * allScreens row with the same id, and the mateScreens row at position. Unlike the swipe
     * delete, it does not toggle the empty panel or post "isCheckDeviceNo".
     */
    @Override
    public void delete(final int position) {
        new AlertDialog(getContext()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？")
                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is removed from goodids before mateScreens.remove, because the lookup
                // needs the row to still be at position.
                goodids.remove(mateScreens.get(position).id + "");
                for (int i = 0; i < allScreens.size(); i++) {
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

    /**
     * nums==1 隐藏尾部的数量和总金额
     * nums==2 显示尾部的数量和总金额
     */
    @Override
    public void edit(int nums) {
        // nums 1 hides the footer but keeps its space (INVISIBLE), and 2 recounts and shows it.
        // Any other value hides the keyboard, recounts and shows the footer.
        if (nums == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (nums == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            //点击编辑后隐藏软件盘
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                View v = getActivity().getWindow().peekDecorView();
                if (v != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    calculationMaterial();//算数量
                }
            }
            calculationMaterial();//算数量
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击减号
     *
     * @param num
     */
    @Override
    public void subtract(int num) {
        // A minus tap only triggers a recount. calculationMaterial shows the number of rows, so a
        // quantity change does not alter the shown figure.
        calculationMaterial();
    }

    /**
     * 算符号
     *
     * @param num
     */
    @Override
    public void operation(int num) {
        // Like subtract, this only refreshes the row-count display.
        calculationMaterial();
    }

    /**
     * 数量
     *
     * @param i
     * @param editNum
     */
    @Override
    public void input(int i, String editNum) {
        // Parses the typed quantity into the row at index i of mateScreens. Empty text or a
        // non-number leaves count unchanged: "2.5" sets 2.5, while "abc" throws inside the try and
        // is ignored.
        if (!TextUtils.isEmpty(editNum)) {
            Material.AuxiliaryPurchaseMaterialList materialInfoList = mateScreens.get(i);
            try {
                materialInfoList.count = Double.valueOf(editNum);
                mateScreens.set(i, materialInfoList);
            } catch (Exception e) {

            }
        }
    }

    /**
     * input 键盘输入
     *
     * @param position
     * @param item_data
     */
    @Override
    public void end(int position, String item_data) {
        // Same parsing as input for the final text of a quantity field. The shared row object also
        // updates allScreens.
        if (!TextUtils.isEmpty(item_data)) {
            Material.AuxiliaryPurchaseMaterialList materialInfoList = mateScreens.get(position);
            try {
                materialInfoList.count = Double.valueOf(item_data);
                mateScreens.set(position, materialInfoList);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 计算数量
     */
    private void calculationMaterial() {
        // Shows how many rows are in mateScreens (the visible tab), not a sum of counts. Any
        // exception, such as one from a view not yet bound, is swallowed.
        try {
            selectMaterialCount.setText(mateScreens.size() + "");
        } catch (Exception e) {
        }
    }

    /**
     * 滑动删除按钮初始化
     */
    void initSwipeMenu() {
        // Gives each row one swipe action, 100 dp wide, with a white 18 sp title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(Utils.dp2px(getActivity(), 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };

        // set creator
        gencenter_list.setMenuCreator(creator);
        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes mateScreens, and the same three-list removal as delete runs
                // here without confirmation. When the list becomes empty, the empty panel is shown
                // and "isCheckDeviceNo" is posted on EventBus.
                goodids.remove(mateScreens.get(position).id + "");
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
                    EventBus.getDefault().post("isCheckDeviceNo");
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * 传值
     *
     * @param projectId projectId
     */
    public static NewDevicePurchaseFragment newInstance(int projectId) {
        // Stores projectId under the same "projectId" key that onCreate reads back from
        // getArguments.
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        NewDevicePurchaseFragment fragment = new NewDevicePurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
