/*
 * Edits an existing reduction change order on a project. It loads the saved record, lets the user
 * adjust the name, amount, cost rate, contract, payment period, approval workflow, photos and
 * custom fields, and edits three internal-control cost lists: labor, main material and auxiliary
 * material. Loading is a chain of GET requests: init starts the workflow and contract requests,
 * the contract reply starts the detail request, and Bind then requests the payment periods of the
 * matched contract. The three cost lists share one tab strip and one add row, and mPosition
 * decides which list _getData and _addData work on. Submitting validates the form, sends the
 * images through volleyUpload, and then posts everything from uploadData, while sumbittype blocks
 * a second submit until a reply arrives.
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
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeInternalControlAdapter;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeManualInternalControlAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.AddRepairOrderAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairCustomerData;
import com.mobile.cloudcubic.home.project.workers.ChoseStockDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.entity.StockChild;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.PhotoView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 编辑变更减项
 */

public class EditReduceChangeProjectActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner, TabLayout.OnTabSelectedListener, AddRepairOrderAdapter.AddCustomerItemClickListener {
    private Context context = this;
    /**
     * Paired indicator views. passView and noPassView show the isRuChange choice, and the
     * changeType pair shows the isChangeType choice. Each click swaps the select and uncheck
     * images of its pair, and Bind sets them from the loaded record.
     */
    private View noPassView, passView, changeTypeNoPassView, changeTypePassView;
    private EditText inputChangeName, inputChangeMoney, remarkTv;
    /**
     * mChangeReceivables shows the chosen payment period's name. The submit check needs this text
     * to be non-empty, and after periods reload its text is used to find mCheckPeriodIndex again
     * by name.
     */
    private TextView mChangeReceivables/*收款期*/, mChangeProportionMoney/*金额*/, checkProcess;
    private Button complementBt;
    private LinearLayout noPassLl, passLl, mAddNodeLinear;
    private RelativeLayout checkProcessRela;
    /**
     * State filled from server replies and from the form. isRuChange 1 hides the labor list and
     * sends nkPerson empty. isChonseFlow 1 makes a workflow choice required, and workFlowCount 0
     * then blocks submit with msgStr. processId is the workflow sent as flowId, isChangeType is
     * sent as category, and processOldId keeps the workflow the record was loaded with.
     */
    private int isRuChange, isChonseFlow, workFlowCount, isRangePerson, processId, isChangeType = 0,
            isOldRangePerson, processOldId, myWorkFlowId;
    /**
     * projectIdStr comes from the intent as text and is put into every request URL. msgStr is the
     * server's message, shown when workflows are enabled but none exist.
     */
    private String projectIdStr, msgStr;
    /**
     * Change record id from the intent, used both by the detail request and by the edit POST.
     */
    private int id;
    /**
     * 0 or 1, flipped by the no-customer checkbox, set by Bind, and sent unchanged as
     * noCustomerVisual.
     */
    private int noCustomerVisual;
    private View mNoCustomerView;
    private EditText mChangeProportion;
    /**
     * position is the index in mOtherList of the custom field touched last, and the CopyPeople
     * event callback writes into that item. typeChange is the typeId intent extra, sent in the
     * edit URL.
     */
    private int position, typeChange;
    private ImageSelectView mSelectView;
    /**
     * Remote image URLs. The camera click clears and refills it with the remote entries of the
     * grid, and on return from the picker they are put ahead of the picked paths. Bind appends the
     * record's image URLs to it and hands the same list to the grid.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * 人工内控集合
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Main-material and auxiliary-material rows behind mainList and auxiliaryList. Each row's
     * hireId and money are posted as zcnkJson and fcnkJson.
     */
    private ArrayList<CostStructure> mMainMaterialList = new ArrayList<>();
    private ArrayList<CostStructure> mAuxiliaryMaterialsList = new ArrayList<>();
    /**
     * Each adapter is built on one of the list fields above, so the callbacks change the list
     * first and then call notifyDataSetChanged to redraw it.
     */
    private ChangeManualInternalControlAdapter mAdapter = null;
    private ChangeInternalControlAdapter mMainMateriaAdapter = null;
    private ChangeInternalControlAdapter mAuxiliaryMaterialsAdapter = null;
    /**
     * Scroll list views for the three cost lists. getData reads typed money and names straight
     * from their child rows.
     */
    private ListViewScroll childList, mainList, auxiliaryList;
    /**
     * True while a submit may start. The submit click sets it false, and every onSuccess and
     * onFailure sets it true again, whatever the request code.
     */
    private boolean sumbittype = true;

    /**
     * Tab labels added in a fixed order: index 0 labor, 1 main material, 2 auxiliary material.
     * onTabSelected, _getData and _addData depend on this mapping.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();
    private EnhanceTabLayout mEnhanceTabLayout;
    /**
     * Selected tab index, copied in onTabSelected. It starts at 0, so add and collect work on the
     * labor list until another tab is chosen.
     */
    private int mPosition;
    /**
     * Custom field rows loaded from customList in Bind, shown by AddRepairOrderAdapter and posted
     * as customLabel.
     */
    private RecyclerViewRelease mOtherRecycler;
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private AddRepairOrderAdapter mOtherAdapter;
    /**
     * Rate and amount rows. They are hidden when the payment period reply sets isHideNK to 1.
     */
    private LinearLayout mChangeProportionLinear, mChangeProportionMoneyLinear;/*费率,金额*/
    /**
     * From the intent. The value 1 makes name, amount and remark read-only, blocks the photo and
     * period pickers, drops the remark requirement and sends nkOperate 2.
     */
    private int isShowNKBtn;

    /**
     * From the payment period reply. When isShowNKBtn isn't 1, the value 0 sends nkOperate 0 and 1
     * sends nkOperate 1.
     */
    private int isHideNK;

    /**
     * Payment periods of the chosen contract, rebuilt on every 732 reply. The id of the entry at
     * mCheckPeriodIndex is sent as addpaytype.
     */
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>();/*收款期*/
    /**
     * Reset to 0 when the contract changes, and matched again by name after periods reload. It
     * must point inside mFixedCollectionPeriod when uploadData runs.
     */
    private int mCheckPeriodIndex;/*收款期 选择position*/

    /**
     * Contracts from the 5717 reply, holding id (contractId), type (contractType) and name. The
     * chosen entry's id and type are sent with the period request and with the edit.
     */
    private List<AllTitleBar> mFixedCollectionContract = new ArrayList<>();/*项目绑定合同*/
    /**
     * Bind sets it to the entry whose id equals the record's contractId, and the contract dialog
     * sets it to the tapped row.
     */
    private int mCheckContractIndex;/*合同关联 选择position*/

    /**
     * Numeric project id read from the detail data and passed to the picker screens. URLs use
     * projectIdStr instead.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//保存该activity
        // Needed so onEventMainThread receives CopyPeople selections; onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_editreduce_changeproject_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * @description 初始
     */
    private void init() {
        // Intent extras come first: id names the record, isShowNKBtn picks the read-only mode
        // applied just below, and projectId arrives as a string.
        id = getIntent().getIntExtra("id", 0);
        isShowNKBtn = getIntent().getIntExtra("isShowNKBtn", 0);
        projectIdStr = getIntent().getStringExtra("projectId");
        findViewById(R.id.no_customer_follow_up).setOnClickListener(this);
        mNoCustomerView = findViewById(R.id.no_customer_view);

        complementBt = (Button) findViewById(R.id.complement_added_follow_up);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        changeTypePassView = findViewById(R.id.change_type_pass_view);
        changeTypeNoPassView = findViewById(R.id.change_type_no_pass_view);
        findViewById(R.id.change_type_added_linear).setOnClickListener(this);
        findViewById(R.id.change_type_no_pass_linear).setOnClickListener(this);

        mChangeProportionLinear = findViewById(R.id.change_proportion_linear);/*费率*/
        mChangeProportionMoneyLinear = findViewById(R.id.change_proportion_money_linear);/*金额*/
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        inputChangeName = (EditText) findViewById(R.id.input_changeName);/*变更名称*/
        inputChangeMoney = (EditText) findViewById(R.id.input_changeMoney);/*变更金额*/

        // Read-only mode. The three main text fields can't be edited, and the submit check skips
        // the remark when this flag is 1.
        if (isShowNKBtn == 1) {
            inputChangeName.setEnabled(false);
            inputChangeMoney.setEnabled(false);
            remarkTv.setEnabled(false);
        }

        mChangeProportion = findViewById(R.id.input_changeproportion);/*费率*/
        mChangeProportionMoney = findViewById(R.id.input_changeproportion_money);/*金额*/

        // Recomputes the amount as money × rate / 100 when the money field loses focus. For
        // example, 2000 and 10 give 2000 × 0.1 = 200.0, shown as "200.0". Empty or non-numeric
        // text throws NumberFormatException, which is caught, so the amount keeps its old text.
        inputChangeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        double result = Double.valueOf(inputChangeMoney.getText().toString()) * (Double.valueOf(mChangeProportion.getText().toString()) / 100);
                        mChangeProportionMoney.setText(result + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same formula when the rate field loses focus, so the amount follows whichever of the two
        // fields is edited last.
        mChangeProportion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        double result = Double.valueOf(inputChangeMoney.getText().toString()) * (Double.valueOf(mChangeProportion.getText().toString()) / 100);
                        mChangeProportionMoney.setText(result + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mChangeReceivables = (TextView) findViewById(R.id.input_changereceivables);/*变更收款*/
        // A tap opens the payment period picker, unless read-only mode is on.
        mChangeReceivables.setOnClickListener(this);

        findViewById(R.id.contract_association_linear).setOnClickListener(this);/*合同关联*/

        childList = (ListViewScroll) findViewById(R.id.child_list);
        mainList = (ListViewScroll) findViewById(R.id.main_list);
        auxiliaryList = (ListViewScroll) findViewById(R.id.auxiliary_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);

        // Labor row callbacks. Add and delete keep the shared add row visible only while the list
        // shown is empty.
        mAdapter = new ChangeManualInternalControlAdapter(EditReduceChangeProjectActivity.this, mList);
        mAdapter.setOprationListener(new ChangeManualInternalControlAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                // _getData stores the typed values of the visible rows before _addData appends a
                // row and refreshes. Both act on the list of the selected tab (mPosition), not on
                // a list tied to this adapter.
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
            }

            @Override
            public void other(int position) {
                // Opens the multi-trade split only when the row's money, read through
                // Utils.setDouble, is above 0. It passes the row index, the trade name as title,
                // that total and the current children, and the reply comes back under 342.
                if (Utils.setDouble(mList.get(position).money) > 0) {
                    Intent intent = new Intent(EditReduceChangeProjectActivity.this, CreateMultipleTypesOfWorkActivity.class);
                    intent.putExtra("positionId", position);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("title", mList.get(position).hirePurchase);
                    intent.putExtra("totalPrice", Utils.setDouble(mList.get(position).money));
                    intent.putExtra("mList", (Serializable) mList.get(position).mList);
                    startActivityForResult(intent, 342);
                } else {
                    ToastUtils.showShortCenterToast(EditReduceChangeProjectActivity.this, "请输入工种总额");
                }
            }

            @Override
            public void delete(int position) {
                // Removes the row by index. The add row comes back when the last row is gone.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(EditReduceChangeProjectActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void edit(int position) {
                // Opens the stock picker with module 2. The reply under 306 writes the chosen
                // trade into the row at positionId.
                Intent intent = new Intent(EditReduceChangeProjectActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("projectId", projectId);
                intent.putExtra("module", 2);
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position, String money) {

            }

            @Override
            public void end(int position, String money) {
                // Called when a row's money edit ends. A lone "." is ignored and the old money
                // kept; any other text, including an empty one, is stored on the row.
                if (money.equals(".")) {
                } else {
                    CostStructure costStructure = mList.get(position);
                    costStructure.money = money;
                    mList.set(position, costStructure);
                }
            }
        });
        childList.setAdapter(mAdapter);

        mMainMateriaAdapter = new ChangeInternalControlAdapter(EditReduceChangeProjectActivity.this, mMainMaterialList);
        // Main-material callbacks. They work like the labor ones, with no multi-trade option.
        mMainMateriaAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
            }

            @Override
            public void delete(int position) {
                mMainMaterialList.remove(position);
                mMainMateriaAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(EditReduceChangeProjectActivity.this, "删除成功");
                if (mMainMaterialList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void edit(int position) {
                // Material category picker with type 20 for main materials. The reply under 309
                // sets hireId and the name of the row.
                Intent intent = new Intent(EditReduceChangeProjectActivity.this, ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 20);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 309);
            }

            @Override
            public void input(int position, String money) {

            }

            @Override
            public void end(int position, String money) {
                if (money.equals(".")) {
                } else {
                    CostStructure costStructure = mMainMaterialList.get(position);
                    costStructure.money = money;
                    mMainMaterialList.set(position, costStructure);
                }
            }
        });
        mainList.setAdapter(mMainMateriaAdapter);

        mAuxiliaryMaterialsAdapter = new ChangeInternalControlAdapter(EditReduceChangeProjectActivity.this, mAuxiliaryMaterialsList);
        // Auxiliary-material callbacks, the same as main materials but on mAuxiliaryMaterialsList.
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
                ToastUtils.showShortCenterToast(EditReduceChangeProjectActivity.this, "删除成功");
                if (mAuxiliaryMaterialsList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void edit(int position) {
                // Same picker with type 19 for auxiliary materials, reply under 310.
                Intent intent = new Intent(EditReduceChangeProjectActivity.this, ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 19);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 310);
            }

            @Override
            public void input(int position, String money) {
            }

            @Override
            public void end(int position, String money) {
                if (money.equals(".")) {
                } else {
                    CostStructure costStructure = mAuxiliaryMaterialsList.get(position);
                    costStructure.money = money;
                    mAuxiliaryMaterialsList.set(position, costStructure);
                }
            }
        });
        auxiliaryList.setAdapter(mAuxiliaryMaterialsAdapter);
        // The tab strip chooses which cost list is visible. Its listener also keeps mPosition,
        // which the add and collect helpers use.
        mEnhanceTabLayout = (EnhanceTabLayout) findViewById(R.id.enhance_tab_layout);
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        mTopList.add(new EnhanceTab("人工内控"));
        mTopList.add(new EnhanceTab("主材内控"));
        mTopList.add(new EnhanceTab("辅材内控"));
        mEnhanceTabLayout.addTab(mTopList);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);

        // Photo grid of up to 9 images with watermark flag 1. Its results mix remote URLs and
        // local paths.
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearWithinMargin();
        mSelectView.clearMargin();
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images. Remote URLs (Utils.mIncluteDomainUrl) are kept in
                // gallPics and counted, and local paths start out selected in the picker. For
                // example, 3 remote and 2 local images give a limit of 9 - 3 = 6, with the 2 local
                // ones checked; the reply under 732 is put after the 3 remote URLs.
                if (isShowNKBtn == 1) {
                    return;
                }
                gallPics.clear();
                ArrayList<String> initialSelectedList = new ArrayList<>();/*remove_http*/
                int netImage = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        initialSelectedList.add(mSelectView.getResults().get(i));
                    } else {
                        netImage++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditReduceChangeProjectActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - netImage);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", initialSelectedList);
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        remarkTv.setHint("请输入变更内容");
        // typeId extra, later sent as typeId in the edit URL.
        typeChange = getIntent().getIntExtra("typeId", 0);
        setTitleContent(getIntent().getStringExtra("title"));


        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);

        // The custom field adapter must exist before the detail reply, because Bind calls
        // mOtherAdapter.notifyDataSetChanged.
        initSwap();

        // Two requests start the load: 357 fetches workflow settings and 5717 fetches contracts.
        // The 5717 reply then asks for the record (355), so the contracts are present when Bind
        // matches contractId.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectIdStr, 357, EditReduceChangeProjectActivity.this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectcontract&projectId=" + projectIdStr, 5717, EditReduceChangeProjectActivity.this);
    }

    @Override
    protected String setTitleString() {
        return "编辑变更";
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Shows only the selected tab's list. The incorporate_changes_linear block appears only on
        // the labor tab, where isRuChange 1 also hides the labor list and its add row. On the
        // other tabs the add row shows only while that list is empty.
        mPosition = tab.getPosition();
        findViewById(R.id.incorporate_changes_linear).setVisibility(View.GONE);
        if (tab.getPosition() == 0) {
            findViewById(R.id.incorporate_changes_linear).setVisibility(View.VISIBLE);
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
            case R.id.complement_added_follow_up:
                // Checks run in order: name, remark (skipped in read-only mode), amount, contract
                // text, period text, then workflow. The first failure shows a toast and stops the
                // submit.
                if (TextUtils.isEmpty(inputChangeName.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更名称");
                    return;
                }
                if (TextUtils.isEmpty(remarkTv.getText().toString().trim()) && isShowNKBtn != 1) {
                    ToastUtils.showShortToast(context, "请输入变更内容");
                    return;
                }

                if (TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更金额");
                    return;
                }
                /**
                 * 合同关联,收款期,审批流程
                 */
                if (TextUtils.isEmpty(getTextView(R.id.contract_association_tx).getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请选择合同关联");
                    return;
                }
                /*变更收款*/
                if (TextUtils.isEmpty(mChangeReceivables.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请选择变更收款");
                    return;
                }

                // With workflows enabled, a count of 0 blocks the submit with the server's msgStr.
                // Otherwise a chosen processId other than 0 is required.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }

                try {
                    // Copies the text of free-input custom fields (isinput 1) from the recycler
                    // rows into mOtherList. It runs only while row count and item count match, and
                    // reads the EditText found in the second child of each row's LinearLayout. Any
                    // cast or lookup failure aborts the submit with an alert.
                    for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                        if (mOtherList.size() != mOtherRecycler.getChildCount()) {
                            break;
                        }
                        if (mOtherList.get(i).isinput == 1) {
                            EditText editText = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                            CustomAttrs item = mOtherList.get(i);
                            item.inputStr = editText.getText().toString();
                            mOtherList.set(i, item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
                    return;
                }
                boolean isHaveNEmpty = false;
                String errorMsg = "";
                // Any item with isRequired 1 or 2 and an empty inputStr blocks the submit; only
                // the first such item is reported.
                for (int i = 0; i < mOtherList.size(); i++) {
                    if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2)
                            && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                        isHaveNEmpty = true;
                        errorMsg = "必填项不能为空！";
                        break;
                    }
                }
                // mIsMore becomes true when any labor row has multi-trade children, and mEmptyMore
                // adds up their totalPrice in an int. Children present with a zero sum give the
                // multi-trade message.
                int mEmptyMore = 0;
                boolean mIsMore = false;
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).mList.size(); j++) {
                        mIsMore = true;
                        mEmptyMore += mList.get(i).mList.get(j).totalPrice;
                    }
                }
                if (mEmptyMore == 0 && mIsMore) {
                    errorMsg = "人工内控设置了多工种，请填写多工种变更总额";
                    isHaveNEmpty = true;
                }
                if (isHaveNEmpty) {
                    ToastUtils.showShortCenterToast(this, errorMsg);
                    return;
                }
                // Guards against a double submit. Images always go through volleyUpload with code
                // 20840, even when the grid is empty, and that reply calls uploadData with the
                // returned path. The uploading text is shown only when there are images.
                if (sumbittype) {
                    sumbittype = false;
                    setLoadingDiaLog(true);
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, EditReduceChangeProjectActivity.this);
                }
                break;
            case R.id.check_process_rela:
                try {
                    // The workflow picker gets the project id parsed from projectIdStr, and a
                    // non-numeric id is caught so nothing opens. Its reply comes back under 291
                    // with result 293.
                    Intent intent = new Intent(EditReduceChangeProjectActivity.this, CheckProcessActivity.class);
                    intent.putExtra("projectId", Integer.valueOf(projectIdStr));
                    startActivityForResult(intent, 291);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_node_linear:
                // Same as an adapter add. The first row of the selected tab's list is created
                // after storing any typed values.
                mAddNodeLinear.setVisibility(View.GONE);
                _getData();
                _addData();
                break;
            case R.id.pass_added_follow_up:
                // Sets isRuChange to 1, which hides the labor list and its add row and later posts
                // nkPerson empty.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isRuChange = 1;
                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);
                break;
            case R.id.no_pass_added_follow_up:
                // Sets isRuChange to 0 and shows the labor list. The add row is shown only when
                // the list is empty, and it is not hidden otherwise.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isRuChange = 0;
                childList.setVisibility(View.VISIBLE);
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.change_type_added_linear:
                // The two change-type options set isChangeType to 0 or 1, posted as category.
                changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                isChangeType = 0;
                break;
            case R.id.change_type_no_pass_linear:
                changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                isChangeType = 1;
                break;
            case R.id.no_customer_follow_up: {
                // Flips noCustomerVisual between 0 and 1 and updates its checkbox image.
                if (noCustomerVisual == 0) {
                    noCustomerVisual = 1;
                    mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    noCustomerVisual = 0;
                    mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
            }
            break;
            case R.id.contract_association_linear: {/*合同关联*/
                // Shows contract names in list order, so the tapped index maps straight into
                // mFixedCollectionContract.
                String[] contractString = new String[mFixedCollectionContract.size()];
                for (int i = 0; i < mFixedCollectionContract.size(); i++) {
                    contractString[i] = mFixedCollectionContract.get(i).name;
                }
                showSingleChoiceContractDialog(contractString);
            }
            break;
            case R.id.input_changereceivables: {/*变更收款*/
                // Read-only mode blocks the period picker; the submit still needs the loaded
                // period text.
                if (isShowNKBtn == 1) {
                    return;
                }
                String[] periodString = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    periodString[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(periodString);
            }
            break;
            default:
                break;
        }
    }

    /**
     * @description 合同关联弹框
     */
    private void showSingleChoiceContractDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择合同关联");
        // Preselects mCheckContractIndex. Choosing a contract clears the period (index 0, empty
        // text) and reloads periods via 732 using the chosen contract's id and type, so the old
        // period can't stay paired with a new contract.
        builder.setSingleChoiceItems(single_list, mCheckContractIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCheckContractIndex = which;
                getTextView(R.id.contract_association_tx).setText(single_list[which]);
                mCheckPeriodIndex = 0;
                mChangeReceivables.setText("");
                dialog.dismiss();
                /*收款期*/
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId=" + projectIdStr + "&contractId=" + mFixedCollectionContract.get(mCheckContractIndex).id + "&contractType=" + mFixedCollectionContract.get(mCheckContractIndex).type + "&version=1", 732, EditReduceChangeProjectActivity.this);
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * @description 变更收款弹框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择变更收款");
        // Stores the tapped index and its name. uploadData sends the id at this index as
        // addpaytype.
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                mChangeReceivables.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Handles replies by request code: 20840 image upload, 357 workflow, 732 periods, 5717
     * contracts, 355 detail, 20872 edit result.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply re-enables submit and closes the loading dialog. Steps that start another
        // request open the dialog again.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {/*image*/
            // A successful upload returns the new image path, which uploadData joins with the
            // remote URLs already present.
            uploadData(result);
        } else if (requestCode == 357) {/*工作流*/
            // Reads workflow settings: isEnable shows or hides the workflow row and makes a choice
            // required, and workFlowId with its name becomes the current selection.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = object.getIntValue("workFlowId");
                isRangePerson = object.getIntValue("isRangePerson");
                checkProcess.setText(object.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {/*收款期type*/
            // Period reply. isHideNK toggles the rate and amount rows and later chooses nkOperate,
            // and rows becomes the new period list.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                isHideNK = object.getIntValue("isHideNK");
                if (isHideNK == 1) {
                    mChangeProportionLinear.setVisibility(View.GONE);
                    mChangeProportionMoneyLinear.setVisibility(View.GONE);
                } else {
                    mChangeProportionLinear.setVisibility(View.VISIBLE);
                    mChangeProportionMoneyLinear.setVisibility(View.VISIBLE);
                }
                JSONArray rows = JSON.parseArray(object.getString("rows"));
                mFixedCollectionPeriod.clear();
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject json = rows.getJSONObject(i);
                        AllTitleBar allTitleBar = new AllTitleBar();
                        allTitleBar.id = json.getIntValue("id");
                        allTitleBar.name = json.getString("name");
                        mFixedCollectionPeriod.add(allTitleBar);
                    }
                }
                // Finds the period whose name matches the shown text, so a record's saved period
                // is selected again. With no match the index keeps its previous value.
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    if (TextUtils.equals(mFixedCollectionPeriod.get(i).name, mChangeReceivables.getText().toString())) {
                        mCheckPeriodIndex = i;
                        break;
                    }
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5717) {/*合同关联*/
            // Contract reply. It rebuilds the contract list and then fetches the record, so Bind
            // can match contractId against a filled list.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
                mFixedCollectionContract.clear();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        AllTitleBar allTitleBar = new AllTitleBar();
                        allTitleBar.id = json.getIntValue("contractId");
                        allTitleBar.type = json.getIntValue("contractType");
                        allTitleBar.name = json.getString("name");
                        mFixedCollectionContract.add(allTitleBar);
                    }
                }
                /*绑定数据*/
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=detailv1&id=" + id + "&projectid=" + projectIdStr + "&isEditDetail=1", 355, EditReduceChangeProjectActivity.this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 355) {/*获取基本数据*/
            // Detail reply. Bind parses the raw reply again on its own.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else {
            // Other codes. Only 20872 acts on success, and a non-200 status shows the server
            // message for any code.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                if (requestCode == 20872) {
                    // Parses the raw reply again to read addUrl, projectName and msg. It then
                    // notifies ChangeFragment by broadcast, passes the images to
                    // UploadPicsUtils.setImageTerm, posts "project_Change" on EventBus and shows
                    // msg with DialogBox.alertFins.
                    JSONObject object = JSON.parseObject(result);
                    BRConstants.sendBroadcastActivity(this, new String[]{"ChangeFragment"});
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), getIntent().getStringExtra("title"));
                    EventBus.getDefault().post("project_Change");
                    DialogBox.alertFins(context, object.getString("msg"));
                }
            } else {
                DialogBox.alert(context, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Any failed request re-enables submit, closes the dialog and passes the error to
     * Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(EditReduceChangeProjectActivity.this, error);
    }

    /**
     * On each finger-down outside the focused EditText, hides the soft keyboard and then
     * dispatches normally. Other actions go to the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) { //隐藏软键盘
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean shouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the field bounds from getLocationInWindow, and edges count
        // as outside. For a field at left 0, top 200 sized 600×100, y 250 keeps the keyboard and y
        // 300 (the bottom) hides it. No focus or a non-EditText focus gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0}; //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return event.getX() <= left || event.getX() >= right || event.getY() <= top || event.getY() >= bottom;
        }
        return false;
    }

    /**
     * Request codes 291, 306, 342, 309 and 310 need result 293, and 732 (image picker) needs only
     * non-null data. Missing positionId extras default to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == 293) {
            // New workflow chosen, so processId may now differ from processOldId.
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 306 && resultCode == 293) {
            // _getData first stores the typed money and names of the visible rows. The row object
            // is then changed in place with the chosen trade, multi-trade flags and children.
            _getData();
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(positionId);
            costStructure.hireId = data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            costStructure.isMoreRG = data.getIntExtra("isMoreRG", 0);
            costStructure.isHashValue = data.getIntExtra("isHashValue", 0);
            costStructure.number = data.getStringExtra("number");
            costStructure.mList = (List<StockChild>) data.getSerializableExtra("mList");
            mList.set(positionId, costStructure);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 342 && resultCode == 293) {
            _getData();
            // Multi-trade reply. It replaces the row's totalPrice and child list; the submit check
            // and nkPerson read these children.
            int position = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(position);
            costStructure.totalPrice = data.getDoubleExtra("totalPrice", 0);
            costStructure.mList = (List<StockChild>) data.getSerializableExtra("mList");
            mList.set(position, costStructure);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 309 && resultCode == 293) {//主材内控
            // Main-material reply, which updates only hireId and the shown name of the row.
            _getData();
            int position = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mMainMaterialList.get(position);
            costStructure.hireId = data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            mMainMaterialList.set(position, costStructure);
            mMainMateriaAdapter.notifyDataSetChanged();
        } else if (requestCode == 310 && resultCode == 293) {//辅材内控
            // Auxiliary-material reply, the same update on mAuxiliaryMaterialsList.
            _getData();
            int position = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mAuxiliaryMaterialsList.get(position);
            costStructure.hireId = data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            mAuxiliaryMaterialsList.set(position, costStructure);
            mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && data != null) {
            // The picker started with only local paths selected, so putting the remote gallPics in
            // front rebuilds the full grid without counting remote images twice.
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            ArrayList<String> initialSelectedList = new ArrayList<>();/*add_http*/
            for (int i = 0; i < gallPics.size(); i++) {
                initialSelectedList.add(gallPics.get(i));
            }
            for (int i = 0; i < images.size(); i++) {
                initialSelectedList.add(images.get(i));
            }
            mSelectView.setResults(initialSelectedList);
        }
    }

    /**
     * Sends the selected tab's list and view to getData; an mPosition outside 0 to 2 does nothing.
     */
    private void _getData() {
        if (mPosition == 0) {
            getData(mList, childList);
        } else if (mPosition == 1) {
            getData(mMainMaterialList, mainList);
        } else if (mPosition == 2) {
            getData(mAuxiliaryMaterialsList, auxiliaryList);
        }
    }

    /**
     * Appends a blank row (id 0, empty money and name) to the selected tab's list. costInfo
     * numbers from size + 1, so with 2 rows the new row gets suffix 3.
     */
    private void _addData() {
        CostStructure costStructure = new CostStructure();
        costStructure.id = 0;
        costStructure.money = "";
        costStructure.hirePurchase = "";
        if (mPosition == 0) {
            costStructure.name = "工种";
            costStructure.costInfo = "新增内控工种" + (mList.size() + 1);
            mList.add(costStructure);
            mAdapter.notifyDataSetChanged();
        } else if (mPosition == 1) {
            costStructure.name = "材料大类";
            costStructure.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
            mMainMaterialList.add(costStructure);
            mMainMateriaAdapter.notifyDataSetChanged();
        } else if (mPosition == 2) {
            costStructure.name = "材料大类";
            costStructure.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
            mAuxiliaryMaterialsList.add(costStructure);
            mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
        }
    }

    private void getData(ArrayList<CostStructure> fixedList, ListViewScroll mainList) {
        // Writes each visible row's money EditText and name TextView back into the list item at
        // the same index. It stops at once when the row count differs from the list size, so
        // nothing is copied then.
        for (int i = 0; i < mainList.getChildCount(); i++) {
            if (fixedList.size() != mainList.getChildCount()) {
                break;
            }
            LinearLayout mLinear = (LinearLayout) mainList.getChildAt(i);
            EditText inputCost = (EditText) mLinear.findViewById(R.id.rece_money_edit);
            TextView reviewName = (TextView) mLinear.findViewById(R.id.rece_pro_name_tx);
            CostStructure structure = fixedList.get(i);
            structure.money = inputCost.getText().toString();
            structure.hirePurchase = reviewName.getText().toString();
            fixedList.set(i, structure);
        }
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        int type = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
        if (type == 1) {
            _Volley().volleyUpload(mSelectView.getResults(), 20840, EditReduceChangeProjectActivity.this);
        } else if (type == 2) {
            uploadData("");
        }
    }

    /****
     * 绑定资料数据
     */
    public void Bind(String result) {
        // Fills every field from the detail reply's data. It relies on the contracts already
        // loaded by 5717 and ends by requesting the periods of the matched contract.
        JSONObject json = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(json.getString("data"));
        projectId = object.getIntValue("projectId");
        inputChangeName.setText(object.getString("name"));
        inputChangeMoney.setText(object.getString("amount"));

        /*费率*/
        mChangeProportion.setText(object.getString("costRate"));
        /*收款期*/
        mChangeReceivables.setText(object.getString("changePayNumber"));

        /*金额*/
        mChangeProportionMoney.setText(object.getString("costPrice"));

        remarkTv.setText(object.getString("remark"));

        // Checkbox image follows the saved value, which submit sends back as noCustomerVisual.
        noCustomerVisual = object.getIntValue("noCustomerVisual");
        if (noCustomerVisual == 1) {
            mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        } else {
            mNoCustomerView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }

        // isAllnk 1 selects the pass option and hides the labor list, matching the pass click
        // handler.
        if (object.getIntValue("isAllnk") == 1) {
            passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            isRuChange = 1;
            childList.setVisibility(View.GONE);
            mAddNodeLinear.setVisibility(View.GONE);
        } else {
            passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            isRuChange = 0;
            childList.setVisibility(View.VISIBLE);
            mAddNodeLinear.setVisibility(View.VISIBLE);
        }
        // category 0 selects the first change-type option; any other value selects the second.
        if (object.getIntValue("category") == 0) {
            changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            isChangeType = 0;
        } else {
            changeTypePassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
            changeTypeNoPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
            isChangeType = 1;
        }
        // processId and processOldId both start from the record's workflow, so choosing another
        // one later makes them differ.
        processId = object.getIntValue("workFlow");
        processOldId = object.getIntValue("workFlow");
        myWorkFlowId = object.getIntValue("myWorkFlowId");
        isOldRangePerson = object.getIntValue("isRangePerson");
        checkProcess.setText(object.getString("nodeName"));

        // Labor rows. Money (text) and totalPrice (number) both come from totalPrice, and
        // stockerDetailId becomes hireId, which is posted back as id in nkPerson. The list is
        // cleared only when the array is present.
        JSONArray rgsRows = JSON.parseArray(object.getString("rgsRows"));
        if (rgsRows != null) {
            mList.clear();
            for (int i = 0; i < rgsRows.size(); i++) {
                JSONObject rgsRowsObject = rgsRows.getJSONObject(i);
                if (rgsRowsObject != null) {
                    CostStructure costStructure = new CostStructure();
                    costStructure.hirePurchase = rgsRowsObject.getString("name");
                    costStructure.id = rgsRowsObject.getIntValue("id");
                    costStructure.money = rgsRowsObject.getString("totalPrice");
                    costStructure.totalPrice = rgsRowsObject.getDoubleValue("totalPrice");
                    costStructure.hireId = rgsRowsObject.getIntValue("stockerDetailId");
                    costStructure.isMoreRG = rgsRowsObject.getIntValue("isMoreRG");
                    costStructure.isHashValue = rgsRowsObject.getIntValue("isHashValue");

                    // Multi-trade children of a labor row, with id stored as mid. uploadData posts
                    // them as moreStockerDetail.
                    JSONArray moreRGJsons = JSON.parseArray(rgsRowsObject.getString("ProjectSettingMoreRGRows"));
                    if (moreRGJsons != null) {
                        for (int j = 0; j < moreRGJsons.size(); j++) {
                            JSONObject jsonObject = JSON.parseObject(moreRGJsons.get(j).toString());
                            if (jsonObject != null) {
                                StockChild child = new StockChild();
                                child.mid = jsonObject.getIntValue("id");
                                child.number = jsonObject.getString("number");
                                child.name = jsonObject.getString("name");
                                child.totalPrice = jsonObject.getDoubleValue("totalPrice");
                                costStructure.mList.add(child);
                            }
                        }
                    }
                    costStructure.name = "工种";
                    costStructure.costInfo = "新增内控工种" + (mList.size() + 1);
                    mList.add(costStructure);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The final add-row visibility follows the list size and overrides what the isAllnk branch
        // set above.
        if (mList.size() == 0) {
            mAddNodeLinear.setVisibility(View.VISIBLE);
        } else {
            mAddNodeLinear.setVisibility(View.GONE);
        }

        // Main-material rows with id, name, money and hireId from stockerDetailId.
        JSONArray zcRows = JSON.parseArray(object.getString("zcRows"));
        if (zcRows != null) {
            mMainMaterialList.clear();
            for (int i = 0; i < zcRows.size(); i++) {
                JSONObject zcRowsObject = zcRows.getJSONObject(i);
                if (zcRowsObject != null) {
                    CostStructure costStructure = new CostStructure();
                    costStructure.hirePurchase = zcRowsObject.getString("name");
                    costStructure.id = zcRowsObject.getIntValue("id");
                    costStructure.money = zcRowsObject.getString("totalPrice");
                    costStructure.hireId = zcRowsObject.getIntValue("stockerDetailId");
                    costStructure.name = "材料大类";
                    costStructure.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
                    mMainMaterialList.add(costStructure);
                }
            }
        }
        mMainMateriaAdapter.notifyDataSetChanged();

        // Auxiliary-material rows, parsed the same way as main materials.
        JSONArray fcRows = JSON.parseArray(object.getString("fcRows"));
        if (fcRows != null) {
            mAuxiliaryMaterialsList.clear();
            for (int i = 0; i < fcRows.size(); i++) {
                JSONObject fcRowsObject = fcRows.getJSONObject(i);
                if (fcRowsObject != null) {
                    CostStructure costStructure = new CostStructure();
                    costStructure.hirePurchase = fcRowsObject.getString("name");
                    costStructure.id = fcRowsObject.getIntValue("id");
                    costStructure.money = fcRowsObject.getString("totalPrice");
                    costStructure.hireId = fcRowsObject.getIntValue("stockerDetailId");
                    costStructure.name = "材料大类";
                    costStructure.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
                    mAuxiliaryMaterialsList.add(costStructure);
                }
            }
        }
        mAuxiliaryMaterialsAdapter.notifyDataSetChanged();

        // Custom fields. isinput comes from getType and the icon from getDefineTypeIcon, inputStr
        // is reset and then filled from remark, isRequired comes from checkNull, and childRows
        // become childList.
        mOtherList.clear();
        JSONArray customList = JSON.parseArray(object.getString("customList"));
        if (customList != null) {
            for (int i = 0; i < customList.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(customList.get(i).toString());
                if (jsonObject != null) {
                    CustomAttrs item = new CustomAttrs();
                    item.id = jsonObject.getIntValue("id");
                    item.name = jsonObject.getString("title");
                    item.inputHint = jsonObject.getString("defaultContent");
                    item.type = jsonObject.getIntValue("type");
                    item.isinput = getType(jsonObject.getIntValue("type"), 1);
                    item.auIcon = getDefineTypeIcon(item.type);
                    item.auStr = "";
                    item.inputStr = "";
                    item.isRequired = jsonObject.getIntValue("checkNull");
                    item.ishide = jsonObject.getIntValue("status");

                    item.number = jsonObject.getIntValue("number");
                    item.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                    item.choiseId = jsonObject.getIntValue("customLableItemInfo");
                    item.choiseIdStr = jsonObject.getString("muliteItemID");
                    item.code = jsonObject.getString("code");
                    item.inputStr = jsonObject.getString("remark");

                    item.childList = new ArrayList<>();
                    JSONArray childList = jsonObject.getJSONArray("childRows");
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject objectChild = childList.getJSONObject(j);
                            CalendrCustomChildBean child = new CalendrCustomChildBean();
                            child.id = objectChild.getIntValue("id");
                            child.checkStatus = objectChild.getIntValue("isCheck");
                            child.remark = objectChild.getString("remark");
                            child.code = objectChild.getString("code");
                            child.labelData = objectChild.getString("selectCustomLabelData");
                            item.childList.add(child);
                        }
                    }
                    mOtherList.add(item);
                }
            }
        }
        mOtherAdapter.notifyDataSetChanged();

        // Appends the record's image URLs to gallPics and gives that list to the grid, so the grid
        // starts with remote URLs only.
        JSONArray imageRows = JSON.parseArray(object.getString("imageRows"));
        if (imageRows != null) {
            for (int i = 0; i < imageRows.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(imageRows.get(i).toString());
                if (jsonObject != null) {
                    gallPics.add(Utils.getImageFileUrl(jsonObject.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }

        // Picks the index of the record's contractId. With no match the index keeps its earlier
        // value (0 on first load), while the label shows contractName either way.
        for (int i = 0; i < mFixedCollectionContract.size(); i++) {
            if (mFixedCollectionContract.get(i).id == object.getIntValue("contractId")) {
                mCheckContractIndex = i;
                break;
            }
        }
        getTextView(R.id.contract_association_tx).setText(object.getString("contractName"));
        // Requests periods only when there is a contract to query; the period name is then matched
        // in the 732 handler.
        if (!mFixedCollectionContract.isEmpty()) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId=" + projectIdStr + "&contractId=" + mFixedCollectionContract.get(mCheckContractIndex).id + "&contractType=" + mFixedCollectionContract.get(mCheckContractIndex).type + "&version=1", 732, EditReduceChangeProjectActivity.this);
        }
    }

    /**
     * 初始，自定义控件
     */
    private void initSwap() {
        // Wires mOtherList into AddRepairOrderAdapter, with this activity handling item clicks,
        // input and mobile callbacks.
        mOtherRecycler = findViewById(R.id.other_details_recycler);
        mOtherRecycler.setLinearLayoutManager(this, 1);
        mOtherRecycler.setNestedScrollingEnabled(false);
        mOtherAdapter = new AddRepairOrderAdapter(this, mOtherList, mOtherRecycler);
        mOtherAdapter.setOnItemClickListener(this);
        mOtherRecycler.setAdapter(mOtherAdapter);
    }

    /**
     * Remembers the index so a later result, such as a CopyPeople event, lands on this item. It
     * then opens the picker for the item's type, and exceptions are only logged.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList.get(position).keyName, mOtherList, mOtherAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the index of the item touched.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    /**
     * Only records the index; the mobile value isn't used here.
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
    }

    /**
     * Copies typed text into mOtherList with the same loop as the submit check. A failure shows an
     * alert and nothing else.
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            for (int i = 0; i < mOtherRecycler.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecycler.getChildCount()) {
                    break;
                }
                if (mOtherList.get(i).isinput == 1) {
                    EditText editText = ((LinearLayout) ((LinearLayout) mOtherRecycler.getChildAt(i)).getChildAt(1)).findViewById(R.id.input_edit);
                    CustomAttrs item = mOtherList.get(i);
                    item.inputStr = editText.getText().toString();
                    mOtherList.set(i, item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 自定义项点击后的选择弹层
     */
    private void getDefineTypeIntent(int type, final int id, String name, final List<CustomAttrs> list, final AddRepairOrderAdapter mOtherAdapter) {
        // Both branches hand the type, id, list, adapter and current position to
        // RepairCustomerData.getDefineTypeIntent.
        if (id > 0) {
            switch (name) {
                default:
                    RepairCustomerData.getDefineTypeIntent(type, id, list, mOtherAdapter, position, EditReduceChangeProjectActivity.this);
                    break;
            }
        } else {
            RepairCustomerData.getDefineTypeIntent(type, id, list, mOtherAdapter, position, EditReduceChangeProjectActivity.this);
        }
    }


    /**
     * EventBus delivers people picks on the main thread. When name and stringId are both
     * non-empty, they fill the item at the remembered position; a bad index is caught and a toast
     * is shown.
     */
    public void onEventMainThread(CopyPeople people) {
        try {
            if (people != null && !TextUtils.isEmpty(people.name) && !TextUtils.isEmpty(people.stringId)) {
                CustomAttrs item = mOtherList.get(position);
                item.choiseIdStr = people.stringId;
                item.inputStr = people.name;
                mOtherList.set(position, item);
                mOtherAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * @description 上传json
     */
    private void uploadData(String imagePath) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // Builds the form body; scalar fields are added to the URL further down.
        String mComment = remarkTv.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("noCustomerVisual", noCustomerVisual + "");
        map.put("isEnableFlow", isChonseFlow + "");
        map.put("content", mComment);

        // nkPerson lists each labor row's hireId and price (empty money becomes "0") with its
        // children as id, price and number. It is sent only when isRuChange is 0, and an empty
        // string is sent otherwise.
        JSONArray childJson = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject json = new JSONObject();
            json.put("id", mList.get(i).hireId);
            json.put("price", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            /*多工种信息*/
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < mList.get(i).mList.size(); j++) {
                JSONObject object = new JSONObject();
                object.put("id", mList.get(i).mList.get(j).mid);
                object.put("price", mList.get(i).mList.get(j).totalPrice);
                object.put("number", mList.get(i).mList.get(j).number);
                jsonArray.add(object);
            }
            json.put("moreStockerDetail", jsonArray);
            childJson.add(json);
        }
        if (isRuChange == 0) {
            map.put("nkPerson", childJson.toString());/*人工内控*/
        } else {
            map.put("nkPerson", "");
        }

        // Material rows are sent as id and price pairs, with empty money becoming "0", as zcnkJson
        // and fcnkJson.
        JSONArray zcnkJson = new JSONArray();
        for (int j = 0; j < mMainMaterialList.size(); j++) {
            JSONObject json = new JSONObject();
            json.put("id", mMainMaterialList.get(j).hireId);
            json.put("price", TextUtils.isEmpty(mMainMaterialList.get(j).money) ? "0" : mMainMaterialList.get(j).money);
            zcnkJson.add(json);
        }
        map.put("zcnkJson", zcnkJson.toString());
        //拼接辅材内控列表集合
        JSONArray fcnkJson = new JSONArray();
        for (int k = 0; k < mAuxiliaryMaterialsList.size(); k++) {
            JSONObject json = new JSONObject();
            json.put("id", mAuxiliaryMaterialsList.get(k).hireId);
            json.put("price", TextUtils.isEmpty(mAuxiliaryMaterialsList.get(k).money) ? "0" : mAuxiliaryMaterialsList.get(k).money);
            fcnkJson.add(json);
        }
        map.put("fcnkJson", fcnkJson.toString());
        map.put("name", inputChangeName.getText().toString());
        map.put("money", inputChangeMoney.getText().toString());


        // nkOperate is 2 in read-only mode, otherwise it copies isHideNK when that is 0 or 1. Any
        // other isHideNK leaves the key out.
        if (isShowNKBtn == 1) {
            map.put("nkOperate", "2");
        } else {
            if (isHideNK == 0) {
                map.put("nkOperate", "0");
            } else if (isHideNK == 1) {
                map.put("nkOperate", "1");
            }
        }
        // Joins the remote images with commas after stripping Utils.getHost() from each, then adds
        // the new upload path. For example, H/a.jpg and H/b.jpg with host H and upload path p give
        // /a.jpg,/b.jpg,p.
        String urlFiles = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (urlFiles.equals("")) {
                    urlFiles += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    urlFiles += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (imagePath.equals("")) {
            map.put("imagePath", urlFiles);
        } else {
            map.put("imagePath", urlFiles + "," + imagePath);
        }
        try {
            // Custom field values from getDefineCustomerArray. A failure shows a toast and returns
            // before the POST.
            map.put("customLabel", getDefineCustomerArray(mOtherList).toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            return;
        }
        int mUploadType = -1;
        if (processId == processOldId) {
            mUploadType = isOldRangePerson;
        } else {
            mUploadType = isRangePerson;
        }

        // URL carries typeId, flowId, raw rate text, isallnk, category, the chosen period id, the
        // record id and the contract id and type. Both lists must have an entry at their chosen
        // indices, and the reply comes back under 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=editchange&projectId=" + projectIdStr + "&typeId=" + typeChange + "&flowId=" + processId + "&costrate=" + mChangeProportion.getText().toString() + "&isallnk=" + isRuChange + "&category=" + isChangeType + "&addpaytype=" + mFixedCollectionPeriod.get(mCheckPeriodIndex).id + "&version=2&v=1.0&id=" + id + "&contractId=" + mFixedCollectionContract.get(mCheckContractIndex).id + "&contractType=" + mFixedCollectionContract.get(mCheckContractIndex).type, 20872, (HashMap) map, this);
    }

    /**
     * 获取自定义标签的JsonArray
     */
    private JSONArray getDefineCustomerArray(List<CustomAttrs> infoList) {
        // Sends only items with keyId <= 0. The value depends on type: 1, 2, 8 and 9 send the
        // text, 4 and 6 send the id string, and the rest send the single choiseId. For example,
        // type 4 with choiseIdStr "3,5" sends "3,5".
        JSONArray customJson = new JSONArray();
        for (int i = 0; i < infoList.size(); i++) {
            CustomAttrs info = infoList.get(i);
            if (info.keyId <= 0) {
                JSONObject json = new JSONObject();
                json.put("id", info.id);
                if (info.type == 1 || info.type == 2 || info.type == 8 || info.type == 9) {
                    json.put("value", info.inputStr);
                } else if (info.type == 4 || info.type == 6) {
                    json.put("value", info.choiseIdStr);
                } else {
                    json.put("value", info.choiseId);
                }
                customJson.add(json);
            }
        }
        return customJson;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus holds no reference to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @description 设置图标
     */
    private int getDefineTypeIcon(int type) {
        // Row icon by custom field type: 3 to 7 and 13 share one icon, 8 has its own, and 1, 2, 9
        // and unknown types are transparent.
        switch (type) {
            case 1:
            case 2:
            case 9:
                return R.drawable.transparent;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
                return R.mipmap.icon_all_more;
            case 8:
                return R.mipmap.time2;
            default:
                return R.drawable.transparent;
        }
    }

    /**
     * For types 1, 2 and 9 it gives 1 when check isn't 0; any other type gives the type itself.
     * With Bind passing 1, isinput is 1 only for types 1, 2 and 9, whose text is read from the row
     * EditText on submit.
     */
    private int getType(int type, int check) {
        switch (type) {
            case 1:
            case 2:
            case 9:
                return check == 0 ? 0 : 1;/*等于0,非输入框*/
            default:
                return type;
        }
    }
}
