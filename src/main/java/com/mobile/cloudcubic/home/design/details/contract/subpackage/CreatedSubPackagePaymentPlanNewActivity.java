/*
 * Runs a form for building a payment plan. It first loads an explanation text, a default fee name,
 * a contract total and a list of installment options, then lets the user edit cost rows (mList)
 * and per-period rows (mProportion), each shown through its own adapter. A cost row tied to a
 * period adds its amount to that period's fixed money. Whatever is not tied to a period is the
 * installment total, which the period rows split by percentage or amount. Typed values live in row
 * views and are copied back into the lists before they are read. Saving checks the rows, joins
 * them into delimited strings and posts them.
 */
package com.mobile.cloudcubic.home.design.details.contract.subpackage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.mobile.cloudcubic.home.design.details.adapter.NewsCostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.SubPackagePaymentProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建分包付款计划
 */
public class CreatedSubPackagePaymentPlanNewActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll childList, proportionList;
    private LinearLayout mCollectionPlanLinear/*  提示*/, mAddNodeLinear/*  添加费用*/;
    private RelativeLayout mCheckBystagesRela/*您选择分期付款节点*/;
    private TextView mCheckProcess/*查看分期付款节点*/, mContractSumpriceTx/*合同总金额*/,
            mInstallmentPaymentTx/*分期付款*/, mFixedCollectionTx/*与固定费用合计*/,
            mAggregateCollectionTx/*实收金额*/, mSaveCollectionPlanTx/*保存收款计划*/;
    private SubPackagePaymentProportionInfoAdapter mProportionAdapter;
    /**
     * Cost rows backing childList. Each row's hireId is 0 for no fixed period, or the picked
     * period number once one is chosen in the fixed-period dialog.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();//费用成本
    /**
     * Period rows backing proportionList. The 0x2dd response or a new installment choice rebuilds
     * it with one row per period, where row i gets hireId i + 1.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();//收款比例信息
    private NewsCostStructureAdapter mAdapter = null;
    private int mCheckPeriodIndex;/*选中的分期付款期数（如：1/5期则为5）*/
    private int mIndex/*分期付款选中的第几期，对应第几条数据*/, mCheckFixedIndex/*固定付款期数选择器的下标*/;
    private String illustrateStr/*付款计划说明*/, feeName/*默认的费用构成名称*/;
    private int projectId, id, typeId;
    /**
     * mInputAggregateCollection is the sum of the cost rows' amounts. The input and delete
     * callbacks keep it current, and saving compares it with the fixed sum and with the contract
     * total.
     */
    private double mContractSumPrice/*合同总额*/, mInstallMentPayment/*分期付款总额*/,
            mInputAggregateCollection/*输入合计*/;
    /**
     * Stays false until a cost amount has been handled by the input callback. Until then, clearing
     * a field changes nothing, and updateProportion does not write the installment text.
     */
    private boolean isInput;
    /**
     * Percentages from every option whose name contains 固, appended in response order. A fixed
     * plan uses them as each period's default percentage.
     */
    private ArrayList<String> mRateList = new ArrayList<>();
    /**
     * Parallel to mPeriodsNameList: entry i is the id of the option named at entry i. That id is
     * used as the number of periods.
     */
    private ArrayList<Integer> mPeriodsIdList = new ArrayList<>();
    private ArrayList<String> mPeriodsNameList = new ArrayList<>();
    /**
     * Set from the chosen option's id, and sent as the paynumber query value when the plan is
     * submitted.
     */
    private int payNumber;// 分期付款期数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);
        id = intent.getIntExtra("id", 0);
        typeId = intent.getIntExtra("type", 0);
        // A missing or unparsable total falls back to 0. The 0x2dc response later replaces this
        // value.
        String originPrice = getIntent().getStringExtra("totalAmount");//合同总额
        try {
            mContractSumPrice = Double.valueOf(originPrice);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        childList = (ListViewScroll) findViewById(R.id.child_list);
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);// 合同总额
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        // A fresh activity starts with an empty list, so one blank row is seeded here. The 0x2dd
        // response replaces it.
        if (mList.size() == 0) {
            CostStructure mCost = new CostStructure();
            mCost.id = 0;
            mCost.name = "分包金额";
            mCost.money = "";
            mCost.remark = "";
            mCost.hirePurchase = "";
            mCost.costInfo = "费用构成" + (mList.size() + 1);
            mList.add(mCost);
        }
        mAdapter = new NewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(final int position) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                mInputAggregateCollection = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && !mList.get(i).money.equals("."))
                        mInputAggregateCollection += Double.valueOf(mList.get(i).money);
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                updateProportion();
                ToastUtils.showShortCenterToast(CreatedSubPackagePaymentPlanNewActivity.this, "删除成功");
            }

            @Override
            public void edit(final int position) {
                // Choice 0 means no fixed period, and choice i means period i of
                // mCheckPeriodIndex. For N = 3 the choices are 无, 第1/3期, 第2/3期 and 第3/3期. The
                // chosen index becomes the hireId.
                String[] titleName = new String[mCheckPeriodIndex + 1];
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    if (i == 0) {
                        titleName[i] = "无";
                    } else {
                        titleName[i] = "第" + i + "/" + mCheckPeriodIndex + "期";
                    }
                }
                showChoiceFixedDialog(titleName, position);
            }

            @Override
            public void input(final int position, final String content) {
                // A lone "." is an unfinished number and cannot be parsed, so the keystroke is
                // ignored.
                if (content.equals(".")) {
                    return;
                }
                double input = 0;
                // Fires while the user types. The running total is the text being typed plus the
                // stored amounts of all other rows, so the edited row's old stored value is left
                // out.
                if (!content.equals("")) {
                    CostStructure mCost = mList.get(position);
                    input = Double.valueOf(content);
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("")) {
                        if (i != position) {
                            input += Double.valueOf(mList.get(i).money);
                        }
                    }
                }

                // Clearing a field before any amount has been entered leaves the totals as they
                // are.
                if (content.equals("") && !isInput) {
                    return;
                }
                isInput = true;
                mInputAggregateCollection = (input);
                // The installment total is the running sum minus the fixed total shown on screen.
                // For example, rows of 1000 (being typed) and 500 with a fixed text of 300 give a
                // total of 1500 and an installment of 1200.
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));

                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo mProport = mProportion.get(i);

                }

                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String content) {
                // Fires when editing of an amount ends. Only here is the typed text stored in the
                // row, after which the period fixed sums are recalculated.
                if (content.equals(".")) {
                    return;
                }
                CostStructure mCost = mList.get(position);
                mCost.money = content;
                mList.set(position, mCost);
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);

        mProportionAdapter = new SubPackagePaymentProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new SubPackagePaymentProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(final int position, final String content) {
                if (content.equals(".")) {
                    return;
                }
                if (!content.equals("")) {
                    double mExpend = mInstallMentPayment;
                    Double.valueOf(content);
                }

                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo mProport = mProportion.get(i);
                    if (i != position) {
                        double mHjMoeny = mProport.fqMoeny;
                    }
                }
                // The shown total is the raw contract total when payNumber equals
                // mCheckPeriodIndex. Otherwise it is the formatted sum of the cost rows.
                if (payNumber == mCheckPeriodIndex) {
                    mAggregateCollectionTx.setText("￥" + mContractSumPrice);
                } else {
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                }
            }

            @Override
            public void end(int position, String content) {
                if (content.equals(".")) {
                    return;
                }
                // A finished percentage edit sets the period's installment money from
                // mInstallMentPayment. For example, 25 against an installment of 1200 gives
                // fqMoeny 300.
                ProportionInfo mProport = mProportion.get(position);
                mProport.hirePurchase = content;
                if (!content.equals("")) {
                    mProport.fqMoeny = mInstallMentPayment * (Double.valueOf(content) / 100);
                } else {
                    mProport.fqMoeny = 0;
                }
                // hireMoney takes the computed amount when it is blank-zero ("0", "0.0" or
                // "0.00"). When it is not, it is replaced only if the row is flagged
                // isInputPurchase == 1, so other non-zero amounts are kept.
                if (!mProport.hireMoney.equals("0") && !mProport.hireMoney.equals("0.0") && !mProport.hireMoney.equals("0.00")) {
                    if (mProport.isInputPurchase == 1) {
                        mProport.hireMoney = mProport.fqMoeny + "";
                    }
                } else {
                    mProport.hireMoney = mProport.fqMoeny + "";
                }

                // The period total is its installment money plus the fixed money that
                // updateProportion sums for it.
                mProport.hjMoeny = mProport.fqMoeny + mProport.gdMoeny;
                mProportion.set(position, mProport);
            }

            @Override
            public void endMoney(int position, String content) {
                if (content.equals(".")) {
                    return;
                }
                // A finished amount edit works in reverse: the amount sets fqMoeny, and the
                // percentage is derived from it. For example, 300 against an installment of 1200
                // gives a percentage of 25.0.
                ProportionInfo mProport = mProportion.get(position);
                mProport.hireMoney = content;

                if (!content.equals("")) {
                    // With an installment total of zero or less the percentage is left unchanged,
                    // which avoids dividing by zero.
                    if (mInstallMentPayment > 0) {
                        mProport.hirePurchase = (Double.valueOf(content) / mInstallMentPayment * 100) + "";
                    }
                } else {
                    mProport.hirePurchase = content;
                }

                if (!content.equals("")) {
                    mProport.fqMoeny = Double.valueOf(content);
                } else {
                    mProport.fqMoeny = 0;
                }

                mProport.hjMoeny = mProport.fqMoeny + mProport.gdMoeny;
                mProportion.set(position, mProport);
            }
        });
        proportionList.setAdapter(mProportionAdapter);

        // The receiver must be registered here because onDestroy unregisters it without checking.
        regFilter();//注册广播

        setLoadingDiaLog(true);
        // Two independent loads. 0x2dc supplies feeName and the contract total, and the 0x2dd
        // handler reads both when it builds the default cost row, so their values there depend on
        // 0x2dc having been handled first.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1&projectId=" +
                projectId + "&type=" + typeId + "&id=" + id, 0x2dc, this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=fkpaynumber&projectId=" +
                projectId + "&type=" + typeId + "&id=" + id, 0x2dd, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdsubpackageplan_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Leaving asks for confirmation. Only the positive button finishes the activity, and the
        // negative one just closes the dialog.
        new AlertDialog(CreatedSubPackagePaymentPlanNewActivity.this).builder()
                .setMsg("付款计划未创建，确定放弃编辑？").setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    protected String setTitleString() {
        return "创建付款计划";
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Rebuilds the cost rows from a row list through Bind.
        if (tag == 0x163) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(JSON.parseObject(jsonObject.getString("data")));
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (tag == 0x2dc) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                illustrateStr = json.getString("str");//付款计划说明
                feeName = json.getString("feeName");//默认费用构成名称
                try {
                    mContractSumPrice = Double.valueOf(json.getString("totalAmount"));//合同金额
                } catch (Exception e) {
                    mContractSumPrice = 0;
                }
                mContractSumpriceTx.setText(mContractSumPrice + "");
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 0x2dd) {
            // Loads the installment options, picks the first one, and resets both lists to match
            // it.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
                mPeriodsIdList.clear();
                mPeriodsNameList.clear();
                JSONArray arrayArray = JSON.parseArray(jsonObj.getString("rows"));
                if (arrayArray != null) {
                    for (int i = 0; i < arrayArray.size(); i++) {
                        JSONObject json = JSON.parseObject(arrayArray.get(i).toString());
                        if (json != null) {
                            // Options whose name contains 固 carry a rate array, which supplies the
                            // default percentages per period.
                            if (json.getString("name").contains("固")) {
                                JSONArray rateArray = JSON.parseArray(json.getString("rate"));
                                if (rateArray != null) {
                                    for (int j = 0; j < rateArray.size(); j++) {
                                        mRateList.add(rateArray.get(j).toString());
                                    }
                                }
                            }
                            mPeriodsIdList.add(json.getIntValue("id"));
                            mPeriodsNameList.add(json.getString("name"));
                        }
                    }
                }
                // Defaults to the first option: its id becomes payNumber and its name is shown.
                // mCheckPeriodIndex starts at 1, which limits the fixed-period dialog to 无 and
                // 第1/1期 until another option is picked.
                if (mPeriodsIdList.size() > 0) {
                    mCheckPeriodIndex = 1;
                    payNumber = mPeriodsIdList.get(0);
                    mCheckProcess.setText(mPeriodsNameList.get(0));
                }

                // Replaces any typed rows with a single row holding the whole contract total under
                // the default fee name, not tied to any period.
                mProportion.clear();
                mList.clear();

                CostStructure mCost = new CostStructure();
                mCost.id = 0;
                mCost.name = feeName;
                mCost.money = mContractSumPrice + "";
                mCost.remark = "";
                mCost.hirePurchase = "无";
                mCost.costInfo = "新增费用构成" + mList.size();
                mList.add(mCost);
                mAdapter.notifyDataSetChanged();

                // Builds payNumber period rows, 第1期 onward, with hireId 1..payNumber. For example,
                // an option with id 3 gives three rows. A fixed first option takes rate i from
                // mRateList, and any other option starts each row at 0 percent.
                for (int i = 0; i < payNumber; i++) {
                    ProportionInfo mProport = new ProportionInfo();
                    mProport.Proportion = "第" + (i + 1) + "期";
                    mProport.hireMoney = "0";
                    if (mPeriodsNameList.get(0).contains("固")) {
                        mProport.hirePurchase = mRateList.get(i);
                    } else {
                        mProport.hirePurchase = "0";
                    }
                    mProport.remark = "";
                    mProport.hireId = i + 1;
                    mProport.fqMoeny = 0;
                    mProport.gdMoeny = 0;
                    mProport.hjMoeny = 0;
                    mProportion.add(mProport);
                }
                mProportionAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 0x5188) {
            JSONObject jsonObjects = Utils.jsonIsTrue(result);
            if (jsonObjects.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, jsonObjects.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObjects.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreatedSubPackagePaymentPlanNewActivity.this, result);
    }

    /**
     * Replaces the cost rows with the server rows, mapping nodeName to name, addAuditStatus to
     * hirePurchase, userId to hireId and type (as text) to money.
     */
    public void Bind(JSONObject jsonStatus_flow) {// 绑定数据
        mList.clear();
        String data = jsonStatus_flow.getString("rows");
        JSONArray dataArray = JSON.parseArray(data);
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject json = JSON.parseObject(dataArray.get(i).toString());
                if (json != null) {
                    CostStructure mCost = new CostStructure();
                    mCost.id = json.getIntValue("id");
                    mCost.name = json.getString("nodeName");
                    mCost.hirePurchase = json.getString("addAuditStatus");
                    mCost.hireId = json.getIntValue("userId");
                    mCost.money = json.getIntValue("type") + "";
                    mList.add(mCost);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // Copies typed values from each row view into mList, so the rebuild after the
                // adapter refresh does not lose them. The copy runs only when the list shows
                // exactly one child per row; otherwise the index-based getChildAt lookup would not
                // line up with mList.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout childLine = (LinearLayout) childList.getChildAt(i);
                    EditText projectNmae = (EditText) childLine.findViewById(R.id.rece_name_edit);
                    EditText paymentMoney = (EditText) childLine.findViewById(R.id.rece_money_edit);
                    EditText remarkEdit = (EditText) childLine.findViewById(R.id.cost_remarks_edit);
                    TextView proNameTx = (TextView) childLine.findViewById(R.id.rece_pro_name_tx);

                    CostStructure mCost = mList.get(i);
                    mCost.name = projectNmae.getText().toString();
                    mCost.money = paymentMoney.getText().toString();
                    mCost.remark = remarkEdit.getText().toString();
                    mCost.hirePurchase = proNameTx.getText().toString();

                    mList.set(i, mCost);
                }

                // Appends a blank row whose hireId is left as created, then refreshes the list so
                // it shows up.
                CostStructure mCost = new CostStructure();
                mCost.id = 0;
                mCost.name = "";
                mCost.money = "";
                mCost.remark = "";
                mCost.hirePurchase = "";
                mCost.costInfo = "新增费用构成" + mList.size();
                mList.add(mCost);
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.collection_plan_linear:
                // Shows the explanation text loaded by the 0x2dc request. It stays null if that
                // request has not succeeded.
                new AlertDialog(CreatedSubPackagePaymentPlanNewActivity.this).builder().setTextIndex(3).
                        setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算付款计划说明").setMsg(illustrateStr).setCancelable(false)
                        .setNegativeButton("知道了", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.check_bystages_rela://分期付款节点
                // Copies the option lists into arrays for the single-choice dialog, with names and
                // ids kept in the same order.
                String[] mPeriods = new String[mPeriodsIdList.size()];
                Integer[] mPeriodsId = new Integer[mPeriodsIdList.size()];
                for (int i = 0; i < mPeriodsIdList.size(); i++) {
                    mPeriods[i] = mPeriodsNameList.get(i);
                    mPeriodsId[i] = mPeriodsIdList.get(i);
                }
                showSingleChoiceDialog(mPeriods, mPeriodsId);
                break;
            case R.id.save_collection_plan_tx://保存收款计划
                // Before checking, copies every cost row's typed values back from its view.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout childLine = (LinearLayout) childList.getChildAt(i);
                    EditText projectNmae = (EditText) childLine.findViewById(R.id.rece_name_edit);
                    EditText paymentMoney = (EditText) childLine.findViewById(R.id.rece_money_edit);
                    EditText remarkEdit = (EditText) childLine.findViewById(R.id.cost_remarks_edit);
                    TextView proNameTx = (TextView) childLine.findViewById(R.id.rece_pro_name_tx);

                    CostStructure mCosts = mList.get(i);
                    mCosts.name = projectNmae.getText().toString();
                    mCosts.money = paymentMoney.getText().toString();
                    mCosts.remark = remarkEdit.getText().toString();
                    mCosts.hirePurchase = proNameTx.getText().toString();

                    mList.set(i, mCosts);
                }
                // Copies each period's remark from its row view, under the same one-child-per-row
                // condition.
                for (int i = 0; i < proportionList.getChildCount(); i++) {
                    if (mProportion.size() != proportionList.getChildCount()) {
                        break;
                    }
                    LinearLayout childLine = (LinearLayout) proportionList.getChildAt(i);
                    EditText propotionEdit = (EditText) childLine.findViewById(R.id.proportion_setting_edit);

                    ProportionInfo mProport = mProportion.get(i);
                    mProport.remark = propotionEdit.getText().toString();

                    mProportion.set(i, mProport);
                }
                boolean isFinish = false;//是否未填完费用成本
                boolean isThan = false;
                // Stops at the first cost row with a blank name or amount and shows one message
                // for it.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用名称");
                        isFinish = true;
                        break;
                    }
                    if (mList.get(i).money.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用金额");
                        isFinish = true;
                        break;
                    }
                }
                if (isFinish) {
                    return;
                }

                //固定费用合计与输入合计不一致时，验证分期付款比例
                double mFixedSum = 0;
                // When every amount is fixed to a period, nothing is left to split, so the
                // percentage check is skipped.
                for (int i = 0; i < mProportion.size(); i++) {
                    mFixedSum += mProportion.get(i).gdMoeny;
                }
                if (mFixedSum != mInputAggregateCollection) {
                    double mIntegral = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (mProportion.get(i).hirePurchase.equals("")) {
                            break;
                        }
                        mIntegral += Double.valueOf(mProportion.get(i).hirePurchase);
                    }
                    // Percentages must sum to 100 within ±0.05. For example, 33.33 + 33.33 + 33.34
                    // passes, while 33.3 three times (99.9) fails. Summing stops at the first
                    // blank percentage, and requestSubmitData then rejects it.
                    if (mIntegral > 100.05 || mIntegral < 99.95) {
                        ToastUtils.showShortToast(this, "分期付款比例总和大于或小于100%比例，请修改");
                        isThan = true;
                    }
                }
                if (isThan) {
                    return;
                }
                // If the plan total differs from the contract total, the user must confirm that
                // the plan total will replace it. Only the positive button submits.
                if (mContractSumPrice != mInputAggregateCollection) {
                    new AlertDialog(CreatedSubPackagePaymentPlanNewActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("付款计划的合计总额和已创建的合同金额不一致，是否以付款计划的总额为主？" +
                                    "确定后付款金额将覆盖合同金额，无需再次修改 。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestSubmitData();
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    return;
                }
                requestSubmitData();
                break;
            case R.id.hire_purchase_linear:
                // Refreshes the period rows from mProportion.
                mProportionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the cost rows as name|money|hireId|remark and the period rows as
     * percent|remark|amount, each separated by commas. For example, two periods give
     * "50.0||600.0,50.0||600.0". It then posts both strings under tag 0x5188.
     */
    private void requestSubmitData() {/*数据提交*/
        String costStructure = "";//费用构成信息
        boolean isProportion = false;
        for (int j = 0; j < mList.size(); j++) {
            if (costStructure.equals("")) {
                costStructure = (mList.get(j).name + "|" + mList.get(j).money +
                        "|" + mList.get(j).hireId + "|" + mList.get(j).remark);
            } else {
                costStructure = costStructure + "," + mList.get(j).name + "|" + mList.get(j).money +
                        "|" + mList.get(j).hireId + "|" + mList.get(j).remark;
            }
        }

        String planStr = "";
        for (int i = 0; i < mProportion.size(); i++) {
            // A blank percentage in any period aborts the save with a message, and no request is
            // sent.
            if (mProportion.get(i).hirePurchase.equals("")) {
                isProportion = true;
                break;
            }
            if (planStr.equals("")) {
                // Double.valueOf normalizes the numbers, so "50" is sent as 50.0. A non-numeric
                // hireMoney would throw here.
                planStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark
                        + "|" + Double.valueOf(mProportion.get(i).hireMoney);
            } else {
                planStr = planStr + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark
                        + "|" + Double.valueOf(mProportion.get(i).hireMoney);
            }
        }
        if (isProportion) {
            ToastUtils.showShortToast(this, "分期付款比例不能为空，请输入");
            return;
        }

        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("coststructure", costStructure);
        params.put("primecostscalestr", planStr);
        _Volley().volleyStringRequest_POST(
                "/newmobilehandle/ContractManagement.ashx?action=addfukuanplan&projectId=" + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" + payNumber,
                0x5188, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the 0x866/0x836 result pair. Typed values are copied back first, because the
        // refresh below rebuilds the rows from mList.
        if (requestCode == 0x866 && resultCode == 0x836) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {
                    break;
                }
                LinearLayout childLine = (LinearLayout) childList.getChildAt(i);
                EditText projectNmae = (EditText) childLine.findViewById(R.id.rece_name_edit);
                EditText paymentMoney = (EditText) childLine.findViewById(R.id.rece_money_edit);
                EditText remarkEdit = (EditText) childLine.findViewById(R.id.cost_remarks_edit);
                CostStructure mCost = mList.get(i);
                mCost.name = projectNmae.getText().toString();
                mCost.money = paymentMoney.getText().toString();
                mCost.remark = remarkEdit.getText().toString();
                mList.set(i, mCost);
            }

            // The returned positionId chooses the cost row, which takes memberId as its hireId and
            // memberName as its label.
            int position = data.getIntExtra("positionId", 0);
            CostStructure mCost = mList.get(position);
            mCost.hireId = data.getIntExtra("memberId", 0);
            mCost.hirePurchase = data.getStringExtra("memberName");
            mList.set(position, mCost);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists the installment options with mIndex preselected. Picking one rebuilds both lists for
     * that option's period count.
     */
    private void showSingleChoiceDialog(String[] single, final Integer[] integers) {/*单选对话框*/
        final String[] single_list = single;
        android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期付款");
        singleChoiceDialog.setSingleChoiceItems(single_list, mIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // The option's id is stored as both mCheckPeriodIndex and payNumber. The
                // fixed-period dialog then offers that many periods, and the save request sends
                // it.
                mIndex = index;
                mCheckPeriodIndex = integers[index];
                payNumber = integers[index];
                // Picking the option that is already shown only closes the dialog, so typed rows
                // survive.
                if (mCheckProcess.getText().toString().equals(single_list[index])) {
                    dialog.dismiss();
                    return;
                }
                mCheckProcess.setText(single_list[index]);

                mProportion.clear();
                // Both values were set from integers[index] just above, so this branch runs on
                // every new pick. It resets the cost rows to a single default row holding the
                // contract total.
                if (payNumber == mCheckPeriodIndex) {
                    mList.clear();
                    CostStructure mCost = new CostStructure();
                    mCost.id = 0;
                    mCost.name = feeName;
                    mCost.money = mContractSumPrice + "";
                    mCost.remark = "";
                    mCost.hirePurchase = "无";
                    mCost.costInfo = "新增费用构成" + mList.size();
                    mList.add(mCost);
                    mAdapter.notifyDataSetChanged();
                }

                // One row per period, with hireId i + 1 so that cost rows fixed to period i + 1
                // match it. Rates apply only when the 固 option's period count equals the number of
                // loaded rates; otherwise hirePurchase is not assigned here.
                for (int i = 0; i < mCheckPeriodIndex; i++) {
                    ProportionInfo mProport = new ProportionInfo();
                    mProport.Proportion = "第" + (i + 1) + "期";
                    mProport.hireMoney = "0";
                    if (single_list[index].contains("固")) {
                        if (mCheckPeriodIndex == mRateList.size()) {
                            mProport.hirePurchase = mRateList.get(i);
                        }
                    } else {
                        mProport.hirePurchase = "0";
                    }
                    mProport.remark = "";
                    mProport.hireId = i + 1;
                    mProport.fqMoeny = 0;
                    mProport.gdMoeny = 0;
                    mProport.hjMoeny = 0;
                    mProportion.add(mProport);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        android.app.AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Lets one cost row choose a fixed period. The choice becomes that row's hireId, and the
     * period fixed sums are then recalculated.
     */
    private void showChoiceFixedDialog(String[] single, final int position) {
        final String[] single_list = single;
        android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定付款期数");
        // mCheckFixedIndex is shared by all rows, so the preselected item is the last choice made
        // for any row, not this row's own.
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int index) {
                mCheckFixedIndex = index;
                // Saves typed names, amounts and remarks first, because the refresh below rebuilds
                // the row views from mList.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    LinearLayout childLine = (LinearLayout) childList.getChildAt(i);
                    EditText projectNmae = (EditText) childLine.findViewById(R.id.rece_name_edit);
                    EditText paymentMoney = (EditText) childLine.findViewById(R.id.rece_money_edit);
                    EditText remarkEdit = (EditText) childLine.findViewById(R.id.cost_remarks_edit);

                    CostStructure mCost = mList.get(i);
                    mCost.name = projectNmae.getText().toString();
                    mCost.money = paymentMoney.getText().toString();
                    mCost.remark = remarkEdit.getText().toString();

                    mList.set(i, mCost);
                }

                CostStructure mCost = mList.get(position);
                // Index 0 (无) gives hireId 0, which updateProportion treats as not fixed.
                mCost.hireId = index;
                mCost.hirePurchase = single_list[index];
                mList.set(position, mCost);
                mAdapter.notifyDataSetChanged();

                updateProportion();

                dialog.dismiss();

            }
        });
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        android.app.AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Recomputes each period's fixed money and total from the cost rows. It then derives the
     * overall fixed total and the installment remainder from mInputAggregateCollection.
     */
    private void updateProportion() {/*更新期变动*/
        // Needs one row view per period, because it also reads each remark from the view at the
        // same index.
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            if (mProportion.size() != proportionList.getChildCount()) {
                break;
            }
            ProportionInfo mProport = mProportion.get(i);
            double mLongTime = 0;
            for (int j = 0; j < mList.size(); j++) {
                // A period and a cost row match when the row's hireId equals the period's hireId.
                // The fixed-period dialog sets that as the picked index, and each
                // period was built with i + 1. For example, cost rows of
                // 1000 and 500 both set to "第2/3期" give period 2 a gdMoeny of 1500.
                if (mProport.hireId == mList.get(j).hireId) {
                    if (!mList.get(j).money.equals("")) {
                        mLongTime += Double.valueOf(mList.get(j).money);
                    }
                }
            }
            LinearLayout childLine = (LinearLayout) proportionList.getChildAt(i);
            EditText propotionEdit = (EditText) childLine.findViewById(R.id.proportion_setting_edit);

            mProport.remark = propotionEdit.getText().toString();
            mProport.gdMoeny = mLongTime;
            mProport.hjMoeny = mProport.fqMoeny + mProport.gdMoeny;
            mProportion.set(i, mProport);
        }
        // Skips the refresh while the soft keyboard is up, so rows being typed in are not rebound
        // mid-edit.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        double mPurchase = 0;
        // The fixed total counts every cost row with a period chosen (hireId > 0) and a non-blank
        // amount.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).hireId > 0) {
                if (!mList.get(i).money.equals("")) {
                    mPurchase += Double.valueOf(mList.get(i).money);
                }
            }
        }
        mFixedCollectionTx.setText(Utils.mPlanDf.format(mPurchase) + "");
        // The installment total is what is left after the fixed money. For example, a total of
        // 5000 with 1500 fixed leaves 3500 to split by percentage.
        mInstallMentPayment = mInputAggregateCollection - mPurchase;
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    /**
     * Treats the soft keyboard as shown when the visible frame ends above the bottom of the decor
     * view. A navigation bar, when one is detected, is not counted as keyboard.
     */
    private boolean isSoftShowing() {//判断键盘是否显示
        //获取界面的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前界面可视部分
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // hasNavigationBar must run before checkDeviceHasNavigationBar because it sets
        // creenRealHeight, which the second check reads.
        if (hasNavigationBar(this)) {//判断是否有虚拟按键
            if (checkDeviceHasNavigationBar(getWindowManager())) {
                // The gap minus the bar height must still be positive. For example, a decor height
                // of 2340, a visible bottom of 2210 and a bar of 130 give 0, so the keyboard
                // counts as hidden.
                if (screenHeight - rect.bottom - getBottomStatusHeight(this) > 0) {
                    return true;
                }
                return false;
            } else {
                // Without a measurable bar, any gap below the visible frame counts as the
                // keyboard.
                if (screenHeight - rect.bottom == 0) {
                    return false;
                }
                return true;
            }
        } else {
            if (screenHeight - rect.bottom == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * 判断是否存在虚拟按键
     */
    public boolean hasNavigationBar(Activity activity) {
        // Combines the system resource config_showNavigationBar with the qemu.hw.mainkeys
        // property. As a side effect, it stores the physical screen height in creenRealHeight.
        boolean result = false;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;


        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics is public from API 17; older versions reach it by reflection, falling
        // back to default metrics if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metric);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metric);
            } catch (Exception e) {
                metric.setToDefaults();
                e.printStackTrace();
            }
        }
        // Cached for checkDeviceHasNavigationBar, which reads this field instead of measuring
        // again.
        creenRealHeight = metric.heightPixels;
        int creenRealWidth = metric.widthPixels;


        double d = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        Resources resources = activity.getResources();
        // When the resource id is not found, lookup returns 0 and the result stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            result = resources.getBoolean(id);
        } else {
            result = false;
        }
        // The emulator property qemu.hw.mainkeys overrides the resource: "1" means hardware keys
        // and no bar, "0" means a bar. A reflection failure keeps the resource value.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Physical screen height in pixels, written by hasNavigationBar. It stays 0 until that method
     * has run.
     */
    private int creenRealHeight;

    /**
     * 检查设备是否存在虚拟按键栏
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {//检查设备是否存在虚拟按键栏
        // The app-usable height is compared with the cached physical height.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // A bar takes height away from the app area. For example, a physical height of 2340
        // against a usable 2210 means a bar is present.
        if (creenRealHeight - heightPixels > 0) {
            return true;
        }
        return false;
    }


    /**
     * 获取虚拟按键的高度
     */
    public int getBottomStatusHeight(Context mContext) {//获取虚拟按键的高度
        // The bar height is the physical height minus the usable height. For example, 2340 - 2210
        // gives 130.
        int totalHeight = getDpi(mContext);
        int contentHeight = getScreenHeight(mContext);
        return (totalHeight - contentHeight);
    }

    /**
     * 通过反射获取手机高度
     */
    public int getDpi(Context context) {//通过反射获取手机高度
        int dpi = 0;
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Class<?> c;
        // Reads the physical height through reflected getRealMetrics. On failure it returns 0,
        // which makes getBottomStatusHeight negative.
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取屏幕可用高度
     */
    public int getScreenHeight(Context context) {
        // Usable height from getMetrics, which leaves out areas such as a navigation bar.
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    protected void onDestroy() {/*销毁*/
        super.onDestroy();
        // Pairs with regFilter in onCreate. Unregistering a receiver that was never registered
        // would throw.
        unregisterReceiver(mReceiver);
    }

    /**
     * Receives the AddProcessNode broadcast while this activity is alive, between regFilter and
     * onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            action.equals("AddProcessNode");
        }
    };

    /**
     * Registers mReceiver for the AddProcessNode action only.
     */
    public void regFilter() {//注册接受者
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, filter);
    }

}
