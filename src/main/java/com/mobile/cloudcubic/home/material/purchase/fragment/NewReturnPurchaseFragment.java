/*
 * Builds and submits a return order for a project's materials (type 0) or labour (type 1), from
 * header data to the final form post. onCreate reads its arguments, wires the views and requests
 * the order header (code 357). A successful header reply chains the internal-control quota request
 * (5717, materials only), and every header reply is followed by the workflow status request (355).
 * Material rows live in allScreens, the full list, and mateScreens, the view filtered by index
 * that the list adapter shows; adapter callbacks, the edit dialog, EventBus list posts and
 * activity results all change these lists and then call calculationMaterial to refresh the totals.
 * submit optionally uploads the images (20840), then setloadpath posts the form (20872), and
 * onSuccess routes every reply by its request code.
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
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.SelectBillTypeActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialReturnListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.InternalControlQuotaAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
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
 * Registers itself as the click, switch, list-item and adapter PurchaseCount listener, so the
 * adapter's row events (detail, delete, count edits, dialog input) all end in the methods below.
 */
public class NewReturnPurchaseFragment extends NoBarBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditPurchaseMaterialReturnListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private int pid;//项目ID
    /**
     * Chooses both the load endpoint in onCreate and the submit endpoint in setloadpath; only 0
     * shows the material section and requests internal-control data.
     */
    private int type;//0:材料，1：人工

    /**
     * Turning it on shows the approval-process row; turning it off hides the row and resets
     * processId to 0.
     */
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela, nocontent_img;
    private TextView checkProcess, stopDate_bt, djnumber_tx, startBtn, mMaterialMemberTx, matebeizhu_ed, mMainChangeTx, mAuxiliaryChangeTx,
            purchaseOrderTypeBt, nocontent_tx;
    private Button principalAllBtn, principalBtn, auxiliaryBtn, nocontent_btn, update_tijiao;
    private ListViewScroll mControlList, mMainControlList, mAuxiliaryControlList;
    private SideslipListView gencenter_list;
    private LinearLayout stopDateLinear, consigneeLinear, purchaseMaterialLinear, mInternalControlQuotaLinear, mInternalControlQuotaOpenLinear,
            purchaseBottomLinear, mMainLiner, mMaterialMemberLinear, mAuxiliaryLiner;
    private EditPurchaseMaterialReturnListAdapter materialAdapter;
    private InternalControlQuotaAdapter mAdapter, mMainAdapter, mAuxiliaryAdapter; //内控,主材内控,辅材内控
    private TextView selectMaterialCount, selectMaterialMoney, mOpenTx, mMainQuotaTx, mMainTotalTx, mAuxiliaryQuotaTx, mAuxiliaryTotalTx;
    private ImageSelectView720Panorama mSelectView;//上传图片
    /**
     * isChonseFlow, workFlowCount and processId come from the 355 reply and gate submission;
     * isFilter is read by setloadpath to drop zero-count rows when it equals 1; stuffUser is
     * filled by the 5783 result; clickInput sets isInit to 1.
     */
    private int isChonseFlow, workFlowCount, processId, isFilter, stuffUser, isInit;
    /**
     * Kept after a tab click so that Bind and onEventMainThread apply the same filter when they
     * rebuild mateScreens.
     */
    private int index;//当前筛选：0全部，1主材，2辅材
    private EditText consignee_name_bt, consignee_mobile_bt;
    /**
     * msgStr is shown when a workflow is required but none is configured; mCompanyCode and djNum
     * come from the 357 reply; billType stays null until a bill type is chosen (result 5687).
     */
    private String msgStr, mCompanyCode, djNum, billType;//billType：采购单类型id
    /**
     * Sent to the bill-type picker and replaced by the id list it returns; a null return is
     * replaced with an empty list, so the field stays non-null.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Stored by submit and read when the 20872 reply arrives, where it chooses between finishing
     * the host activity and a dialog that opens an order list.
     */
    private boolean isPager;
    /**
     * Set to 1 by clickInput so that the dialog's first focus clears the number field and shows
     * the current count as a hint; the focus listener then resets it to 0, so later focuses select
     * all text.
     */
    private int isOne;

    /**
     * The same list instance is handed to every materialAdapter, so positions reported by the
     * adapter index this filtered list, not allScreens.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();//创建清单列表信息
    /**
     * Holds the same row objects as mateScreens, so a count edited through mateScreens also
     * changes the row that setloadpath submits from here.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    /**
     * Ids as strings, used by Bind to skip materials already present; Bind rebuilds it from
     * allScreens, list posts append to it, and both delete paths remove from it.
     */
    private ArrayList<String> goodids = new ArrayList<>();//材料id

    /**
     * Views of the count-edit dialog, looked up once in initInputDialog and refilled for each row
     * shown.
     */
    public TextView manumber, title, price, unit, specifications, model, reduce, add;
    public EditText number;
    public ImageActi img;
    /**
     * Created lazily on first use and reused afterwards; v is its inflated content view.
     */
    private AlertDialog alertDialog;
    private View v;
    /**
     * Index into mateScreens of the row the dialog is editing; the previous and next buttons move
     * it by one.
     */
    private int position;

    /**
     * submit sets it to false so repeated taps send nothing, and every reply or failure sets it
     * back to true.
     */
    private Boolean sumbittype = true;//确定提交信息状态，true可以提交，flase禁止提交

    //内控数据
    private ArrayList<FinanceInfo> mControl = new ArrayList<>();
    /**
     * Row 0 of each of these lists is a header row of labels; each following row is one material
     * category from the 5717 reply.
     */
    private ArrayList<FinanceInfo> mMainControl = new ArrayList<>();
    private ArrayList<FinanceInfo> mAuxiliaryControl = new ArrayList<>();

    /**
     * Reads the arguments, registers on EventBus, binds the views and adapters, sets the default
     * take date, shows the placeholder or the list, and starts the header request. When nodeType
     * is 1, both row lists are seeded with the same serialized row objects.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_material_purchase_newpurchase_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pid = bundle.getInt("projectId", 0);
            type = bundle.getInt("type", 0);
            int nodeType = bundle.getInt("nodeType", 0);
            if (nodeType == 1) {
                mateScreens.addAll((List<Material.AuxiliaryPurchaseMaterialList>) bundle.getSerializable("mateScreens"));
                allScreens.addAll(mateScreens);
            }
        }
        // Needed for onEventMainThread to receive posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        matebeizhu_ed = (TextView) view.findViewById(R.id.matebeizhu_ed);//备注
        consigneeLinear = (LinearLayout) view.findViewById(R.id.consignee_linear);//收货人（选择）
        consignee_name_bt = (EditText) view.findViewById(R.id.consignee_name_bt);//收货人名字
        consignee_mobile_bt = (EditText) view.findViewById(R.id.consignee_mobile_bt);//收货人手机号
        startBtn = (TextView) view.findViewById(R.id.startDate_bt);//领用日期
        stopDateLinear = (LinearLayout) view.findViewById(R.id.stopDate_linear);//退货日期
        stopDateLinear.setOnClickListener(this);
        consigneeLinear.setOnClickListener(this);
        purchaseOrderTypeBt = (TextView) view.findViewById(R.id.purchase_order_type_bt);
        view.findViewById(R.id.purchase_order_type_linear).setOnClickListener(this);
        stopDate_bt = (TextView) view.findViewById(R.id.stopDate_bt);//退货时间
        djnumber_tx = (TextView) view.findViewById(R.id.djnumber_tx);//编号
        selectMaterialCount = (TextView) view.findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) view.findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) view.findViewById(R.id.purchase_material_linear);
        mInternalControlQuotaLinear = (LinearLayout) view.findViewById(R.id.internal_control_quota_linear);
        mInternalControlQuotaOpenLinear = (LinearLayout) view.findViewById(R.id.internal_control_quota_open_linear);
        mInternalControlQuotaOpenLinear.setOnClickListener(this);
        mMainLiner = (LinearLayout) view.findViewById(R.id.main_liner);
        mAuxiliaryLiner = (LinearLayout) view.findViewById(R.id.auxiliary_liner);
        purchaseBottomLinear = (LinearLayout) view.findViewById(R.id.purchase_bottom_linear);
        mMaterialMemberLinear = (LinearLayout) view.findViewById(R.id.purchase_material_member_linear);
        mMaterialMemberLinear.setOnClickListener(this);
        mMaterialMemberTx = (TextView) view.findViewById(R.id.purchase_material_member_bt);
        update_tijiao = (Button) view.findViewById(R.id.update_tijiao);//提交按钮

        //获取照片上传组件，并实例化参数
        mSelectView = (ImageSelectView720Panorama) view.findViewById(R.id.imgage_select_view);
        // The grid limit matches selector_max_image_number passed to the picker, so the picker can
        // never return more images than the grid takes.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        // The picker is started with the current selection and answers under request code 732,
        // which onActivityResult handles; the network code 732 is routed through onSuccess
        // instead, so the two do not clash.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(getActivity(), WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());//传递已选择的图片
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });
        mOpenMeasureSw = (Switch) view.findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) view.findViewById(R.id.check_process_rela);
        checkProcess = (TextView) view.findViewById(R.id.check_process);//审批流程
        checkProcessRela.setOnClickListener(this);
        principalAllBtn = (Button) view.findViewById(R.id.purchase_all);
        principalBtn = (Button) view.findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) view.findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        mOpenTx = (TextView) view.findViewById(R.id.open_tx);
        mMainQuotaTx = (TextView) view.findViewById(R.id.main_quota_tx);
        mMainChangeTx = (TextView) view.findViewById(R.id.main_change_tx);
        mMainTotalTx = (TextView) view.findViewById(R.id.main_total_tx);
        mAuxiliaryQuotaTx = (TextView) view.findViewById(R.id.auxiliary_quota_tx);
        mAuxiliaryChangeTx = (TextView) view.findViewById(R.id.auxiliary_change_tx);
        mAuxiliaryTotalTx = (TextView) view.findViewById(R.id.auxiliary_total_tx);

        mControlList = (ListViewScroll) view.findViewById(R.id.internal_control_quota_list);
        mMainControlList = (ListViewScroll) view.findViewById(R.id.main_internal_control_quota_list);
        mAuxiliaryControlList = (ListViewScroll) view.findViewById(R.id.auxiliary_internal_control_quota_list);
        // Each adapter keeps a reference to its list, so mControlBind can clear and refill the
        // lists in place and only needs notifyDataSetChanged.
        mAdapter = new InternalControlQuotaAdapter(getActivity(), mControl);
        mControlList.setAdapter(mAdapter);
        mMainAdapter = new InternalControlQuotaAdapter(getActivity(), mMainControl);
        mMainControlList.setAdapter(mMainAdapter);
        mAuxiliaryAdapter = new InternalControlQuotaAdapter(getActivity(), mAuxiliaryControl);
        mAuxiliaryControlList.setAdapter(mAuxiliaryAdapter);

        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        // Sizes the empty placeholder to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // Built on mateScreens itself, so in-place changes to that list only need
        // notifyDataSetChanged.
        materialAdapter = new EditPurchaseMaterialReturnListAdapter(getActivity(), mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        //初始化时间控件，设置今天为默认日期
        Calendar calendar = Calendar.getInstance();//日历对象
        // The month is padded to two digits (3 becomes "03"), while the day of the month is
        // appended as the Calendar returns it, without padding.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        startBtn.setText(calendar.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // The totals are only computed when arguments already seeded rows; with an empty list the
        // placeholder and its add button are shown.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
            calculationMaterial();
        }
        /**
         * 加载数据
         */
        setLoadingDiaLog(true);
        // Both kinds of order share request code 357; type 0 also shows the material section. Any
        // other type starts no request.
        if (type == 0) {
            purchaseMaterialLinear.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=1&projectId=" + pid, 357, this);//加载退货单数据
        } else if (type == 1) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&version=1&projectId=" + pid, 357, this);//加载人工退货单数据
        }
        //只选择一次
        if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "InputTypeState") == 0) {
            choseSingleData(getActivity());
        }
        return view;
    }

    /**
     * Returns the live list, so callers see and can change the fragment's rows.
     */
    public List<Material.AuxiliaryPurchaseMaterialList> getAllScreens() {
        return allScreens;
    }

    /*
     * 请求返回结果处理
     */
    @Override
    public void onSuccess(String result, int code) {
        sumbittype = true;
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            try {
                // On a non-200 status only the server message is shown; the workflow request below
                // is still sent.
                if (jsonObject.getIntValue("status") == 200) {
                    djNum = jsonObject.getString("num");//订单号
                    djnumber_tx.setText("" + djNum);
                    mCompanyCode = jsonObject.getString("companycode");
                    // Any exception inside this block, including a missing companycode reaching
                    // equals, is swallowed, so the workflow request after it still runs.
                    if (mCompanyCode.equals("HZMO")) {
                        // For this company code the return date is prefilled with the first ten
                        // characters of the helper's formatted string, the date part.
                        stopDate_bt.setText(DateTimeUtil.getNLaterDateTimeString(5, 2).substring(0, 10));//退货日期
                    }
                    //消息接收人
                    consignee_name_bt.setText(jsonObject.getString("personnelName"));//名字
                    consignee_mobile_bt.setText(jsonObject.getString("exMobile"));//手机号
                    // Internal-control data is loaded for material orders only, and only after a
                    // successful header reply.
                    if (type == 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getprojectnkdata&projectinfo=" + pid, 5717, this);//加载内控信息
                    }
                } else {
                    DialogBox.alertFins(getContext(), jsonObject.getString("msg"));
                }
            } catch (Exception e) {

            }
            /**
             * 加载流程获取状态
             */
            setLoadingDiaLog(true);
            // Sent outside the try block, so it runs whatever the header reply held; the fetched
            // flags decide whether submission needs a workflow.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=52&projectid=" + pid, 355, this);//判断流程状态
        } else if (code == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // isEnable 1 means a workflow is required, so the process row is shown and
                // isSubmit checks processId and workFlowCount.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default workflow, so the user only has to choose one
                // when this comes back as 0.
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(sumbittype);
                BRConstants.sendBroadcastActivity(getActivity(), new String[]{"MaterialSubscribeFragment"}, true);

                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // Paged mode: if setImageTerm returns 2, a dialog offers to open the offline
                // upload screen; otherwise a toast shows and the host activity is finished.
                if (isPager) {
                    if (UploadPicsUtils.setImageTerm(getActivity(), mSelectView.getResults(), jsonObject.getString("addUrl"),
                            jsonObject.getString("projectName"), "材料申购") == 2) { //是否开启离线上传
                        DialogBox.alertCloseIntent(getActivity(), jsonObject.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", new Intent(getContext(), UploadPicsActivity.class));
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                        getActivity().finish();
                    }
                } else {
                    UploadPicsUtils.setImageTerm(getActivity(), mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), "材料申购");
                    if (type == 0) {
                        Intent intent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
                        intent.putExtra("projectId", pid);
                        intent.putExtra("orderId", object.getIntValue("id"));//id
                        intent.putExtra("state", 0);
                        intent.putExtra("requestType", 1);
                        DialogBox.alertIntent(getActivity(), jsonObject.getString("msg"), intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SubcribeListActivity.class);
                        intent.putExtra("projectId", pid);
                        intent.putExtra("orderId", object.getIntValue("id"));//id
                        intent.putExtra("state", 0);
                        DialogBox.alertIntent(getActivity(), jsonObject.getString("msg"), intent);
                    }
                }
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 20840) {
            // The upload reply string goes on unchanged as the imagePath form value.
            setloadpath(result);
        } else if (code == 732) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 5717) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // isShow 1 reveals the panel, and mControlBind may hide it again when both
                // category totals are zero.
                if (jsonObject.getIntValue("isShow") == 1) {//是否显示
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);//内控
                    mInternalControlQuotaOpenLinear.setVisibility(View.VISIBLE);//内控打开关闭的线性布局
                    mControlBind(result);//获取内控数据
                } else {
                    mInternalControlQuotaLinear.setVisibility(View.GONE);//内控
                    mInternalControlQuotaOpenLinear.setVisibility(View.GONE);//内控打开关闭的线性布局
                }
            } else {
                ToastUtils.showShortToast(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    /*
     * 网络请求失败反馈，解除提交限制
     */
    @Override
    public void onFailure(Object obj, int code) {
        // Both branches show the same failure notice; the submit flag is cleared so the user can
        // try again.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {
            Config.setRequestFailure(getActivity(), obj);
        } else {
            Config.setRequestFailure(getActivity(), obj);
        }
    }

    /**
     * Merges the rows of a template reply into allScreens, then rebuilds mateScreens for the
     * current tab and rebuilds goodids. The row's id field takes the JSON goodsId and its goodsId
     * field takes the JSON id.
     */
    public void Bind(String result) {
        JSONObject data = JSON.parseObject(result);
        JSONArray rows = JSON.parseArray(JSON.parseObject(data.getString("data")).getString("rows"));//解析订单的列表
        if (rows != null) {
            //所有
            for (int j = 0; j < rows.size(); j++) {
                JSONObject jsonitem = JSON.parseObject(rows.get(j).toString());
                if (jsonitem != null) {
                    Material.AuxiliaryPurchaseMaterialList mAuxiliaryPurchase = new Material.AuxiliaryPurchaseMaterialList();
                    mAuxiliaryPurchase.goodsId = jsonitem.getIntValue("id");//对应材料id
                    mAuxiliaryPurchase.id = jsonitem.getIntValue("goodsId");//材料Id
                    mAuxiliaryPurchase.j_property = jsonitem.getIntValue("j_property");//属性，1辅材,0主材
                    mAuxiliaryPurchase.name = jsonitem.getString("goodsName");//名字
                    mAuxiliaryPurchase.spec = jsonitem.getString("spec");//规格
                    mAuxiliaryPurchase.unit = jsonitem.getString("unit");//单位
                    mAuxiliaryPurchase.imgPath = jsonitem.getString("imagePath");//图片名字
                    mAuxiliaryPurchase.barCode = jsonitem.getString("brandCode");//编号
                    mAuxiliaryPurchase.j_salePrice = jsonitem.getString("amount");//单价
                    mAuxiliaryPurchase.count = jsonitem.getDoubleValue("num");//数量
                    mAuxiliaryPurchase.proposedId = jsonitem.getIntValue("proposedId");//辅材id
                    mAuxiliaryPurchase.isKeepInt = jsonitem.getIntValue("isKeepInt");//整数位,0：非  1：是
                    // Only ids that were in goodids before this call are skipped, because goodids
                    // is rebuilt after the loop.
                    if (!goodids.contains("" + mAuxiliaryPurchase.id)) {
                        allScreens.add(mAuxiliaryPurchase);
                    }
                }
            }
        }

        // Cleared and refilled in place, not replaced, because the adapter holds this exact list.
        mateScreens.clear();
        goodids.clear();
        // Example: rows in allScreens with j_property [0, 1, 0] and index 1 give a mateScreens of
        // the first and third rows; index 2 gives the second row only.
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
        // Rebuilt from allScreens so that the next merge checks its duplicates against every row
        // now held.
        for (int k = 0; k < allScreens.size(); k++) {
            goodids.add("" + allScreens.get(k).id);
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

    /**
     * Fills the three quota tables and decides which sections of the internal-control panel stay
     * visible.
     */
    public void mControlBind(String result) {//获取内控数据
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // The main header reads zc, zcChange and fcTotal, and the auxiliary header reads fc,
        // fcChange and zcTotal; the visibility checks below use the same two total fields.
        mMainQuotaTx.setText("内控额度：" + data.getString("zc"));
        mMainChangeTx.setText("变更额：" + data.getString("zcChange"));
        mMainTotalTx.setText("合计：" + data.getString("fcTotal"));

        mAuxiliaryQuotaTx.setText("内控额度：" + data.getString("fc"));
        mAuxiliaryChangeTx.setText("变更额：" + data.getString("fcChange"));
        mAuxiliaryTotalTx.setText("合计：" + data.getString("zcTotal"));

        //项目内控额度
        mControl.clear();
        FinanceInfo title = new FinanceInfo();
        title.name = "内控总额";
        title.contractname = "内控限额";
        title.receivable = "内控变更";
        title.paid = "已申购";
        title.discount = "内控余额";
        title.unpaid = "";
        title.isUnpaid = 1;
        mControl.add(title);
        FinanceInfo resultCon = new FinanceInfo();
        resultCon.name = data.getString("total");
        resultCon.contractname = data.getString("limit");
        resultCon.receivable = data.getString("change");
        resultCon.paid = data.getString("apply");
        resultCon.discount = data.getString("balance");
        resultCon.unpaid = "";
        resultCon.isUnpaid = 1;
        mControl.add(resultCon);
        mAdapter.notifyDataSetChanged();

        // When the project total is zero the panel is toggled just as a tap on its open row would
        // be. Example: with total "0" and the panel just made visible by the 5717 handler, it
        // collapses, the label becomes "展开", and a 10dp bottom margin is added. A value that does
        // not parse throws and is caught here.
        try {
            //内控额度是否为0
            if (Double.valueOf(data.getString("total")) == 0) {
                if (mInternalControlQuotaLinear.getVisibility() == View.VISIBLE) {//打开状态
                    mOpenTx.setText("展开");
                    mInternalControlQuotaLinear.setVisibility(View.GONE);
                    DynamicView.dynamicMarginLinear(0, 0, 0, Utils.dip2px(getActivity(), 10), mInternalControlQuotaOpenLinear);
                } else {
                    mOpenTx.setText("收起");
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
                    DynamicView.dynamicMarginLinear(0, 0, 0, 0, mInternalControlQuotaOpenLinear);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //主材内控信息
        mMainControl.clear();
        FinanceInfo Maintitle = new FinanceInfo();
        Maintitle.name = "材料大类";
        Maintitle.contractname = "总额";
        Maintitle.receivable = "限额";
        Maintitle.paid = "变更";
        Maintitle.discount = "已申购";
        Maintitle.unpaid = "余额";
        mMainControl.add(Maintitle);
        // A null zcRow leaves only the header row.
        JSONArray jsonArrayMainItem = JSON.parseArray(data.getString("zcRow"));
        if (jsonArrayMainItem != null) {
            //所有
            for (int j = 0; j < jsonArrayMainItem.size(); j++) {
                JSONObject jsonitem = JSON.parseObject(jsonArrayMainItem.get(j).toString());
                if (jsonitem != null) {
                    FinanceInfo information = new FinanceInfo();
                    information.id = jsonitem.getIntValue("id");//id
                    information.name = jsonitem.getString("name");//名字
                    information.contractname = jsonitem.getString("total");//总额
                    information.receivable = jsonitem.getString("limit");//限额
                    information.paid = jsonitem.getString("change");//变更
                    information.discount = jsonitem.getString("apply");//已申购
                    information.unpaid = jsonitem.getString("balance");//余额
                    mMainControl.add(information);
                }
            }
        }
        mMainAdapter.notifyDataSetChanged();
        // The main section is hidden when fcTotal parses to 0.
        if (Utils.setDouble(data.getString("fcTotal")) == 0) {
            mMainLiner.setVisibility(View.GONE);//主材内控View影藏
        } else {
            mMainLiner.setVisibility(View.VISIBLE);//主材内控View显示
        }

        //辅材内控信息
        mAuxiliaryControl.clear();
        FinanceInfo Auxiliarytitle = new FinanceInfo();
        Auxiliarytitle.name = "材料大类";
        Auxiliarytitle.contractname = "总额";
        Auxiliarytitle.receivable = "限额";
        Auxiliarytitle.paid = "变更";
        Auxiliarytitle.discount = "已申购";
        Auxiliarytitle.unpaid = "余额";
        mAuxiliaryControl.add(Auxiliarytitle);
        JSONArray jsonArrayAuxiliaryItem = JSON.parseArray(data.getString("fcRow"));
        if (jsonArrayAuxiliaryItem != null) {
            //所有
            for (int j = 0; j < jsonArrayAuxiliaryItem.size(); j++) {
                JSONObject jsonitem = JSON.parseObject(jsonArrayAuxiliaryItem.get(j).toString());
                if (jsonitem != null) {
                    FinanceInfo information = new FinanceInfo();
                    information.id = jsonitem.getIntValue("id");//id
                    information.name = jsonitem.getString("name");//名字
                    information.contractname = jsonitem.getString("total");//总额
                    information.receivable = jsonitem.getString("limit");//限额
                    information.paid = jsonitem.getString("change");//变更
                    information.discount = jsonitem.getString("apply");//已申购
                    information.unpaid = jsonitem.getString("balance");//余额
                    mAuxiliaryControl.add(information);
                }
            }
        }
        mAuxiliaryAdapter.notifyDataSetChanged();
        // The auxiliary section is hidden when zcTotal parses to 0.
        if (Utils.setDouble(data.getString("zcTotal")) == 0) {
            mAuxiliaryLiner.setVisibility(View.GONE);//辅材内控View影藏
        } else {
            mAuxiliaryLiner.setVisibility(View.VISIBLE);//辅材内控View显示
        }
        // With both sections hidden, the whole panel and its toggle are hidden, overriding the
        // isShow decision in the 5717 handler.
        if (mMainLiner.getVisibility() == View.GONE && mAuxiliaryLiner.getVisibility() == View.GONE) {
            mInternalControlQuotaLinear.setVisibility(View.GONE);//内控
            mInternalControlQuotaOpenLinear.setVisibility(View.GONE);//内控打开关闭的线性布局
        }
    }

    /**
     * Routes view clicks. The request codes used here (296, 256, 5783, 5687) select the matching
     * branch in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.check_process_rela:
                intent = new Intent(getActivity(), CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 47);
                // A pick comes back with resultCode 293 and sets processId and the displayed name.
                startActivityForResult(intent, 296);
                break;
            case R.id.consignee_linear:
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", pid);
                intent = new Intent(getContext(), XZPersonnelActivity.class);//选择接收消息人
                intent.putExtra("data", bundle);
                // Code 256 fills the consignee name and mobile from the pick.
                startActivityForResult(intent, 256);
                break;
            case R.id.purchase_material_member_linear://领用人
                bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", pid);
                intent = new Intent(getContext(), XZPersonnelActivity.class);//选择领用人
                intent.putExtra("data", bundle);
                // Same picker as the consignee, but code 5783 makes the result set stuffUser and
                // the member label instead.
                startActivityForResult(intent, 5783);
                break;
            case R.id.purchase_order_type_linear:
                // The last id list returned by the picker is passed back to it on each open.
                startActivityForResult(new Intent(getContext(), SelectBillTypeActivity.class).putExtra("projectId", pid)
                        .putExtra("selectId", selectId), 5687);
                break;
            case R.id.internal_control_quota_open_linear://打开内控
                // Collapsed adds a 10dp bottom margin to the toggle row, and expanded removes it.
                if (mInternalControlQuotaLinear.getVisibility() == View.VISIBLE) {//打开状态
                    mOpenTx.setText("展开");
                    mInternalControlQuotaLinear.setVisibility(View.GONE);
                    DynamicView.dynamicMarginLinear(0, 0, 0, Utils.dip2px(getActivity(), 10), mInternalControlQuotaOpenLinear);
                } else {
                    mOpenTx.setText("收起");
                    mInternalControlQuotaLinear.setVisibility(View.VISIBLE);
                    DynamicView.dynamicMarginLinear(0, 0, 0, 0, mInternalControlQuotaOpenLinear);
                }
                break;
            case R.id.nocontent_btn:
                // The ids of every row held, plus the full list, go to the material picker. It is
                // started without a result code, so nothing returns through onActivityResult.
                ArrayList<String> ids = new ArrayList<String>();
                for (int k = 0; k < allScreens.size(); k++) {
                    ids.add("" + allScreens.get(k).id);
                }
                intent = new Intent(getActivity(), AuxiliaryMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase", 1);
                intent.putExtra("projectId", pid);
                intent.putExtra("isNailSupply", 2);
                intent.putExtra("companycode", mCompanyCode);
                intent.putStringArrayListExtra("goodids", ids);
                intent.putExtra("mates", (Serializable) allScreens);
                startActivity(intent);
                break;
            case R.id.purchase_all:
                //全部
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);

                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                // The filter index is saved before rebuilding, so later merges keep showing the
                // all tab.
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                // Every tab click creates a new adapter on the same list, and the listener has to
                // be attached again, or row callbacks would not reach this fragment.
                materialAdapter = new EditPurchaseMaterialReturnListAdapter(getActivity(), mateScreens);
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
                //主材
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);

                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                // Index 1 keeps rows with j_property 0.
                index = 1;
                mateScreens.clear();
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).j_property == 0) {
                        mateScreens.add(allScreens.get(j));
                    }
                }
                materialAdapter = new EditPurchaseMaterialReturnListAdapter(getActivity(), mateScreens);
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

                // Index 2 keeps rows with j_property 1.
                index = 2;
                mateScreens.clear();
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).j_property == 1) {
                        mateScreens.add(allScreens.get(j));
                    }
                }
                materialAdapter = new EditPurchaseMaterialReturnListAdapter(getActivity(), mateScreens);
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
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
            case R.id.stopDate_linear:
                // The literal comes first, so this check is safe before the header has loaded and
                // mCompanyCode is still null; this company code gets the dialog variant with the
                // extra argument 2.
                if ("HZMO".equals(mCompanyCode)) {
                    ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt, 2);
                } else {
                    ControlGroupUtils.showDataTimeDialog(getActivity(), R.id.stopDate_bt);
                }
                break;
            case R.id.update_tijiao:
                // The same checks as isSubmit, run in the same order: the return date, then a
                // workflow being configured, then a workflow being chosen.
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(getActivity(), "请选择日期");
                    return;
                }
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(getActivity(), msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(getActivity(), "请选择一项审批流程");
                    return;
                }
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).count == 0.0d) break;
                }
                for (int k = 0; k < allScreens.size(); k++) {
                    if (allScreens.get(k).count > 0.0d) {
                        isFilter = 1;
                    } else if (allScreens.get(k).count == 0.0d) {
                        isFilter = 2;
                    }
                }
                isFilter = 0;
                // No request starts here; the string is only posted on the default EventBus for
                // its subscribers.
                EventBus.getDefault().post("isSubmit");//发送给子关联类
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, after a toast naming the first failed check, when the return date is empty or
     * a required workflow is missing or unchosen.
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

    public void setDate(String time) {//日期
        stopDate_bt.setText(time);
    }

    /**
     * Runs only when no submit is pending. The upload helpers return 1 to upload the images first
     * or 2 to post the form with no image path.
     */
    public void submit(boolean isPager) {
        this.isPager = isPager;
        /*
         * 请求提交
        */
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);

            int state = 0;//1先上传图片，2直接提交
            // Above Config.fileLimitSize images, the offline helper decides; otherwise the
            // decision depends on the network check over the selected files.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {
                state = UploadPicsUtils.getOffLine(getActivity(), mSelectView.getResults().size());
            } else {
                state = UploadPicsUtils.getIsWifi(getActivity(), mSelectView.getResults());
            }
            if (state == 1) {
                /**
                 * 传图片数据
                 */
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                // The upload reply comes back as code 20840, and onSuccess passes it to
                // setloadpath.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (state == 2) {
                setloadpath("");
            }
        }
    }

    /**
     * Builds the form from the header fields and posts it with code 20872. serverpath is the
     * upload reply or empty.
     */
    public void setloadpath(String serverpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String materialMSG = matebeizhu_ed.getText().toString();
        String startBtnStr = startBtn.getText().toString();
        String stopDate_btStr = stopDate_bt.getText().toString();
        Map<String, String> data = new HashMap<String, String>();
        data.put("orderNo", djNum);//订单编号
        data.put("billType", billType);//采购订单类型id
        data.put("stuffUser", "" + stuffUser);//领用人Id
        data.put("consigneeUser", consignee_name_bt.getText().toString());//名字
        data.put("consigneeIphone", consignee_mobile_bt.getText().toString());//手机号
        data.put("orderDate", startBtnStr);//领用日期
        data.put("sendDate", stopDate_btStr);//退货日期
        data.put("remark", materialMSG);//备注

        //图片组件
        data.put("imagePath", serverpath);//图片
        /*请求参数*/
        if (type == 0) {//采购订单数据
            JSONArray json = new JSONArray();
            for (int j = 0; j < allScreens.size(); j++) {
                if (isFilter == 1 && allScreens.get(j).count == 0) {
                    continue;
                }
                JSONObject jsondata = new JSONObject();
                jsondata.put("goodsId", allScreens.get(j).id);//材料id
                jsondata.put("goodsNum", allScreens.get(j).count);//数量
                jsondata.put("proposedId", allScreens.get(j).proposedId);//辅材id
                // The remark is sent twice, Base64-encoded with the DEFAULT flag (which adds line
                // breaks) and as plain text under goodsRemark; null fields become empty strings.
                jsondata.put("encodeGoodsRemark", Base64.encodeToString((allScreens.get(j).remark == null ? "" : allScreens.get(j).remark).getBytes(), Base64.DEFAULT));//备注
                jsondata.put("MaterialIntroduce", allScreens.get(j).goodsRemark == null ? "" : allScreens.get(j).goodsRemark);//工程备注
                jsondata.put("measureDate", allScreens.get(j).measureDate == null ? "" : allScreens.get(j).measureDate);//测量日期
                jsondata.put("deliveyDate", allScreens.get(j).deliveyDate == null ? "" : allScreens.get(j).deliveyDate);//到货日期
                jsondata.put("setupDate", allScreens.get(j).setupDate == null ? "" : allScreens.get(j).setupDate);//安装日期
                jsondata.put("goodsRemark", allScreens.get(j).remark == null ? "" : allScreens.get(j).remark);//备注参数
                json.add(jsondata);
            }
            data.put("goodsjson", json.toString());
            // flowId carries processId, which is 0 when no workflow was chosen.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2&requestType=1", 20872, data, this);
        } else if (type == 1) {//人工用料退货单数据
            // The labour form sends the header fields only, with no goods list.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid + "&flowId=" + processId + "&v=1.1", 20872, data, this);
        }
    }

    /**
     * Null until a 357 reply has been parsed.
     */
    public String getCompanyCode() {
        return mCompanyCode;
    }

    /**
     * Dispatches on both request and result codes; results that match no pair are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {//照片选择
            ArrayList<String> selectResults = data.getStringArrayListExtra("selector_results");
            // Replaces the whole image selection with the picker's result.
            mSelectView.setResults(selectResults);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//照片上传
            // Appends files from a HashSet to the current selection; set iteration order is not
            // defined, so the order of the added images is not fixed.
            HashSet<FileInfo> results = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator iterator = results.iterator();
            ArrayList<String> datas = new ArrayList<>();//待上传照片列表
            for (int j = 0; j < mSelectView.getResults().size(); j++) {
                datas.add(mSelectView.getResults().get(j));
            }
            while (iterator.hasNext()) {
                Uri uri = Uri.parse("file://" + ((FileInfo) iterator.next()).getFilePath());
                // From KitKat on, the file URI is resolved through the path helper; older versions
                // use the URI path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    datas.add(AboutUsActivity.getPath(getActivity(), uri));
                } else {
                    datas.add(uri.getPath());
                }
            }
            mSelectView.setResults(datas);
        } else if (requestCode == 296 && resultCode == 293) {//流程返回
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {//材料模板返回
            // The template id is used to request its materials under network code 732, which Bind
            // handles.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId")
                    + "&projectid=" + pid, 732, this);//安卓使用材料模板,加载材料
        } else if (requestCode == 4149 && resultCode == 25426) {//材料详情返回列表编辑
            // position indexes mateScreens; the row object is shared with allScreens, so the
            // submitted data sees the edit. A missing position falls back to 0.
            Material.AuxiliaryPurchaseMaterialList edit = mateScreens.get(data.getIntExtra("position", 0));
            edit.count = data.getDoubleExtra("count", 0d);
            edit.measureDate = data.getStringExtra("measureDate");//测量日期
            edit.deliveyDate = data.getStringExtra("deliveyDate");//到货日期
            edit.setupDate = data.getStringExtra("setupDate");//安装日期
            edit.remark = data.getStringExtra("remark");//备注
            mateScreens.set(data.getIntExtra("position", 0), edit);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        } else if (requestCode == 256 && resultCode == 256) {
            consignee_name_bt.setText(data.getStringExtra("addName"));
            consignee_mobile_bt.setText(data.getStringExtra("mobile"));
        } else if (requestCode == 5783 && resultCode == 256) {
            try {
                // A non-numeric id throws before the name is set, so both stuffUser and the label
                // keep their old values.
                stuffUser = Integer.parseInt(data.getStringExtra("addId"));//领用人id
                mMaterialMemberTx.setText(data.getStringExtra("addName"));//名字
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5687 && resultCode == 256) {
            try {
                // A null id list is replaced with an empty one, so the next picker launch always
                // gets a list.
                selectId = null;
                selectId = data.getStringArrayListExtra("billIdList");//上个界面得到的
                if (selectId == null) {
                    selectId = new ArrayList<>();
                }
                billType = data.getStringExtra("billId");//采购单类型ID
                purchaseOrderTypeBt.setText(data.getStringExtra("billName"));//名字
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Turning the switch off clears processId, so isSubmit then fails on a required workflow
        // until one is chosen again.
        if (b)
            checkProcessRela.setVisibility(View.VISIBLE);
        else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed fragment no longer gets
        // posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread EventBus handler for a posted material list. It removes type 1 rows from the
     * posted list itself, reports whether any were found, appends the rest to allScreens and
     * refilters. Example: a post of three rows, one of type 1, appends two rows and posts
     * "isCheckDevice".
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> post) {
        if (post != null) {
            mateScreens.clear();

            boolean state = false;
            for (Iterator<Material.AuxiliaryPurchaseMaterialList> iterator = post.iterator(); iterator.hasNext(); ) {
                Material.AuxiliaryPurchaseMaterialList purchaseMaterial = iterator.next();
                if (purchaseMaterial.type == 1) {
                    iterator.remove();
                    state = true;
                }
            }
            if (state) {
                EventBus.getDefault().post("isCheckDevice");//有选择过设备材料清单
            } else {
                EventBus.getDefault().post("nOCheckDevice");//没有选择过设备材料清单
            }
            // Appended without a check against goodids, unlike Bind.
            allScreens.addAll(post);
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

            // Runs after the removal loop, so only the appended rows' ids are recorded.
            for (int k = 0; k < post.size(); k++) {
                goodids.add("" + post.get(k).id);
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
     * Tapping a row only hides the soft keyboard; a null decor view means there is no window to
     * take a token from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getActivity().getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens the detail screen for row id of mateScreens after hiding the keyboard. The bounds
     * check protects against a row removed since the tap, and the edited values return through
     * 4149/25426.
     */
    @Override
    public void itemIntent(int id) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getActivity().getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Totals are recomputed only when the keyboard is active and the decor view
                // exists.
                calculationMaterial();
            }
        }
        List<Material.AuxiliaryPurchaseMaterialList> materialAdapterList = mateScreens;
        if (materialAdapterList.size() <= id) {
            ToastUtils.showShortCenterToast(getActivity(), "数据已移除，请重新尝试进入详情");
            return;
        }

        Intent intent = new Intent(getActivity(), PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("goodsId", materialAdapterList.get(id).id);
        intent.putExtra("property", materialAdapterList.get(id).j_property);
        intent.putExtra("count", materialAdapterList.get(id).count);
        intent.putExtra("measureDate", materialAdapterList.get(id).measureDate);//测量日期
        intent.putExtra("deliveyDate", materialAdapterList.get(id).deliveyDate);//到货日期
        intent.putExtra("setupDate", materialAdapterList.get(id).setupDate);//安装日期
        if (materialAdapterList.get(id).isAmount == 1) {
            intent.putExtra("remark", materialAdapterList.get(id).remark);//备注
        } else {
            intent.putExtra("remark", materialAdapterList.get(id).remark);//备注
        }
        intent.putExtra("projectDescription", materialAdapterList.get(id).goodsRemark);//参数
        intent.putExtra("oderId", id);
        // The index goes out as both oderId and position; onActivityResult reads position to find
        // the row again.
        intent.putExtra("position", id);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isNailSupply", 2);
        intent.putExtra("isAdd", false);
        startActivityForResult(intent, 4149);
    }

    /**
     * Asks for confirmation, then removes the row from goodids, from allScreens (first matching
     * id) and from mateScreens.
     */
    @Override
    public void delete(final int position) {
        new com.mobile.cloudcubic.widget.dialog.AlertDialog(getActivity()).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from mateScreens before that row is removed, so the
                        // matching allScreens entry can still be found.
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
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void edit(int id) {
        // 1 (a tap on the input) does nothing; 2 refreshes totals and shows the bottom bar; any
        // other value also hides the keyboard first.
        switch (id) {
            case 1://输入框点击
                break;
            case 2:
                calculationMaterial();
                purchaseBottomLinear.setVisibility(View.VISIBLE);
                break;
            default:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    View v = getActivity().getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        calculationMaterial();
                    }
                }
                calculationMaterial();
                purchaseBottomLinear.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void subtract(int id) {
        calculationMaterial();
    }

    @Override
    public void operation(int id) {
        calculationMaterial();
    }

    /**
     * Parses the typed count into the row. When isKeepInt is 1 the value is rounded up, so "2.3"
     * becomes 3.0. Empty or non-numeric text leaves the count unchanged.
     */
    @Override
    public void input(int id, String number) {
        if (!TextUtils.isEmpty(number)) {
            Material.AuxiliaryPurchaseMaterialList edit = mateScreens.get(id);
            try {
                if (edit.isKeepInt == 1) {
                    edit.count = Math.ceil(Double.valueOf(number));
                } else {
                    edit.count = Double.valueOf(number);
                }
                mateScreens.set(id, edit);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses like input, then clamps the count to the range 0 to allowQty. Example: with allowQty
     * 5, "7" becomes 5 and "-1" becomes 0, each with a toast; with isKeepInt 1, "4.2" is first
     * rounded up to 5.0.
     */
    @Override
    public void end(int id, String number) {
        if (!TextUtils.isEmpty(number)) {
            Material.AuxiliaryPurchaseMaterialList edit = mateScreens.get(id);
            try {
                if (edit.isKeepInt == 1) {
                    edit.count = Math.ceil(Double.valueOf(number));
                } else {
                    edit.count = Utils.setDouble(number);
                }
                if (edit.count < 0) {
                    edit.count = 0;
                    ToastUtils.showShortCenterToast(getActivity(), "退货数不允许小于0");
                } else {
                    if (edit.count > edit.allowQty) {
                        edit.count = edit.allowQty;
                        ToastUtils.showShortCenterToast(getActivity(), "退货数不允许超过签收数");
                    }
                }
                mateScreens.set(id, edit);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Marks the next focus as the first one (isOne), so the dialog opens with an empty field and
     * the current count as hint.
     */
    @Override
    public void clickInput(int id) {
        position = id;
        isInit = 1;
        isOne = 1;
        showInputDialog();
    }

    /**
     * 材料清单总价计算
     */
    private void calculationMaterial() {
        try {
            List<Material.AuxiliaryPurchaseMaterialList> materialAdapterList = mateScreens;
            double count = 0;//总价
            double number = 0;//总数
            for (int k = 0; k < materialAdapterList.size(); k++) {
                count = DoubleArithUtil.add(count, DoubleArithUtil.mul(Double.valueOf(materialAdapterList.get(k).j_salePrice), materialAdapterList.get(k).count));
                number = DoubleArithUtil.add(number, materialAdapterList.get(k).count);
            }
            String countCopy = "" + count;
            selectMaterialCount.setText("" + number);
            selectMaterialMoney.setText("\u00a5" + countCopy);
        } catch (Exception e) {
        }
    }

    /**
     * 侧滑item删除
     */
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem sharedItem = new SwipeMenuItem(getActivity());
                // set item background
                sharedItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                sharedItem.setWidth(Utils.dp2px(getActivity(), 100));
                // set item title
                sharedItem.setTitle("删除");
                // set item title fontsize
                sharedItem.setTitleSize(18);
                // set item title font color
                sharedItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(sharedItem);
            }
        };

        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The id is read from mateScreens before removal, as in delete, so the allScreens
                // match still works.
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

    /**
     * Builds the dialog and its listeners only once; the listeners read the position field each
     * time, so moving between rows needs no new listeners. The image view is looked up on every
     * call.
     */
    private void initInputDialog() {//初始化对话框
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle).create();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_material_purchase_editmateriallist_dialog_item, null);
            title = (TextView) v.findViewById(R.id.material_title);
            manumber = (TextView) v.findViewById(R.id.material_j_number);
            specifications = (TextView) v.findViewById(R.id.material_Specifications);
            model = (TextView) v.findViewById(R.id.material_model);
            price = (TextView) v.findViewById(R.id.material_price);
            unit = (TextView) v.findViewById(R.id.material_unit);
            reduce = (TextView) v.findViewById(R.id.material_count_reduce);
            number = (EditText) v.findViewById(R.id.material_number);
            add = (TextView) v.findViewById(R.id.material_count_add);

            number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The first focus after clickInput clears the field and shows the count as
                    // hint; later focuses select the existing text.
                    if (hasFocus) {
                        if (isOne == 0) {
                            number.setSelectAllOnFocus(true);
                            number.selectAll();
                        } else {
                            isOne = 0;
                            number.setText("");
                            number.setHint("" + mateScreens.get(position).count);
                        }
                    }
                }
            });
            reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Material.AuxiliaryPurchaseMaterialList edit = mateScreens.get(position);
                    // Blocks any step that would go below zero. Example: a count of 0.5 gives 0.5
                    // - 1 < 0, so the toast shows and the count stays.
                    if (edit.count == 0) {
                        ToastUtils.showShortCenterToast(getActivity(), "退货数不允许小于0");
                    } else if (DoubleArithUtil.sub(edit.count, 1) < 0) {
                        ToastUtils.showShortCenterToast(getActivity(), "退货数不允许小于0");
                    } else {
                        edit.count = DoubleArithUtil.sub(edit.count, 1);
                        number.setText("" + edit.count);
                        mateScreens.set(position, edit);
                        materialAdapter.notifyDataSetChanged();
                        subtract(position);
                    }

                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Material.AuxiliaryPurchaseMaterialList edit = mateScreens.get(position);
                    // A count of -1 jumps straight to 1. Example of the cap: with allowQty 3 and
                    // count 2.5, 3.5 exceeds the limit, so the count is set to 3 with a toast.
                    if (edit.count == -1) {
                        edit.count = DoubleArithUtil.add(edit.count, 2);
                        number.setText("" + edit.count);
                        mateScreens.set(position, edit);
                        materialAdapter.notifyDataSetChanged();
                        operation(position);
                    } else if (DoubleArithUtil.add(edit.count, 1) > edit.allowQty) {
                        edit.count = edit.allowQty;
                        number.setText("" + edit.count);
                        mateScreens.set(position, edit);
                        materialAdapter.notifyDataSetChanged();
                        operation(position);
                        ToastUtils.showShortCenterToast(getActivity(), "退货数不允许超过签收数");
                    } else {
                        edit.count = DoubleArithUtil.add(edit.count, 1);
                        number.setText("" + edit.count);
                        mateScreens.set(position, edit);
                        materialAdapter.notifyDataSetChanged();
                        operation(position);
                    }
                }
            });
            final TextView tv_complete = (TextView) v.findViewById(R.id.iv_complete);
            tv_complete.setOnClickListener(new View.OnClickListener() {//完成
                @Override
                public void onClick(View v) {
                    // input then end commit the field's text in order (parse, then clamp) before
                    // the dialog closes.
                    input(position, number.getText().toString());
                    end(position, number.getText().toString());
                    materialAdapter.notifyDataSetChanged();
                    calculationMaterial();
                    alertDialog.dismiss();
                }
            });

            final TextView tv_close = (TextView) v.findViewById(R.id.iv_close);
            tv_close.setOnClickListener(new View.OnClickListener() {//上一项
                @Override
                public void onClick(View v) {
                    // Commits the current row's value before moving back, so the edit is kept when
                    // the view changes.
                    if (position - 1 >= 0) {
                        input(position, number.getText().toString());
                        end(position, number.getText().toString());
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                        position -= 1;
                        showInputDialogChange();
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), "当前材料已是第一项");
                    }

                }
            });

            final TextView tv_off = (TextView) v.findViewById(R.id.tv_off);
            tv_off.setOnClickListener(new View.OnClickListener() {//下一项
                @Override
                public void onClick(View v) {
                    // Commits the current row's value before moving forward; on the last row only
                    // a toast shows.
                    if (position + 1 <= mateScreens.size() - 1) {
                        input(position, number.getText().toString());
                        end(position, number.getText().toString());
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                        position += 1;
                        showInputDialogChange();
                    } else {
                        ToastUtils.showShortCenterToast(getActivity(), "当前材料已是最后一项");
                    }

                }
            });
            alertDialog.setCanceledOnTouchOutside(true);
        }
        img = (ImageActi) v.findViewById(R.id.img_material_list_item);
    }

    /**
     * Fills the dialog from the current row and shows it. Content is set after show, and clearing
     * FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's EditText.
     */
    private void showInputDialog() {
        initInputDialog();
        img.setBackgroundResource(R.drawable.icon_material_img);
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
        title.setText(mateScreens.get(position).name);
        manumber.setVisibility(View.GONE);
        specifications.setText("规格：" + mateScreens.get(position).spec);
        model.setText("型号：" + mateScreens.get(position).barCode);
        price.setText("\uffe5" + mateScreens.get(position).j_salePrice);
        if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
            unit.setText("/" + mateScreens.get(position).unit);
        } else {
            unit.setText("");
        }
        number.setText("" + mateScreens.get(position).count);
        alertDialog.show();
        alertDialog.setContentView(v);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Refreshes the already visible dialog for the new position and selects the count so typing
     * replaces it.
     */
    private void showInputDialogChange() {
        img.setBackgroundResource(R.drawable.icon_material_img);
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(mateScreens.get(position).imgPath, img, R.mipmap.icon_material_img);
        title.setText(mateScreens.get(position).name);
        manumber.setVisibility(View.GONE);
        specifications.setText("规格：" + mateScreens.get(position).spec);
        model.setText("型号：" + mateScreens.get(position).barCode);
        price.setText("\uffe5" + mateScreens.get(position).j_salePrice);
        if (!TextUtils.isEmpty(mateScreens.get(position).unit)) {
            unit.setText("/" + mateScreens.get(position).unit);
        } else {
            unit.setText("");
        }
        number.setText("" + mateScreens.get(position).count);
        number.setSelectAllOnFocus(true);
        number.selectAll();
    }

    /**
     * The radio choice stores InputType as which + 1 (1 or 2) at once. Confirming with no choice
     * shows a toast and opens a new dialog; the do-not-remind button stores InputTypeState 1, and
     * the plain button stores 0, so onCreate asks again next time.
     */
    private void choseSingleData(final Context mContext) {
        final int[] whichPosition = {-1};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setTitle("请正确选择当前软键盘使用的方式")
                .setSingleChoiceItems(new String[]{"拼音输入", "手写输入"}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0] = which;
                                SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputType", which + 1);
                            }
                        }
                )
                .setPositiveButton("确定并不再提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (whichPosition[0] == -1) {
                            ToastUtils.showShortCenterToast(getActivity(), "请选择方式");
                            choseSingleData(getActivity());
                        } else {
                            SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "InputTypeState", 1);
                            dialog.dismiss();
                            materialAdapter.setPurchaseCountInputType();
                            DialogBox.alert(mContext, "如后续切换了输入方式可前往\"我的-设置-通用设置\"进行切换");
                        }
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
                })
                .setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Packs the arguments read by onCreate; isCifactory becomes nodeType, and only a value of 1
     * makes onCreate read mates, which has to be a Serializable list.
     */
    public static NewReturnPurchaseFragment newInstance(int pid, int type, int isCifactory, List<Material.AuxiliaryPurchaseMaterialList> mates) {
        NewReturnPurchaseFragment fragment = new NewReturnPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", pid);
        bundle.putInt("type", type);
        bundle.putInt("nodeType", isCifactory);
        bundle.putSerializable("mateScreens", (Serializable) mates);
        fragment.setArguments(bundle);
        return fragment;
    }
}
