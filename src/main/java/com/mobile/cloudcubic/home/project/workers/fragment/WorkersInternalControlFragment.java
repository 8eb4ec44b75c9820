/*
 * Displays and edits a project's worker internal-control budget in three categories: labor,
 * auxiliary material and main material. getData sends a GET whose reply (code 357) goes through
 * onSuccess into getDateList. That fills the three row lists, the summary labels, and the
 * per-category quota, change and total lists, which are indexed by tab id. onItemClick switches
 * which category's figures and list are visible. In edit mode, row typing recalculates the totals
 * on the spot, and the edit button copies the row views back into the lists and POSTs all three
 * lists (code 20872). A receiver registered in onCreate and unregistered in onDestroy can trigger
 * a reload, or a budget import (866, then 732).
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.change.ChoseMaterialCategoryActivity;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.RectificationFilterSetListAdapter;
import com.mobile.cloudcubic.home.project.workers.ChoseStockDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.SelectBudgetImportActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlDetailsAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:工人内控
 */
public class WorkersInternalControlFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, RectificationFilterSetListAdapter.onFilterSetClick {

    /**
     * Tab ids 0, 1 and 2 come from the index of each label in initView, and those ids also index
     * quota, change and total.
     */
    private RecyclerView mFilterSetRCView;//筛选选择栏（人工、辅材、主材）
    /**
     * The adapter reports taps back through onItemClick, because this fragment is its
     * onFilterSetClick listener.
     */
    private RectificationFilterSetListAdapter mFilterSetAdapter;
    //人工总控额度
    private LinearLayout mArtificialTotalLinear ,mExTotalLinear;
    private RelativeLayout mNocontentRela;//暂无内控设置
    private TextView mNocontentTx;
    private Button mNocontentBtn;

    private TextView mContractSumPriceHintTx;//提示
    private TextView mContractSumPriceTx,mInstallmentPaymentTx,mFixedCollectionTx,mAggregateCollectionTx;
    private EditText mReceMoneyEdit,mFcMoneyEdit,mZcMoneyEdit;//人工费，辅材费，主材费
    private TextView mSurplusPaymentTx,mSurplusCollectionTx;
    private TextView mCostCompositionTv;//成本组成
    private TextView mInstallmentPaymentHintTx;
    private ListViewScroll mCostList;//成本组成
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll childList, mainList, auxiliaryList;//（人工费、主材费、辅材费）
    private LinearLayout mBottomLinear;//底部
    private LinearLayout mDeleteLinear, mEditLinear, mNoExamineLinear,mAddSaveLinear,mAddNodeLinear;//删除、编辑、不予审核、添加（保存和添加节点）
    private TextView auditTx;//审核

    /**
     * Server flag from getDateList. A value of 1 switches the page to editable row lists; any
     * other value shows the read-only details list mCostList. onItemClick branches on it as well.
     */
    private int isSaveNkBtn;

    /**
     * Held from onCreate so that the receiver is unregistered from the same Activity it was
     * registered on.
     */
    private Activity mContext;
    /**
     * Labor rows. The list backs mAdapter in edit mode and a fresh details adapter in view mode. A
     * row's index here is the position the adapter callbacks and getData(list, listView) use.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Main material rows. These map to tab id 2, the zcRows reply field and the zclimitstr submit
     * field.
     */
    private ArrayList<CostStructure> mMainMaterialList = new ArrayList<>();
    /**
     * Auxiliary material rows. These map to tab id 1, the fcRows reply field and the fclimitstr
     * submit field.
     */
    private ArrayList<CostStructure> mAuxiliaryMaterialsList = new ArrayList<>();
    private InternalControlAdapter mAdapter = null;
    private InternalControlAdapter mMainMaterialsAdapter = null;
    private InternalControlAdapter mAuxiliaryMaterialsAdapter = null;
    /**
     * mPosition is the selected tab id (0 labor, 1 auxiliary, 2 main), and _getData and _addData
     * use it to pick a list. It starts at 0, matching the tab that initView preselects.
     */
    private int projectId,mPosition,isAuditNkBtn;
    /**
     * The last loaded changeLimitPrice, which is passed on when the create-internal-control screen
     * is opened.
     */
    private String totalAmount = "";
    private BroadCast mBroadReceiver;

    private List<FilterSet> mFilterList = new ArrayList<>();
    private double mContractSumPrice = 0;
    /**
     * The row sum plus the parsed fixed-collection label, as last computed by a row input or by
     * recalcTotals.
     */
    private double mInstallMentPayment = 0;
    /**
     * The sum of a category's row money from the most recent recalculation.
     */
    private double mInputAggregateCollection = 0;//输入汇总
    /**
     * isLock is set by focus changes on the three total edits, and row input recalculation runs
     * only while it is true. isInput stays false until a row input gets past the empty-text check.
     * Before that, clearing a row does not touch the totals.
     */
    private boolean isLock = true ,isInput;//锁定

    /**
     * quota, change and total always hold three entries in tab-id order once loaded.
     * getDateImportList replaces only quota.
     */
    private List<String> quota = new ArrayList<>();
    private List<String> change = new ArrayList<>();
    private List<String> total = new ArrayList<>();

    /**
     * Reads projectId and registers the receiver before building the views. The receiver must be
     * unregistered in onDestroy through the same mContext.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.home_project_workers_fragment_internalcontrol_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, projectId stays 0 and every request is sent with projectId=0.
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        //注册广播
        IntentFilter filter_manage = new IntentFilter("design_contract_plan");
        // A single receiver handles both actions, and BroadCast.onReceive tells them apart by
        // action string.
        filter_manage.addAction("introduce");
        mContext.registerReceiver(mBroadReceiver, filter_manage);
        initView(mView);
        return mView;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    /**
     * 接口请求
     */
    private void getData() {
        // The loading dialog and the pull indicator are both cleared in onSuccess or onFailure,
        // whatever the result.
        setLoadingDiaLog(true);
        // Request code 357 sends the reply to getDateList through onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId=" +
                projectId, 357, this);
    }

    /**
     * Builds the three tabs, binds the views, and wires three InternalControlAdapters with
     * matching callbacks. Each set of callbacks works only on its own list and its own total edit.
     */
    private void initView(View mView) {
        mFilterSetRCView = mView.findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        //人工、辅材、主材
        String[] filterSet = new String[]{"人工", "辅材", "主材"};
        // The tab id equals the array index, and only tab 0 starts selected (state 1), so that the
        // page opens on labor.
        for (int i = 0; i < filterSet.length; i++) {
            FilterSet filter = new FilterSet();
            filter.id = i;
            if (i == 0)
                filter.state=1;
            filter.value = filterSet[i];
            mFilterList.add(filter);
        }
        mFilterSetAdapter = new RectificationFilterSetListAdapter(getActivity(), mFilterList, true);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        mArtificialTotalLinear = mView.findViewById(R.id.artificial_total_linear);//人工总控额度
        mExTotalLinear = mView.findViewById(R.id.ex_total_linear);
        mNocontentRela = mView.findViewById(R.id.nocontent_linear);//暂无内控
        mNocontentTx = mView.findViewById(R.id.nocontent_tx);
        mNocontentBtn = mView.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        mNocontentTx.setText("暂无内控设置\n添加");

        mContractSumPriceHintTx = mView.findViewById(R.id.contract_sumprice_hint);//总控额度提示
        mContractSumPriceTx = mView.findViewById(R.id.contract_sumprice);
        mReceMoneyEdit = mView.findViewById(R.id.contract_sumprice_edit);//人工费
        // isLock becomes false while this total edit has focus and true when it loses focus. The
        // other two total edits below apply the same rule.
        mReceMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    isLock = true;
                else
                    isLock = false;
            }
        });
        mFcMoneyEdit = mView.findViewById(R.id.contract_fc_edit);//辅材费
        mFcMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    isLock = true;
                else
                    isLock = false;
            }
        });
        mZcMoneyEdit = mView.findViewById(R.id.contract_zc_edit);//主材费
        mZcMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    isLock = true;
                else
                    isLock = false;
            }
        });


        mSurplusPaymentTx = mView.findViewById(R.id.surplus_payment_tx);
        mCostCompositionTv = mView.findViewById(R.id.cost_composition_tv);//成本组成
        mSurplusCollectionTx = mView.findViewById(R.id.surplus_collection_tx);
        mInstallmentPaymentTx = mView.findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHintTx = mView.findViewById(R.id.installment_payment_hint_tx);
        mFixedCollectionTx = mView.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = mView.findViewById(R.id.aggregate_collection_tx);
        mBottomLinear = mView.findViewById(R.id.bottom_linear);//底部
        mDeleteLinear = mView.findViewById(R.id.measure_delete_linear);//删除
        mEditLinear = mView.findViewById(R.id.measure_edit_linear);//编辑
        auditTx = mView.findViewById(R.id.audit_tx);//审核
        mNoExamineLinear = mView.findViewById(R.id.measure_no_examine_linear);//不予审核
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        auditTx.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mCostList = mView.findViewById(R.id.cost_info_list);//成本组成数据

        mScrollView = mView.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but a pull-up only ends the indicator; see
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        childList = mView.findViewById(R.id.child_list);
        mainList = mView.findViewById(R.id.main_list);
        auxiliaryList = mView.findViewById(R.id.auxiliary_list);
        mAddSaveLinear = mView.findViewById(R.id.add_save_linear);//添加父布局
        mAddNodeLinear = mView.findViewById(R.id.add_node_linear);//添加节点
        mAddNodeLinear.setOnClickListener(this);
        mAdapter = new InternalControlAdapter(getActivity(), mList);
        // Labor-row callbacks. Every change goes to mList and the labor total edit mReceMoneyEdit.
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // When rows remain, the totals are rebuilt from them. When none remain, the labor
                // total and both summary labels are set to a plain "0" with no currency sign.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), "删除成功");
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals(mList, mReceMoneyEdit);
                }
            }

            @Override
            public void edit(int position) {
                Intent intent = new Intent(getContext(), ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position, String teamPrice) {
                if (!isLock)
                    return;
                // A lone "." cannot be parsed as a number, so it is ignored until more digits
                // follow.
                if (teamPrice.equals("."))
                    return;
                double teamPayment = 0;
                if (!teamPrice.equals(""))
                    teamPayment = Double.valueOf(teamPrice);
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("")) {
                        if (i != position)
                            teamPayment = teamPayment + Double.valueOf(mList.get(i).money);
                    }
                }
                // An empty row text before any real input leaves the totals alone. After the first
                // input, an emptied row counts as 0.
                if (teamPrice.equals("") && !isInput)
                    return;
                isInput = true;
                try {
                    mInputAggregateCollection = teamPayment;
                    // The currency sign is stripped before parsing. If the label still fails to
                    // parse, the catch skips all three setText calls, but
                    // mInputAggregateCollection has already been updated.
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));//人工费合计+已变更额度
                    mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end(int position, String teamPrice) {
                if (teamPrice.equals("."))
                    return;
                CostStructure data = mList.get(position);
                data.money = teamPrice;
                mList.set(position, data);
            }
        });
        childList.setAdapter(mAdapter);

        mMainMaterialsAdapter = new InternalControlAdapter(getActivity(), mMainMaterialList);
        // Main material callbacks. They mirror the labor ones but work on mMainMaterialList and
        // the main material total edit mZcMoneyEdit.
        mMainMaterialsAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                mMainMaterialList.remove(position);
                mMainMaterialsAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), "删除成功");
                if (mMainMaterialList.size() == 0) {
                    mZcMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals(mMainMaterialList, mZcMoneyEdit);
                }
            }

            @Override
            public void edit(int position) {
                // Picks a material category with type 20. The reply arrives under 309 and updates
                // the row at the same position.
                Intent intent = new Intent(getActivity(), ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 20);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 309);
            }

            @Override
            public void input(int position, String teamPrice) {
                if (!isLock)
                    return;
                if (teamPrice.equals("."))
                    return;
                double mainPayment = 0;
                if (!teamPrice.equals(""))
                    mainPayment = Double.valueOf(teamPrice);
                for (int i = 0; i < mMainMaterialList.size(); i++) {
                    if (!mMainMaterialList.get(i).money.equals("")) {
                        if (i != position)
                            mainPayment = mainPayment + Double.valueOf(mMainMaterialList.get(i).money);
                    }
                }
                if (teamPrice.equals("") && !isInput)
                    return;
                isInput = true;
                try {
                    mInputAggregateCollection = mainPayment;
                    // As with labor, the fixed-collection label is parsed without its currency
                    // sign and added to the row sum.
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));//主材费合计+已变更额度
                    mZcMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end(int position, String teamPrice) {
                if (teamPrice.equals("."))
                    return;
                CostStructure data = mMainMaterialList.get(position);
                data.money = teamPrice;
                mMainMaterialList.set(position, data);
            }
        });
        mainList.setAdapter(mMainMaterialsAdapter);

        mAuxiliaryMaterialsAdapter = new InternalControlAdapter(getActivity(), mAuxiliaryMaterialsList);
        // Auxiliary material callbacks. They write to mAuxiliaryMaterialsList and the auxiliary
        // total edit mFcMoneyEdit.
        mAuxiliaryMaterialsAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                mAuxiliaryMaterialsList.remove(position);
                mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), "删除成功");
                if (mAuxiliaryMaterialsList.size() == 0) {
                    mFcMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals(mAuxiliaryMaterialsList, mFcMoneyEdit);
                }
            }

            @Override
            public void edit(int position) {
                // Uses type 19 instead of the main material's 20, and the reply comes back under
                // 310.
                Intent intent = new Intent(getContext(), ChoseMaterialCategoryActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 19);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 310);
            }

            @Override
            public void input(int position, String teamPrice) {
                if (!isLock)
                    return;
                if (teamPrice.equals("."))
                    return;
                double mainPayment = 0;
                if (!teamPrice.equals(""))
                    mainPayment = Double.valueOf(teamPrice);
                for (int i = 0; i < mAuxiliaryMaterialsList.size(); i++) {
                    if (!mAuxiliaryMaterialsList.get(i).money.equals("")) {
                        if (i != position)
                            mainPayment = mainPayment + Double.valueOf(mAuxiliaryMaterialsList.get(i).money);
                    }
                }
                if (teamPrice.equals("") && !isInput)
                    return;
                isInput = true;
                try {
                    mInputAggregateCollection = mainPayment;
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));//辅材费合计+已变更额度
                    mFcMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end(int position, String teamPrice) {
                if (teamPrice.equals("."))
                    return;
                CostStructure data = mAuxiliaryMaterialsList.get(position);
                data.money = teamPrice;
                mAuxiliaryMaterialsList.set(position, data);
            }
        });
        auxiliaryList.setAdapter(mAuxiliaryMaterialsAdapter);

    }

    /**
     * Sums the money of the rows left in list into totalEdit and the two summary labels, as a row
     * input does.
     */
    private void recalcTotals(List<CostStructure> list, EditText totalEdit) {
        // Null or empty money counts as 0. Example: rows "100", "" and "40.5" with the label at
        // "￥20" give 140.5 in totalEdit and the installment label, and 160.5 in the aggregate
        // label. A parse failure on any row or on the label skips all three setText calls.
        try {
            double total = 0;
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).money)) {
                    total += Double.valueOf(list.get(i).money);
                }
            }
            mInputAggregateCollection = total;
            mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));
            totalEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    //改变Item选中
    @Override
    public void onItemClick(int id) {
        // Tab ids 0, 1 and 2 are labor, auxiliary material and main material. This matches the
        // filterSet order and the index order of quota, change and total. Those three lists are
        // filled by getDateList, and before that the tab change leaves the page as it is.
        if (quota.isEmpty() || change.isEmpty() || total.isEmpty())
            return;
        // The stored tab decides which list a later add-node click or chooser result writes into.
        mPosition = id;
        // Each branch shows only that category's total edit and fills the labels from the same
        // index of quota, change and total, each prefixed with "￥".
        if (id == 0) {
            mReceMoneyEdit.setVisibility(View.VISIBLE);
            mFcMoneyEdit.setVisibility(View.GONE);
            mZcMoneyEdit.setVisibility(View.GONE);
            mContractSumPriceTx.setText("￥" + quota.get(0));
            mInstallmentPaymentTx.setText("￥" + quota.get(0));
            mFixedCollectionTx.setText("￥" + change.get(0));
            mAggregateCollectionTx.setText("￥" + total.get(0));
            mContractSumPriceHintTx.setText("人工总控额度：¥ ");
            mInstallmentPaymentHintTx.setText("人工总控额度");
        } else if (id == 1) {
            mReceMoneyEdit.setVisibility(View.GONE);
            mFcMoneyEdit.setVisibility(View.VISIBLE);
            mZcMoneyEdit.setVisibility(View.GONE);
            mContractSumPriceTx.setText("￥" + quota.get(1));
            mInstallmentPaymentTx.setText("￥" + quota.get(1));
            mFixedCollectionTx.setText("￥" + change.get(1));
            mAggregateCollectionTx.setText("￥" + total.get(1));
            mContractSumPriceHintTx.setText("辅材总控额度：¥ ");
            mInstallmentPaymentHintTx.setText("辅材总控额度");
        } else if (id == 2) {
            mReceMoneyEdit.setVisibility(View.GONE);
            mFcMoneyEdit.setVisibility(View.GONE);
            mZcMoneyEdit.setVisibility(View.VISIBLE);
            mContractSumPriceTx.setText("￥" + quota.get(2));
            mInstallmentPaymentTx.setText("￥" + quota.get(2));
            mFixedCollectionTx.setText("￥" + change.get(2));
            mAggregateCollectionTx.setText("￥" + total.get(2));
            mContractSumPriceHintTx.setText("主材总控额度：¥ ");
            mInstallmentPaymentHintTx.setText("主材总控额度");
        }

        // In edit mode, only the editable list for the tab is shown. The branch order 0, 2, 1
        // still maps each id to the same list as in the branches above.
        if (isSaveNkBtn == 1) {
            if (id == 0) {
                childList.setVisibility(View.VISIBLE);
                mainList.setVisibility(View.GONE);
                auxiliaryList.setVisibility(View.GONE);
            } else if (id == 2) {
                childList.setVisibility(View.GONE);
                mainList.setVisibility(View.VISIBLE);
                auxiliaryList.setVisibility(View.GONE);
            } else if (id == 1) {
                childList.setVisibility(View.GONE);
                mainList.setVisibility(View.GONE);
                auxiliaryList.setVisibility(View.VISIBLE);
            }
        } else {
            // In view mode, a new details adapter is built over the tab's list on every switch, so
            // it always reflects the list's current rows.
            if (id == 0) {
                InternalControlDetailsAdapter costAdapter = new InternalControlDetailsAdapter(getActivity(), mList);
                mCostList.setAdapter(costAdapter);
            } else if (id == 2) {
                InternalControlDetailsAdapter costAdapter = new InternalControlDetailsAdapter(getActivity(), mMainMaterialList);
                mCostList.setAdapter(costAdapter);
            } else if (id == 1) {
                InternalControlDetailsAdapter costAdapter = new InternalControlDetailsAdapter(getActivity(), mAuxiliaryMaterialsList);
                mCostList.setAdapter(costAdapter);
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    //处理数据
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//刷新完成
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            // For both save/delete and approve/reject, a successful reply posts the same EventBus
            // event, sends the same broadcast, shows the server message and reloads the page.
            if (object.getIntValue("status") == 200) {//提交成功
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, object.getString("msg"));
            }
        } else if (code == 5717) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {//提交成功
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, object.getString("msg"));
            }
        }else if (code == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {//提交成功
                ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                // getDateImportList parses the same raw result again for its data.
                getDateImportList(result);
            } else {
                DialogBox.alert(mContext, object.getString("msg"));
            }
        }
    }

    //处理请求失败
    @Override
    public void onFailure(Object error, int code) {
        // On failure, the current lists and labels are left unchanged; only the dialog and
        // indicator are cleared.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//刷新完成
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 列表数据
     */
    private void getDateList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(mContext, object.getString("msg"));
            return;
        }
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (obj == null)
            return;
        // These two flags together decide the bottom bar and the edit or view layout at the end of
        // this method.
        isSaveNkBtn = obj.getIntValue("isSaveNkBtn");//保存内控（是否可以添加，显示删除编辑)
        isAuditNkBtn = obj.getIntValue("isAuditNkBtn");//审核内控（1.显示审核，2.显示不予审核)
        totalAmount = obj.getString("changeLimitPrice");
        // The three lists are cleared and refilled in tab-id order, so onItemClick's index lookups
        // stay valid after every reload.
        quota.clear();
        change.clear();
        total.clear();
        mSurplusPaymentTx.setText(obj.getString("blanceTotal"));
        mSurplusCollectionTx.setText(obj.getString("totalUsePrice"));
        mArtificialTotalLinear.setVisibility(View.VISIBLE);//人工总控额度
        mExTotalLinear.setVisibility(View.GONE);
        quota.add(obj.getString("totalGRPrice"));//人工
        quota.add(obj.getString("fctotalGRPrice"));//辅材
        quota.add(obj.getString("zctotalGRPrice"));//主材
        // The labels always show the labor figures here, whichever tab mPosition holds. The total
        // edits get the raw quota strings without a currency sign.
        mInstallmentPaymentTx.setText("￥" + quota.get(0));
        mContractSumPriceTx.setText("￥" + quota.get(0));
        mReceMoneyEdit.setText("" + quota.get(0));
        mFcMoneyEdit.setText("" + quota.get(1));
        mZcMoneyEdit.setText("" + quota.get(2));
        change.add(obj.getString("changeLimitPrice"));
        change.add(obj.getString("fcchangeLimitPrice"));
        change.add(obj.getString("zcchangeLimitPrice"));
        total.add(obj.getString("totalPrice"));
        total.add(obj.getString("fctotalPrice"));
        total.add(obj.getString("zctotalPrice"));
        mFixedCollectionTx.setText("￥" + change.get(0));
        mAggregateCollectionTx.setText("￥" + total.get(0));

        // All three row lists use the same field mapping: totalRGLimit becomes money, which the
        // input sums add up, and rgLimit becomes quota. A missing array leaves the list empty.
        JSONArray array = JSON.parseArray(obj.getString("rows"));//人工
        mList.clear();
        if (array != null) {//判断有无数据
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");

                data.nameStr = "工种";
                data.name = object1.getString("stockName");
                data.postStr = "总额：";
                data.money = object1.getString("totalRGLimit");

                data.quota = object1.getString("rgLimit");
                data.changeLimit = object1.getString("changeLimit");
                data.balance = object1.getString("balance");
                data.usePrice = object1.getString("usePrice");
                data.remark = object1.getString("remark");
                // The label number is the row count before adding plus one, so the third row gets
                // suffix 3.
                data.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(data);
            }
        }
        mAdapter.notifyDataSetChanged();

        JSONArray materialArray = JSON.parseArray(obj.getString("zcRows"));//主材
        mMainMaterialList.clear();
        if (materialArray != null) {//判断有无数据
            for (int i = 0; i < materialArray.size(); i++) {
                JSONObject object1 = materialArray.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");
                data.nameStr = "材料大类";
                data.name = object1.getString("stockName");
                data.postStr = "总额：";
                data.money = object1.getString("totalRGLimit");

                data.quota = object1.getString("rgLimit");
                data.changeLimit = object1.getString("changeLimit");
                data.balance = object1.getString("balance");
                data.usePrice = object1.getString("usePrice");
                data.remark = object1.getString("remark");
                data.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
                mMainMaterialList.add(data);
            }
        }
        mMainMaterialsAdapter.notifyDataSetChanged();

        JSONArray financialArray = JSON.parseArray(obj.getString("fcRows"));//辅材
        mAuxiliaryMaterialsList.clear();
        if (financialArray != null) {//判断有无数据
            for (int i = 0; i < financialArray.size(); i++) {
                JSONObject object1 = financialArray.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");
                data.nameStr = "材料大类";
                data.name = object1.getString("stockName");
                data.postStr = "总额：";
                data.money = object1.getString("totalRGLimit");

                data.quota = object1.getString("rgLimit");
                data.changeLimit = object1.getString("changeLimit");
                data.balance = object1.getString("balance");
                data.usePrice = object1.getString("usePrice");
                data.remark = object1.getString("remark");
                data.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
                mAuxiliaryMaterialsList.add(data);
            }
        }
        mAuxiliaryMaterialsAdapter.notifyDataSetChanged();

        //适配器
        InternalControlDetailsAdapter costAdapter = new InternalControlDetailsAdapter(getActivity(), mList);
        mCostList.setAdapter(costAdapter);

        // Defaults to the read-only layout. The edit-mode branch below hides the details and shows
        // the add controls.
        mCostCompositionTv.setVisibility(View.VISIBLE);
        mCostList.setVisibility(View.VISIBLE);
        mAddSaveLinear.setVisibility(View.GONE);
        mAddNodeLinear.setVisibility(View.GONE);
        // When both flags are 0, the bottom bar is hidden and its buttons are not touched.
        if (isSaveNkBtn==0&&isAuditNkBtn==0){
            mBottomLinear.setVisibility(View.GONE);//底部
            obj.getIntValue("isEx");
        }else {
            mBottomLinear.setVisibility(View.VISIBLE);//底部
            // In edit mode, edit is always shown, but delete appears only when isCreateNK is 1.
            if (isSaveNkBtn == 1) {
                mEditLinear.setVisibility(View.VISIBLE);//编辑

                if (obj.getIntValue("isCreateNK") == 1)
                    mDeleteLinear.setVisibility(View.VISIBLE);//删除
                else
                    mDeleteLinear.setVisibility(View.GONE);//删除
                mCostCompositionTv.setVisibility(View.GONE);
                mCostList.setVisibility(View.GONE);
                mAddSaveLinear.setVisibility(View.VISIBLE);
                mAddNodeLinear.setVisibility(View.VISIBLE);
            } else {
                mEditLinear.setVisibility(View.GONE);//编辑
                mDeleteLinear.setVisibility(View.GONE);//删除
            }

            // A value of 1 shows approve and 2 shows reject. Any other nonzero value leaves both
            // buttons as they were.
            if (isAuditNkBtn == 1) {
                auditTx.setVisibility(View.VISIBLE);//审核
                mNoExamineLinear.setVisibility(View.GONE);//不予审核
            } else if (isAuditNkBtn == 2) {
                mNoExamineLinear.setVisibility(View.VISIBLE);//不予审核
                auditTx.setVisibility(View.GONE);//审核
            }
        }
    }

    /**
     * 引入预算数据
     */
    private void getDateImportList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(mContext, object.getString("msg"));
            return;
        }
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (obj == null)
            return;
        quota.clear();
        quota.add(obj.getString("rg"));//人工
        quota.add(obj.getString("fc"));//辅材
        quota.add(obj.getString("zc"));//主材

        // Only the installment label and the three total edits are refreshed. The contract sum
        // label keeps its previous text.
        mInstallmentPaymentTx.setText("￥" + quota.get(0));
        mReceMoneyEdit.setText("" + quota.get(0));
        mFcMoneyEdit.setText("" + quota.get(1));
        mZcMoneyEdit.setText("" + quota.get(2));

        JSONArray array = JSON.parseArray(obj.getString("rows"));//人工
        mList.clear();
        if (array != null) {//判断有无数据
            for (int i = 0; i < array.size(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");
                data.name = object1.getString("stockName");
                data.nameStr = "工种";
                // Thousands separators are removed so that the money can be parsed later. For
                // example, "1,200.00" becomes "1200.00". Imported rows carry no remark,
                // changeLimit, balance or usePrice.
                data.money = object1.getString("totalPrice").replace(",","");
                data.quota = object1.getString("limitPrice").replace(",","");
                data.costInfo = "新增内控工种" + (mList.size() + 1);
                mList.add(data);
            }
        }
        mAdapter.notifyDataSetChanged();

        JSONArray materialArray = JSON.parseArray(obj.getString("zcRows"));//主材
        mMainMaterialList.clear();
        if (materialArray != null) {//判断有无数据
            for (int i = 0; i < materialArray.size(); i++) {
                JSONObject object1 = materialArray.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");
                data.name = object1.getString("stockName");
                data.nameStr = "材料大类";
                data.money = object1.getString("totalPrice").replace(",","");;
                data.quota = object1.getString("limitPrice").replace(",","");;
                data.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
                mMainMaterialList.add(data);
            }
        }
        mMainMaterialsAdapter.notifyDataSetChanged();

        JSONArray financialArray = JSON.parseArray(obj.getString("fcRows"));//辅材
        mAuxiliaryMaterialsList.clear();
        if (financialArray != null) {//判断有无数据
            for (int i = 0; i < financialArray.size(); i++) {
                JSONObject object1 = financialArray.getJSONObject(i);
                CostStructure data = new CostStructure();
                data.id = object1.getIntValue("id");
                data.hireId = object1.getIntValue("stockInfo");
                data.hirePurchase = object1.getString("stockName");
                data.name = object1.getString("stockName");
                data.nameStr = "材料大类";
                data.money = object1.getString("totalPrice").replace(",","");;
                data.quota = object1.getString("limitPrice").replace(",","");;
                data.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
                mAuxiliaryMaterialsList.add(data);
            }
        }
        mAuxiliaryMaterialsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // The visible tab's typed values are copied into its list before the new row is
                // appended, because the notifyDataSetChanged that follows rebinds every row from
                // the list.
                _getData();
                _addData();
                break;
            case R.id.audit_tx:
                setLoadingDiaLog(true);
                // Approve sends isAudit=1 and the reject button sends isAudit=0. Both use code
                // 5717 and share the same reply handling.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=auditnk&isAudit=1&projectId=" + projectId, 5717, this);
                break;
            case R.id.measure_delete_linear:
                new AlertDialog(mContext).builder().setMsg("确定删除该内控？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Deletion reuses code 20872, so a successful delete is handled
                                // exactly like a successful save.
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delnk&version=1&projectId=" + projectId, 20872, WorkersInternalControlFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear:
                // The edit button is what saves. It copies every row view of all three lists back
                // into their data, then submits.
                getData(mList, childList);
                getData(mMainMaterialList, mainList);
                getData(mAuxiliaryMaterialsList, auxiliaryList);
                requestSubmitData();
                break;
            case R.id.measure_no_examine_linear:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=auditnk&isAudit=0&projectId=" + projectId, 5717, this);
                break;
            case R.id.nocontent_btn://添加内控
                // Started without expecting a result. The page reloads here only through a later
                // broadcast or a pull-down refresh.
                Intent intent = new Intent(mContext, CreatedInternalControlActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("totalAmount", totalAmount);
                startActivity(intent);
                break;
        }
    }

    //编辑提交
    private void requestSubmitData() {
        // Totals are sent as the text currently in the three total edits. The auxiliary list goes
        // to fclimitstr and the main material list to zclimitstr.
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("limitstr", getArray(mList).toString());//人工费
        params.put("fclimitstr", getArray(mAuxiliaryMaterialsList).toString());//辅材费
        params.put("zclimitstr", getArray(mMainMaterialList).toString());//主材费
        params.put("total", mReceMoneyEdit.getText().toString());//人工费总额
        params.put("fctotal", mFcMoneyEdit.getText().toString());//辅材费总额
        params.put("zctotal", mZcMoneyEdit.getText().toString());//主材费总额
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=savenk&projectId=" + projectId, 20872, params, this);
    }

    //将列表转为提交用的JSON数组
    private JSONArray getArray(ArrayList<CostStructure> mNodelist) {
        JSONArray nodelistArray = new JSONArray();
        for (int i = 0; i < mNodelist.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", mNodelist.get(i).id);
            object.put("limitprice", TextUtils.isEmpty(mNodelist.get(i).quota) ? "0" : mNodelist.get(i).quota);
            object.put("totalPrice", TextUtils.isEmpty(mNodelist.get(i).money) ? "0" : mNodelist.get(i).money);
            object.put("stockDetail", mNodelist.get(i).hireId);
            object.put("remark", mNodelist.get(i).remark);
            nodelistArray.add(object);
        }
        return nodelistArray;
    }

    //从列表子视图读取输入内容写回数据（仅在条数一致时）
    private void getData(ArrayList<CostStructure> list, ListViewScroll listView) {
        // Because the size check is inside the loop, a count mismatch skips every row. When the
        // counts match, child i is written into list row i.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (list.size() != listView.getChildCount()) {
                continue;
            }
            LinearLayout childView = (LinearLayout) listView.getChildAt(i);
            EditText remark_edit = childView.findViewById(R.id.rece_name_edit);//限额
            EditText rece_money_edit = childView.findViewById(R.id.rece_money_edit);//总额
            TextView rece_pro_name_tx = childView.findViewById(R.id.rece_pro_name_tx);//名称
            EditText workers_remark_edit = childView.findViewById(R.id.remark_edit);//备注

            CostStructure data = list.get(i);
            // The edit named rece_name_edit supplies quota and rece_money_edit supplies money,
            // which is the order that getArray sends them in.
            data.quota = remark_edit.getText().toString();
            data.money = rece_money_edit.getText().toString();
            data.hirePurchase = rece_pro_name_tx.getText().toString();
            data.remark = workers_remark_edit.getText().toString();
            list.set(i, data);
        }
    }

    /**
     * Unlike the network getData(), this only copies the current tab's row views into that tab's
     * list.
     */
    private void _getData() {
        if (mPosition == 0) {//人工
            getData(mList, childList);
        } else if (mPosition == 2) {//主材
            getData(mMainMaterialList, mainList);
        } else if (mPosition == 1) {//辅材
            getData(mAuxiliaryMaterialsList, auxiliaryList);
        }
    }


    /**
     * The new row has id 0 and empty strings. The input sums therefore skip it, and getArray sends
     * "0" for its amounts until values are typed.
     */
    private void _addData() {
        CostStructure data = new CostStructure();
        data.id = 0;
        data.quota = "";
        data.money = "";
        data.hirePurchase = "";
        data.remark = "";
        if (mPosition == 0) {//人工
            data.nameStr = "工种";
            data.costInfo = "新增内控工种" + (mList.size() + 1);
            mList.add(data);
            mAdapter.notifyDataSetChanged();
        } else if (mPosition == 2) {//主材
            data.nameStr = "材料大类";
            data.costInfo = "新增内控材料大类" + (mMainMaterialList.size() + 1);
            mMainMaterialList.add(data);
            mMainMaterialsAdapter.notifyDataSetChanged();
        } else if (mPosition == 1) {//辅材
            data.nameStr = "材料大类";
            data.costInfo = "新增内控材料大类" + (mAuxiliaryMaterialsList.size() + 1);
            mAuxiliaryMaterialsList.add(data);
            mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 306) {//选择工种
            if (resultCode == 293) {
                // Typed values on the current tab are saved first, so the notifyDataSetChanged
                // below does not show stale text. If positionId is missing, it falls back to row
                // 0.
                _getData();
                int positionId = data.getIntExtra("positionId", 0);
                CostStructure costData = mList.get(positionId);
                costData.hireId = data.getIntExtra("id", 0);
                costData.hirePurchase = data.getStringExtra("name");
                mList.set(positionId, costData);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 309) {//选择主材
            if (resultCode == 293) {//选择材料
                _getData();
                int positionId = data.getIntExtra("positionId", 0);
                CostStructure costData = mMainMaterialList.get(positionId);
                costData.hireId = data.getIntExtra("id", 0);
                costData.hirePurchase = data.getStringExtra("name");

                mMainMaterialList.set(positionId, costData);
                mMainMaterialsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 310) {//选择辅材
            if (resultCode == 293) {//选择材料
                _getData();
                int positionId = data.getIntExtra("positionId", 0);
                CostStructure costData = mAuxiliaryMaterialsList.get(positionId);
                costData.hireId = data.getIntExtra("id", 0);
                costData.hirePurchase = data.getStringExtra("name");

                mAuxiliaryMaterialsList.set(positionId, costData);
                mAuxiliaryMaterialsAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 866 && resultCode == 256) {
            new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("引入预算将会清空现有内控预算设置，确定引入吗？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId=" + projectId + "&proposedBookItemIds=" + data.getStringExtra("budgetId"), 732, WorkersInternalControlFragment.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * The projectId put here is what onCreate reads back from the arguments.
     */
    public static WorkersInternalControlFragment newInstance(int projectId) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        WorkersInternalControlFragment fragment = new WorkersInternalControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 广播
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "design_contract_plan" reloads only when its isRefresh extra is true. "introduce"
            // opens the budget picker, whose result comes back under 866.
            if (intent.getAction().equals("design_contract_plan")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {//刷新数据
                    getData();
                }
            } else if (intent.getAction().equals("introduce")) {//引入
                startActivityForResult(new Intent(getContext(), SelectBudgetImportActivity.class).putExtra("projectId", projectId), 866);//工人内控页面引入
            }

        }
    }
}
