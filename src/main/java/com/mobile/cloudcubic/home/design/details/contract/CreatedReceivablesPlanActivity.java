/*
 * Builds a receivables plan from two editable lists shown through adapters: cost rows in mList and
 * installments in mProportion. onCreate seeds one blank cost row and wires the adapter callbacks
 * that recompute the aggregate total, the fixed collection total and the installment amount. It
 * then sends a GET whose tag 732 reply sets the contract amount, rate presets and count lock, and
 * may rebuild both lists. Two choice dialogs pick the installment count or link a cost row to one
 * installment, and updateProportion adds each row's amount to the installment with the same
 * hireId. Saving copies on-screen text back into the lists, validates names, amounts and the rate
 * sum, asks for confirmation when the total differs from the contract amount, and POSTs both lists
 * as joined strings with tag 20872.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
import android.view.Window;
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
import com.mobile.cloudcubic.home.design.details.adapter.NewsProportionInfoAdapter;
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
 * 创建收款计划
 */
public class CreatedReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 定义的View
     */
    private ListViewScroll child_list, proportion_list;
    /**
     * mCollectionPlanLinear opens the explanation dialog and mAddNodeLinear appends a blank cost
     * row; both are wired to onClick in onCreate.
     */
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    /**
     * mFixedCollectionTx is written by updateProportion and parsed back with Double.valueOf in the
     * cost input callback, so it must only ever hold numeric text; mAggregateCollectionTx carries
     * a currency prefix and is never read back.
     */
    private TextView mCheckProcess, mContractSumpriceTx, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx;
    /**
     * 定义的变量
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * One entry per installment, and each hireId is its 1-based position. This lines up with the
     * index chosen in the fixed-collection dialog, where index 0 links a cost row to no
     * installment.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();
    private NewsCostStructureAdapter mAdapter = null;
    private NewsProportionInfoAdapter mProportionAdapter;
    /**
     * mInputAggregateCollection is the sum of cost-row amounts, and mInstallMentPayment is that
     * sum minus the amounts linked to an installment. Both are reset to mContractSumPrice whenever
     * the series preset is applied.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0, mInputAggregateCollection = 0;//判断金额区比较大小
    /**
     * Stays false until a non-empty amount reaches the cost input callback. While false, clearing
     * an amount is ignored and updateProportion leaves the installment amount text as it is.
     */
    private boolean isInput;
    /**
     * All three come from the launching intent, default to 0, and are sent unchanged in both the
     * GET and the POST URL.
     */
    private int projectId, id, typeId;
    /**
     * When this is 0, the period dialog offers only payNumber and the submit URL sends payNumber
     * instead of mCheckPeriodIndex.
     */
    private int isManage;//判断是否可以选择期数
    private int payNumber;//当前系列的期数，用来回显默认选择期数
    private String feeName;//费用名称
    private String illustrateStr;//说明文字
    /**
     * mCheckPeriodIndex is the installment count in use and bounds the fixed-collection choices.
     * mIndex and mCheckFixedIndex remember the last checked position of the two choice dialogs and
     * are reused as their initial selection.
     */
    private int mCheckPeriodIndex, mCheckFixedIndex, mIndex;
    /**
     * Filled in response order from the rows array. Position i supplies the preset rate of
     * installment i+1, so prefilled plans need at least as many entries as installments.
     */
    private ArrayList<String> mRateList = new ArrayList<>();//比例名称

    @Override
    protected String setTitleString() {
        return "创建收款计划";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        /**
         * 接受传值
         */
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        // A missing or non-numeric extra makes Double.valueOf throw, and the catch falls back to
        // 0. The value is replaced again when the tag 732 response arrives.
        try {
            mContractSumPrice = Double.valueOf(getIntent().getStringExtra("totalAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        /**
         * 初始化控件
         */
        child_list = (ListViewScroll) findViewById(R.id.child_list);
        proportion_list = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mCollectionPlanLinear.setOnClickListener(this);//收款计划说明
        mCheckBystagesRela.setOnClickListener(this);//选择分期收款
        mAddNodeLinear.setOnClickListener(this);//添加节点
        mSaveCollectionPlanTx.setOnClickListener(this);//保存收款计划
        /**
         * 控制添加节点
         */
        if (mList.size() == 0) {
            // mList is still empty here, so one blank row is always seeded and the cost list never
            // starts empty. Its money is an empty string, so the sum loops skip it.
            CostStructure structure = new CostStructure();
            structure.id = 0;
            structure.name = "";
            structure.money = "";
            structure.remark = "";
            structure.hirePurchase = "";
            structure.costInfo = "";
            mList.add(structure);
        }
        mAdapter = new NewsCostStructureAdapter(this, mList);
        // Only the end callback writes typed text into a row; input just previews totals from the
        // live text, delete removes a row and edit opens the installment link dialog.
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            // Totals are rebuilt from scratch after removal. Amounts that are empty or a lone '.'
            // are skipped because Double.valueOf cannot parse them, e.g. rows '200', '.' and '50'
            // give 250.
            @Override
            public void delete(int position) {//点击删除节点
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                mInputAggregateCollection = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && !mList.get(i).money.equals("."))
                        mInputAggregateCollection += Double.valueOf(mList.get(i).money);
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
                updateProportion();
                ToastUtils.showShortCenterToast(CreatedReceivablesPlanActivity.this, "删除成功");
            }

            // Choice 0 means no installment and choice i means installment i of mCheckPeriodIndex.
            // E.g. with 3 installments the dialog shows 4 choices, and picking 2 later sets the
            // row's hireId to 2, matching the second installment.
            @Override
            public void edit(int position) {
                String[] fixedCollection = new String[mCheckPeriodIndex + 1];//选择节点时需要
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    if (i == 0)
                        fixedCollection[i] = "无";
                    else
                        fixedCollection[i] = "第" + (i) + "/" + mCheckPeriodIndex + "期";
                }
                showChoiceFixedDialog(fixedCollection, position);//选择对应的期数
            }

            @Override
            public void input(int position, String str) {
                // A lone '.' is an incomplete number and would make Double.valueOf fail.
                if (str.equals("."))
                    return;
                // The total starts from the text being typed and then adds the stored money of
                // every other row, so the edited row counts with its live text rather than its
                // last committed value.
                double contantInfo = 0;
                if (!str.equals("")) {
                    CostStructure structure = mList.get(position);
                    contantInfo = Double.valueOf(str);
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && i != position) {
                        contantInfo += Double.valueOf(mList.get(i).money);
                    }
                }
                // Runs after the summing so that, once some input has happened, clearing a field
                // still lowers the total to the other rows' sum.
                if (str.equals("") && !isInput) {//由删除改成无内容
                    return;
                }
                isInput = true;
                mInputAggregateCollection = contantInfo;
                // Example: other rows total 8000 and the typed value is 2000, giving an aggregate
                // of 10000; with a fixed collection text of 3000, the installment amount becomes
                // 7000.
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
                for (int i = 0; i < mProportion.size(); i++) {
                    double temB = mProportion.get(i).fqMoeny;
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
            }

            // Only here is the typed amount stored in the row. updateProportion then recomputes
            // the per-installment fixed totals and the installment amount from the stored values.
            @Override
            public void end(int position, String str) {
                if (str.equals("."))
                    return;
                CostStructure structure = mList.get(position);
                structure.money = str;
                mList.set(position, structure);
                updateProportion();
            }
        });
        child_list.setAdapter(mAdapter);
        /**
         * 控制分期收款设置
         */
        mProportionAdapter = new NewsProportionInfoAdapter(this, mProportion);
        // These callbacks keep an installment's rate (hirePurchase) and amount (hireMoney,
        // fqMoeny) consistent with mInstallMentPayment. Each hjMoeny is that installment's amount
        // plus its fixed amount gdMoeny.
        mProportionAdapter.setOprationListener(new NewsProportionInfoAdapter.OperationProportionInfo() {
            // Live typing in a rate field only refreshes the aggregate label. When the chosen
            // count equals the series count it shows the contract sum unformatted; otherwise it
            // shows the formatted aggregate.
            @Override
            public void input(int position, String str) {
                if (str.equals("."))
                    return;
                double hireMoney = 0;
                if (!str.equals("")) {
                    hireMoney = mInstallMentPayment - Double.valueOf(str);
                }
                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo info = mProportion.get(i);
                    if (i != position) {
                        hireMoney -= info.fqMoeny;
                    }
                }
                if (payNumber == mCheckPeriodIndex) {
                    mAggregateCollectionTx.setText("￥" + mContractSumPrice);//合计费用
                } else {
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
                }
            }

            // A committed rate is turned into an amount: with an installment amount of 7000, a
            // rate of '30' gives fqMoeny 2100, and an empty rate gives 0.
            @Override
            public void end(int position, String str) {
                if (str.equals("."))
                    return;
                ProportionInfo info = mProportion.get(position);
                info.hirePurchase = str;
                if (!str.equals("")) {//分期比例
                    info.fqMoeny = mInstallMentPayment * (Double.valueOf(str) / 100);
                } else {
                    info.fqMoeny = 0;
                }
                // hireMoney is overwritten when it still reads as zero in any of the three
                // spellings, or when isInputPurchase is 1; any other stored amount is kept.
                if (info.hireMoney.equals("0") || info.hireMoney.equals("0.0") || info.hireMoney.equals("0.00")) {
                    info.hireMoney = info.fqMoeny + "";
                } else {//如果有输入过，就用输入的
                    if (info.isInputPurchase == 1)//判断是否输入过分期比例，如果输入过，则用已输入的；如果没输入过，则用计算的
                        info.hireMoney = info.fqMoeny + "";
                }
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(position, info);
            }

            // The reverse of end: a committed amount sets the rate as a percentage of
            // mInstallMentPayment, e.g. 2100 of 7000 gives '30.0'. With an installment amount of 0
            // or less, the rate is left unchanged so nothing is divided by zero.
            @Override
            public void endMoney(int position, String str) {
                if (str.equals("."))
                    return;
                ProportionInfo info = mProportion.get(position);
                info.hireMoney = str;
                if (!str.equals("")) {//分期金额
                    if (mInstallMentPayment > 0)
                        info.hirePurchase = (Double.valueOf(str) / mInstallMentPayment) * 100 + "";
                } else {
                    // An empty amount also empties the rate, which then blocks submission until a
                    // rate is entered.
                    info.hirePurchase = str;
                }
                if (!str.equals("")) {
                    info.fqMoeny = Double.valueOf(str);
                } else {
                    info.fqMoeny = 0;
                }

                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(position, info);
            }
        });
        proportion_list.setAdapter(mProportionAdapter);
        // regFilter registers mReceiver and onDestroy unregisters it, so the two must stay paired;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        regFilter();
        // The loading dialog opened here is closed by onSuccess or onFailure, and the reply to the
        // GET below comes back with tag 732.
        setLoadingDiaLog(true);//加载等待框
        /**
         * 载入费用构成和分期收款设置、说明数据
         */
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1&projectId=" + projectId + "&type=" + typeId + "&id=" + id, 732, CreatedReceivablesPlanActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Back never leaves directly. The dialog is built with setCancelable(false), only the confirm
     * button finishes, and cancel keeps the screen and its edits.
     */
    @Override
    protected void onBackClick(View v) {
        AlertDialog dialog = new AlertDialog(CreatedReceivablesPlanActivity.this).builder().setMsg("收款计划未创建，确定放弃编辑？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Each branch is chosen by the tag passed with the request. The loading dialog is hidden first
     * for every tag, and a status other than 200 shows the server's msg.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Tag 355 replaces the cost rows through Bind.
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(JSON.parseObject(json.getString("data")));
            } else {
                DialogBox.alertFins(CreatedReceivablesPlanActivity.this, json.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // These fields are read before any list is rebuilt, because the rebuilding below
                // depends on payNumber, isManage, feeName and mRateList.
                JSONObject object = JSON.parseObject(json.getString("data"));
                illustrateStr = object.getString("str");//说明文字
                isManage = object.getIntValue("isManage");//0为不可多选
                payNumber = object.getIntValue("payNumber");//当前系列的期数
                feeName = object.getString("feeName");//费用名称
                // The server amount replaces the one from the intent, and a missing or unparseable
                // value becomes 0 here too.
                try {
                    mContractSumPrice = Double.valueOf(object.getString("totalAmount"));//合同金额
                } catch (Exception e) {
                    mContractSumPrice = 0;
                }
                mContractSumpriceTx.setText(mContractSumPrice + "");//合同金额赋值
                JSONArray array = JSON.parseArray(object.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject mModel = JSON.parseObject(array.get(i).toString());
                        if (mModel != null) {
                            mRateList.add(mModel.getString("rate"));//比例名称
                        }
                    }
                }
                // A single-installment series collapses the cost list to one row named feeName
                // that holds the whole contract amount, and both totals become that amount. E.g. a
                // contract of 50000 gives one row with money '50000.0'.
                if (payNumber == 1) {//如果是一期，默认锁定期数并回显费用构成
                    mInputAggregateCollection = mContractSumPrice;
                    mInstallMentPayment = mContractSumPrice;
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
                    mCheckProcess.setText(payNumber + "期（固）");
                    mList.clear();
                    CostStructure struct = new CostStructure();
                    struct.id = 0;
                    struct.name = feeName;
                    struct.money = "" + mContractSumPrice;
                    struct.remark = "";
                    struct.hirePurchase = "无";
                    struct.costInfo = "新增费用构成" + mList.size();
                    mList.add(struct);
                    mAdapter.notifyDataSetChanged();
                }
                // Only the first response finds mProportion empty. It gets one installment with
                // hireId 1, and for a one-installment series its rate comes from mRateList.get(0),
                // which needs at least one row.
                if (mProportion.size() == 0) {//默认显示一期
                    mCheckPeriodIndex = 1;//默认一期
                    ProportionInfo infonew = new ProportionInfo();
                    infonew.Proportion = "第1期";
                    infonew.hireId = 1;
                    infonew.hireMoney = "0";
                    if (payNumber == 1)
                        infonew.hirePurchase = mRateList.get(0);
                    else
                        infonew.hirePurchase = "0";
                    infonew.remark = "";
                    infonew.fqMoeny = 0;
                    infonew.gdMoeny = 0;
                    infonew.hjMoeny = 0;
                    mProportion.add(infonew);
                }
                // When the count cannot be changed, both lists are rebuilt from the series. This
                // needs at least payNumber entries in rows.
                if (isManage == 0 && payNumber > 0) {//如果当前系列不可多选 并且 有期数 时，默认回显当前系列
                    // The count is locked to the series, so mCheckPeriodIndex follows it and the
                    // fixed-collection dialog offers exactly payNumber installments.
                    mCheckPeriodIndex = payNumber;
                    mInputAggregateCollection = mContractSumPrice;
                    mInstallMentPayment = mContractSumPrice;
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
                    mCheckProcess.setText(payNumber + "期（固）");
                    mProportion.clear();
                    mList.clear();
                    CostStructure struct = new CostStructure();
                    struct.id = 0;
                    struct.name = feeName;
                    struct.money = "" + mContractSumPrice;
                    struct.remark = "";
                    struct.hirePurchase = "无";
                    struct.costInfo = "新增费用构成" + mList.size();
                    mList.add(struct);
                    mAdapter.notifyDataSetChanged();
                    // Example: payNumber 3 gives installments 1 to 3 with hireId 1 to 3 and rates
                    // from mRateList positions 0 to 2. Their amounts stay 0 until a rate is
                    // committed through the proportion end callback.
                    for (int i = 0; i < payNumber; i++) {
                        ProportionInfo infonew = new ProportionInfo();
                        infonew.Proportion = "第" + (i + 1) + "期";
                        infonew.hireMoney = "0";
                        infonew.hirePurchase = mRateList.get(i);
                        infonew.remark = "";
                        infonew.hireId = i + 1;
                        infonew.fqMoeny = 0;
                        infonew.gdMoeny = 0;
                        infonew.hjMoeny = 0;
                        mProportion.add(infonew);
                    }
                    mProportionAdapter.notifyDataSetChanged();
                }
                mProportionAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(CreatedReceivablesPlanActivity.this, json.getString("msg"));
            }

        } else if (tag == 20872) {//创建收款计划
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The broadcasts and toast go out before finish. A non-200 status leaves the
                // screen open with the entered data, so saving can be tried again.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, json.getString("msg"));
                finish();
            } else {
                DialogBox.alert(CreatedReceivablesPlanActivity.this, json.getString("msg"));
            }
        }
    }

    /**
     * A failed request only hides the loading dialog and passes the error object to Config; the
     * lists and totals are left as they were.
     */
    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreatedReceivablesPlanActivity.this, obj);
    }

    /**
     * 绑定数据源
     *
     * @param objData
     */
    public void Bind(JSONObject objData) {
        // Discards every current cost row and maps each response row into a CostStructure:
        // nodeName to name, addAuditStatus to hirePurchase, userId to hireId, and the integer
        // type, as text, to money. Null rows are skipped.
        mList.clear();
        JSONArray array = JSON.parseArray(objData.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject mModel = JSON.parseObject(array.get(i).toString());
                if (mModel != null) {
                    CostStructure struct = new CostStructure();
                    struct.id = mModel.getIntValue("id");
                    struct.name = mModel.getString("nodeName");
                    struct.hirePurchase = mModel.getString("addAuditStatus");
                    struct.hireId = mModel.getIntValue("userId");
                    struct.money = mModel.getIntValue("type") + "";
                    mList.add(struct);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Clicks on the four views registered in onCreate arrive here and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.collection_plan_linear://收款计划说明
                // illustrateStr is set by the tag 732 response, so before that response arrives
                // the message is null.
                new AlertDialog(CreatedReceivablesPlanActivity.this).builder()
                        .setTextIndex(3)
                        .setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算收款计划说明").setMsg(illustrateStr).setCancelable(false).setNegativeButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.check_bystages_rela://选择分期收款
                // items and values are parallel arrays: the dialog reports a position, and values
                // at that position becomes the installment count.
                String[] items = new String[]{"1期", "2期", "3期", "4期", "5期", "6期", "7期", "8期", "9期"};
                Integer[] values = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
                // The series count is tagged in the list only when it lies within 1 to 9; e.g.
                // payNumber 4 relabels the fourth choice.
                if (payNumber > 0 && payNumber <= 9)//标记当前系列的期数
                    items[payNumber - 1] = payNumber + "期（固）";
                // A locked count replaces both arrays with a single entry, so the only possible
                // pick is payNumber.
                if (isManage == 0) {//当前是否只能选择当前期数
                    items = new String[]{payNumber + "期（固）"};
                    values = new Integer[]{payNumber};
                }
                showSingleChoiceDialog(items, values);
                break;
            case R.id.add_node_linear://添加节点
                // Visible row i is taken to show mList entry i, so the typed name, amount, remark
                // and linked-installment label are copied back before notifyDataSetChanged redraws
                // the list from mList. When the view count and list size differ, nothing is
                // copied.
                for (int i = 0; i < child_list.getChildCount(); i++) {//这个for适用于用setTag存关联
                    if (mList.size() != child_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                        break;
                    } else {
                        LinearLayout mChildContent = (LinearLayout) child_list.getChildAt(i);
                        EditText name_edit = (EditText) mChildContent.findViewById(R.id.rece_name_edit);
                        EditText money_edit = (EditText) mChildContent.findViewById(R.id.rece_money_edit);
                        EditText remark_edit = (EditText) mChildContent.findViewById(R.id.cost_remarks_edit);
                        TextView pro_name_tx = (TextView) mChildContent.findViewById(R.id.rece_pro_name_tx);
                        CostStructure structure = mList.get(i);
                        structure.name = name_edit.getText().toString();
                        structure.money = money_edit.getText().toString();
                        structure.remark = remark_edit.getText().toString();
                        structure.hirePurchase = pro_name_tx.getText().toString();
                        mList.set(i, structure);
                    }
                }
                CostStructure struct = new CostStructure();
                struct.id = 0;
                struct.name = "";
                struct.money = "";
                struct.remark = "";
                struct.hirePurchase = "";
                // costInfo carries the row's index at creation; e.g. a row added after two
                // existing rows gets index 2.
                struct.costInfo = "新增费用构成" + mList.size();
                mList.add(struct);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx://保存收款计划
                // The same copy-back runs first so that validation and submission see what is on
                // screen, not only what the end callbacks stored.
                for (int i = 0; i < child_list.getChildCount(); i++) {//这个for适用于用setTag存关联
                    if (mList.size() != child_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                        break;
                    } else {
                        LinearLayout mChildContent = (LinearLayout) child_list.getChildAt(i);
                        EditText name_edit = (EditText) mChildContent.findViewById(R.id.rece_name_edit);
                        EditText money_edit = (EditText) mChildContent.findViewById(R.id.rece_money_edit);
                        EditText remark_edit = (EditText) mChildContent.findViewById(R.id.cost_remarks_edit);
                        TextView pro_name_tx = (TextView) mChildContent.findViewById(R.id.rece_pro_name_tx);
                        CostStructure structure = mList.get(i);
                        structure.name = name_edit.getText().toString();
                        structure.money = money_edit.getText().toString();
                        structure.remark = remark_edit.getText().toString();
                        structure.hirePurchase = pro_name_tx.getText().toString();
                        mList.set(i, structure);
                    }
                }
                // For installments only remarks are copied back, because rates and amounts were
                // already stored by the proportion callbacks.
                for (int i = 0; i < proportion_list.getChildCount(); i++) {//这个for适用于用setTag存关联
                    if (mProportion.size() != proportion_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                        break;
                    } else {
                        LinearLayout mChildContent = (LinearLayout) proportion_list.getChildAt(i);
                        EditText remark_edit = (EditText) mChildContent.findViewById(R.id.proportion_setting_edit);//只取说明
                        ProportionInfo info = mProportion.get(i);
                        info.remark = remark_edit.getText().toString();
                        mProportion.set(i, info);
                    }
                }
                //费用构成不能为空的判断
                boolean costContantIsEmpty = false;
                // The first row with an empty name, or failing that an empty amount, stops the
                // save with one toast; names are checked before amounts.
                for (int i = 0; i < mList.size(); i++) {//判断费用构成的名称或金额不能空
                    if (mList.get(i).name.equals("")) {
                        costContantIsEmpty = true;
                        ToastUtils.showShortToast(CreatedReceivablesPlanActivity.this, "请先输入费用名称");
                        break;
                    } else if (mList.get(i).money.equals("")) {
                        costContantIsEmpty = true;
                        ToastUtils.showShortToast(CreatedReceivablesPlanActivity.this, "请先输入费用金额");
                        break;
                    }
                }
                if (costContantIsEmpty)//如果费用构成为空那么不能提交
                    return;
                //分期收款的判断，先比较金额区域的总和，再判断比例情况
                boolean isEmpty = false;
                // gdMoeny totals the amounts linked to installments. If they cover the whole
                // aggregate exactly, the rate check is skipped.
                double fqHjMoeny = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    fqHjMoeny += mProportion.get(i).gdMoeny;
                }
                if (fqHjMoeny != mInputAggregateCollection) {//固定收款合计与合计费用不相等时，校验分期比例总和
                    // Rates are summed in order until the first empty one, and the sum must lie
                    // within 99.95 to 100.05 to allow for rounding. E.g. 33.33 + 33.33 + 33.34
                    // passes, while three rates of 33.3 (99.9) fail.
                    double fqPurchase = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (!mProportion.get(i).hirePurchase.equals(""))
                            fqPurchase += Double.valueOf(mProportion.get(i).hirePurchase);
                        else
                            break;
                    }
                    if (fqPurchase > 100.05 || fqPurchase < 99.95) {
                        isEmpty = true;
                        ToastUtils.showShortToast(CreatedReceivablesPlanActivity.this, "分期收款比例总和大于或小于100%比例，请修改");
                    }
                }
                if (isEmpty)
                    return;
                // The comparison is exact on doubles. When the plan total differs from the
                // contract amount, submission only happens after confirmation, and cancel keeps
                // the screen open.
                if (mContractSumPrice != mInputAggregateCollection) {//合计费用与合同金额不一致时需确认
                    new AlertDialog(CreatedReceivablesPlanActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("收款计划的合计总额和已创建的合同金额不一致，是否以收款计划的总额为主？确定后收款金额将覆盖合同金额，无需再次修改 。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestSubmitData();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    requestSubmitData();
                }
                break;
            case R.id.hire_purchase_linear://分期收款设置
                mProportionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Builds one comma-joined record per cost row as name|money|hireId|remark. E.g. two rows with
     * empty remarks give 'Design|5000|1|,Build|3000|0|'.
     */
    private void requestSubmitData() {//提交费用构成和分期收款两个数据,只有都有才可提交
        boolean isEmpty = false;
        String costStr = "";//费用构成 (名称|金额|编号|说明，多个时用逗号分隔)
        for (int i = 0; i < mList.size(); i++) {
            if (costStr.equals(""))
                costStr = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            else
                costStr = costStr + "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
        }
        // Each installment becomes rate|remark|amount, and both numbers go through Double.valueOf,
        // so '30' is sent as '30.0'. An empty rate stops the whole submission with a toast before
        // any request is made.
        String purchaseStr = "";//分期收款设置的分期比例
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                isEmpty = true;
                break;
            }
            if (purchaseStr.equals(""))
                purchaseStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
            else
                purchaseStr = purchaseStr + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
        }
        if (isEmpty) {
            ToastUtils.showShortToast(CreatedReceivablesPlanActivity.this, "分期收款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);//加载等待框
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("coststructure", costStr);
        params.put("primecostscalestr", purchaseStr);
        // The count sent is payNumber when the count is locked, otherwise the count picked in the
        // dialog; the reply arrives with tag 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addpaymentplanv1&projectId=" + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" + (isManage == 0 ? payNumber : mCheckPeriodIndex), 20872, params, CreatedReceivablesPlanActivity.this);
    }

    /**
     * Result code 2102 for request 2150 carries a row position plus a member id and name. Rows are
     * synced from the screen first so that notifyDataSetChanged does not drop typed text, then the
     * member is stored in that row's hireId and hirePurchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2150) {
            if (resultCode == 2102) {//选择业务负责人返回
                for (int i = 0; i < child_list.getChildCount(); i++) {//这个for适用于用setTag存关联
                    if (mList.size() != child_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                        break;
                    } else {
                        LinearLayout mChildContent = (LinearLayout) child_list.getChildAt(i);
                        EditText name_edit = (EditText) mChildContent.findViewById(R.id.rece_name_edit);
                        EditText money_edit = (EditText) mChildContent.findViewById(R.id.rece_money_edit);
                        EditText remark_edit = (EditText) mChildContent.findViewById(R.id.cost_remarks_edit);
                        CostStructure structure = mList.get(i);
                        structure.name = name_edit.getText().toString();
                        structure.money = money_edit.getText().toString();
                        structure.remark = remark_edit.getText().toString();
                        mList.set(i, structure);
                    }
                }
                // A missing position extra defaults to 0, the first row.
                int position = data.getIntExtra("positionId", 0);//当前位置
                CostStructure structure = mList.get(position);//设置到list对应位置中
                structure.hireId = data.getIntExtra("memberId", 0);
                structure.hirePurchase = data.getStringExtra("memberName");
                mList.set(position, structure);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择分期收款dialog
     */
    private void showSingleChoiceDialog(final String[] single_list, final Integer[] integers) {
        // Uses the platform dialog with a Holo light theme, and the window background is made
        // transparent before showing.
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(CreatedReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期收款");
        // mIndex starts at 0, so the first time this dialog opens the first choice is checked.
        singleChoiceDialog.setSingleChoiceItems(single_list, mIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mIndex and mCheckPeriodIndex are updated before the same-label check, so picking
                // the label already shown keeps the lists unchanged and leaves the dialog open.
                mIndex = which;
                mCheckPeriodIndex = integers[which];//选择的期数
                if (mCheckProcess.getText().toString().equals(single_list[which])) {//如果是已选择的不处理
                    return;
                }
                mCheckProcess.setText(single_list[which]);
                // Any new pick discards all installments, including their rates and remarks, and
                // builds the chosen count afresh.
                mProportion.clear();
                // Picking the series count also resets the cost list to the single feeName row
                // with the whole contract amount, matching the tag 732 preset; other counts keep
                // the existing cost rows.
                if (payNumber == mCheckPeriodIndex) {//如果是收款计划选择的是当前系列时，显示合同中的回显
                    mInputAggregateCollection = mContractSumPrice;
                    mInstallMentPayment = mContractSumPrice;
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计费用
                    mList.clear();
                    CostStructure struct = new CostStructure();
                    struct.id = 0;
                    struct.name = feeName;
                    struct.money = "" + mContractSumPrice;
                    struct.remark = "";
                    struct.hirePurchase = "无";
                    struct.costInfo = "新增费用构成" + mList.size();
                    mList.add(struct);
                    mAdapter.notifyDataSetChanged();
                }
                // Cost rows linked to an installment number above the new count no longer match
                // any installment in updateProportion.
                for (int i = 0; i < mCheckPeriodIndex; i++) {//选择几期，就创建几期
                    ProportionInfo infonew = new ProportionInfo();
                    infonew.Proportion = "第" + (i + 1) + "期";
                    infonew.hireMoney = "0";
                    // Only the series count gets preset rates from mRateList; any other count
                    // starts every rate at '0'.
                    if (payNumber == mCheckPeriodIndex)//选择的是当前系列默认是回显的
                        infonew.hirePurchase = mRateList.get(i);
                    else//0，不是默认回显的
                        infonew.hirePurchase = "0";
                    infonew.remark = "";
                    infonew.hireId = i + 1;
                    infonew.fqMoeny = 0;
                    infonew.gdMoeny = 0;
                    infonew.hjMoeny = 0;
                    mProportion.add(infonew);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = singleChoiceDialog.create();
        Window windowSdt = alertDialog.getWindow();
        windowSdt.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * 费用构成固定收款关联期数dialog
     */
    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        // Links the cost row at position to the picked installment: after syncing typed text from
        // the screen, the chosen index becomes hireId (0 for none) and its label becomes
        // hirePurchase.
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(CreatedReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定收款期数");
        // mCheckFixedIndex is shared by all rows, so the dialog opens with the last choice made on
        // any row checked, not this row's own link.
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                for (int i = 0; i < child_list.getChildCount(); i++) {//这个for适用于用setTag存关联
                    if (mList.size() != child_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                        break;
                    } else {
                        LinearLayout mChildContent = (LinearLayout) child_list.getChildAt(i);
                        EditText name_edit = (EditText) mChildContent.findViewById(R.id.rece_name_edit);
                        EditText money_edit = (EditText) mChildContent.findViewById(R.id.rece_money_edit);
                        EditText remark_edit = (EditText) mChildContent.findViewById(R.id.cost_remarks_edit);
                        CostStructure structure = mList.get(i);
                        structure.name = name_edit.getText().toString();
                        structure.money = money_edit.getText().toString();
                        structure.remark = remark_edit.getText().toString();
                        mList.set(i, structure);
                    }
                }
                CostStructure structure = mList.get(position);//设置到list对应位置中
                structure.hireId = which;
                structure.hirePurchase = single_list[which];
                mList.set(position, structure);
                mAdapter.notifyDataSetChanged();
                // Runs after the link changes so the per-installment fixed amounts and the
                // installment amount follow it. E.g. linking a 3000 row to installment 2 raises
                // that installment's gdMoeny by 3000.
                updateProportion();
                dialog.dismiss();
            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = singleChoiceDialog.create();
        Window windowSdt = alertDialog.getWindow();
        windowSdt.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * 更新分期收款显示
     */
    private void updateProportion() {
        // For each installment, gdMoeny becomes the sum of the cost amounts whose hireId equals
        // its hireId, hjMoeny is refreshed as fqMoeny plus gdMoeny, and the remark is read from
        // the screen. This only runs when the view count matches mProportion, since view i is
        // taken to be installment i.
        for (int i = 0; i < proportion_list.getChildCount(); i++) {
            if (mProportion.size() != proportion_list.getChildCount()) {//设计的setTag，当添加新的子布局时，其mList保存的值没更新
                break;
            } else {
                ProportionInfo info = mProportion.get(i);
                /**
                 * 累加关联到该期的固定收款金额
                 */
                double costMoney = 0;
                for (int k = 0; k < mList.size(); k++) {
                    if (info.hireId == mList.get(k).hireId) {//相同期数则金额累加
                        if (!mList.get(k).money.equals(""))
                            costMoney += Double.valueOf(mList.get(k).money);
                    }
                }
                LinearLayout mChildContent = (LinearLayout) proportion_list.getChildAt(i);
                EditText remark_edit = (EditText) mChildContent.findViewById(R.id.proportion_setting_edit);//只取说明
                info.remark = remark_edit.getText().toString();
                info.gdMoeny = costMoney;
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(i, info);
            }
        }
        // The adapter is refreshed only when isSoftShowing reports no keyboard; with the keyboard
        // up, the list views stay as drawn while the data above is already updated.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        // Example: an aggregate of 10000, with a 3000 row linked to installment 1 and a 7000 row
        // unlinked, gives a fixed total of 3000, an installment amount of 7000, and gdMoeny 3000
        // on installment 1.
        double cumulativePrice = 0;//定义累计金额
        for (int i = 0; i < mList.size(); i++) {//费用构成的金额改变时的所有累计金额
            if (mList.get(i).hireId > 0) {
                if (!mList.get(i).money.equals("")) {
                    cumulativePrice += Double.valueOf(mList.get(i).money);
                }
            }
        }
        mFixedCollectionTx.setText(Utils.mPlanDf.format(cumulativePrice) + "");//固定收款合计
        mInstallMentPayment = mInputAggregateCollection - cumulativePrice;
        // The label is written only after the first real amount input, but mInstallMentPayment is
        // updated in every case and feeds the rate and amount conversions.
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    /**
     * Treats any gap between the decor height and the bottom of the visible frame as an open
     * keyboard, beyond the navigation bar when one is present. E.g. a decor height of 2000, a
     * visible bottom of 1200 and a bar of 100 leave 700, so it returns true.
     */
    private boolean isSoftShowing() {
        //获取当前界面的高度
        int screenHeight = getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        //获取当前屏幕的可视区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // hasNavigationBar must run before checkDeviceHasNavigationBar because it stores
        // creenRealHeight, which that method reads. The flag is computed first, so the && below
        // keeps this order.
        boolean isNeedCheckDevice;
        //是否存在虚拟按键
        if (hasNavigationBar(CreatedReceivablesPlanActivity.this)) {
            isNeedCheckDevice = true;
        } else {
            isNeedCheckDevice = false;
        }

        //存在底部导航栏时扣除其高度
        if (isNeedCheckDevice && checkDeviceHasNavigationBar(getWindowManager())) {
            //获得底部导航栏的高度
            int navigationBarHeight = getBottomStatusHeight(CreatedReceivablesPlanActivity.this);
            // A gap no larger than the bar height counts as no keyboard.
            return !(screenHeight - rect.bottom - navigationBarHeight <= 0);
        } else {
            //无底部导航栏时直接比较
            return !(screenHeight - rect.bottom == 0);
        }
    }

    //判断是否存在虚拟按键
    public boolean hasNavigationBar(Activity activity) {
        // The config_showNavigationBar resource gives the default answer; when that resource is
        // absent its id is 0 and the default is false.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int supportWidth = dm.widthPixels;
        int supportHeight = dm.heightPixels;
        float density = dm.density;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // From API 17 getRealMetrics is called directly; older systems try it through reflection
        // and fall back to default metrics on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        // Stored for checkDeviceHasNavigationBar, which compares it with the usable height.
        creenRealHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        double narrowLenght = Math.sqrt(Math.pow(supportWidth, 2) + Math.pow(supportHeight, 2));
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = id > 0 && resources.getBoolean(id);
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property overrides the resource value: "1" means
            // hardware keys and no bar, "0" forces a bar. A reflection failure keeps the resource.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride))
                return false;
            else if ("0".equals(navBarOverride))
                return true;
            else
                return hasNavigationBar;
        } catch (Exception e) {
            return hasNavigationBar;
        }
    }

    //判断底部导航栏是否显示
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // Returns true when the stored real height exceeds the usable height from getMetrics; e.g.
        // 2340 real and 2210 usable means a bar takes space. While creenRealHeight is still 0 the
        // result is false.
        DisplayMetrics smDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(smDisplayMetrics);

        int supportWidth = smDisplayMetrics.widthPixels;
        int supportHeight = smDisplayMetrics.heightPixels;

        int realWidth = creenRealHeight;
        return (realWidth - supportHeight) > 0;
    }

    //    获取底部虚拟导航栏的高度
    public int getBottomStatusHeight(Context context) {
        // The bar height is the real display height minus the usable height, e.g. 2340 - 2210 =
        // 130; if getDpi fails it returns 0 and the result is negative.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    //获取手机实际高度
    private int creenRealHeight = 0;

    /**
     * Returns the real display height in pixels, read through reflection on getRealMetrics, or 0
     * when the lookup fails.
     */
    public int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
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

    //  获取当前屏幕的高度
    public int getScreenHeight(Context context) {
        // Usable height from getMetrics, which on devices with an on-screen bar is smaller than
        // the real height.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Removes the receiver that regFilter registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * 接收广播
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Receives only the AddProcessNode action, through the filter built in regFilter.
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("AddProcessNode")) {
            }
        }
    };

    /**
     * Called once from onCreate, before the data request; the receiver stays registered until
     * onDestroy.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, filter);
    }
}
