/*
 * Drives the "new purchase request" screen for materials (type 0) or labour (type 1). onCreate
 * requests the next order number (tag 357), and that response chains the approval-flow settings
 * request (tag 355). Items arrive in three ways: from the intent when nodeType is 1, from the
 * selector screen as a list posted over EventBus into onEventMainThread, or from a template
 * through request 291 and then Bind. allScreens holds every chosen item and is what gets
 * submitted. mateScreens holds the same objects filtered by index and is what the list, totals and
 * adapter positions use. Submitting uploads the images (tag 20840) and then setloadpath posts the
 * order (tag 20872), with sumbittype blocking a second submit until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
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
 * 描    述：新增申购
 */
public class NewPurchaseActivity extends BaseObjectActivity  implements View.OnClickListener,  Switch.OnCheckedChangeListener, EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    /**
     * Order date label, filled with today's date in onCreate and sent as orderDate.
     */
    private TextView startBtn;
    /**
     * Delivery date label, set through the ControlGroupUtils date dialog; the submit handler
     * refuses to proceed while its text is empty.
     */
    private TextView stopDate_bt;
    private LinearLayout stopDateLinear;
    /**
     * Shows djNum once the tag 357 response arrives.
     */
    private TextView djnumber_tx;
    /**
     * "All" filter button; pressing it sets index to 0 and shows every item in allScreens.
     */
    private Button principalAllBtn;
    private Button principalBtn;//主料
    private Button auxiliaryBtn;//辅料
    private TextView matebeizhu_ed;
    /**
     * Image picker holding up to nine paths; its results are uploaded before the order is posted,
     * and the upload response becomes the order's imagePath.
     */
    private ImageSelectView720Panorama mSelectView;//添加图片

    /**
     * Written only by calculationMaterial from mateScreens, so it reflects the currently filtered
     * items rather than the full order.
     */
    private TextView selectMaterialCount;//已选量
    private TextView selectMaterialMoney;//已选价格
    /**
     * Turning it off clears processId and hides the process row; turning it on only shows the row.
     */
    private Switch mOpenMeasureSw;//审批流开启
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Replaced by a new instance each time a filter button is pressed, always built over
     * mateScreens with this activity as its PurchaseCount listener.
     */
    private EditPurchaseMaterialListAdapter materialAdapter;
    private SideslipListView gencenter_list;
    private Button update_tijiao;
    /**
     * Project id from the intent; it is sent with every request and passed to every screen this
     * activity opens.
     */
    private int pid;
    /**
     * Approval flow id sent as flowId; it comes from the tag 355 response or from
     * CheckProcessActivity (result 293) and is 0 when the switch is off.
     */
    private int processId;
    /**
     * Filtered view of allScreens holding the same object references, so edits made through an
     * adapter position also change the entry that gets submitted.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();//总材料
    /**
     * Every item in the request regardless of the filter; submission, zero-count checks and the
     * selector screen all read this list.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();//总材料
    private RelativeLayout nocontent_img;//暂无数据
    private TextView nocontent_tx;
    private Button nocontent_btn;
    /**
     * Order number from the tag 357 response, sent as orderNo.
     */
    private String djNum;
    /**
     * String ids of items already in allScreens; Bind checks it to skip template rows whose id is
     * already present.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Set from isEnable in the tag 355 response; when it is 1 the process row is shown and
     * submission requires a role count and a chosen process.
     */
    private int isChonseFlow;//是否可编辑审批流
    private LinearLayout purchaseMaterialLinear;//材料按钮显示
    private LinearLayout purchaseBottomLinear;
    private Boolean sumbittype = true;//控制申购单重复提交
    /**
     * 0 shows all items, 1 shows items with j_property 0, 2 shows items with j_property 1; Bind
     * and onEventMainThread reapply this filter after adding items.
     */
    private int index;//筛选条件判断
    private int workFlowCount;//0表示流程是启用状态，但是没有选择审批角色，大于0表示审批流是启用并且已经选择审批角色
    private String msgStr;//审批流提示语
    /**
     * Company code from the tag 357 response, forwarded to AuxiliaryMaterialsActivity.
     */
    private String mCompanyCode;
    /**
     * 0 means materials (template action, filter buttons, goodsjson sent) and 1 means labour
     * (newlabourload/newaddlabour endpoints); it is read from the intent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives lists
        // while this screen exists.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        pid = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type",0);
        // With nodeType 1, both lists start from the serialized items passed in, and the same
        // objects are placed in both lists.
        if (getIntent().getIntExtra("nodeType",0)==1){
            List<Material.AuxiliaryPurchaseMaterialList> mateScreens2 = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mateScreens");
            mateScreens.addAll(mateScreens2);
            allScreens.addAll(mateScreens);
        }
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDateLinear = (LinearLayout) findViewById(R.id.stopDate_linear);
        stopDateLinear.setOnClickListener(this);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        //添加图片
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        // Nine cells, matching the nine-image maximum passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setPanoramaStr("");
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewPurchaseActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection so the selector opens with those images already
                // ticked.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 returns through onActivityResult; the same number used as a
                // Volley tag is routed through onSuccess instead, so the two do not collide.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });
        //审批流开关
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
        //滑动删除
        initSwipeMenu();
        // Sizes the empty-state block to full width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        materialAdapter = new EditPurchaseMaterialListAdapter(NewPurchaseActivity.this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; for March, monthS is "3" and gets padded to
        // "03", while the day is not padded, so the result looks like "2024-03-5".
        String monthS = (c.get(Calendar.MONTH) + 1) + "";
        startBtn.setText(c.get(Calendar.YEAR) + "-" + (monthS.length() == 1 ? "0" + monthS : monthS) + "-" + c.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Items preloaded from the intent show the list and compute totals at once; otherwise the
        // add-material placeholder is shown.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
            calculationMaterial();
        }
        setLoadingDiaLog(true);
        // Both branches use tag 357, so onSuccess handles the material and labour load responses
        // the same way.
        if (type == 0) {
            setOperationOneContent("模板");
            purchaseMaterialLinear.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=1&projectId=" + pid, 357, this);
        }else if (type == 1){
            setTitleContent("新增劳务");
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&version=1&projectId=" + pid, 357, this);
        }
    }

    @Override
    public void onSuccess(String results, int tag) {
        // Tags 357 and 355 form a chain: the order-number response always triggers the
        // approval-flow request, even when its status is not 200 or its parsing throws.
        if (tag == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(results);
            // Any exception while reading the response is swallowed, so djNum and mCompanyCode may
            // stay null and the chain below still runs.
            try {
                int status = jsonObject.getIntValue("status");
                if (status == 200) {
                    djNum = jsonObject.getString("num");
                    djnumber_tx.setText(djNum + "");
                    mCompanyCode = jsonObject.getString("companycode");
                } else {
                    String msg = jsonObject.getString("msg");
                    DialogBox.alertFins(NewPurchaseActivity.this, msg);
                }
            } catch (Exception e) {
            }
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=11&projectid=" + pid,
                    355, this);
        } else if (tag == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(results);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                // The data field is itself parsed as a JSON string to reach workFlowCount, msgStr,
                // isEnable, workFlowId and workFlowName.
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = jsonObject1.getIntValue("workFlowCount");
                msgStr = jsonObject1.getString("msgStr");
                isChonseFlow = jsonObject1.getIntValue("isEnable");
                // Only the row visibility follows isEnable; the switch's checked state is not
                // changed here.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonObject1.getIntValue("workFlowId");
                checkProcess.setText(jsonObject1.getString("workFlowName"));
            } else if (status == 500) {
                String msg = jsonObject.getString("msg");
                DialogBox.alert(NewPurchaseActivity.this, msg);
            }
        } else if (tag == 20872) {//新增申购申请
            // Clearing sumbittype on any response to the post lets the user resubmit after a
            // rejected request.
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(results);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                // Notifies EventBus subscribers and the MaterialSubscribeFragment broadcast
                // receiver before the success dialog opens the new order's detail screen.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewPurchaseActivity.this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
               // Material orders open PurchaseMaterialListActivity and labour orders open
               // SubcribeListActivity, both with the new id from data.id.
               if (type == 0){
                   Intent intent  =  new Intent(NewPurchaseActivity.this,PurchaseMaterialListActivity.class);//材料申购
                   intent.putExtra("projectId",pid);
                   intent.putExtra("orderId",jsonObject2.getIntValue("id"));
                   intent.putExtra("state",0);//详情
                   DialogBox.alertIntent(NewPurchaseActivity.this, jsonObject.getString("msg"),intent);
               }else {
                   Intent intent  =  new Intent(NewPurchaseActivity.this, SubcribeListActivity.class);//劳务申购
                   intent.putExtra("projectId",pid);
                   intent.putExtra("orderId",jsonObject2.getIntValue("id"));
                   intent.putExtra("state",0);//详情
                   DialogBox.alertIntent(NewPurchaseActivity.this,jsonObject.getString("msg"),intent);
               }
            } else {
                DialogBox.alert(NewPurchaseActivity.this, jsonObject.getString("msg"));
            }
        } else if (tag == 20840) {
            // The image upload response is passed on unchanged as the image path string for the
            // order post.
            setloadpath(results);
        } else if (tag == 732) {
            // Template goods response (tag 732): status 200 merges the rows through Bind; any
            // other status shows msg as a toast.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(results);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(results);
            } else {
                ToastUtils.showShortToast(NewPurchaseActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Clearing sumbittype here means a failed upload or post does not leave the submit button
     * locked.
     */
    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        sumbittype = true;
        if (tag == 20840) {
            Config.setRequestFailure(NewPurchaseActivity.this, error);
        } else {
            Config.setRequestFailure(NewPurchaseActivity.this, error);
        }
    }

    /**
     * Converts template rows into items, appends those whose goodsId is not yet in goodids, and
     * then rebuilds mateScreens for the current filter and goodids from allScreens. For example,
     * if allScreens holds id 5 and the rows are 5 and 8, only 8 is appended, so the existing count
     * and remark for 5 are kept.
     */
    public void Bind(String results) {
        JSONObject jsonObject = JSON.parseObject(results);
        JSONObject result = JSON.parseObject(jsonObject.getString("data"));
        // When data has no rows the loop is skipped, but the list, totals and empty view are still
        // refreshed below.
        JSONArray array = JSON.parseArray(result.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    Material.AuxiliaryPurchaseMaterialList auxiliaryPurchaseMaterialList = new Material.AuxiliaryPurchaseMaterialList();
                    auxiliaryPurchaseMaterialList.id = object.getIntValue("goodsId");
                    auxiliaryPurchaseMaterialList.j_property = object.getIntValue("j_property");
                    auxiliaryPurchaseMaterialList.name = object.getString("goodsName");
                    auxiliaryPurchaseMaterialList.spec = object.getString("spec");
                    auxiliaryPurchaseMaterialList.imgPath = object.getString("imagePath");
                    auxiliaryPurchaseMaterialList.barCode = object.getString("brandCode");
                    auxiliaryPurchaseMaterialList.j_salePrice = object.getString("amount");
                    auxiliaryPurchaseMaterialList.count = object.getDoubleValue("num");
                    auxiliaryPurchaseMaterialList.proposedId = object.getIntValue("proposedId");
                    auxiliaryPurchaseMaterialList.isKeepInt = object.getIntValue("isKeepInt");
                    if (!goodids.contains(auxiliaryPurchaseMaterialList.id + "")) {
                        allScreens.add(auxiliaryPurchaseMaterialList);
                    }
                }
            }
        }
        // Rebuilding from scratch, rather than adding only the new rows, keeps mateScreens in
        // allScreens order and consistent with the active filter.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0) {//(0默认，1辅料 2主料以及其他)
                    mateScreens.add(allScreens.get(i));
                }
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {//(0默认，1辅料 2主料以及其他)
                    mateScreens.add(allScreens.get(i));
                }
            }
        }
        // goodids is regenerated from allScreens so it exactly mirrors the current items after the
        // merge.
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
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

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The template action exists only for material requests; its result (code 4691) loads template
     * goods.
     */
    @Override
    protected void onIntentClick1(View view) {
        if (type == 0 ) {
            startActivityForResult(new Intent(this, MaterialTemplateActivity.class).putExtra("projectId",pid).putExtra("orderId", 0
            ),291);
        }
    }

    /**
     * Opens the material selector with the ids and items already chosen; the new selection comes
     * back as an EventBus list, not as an activity result.
     */
    @Override
    protected void onIntentClick(View view) {
        // A local list that hides the goodids field; the field is not touched here.
        ArrayList<String> goodids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        Intent i = new Intent(NewPurchaseActivity.this, AuxiliaryMaterialsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("createPurchase", 1);
        i.putExtra("projectId", pid);
        i.putExtra("companycode", mCompanyCode);
        i.putStringArrayListExtra("goodids", goodids);
        i.putExtra("mates", (Serializable) allScreens);
        startActivity(i);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Result code 293 from this screen supplies processId and the process name.
            case R.id.check_process_rela:
                Intent intent = new Intent(NewPurchaseActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 11);
                startActivityForResult(intent, 296);
                break;
            // Same launch as onIntentClick, reached from the empty-state "add material" button.
            case R.id.nocontent_btn:
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                Intent i = new Intent(NewPurchaseActivity.this, AuxiliaryMaterialsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("createPurchase", 1);
                i.putExtra("projectId", pid);
                i.putExtra("companycode", mCompanyCode);
                i.putStringArrayListExtra("goodids", goodids);
                i.putExtra("mates", (Serializable) allScreens);
                startActivity(i);
                break;
            // Each filter button restyles all three buttons, rebuilds mateScreens from allScreens
            // and attaches a fresh adapter before recomputing totals and the empty view.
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
                materialAdapter = new EditPurchaseMaterialListAdapter(NewPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size()==0){
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                }else {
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
                for (int m = 0; m < allScreens.size(); m++) {
                    // The principal button keeps j_property 0, per the legend 0 default, 1
                    // auxiliary, 2 principal and others; items with j_property 2 appear only under
                    // "all".
                    if (allScreens.get(m).j_property == 0) {//(0默认，1辅料 2主料以及其他)
                        mateScreens.add(allScreens.get(m));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(NewPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size()==0){
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                }else {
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
                for (int m = 0; m < allScreens.size(); m++) {
                    if (allScreens.get(m).j_property == 1) {//(0默认，1辅料 2主料以及其他)
                        mateScreens.add(allScreens.get(m));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(NewPurchaseActivity.this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size()==0){
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                }else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(NewPurchaseActivity.this, R.id.startDate_bt);
                break;
            case R.id.stopDate_linear:
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(NewPurchaseActivity.this, R.id.stopDate_bt);
                break;
            // Checks run in order (delivery date, approval role count, chosen process, zero
            // quantities), and the first failure stops the submission with a message.
            case R.id.update_tijiao:
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(NewPurchaseActivity.this, "请选择日期");
                    return;
                }
                if (isChonseFlow == 1 && workFlowCount == 0) {//开启审批流，并且角色数量为0
                    ToastUtils.showShortCenterToast(NewPurchaseActivity.this, msgStr);
                    return;
                } else if (isChonseFlow == 1 && processId == 0) {//开启审批流，但是没有选择审批流
                    ToastUtils.showShortToast(NewPurchaseActivity.this, "请选择一项审批流程");
                    return;
                }
                // A local variable that hides the filter field index; it holds the first
                // allScreens position whose count is 0, or -1 if there is none.
                int index = -1;
                // Scans allScreens rather than mateScreens, so a zero-count item hidden by the
                // current filter still blocks submission.
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).count == 0) {
                        index = j;
                        break;
                    }
                }
                if (index >= 0) {
                    try {
                        ToastUtils.showShortCenterToast(NewPurchaseActivity.this, allScreens.get(index).name + "，数量不能为0");
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(NewPurchaseActivity.this, "数量不能为0");
                    }
                    return;
                }
                // sumbittype turns false here and becomes true again only in onFailure or on the
                // tag 20872 response, so repeated taps while waiting do nothing.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload call is made even when no image is selected; its success response
                    // continues to setloadpath.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * Builds the order form from the header fields plus the upload response as imagePath, then
     * posts it with tag 20872 to the material or labour endpoint chosen by type.
     */
    public void setloadpath(String path) {//新增申购
        // The "submitting data" text replaces the "uploading images" text only when images were
        // selected.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = matebeizhu_ed.getText().toString();//备注
        String orderDate = startBtn.getText().toString();
        String sendDate = stopDate_bt.getText().toString();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("orderNo", djNum);//单号
        hashMap.put("orderDate", orderDate);//订单日期
        hashMap.put("sendDate", sendDate);//发货日期
        hashMap.put("remark", remark);//订单备注
        hashMap.put("imagePath", path);//图片路径
        if (type == 0) {
            // Hand-built JSON array of every item in allScreens. For one item with id 12, count
            // 3.0, proposedId 0 and a null remark, the result is
            // [{"goodsId":"12","goodsNum":"3.0","proposedId":"0","goodsRemark":""}]; count is a
            // double, so it prints with a decimal point.
            StringBuilder goodsjson = new StringBuilder();
            goodsjson.append("[");
            for (int i = 0; i < allScreens.size(); i++) {
                if (i > 0) {
                    goodsjson.append(",");
                }
                goodsjson.append("{");
                goodsjson.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");//商品的ID
                goodsjson.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");//商品的数量
                goodsjson.append("\"proposedId\":\"" + allScreens.get(i).proposedId + "\",");
                // The remark is serialized through fastjson, so quotes and backslashes in it are
                // escaped, while the other values are quoted by hand.
                goodsjson.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));//商品备注
                goodsjson.append("}");
            }
            goodsjson.append("]");
            hashMap.put("goodsjson", goodsjson.toString());//商品json列表
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2"
                    , 20872, hashMap, this);
        }else if (type == 1) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid
                            + "&flowId=" + processId + "&v=1.1"
                    , 20872, hashMap, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Replaces the whole selection with what the selector returned, which started from
                // the previous selection.
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // File-picker result: appends the picked files' paths to the current images instead of
            // replacing them.
            HashSet<FileInfo> sendSelectedFiles = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> iterator = sendSelectedFiles.iterator();
            ArrayList<String> path = new ArrayList<>();
            for (int j=0;j<mSelectView.getResults().size();j++){
                path.add(mSelectView.getResults().get(j));
            }
            while (iterator.hasNext()) {
                FileInfo next = iterator.next();
                Uri parse = Uri.parse("file://" + next.getFilePath());
                // From KitKat on, the path is resolved through AboutUsActivity.getPath; earlier
                // versions use the file URI path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.add(AboutUsActivity.getPath(this, parse));
                } else {
                    path.add(parse.getPath());
                }
            }
            mSelectView.setResults(path);
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"),
                    732, this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            //申购商品数量，备注
            Material.AuxiliaryPurchaseMaterialList goodVal = mateScreens.get(data.getIntExtra("position", 0));
            goodVal.count = data.getDoubleExtra("count", 0);
            goodVal.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), goodVal);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning the switch off clears processId, so while isChonseFlow is 1 submission will
        // again ask for a process.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the selector's list, drops from it every item whose id is already in allScreens
     * (the incoming list itself is modified), appends the rest and reapplies the filter. For
     * example, allScreens ids {3,7} and incoming {7,9} give incoming {9} and allScreens {3,7,9};
     * item 7 keeps its existing count.
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> purchaseScreens) {
        if (purchaseScreens != null) {
            mateScreens.clear();
            for (int i = 0; i < allScreens.size(); i++) {
                Iterator<Material.AuxiliaryPurchaseMaterialList> iterator = purchaseScreens.iterator();
                while (iterator.hasNext()) {
                    Material.AuxiliaryPurchaseMaterialList next = iterator.next();
                    if (allScreens.get(i).id == next.id) {
                        iterator.remove();
                    }
                }
            }
            allScreens.addAll(purchaseScreens);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {//(0默认，1辅料 2主料以及其他)
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {//(0默认，1辅料 2主料以及其他)
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            // Runs after the removal loop, so only ids that are actually new are added to goodids.
            for (int i = 0; i < purchaseScreens.size(); i++) {
                goodids.add(purchaseScreens.get(i).id + "");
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
     * Tapping a row only hides the soft keyboard; details open through the adapter's itemIntent
     * callback.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getWindow().peekDecorView();
            if (null != localView) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int orderId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getWindow().peekDecorView();
            if (null != localView) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The position can be out of range once the item has been removed from mateScreens, so it
        // is checked before any access.
        if (mateScreens.size() <= orderId) {
            ToastUtils.showShortCenterToast(NewPurchaseActivity.this, "数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(NewPurchaseActivity.this, PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);//没有申购中的角标
        intent.putExtra("goodsId", mateScreens.get(orderId).id);
        intent.putExtra("property", mateScreens.get(orderId).j_property);
        intent.putExtra("count", mateScreens.get(orderId).count);
        intent.putExtra("remark", mateScreens.get(orderId).remark);
        // The value is the position in mateScreens, not an order id; the details screen reads it
        // as "position".
        intent.putExtra("oderId", orderId);
        intent.putExtra("position", orderId);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);//判断是否可编辑数量，备注
        intent.putExtra("isAdd", false);//新增，编辑判断标识
        startActivityForResult(intent, 4149);
    }

    @Override
    public void delete(final int i) {
        new AlertDialog(NewPurchaseActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodids.remove(mateScreens.get(i).id + "");
                        for (int j = 0; j < allScreens.size(); j++) {
                            if (allScreens.get(j).id == mateScreens.get(i).id) {
                                allScreens.remove(j);
                                break;
                            }
                        }
                        // Removed last because the lines above still read mateScreens.get(i) to
                        // find the id.
                        mateScreens.remove(i);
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
    public void edit(int i) {
        if (i == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View localView = getWindow().peekDecorView();
                if (null != localView) {
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int i) {
        calculationMaterial();
    }

    @Override
    public void operation(int i) {
        calculationMaterial();
    }

    @Override
    public void input(int i, String count) {
        if (TextUtils.isEmpty(count)){
            return;
        }
        Material.AuxiliaryPurchaseMaterialList goodVal = mateScreens.get(i);
        try {
            if (goodVal.isKeepInt == 1) {
                goodVal.count = Math.ceil(Double.valueOf(count));
            }else {
                goodVal.count =Double.valueOf(count);
            }
            mateScreens.set(i, goodVal);
        } catch (Exception e) {
        }
    }

    @Override
    public void end(int i, String count) {
        if (TextUtils.isEmpty(count)){
            return;
        }
        Material.AuxiliaryPurchaseMaterialList goodVal = mateScreens.get(i);
        try {
            if (goodVal.isKeepInt == 1) {
                goodVal.count = Math.ceil(Double.valueOf(count));
            }else {
                goodVal.count =Double.valueOf(count);
            }
            mateScreens.set(i, goodVal);
        } catch (Exception e) {
        }
    }

    @Override
    public void clickInput(int i) {

    }

    /**
     * Sums price times count and the counts over mateScreens using DoubleArithUtil, then writes
     * both labels. For items priced "12.5" with count 2 and "3" with count 1, the money label
     * shows ¥28.0 and the count label shows 3.0.
     */
    private void calculationMaterial() {
        double a = 0;
        double b = 0;
        // A null or non-numeric j_salePrice makes Double.valueOf throw, and because the labels are
        // set after the loop, both keep their previous text.
        try {
            for (int j = 0; j < mateScreens.size(); j++) {
                a = DoubleArithUtil.add(a, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(j).j_salePrice), mateScreens.get(j).count));//原总额
                b = DoubleArithUtil.add(b, mateScreens.get(j).count);
            }
            String format = a + "";
            selectMaterialCount.setText(b + "");
            selectMaterialMoney.setText("¥" + format);
        } catch (Exception e) {
        }
    }
    /**
     * Gives each row one red "delete" swipe item 100dp wide; choosing it removes the item from all
     * three collections without confirmation and updates the empty view.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(NewPurchaseActivity.this, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int i) {
                // The id is read from mateScreens before mateScreens.remove(position), in the same
                // order as delete.
                goodids.remove(mateScreens.get(position).id + "");
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).id == mateScreens.get(position).id) {
                        allScreens.remove(j);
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
