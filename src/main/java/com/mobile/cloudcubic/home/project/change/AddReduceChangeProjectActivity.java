/*
 * Collects one project change request on a single screen and submits it to the server. The screen
 * gathers a name, content, amount and proportion, a contract and its receivable period, and an
 * approval flow. It also gathers server-defined custom fields, up to nine images, and three
 * editable cost lists for labour, main material and auxiliary material. On start, three requests
 * load the flow settings (code 357), the contracts (5717) and the custom fields (355). Picking a
 * contract loads its receivable periods (732). Every network reply comes back through onSuccess
 * and is dispatched by request code. The tab index stored in mPosition decides which of the three
 * cost lists the add, sync and result steps act on. Submitting validates the form, optionally
 * uploads images (20840), then posts everything as code 20872. A reply with status 801 turns on
 * fixed-range reviewer selection and resubmits once.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeInternalControlAdapter;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeManualInternalControlAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.home.project.workers.ChoseStockDetailsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里显示添加增减变更并审批
 */
public class AddReduceChangeProjectActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, AddRepairOrderAdapter.AddCustomerItemClickListener {

    /**
     * Kept as a field so the anonymous listeners and the keyboard helper can reach toasts and
     * system services without qualifying the outer class.
     */
    private Context context = this;
    private EnhanceTabLayout mEnhanceTabLayout;
    /**
     * Filled only by the 732 reply for the chosen contract and cleared before each refill; the
     * names feed the receivable dialog, and the entry at mCheckPeriodIndex supplies the addpaytype
     * id in the submit URL.
     */
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>();//选择回款期次
    /**
     * Filled by the 5717 reply; each entry carries contract id, contract type and display name,
     * and the entry at mCheckContractIndex supplies contractId and contractType both for the
     * period request and for submission.
     */
    private List<AllTitleBar> mFixedCollectionContract = new ArrayList<>();//选择合同id

    private Button complementBt;//完成按钮
    /**
     * passLl and noPassLl toggle isRuChange; the two proportion containers are hidden as a whole
     * when the 732 reply reports isHideNK equal to 1.
     */
    private LinearLayout passLl, noPassLl, mChangeProportionLinear, mChangeProportionMoneyLinear;//通过和不通过父容器
    private RelativeLayout checkProcessRela;//审批流程布局
    private View passView, noPassView;//是否纳入增减数据
    private View changeTypePassView, changeTypeNoPassView;//加总结构与单项目
    private EditText remarkTv, inputChangeName, inputChangeMoney, mChangeProportion;//添加的名称及金额
    private TextView checkProcess, mChangeReceivables, mChangeProportionMoney;//办理方式及选择回款期次与变更比例金额
    /**
     * isRuChange 0 keeps the labour list visible and sent, 1 hides it and sends an empty nkPerson;
     * isChangeType is 0 or 1 once chosen and 2 means nothing chosen, which blocks submission;
     * noCustomerVisual toggles between 0 and 1; isRangePerson is only raised by a 801 reply.
     */
    private int isRuChange, projectId, processId, isRangePerson, typeChange, noCustomerVisual,
            isChangeType;//是否纳入增减,项目id,流程id,是否固定范围审批人，加总变更还是单项目变更,无源客户可见，变更类型
    /**
     * Both come from the 357 reply; when isChonseFlow is 1, submitting requires workFlowCount
     * above zero and a non-zero processId.
     */
    private int isChonseFlow, workFlowCount;//是否显示审批流程及审批流程数量
    private String msgStr;//审批流程是为空时提示语
    /**
     * Both start at 0 and are used as the preselected row in their dialogs and as list indexes
     * when the submit URL is built; choosing a new contract resets the period index to 0.
     */
    private int mCheckPeriodIndex, mCheckContractIndex;//已选择的回款期次索引值//已选择的合同id索引值
    private View mNoCustomerView;
    /**
     * Tab index 0, 1 or 2 matching the order of tabs added in init; it starts at 0, so the labour
     * list is the target until another tab is selected.
     */
    private int mPosition;//当前要添加的内容索引项
    private int isHideNK;//1隐藏，非1不隐藏
    //人工内控的listview控件
    private ListViewScroll childList;
    //主材内控的listview控件
    private ListViewScroll mainList;
    //辅材内控的listview控件
    private ListViewScroll auxiliaryList;
    //添加节点的布局
    private LinearLayout mAddNodeLinear;
    //人工内控添加的类表
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
    //主材添加的类表
    private ArrayList<CostStructure> mMainMaterialList = new ArrayList<CostStructure>();
    //辅材添加的类表
    private ArrayList<CostStructure> mAuxiliaryMaterialsList = new ArrayList<CostStructure>();
    //人工内控适配器
    private ChangeManualInternalControlAdapter mAdapter = null;
    //主材内控适配器
    private ChangeInternalControlAdapter mMainMaterialsAdapter = null;
    //辅材内控适配器
    private ChangeInternalControlAdapter mAuxiliaryMaterialsAdapter = null;
    private ImageSelectView mSelectView;//图片的实现
    /**
     * Cleared when a submission starts and set back to true at the top of onSuccess and onFailure,
     * and in the fixed-range branch of uploadData, so a second tap is ignored while a submission
     * is in flight.
     */
    private boolean sumbittype = true;//点击次数,为避免多次连续提交
    private List<EnhanceTab> mTopList = new ArrayList<>();
    /**
     * Holds the image upload result so the resubmission triggered by a 801 reply can send the same
     * image id without uploading again.
     */
    private String uploadUrl = "";//上传图片url
    private RecyclerViewRelease mOtherRecycler;//其他自定义字段容器
    private List<CustomAttrs> mOtherList = new ArrayList<>();//其他自定字段实体
    private AddRepairOrderAdapter mOtherAdapter;//其他自定义字段适配器
    /**
     * Index of the custom field the user last touched; onEventMainThread and getDefineTypeIntent
     * write their results into mOtherList at this index.
     */
    private int position;//当前操作的自定义字段索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive CopyPeople events; onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Looks up every view, wires listeners and the three cost adapters, builds the tabs, reads the
     * intent extras, and finally fires the three initial requests; the custom field list is set up
     * before the 355 request so Bind has an adapter to notify.
     */
    private void init() {
        findViewById(R.id.no_customer_follow_up).setOnClickListener(this);
        mNoCustomerView = findViewById(R.id.no_customer_view);
        //完成按钮
        complementBt = findViewById(R.id.complement_added_follow_up);
        //是否纳入增减是通过布局
        passLl = findViewById(R.id.pass_added_follow_up);
        //是否纳入增减否布局
        noPassLl = findViewById(R.id.no_pass_added_follow_up);
        //按比例变更下面的比例布局，当隐藏时要隐藏整个布局
        mChangeProportionLinear = findViewById(R.id.change_proportion_linear);
        //按比例变更下面的比例金额布局，当隐藏时要隐藏整个布局
        mChangeProportionMoneyLinear = findViewById(R.id.change_proportion_money_linear);
        //是否纳入增减是通过图片
        passView = findViewById(R.id.pass_view);
        //是否纳入增减否图片
        noPassView = findViewById(R.id.no_pass_view);
        //办理方式加总结构图片
        changeTypePassView = findViewById(R.id.change_type_pass_view);
        //办理方式单项目图片
        changeTypeNoPassView = findViewById(R.id.change_type_no_pass_view);
        //办理方式加总结构布局
        findViewById(R.id.change_type_added_linear).setOnClickListener(this);
        //办理方式单项目布局
        findViewById(R.id.change_type_no_pass_linear).setOnClickListener(this);
        //办理方式默认选中方法,判断哪个按钮
        if (getIntent().getIntExtra("isDefault", 0) == 0) {
            // The isDefault extra preselects the change type: 0 or absent selects the
            // sum-structure option, 1 selects the single-project option, any other value leaves
            // both unchecked with isChangeType 2 so the user must choose before submitting.
            changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            isChangeType = 0;
        } else if (getIntent().getIntExtra("isDefault", 0) == 1) {
            changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            isChangeType = 1;
        } else {
            // Neither option checked; isChangeType 2 is the value the submit validation rejects.
            changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            isChangeType = 2;
        }
        //变更内容
        remarkTv = findViewById(R.id.remark_added_follow_up);
        //变更名称
        inputChangeName = findViewById(R.id.input_changeName);
        //变更金额
        inputChangeMoney = findViewById(R.id.input_changeMoney);
        //按比例变更,变更比例
        mChangeProportion = findViewById(R.id.input_changeproportion);
        mChangeProportionMoney = findViewById(R.id.input_changeproportion_money);
        // When the amount field loses focus, the proportion amount is recomputed as amount times
        // proportion over 100; for example 2000 and 15 give 2000 × 0.15 = 300.0, shown as "300.0".
        // An empty or non-numeric field throws NumberFormatException, which is caught, so the
        // previous text stays.
        inputChangeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    try {
                        float money = Float.valueOf(inputChangeMoney.getText().toString()) * (Float.valueOf(mChangeProportion.getText().toString()) / 100f);
                        mChangeProportionMoney.setText("" + money);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same computation when the proportion field loses focus, so whichever of the two fields
        // is left last refreshes the displayed proportion amount.
        mChangeProportion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    try {
                        float money = Float.valueOf(inputChangeMoney.getText().toString()) * (Float.valueOf(mChangeProportion.getText().toString()) / 100f);
                        mChangeProportionMoney.setText("" + money);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //变更收款
        mChangeReceivables = findViewById(R.id.input_changereceivables);
        // Tapping the receivable field opens the period dialog, but onClick refuses until a
        // contract label has been set.
        mChangeReceivables.setOnClickListener(this);
        //合同关联
        findViewById(R.id.contract_association_linear).setOnClickListener(this);
        childList = findViewById(R.id.child_list);
        mainList = findViewById(R.id.main_list);
        auxiliaryList = findViewById(R.id.auxiliary_list);
        //添加项布局
        mAddNodeLinear = findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        //添加节点的布局,人工内控适配器
        mAdapter = new ChangeManualInternalControlAdapter(this, mList);
        mAdapter.setOprationListener(new ChangeManualInternalControlAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                // Typed values of the visible rows are copied into the list before a blank row is
                // appended, because the adapter refresh re-renders the rows and unsaved edits
                // would otherwise be lost.
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
            }

            @Override
            public void delete(int position) {
                // Removes by index; when the list becomes empty the standalone add link is shown
                // again so a first row can still be created.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void input(int position, String str) {


            }

            @Override
            public void end(int position, String str) {
                // A lone "." is ignored so the row keeps its previous amount; any other text is
                // stored as typed, without numeric checks, and sent later as the price.
                if (str.equals(".")) {
                    return;
                }
                CostStructure mStructure = mList.get(position);
                mStructure.money = str;
                mList.set(position, mStructure);
            }

            @Override
            public void edit(int position) {
                //选择工种
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("projectId", projectId);
                intent.putExtra("module", 2);
                startActivityForResult(intent, 306);
            }

            @Override
            public void other(int position) {
                //进入多个工种
                if (Utils.setDouble(mList.get(position).money) > 0) {
                    Intent intent = new Intent(AddReduceChangeProjectActivity.this, CreateMultipleTypesOfWorkActivity.class);
                    intent.putExtra("positionId", position);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("title", mList.get(position).hirePurchase);
                    intent.putExtra("totalPrice", Utils.setDouble(mList.get(position).money));
                    intent.putExtra("mList", (Serializable) mList.get(position).mList);
                    startActivityForResult(intent, 342);
                } else {
                    ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, "请输入工种总额");
                }
            }
        });
        childList.setAdapter(mAdapter);
        //主材内控
        mMainMaterialsAdapter = new ChangeInternalControlAdapter(this, mMainMaterialList);
        mMainMaterialsAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
            }

            @Override
            public void delete(int position) {
                mMainMaterialList.remove(position);
                mMainMaterialsAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, "删除成功");
                if (mMainMaterialList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void input(int position, String str) {


            }

            @Override
            public void end(int position, String str) {
                if (str.equals(".")) {
                    return;
                }
                CostStructure mStructure = mMainMaterialList.get(position);
                mStructure.money = str;
                mMainMaterialList.set(position, mStructure);
            }

            @Override
            public void edit(int position) {
                //选择材料大类id
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                //20主材,19辅材
                intent.putExtra("type", 20);
                intent.putExtra("projectId", projectId);
                // Request code 309 routes the chosen category back to the main material list.
                startActivityForResult(intent, 309);
            }
        });
        mainList.setAdapter(mMainMaterialsAdapter);
        //辅材内控
        mAuxiliaryMaterialsAdapter = new ChangeInternalControlAdapter(this, mAuxiliaryMaterialsList);
        mAuxiliaryMaterialsAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
            }

            @Override
            public void delete(int position) {
                mAuxiliaryMaterialsList.remove(position);
                mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, "删除成功");
                if (mAuxiliaryMaterialsList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void input(int position, String str) {


            }

            @Override
            public void end(int position, String str) {
                if (str.equals(".")) {
                    return;
                }
                CostStructure mStructure = mAuxiliaryMaterialsList.get(position);
                mStructure.money = str;
                mAuxiliaryMaterialsList.set(position, mStructure);
            }

            @Override
            public void edit(int position) {
                //选择材料大类id
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                //20主材,19辅材
                intent.putExtra("type", 19);
                intent.putExtra("projectId", projectId);
                // Request code 310 routes the chosen category back to the auxiliary material list.
                startActivityForResult(intent, 310);
            }
        });
        auxiliaryList.setAdapter(mAuxiliaryMaterialsAdapter);
        //tab
        mEnhanceTabLayout = (EnhanceTabLayout) findViewById(R.id.enhance_tab_layout);
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        // The order these tabs are added gives the indexes 0 labour, 1 main material, 2 auxiliary
        // material that onTabSelected, _getData and _addData rely on.
        mTopList.add(new EnhanceTab("人工内控"));
        mTopList.add(new EnhanceTab("主材内控"));
        mTopList.add(new EnhanceTab("辅材内控"));
        mEnhanceTabLayout.addTab(mTopList);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        //样式设置
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearWithinMargin();
        mSelectView.clearMargin();
        // Nine grid cells match the nine-image maximum passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // The selector returns through onActivityResult under request code 732; that number is
        // also the network code for periods, but the two arrive through different callbacks and do
        // not collide.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        remarkTv.setHint("请输入变更内容");
        // Defaults to 0 when the extra is missing; the value is placed in every request URL built
        // by this screen.
        projectId = getIntent().getIntExtra("projectId", 0);
        // typeChange is forwarded unchanged as typeId in the submit URL.
        typeChange = getIntent().getIntExtra("typeId", 0);
        //标题设置
        setTitleContent(getIntent().getStringExtra("title"));
        //点击完成
        complementBt.setOnClickListener(this);
        //点击是
        passLl.setOnClickListener(this);
        //点击否
        noPassLl.setOnClickListener(this);
        //点击审批流程
        checkProcessRela.setOnClickListener(this);
        // Must run before the 355 request below, since Bind calls notifyDataSetChanged on the
        // adapter created here.
        initSwap();
        //验证是否选择审批流程
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectId, 357, this);
        //查询合同关联
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectcontract&projectId=" + projectId, 5717, this);
        //其他自定义
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetFormCustomFieldInfo", 355, mapParameter(put("number", 16)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that every findViewById lookup in init depends on.
        setContentView(R.layout.home_project_change_addreduce_changeproject_activity);
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    /**
     * Switches which cost list and add link are visible and records the tab index used by the add
     * and sync helpers.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mPosition = tab.getPosition();
        // The include-in-change row belongs only to the labour tab, so it is hidden first and
        // shown again only for index 0.
        findViewById(R.id.incorporate_changes_linear).setVisibility(View.GONE);
        if (tab.getPosition() == 0) {
            findViewById(R.id.incorporate_changes_linear).setVisibility(View.VISIBLE);
            // On the labour tab the list shows only while isRuChange is 0; the add link appears
            // only when that list is empty, since non-empty rows carry their own add action.
            if (isRuChange == 0) {
                childList.setVisibility(View.VISIBLE);
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            } else {
                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);
            }
            mainList.setVisibility(View.GONE);
            auxiliaryList.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1) {
            // The material tabs ignore isRuChange; each just shows its own list and the add link
            // when that list is empty.
            childList.setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
            auxiliaryList.setVisibility(View.GONE);
            if (mMainMaterialList.size() == 0) {
                mAddNodeLinear.setVisibility(View.VISIBLE);
            } else {
                mAddNodeLinear.setVisibility(View.GONE);
            }
        } else if (tab.getPosition() == 2) {
            childList.setVisibility(View.GONE);
            mainList.setVisibility(View.GONE);
            auxiliaryList.setVisibility(View.VISIBLE);
            if (mAuxiliaryMaterialsList.size() == 0) {
                mAddNodeLinear.setVisibility(View.VISIBLE);
            } else {
                mAddNodeLinear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //不纳入增减
            case R.id.no_pass_added_follow_up:
                // Choosing "not included" sets isRuChange to 0, so the labour rows become visible
                // again and are sent in nkPerson.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isRuChange = 0;
                childList.setVisibility(View.VISIBLE);
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                }
                break;
            //纳入增减
            case R.id.pass_added_follow_up:
                // Choosing "included" hides the labour list; its rows stay in mList, but
                // uploadData sends an empty nkPerson while isRuChange is 1.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isRuChange = 1;
                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);
                break;
            //变更类型加总结构
            case R.id.change_type_added_linear:
                changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isChangeType = 0;
                break;
            //变更类型单项目
            case R.id.change_type_no_pass_linear:
                changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isChangeType = 1;
                break;
            //审批流程
            case R.id.check_process_rela:
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 291);
                break;
            //提交完成,判断下
            case R.id.complement_added_follow_up:
                // The checks run in order: name, change type, content, amount, contract,
                // receivable period, then the approval flow; the contract and period checks read
                // the label text rather than the stored indexes.
                if (TextUtils.isEmpty(inputChangeName.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更名称");
                    return;
                }
                if (isChangeType == 2) {
                    ToastUtils.showShortToast(context, "请选择变更类型");
                    return;
                }
                if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更内容");
                    return;
                }
                if (TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更金额");
                    return;
                }
                if (TextUtils.isEmpty(getTextView(R.id.contract_association_tx).getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请选择合同关联");
                    return;
                }
                if (TextUtils.isEmpty(mChangeReceivables.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请选择变更收款");
                    return;
                }
                // With flows enabled but none configured, the server-provided msgStr from the 357
                // reply is shown instead of a fixed message.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }

                // processId may already be prefilled from the 357 reply's workFlowId; it stays 0
                // only if neither that reply nor the flow picker supplied one.
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                try {
                    // Copies text from the visible custom field inputs into mOtherList, but only
                    // while the number of child views equals the list size; otherwise it stops
                    // without copying. Any cast or lookup failure on the row layout shows an alert
                    // and aborts the submission.
                    for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                        if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                            if (mOtherList.get(i).isinput == 1) {
                                EditText inputEdit = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                                CustomAttrs mAttrs = mOtherList.get(i);
                                mAttrs.inputStr = inputEdit.getText().toString();
                                mOtherList.set(i, mAttrs);
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogBox.alert(AddReduceChangeProjectActivity.this, "填写信息获取失败，请检查数据格式！");
                    setLoadingDiaLog(false);
                    return;
                }
                //判断必选是否为空
                boolean cuisforType = false;
                String textVia = "";
                for (int i = 0; i < mOtherList.size(); i++) {
                    // isRequired values 1 and 2 both count as mandatory; the first one with empty
                    // inputStr sets the error flag and message.
                    if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                        if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                            cuisforType = true;
                            textVia = "必填项不能为空！";
                            break;
                        }
                    }
                }
                boolean iscustomization = false;//是否开启了多工种
                int totalmoney = 0;//多工种总金额
                // Sub-item prices are summed with an int cast at every step. For example, 150.5
                // then 200.7 gives 150, then (int)(150 + 200.7) = 350. Two sub-items of 0.4 each
                // stay at 0, so the multi-work-type check below blocks submission.
                for (int j = 0; j < mList.size(); j++) {
                    for (int k = 0; k < mList.get(j).mList.size(); k++) {
                        iscustomization = true;
                        totalmoney = (int) (totalmoney + mList.get(j).mList.get(k).totalPrice);
                    }
                }
                // The check fires only when at least one labour row has sub-items
                // (iscustomization) and their truncated total is zero.
                if (totalmoney == 0 && iscustomization) {
                    cuisforType = true;
                    textVia = "人工内控设置了多工种，请填写多工种变更总额";
                }
                if (cuisforType) {
                    ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, textVia);
                    return;
                }
                // Only the first tap proceeds; sumbittype is restored when any network reply or
                // failure arrives.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The helper's return value picks the path: 1 uploads the selected images
                    // first, and the 20840 reply then calls uploadData with the upload result; 2
                    // submits immediately with an empty image id.
                    int typeOfLinkage = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (typeOfLinkage == 1) {
                        //ok图片上传
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (typeOfLinkage == 2) {
                        uploadData("");
                    }
                }
                break;
            case R.id.contract_association_linear:
                // Names are copied in list order, so the index the dialog returns lines up with
                // mFixedCollectionContract.
                String[] contract_list = new String[mFixedCollectionContract.size()];
                for (int i = 0; i < mFixedCollectionContract.size(); i++) {
                    contract_list[i] = mFixedCollectionContract.get(i).name;
                }
                showSingleChoiceContractDialog(contract_list);
                break;
            case R.id.input_changereceivables:
                // Receivable periods depend on the contract, since the period list is loaded per
                // contract by the 732 request.
                if (TextUtils.isEmpty(getTextView(R.id.contract_association_tx).getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请先选择合同关联");
                    return;
                }
                String[] test_list = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    test_list[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(test_list);
                break;
            //添加节点
            case R.id.add_node_linear:
                // Same as a row's add action: sync the visible rows of the current tab, then
                // append a blank row to that tab's list.
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
                break;
            case R.id.no_customer_follow_up:
                // Toggles between 0 and 1 and swaps the icon; the value is sent as
                // noCustomerVisual.
                if (noCustomerVisual == 0) {
                    noCustomerVisual = 1;
                    mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    noCustomerVisual = 0;
                    mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                break;
        }
    }

    /**
     * Shows contracts as a single-choice list, preselecting the last chosen index. On selection it
     * stores the index, resets the period selection to index 0 with an empty label, and requests
     * that contract's periods by id and type under code 732.
     */
    private void showSingleChoiceContractDialog(final String[] single_list) {
        // 定义一个弹出框对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // 设置对话框的标题
        builder.setTitle("选择合同关联");
        // 使用setSingeChoiceItems方法追加一个单选框按钮 第1个参数表示单选按钮的数据 第2个表示默认选中的值 第3个参数表示单选选中的监听
        builder.setSingleChoiceItems(single_list, mCheckContractIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckContractIndex = which;
                getTextView(R.id.contract_association_tx).setText(single_list[which]);
                //合同变了，之前选的回款期次作废
                mCheckPeriodIndex = 0;
                mChangeReceivables.setText("");
                dialog.dismiss();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId="+projectId+"&contractId="+mFixedCollectionContract.get(mCheckContractIndex).id+"&contractType="+mFixedCollectionContract.get(mCheckContractIndex).type+"&version=1", 732, AddReduceChangeProjectActivity.this);
            }
        });
        // 追加一个按钮的点击事件
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 创建弹出框并把它显示出来
        AlertDialog dialog = builder.create();
        // A transparent window background lets the Holo dialog theme draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Single-choice dialog for receivable periods; picking one stores its index for the addpaytype
     * parameter and shows its name, which the submit validation then accepts.
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        // 定义一个弹出框对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // 设置对话框的标题
        builder.setTitle("选择变更收款");
        // 使用setSingeChoiceItems方法追加一个单选框按钮 第1个参数表示单选按钮的数据 第2个表示默认选中的值 第3个参数表示单选选中的监听
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                mChangeReceivables.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        // 追加一个按钮的点击事件
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 创建弹出框并把它显示出来
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, re-enables submission and hides the loading dialog
        // before being dispatched.
        sumbittype = true;
        setLoadingDiaLog(false);
        // The upload reply's text is taken as the image id; it is kept in uploadUrl for a possible
        // 801 resubmission and then submitted.
        if (code == 20840) {
            uploadUrl = result;
            uploadData(result);
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // workFlowCount, msgStr and isEnable drive the flow checks in the submit branch;
                // workFlowId and workFlowName prefill the flow selection.
                workFlowCount = jsonObject1.getIntValue("workFlowCount");
                msgStr = jsonObject1.getString("msgStr");
                //显示审批流程
                isChonseFlow = jsonObject1.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonObject1.getIntValue("workFlowId");
                checkProcess.setText(jsonObject1.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(AddReduceChangeProjectActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // isHideNK 1 hides both proportion rows; costrate is still read from the
                // proportion field when submitting.
                isHideNK = jsonObject1.getIntValue("isHideNK");
                if (isHideNK == 1) {
                    mChangeProportionLinear.setVisibility(View.GONE);
                    mChangeProportionMoneyLinear.setVisibility(View.GONE);
                } else {
                    mChangeProportionLinear.setVisibility(View.VISIBLE);
                    mChangeProportionMoneyLinear.setVisibility(View.VISIBLE);
                }
                JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
                // Cleared before filling so a new contract's periods replace the old ones; if rows
                // is missing the list stays empty.
                mFixedCollectionPeriod.clear();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AllTitleBar mBar = new AllTitleBar();
                        mBar.id = object.getIntValue("id");
                        mBar.name = object.getString("name");
                        mFixedCollectionPeriod.add(mBar);
                    }
                }
            } else {
                DialogBox.alert(AddReduceChangeProjectActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 5717) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
                // Cleared and refilled so the dialog always mirrors the latest reply; the ids are
                // read from contractId and contractType.
                mFixedCollectionContract.clear();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AllTitleBar mBar = new AllTitleBar();
                        mBar.id = object.getIntValue("contractId");
                        mBar.type = object.getIntValue("contractType");
                        mBar.name = object.getString("name");
                        mFixedCollectionContract.add(mBar);
                    }
                }
            } else {
                DialogBox.alert(AddReduceChangeProjectActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Bind re-parses the whole reply to build the custom field list; a non-200 status
                // uses alertFins instead of alert.
                Bind(result);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            // Status 200 means the change was saved: other screens are notified by broadcast, the
            // image term helper receives the reply's addUrl and projectName, and alertFins shows
            // the message.
            if (obj.getIntValue("status") == 200) {
                //广播通知刷新列表
                BRConstants.sendBroadcastActivity(this, new String[]{"ChangeFragment"});
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), obj.getString("addUrl"), obj.getString("projectName"), getIntent().getStringExtra("title"));
                DialogBox.alertFins(context, obj.getString("msg"));
            } else if (obj.getIntValue("status") == 801) {
                JSONObject jsonObject1 = JSON.parseObject(obj.getString("data"));
                //isRangePerson为1固定范围，为0不固定范围
                isRangePerson = jsonObject1.getIntValue("isRangePerson");
                //固定范围审批节点id
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject1.getIntValue("rangePersonnodeId"));
                uploadData(uploadUrl);
                isRangePerson = 0;
            } else {
                DialogBox.alert(context, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Mirrors onSuccess for failures: re-enables submission and hides the loading dialog
        // before reporting the error.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Rebuilds mOtherList from data.customList in the 355 reply, one CustomAttrs per non-null
     * entry, and then refreshes the custom field adapter.
     */
    public void Bind(String JsonInfo) {
        JSONObject tempJsonObject = JSON.parseObject(JSON.parseObject(JsonInfo).getString("data"));
        mOtherList.clear();
        JSONArray jsonArray = JSON.parseArray(tempJsonObject.getString("customList"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject mJson = JSON.parseObject(jsonArray.get(i).toString());
                if (mJson != null) {
                    CustomAttrs mAttrs = new CustomAttrs();
                    mAttrs.id = mJson.getIntValue("id");
                    mAttrs.name = mJson.getString("title");
                    mAttrs.inputHint = mJson.getString("defaultContent");
                    mAttrs.type = mJson.getIntValue("type");
                    // getType with 1 yields 1 for types 1, 2 and 9 and returns any other type
                    // unchanged, so isinput equals 1 for those types; the submit and input sync
                    // loops read text only from fields with isinput 1.
                    mAttrs.isinput = getType(mJson.getIntValue("type"), 1);
                    mAttrs.auIcon = getDefineTypeIcon(mAttrs.type);
                    mAttrs.auStr = "";
                    mAttrs.inputStr = "";
                    mAttrs.isRequired = mJson.getIntValue("checkNull");
                    mAttrs.ishide = mJson.getIntValue("status");
                    mAttrs.number = mJson.getIntValue("number");
                    mAttrs.customLabelDataID = mJson.getIntValue("customLabelDataID");//获取所选时的id数据【返回】
                    mAttrs.choiseId = mJson.getIntValue("customLableItemInfo");//获取所选时的选项id【返回】
                    mAttrs.choiseIdStr = mJson.getString("muliteItemID");//获取所选时多选的几何【返回】
                    mAttrs.code = mJson.getString("code");
                    // The empty inputStr set above is replaced by the server's remark, so
                    // previously saved text is shown as the current value.
                    mAttrs.inputStr = mJson.getString("remark");
                    mAttrs.childList = new ArrayList<>();
                    // Option rows for choice fields; an absent or empty childRows leaves an empty
                    // child list rather than null.
                    JSONArray childArray = mJson.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int j = 0; j < childArray.size(); j++) {
                            JSONObject object = childArray.getJSONObject(j);
                            CalendrCustomChildBean mBean = new CalendrCustomChildBean();
                            mBean.id = object.getIntValue("id");
                            mBean.checkStatus = object.getIntValue("isCheck");
                            mBean.remark = object.getString("remark");
                            mBean.code = object.getString("code");
                            mBean.labelData = object.getString("selectCustomLabelData");

                            mAttrs.childList.add(mBean);
                        }
                    }
                    mOtherList.add(mAttrs);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();
    }

    //初始化自定义字段列表
    private void initSwap() {
        mOtherRecycler = (RecyclerViewRelease) findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Records the touched index before dispatching, because results that return later (for
        // example through onEventMainThread) are written at this index.
        this.position = position;
        try {
            getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String input) {
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecycler.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        EditText inputEdit = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                        CustomAttrs mAttrs = mOtherList.get(i);
                        mAttrs.inputStr = inputEdit.getText().toString();
                        mOtherList.set(i, mAttrs);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    // 不同的component不同的跳转
    private void getDefineTypeIntent(int type, int keyId, String keyName, final List<CustomAttrs> mList, final AddRepairOrderAdapter mAdapter) {
        // Both branches delegate the same call with the recorded position; the switch on keyName
        // has no cases.
        if (keyId > 0) {
            switch (keyName) {

            }
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
        } else {
            RepairCustomerData.getDefineTypeIntent(type, keyId, mList, mAdapter, position, this);
        }

    }

    /**
     * EventBus delivers picked people here. The name and id string are written into the custom
     * field at the recorded position only when both are non-empty, and only that row is refreshed.
     */
    public void onEventMainThread(CopyPeople bean) {
        try {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.name) && !TextUtils.isEmpty(bean.stringId)) {
                    CustomAttrs attrs = mOtherList.get(position);
                    attrs.choiseIdStr = bean.stringId;
                    attrs.inputStr = bean.name;
                    mOtherList.set(position, attrs);
                    mOtherAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, the keyboard is hidden if a text field has focus and the touch
        // falls outside it; the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = AddReduceChangeProjectActivity.this.getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    //强制隐藏软键盘
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 获取焦点EditText，点击区域是否在EditText的区域内
     *
     * @param v     EditText
     * @param event 点获取到的事件
     * @return boolean
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            //获取焦点EditText的左，上，右，下的位置
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],top = leftTop[1],right = left + v.getWidth(),bottom = top + v.getHeight();
            //点击位置是在焦点位置的外面还是里面
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result: the returned paths replace the current selection; a cancelled
        // selector changes nothing.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
                //接收图片
            }
        } else if (requestCode == 291 && resultCode == 293) {
            // 293 is the result code the flow picker returns; its processId then satisfies the
            // flow check on submit.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 306 && resultCode == 293) {
            // Visible typed values are synced first so the refresh below does not discard them;
            // then the labour row at positionId receives the chosen work type, its flags, number
            // and sub-item list.
            _getData();
            //人工内控
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure mStructure = mList.get(positionId);
            mStructure.hireId = data.getIntExtra("id", 0);
            mStructure.hirePurchase = data.getStringExtra("name");
            mStructure.isMoreRG = data.getIntExtra("isMoreRG", 0);
            mStructure.isHashValue = data.getIntExtra("isHashValue", 0);
            mStructure.number = data.getStringExtra("number");
            // The sub-item list arrives as a Serializable extra and is cast without element
            // checks.
            mStructure.mList = (List) data.getSerializableExtra("mList");
            mList.set(positionId, mStructure);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 342 && resultCode == 293) {
            _getData();
            //人工内控
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure mStructure = mList.get(positionId);
            // The multi-work-type screen returns the distributed total and sub-items; their prices
            // are what the submit check sums and what moreStockerDetail sends.
            mStructure.totalPrice = data.getDoubleExtra("totalPrice", 0);
            mStructure.mList = (List) data.getSerializableExtra("mList");
            mList.set(positionId, mStructure);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 309 && resultCode == 293) {
            _getData();
            //主材内控
            int positionId = data.getIntExtra("positionId", 0);
            // Only the category id and name change for material rows; amounts stay as typed.
            CostStructure mStructure = mMainMaterialList.get(positionId);
            mStructure.hireId = data.getIntExtra("id", 0);
            mStructure.hirePurchase = data.getStringExtra("name");
            mMainMaterialList.set(positionId, mStructure);
            mMainMaterialsAdapter.notifyDataSetChanged();
        } else if (requestCode == 310 && resultCode == 293) {
            _getData();
            //辅材内控
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure mStructure = mAuxiliaryMaterialsList.get(positionId);
            mStructure.hireId = data.getIntExtra("id", 0);
            mStructure.hirePurchase = data.getStringExtra("name");
            mAuxiliaryMaterialsList.set(positionId, mStructure);
            mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
        }
    }

    //获取添加的数据
    private void _getData() {
        // Syncs only the list of the current tab, so rows on other tabs keep what they last
        // stored.
        if (mPosition == 0) {
            getData(mList, childList);
        } else if (mPosition == 1) {
            getData(mMainMaterialList, mainList);
        } else if (mPosition == 2) {
            getData(mAuxiliaryMaterialsList, auxiliaryList);
        }
    }

    //添加数据
    private void _addData() {
        // Appends a blank row to the current tab's list and labels it by its one-based position; a
        // list already holding two rows produces a label ending in 3.
        CostStructure mStructure = new CostStructure();
        mStructure.id = 0;
        mStructure.money = "";
        mStructure.hirePurchase = "";
        if (mPosition == 0) {
            mStructure.name = "工种";
            mStructure.costInfo = "新增内控工种" + (mList.size() + 1);
            mList.add(mStructure);
            mAdapter.notifyDataSetChanged();
        } else if (mPosition == 1) {
            mStructure.name = "材料大类";
            mStructure.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
            mMainMaterialList.add(mStructure);
            mMainMaterialsAdapter.notifyDataSetChanged();
        } else if (mPosition == 2) {
            mStructure.name = "材料大类";
            mStructure.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
            mAuxiliaryMaterialsList.add(mStructure);
            mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads each visible row's amount and name text into the list entry with the same index. It
     * does so only while the child view count equals the list size, so a partially laid-out list
     * is left untouched.
     */
    private void getData(ArrayList<CostStructure> mList, ListViewScroll childList) {
        for (int i = 0; i < childList.getChildCount(); i++) {
            //判断条数是否一致
            if (mList.size() == childList.getChildCount()) {
                LinearLayout myView = (LinearLayout) childList.getChildAt(i);
                EditText mEditText = (EditText) myView.findViewById(R.id.rece_money_edit);
                TextView workDetails = (TextView) myView.findViewById(R.id.rece_pro_name_tx);
                //存放选中的列数和输入的内容
                CostStructure mStructure = mList.get(i);
                mStructure.money = mEditText.getText().toString();
                mStructure.hirePurchase = workDetails.getText().toString();
                mList.set(i, mStructure);
            } else {
                break;
            }
        }
    }

    //提交
    private void uploadData(String imgGid) {
        // Builds the form body from every field and list, then posts it to the add action with
        // code 20872, either directly or through the reviewer selector.
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString().trim();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("noCustomerVisual", noCustomerVisual + "");
        dataMap.put("isEnableFlow", isChonseFlow + "");
        dataMap.put("content", remark);
        //json数组 人工内控
        JSONArray array = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            //json拼接
            JSONObject json = new JSONObject();
            //内控id 工种id
            json.put("id", mList.get(i).hireId);
            //工种总额
            json.put("price", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            JSONArray array2 = new JSONArray();
            for (int j = 0; j < mList.get(i).mList.size(); j++) {
                JSONObject json2 = new JSONObject();
                json2.put("id", mList.get(i).mList.get(j).mid);
                json2.put("price", mList.get(i).mList.get(j).totalPrice);
                json2.put("number", mList.get(i).mList.get(j).number);
                array2.add(json2);
            }
            json.put("moreStockerDetail", array2);
            array.add(json);
        }
        // Labour rows are sent only when the change is not included (isRuChange 0); otherwise
        // nkPerson is an empty string.
        if (isRuChange == 0) {
            dataMap.put("nkPerson", array.toString());
        } else {
            dataMap.put("nkPerson", "");
        }
        //json拼接 主材内控
        JSONArray mainArray = new JSONArray();
        // Material rows send only id and amount; as with labour, an empty amount becomes "0".
        for (int j = 0; j < mMainMaterialList.size(); j++) {
            //json拼接
            JSONObject mainJson = new JSONObject();
            //内控id 材料大类id
            mainJson.put("id", mMainMaterialList.get(j).hireId);
            //材料总额
            mainJson.put("price", TextUtils.isEmpty(mMainMaterialList.get(j).money) ? "0" : mMainMaterialList.get(j).money);
            mainArray.add(mainJson);
        }
        dataMap.put("zcnkJson", mainArray.toString());
        JSONArray auxiliaryArray = new JSONArray();
        for (int j = 0; j < mAuxiliaryMaterialsList.size(); j++) {
            //json拼接
            JSONObject auxiliaryJson = new JSONObject();
            //内控id 材料大类id
            auxiliaryJson.put("id", mAuxiliaryMaterialsList.get(j).hireId);
            //材料总额
            auxiliaryJson.put("price", TextUtils.isEmpty(mAuxiliaryMaterialsList.get(j).money) ? "0" : mAuxiliaryMaterialsList.get(j).money);
            auxiliaryArray.add(auxiliaryJson);
        }
        dataMap.put("fcnkJson", auxiliaryArray.toString());
        // Name and amount are sent as typed, untrimmed, after validation has checked only that
        // they are not blank.
        dataMap.put("name", inputChangeName.getText().toString());
        dataMap.put("money", inputChangeMoney.getText().toString());
        dataMap.put("imagePath", imgGid + "");
        try {
            // Any exception while serializing custom fields shows a toast and returns before
            // anything is sent.
            JSONArray otherArray = getDefineCustomerArray(mOtherList);
            dataMap.put("customLabel", otherArray.toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            return;
        }
        // With fixed-range reviewers, the manager receives the same URL, body and code so its
        // reply also lands in onSuccess as 20872. Otherwise a direct POST is made. Both URLs carry
        // costrate, isallnk, category, the chosen period id and the chosen contract id and type.
        if (isRangePerson == 1) {
            setLoadingDiaLog(false);
            sumbittype = true;
            //固定审批流程
            SelectNodeReviewerManager.getInstance()
                    .SelectNodeReviewerInit(AddReduceChangeProjectActivity.this, getLoadingDialog(), projectId, processId, 9)
                    .getView("/newmobilehandle/projectChange.ashx?action=add&projectId=" + projectId + "&typeId=" + typeChange + "&flowId=" + processId + "&costrate=" + mChangeProportion.getText().toString() + "&isallnk=" + isRuChange + "&category=" + isChangeType + "&addpaytype=" +
                            mFixedCollectionPeriod.get(mCheckPeriodIndex).id + "&v=2.0&contractId=" + mFixedCollectionContract.get(mCheckContractIndex).id + "&contractType=" + mFixedCollectionContract.get(mCheckContractIndex).type, dataMap, 20872);
        } else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=add&projectId=" + projectId + "&typeId=" + typeChange + "&flowId=" + processId + "&costrate=" + mChangeProportion.getText().toString() + "&isallnk=" + isRuChange + "&category=" + isChangeType + "&addpaytype=" +
                    mFixedCollectionPeriod.get(mCheckPeriodIndex).id + "&v=2.0&contractId=" + mFixedCollectionContract.get(mCheckContractIndex).id + "&contractType=" + mFixedCollectionContract.get(mCheckContractIndex).type, 20872, dataMap, this);
        }
    }

    //自定义其他参数传值
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs attrs = mInfoList.get(i);
            if (attrs.keyId <= 0) {//未创建的id
                JSONObject j = new JSONObject();
                j.put("id", attrs.id);
                if (attrs.type == 1 || attrs.type == 2 || attrs.type == 8 || attrs.type == 9) {
                    j.put("value", attrs.inputStr);
                } else if (attrs.type == 4 || attrs.type == 6) {
                    j.put("value", attrs.choiseIdStr);
                } else {
                    j.put("value", attrs.choiseId);
                }
                jsonArray.add(j);
            }
        }
        return jsonArray;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //固定审批流程，这里清空下
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        EventBus.getDefault().unregister(this);
    }

    //获取布码默认选中样式
    private int getDefineTypeIcon(int type) {
        switch (type) {
            case 1:
            case 2:
            case 9://输入框
                return R.drawable.transparent;
            case 5://相片
            case 4://相机
            case 13://附件
            case 7://地点定位
            case 3:
            case 6://跳转相应页面
                return R.mipmap.icon_all_more;
            case 8:
                return R.mipmap.time2;
        }
        return R.drawable.transparent;
    }

    /**
     * With ishide non-zero, types 1, 2 and 9 map to 1; with ishide 0 they map to 0. Every other
     * type is returned unchanged.
     */
    private int getType(int type, int ishide) {
        switch (type) {
            case 1:
            case 2:
            case 9:
                if (ishide == 0) {
                    return 0;
                } else {
                    return 1;
                }
        }
        return type;
    }

    @Override
    protected void onIntentClick(View intentImg) {

    }

    @Override
    protected String setTitleString() {
        return "";
    }


}
