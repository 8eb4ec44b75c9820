/*
 * Builds and submits a payment plan for a subcontract from two linked lists: cost rows, each with
 * an amount and an optional tie to one installment, and installments, each with a percentage, an
 * amount and a fixed share. onCreate seeds one cost row, wires both adapters' edit callbacks and
 * requests the plan settings, whose reply may rebuild both lists around a server-fixed period
 * count and server rates. Edits pass through recomputeAggregate and updateProportion, which keep
 * the aggregate, fixed and installment totals consistent in fields and labels. Saving copies typed
 * text back from the visible rows, validates it and posts both lists as joined strings.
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
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.design.details.adapter.SubPackagePaymentCostStructureAdapter;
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

import io.rong.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Both adapters call back into this activity, and mList and mProportion are shared mutable state
 * read by the dialogs, the save path and the two totals helpers, so any change to one list must be
 * followed by the matching adapter refresh and totals recomputation.
 */
public class CreatedSubPackagePaymentPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cost rows. money is kept as text and may be empty. hireId 0 means the row is not tied to an
     * installment; otherwise it is the 1-based period the amount is fixed to, or a member id after
     * a selection comes back through onActivityResult.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Installment rows. fqMoeny is the percentage share of mInstallMentPayment, gdMoeny the sum of
     * cost rows whose hireId equals the installment's hireId, and hjMoeny the sum of the two.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();
    private SubPackagePaymentCostStructureAdapter mAdapter = null;
    private SubPackagePaymentProportionInfoAdapter mProportionAdapter;
    /**
     * projectId, id and typeId come from the starting intent and go into every request URL;
     * isManage and payNumber come from the settings reply, and isManage 0 locks the period count
     * to payNumber.
     */
    private int projectId, id, typeId, isManage, payNumber;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    private ListViewScroll childList, proportionList;
    private TextView mSaveCollectionPlanTx, mContractSumpriceTx, mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx;
    /**
     * mIndex preselects the entry in the period-count dialog, mCheckPeriodIndex is the current
     * number of installments, and mCheckFixedIndex preselects the entry in the row-to-period
     * dialog.
     */
    private int mIndex, mCheckPeriodIndex, mCheckFixedIndex;
    private String illustrateStr, feeName;
    /**
     * Written by hasNavigationBar and read by checkDeviceHasNavigationBar, so the first has to run
     * before the second.
     */
    private int creenRealHeight;
    /**
     * Becomes true once a cost amount has been typed; until then an empty amount is ignored and
     * updateProportion does not write the installment label.
     */
    private boolean isInput;
    /**
     * mInputAggregateCollection is the sum of all cost amounts and mInstallMentPayment that sum
     * minus the amounts fixed to periods. With 1000 in total and 300 tied to periods, 700 is left
     * to split by percentage.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0, mInputAggregateCollection = 0;
    /**
     * One rate per server row, in order; period j reads entry j when the chosen period count
     * equals payNumber, so the list must be at least that long then.
     */
    private ArrayList<String> mRateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        // Any failure to parse the total, including a missing extra, falls back to 0; the settings
        // reply overwrites this value later.
        String totalAmount = getIntent().getStringExtra("totalAmount");
        try {
            mContractSumPrice = Double.valueOf(totalAmount);
        } catch (Exception ex) {
            mContractSumPrice = 0;
        }
        childList = (ListViewScroll) findViewById(R.id.child_list);
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
        // The list is new here, so one starting row is always added with the subcontract amount
        // from the intent and a label numbered 1.
        if (mList.size() == 0) {
            CostStructure cost = new CostStructure();
            cost.id = 0;
            cost.name = "分包金额";
            cost.money = getIntent().getStringExtra("mSubcontractingAmount");
            cost.remark = "";
            cost.hirePurchase = "";
            cost.costInfo = "费用构成" + (mList.size() + 1);
            mList.add(cost);
        }
        mAdapter = new SubPackagePaymentCostStructureAdapter(CreatedSubPackagePaymentPlanActivity.this, mList);
        mAdapter.setOprationListener(new SubPackagePaymentCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // After removing the row, recomputeAggregate resums the remaining amounts and
                // refreshes every installment's fixed share.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                recomputeAggregate();
                ToastUtils.showShortCenterToast(CreatedSubPackagePaymentPlanActivity.this, "删除成功");
            }

            // The choices are "无" plus one entry per period, labelled by position over
            // mCheckPeriodIndex. With mCheckPeriodIndex at 3 the list is "无", "第1/3期" …
            // "第3/3期". The chosen index becomes the row's hireId, so "无" yields 0.
            @Override
            public void edit(int position) {
                //选择期数
                String[] stringArray = new String[mCheckPeriodIndex + 1];
                for (int s = 0; s < mCheckPeriodIndex + 1; s++) {
                    if (s == 0) {
                        stringArray[s] = "无";
                    } else {
                        stringArray[s] = "第" + s + "/" + mCheckPeriodIndex + "期";
                    }
                }
                showChoiceFixedDialog(stringArray, position);
            }

            @Override
            public void input(int position, String money) {
                // A lone "." is an incomplete number that Double.valueOf would reject, so it is
                // ignored until more is typed.
                if (money.equals(".")) {
                    return;
                }
                // The live aggregate is the value being typed plus every other row's stored
                // amount, so the edited row is not written yet. Rows of 500 and 200 with 300 typed
                // over the 200 give 800.
                double fixedPayment = 0;
                if (!money.equals("")) {
                    CostStructure cost = mList.get(position);
                    fixedPayment = Double.valueOf(money);
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (!TextUtils.isEmpty(mList.get(i).money) && i != position) {
                        fixedPayment += Double.valueOf(mList.get(i).money);
                    }
                }
                // An empty field before any real input leaves all totals untouched; the first
                // non-empty value switches isInput on for the rest of the screen's life.
                if (money.equals("") && !isInput) {
                    return;
                } else {
                    isInput = true;
                }
                mInputAggregateCollection = fixedPayment;
                // The installment part is the new aggregate minus the fixed total currently shown,
                // so this relies on updateProportion having written mFixedCollectionTx as text
                // that parses as a double.
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                double totalpayment = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    totalpayment += mProportion.get(i).fqMoeny;
                }
                mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String money) {
                // When editing ends the text is committed to the row and the installments' fixed
                // shares are recomputed; the aggregate keeps the value the input callback last
                // set.
                if (money.equals(".")) {
                    return;
                }
                CostStructure cost = mList.get(position);
                cost.money = money;
                mList.set(position, cost);
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);

        mProportionAdapter = new SubPackagePaymentProportionInfoAdapter(CreatedSubPackagePaymentPlanActivity.this, mProportion);
        mProportionAdapter.setOprationListener(new SubPackagePaymentProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String proportion) {
                if (proportion.equals(".")) {
                    return;
                }
                double totalproportion = 0;
                if (!proportion.equals("")) {
                    totalproportion = mInstallMentPayment * (Double.valueOf(proportion) / 100);
                }
                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo proportionInfo = mProportion.get(i);
                    if (i != position) {
                        totalproportion += proportionInfo.fqMoeny;
                    }
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String proportion) {
                // A percentage p gives fqMoeny = mInstallMentPayment × p / 100, so 30 on 700 gives
                // 210. An empty percentage sets the share to 0.
                if (proportion.equals(".")) {
                    return;
                }
                ProportionInfo proportionInfo = mProportion.get(position);
                proportionInfo.hirePurchase = proportion;
                if (!proportion.equals("")) {
                    proportionInfo.fqMoeny = mInstallMentPayment * (Double.valueOf(proportion) / 100);
                } else {
                    proportionInfo.fqMoeny = 0;
                }
                // The amount follows the percentage when it is still zero, written as "0", "0.0"
                // or "0.00", or when isInputPurchase is 1; any other typed amount is kept.
                if (proportionInfo.hireMoney.equals("0") || proportionInfo.hireMoney.equals("0.0") || proportionInfo.hireMoney.equals("0.00")) {
                    proportionInfo.hireMoney = "" + proportionInfo.fqMoeny;
                } else {
                    if (proportionInfo.isInputPurchase == 1) {
                        proportionInfo.hireMoney = "" + proportionInfo.fqMoeny;
                    }
                }
                // The row total is the percentage share plus the fixed share computed by
                // updateProportion.
                proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
                mProportion.set(position, proportionInfo);
            }

            @Override
            public void endMoney(int position, String money) {
                // Amount-first entry: the percentage is derived back from the amount, so 210 of
                // 700 gives 30. While mInstallMentPayment is 0 or below the old percentage is
                // kept, which avoids dividing by zero; an empty amount clears both percentage and
                // share.
                if (money.equals(".")) {
                    return;
                }
                ProportionInfo proportionInfo = mProportion.get(position);
                proportionInfo.hireMoney = money;
                if (!money.equals("")) {
                    if (mInstallMentPayment > 0) {
                        proportionInfo.hirePurchase = "" + (Double.valueOf(money) / mInstallMentPayment) * 100;
                    }
                } else {
                    proportionInfo.hirePurchase = money;
                }
                if (!money.equals("")) {
                    proportionInfo.fqMoeny = Double.valueOf(money);
                } else {
                    proportionInfo.fqMoeny = 0;
                }
                proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
                mProportion.set(position, proportionInfo);
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        regFilter();
        setLoadingDiaLog(true);
        // Requests the explanation text, fixed period settings, fee name, total and rates; the
        // reply comes back to onSuccess with code 732.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1&projectId=" + projectId + "&type=" + typeId + "&id=" + id, 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // Leaving asks for confirmation first; only the confirm button finishes the screen, cancel
        // leaves every edit in place.
        new AlertDialog(this).builder()
                .setMsg("付款计划未创建，确定放弃编辑？")
                .setCancelable(false).setPositiveButton("确定", new OnClickListener() {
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
    public void onSuccess(String address, int status) {
        // The loading dialog is closed for every reply code before the code is examined.
        setLoadingDiaLog(false);
        // A 355 reply replaces the cost rows through Bind; a failure status shows the server
        // message in a dialog.
        if (status == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(address);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                Bind(object);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
//            初始化付款计划
        } else if (status == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(address);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // These settings drive the dialogs: illustrateStr is the explanation text,
                // isManage and payNumber shape the period choices, and feeName labels the
                // full-total row.
                illustrateStr = object.getString("str");
                isManage = object.getIntValue("isManage");
                payNumber = object.getIntValue("payNumber");
                feeName = object.getString("feeName");
                try {
                    // The server total replaces the value taken from the intent; a parse failure
                    // again gives 0.
                    mContractSumPrice = Double.valueOf(object.getString("totalAmount"));
                } catch (Exception ex) {
                    mContractSumPrice = 0;
                }
                mContractSumpriceTx.setText("" + mContractSumPrice);
                // Each row's rate is appended in order; a null rows array leaves mRateList as it
                // was and null entries are skipped.
                JSONArray array3 = JSON.parseArray(object.getString("rows"));
                if (array3 != null)
                    for (int j = 0; j < array3.size(); j++) {
                        JSONObject jsonObject1 = JSON.parseObject(array3.get(j).toString());
                        if (jsonObject1 != null) {
                            mRateList.add(jsonObject1.getString("rate"));
                        }
                    }
                // With one period the cost list becomes a single row holding the full total under
                // feeName, tagged as tied to no period, with its label numbered by the list size
                // before adding, which is 0.
                if (payNumber == 1) {
                    mCheckProcess.setText(payNumber + "期（固）");
                    mList.clear();
                    CostStructure cost = new CostStructure();
                    cost.id = 0;
                    cost.name = feeName;
                    cost.money = "" + mContractSumPrice;
                    cost.remark = "";
                    cost.hirePurchase = "无";
                    cost.costInfo = "新增费用构成" + mList.size();
                    mList.add(cost);
                    mAdapter.notifyDataSetChanged();
                }
                // When no installment exists yet one period is created and the count set to 1;
                // with payNumber 1 it takes the first server rate, which must then exist,
                // otherwise its percentage starts at "0".
                if (mProportion.size() == 0) {
                    mCheckPeriodIndex = 1;
                    ProportionInfo proportionInfo = new ProportionInfo();
                    proportionInfo.Proportion = "第1期";
                    proportionInfo.hireId = 1;
                    proportionInfo.hireMoney = "0";
                    if (payNumber == 1) {
                        proportionInfo.hirePurchase = mRateList.get(0);
                    } else {
                        proportionInfo.hirePurchase = "0";
                    }
                    proportionInfo.remark = "";
                    proportionInfo.fqMoeny = 0;
                    proportionInfo.gdMoeny = 0;
                    proportionInfo.hjMoeny = 0;
                    mProportion.add(proportionInfo);
                }
                // When isManage is 0, the server fixes the period count. Both lists are rebuilt:
                // one full-total cost row, and payNumber installments carrying the server rates.
                // "rows" must then hold at least payNumber entries, and hireId is j + 1. On save,
                // payNumber is sent as the period count.
                if (isManage == 0 && payNumber > 0) {
                    mCheckProcess.setText(payNumber + "期（固）");
                    mCheckPeriodIndex = payNumber;
                    mProportion.clear();
                    mList.clear();

                    CostStructure cost = new CostStructure();
                    cost.id = 0;
                    cost.name = feeName;
                    cost.money = "" + mContractSumPrice;
                    cost.remark = "";
                    cost.hirePurchase = "无";
                    cost.costInfo = "新增费用构成" + mList.size();
                    mList.add(cost);
                    mAdapter.notifyDataSetChanged();

                    for (int j = 0; j < payNumber; j++) {
                        ProportionInfo ri = new ProportionInfo();
                        ri.Proportion = "第" + (j + 1) + "期";
                        ri.hireMoney = "0";
                        ri.hirePurchase = mRateList.get(j);
                        ri.remark = "";
                        ri.hireId = j + 1;
                        ri.fqMoeny = 0;
                        ri.gdMoeny = 0;
                        ri.hjMoeny = 0;
                        mProportion.add(ri);
                    }
                    mProportionAdapter.notifyDataSetChanged();
                }
                // After the lists are set the adapter redraws and recomputeAggregate resums the
                // cost rows and pushes their fixed shares into the installments.
                mProportionAdapter.notifyDataSetChanged();
                recomputeAggregate();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
//            保存付款计划
        } else if (status == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(address);
            // On success other screens are told through EventBus and two broadcasts to reload,
            // then this screen closes; any other status shows the server message.
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortToast(CreatedSubPackagePaymentPlanActivity.this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        setLoadingDiaLog(false);
        // Failures only close the loading dialog and hand the error to the shared handler; both
        // lists stay as they are.
        Config.setRequestFailure(this, error);
    }

    /**
     * Rebuilds the cost rows from "rows": nodeName becomes the name, addAuditStatus the period
     * label, userId the hireId and the integer type the amount text. Null entries are skipped and
     * only the adapter is refreshed; totals are not recomputed here.
     */
    public void Bind(JSONObject jsonObject) {
        mList.clear();
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null)
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                if (jsonObject1 != null) {
                    CostStructure info = new CostStructure();
                    info.id = jsonObject1.getIntValue("id");
                    info.name = jsonObject1.getString("nodeName");
                    info.hirePurchase = jsonObject1.getString("addAuditStatus");
                    info.hireId = jsonObject1.getIntValue("userId");
                    info.money = "" + jsonObject1.getIntValue("type");
                    mList.add(info);
                }
            }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_plan_linear:
                // Shows the explanation text from the settings reply; it is null until that reply
                // has arrived.
                new AlertDialog(CreatedSubPackagePaymentPlanActivity.this).builder()
                        .setTextIndex(3)
                        .setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算付款计划说明").setMsg(illustrateStr)
                        .setCancelable(false).setNegativeButton("知道了", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // 选择分期收款处理
            case R.id.check_bystages_rela:
                // SequenceStr and periodNum are parallel: entry k shows a label and yields period
                // count k + 1. With payNumber 3 the third label is marked as fixed; a payNumber
                // outside 1 to 9 marks none.
                String[] SequenceStr = {"1期", "2期", "3期", "4期", "5期", "6期", "7期", "8期", "9期"};
                Integer[] periodNum = {1, 2, 3, 4, 5, 6, 7, 8, 9};
                if (payNumber > 0 && payNumber <= 9) {
                    SequenceStr[payNumber - 1] = payNumber + "期（固）";
                }
                // When isManage is 0 only the server count can be picked, as a single option.
                if (isManage == 0) {
                    SequenceStr = new String[]{payNumber + "期（固）"};
                    periodNum = new Integer[]{payNumber};
                }
                showSingleChoiceDialog(SequenceStr, periodNum);
                break;
            case R.id.add_node_linear:
                //安费用构成列表进行查询
                for (int i = 0; i < childList.getChildCount() && (mList.size() == childList.getChildCount()); i++) {
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText costName_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText costMoney_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText costRemark_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    TextView costPro_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure information = mList.get(i);
                    information.name = costName_edit.getText().toString();
                    information.money = costMoney_edit.getText().toString();
                    information.remark = costRemark_edit.getText().toString();
                    information.hirePurchase = costPro_tx.getText().toString();
                    mList.set(i, information);
                }
                // The new blank row is untied (hireId 0) and labelled with the next number, so a
                // list of two rows gets a third labelled 3.
                CostStructure child = new CostStructure();
                child.id = 0;
                child.name = "";
                child.money = "";
                child.remark = "";
                child.hirePurchase = "";
                child.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(child);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.hire_purchase_linear://分期收款比例
                // Only redraws the installment rows from mProportion.
                mProportionAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx://保存收款计划
                // Same copy-back as for adding a row, so the checks below see what is on screen.
                for (int i = 0; i < childList.getChildCount() && (mList.size() == childList.getChildCount()); i++) {
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText costName_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText costMoney_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText costRemark_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    TextView costPro_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure information = mList.get(i);
                    information.name = costName_edit.getText().toString();
                    information.money = costMoney_edit.getText().toString();
                    information.remark = costRemark_edit.getText().toString();
                    information.hirePurchase = costPro_tx.getText().toString();
                    mList.set(i, information);
                }
                // Only remarks are read from the installment views; percentages and amounts come
                // from mProportion as set by the end callbacks.
                for (int i = 0; i < proportionList.getChildCount() && (mProportion.size() == proportionList.getChildCount()); i++) {
                    LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(i);
                    EditText remark_edit = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
                    ProportionInfo information = mProportion.get(i);
                    information.remark = remark_edit.getText().toString();
                    mProportion.set(i, information);
                }
                boolean isShow = false;

                // The first row with an empty name or empty amount stops the save with a toast;
                // the name is compared with equals, so it must not be null.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        isShow = true;
                        ToastUtils.showShortToast(CreatedSubPackagePaymentPlanActivity.this, "请先输入费用名称");
                        break;
                    } else {
                        if (TextUtils.isEmpty(mList.get(i).money)) {
                            isShow = true;
                            ToastUtils.showShortToast(CreatedSubPackagePaymentPlanActivity.this, "请先输入费用金额");
                            break;
                        }
                    }
                }

                if (isShow) {
                    return;
                }

                isShow = false;
                double totalMoney = 0, totalfeiyong = 0;
                // totalMoney is the sum of the fixed shares over every installment.
                for (int i = 0; i < mProportion.size(); i++) {
                    totalMoney += mProportion.get(i).gdMoeny;
                }

                // The percentage check is skipped only when the fixed amounts alone exactly equal
                // the aggregate; the double comparison is exact. Otherwise the percentages must
                // total 100 up to rounding error, so 30 + 70 passes and 30 + 60 is rejected. An empty
                // percentage stops the sum at that row.
                if (totalMoney != mInputAggregateCollection) {
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (mProportion.get(i).hirePurchase.equals("")) {
                            break;
                        } else {
                            totalfeiyong += Double.valueOf(mProportion.get(i).hirePurchase);
                        }
                    }

                    if (Math.abs(totalfeiyong - 100) > 1e-6) {
                        isShow = true;
                        ToastUtils.showShortToast(CreatedSubPackagePaymentPlanActivity.this, "分期付款比例总和大于或小于100%比例，请修改");
                    }
                }
                if (isShow) {
                    return;
                }
                // The total comparison is exact on doubles. A mismatch asks whether the plan's
                // total should replace the contract total; only confirm submits, cancel keeps the
                // screen open with nothing sent.
                if (mContractSumPrice != mInputAggregateCollection) {
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("付款计划的合计总额和已创建的合同金额不一致，是否以付款计划的总额为主？确定后付款金额将覆盖合同金额，无需再次修改 。").setCancelable(false)
                            .setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestSubmitData();
                                }
                            })
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    requestSubmitData();
                }
                break;
        }
    }

    private void requestSubmitData() {
        // Cost rows are joined by commas with fields "name|money|hireId|remark", so two rows give
        // text like "A|500|1|x,B|200|0|y". The first-row test works because every row adds at
        // least its separators.
        String costStructure = "";
        for (int i = 0; i < mList.size(); i++) {
            if (costStructure.equals("")) {
                costStructure = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            } else {
                costStructure += "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            }
        }
        // Installments are joined as "percent|remark|amount" with percent and amount passed
        // through Double.valueOf, so "30" is sent as "30.0". An empty percentage aborts with a
        // toast before any request or loading dialog.
        String primeCostScaleStr = "";
        boolean check = false;
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                check = true;
                break;
            } else {
                if (primeCostScaleStr.equals("")) {
                    primeCostScaleStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark +
                            "|" + Double.valueOf(mProportion.get(i).hireMoney);
                } else {
                    primeCostScaleStr += "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark +
                            "|" + Double.valueOf(mProportion.get(i).hireMoney);
                }
            }
        }
        if (check) {
            ToastUtils.showShortToast(CreatedSubPackagePaymentPlanActivity.this, "分期收款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("coststructure", costStructure);
        map.put("primecostscalestr", primeCostScaleStr);

        // The period count sent is payNumber when isManage is 0, otherwise the count chosen in the
        // dialog; the reply arrives with code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addfukuanplan&projectId="
                + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" + (isManage == 0 ? payNumber : mCheckPeriodIndex), 20872, map, CreatedSubPackagePaymentPlanActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A member selection comes back here: typed text is copied back first so the redraw keeps
        // it, then positionId picks the row and memberId and memberName become its hireId and
        // label. positionId defaults to 0, so a missing extra targets the first row; data must not
        // be null.
        if (requestCode == 2150 && resultCode == 2102) {
            //人员选择回传过来
            for (int i = 0; i < childList.getChildCount() && (mList.size() == childList.getChildCount()); i++) {
                LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                EditText costName_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                EditText costMoney_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                EditText costRemark_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                CostStructure information = mList.get(i);
                information.name = costName_edit.getText().toString();
                information.money = costMoney_edit.getText().toString();
                information.remark = costRemark_edit.getText().toString();
                mList.set(i, information);
            }
            int typeint = data.getIntExtra("positionId", 0);
            CostStructure costStructureExtra = mList.get(typeint);
            costStructureExtra.hireId = data.getIntExtra("memberId", 0);
            costStructureExtra.hirePurchase = data.getStringExtra("memberName");
            mList.set(typeint, costStructureExtra);
            mAdapter.notifyDataSetChanged();
        }
    }

    //   选择分期收款期数
    private void showSingleChoiceDialog(final String[] SequenceStr, final Integer[] periodNum) {
        // Picking a period count rebuilds all installments and, when the count equals payNumber,
        // the cost rows too; mIndex preselects the last pick.
        final android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(
                        CreatedSubPackagePaymentPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期收款");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(SequenceStr, mIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIndex = which;
                        mCheckPeriodIndex = periodNum[which];
                        // Picking the label already shown rebuilds nothing, but mIndex and
                        // mCheckPeriodIndex have already been updated.
                        if (mCheckProcess.getText().toString().equals(SequenceStr[which])) {
                            return;
                        }
                        mCheckProcess.setText(SequenceStr[which]);
                        // Clearing first means every installment restarts with zero shares; with a
                        // count equal to payNumber the percentages come from mRateList, which must
                        // then hold at least that many rates, otherwise each starts at "0".
                        mProportion.clear();
//                        如果选择的期数和费用构成一样的期数了
                        if (payNumber == mCheckPeriodIndex) {
                            mList.clear();
                            CostStructure cost = new CostStructure();
                            cost.id = 0;
                            cost.name = feeName;
                            cost.money = "" + mContractSumPrice;
                            cost.remark = "";
                            cost.hirePurchase = "无";
                            cost.costInfo = "新增费用构成" + mList.size();
                            mList.add(cost);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Installment j gets hireId j + 1, which matches the index a cost row
                        // receives when tied to that period.
                        for (int j = 0; j < mCheckPeriodIndex; j++) {
                            ProportionInfo ri = new ProportionInfo();
                            ri.Proportion = "第" + (j + 1) + "期";
                            ri.hireMoney = "0";
                            if (payNumber == mCheckPeriodIndex) {
                                ri.hirePurchase = mRateList.get(j);
                            } else {
                                ri.hirePurchase = "0";
                            }
                            ri.remark = "";
                            ri.hireId = j + 1;
                            ri.fqMoeny = 0;
                            ri.gdMoeny = 0;
                            ri.hjMoeny = 0;
                            mProportion.add(ri);
                        }
                        mProportionAdapter.notifyDataSetChanged();
                        // Resums the cost rows so the new installments receive their fixed shares
                        // before the dialog closes.
                        recomputeAggregate();
                        dialog.dismiss();
                    }
                }
        );
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog2 = singleChoiceDialog.create();
        // Clears the window background so only the dialog theme's own drawing shows.
        dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog2.show();
    }

    //选择固定收款期数
    private void showChoiceFixedDialog(final String[] stringArray, final int position) {
        // This ties a cost row to an installment. The chosen index is stored as hireId and the
        // label goes into hirePurchase.
        // mCheckFixedIndex preselects the last choice made on any row.
        final android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(
                        CreatedSubPackagePaymentPlanActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定付款期数");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(stringArray, mCheckFixedIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The pick also becomes the preselection the next time this dialog opens
                        // for any row.
                        mCheckFixedIndex = which;
//                        先获取费用构成的下面的信息
                        for (int i = 0; i < childList.getChildCount() && (mList.size() == childList.getChildCount()); i++) {
                            LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                            EditText costName_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                            EditText costMoney_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                            EditText costRemark_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                            CostStructure information = mList.get(i);
                            information.name = costName_edit.getText().toString();
                            information.money = costMoney_edit.getText().toString();
                            information.remark = costRemark_edit.getText().toString();
                            mList.set(i, information);
                        }
                        CostStructure costStructure = mList.get(position);
                        costStructure.hireId = which;
                        costStructure.hirePurchase = stringArray[which];
                        mList.set(position, costStructure);
                        mAdapter.notifyDataSetChanged();
                        // Recomputes every installment's fixed share with the row's new tie.
                        updateProportion();
                        dialog.dismiss();
                    }
                }
        );
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog2 = singleChoiceDialog.create();
        dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog2.show();
    }

    /**
     * Sums every non-empty amount, so "500", "" and "200" give 700, then writes the label and
     * refreshes the installments through updateProportion.
     */
    private void recomputeAggregate() {
        double aggregate = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (!TextUtils.isEmpty(mList.get(j).money)) {
                aggregate += Double.valueOf(mList.get(j).money);
            }
        }
        mInputAggregateCollection = aggregate;
        mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
        updateProportion();
    }

    //修改费用构成改变分期付款金额
    private void updateProportion() {
        // For each installment with a matching visible row, gdMoeny becomes the sum of cost
        // amounts whose hireId equals its hireId. Rows of 300 and 200 both tied to period 2 give
        // installment 2 a fixed share of 500 and installment 1 none. The loop runs only when the
        // list view has one child per installment.
        double fixedCollection = 0, totalPayment = 0;
        for (int err = 0; err < proportionList.getChildCount() && (mProportion.size() == proportionList.getChildCount()); err++) {
            LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(err);
            ProportionInfo proportionInfo = mProportion.get(err);
            for (int j = 0; j < mList.size(); j++) {
                if (proportionInfo.hireId == mList.get(j).hireId && !mList.get(j).money.equals("")) {
                    fixedCollection += Double.valueOf(mList.get(j).money);
                }
            }
//            设置备注
            EditText remark_edit = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
            // Remarks are read from the views first so the redraw below does not lose them.
            proportionInfo.remark = remark_edit.getText().toString();
            proportionInfo.gdMoeny = fixedCollection;
            // fqMoeny is not recomputed here, so a changed mInstallMentPayment reaches a
            // percentage share only when that row's end or endMoney callback runs again.
            proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
            mProportion.set(err, proportionInfo);
            // Reset so each installment sums only its own tied rows.
            fixedCollection = 0;
        }
        // The redraw is skipped while the keyboard appears open, so rows are not rebuilt under
        // active typing; the data in mProportion is updated either way.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        // The fixed total counts every row with a hireId above 0 and a non-empty amount, whether
        // or not an installment has that hireId.
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).hireId > 0 && !TextUtils.isEmpty(mList.get(j).money)) {
                totalPayment += Double.valueOf(mList.get(j).money);
            }
        }
        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(totalPayment));
        // Installment amount is aggregate minus fixed, so 1000 − 300 = 700; the label is written
        // only after the first typed amount.
        mInstallMentPayment = mInputAggregateCollection - totalPayment;
//      如果已经输入了合同总额就重新计算分期付款
        if (isInput) {
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        }
    }

    /**
     * Compares the decor view height with the bottom of its visible frame; a keyboard raises that
     * bottom and leaves a gap.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // hasNavigationBar runs first and stores the real height that checkDeviceHasNavigationBar
        // reads, so the order of the two calls in this condition matters.
        if (hasNavigationBar(this) && this.checkDeviceHasNavigationBar(this.getWindowManager())) {
            // With a bar its height is subtracted so the bar alone does not count: a 2340 high
            // view, bottom 2210 and bar 130 give 0, so false; a keyboard lifting the bottom to
            // 1400 gives a positive gap, so true.
            return screenHeight - rect.bottom - getBottomStatusHeight(this) > 0;
        } else {
            // Without a bar any gap between the view height and the visible bottom is treated as
            // an open keyboard.
            return screenHeight - rect.bottom != 0;
        }
    }

    /**
     * The system resource config_showNavigationBar gives the default, and the qemu.hw.mainkeys
     * property overrides it: "1" means no bar, "0" means a bar. If the property cannot be read
     * through reflection, the resource value stays. As a side effect this stores the real screen
     * height.
     */
    public boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

//      可能有虚拟按键的情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics is public from API 17; older versions try it by reflection and fall
            // back to default metrics if that fails.
            d.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method get = c.getMethod("getRealMetrics", DisplayMetrics.class);
                get.invoke(d, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        creenRealHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        double inch = Math.sqrt(Math.pow(displayHeight, 2) + Math.pow(displayWidth, 2));
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        // getIdentifier returns 0 when the resource is absent, which leaves the default at false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasNavigationBar;
    }

    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        boolean hasNavigationBar = false;
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int windowHeight = outMetrics.heightPixels;
        int windowWidth = outMetrics.widthPixels;
        // True whenever the stored real height exceeds the window's usable height, as with 2340
        // against 2210.
        if (creenRealHeight - windowHeight > 0) {
            return true;
        }
        return hasNavigationBar;
    }

    public int getBottomStatusHeight(Context context) {
        // Real height minus usable height, so 2340 and 2210 give 130; if the reflective lookup
        // fails getDpi returns 0 and the result is negative.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * Returns the real display height in pixels through reflection on getRealMetrics, or 0 if any
     * reflective step fails.
     */
    public int getDpi(Context context) {
        int dpi = 0;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // getMetrics excludes system decorations, so this is the usable height rather than the
        // real one.
        return dm.heightPixels;
    }

    @Override
    protected String setTitleString() {
        // Title text for this screen.
        return "创建付款计划";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made by regFilter in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Listens for the "AddProcessNode" broadcast for as long as the screen exists.
     */
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddProcessNode");
        registerReceiver(mReceiver, intentFilter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            String action = intent.getAction();
            // The action is compared with equals on the received value, so the intent must carry
            // an action.
            if (action.equals("AddProcessNode")) {

            }
        }
    };
}
