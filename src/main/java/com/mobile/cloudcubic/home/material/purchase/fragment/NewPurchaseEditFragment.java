/*
 * Loads an existing material purchase order from the server, lets the user edit its header fields,
 * images and material lines, and sends the edited order back. All lines live in allScreens;
 * mateScreens is the subset shown under the current tab (index), and calculationMaterial totals
 * count and amount over that subset. Server replies reach onSuccess and are routed by request
 * code, while picker screens report back through onActivityResult by request and result code.
 * Saving runs in order: onClick validates and posts "isSubmit" on the EventBus, submit uploads the
 * images under code 20840, and that reply makes setloadpath post the order form or hand it to the
 * node reviewer step.
 */
package com.mobile.cloudcubic.home.material.purchase.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.InternalControlQuotaAdapter;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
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
 * 新建-编辑
 */

public class NewPurchaseEditFragment extends NoBarBaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EditPurchaseMaterialListAdapter.PurchaseCount,
        AdapterView.OnItemClickListener {
    /**
     * Root view of the quantity input dialog, inflated once by initInputDialog and reused on every
     * later opening; onCreate declares its own local v, so this field only ever holds the dialog
     * layout.
     */
    private View v;
    private TextView matebeizhu_ed, djnumber_tx, startBtn, stopDate_bt, checkProcess, mOpenTx;
    private TextView mMainQuotaTx, mMainChangeTx, mMainTotalTx;
    private TextView mAuxiliaryQuotaTx, mAuxiliaryChangeTx, mAuxiliaryTotalTx;
    private EditText consignee_name_bt, consignee_mobile_bt;
    private Button nocontent_btn, update_tijiao;
    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    private LinearLayout stopDateLinear, consigneeLinear, mMaterialMemberLinear, mMainLiner, mAuxiliaryLiner, purchaseMaterialLinear;
    private LinearLayout mInternalControlQuotaLinear, mInternalControlQuotaOpenLinear, purchaseBottomLinear;
    private RelativeLayout checkProcessRela;
    private InternalControlQuotaAdapter mAdapter;
    private InternalControlQuotaAdapter mMainAdapter;
    private InternalControlQuotaAdapter mAuxiliaryAdapter;
    private int processId;//选择的流程节点
    /**
     * Taken from the order detail reply and used only when setloadpath hands the save to the node
     * reviewer step.
     */
    private int myWorkFlowId;
    private int processOldId;//原流程ID
    private int isChonseFlow;// 是否启用审批流 1是
    private int isOne;
    /**
     * Arguments read from the bundle built by newInstance; orderId goes into both the detail query
     * and the save URL, and pid into every server request and picker screen.
     */
    private int orderId, pid, type;
    private int isInit;
    private int isRangePerson, isOldRangePerson;// 是否存在可调范围人员选择 1是 0否
    /**
     * Reset to 0 on every save click and set to 1 only when the user accepts the prompt to drop
     * lines whose quantity is 0; setloadpath reads it to skip those lines.
     */
    private int isFilter;// 是否筛除数量为0的材料 1是 0否
    /**
     * Set by submit; after a successful save, true shows a toast and finishes the host activity,
     * false posts an extra EventBus event and shows a dialog instead.
     */
    private boolean isPager;
    private Switch mOpenMeasureSw;
    private TextView selectMaterialCount, selectMaterialMoney, purchaseOrderTypeBt, mMaterialMemberTx;
    public ImageActi img;
    public TextView title, manumber, specifications, unit, model, price, add, reduce;
    public EditText number;
    private Button principalAllBtn, principalBtn, auxiliaryBtn;
    /**
     * position is the mateScreens index the quantity dialog is editing and moves with its previous
     * and next buttons; index is the tab filter, 0 for all lines, 1 for lines with j_property 0
     * and 2 for lines with j_property 1.
     */
    private int position, index;
    /**
     * Order number from the detail reply, shown in djnumber_tx and sent back unchanged as orderNo.
     */
    private String djNum;
    /**
     * Bill type id, first from the order detail and then from the type picker under request code
     * 5687; sent as billType.
     */
    private String billType;
    /**
     * workFlowCount is set only by the request-code-355 reply; while approval is enabled and the
     * count is 0, saving stops and shows msgStr. stuffUser is the id of the designated material
     * person, sent as stuffUser.
     */
    private int workFlowCount, stuffUser;
    private String msgStr;
    private ImageSelectView720Panorama mSelectView;
    private ListViewScroll mControlList, mMainControlList, mAuxiliaryControlList;
    /**
     * Bill type ids last returned by the type picker, handed back to it on the next opening; never
     * null after a picker result.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Lines shown for the current tab; every material adapter here is built on this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every material line of the order regardless of tab; this is the list that is submitted,
     * checked for zero quantities, and removed from by both delete paths.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    private EditPurchaseMaterialListAdapter materialAdapter;
    /**
     * Material ids, as strings, of the lines in allScreens; Bind consults it to drop rows whose
     * material is already listed.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Guards against double submission: submit proceeds only while true and sets it false, and
     * every onSuccess or onFailure call sets it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Rows for the three internal control quota tables, one list per adapter; mControlBind clears
     * each and adds a header row first.
     */
    private ArrayList<FinanceInfo> mControl = new ArrayList<>();
    private ArrayList<FinanceInfo> mMainControl = new ArrayList<>();
    private ArrayList<FinanceInfo> mAuxiliaryControl = new ArrayList<>();
    private AlertDialog alertDialog;
    private String mCompanyCode;// 公司标识
    /**
     * Image URLs already on the server, judged by Utils.mIncluteDomainUrl; kept aside while the
     * picker runs so its result can be merged after them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments, binds views and listeners, then starts two GET requests: the order
        // detail under request code 357 and the project's internal control quota under 5717. When
        // nodeType is 1 the passed materials seed both line lists before the detail reply arrives,
        // and the detail rows are later appended to them.
        View v = inflater.inflate(R.layout.home_material_purchase_newpurchase_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pid = bundle.getInt("projectId", 0);
            orderId = bundle.getInt("orderId", 0);
            type = bundle.getInt("type", 0);
            if (bundle.getInt("nodeType", 0) == 1) {
                // nodeType 1 requires a list under "mateScreens", because addAll needs a non-null
                // collection.
                List<Material.AuxiliaryPurchaseMaterialList> pmateScreens = (List<Material.AuxiliaryPurchaseMaterialList>) bundle.getSerializable("mateScreens");
                mateScreens.addAll(pmateScreens);
                allScreens.addAll(mateScreens);
            }
        }
        // Registration lets onEventMainThread receive material lists posted on the EventBus;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        matebeizhu_ed = v.findViewById(R.id.matebeizhu_ed);
        consigneeLinear = v.findViewById(R.id.consignee_linear);
        consignee_name_bt = v.findViewById(R.id.consignee_name_bt);
        consignee_mobile_bt = v.findViewById(R.id.consignee_mobile_bt);
        startBtn = v.findViewById(R.id.startDate_bt);
        stopDateLinear = v.findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        consigneeLinear.setOnClickListener(this);
        purchaseOrderTypeBt = v.findViewById(R.id.purchase_order_type_bt);
        v.findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
        stopDate_bt = v.findViewById(R.id.stopDate_bt);
        djnumber_tx = v.findViewById(R.id.djnumber_tx);

        selectMaterialCount = v.findViewById(R.id.select_material_count);
        selectMaterialMoney = v.findViewById(R.id.select_material_money);
        purchaseMaterialLinear = v.findViewById(R.id.purchase_material_linear);
        mInternalControlQuotaLinear = v.findViewById(R.id.internal_control_quota_linear);
        mInternalControlQuotaOpenLinear = v.findViewById(R.id.internal_control_quota_open_linear);
        mInternalControlQuotaOpenLinear.setOnClickListener(this);
        mMainLiner = v.findViewById(R.id.main_liner);
        mAuxiliaryLiner = v.findViewById(R.id.auxiliary_liner);
        purchaseBottomLinear = v.findViewById(R.id.purchase_bottom_linear);
        // 提交
        v.findViewById(R.id.update_submit).setOnClickListener(this);

        // 指定材料人员
        mMaterialMemberLinear = v.findViewById(R.id.purchase_material_member_linear);
        mMaterialMemberLinear.setOnClickListener(this);
        mMaterialMemberTx = v.findViewById(R.id.purchase_material_member_bt);
        update_tijiao = v.findViewById(R.id.update_tijiao);
        mSelectView = v.findViewById(R.id.imgage_select_view);
        // The grid capacity matches Config.fileMaxSize, the same limit the camera handler uses
        // when opening the picker.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Splits the grid's current images: URLs already on the server go into gallPics
                // and y counts them, while local paths are preselected in the picker, so
                // onActivityResult can rebuild the grid as server images followed by the new
                // selection.
                gallPics.clear();
                ArrayList<String> ups = new ArrayList<>();
                int y = 0;
                for (int x = 0; x < mSelectView.getResults().size(); x++) {
                    if (!((Utils.mIncluteDomainUrl((mSelectView.getResults().get(x)))))) {
                        ups.add(mSelectView.getResults().get(x));
                    } else {
                        y = y + 1;
                        gallPics.add(mSelectView.getResults().get(x));
                    }
                }
                Intent intent = new Intent(getActivity(), WaterMarkImagesSelectorActivity.class);
                // Allows the picker only the slots not already taken by server images: with a
                // limit of 9 and 3 server URLs it allows 6, and once server URLs reach or exceed
                // the limit the expression gives 0.
                intent.putExtra("selector_max_image_number", (y >= Config.fileMaxSize ? y : Config.fileMaxSize) - y);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", ups);
                // The picker's result returns through onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        mOpenMeasureSw = v.findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = v.findViewById(R.id.check_process_rela);
        checkProcess = v.findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        principalAllBtn = v.findViewById(R.id.purchase_all);
        principalBtn = v.findViewById(R.id.purchase_principal);
        auxiliaryBtn = v.findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        mOpenTx = v.findViewById(R.id.open_tx);
        mMainQuotaTx = v.findViewById(R.id.main_quota_tx);
        mMainChangeTx = v.findViewById(R.id.main_change_tx);
        mMainTotalTx = v.findViewById(R.id.main_total_tx);
        mAuxiliaryQuotaTx = v.findViewById(R.id.auxiliary_quota_tx);
        mAuxiliaryChangeTx = v.findViewById(R.id.auxiliary_change_tx);
        mAuxiliaryTotalTx = v.findViewById(R.id.auxiliary_total_tx);

        mControlList = (ListViewScroll) v.findViewById(R.id.internal_control_quota_list);
        mMainControlList = v.findViewById(R.id.main_internal_control_quota_list);
        mAuxiliaryControlList = v.findViewById(R.id.auxiliary_internal_control_quota_list);
        mAdapter = new InternalControlQuotaAdapter(getActivity(), mControl);
        mControlList.setAdapter(mAdapter);
        mMainAdapter = new InternalControlQuotaAdapter(getActivity(), mMainControl);
        mMainControlList.setAdapter(mMainAdapter);
        mAuxiliaryAdapter = new InternalControlQuotaAdapter(getActivity(), mAuxiliaryControl);
        mAuxiliaryControlList.setAdapter(mAuxiliaryAdapter);

        gencenter_list = v.findViewById(R.id.gencenter_list);
        nocontent_tx = v.findViewById(R.id.nocontent_tx);
        nocontent_btn = v.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = v.findViewById(R.id.nocontent_linear);
        initSwipeMenu();

        // Sizes the empty-state panel to the full screen width and 58 percent of the screen
        // height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
                (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        Calendar cal = Calendar.getInstance();// 当前年月日
        // 获取年月日
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        startBtn.setText(cal.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0"
                + month : month) + "-" + (cal.get(Calendar.DAY_OF_MONTH)));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        nocontent_img.setVisibility(View.GONE);

        // Totals any lines seeded from the arguments before the server reply adds the order's own
        // rows.
        calculationMaterial();

        setLoadingDiaLog(true);
        // The reply reaches onSuccess under code 357, which fills the header fields and then calls
        // Bind with the same response text.
        _Volley().volleyRequest_GET("/newmobilehandle"
                + "/newRequestOrder.ashx?action=getorderdetail&bId=&bIds=&cId=&cIds=&clName=&djId=" + orderId +
                "&n=1&orderId=" + orderId + "&isEdit=1", 357, NewPurchaseEditFragment.this);
        // The quota reply reaches onSuccess under code 5717, which shows or hides the quota panel.
        _Volley().volleyRequest_GET("/newmobilehandle"
                + "/newRequestOrder.ashx?action=getprojectnkdata&projectinfo=" + pid, 5717, NewPurchaseEditFragment.this);
        // The input method prompt appears only while the stored InputTypeState is 0; its "do not
        // remind" button stores 1 and stops it.
        if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "InputTypeState") == 0) {
            choseSingleData(getActivity());
        }
        return v;
    }

    /**
     * Gives the host the full line list across all tabs, not just the lines currently shown.
     */
    public List<Material.AuxiliaryPurchaseMaterialList> getAllScreens() {
        return allScreens;
    }

    @Override
    public void onSuccess(String result, int requesttype) {
        // Any reply clears the submission lock first, so even an unrelated reply re-enables
        // submitting.
        sumbittype = true;
        if (requesttype == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Exceptions while reading the detail reply are swallowed, leaving whichever fields
            // were already set and skipping Bind.
            try {
                if (jsonIsTrue.getIntValue("status") == 200) {
                    JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                    djNum = jsonObject.getString("billNo");
                    djnumber_tx.setText("" + djNum);
                    mCompanyCode = jsonObject.getString("companycode");
                    stopDate_bt.setText(jsonObject.getString("deliveryDate"));
                    billType = jsonObject.getString("billType");
                    purchaseOrderTypeBt.setText(jsonObject.getString("billTypeName"));
                    stuffUser = jsonObject.getIntValue("stuffUser");
                    mMaterialMemberTx.setText(jsonObject.getString("stuffUserName"));
                    consignee_name_bt.setText(jsonObject.getString("consigneeUser"));
                    consignee_mobile_bt.setText(jsonObject.getString("consigneeIphone"));
                    matebeizhu_ed.setText(jsonObject.getString("description"));

                    // Each stored path becomes a full image URL through Utils.getImageFileUrl, so
                    // these count as server images when the picker or save later checks them.
                    JSONArray imgList = JSON.parseArray(jsonObject.getString("imgList"));
                    if (imgList != null) {
                        for (int i = 0; i < imgList.size(); i++) {
                            JSONObject object = JSON.parseObject(imgList.get(i).toString());
                            if (object != null) {
                                gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                    // processId and processOldId start equal; setloadpath compares them to tell
                    // whether another flow was picked and so which range-person flag applies.
                    processId = jsonObject.getIntValue("workFlow");
                    processOldId = jsonObject.getIntValue("workFlow");
                    myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
                    isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                    checkProcess.setText(jsonObject.getString("workFlowName"));

                    Bind(result);
                } else {
                    DialogBox.alertFins(getContext(), jsonIsTrue.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else if (requesttype == 355) {
            // Applies approval flow settings: isEnable shows or hides the flow row, and the
            // reply's flow id and name replace the current choice.
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                workFlowCount = jsonObject.getIntValue("workFlowCount");
                msgStr = jsonObject.getString("msgStr");
                isChonseFlow = jsonObject.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonObject.getIntValue("workFlowId");
                checkProcess.setText((jsonObject.getString("workFlowName")));
            } else if (jsonIsTrue.getIntValue("status") == 500) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            }
        } else if (requesttype == 20872) {// 提交数据
            // Save result; on status 200 it posts true on the EventBus and broadcasts to
            // MaterialSubscribeFragment before telling the user.
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                // 刷新采购列表
                BRConstants.sendBroadcastActivity(getActivity(), new String[]{"MaterialSubscribeFragment"}
                        , true);
                JSON.parseObject(jsonIsTrue.getString("data"));
                // A pager host closes right away after a short toast, otherwise the fragment stays
                // open behind a dialog.
                if (isPager) {
                    ToastUtils.showShortCenterToast(getActivity(), jsonIsTrue.getString("msg"));
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(true);
                    DialogBox.alertFins(getActivity(), jsonIsTrue.getString("msg"));
                }
            } else {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            }
        } else if (requesttype == 20840) {// 判断是否上传文件成功
            // The raw upload reply is passed on as the path text of the newly uploaded images.
            setloadpath(result);
        } else if (requesttype == 732) {// 接收选中数据
            // Code 732 here carries the template materials fetched after the template picker
            // returns; image picker results share the number but arrive through onActivityResult
            // instead.
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {// 数据全返成功
                Bind(result);
            } else {
                ToastUtils.showShortToast(getActivity(), jsonIsTrue.getString("msg"));
            }
        } else if (requesttype == 5717) {// 内控额度
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {// 数据全返成功
                // isShow decides whether the quota panel and its toggle appear at all;
                // mControlBind may still hide them again.
                if (jsonIsTrue.getIntValue("isShow") == 1) {
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
                    mInternalControlQuotaOpenLinear.setVisibility(View.VISIBLE);
                    mControlBind(result);
                } else {
                    mInternalControlQuotaLinear.setVisibility(View.GONE);
                    mInternalControlQuotaOpenLinear.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showShortToast(getActivity(), jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requesttype) {
        // Any failed request hides the loading dialog and unlocks submission before the error is
        // reported; both branches report it the same way.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (requesttype == 20840) {
            Config.setRequestFailure(getActivity(), error);
        } else {
            Config.setRequestFailure(getActivity(), error);
        }
    }

    public void Bind(String response) {
        // Appends the reply's rows to allScreens, then rebuilds mateScreens for the current tab
        // and goodids from allScreens, refreshes the adapter and totals, and toggles the empty
        // view. Existing lines are kept, so calling it with the detail reply and later with
        // template replies accumulates lines.
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray rows = JSON.parseArray(dataObject.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject object = JSON.parseObject(rows.get(i).toString());
                if (object != null) {
                    Material.AuxiliaryPurchaseMaterialList data = new Material.AuxiliaryPurchaseMaterialList();
                    data.goodsId = object.getIntValue("id");// 采购Id
                    data.id = object.getIntValue("goodsId");// 材料Id
                    data.j_property = object.getIntValue("j_property");
                    data.name = object.getString("goodsName");
                    data.spec = object.getString("spec");
                    data.unit = object.getString("unit");

                    data.isNoImage = 1;
                    data.imgPath = object.getString("imagePath");
                    data.barCode = object.getString("brandCode");
                    data.brandName = object.getString("brandName");
                    // The unitName value overwrites the unit read from the "unit" key a few lines
                    // above.
                    data.unit = object.getString("unitName");
                    data.j_salePrice = object.getString("amount");
                    data.measureDate = object.getString("measureDate");
                    data.deliveyDate = object.getString("deliveyDate");
                    data.setupDate = object.getString("setupDate");
                    data.remark = object.getString("remarks");
                    data.count = object.getDoubleValue("qty");// 数量
                    data.requestedCount = object.getDoubleValue("requestedCount");
                    data.proposedId = object.getIntValue("proposedId");
                    data.isKeepInt = object.getIntValue("isKeepInt");
                    // The check uses goodids as left by the previous rebuild, so a row whose
                    // material id is already listed is dropped, while repeated ids within the same
                    // reply are all added because goodids is refreshed only after the loop.
                    if (!goodids.contains(data.id + "")) {
                        allScreens.add(data);
                    }
                }
            }
        }
        // Refilled in place because the adapter holds this same list; goodids is cleared and
        // rebuilt from allScreens just below.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {// 主材
            for (int n = 0; n < allScreens.size(); n++) {
                if (allScreens.get(n).j_property == 0) {
                    mateScreens.add(allScreens.get(n));
                }
            }
        } else if (index == 2) {// 辅材
            for (int n = 0; n < allScreens.size(); n++) {
                if (allScreens.get(n).j_property == 1) {
                    mateScreens.add(allScreens.get(n));
                }
            }
        }
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }

        // Totals and the empty view follow mateScreens, so a tab with no matching lines shows the
        // empty panel even when other tabs have lines.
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

    public void mControlBind(String response) {
        // Fills the quota labels and three tables: an overall table of a header row and one value
        // row, and main and auxiliary tables of a header row plus one row per zcRow or fcRow
        // entry. Values are shown as the server strings, without formatting.
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        mMainQuotaTx.setText("内控额度：" + dataObject.getString("zc"));
        mMainChangeTx.setText("变更额：" + dataObject.getString("zcChange"));
        mMainTotalTx.setText("合计：" + dataObject.getString("fcTotal"));
        mAuxiliaryQuotaTx.setText("内控额度：" + dataObject.getString("fc"));
        mAuxiliaryChangeTx.setText("变更额：" + dataObject.getString("fcChange"));
        mAuxiliaryTotalTx.setText("合计：" + dataObject.getString("zcTotal"));

        mControl.clear();
        FinanceInfo info1 = new FinanceInfo();
        info1.name = "内控总额";
        info1.contractname = "内控限额";
        info1.receivable = "内控变更";
        info1.paid = "已申购";
        info1.discount = "内控余额";
        info1.unpaid = "";
        info1.isUnpaid = 1;
        mControl.add(info1);
        FinanceInfo info2 = new FinanceInfo();
        info2.name = dataObject.getString("total");
        info2.contractname = dataObject.getString("limit");
        info2.receivable = dataObject.getString("change");
        info2.paid = dataObject.getString("apply");
        info2.discount = dataObject.getString("balance");
        info2.unpaid = "";
        info2.isUnpaid = 1;
        mControl.add(info2);
        mAdapter.notifyDataSetChanged();
        try {
            // Because the 5717 handler has just made the panel visible, a total of 0 normally
            // collapses it, sets the toggle to the expand text and gives the toggle a 10dp bottom
            // margin. A missing or non-numeric total throws inside the try and leaves the panel
            // open.
            if (Double.valueOf(dataObject.getString("total")) == 0) {
                if (mInternalControlQuotaLinear.getVisibility() == View.VISIBLE) {
                    mOpenTx.setText("展开");
                    mInternalControlQuotaLinear.setVisibility(View.GONE);
                    DynamicView.dynamicMarginLinear(0, 0, 0,
                            Utils.dip2px(getActivity(), 10), mInternalControlQuotaOpenLinear);

                } else {
                    mOpenTx.setText("收起");
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
                    DynamicView.dynamicMarginLinear(0, 0, 0,
                            0, mInternalControlQuotaOpenLinear);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMainControl.clear();
        FinanceInfo info4 = new FinanceInfo();
        info4.name = "材料大类";
        info4.contractname = "总额";
        info4.receivable = "限额";
        info4.paid = "变更";
        info4.discount = "已申购";
        info4.unpaid = "余额";
        mMainControl.add(info4);
        JSONArray zcRow = JSON.parseArray(dataObject.getString("zcRow"));
        if (zcRow != null) {
            for (int i = 0; i < zcRow.size(); i++) {
                JSONObject object = JSON.parseObject(zcRow.get(i).toString());
                if (object != null) {
                    FinanceInfo info = new FinanceInfo();
                    info.id = object.getIntValue("id");
                    info.name = object.getString("name");
                    info.contractname = object.getString("total");
                    info.receivable = object.getString("limit");
                    info.paid = object.getString("change");
                    info.discount = object.getString("apply");
                    info.unpaid = object.getString("balance");
                    mMainControl.add(info);
                }
            }
        }
        mMainAdapter.notifyDataSetChanged();
        if (Utils.setDouble(dataObject.getString("fcTotal")) == 0) {
            mMainLiner.setVisibility(View.GONE);
        } else {
            mMainLiner.setVisibility(View.VISIBLE);
        }

        mAuxiliaryControl.clear();
        FinanceInfo info6 = new FinanceInfo();
        info6.name = "材料大类";
        info6.contractname = "总额";
        info6.receivable = "限额";
        info6.paid = "变更";
        info6.discount = "已申购";
        info6.unpaid = "余额";
        mAuxiliaryControl.add(info6);
        JSONArray fcRow = JSON.parseArray(dataObject.getString("fcRow"));
        if (fcRow != null) {
            for (int i = 0; i < fcRow.size(); i++) {
                JSONObject object = JSON.parseObject(fcRow.get(i).toString());
                if (object != null) {
                    FinanceInfo data = new FinanceInfo();
                    data.id = object.getIntValue("id");
                    data.name = object.getString("name");
                    data.contractname = object.getString("total");
                    data.receivable = object.getString("limit");
                    data.paid = object.getString("change");
                    data.discount = object.getString("apply");
                    data.unpaid = object.getString("balance");
                    mAuxiliaryControl.add(data);
                }
            }
        }
        mAuxiliaryAdapter.notifyDataSetChanged();
        if (Utils.setDouble(dataObject.getString("zcTotal")) == 0) {
            mAuxiliaryLiner.setVisibility(View.GONE);
        } else {
            mAuxiliaryLiner.setVisibility(View.VISIBLE);
        }
        // With both sections hidden there is nothing to show, so the panel and its toggle are
        // hidden too, overriding what the 5717 handler set.
        if (mMainLiner.getVisibility() == View.GONE && mAuxiliaryLiner.getVisibility() == View.GONE) {
            mInternalControlQuotaLinear.setVisibility(View.GONE);
            mInternalControlQuotaOpenLinear.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each picker is opened for a result under its own request code, and onActivityResult
        // matches on that code and the returned result code.
        switch (v.getId()) {
            case R.id.check_process_rela://审批流程
                Intent intent = new Intent(getActivity(), CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 11);
                // The flow picker answers with result code 293, carrying the flow id, name and
                // range-person flag.
                startActivityForResult(intent, 296);
                break;
            case R.id.consignee_linear://收货人
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", pid);
                // Consignee and material person share the same personnel picker and bundle; only
                // the request code, 256 or 5783, tells the results apart.
                startActivityForResult(new Intent(getContext()
                                , XZPersonnelActivity.class).putExtra("data", bundle),
                        256);
                break;
            case R.id.purchase_material_member_linear://指定材料人员
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 1);
                bundle1.putInt("id", pid);
                startActivityForResult(new Intent(getContext()
                                , XZPersonnelActivity.class).putExtra("data", bundle1),
                        5783);
                break;
            case R.id.update_submit://提交
            case R.id.update_tijiao:
                // Same checks as isSubmit, plus the delivery-date rule for one company code and
                // the prompt about lines with quantity 0.
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(getActivity(), "请选择日期");
                    return;
                }
                // For this company code the delivery day, taken at 23:59:59, must be at least two
                // days from now; a date whose end falls within 48 hours of the current moment is
                // rejected.
                if ("HZMO".equals(mCompanyCode)) {
                    Calendar ca = Calendar.getInstance();
                    ca.add(Calendar.DAY_OF_MONTH, 2);//增加两天
                    long now = DateTimeUtil.stringToMillis(stopDate_bt.getText().toString() + " 23:59:59");
                    if (now < ca.getTimeInMillis()) {
                        DialogBox.alert(getActivity(), "日期不符合！交货时间过近，请重新选择");
                        return;
                    }
                }
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(getActivity(), msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
                    return;
                }
                // Finds the first line with quantity 0 and counts lines above 0; the prompt shows
                // only when both exist. With counts 3, 0, 2, 0, 1, the first zero is index 1 and y
                // is 3, so the message names that line and reports 5 - 3 = 2 lines to be dropped.
                int isFileCount = -1;// 用户填写0的材料下标
                for (int x = 0; x < allScreens.size(); x++) {
                    if (allScreens.get(x).count == 0) {
                        isFileCount = x;
                        break;
                    }
                }
                int y = 0;
                for (int x = 0; x < allScreens.size(); x++) {
                    if (allScreens.get(x).count > 0) {
                        y = y + 1;
                    }
                }
                isFilter = 0;
                if (isFileCount >= 0 && y > 0) {
                    try {
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(getActivity()).builder().
                                setTitle("[" + getActivity().getResources()
                                        .getString(R.string.activity_name) + "]")
                                .setMsg(allScreens.get(isFileCount).name + "等" + (allScreens.size() - y) + "种材料未填写数量，将被自动忽略，是否继续保存")
                                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                            public void onClick(View view) {
                                isFilter = 1;
                                EventBus.getDefault().post("isSubmit");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            public void onClick(View view) {
                            }
                        }).show();
                    } catch (Exception e) {
                        // If the dialog cannot be built, saving continues without filtering the
                        // zero-quantity lines.
                        EventBus.getDefault().post("isSubmit");
                    }
                } else {
                    EventBus.getDefault().post("isSubmit");
                }
                break;
            case R.id.nocontent_btn:
                // A local list shadows the field, giving the material picker the current ids
                // without touching the field Bind relies on.
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                Intent intent1 = new Intent(getActivity(), AuxiliaryMaterialsActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("createPurchase", 1);
                intent1.putExtra("projectId", pid);
                intent1.putExtra("companycode", mCompanyCode);
                intent1.putStringArrayListExtra("goodids", goodids);
                // The picker receives the whole line list, serialized, along with the project id
                // and company code.
                intent1.putExtra("mates", (Serializable) allScreens);
                startActivity(intent1);
                break;
            case R.id.startDate_bt:// 开始时间
                ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.startDate_bt);
                break;
            case R.id.purchase_all:
                // Each tab click restyles the three buttons, sets index, refills mateScreens and
                // builds a new adapter on it, re-registering this fragment as its count listener.
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            case R.id.purchase_principal:
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 1;
                mateScreens.clear();
                for (int n = 0; n < allScreens.size(); n++) {
                    if (allScreens.get(n).j_property == 0) {
                        mateScreens.add(allScreens.get(n));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            case R.id.purchase_auxiliary:
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 2;
                mateScreens.clear();
                for (int n = 0; n < allScreens.size(); n++) {
                    if (allScreens.get(n).j_property == 1) {
                        mateScreens.add(allScreens.get(n));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(getActivity(), mateScreens);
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
            case R.id.stopDate_linear:
            case R.id.stopDate_bt:// 结束时间
                // For the same company code as the save rule, the date dialog is opened with an
                // extra argument of 2.
                if ("HZMO".equals(mCompanyCode)) {
                    ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt, 2);
                } else {
                    ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt);
                }
                break;
            case R.id.purchase_order_type_linear:// 采购单类型
                startActivityForResult(new Intent(getContext(), SelectBillTypeActivity.class)
                        .putExtra("projectId", pid).putExtra("selectId", selectId)
                        , 5687);
                break;
            case R.id.internal_control_quota_open_linear:

                // Toggles the quota panel, switching the toggle text between expand and collapse
                // and giving the toggle a 10dp bottom margin only while the panel is hidden.
                if (mInternalControlQuotaLinear.getVisibility() == View.VISIBLE) {
                    mOpenTx.setText("展开");
                    mInternalControlQuotaLinear.setVisibility(View.GONE);
                    DynamicView.dynamicMarginLinear(0, 0, 0,
                            Utils.dip2px(getActivity(), 10), mInternalControlQuotaOpenLinear);
                } else {
                    mOpenTx.setText("收起");
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
                    DynamicView.dynamicMarginLinear(0, 0, 0,
                            0, mInternalControlQuotaOpenLinear);
                }
                break;
        }
    }

    /**
     * Returns false after showing the first failing check's message: missing delivery date, no
     * available flow, or no flow chosen while approval is on. The company date rule and the
     * zero-quantity prompt are not part of it.
     */
    public boolean isSubmit() {
        if (stopDate_bt.getText().toString().equals("")) {
            ToastUtils.showShortToast(getActivity(), "请选择日期");
            return false;
        }
        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(getActivity(), msgStr);
            return false;
        }
        if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
            return false;
        }
        return true;
    }

    /**
     * Writes a delivery date from outside; save and validation read it back as text.
     */
    public void setDate(String date) {
        stopDate_bt.setText(date);
    }

    /**
     * Uploads every image in the grid under request code 20840, and setloadpath runs from the
     * reply. While sumbittype is false the call is ignored, so a second tap before any reply does
     * nothing.
     */
    public void submit(boolean isPager) {
        this.isPager = isPager;
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, NewPurchaseEditFragment.this);
        }
    }

    public void setloadpath(String avatars) {
        // Builds the save form from the header fields, the image paths and every line of
        // allScreens, then either posts it directly or hands it to the node reviewer step.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String matebeizhu_content = matebeizhu_ed.getText().toString();
        String startDate = startBtn.getText().toString();
        String stopDate = stopDate_bt.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", djNum);
        map.put("billType", billType);
        map.put("stuffUser", "" + stuffUser);
        map.put("consigneeUser", consignee_name_bt.getText().toString());
        map.put("consigneeIphone", consignee_mobile_bt.getText().toString());
        map.put("orderDate", startDate);
        map.put("sendDate", stopDate);
        map.put("remark", matebeizhu_content);

        // Joins only the server URLs with commas; two server images A and B with a local one
        // between them give "A,B".
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path = path + mSelectView.getResults().get(i);
                } else {
                    path = path + "," + mSelectView.getResults().get(i);
                }
            }
        }
        // An empty upload reply leaves only the server paths; otherwise the reply text is added
        // after a comma.
        if (avatars.equals("")) {
            map.put("imagePath", path);
        } else {
            map.put("imagePath", path + "," + avatars);
        }
        JSONArray goodJsons = new JSONArray();
        for (int i = 0; i < allScreens.size(); i++) {
            // With isFilter 1 lines whose quantity is exactly 0 are left out; otherwise every line
            // is sent.
            if ((isFilter == 1 && allScreens.get(i).count == 0)) {

            } else {
                JSONObject object = new JSONObject();
                object.put("goodsId", Integer.valueOf(allScreens.get(i).id));
                object.put("goodsNum", Double.valueOf(allScreens.get(i).count));
                object.put("proposedId", Integer.valueOf(allScreens.get(i).proposedId));
                // The line remark is sent twice, once as Base64 of its default-charset bytes and
                // once as plain text under goodsRemark; a null remark becomes an empty string in
                // both.
                object.put("encodeGoodsRemark", Base64.encodeToString((allScreens.get(i).remark == null ? "" : allScreens.get(i).remark).getBytes(), Base64.DEFAULT));
                object.put("MaterialIntroduce", allScreens.get(i).goodsRemark == null ? "" : allScreens.get(i).goodsRemark);
                object.put("measureDate", allScreens.get(i).measureDate == null ? "" : allScreens.get(i).measureDate);
                object.put("deliveyDate", allScreens.get(i).deliveyDate == null ? "" : allScreens.get(i).deliveyDate);
                object.put("setupDate", allScreens.get(i).setupDate == null ? "" : allScreens.get(i).setupDate);
                object.put("goodsRemark", allScreens.get(i).remark == null ? "" : allScreens.get(i).remark);
                goodJsons.add(object);
            }
        }
        map.put("goodsjson", goodJsons.toString());

        // 存在可调范围人员时先选择节点审批人
        if ((processId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1)) {
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(getActivity(), getLoadingDialog(), pid, processId, myWorkFlowId, 18)
                    .getView("/newmobilehandle/newRequestOrder.ashx?action=editrequestorder&projectId="
                            + pid + "&flowId=" + processId + "&v=1.2&orderId=" + orderId, map, 20872);
        } else {
            // The reply returns to onSuccess under code 20872.
            _Volley().volleyStringRequest_POST("/newmobilehandle" +
                    "/newRequestOrder.ashx?action=editrequestorder&projectId="
                    + pid + "&flowId=" + processId + "&v=1.2&orderId=" + orderId, 20872, map, this);
        }
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    /**
     * 请求返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                // New picks are appended after the server images set aside in gallPics; a
                // cancelled picker leaves the grid untouched.
                ArrayList<String> ups = data.getStringArrayListExtra("selector_results");
                ArrayList<String> images = new ArrayList<>();
                for (int x = 0; x < gallPics.size(); x++) {
                    images.add(gallPics.get(x));
                }
                for (int x = 0; x < ups.size(); x++) {
                    images.add(ups.get(x));
                }
                mSelectView.setResults(images);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Picked files are appended after the current images as local paths; iterating a
            // HashSet gives no fixed order, so their order in the grid can vary.
            HashSet<FileInfo> filelist = (HashSet<FileInfo>) data
                    .getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = filelist.iterator();
            ArrayList<String> entries = new ArrayList<>();
            for (int x = 0; x < mSelectView.getResults().size(); x++) {
                entries.add(mSelectView.getResults().get(x));
            }
            while (iterator.hasNext()) {
                String fileURL = "file://" + iterator.next().getFilePath();
                Uri httpUri = Uri.parse(fileURL);
                // From KITKAT on the file URI is resolved through AboutUsActivity.getPath; older
                // versions use the URI's path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    entries.add(AboutUsActivity.getPath(getActivity(), httpUri));
                } else {
                    entries.add(httpUri.getPath());
                }
            }
            mSelectView.setResults(entries);
        } else if (requestCode == 296 && resultCode == 293) {
            // 选择审批流程返回
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            // Fetches the chosen template's materials; the reply comes back under code 732 and
            // Bind merges it.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle"
                    + "/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId="
                    + data.getStringExtra("templateId") + "&projectid=" + pid, 732, NewPurchaseEditFragment.this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            // position is the mateScreens index sent by itemIntent, so it refers to the tab filter
            // in effect when the detail screen was opened.
            Material.AuxiliaryPurchaseMaterialList data1 = mateScreens.get(data.getIntExtra("position", 0));
            data1.count = data.getDoubleExtra("count", 0);
            data1.measureDate = data.getStringExtra("measureDate");
            data1.deliveyDate = data.getStringExtra("deliveyDate");
            data1.setupDate = data.getStringExtra("setupDate");
            data1.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), data1);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 256 && resultCode == 256) {
            consignee_name_bt.setText(data.getStringExtra("addName"));
            consignee_mobile_bt.setText(data.getStringExtra("mobile"));
        } else if (requestCode == 5783 && resultCode == 256) {// 指定材料人员
            try {
                // A non-numeric addId is caught, leaving the previous person and name unchanged.
                stuffUser = Integer.parseInt(data.getStringExtra("addId"));
                mMaterialMemberTx.setText(data.getStringExtra("addName"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5687 && resultCode == 256) {// 选择订单类型
            try {
                // A missing billIdList becomes an empty list, so the type picker always receives a
                // non-null list.
                selectId = null;
                selectId = data.getStringArrayListExtra("billIdList");
                if (selectId == null) {
                    selectId = new ArrayList<String>();
                }
                billType = data.getStringExtra("billId");
                purchaseOrderTypeBt.setText(data.getStringExtra("billName"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off also clears the chosen flow and range-person flag, so a save made
        // while it is off sends flowId 0.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            isRangePerson = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes a material list posted on the EventBus. Lines with type 1 are removed from that posted
     * list itself, and "isCheckDevice" or "nOCheckDevice" is posted depending on whether any were
     * removed. The rest are appended to allScreens without the duplicate check Bind makes, then
     * the tab view, totals and empty panel are refreshed.
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> datas) {
        if (datas != null) {
            mateScreens.clear();
            boolean isCheckDevice = false;
            Iterator<Material.AuxiliaryPurchaseMaterialList> iterator = datas.iterator();
            // Removing through the iterator avoids the ConcurrentModificationException a list
            // remove would cause during iteration.
            while (iterator.hasNext()) {
                if (iterator.next().type == 1) {
                    iterator.remove();  //使用迭代器的删除方法删除
                    isCheckDevice = true;
                }
            }
            if (isCheckDevice) {
                EventBus.getDefault().post("isCheckDevice");
            } else {
                EventBus.getDefault().post("nOCheckDevice");
            }
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isNoImage = 1;
                allScreens.add(datas.get(i));
            }
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {// 主材
                for (int n = 0; n < allScreens.size(); n++) {
                    if (allScreens.get(n).j_property == 0) {
                        mateScreens.add(allScreens.get(n));
                    }
                }
            } else if (index == 2) {// 辅材
                for (int n = 0; n < allScreens.size(); n++) {
                    if (allScreens.get(n).j_property == 1) {
                        mateScreens.add(allScreens.get(n));
                    }
                }
            }
            // Only the new ids are added; goodids is not rebuilt here as it is in Bind.
            for (int i = 0; i < datas.size(); i++) {
                goodids.add(datas.get(i).id + "");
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
        // Tapping a row only hides the soft keyboard; opening details goes through itemIntent.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View localView = getActivity().getWindow().peekDecorView();
            if (null != localView) {
                inputMethodManager.hideSoftInputFromWindow(
                        localView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        // Hides the keyboard and opens the detail screen for the line at position in mateScreens
        // under request code 4149; the result writes back quantity, dates and remark for that
        // line. A position past the end of the list shows a toast instead.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View localView = getActivity().getWindow().peekDecorView();
            if (null != localView) {
                inputMethodManager.hideSoftInputFromWindow(
                        localView.getWindowToken(), 0);
                // Totals are refreshed here only when the keyboard was active and a window
                // existed.
                calculationMaterial();
            }
        }
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(getActivity(), "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(getActivity(), PurchaseMaterialDetailsActivity.class);// 材料详情
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("id", mateScreens.get(position).goodsId);
        intent.putExtra("goodsId", mateScreens.get(position).id);
        intent.putExtra("property", mateScreens.get(position).j_property);
        intent.putExtra("count", mateScreens.get(position).count);
        intent.putExtra("measureDate",  mateScreens.get(position).measureDate);
        intent.putExtra("deliveyDate",  mateScreens.get(position).deliveyDate);
        intent.putExtra("setupDate", mateScreens.get(position).setupDate);
        if (mateScreens.get(position).isAmount == 1) {
            intent.putExtra("remark", mateScreens.get(position).remark);
        } else {
            intent.putExtra("remark", mateScreens.get(position).remark);
        }
        intent.putExtra("projectDescription",  mateScreens.get(position).goodsRemark);
        intent.putExtra("oderId", orderId);
        intent.putExtra("position", position);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isAdd", false);
        startActivityForResult(intent, 4149);
    }

    @Override
    public void delete(final int position) {
        // Asks first, then removes the material id from goodids, the first allScreens entry with
        // that material id, and the mateScreens entry at position.
        new com.mobile.cloudcubic.widget.dialog.AlertDialog(getActivity()).builder().setTitle("[" + getResources()
                .getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    public void onClick(View view) {
                        goodids.remove(mateScreens.get(position).id + "");
                        for (int x = 0; x < allScreens.size(); x++) {
                            if (allScreens.get(x).id == mateScreens.get(position).id) {
                                allScreens.remove(x);
                                break;
                            }
                        }
                        mateScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            public void onClick(View view) {
            }
        }).show();
    }

    @Override
    public void edit(int position) {
        // position is a mode flag from the adapter here, not a row: 1 hides the bottom bar, 2
        // recomputes totals and shows it, and anything else also hides the keyboard first.
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.GONE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                View localView = getActivity().getWindow().peekDecorView();
                if (null != localView) {
                    inputMethodManager.hideSoftInputFromWindow(
                            localView.getWindowToken(), 0);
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
    public void input(int position, String str) {
        // Empty text is ignored and unparseable text is caught, so the quantity keeps its old
        // value in both cases. With isKeepInt 1 the value is rounded up, so "2.3" becomes 3.0;
        // otherwise it is stored as typed.
        if (!(TextUtils.isEmpty(str))) {
            Material.AuxiliaryPurchaseMaterialList data = mateScreens.get(position);
            try {
                if (data.isKeepInt == 1) {
                    data.count = Math.ceil(Double.valueOf(str));
                } else {
                    data.count = Double.valueOf(str);
                }
                mateScreens.set(position, data);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int position, String str) {
        // Parses exactly as input does; the dialog calls both in turn, so the same value is stored
        // twice.
        if (!(TextUtils.isEmpty(str))) {
            Material.AuxiliaryPurchaseMaterialList data = mateScreens.get(position);
            try {
                if (data.isKeepInt == 1) {
                    data.count = Math.ceil(Double.valueOf(str));
                } else {
                    data.count = Double.valueOf(str);
                }
                mateScreens.set(position, data);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void clickInput(int position) {
        // Stores the row so every dialog button acts on it, then opens the dialog.
        this.position = position;
        showInputDialog();
    }


    /**
     * 计算金额总计
     *
     * @return void
     */
    private void calculationMaterial() {
        // Sums price times quantity and the plain quantities over mateScreens only, so the totals
        // follow the current tab. Prices "12.5" with quantity 2 and "3" with quantity 4 give 37.0
        // and 6.0. A price that cannot be parsed throws and leaves both labels as they were.
        double op = 0;
        double count = 0;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                op = DoubleArithUtil.add(op, DoubleArithUtil.mul(Double
                        .valueOf(mateScreens.get(i).j_salePrice), mateScreens
                        .get(i).count));
                count = DoubleArithUtil.add(count, mateScreens.get(i).count);
            }
            String money = op + "";
            selectMaterialCount.setText(count + "");
            selectMaterialMoney.setText("¥" + money);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化菜单
     *
     * @return void
     */
    void initSwipeMenu() {
        // Gives each row a single red delete item 100dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem zjItem = new SwipeMenuItem(getActivity());
                zjItem.setBackground(new ColorDrawable(Color.rgb(
                        0xf9, 0x3f, 0x25)));
                zjItem.setWidth(Utils.dp2px(getActivity(), 100));
                zjItem.setTitle("删除");
                zjItem.setTitleSize(18);
                zjItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(zjItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Swipe deletion removes the line from goodids, allScreens and mateScreens
                // immediately, with no confirmation dialog, then refreshes totals and the empty
                // view.
                goodids.remove(mateScreens.get(position).id + "");
                for (int x = 0; x < allScreens.size(); x++) {
                    if (allScreens.get(x).id == mateScreens.get(position).id) {
                        allScreens.remove(x);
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

    private void initInputDialog() {
        // Builds the dialog and its listeners only once; every listener reads the position field,
        // so it always acts on whichever line is current.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle).create();
            v = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_material_purchase_editmateriallist_dialog_item, null);
            title = v.findViewById(R.id.material_title);
            manumber = v.findViewById(R.id.material_j_number);
            specifications = v.findViewById(R.id.material_Specifications);
            model = v.findViewById(R.id.material_model);
            price = v.findViewById(R.id.material_price);
            unit = v.findViewById(R.id.material_unit);
            reduce = v.findViewById(R.id.material_count_reduce);
            number = v.findViewById(R.id.material_number);
            add = v.findViewById(R.id.material_count_add);
            number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        number.setSelectAllOnFocus(true);
                        number.selectAll();
                    }
                }
            });
            reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Material.AuxiliaryPurchaseMaterialList data = mateScreens.get(position);
                    // A quantity of exactly 1 drops by two to -1, and the add button sends -1 up
                    // by two to 1, so the buttons step past 0; other values move by one.
                    if (data.count == 1) {
                        data.count = DoubleArithUtil.sub(data.count, 2);
                        number.setText(data.count + "");
                        mateScreens.set(position, data);
                        materialAdapter.notifyDataSetChanged();
                        subtract(position);
                    } else {
                        if (DoubleArithUtil.sub(data.count, 1) < 0.1) {
                            data.count = DoubleArithUtil.sub(data.count, 1);
                            number.setText(data.count + "");
                            mateScreens.set(position, data);
                            materialAdapter.notifyDataSetChanged();
                            subtract(position);
                        } else {
                            data.count = DoubleArithUtil.sub(data.count, 1);
                            number.setText(data.count + "");
                            mateScreens.set(position, data);
                            materialAdapter.notifyDataSetChanged();
                            subtract(position);
                        }
                    }
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Material.AuxiliaryPurchaseMaterialList data = mateScreens.get(position);
                    if (data.count == -1) {
                        data.count = DoubleArithUtil.add(data.count, 2);
                        number.setText(data.count + "");
                        mateScreens.set(position, data);
                        materialAdapter.notifyDataSetChanged();
                        operation(position);
                    } else {
                        data.count = DoubleArithUtil.add(data.count, 1);
                        number.setText(data.count + "");
                        mateScreens.set(position, data);
                        materialAdapter.notifyDataSetChanged();
                        operation(position);
                    }
                }
            });
            TextView mEditComplete = v.findViewById(R.id.iv_complete);
            mEditComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the typed value, refreshes the list and totals, then closes the
                    // dialog.
                    input(position, number.getText().toString());
                    end(position, number.getText().toString());
                    materialAdapter.notifyDataSetChanged();
                    calculationMaterial();
                    alertDialog.dismiss();
                }
            });
            TextView mUp = v.findViewById(R.id.iv_close);
            mUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the typed value before moving to the previous line; at the first line
                    // only a toast is shown.
                    if ((position - 1) >= 0) {
                        input(position, number.getText().toString());
                        end(position, number.getText().toString());
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                        position = position - 1;
                        showInputDialogChange();
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), "当前材料已是第一项");
                    }
                }
            });
            TextView mNext = v.findViewById(R.id.tv_off);
            mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the typed value before moving to the next line; at the last line only
                    // a toast is shown.
                    if (position + 1 <= mateScreens.size() - 1) {
                        input(position, number.getText().toString());
                        end(position, number.getText().toString());
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                        position = position + 1;
                        showInputDialogChange();
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), "当前材料已是最后一项");
                    }
                }
            });
            alertDialog.setCanceledOnTouchOutside(true);
        }
        // Looked up on every call, whether or not the dialog was just built.
        img = (ImageActi) v.findViewById(R.id.img_material_list_item);
    }

    private void showInputDialog() {
        // Fills the dialog for the current line; setContentView follows show, and clearing
        // FLAG_ALT_FOCUSABLE_IM then lets the quantity field raise the soft keyboard.
        initInputDialog();
        img.setBackgroundResource(R.drawable.icon_material_img);
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(
                mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
        title.setText(mateScreens.get(position).name);
        manumber.setVisibility(View.GONE);
        specifications.setText("规格：" + mateScreens.get(position).spec);
        model.setText("型号：" + mateScreens.get(position).barCode);
        price.setText("￥" + mateScreens.get(position).j_salePrice);
        if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
            unit.setText("/" + mateScreens.get(position).unit);
        } else {
            unit.setText("");
        }
        number.setText(mateScreens.get(position).count + "");
        alertDialog.show();
        alertDialog.setContentView(v);
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        showInputDialogChange();
    }

    private void showInputDialogChange() {
        // Refills every dialog field for the current line and selects the quantity text so typing
        // replaces it.
        img.setBackgroundResource(R.drawable.icon_material_img);
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(
                mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
        title.setText(mateScreens.get(position).name);
        manumber.setVisibility(View.GONE);
        specifications.setText("规格：" + mateScreens.get(position).spec);
        model.setText("型号：" + mateScreens.get(position).barCode);
        price.setText("￥" + mateScreens.get(position).j_salePrice);
        if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
            unit.setText("/" + mateScreens.get(position).unit);
        } else {
            unit.setText("");
        }
        number.setText(mateScreens.get(position).count + "");
        number.setSelectAllOnFocus(true);
        number.selectAll();
    }

    private void choseSingleData(final Context mContext) {
        // Until a choice is tapped whichPosition stays -1, and either button then shows a toast
        // and opens the prompt again. Tapping a choice stores InputType as 1 or 2 at once. "Do not
        // remind" stores InputTypeState 1 so onCreate stops prompting; the plain button stores 0
        // so the prompt returns next time.
        final int[] whichPosition = {-1};
        new androidx.appcompat.app.AlertDialog.Builder(mContext).setTitle("请正确选择当前软键盘使用的方式")//设置对话框的标题
                .setSingleChoiceItems(new String[]{"拼音输入", "手写输入"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputType", which + 1);
                    }
                }).setPositiveButton("确定并不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (whichPosition[0] == -1) {
                    ToastUtils.showShortCenterToast(getActivity(), "请选择方式");
                    choseSingleData(getActivity());
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputTypeState", 1);
                    dialog.dismiss();
                    // The adapter is told to re-read the input type just stored.
                    materialAdapter.setPurchaseCountInputType();
                    DialogBox.alert(mContext, "如后续切换了输入方式可前往\"我的-设置-通用设置\"进行切换");
                }
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (whichPosition[0] == -1) {
                    ToastUtils.showShortCenterToast(getActivity(), "请选择方式");
                    choseSingleData(getActivity());
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputTypeState", 0);
                    dialog.dismiss();
                    materialAdapter.setPurchaseCountInputType();
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 使用newInstance构造Fragment实例，传递参数
     *
     * @param projectId 项目ID
     * @param orderId   申购单ID
     * @param type      类型
     * @param atype     为1时使用传入的材料
     * @param datas     传入的材料
     */
    public static NewPurchaseEditFragment newInstance(int projectId, int orderId, int type, int atype,
                                                      List<Material.AuxiliaryPurchaseMaterialList> datas) {
        // Packs the arguments onCreate reads; atype is stored as nodeType.
        NewPurchaseEditFragment fragment = new NewPurchaseEditFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putInt("orderId", orderId);
        args.putInt("type", type);
        args.putInt("nodeType", atype);
        // Stored through Serializable, so the passed list must be serializable; it is read back
        // only when nodeType is 1.
        args.putSerializable("mateScreens", (Serializable) datas);
        fragment.setArguments(args);
        return fragment;
    }
}
