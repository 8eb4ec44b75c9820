/*
 * Builds and submits a new sale record for one project: an outbound sale bill when the launching
 * Intent carries billType 1, otherwise a sale order. On creation it asks the server for a bill
 * number and the approval-flow setup, and the user then fills in dates, people, order type, images
 * and materials. Picked materials arrive over EventBus into allScreens, and mateScreens holds only
 * the rows of the tab in view (main or auxiliary material), which drive the list and the footer
 * totals. Saving checks the form and uploads the images; the upload reply builds the JSON payload
 * and posts it, either directly or through the tiered reviewer selector. Server replies return
 * through onSuccess and onFailure, told apart by integer tags.
 */
package com.mobile.cloudcubic.home.project.dynamic.sale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.SelectBillDocumentActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.picking.AuxiliaryPickingMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.sale.adapter.NewSaleOrderMaterialListAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 创建销售单
 */
public class NewSaleOrderActivity extends BaseActivity implements View.OnClickListener, NewSaleOrderMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    /**
     * Empty-state layout shown in place of the list whenever the current tab has no materials.
     */
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;
    private NewSaleOrderMaterialListAdapter materialAdapter;
    /**
     * Rows bound to the adapter, filtered from allScreens by j_property (0 main material, 1
     * auxiliary material). The adapter holds this same list object, so the code clears and refills
     * it in place before notifying the adapter.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();
    /**
     * Every material picked across both tabs. This list is what gets submitted, and what is passed
     * to the picker as already selected.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();
    private TextView selectMaterialCount,selectMaterialMoney;//合计与个数
    /**
     * String ids of materials that came in through EventBus, in arrival order; deletions remove
     * the entry at the deleted row's list position.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Guard against double submission: set false when the upload starts and set true again on a
     * submit reply, on any failure, or just before handing off to reviewer selection.
     */
    private Boolean sumbittype = true;
    private ImageSelectView mSelectView;
    /**
     * index is the current tab (1 main, 2 auxiliary) and decides which j_property
     * onEventMainThread keeps. The flow fields start at 0 and are filled by the tag 355 reply or
     * by the process picker. confirmInvoicePop holds the answer to the 503 dialog.
     */
    private int index = 1,isChonseFlow, workFlowCount, processId, isRangePerson, confirmInvoicePop,billType;//billType(1为销售出库单，2为销售订单)
    private int projectId;
    private TextView checkProcess;
    private LinearLayout checkProcessRela, purchaseMaterialLinear,purchaseBottomLinear;
    /**
     * msgStr is the server text shown when a flow is required but none is configured; djNum is the
     * bill number from the tag 357 reply.
     */
    private String msgStr,djNum;
    TextView mPrincipal,mAuxiliary;
    /**
     * All of these ids stay 0 until the matching picker screen returns a choice.
     */
    private int agentUser,serviceUser,projectPayList,orderType,serverPerson,salePerson;//materialAgent代理人id   materialSales代理人员id  advancePayments付款对应id  orderType->销售订单类型  serverPerson->销售人员  salePerson->领料人员
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Both extras default to 0. For a billType other than 1 or 2, no title is set and neither
        // form section is made visible.
        billType=getIntent().getIntExtra("billType",0);
        projectId=getIntent().getIntExtra("projectId",0);
        if(billType==1){
            setTitleContent("新增销售出库单");
            findViewById(R.id.outbound_order_linear).setVisibility(View.VISIBLE);
        }else if(billType==2){
            setTitleContent("新增销售订单");
            findViewById(R.id.sale_order_linear).setVisibility(View.VISIBLE);
        }
        ((TextView)findViewById(R.id.materials_order_screen_tx)).setText("批量选择仓库");
        findViewById(R.id.date_linear).setOnClickListener(this);//交货日期
        findViewById(R.id.salesperson_linear).setOnClickListener(this);//选择领料人员
        findViewById(R.id.sale_material_personnel_linear).setOnClickListener(this);//选择销售人员
        findViewById(R.id.advance_payments_linear).setOnClickListener(this);//预付款金额
        findViewById(R.id.material_agent_linear).setOnClickListener(this);//收款人员
        findViewById(R.id.material_sales_linear).setOnClickListener(this);//服务人员
        findViewById(R.id.order_type_linear).setOnClickListener(this);//订单类型
        // The process row stays hidden until the flow reply reports that an approval flow is
        // enabled.
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        //材料合计
        selectMaterialCount = (TextView) findViewById(R.id.select_count_tx);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);//选择材料布局
        purchaseBottomLinear=(LinearLayout) findViewById(R.id.purchase_bottom_linear);//合计布局
        findViewById(R.id.save_btn).setOnClickListener(this);
        mPrincipal = (TextView) findViewById(R.id.purchase_principal);//主材
        mAuxiliary = (TextView) findViewById(R.id.purchase_auxiliary);//辅材
        mPrincipal.setOnClickListener(this);
        mAuxiliary.setOnClickListener(this);
        // Only recolours the two tab labels; the list starts empty, so no filtering is needed yet.
        initSelect(0);//默认主材
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Up to 9 images. The camera tile opens the selector with the current picks preselected,
        // and the chosen paths come back under request code 732.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewSaleOrderActivity.this, ImagesSelectorActivity.class);//最多9个
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);// 100 Kb
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);//白色背景

        TextView nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_tx.setText("暂无材料");
        Button button = (Button) findViewById(R.id.nocontent_btn);
        button.setOnClickListener(this);
        button.setText("添加材料");
        button.setVisibility(View.VISIBLE);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // The empty-state block is given the full dynamic width and 58% of the dynamic height, so
        // the "add material" button fills most of the screen before anything is picked.
        int width = DynamicView.dynamicWidth(this);
        int height = (int) (DynamicView.dynamicHeight(this) * 0.58);
        DynamicView.dynamicSizeLinear(width, height, nocontent_img);
        nocontent_tx.setTextSize(14.0f);
        nocontent_tx.setMinLines(6);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);//订单列表
        materialAdapter = new NewSaleOrderMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        // Adds a swipe-to-delete action to every list row.
        initSwipeMenu();
        purchaseMaterialLinear.setVisibility(View.VISIBLE);//显示采购材料样式
        // billType 1 asks for a sale-bill number, and any other value asks for a sale-order
        // number. Both replies use tag 357, so onSuccess handles them the same way.
        if(billType==1){
            //订单编号
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleBillNumber", 357, mapParameter(put("projectId", projectId)), this);
        }else {
            //订单编号
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleOrderNumber", 357, mapParameter(put("projectId", projectId)), this);
        }
        // The tag 355 reply sets whether an approval flow applies, and _submit checks these values
        // before saving.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=47&projectid=", 355, this);
    }

    /**
     * 初始化显示材料选择颜色
     *
     * @param index 0为主材 1为辅材
     */
    private void initSelect(int index) {
        // Only changes colours. Filtering the rows for the chosen tab is done by the callers in
        // onClick.
        if (index == 0) {
            ((GradientDrawable)mPrincipal.getBackground()).setColor(Color.parseColor("#141F79FF"));//半透明的蓝色
            mPrincipal.setTextColor(getResources().getColor(R.color.purpose_important_blue_color_1f79ff));//蓝色
            ((GradientDrawable) mAuxiliary.getBackground()).setColor(Color.parseColor("#149E9E9E"));//半透明灰色
            mAuxiliary.setTextColor(getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));//灰色
        } else {
            ((GradientDrawable) mAuxiliary.getBackground()).setColor(Color.parseColor("#141F79FF"));//半透明的蓝色
            mAuxiliary.setTextColor(getResources().getColor(R.color.purpose_important_blue_color_1f79ff));//蓝色
            ((GradientDrawable) mPrincipal.getBackground()).setColor(Color.parseColor("#149E9E9E"));//半透明灰色
            mPrincipal.setTextColor(getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));//灰色
        }
    }

    @Override
    public void onSuccess(String data, int tag) {
        // Replies are dispatched by tag. If the bill-number reply fails to parse, the exception is
        // swallowed and the number field keeps its previous text.
        if (tag == 357) {//订单编号
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(data);
            try {
                if (json.getIntValue("status") == 200) {
                    JSONObject object = JSON.parseObject(json.getString("data"));
                    djNum = object.getString("num");
                    getTextView(R.id.order_number_tx).setText("" + djNum);
                } else {
                    DialogBox.alertFins(this, json.getString("msg"));
                }
            } catch (Exception e) {
            }
        } else if (tag == 355) {//流程
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(data);
            // Only statuses 200 and 500 are handled. Any other status leaves the flow fields at 0,
            // so the flow checks in _submit do not apply.
            if (json.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(json.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");//1存在流程Id配置的节点，0就是该节点没有流程Id
                // isEnable == 1 means a flow must be chosen, so the process picker row is shown.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");//这个值是流程Id
                isRangePerson = object.getIntValue("isRangePerson");//是否分级审批(1是0否)
                checkProcess.setText(object.getString("workFlowName"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 20872) {//提交
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject json = Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                // The string event lets other screens that subscribe to it refresh their lists
                // before this screen closes.
                EventBus.getDefault().post("AllCollectionOrder");
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "保存成功");
                finish();
            } else if (json.getIntValue("status") == 503) {
                AlertDialog alert = new AlertDialog(this);
                alert.builder();
                alert.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(json.getString("msg")).setCancelable(false)
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmInvoicePop = 0;
                            }
                        }).setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmInvoicePop = 1;
                        _submit();
                    }
                });
                alert.show();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 20840) {
            setloadpath(data);
        }
    }

    @Override
    public void onFailure(Object data, int tag) {
        // On any failure, the loading dialog is closed and the submission guard reset so the user
        // can retry. Both branches make the same call.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (tag == 20840) {
            Config.setRequestFailure(this, data);
        } else {
            Config.setRequestFailure(this, data);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_sale_new_sale_order_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {//后退
        finish();
    }

    /**
     * Opens the material picker with the ids of everything already picked. Its picks come back
     * through onEventMainThread over EventBus, not through onActivityResult.
     */
    @Override
    protected void onIntentClick(View v) {//前进按钮
        ArrayList<String> goodids=new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        Intent intent = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", projectId);
        intent.putStringArrayListExtra("goodids", goodids);
        intent.putExtra("mates", (Serializable) allScreens);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_linear:
                // Writes the chosen date into date_tv, which _submit requires to be non-empty.
                ControlGroupUtils.showDataTimeDialog(this, R.id.date_tv);
                break;
            case R.id.sale_material_personnel_linear://选择销售人员
                // Result code 293 with request 356 stores the returned id in serviceUser.
                startActivityForResult(new Intent(this, SelectBillDocumentActivity.class).putExtra("projectId",projectId), 356);
                break;
            case R.id.advance_payments_linear://预付款金额
                // type 1 lists payment items, returned under 357 into projectPayList. This request
                // code is separate from the network tag 357, which arrives through onSuccess.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type",1),357);
                break;
            case R.id.order_type_linear:
                // type 2 lists order types, returned under 358 into orderType, which is sent as
                // billType for outbound bills.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class).putExtra("type",2),358);
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                // type 42 picks an approval process, which comes back under 296 with result 293
                // and replaces processId and isRangePerson.
                intent.putExtra("type", 42);
                startActivityForResult(intent, 296);
                break;
            // Main-material tab: keeps only allScreens rows with j_property 0. For example, rows
            // with j_property [0, 1, 0] give a mateScreens of the first and third rows. A new
            // adapter is bound each time, and then the footer is recomputed for the new subset.
            case R.id.purchase_principal://主材
                initSelect(0);
                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (0 == allScreens.get(i).j_property) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new NewSaleOrderMaterialListAdapter(this, mateScreens);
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
            // Auxiliary tab: the same rebuild, keeping rows with j_property 1, and index 2 so
            // later EventBus lists are filtered the same way.
            case R.id.purchase_auxiliary://辅材
                initSelect(1);
                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (1 == allScreens.get(i).j_property) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new NewSaleOrderMaterialListAdapter(this, mateScreens);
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
            case R.id.save_btn://保存
                _submit();
                break;
            // The empty-state button and the batch-warehouse label both open the picker in the
            // same way as onIntentClick.
            case R.id.nocontent_btn://采购材料或者材料出库
            case R.id.materials_order_screen_tx:
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    ids.add(allScreens.get(i).id + "");
                }
                intent = new Intent(this, AuxiliaryPickingMaterialsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("createPurchase", 1);
                intent.putExtra("projectId", projectId);
                intent.putStringArrayListExtra("goodids", ids);
                intent.putExtra("mates", (Serializable) allScreens);
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击保存
     */
    private void _submit() {//提交销售单
        // Typed quantities are copied from the visible rows before totals and checks, so values
        // still in the edit boxes are not lost.
        _GetViewContent();
        calculationMaterial();
        // Checks run in this order and stop at the first failure: project, delivery date, flow
        // configured, flow chosen, at least one material. The material check looks only at
        // mateScreens, the list of the tab in view.
        if (projectId == 0) {
            ToastUtils.showShortCenterToast(this, "请先选择项目名称");
            return;
        }
        if (TextUtils.isEmpty(getTextView(R.id.date_tv).getText().toString())) {
            ToastUtils.showShortToast(this, "请选择交货日期");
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
        if(mateScreens.size()==0){
            ToastUtils.showShortToast(this, "请选择材料");
            return;
        }
        // The upload is always started, even with no images. Only the loading text depends on
        // whether images exist. setloadpath then runs from the tag 20840 reply.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {//有图片先上传图片 没有就直接提交数据
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * @param avatars 图片地址
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        JSONObject map=new JSONObject();
        // Outbound bill fields are filled from the ids picked on this screen and from the text
        // boxes. Ids that were never picked are sent as 0.
        if(billType==1){
            map.put("projectid",projectId);//项目id
            map.put("deliveryDate",getTextView(R.id.date_tv).getText().toString());//交货日期
            map.put("saleUser",((EditText)findViewById(R.id.input_collar_personnel_ed)).getText().toString());//领料人员
            map.put("agentUser",agentUser);//收款人员
            map.put("serviceUser",serviceUser);//服务人员
            map.put("projectPayList",projectPayList);//付款项目id
            map.put("billType",orderType);//订单类型
            map.put("writeOffAmount",((EditText)findViewById(R.id.input_collar_personnel_ed)).getText().toString());//抵消预付款额度
            map.put("remark",((EditText)findViewById(R.id.remark_added_edit)).getText().toString());//备注
        }else {
            map.put("imprestRealPrice",((EditText)findViewById(R.id.input_amount_ed)).getText().toString());//销售预付款
            // With no salesperson id picked, the text typed into input_salesperson_ed is sent;
            // otherwise the picked numeric id is sent.
            if(serverPerson==0){
                map.put("serverPerson",((EditText)findViewById(R.id.input_salesperson_ed)).getText().toString());//服务人员
            }else {
                map.put("serverPerson",serverPerson);//服务人员
            }
            map.put("salePerson",salePerson);//销售人员
            map.put("description",((EditText)findViewById(R.id.remark_added_edit)).getText().toString());//备注
        }
        // Each material becomes one report entry with id 0, and its goodsId, count, remark and
        // storehouseId. All of allScreens is sent, covering both tabs and not only the rows in
        // view.
        JSONArray array_is_index = new JSONArray();
        for (int i = 0; i < allScreens.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", 0);//id
            object.put("goodsId", allScreens.get(i).goodsId);//id
            object.put("goodsNum", allScreens.get(i).count);//数量
            object.put("goodsRemark", allScreens.get(i).remark);// 备注
            object.put("storehouseId", allScreens.get(i).storehouseId);//仓库id
            array_is_index.add(object);
        }
        map.put("reports",array_is_index);
        // JSONObject.put replaces an existing key, so for both bill types the final writeOffAmount
        // is the text of input_amount_ed.
        map.put("writeOffAmount",((EditText)findViewById(R.id.input_amount_ed)).getText().toString());//抵消预付款额度
        map.put("flowid", processId);//流程Id
        map.put("imagePath", avatars);//图片地址
        String url="";
        if(billType==1){
            url="/api/ProjectSale/SaleBillCreate";
        }else {
            url="/api/ProjectSale/SaleOrderCreate";
        }
        // With tiered approval, the map is handed to SelectNodeReviewerJsonManager together with
        // flow id processId. The loading dialog and guard are reset first because that manager
        // runs its own flow and posts with tag 20872. Without tiered approval, the serialized map
        // is posted directly.
        if (isRangePerson == 1) {//存在分级审批
            setLoadingDiaLog(false);
            sumbittype = true;
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 33).getView(url, mapParameter(put("With_array", map)), 20872);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON(url, 20872, mapParameter(put("With_array",map.toString())), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // data is read without a null check, so a RESULT_OK reply must carry the
                // selector_results list.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mSelectPath);
            }
        } else if (requestCode == 296 && resultCode == 293) {//订单流程
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 355 && resultCode == 293) {//选择收款人
            // The payee id is read from the "projectId" extra, not from "projectNameId" as in the
            // other pickers.
            agentUser=data.getIntExtra("projectId",0);
            getTextView(R.id.material_agent_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 356 && resultCode == 293) {//选择销售人员
            serviceUser=data.getIntExtra("projectNameId",0);
            getTextView(R.id.material_sales_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 357 && resultCode == 293) {//选择付款项
            projectPayList=data.getIntExtra("projectNameId",0);
            getTextView(R.id.advance_payments_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 358 && resultCode == 293) {//选择订单类型
            orderType=data.getIntExtra("projectNameId",0);
            getTextView(R.id.order_typet_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 359 && resultCode == 293) {//选择销售人员
            serverPerson=data.getIntExtra("projectNameId",0);
            getTextView(R.id.input_salesperson_ed).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 360 && resultCode == 293) {//选择领料人员
            salePerson=data.getIntExtra("projectNameId",0);
            getTextView(R.id.bsale_material_personnel_tv).setText(data.getStringExtra("projectName"));
        } else if (requestCode == 339 && resultCode == 291) {//选择材料
            mateScreens.clear();
            mateScreens.addAll((List<Material.AuxiliaryPurchaseMaterialList>) data.getSerializableExtra("mData"));
            materialAdapter.notifyDataSetChanged();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            calculationMaterial();
        } else if (requestCode == 4149 && resultCode == 25426) {//选择响应填写备注信息的
            Material.AuxiliaryPurchaseMaterialList materialList = mateScreens.get(data.getIntExtra("position", 0));
            materialList.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), materialList);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }else if (requestCode == 361 && resultCode == 293) {//仓库
            Material.AuxiliaryPurchaseMaterialList materialList = mateScreens.get(data.getIntExtra("position", 0));
            materialList.id = data.getIntExtra("projectId", 0);
            materialList.name = data.getStringExtra("projectName");
            mateScreens.set(data.getIntExtra("position", 0), materialList);
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the stored rangePersonnodeId to 0 and unregisters from EventBus, matching the
        // register call in onCreate.
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives picked materials on the main thread. Incoming items whose id is already in
     * allScreens are removed from the received list itself, and the rest are appended. For
     * example, allScreens ids {5, 7} and incoming ids {7, 9} leave the list as {9} and allScreens
     * as {5, 7, 9}. A null list is ignored.
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> list) {//选择后的列表
        if (list != null) {
            mateScreens.clear();
            for (int i = 0; i < allScreens.size(); i++) {//去除已有的id
                Iterator<Material.AuxiliaryPurchaseMaterialList> it = list.iterator();
                while (it.hasNext()) {
                    Material.AuxiliaryPurchaseMaterialList plan = it.next();
                    if (allScreens.get(i).id == plan.id) {
                        it.remove();
                    }
                }
            }
            allScreens.addAll(list);
            // The tab in view is then rebuilt from all selections, so new items of the other tab
            // are stored but not shown.
            if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (0 == allScreens.get(i).j_property) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (1 == allScreens.get(i).j_property) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            // Only the ids left after the duplicate filter are recorded.
            for (int i = 0; i < list.size(); i++) {
                goodids.add(list.get(i).id + "");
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A plain row tap does nothing but hide the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//判断键盘是否打开
            View view1 = getWindow().peekDecorView();//方法，返回当前窗口的一个顶级视图容器(如果当前没有窗口,则返回空),superActivity将赋给子类。
            if (view1 != null) {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);//强制关闭键盘
            }
        }
    }

    /**
     * 点击进采购明细
     *
     * @param position 位置
     */
    @Override
    public void itemIntent(int position) {
        // Saves typed quantities before leaving the row, then opens its detail screen. The totals
        // are recomputed only when the keyboard was active and a decor view exists.
        _GetViewContent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//判断键盘是否打开
            View view = getWindow().peekDecorView();//方法，返回当前窗口的一个顶级视图容器(如果当前没有窗口,则返回空),superActivity将赋给子类。
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制关闭键盘
                calculationMaterial();
            }
        }
        // The position can be stale if the row was removed in the meantime, in which case a toast
        // asks the user to try again.
        if (mateScreens.size() > position) {
            Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("status", 0);//0计划采购，1材料采购
            intent.putExtra("goodsId", mateScreens.get(position).id);
            intent.putExtra("property", mateScreens.get(position).j_property);
            intent.putExtra("count", mateScreens.get(position).count);
            intent.putExtra("remark", mateScreens.get(position).remark);
            // The detail screen reads the list position as "position" and returns it with result
            // 25426.
            intent.putExtra("oderId", position);
            intent.putExtra("position", position);
            intent.putExtra("projectId", projectId);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("isAdd", false);//否是添加从材料确认进入的
            startActivityForResult(intent, 4149);
        } else {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
        }
    }

    /**
     * 记录填写内容，防止保存被清空
     */
    private void _GetViewContent() {
        // Copies the quantity box of each visible row into mateScreens at the same index. Rows are
        // matched by position, so this only runs when every row is on screen. For example, with 3
        // rows and 3 child views all are updated; with 10 rows and 6 views none are, and the loop
        // stops at once. The view walk depends on the row layout: the fourth child of the item
        // layout, then its second child holding material_number.
        for (int i = 0; i < gencenter_list.getChildCount(); i++) {
            if (mateScreens.size() == gencenter_list.getChildCount()) {//保存数据之前必须保证数据都是填写过的,不经过输入框没有赋值都用默认值出错
                SwipeMenuLayout gencenter_list_linear = (SwipeMenuLayout) gencenter_list.getChildAt(i);
                LinearLayout linear = (LinearLayout) gencenter_list_linear.getChildAt(0);
                LinearLayout itemRela = (LinearLayout) linear.findViewById(R.id.materials_list_item_relative);
                LinearLayout inpuntAdd = (LinearLayout) itemRela.getChildAt(3);
                LinearLayout diff_number_linear = (LinearLayout) inpuntAdd.getChildAt(0);
                EditText material_number = (EditText) ((LinearLayout) inpuntAdd.getChildAt(1)).findViewById(R.id.material_number);
                Material.AuxiliaryPurchaseMaterialList screen = mateScreens.get(i);
                // Utils.setDouble turns the box text into the row's count.
                screen.count = Utils.setDouble(material_number.getText().toString());
                mateScreens.set(i, screen);
            } else {
                break;
            }
        }
    }

    /**
     * 点击删除操作
     *
     * @param position 列表item位置
     */
    @Override
    public void delete(final int position) {
        // Asks for confirmation before removing the row at position from the screen and from the
        // full selection.
        AlertDialog alert = new AlertDialog(this);
        alert.builder();
        alert.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodids.remove(position);
                        // The first allScreens entry with the same id is removed. This has to run
                        // before mateScreens.remove, because it reads the row at position.
                        for (int i = 0; i < allScreens.size(); i++) {//删除整个列表所有有的数据
                            if (allScreens.get(i).id == mateScreens.get(position).id) {
                                allScreens.remove(i);
                                break;
                            }
                        }
                        mateScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        if (mateScreens.size() == 0) {
                            nocontent_img.setVisibility(View.VISIBLE);
                            gencenter_list.setVisibility(View.GONE);
                        } else {
                            nocontent_img.setVisibility(View.GONE);
                            gencenter_list.setVisibility(View.VISIBLE);
                        }
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 编辑状态显示隐藏
     */
    @Override
    public void edit(int status) {
        // status 1 (typing) hides the totals bar. status 2 (plus button) recomputes and shows it.
        // Any other value (tap on blank space) closes the keyboard, recomputes and shows the bar.
        if (status == 1) {//输入框
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (status == 2) {//点击加号
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {//空白处
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {//判断键盘是否打开
                View view = getWindow().peekDecorView();//方法，返回当前窗口的一个顶级视图容器(如果当前没有窗口,则返回空),superActivity将赋给子类。
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制关闭键盘
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击减号操作
     *
     * @param position 列表item位置
     */
    @Override
    public void subtract(int position) {
        // The count change is not made here; this only refreshes the footer from mateScreens.
        calculationMaterial();
    }

    /**
     * 点击加号操作
     *
     * @param position 列表item位置
     */
    @Override
    public void operation(int position) {
        // As with subtract, this only refreshes the footer from the counts the rows already hold.
        calculationMaterial();
    }

    /**
     * 输入框输入的数值校验
     *
     * @param position 位置
     * @param value    输入的值
     */
    @Override
    public void input(int position, String value) {
        // Empty input is ignored. If isKeepInt is 1, the value is rounded up, so "2.3" gives 3.0;
        // otherwise it is kept as typed. Text that cannot be parsed throws, the exception is
        // caught, and the row keeps its previous count.
        if (!TextUtils.isEmpty(value)) {
            Material.AuxiliaryPurchaseMaterialList rentPlan = mateScreens.get(position);
            try {
                if (rentPlan.isKeepInt == 1) {//是否允许小数，0为允许
                    rentPlan.count = Math.ceil(Double.valueOf(value));
                } else {
                    rentPlan.count = Double.valueOf(value);
                }
                mateScreens.set(position, rentPlan);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param position 位置
     * @param value    最终值
     */
    @Override
    public void end(int position, String value) {
        // Applies the same parse and round-up rule as input when editing of the row ends.
        if (!TextUtils.isEmpty(value)) {
            Material.AuxiliaryPurchaseMaterialList rentPlan = mateScreens.get(position);
            try {
                if (rentPlan.isKeepInt == 1) {//是否允许小数，0为允许
                    rentPlan.count = Math.ceil(Double.valueOf(value));
                } else {
                    rentPlan.count = Double.valueOf(value);
                }
                mateScreens.set(position, rentPlan);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 采购底部计算
     */
    private void calculationMaterial() {
        // Money is the sum of j_salePrice × count, and the piece count is the sum of counts, both
        // over mateScreens only (the tab in view). For example, prices "12.5" × 2 and "3" × 1 show
        // "已选择3.0个，" and "¥28.0". A price that cannot be parsed throws, and the footer keeps its
        // old text.
        double count = 0, num = 0;
        try {
            for (int i = 0; i < mateScreens.size(); i++) {
                count = DoubleArithUtil.add(count, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                num = DoubleArithUtil.add(num, mateScreens.get(i).count);
            }
            String str=""+count;
            selectMaterialCount.setText("已选择" + num + "个，");
            selectMaterialMoney.setText("¥" + str);
        } catch (Exception e) {
        }
    }

    /**
     * 点击删除界面
     */
    void initSwipeMenu() {
        // Each row gets one red delete item, 100 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                item.setWidth(Utils.dp2px(NewSaleOrderActivity.this, 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // A swipe delete removes the row without confirmation. Typed quantities are saved
                // first, so the other rows keep their edits after indices shift. The payee view is
                // shown only when the tab becomes empty, and returning false lets the list close
                // the menu in its default way.
                goodids.remove(position);
                _GetViewContent();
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
                    findViewById(R.id.payee_view).setVisibility(View.VISIBLE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                    findViewById(R.id.payee_view).setVisibility(View.GONE);
                }
                return false;
            }
        });
    }
}
