/*
 * Lets the user build a payment plan for a project: a list of cost items (name, amount, remark,
 * optional fixed period) and a list of instalment periods, each with a percentage rate. onCreate
 * seeds one cost row and one period row, wires the two adapters' callbacks, and fires two GET
 * requests. Their replies (flags 732 and 733) fill the explanatory text, the contract total and
 * the period-scheme choices. Cost edits flow through updateProportion, which sums amounts tied to
 * each fixed period into the period rows and derives the fixed and instalment totals; period rates
 * then turn the instalment total into per-period amounts. Because rows are EditText views inside
 * the lists, several handlers first copy the visible text back into mList before changing it, and
 * saving validates names, amounts and rates before POSTing both lists.
 */
package com.mobile.cloudcubic.home.project.workers;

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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsCostStructureAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsProportionInfoAdapter;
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
 * 创建 收款计划 页面
 */
public class CreatedWorkersReceivablesPlanActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Project id from the launching Intent, 0 when absent; it is appended to every request URL.
     */
    private int projectId;//项目id
    /**
     * Cost rows backing childList. A row's hireId holds 0 or a period number chosen in
     * showChoiceFixedDialog, or memberId from onActivityResult, and it is sent as number on save.
     */
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
    private ListViewScroll childList;//费用构成集合List
    /**
     * Instalment rows backing proportionList. Row i has hireId i + 1, which updateProportion
     * matches against cost rows' hireId to sum fixed amounts into gdMoeny.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<ProportionInfo>();
    private ListViewScroll proportionList;//分期付款比例List
    private WorkersNewsProportionInfoAdapter mProportionAdapter;//(分期付款比例)适配器
    private LinearLayout mCollectionPlanLinear;//查看付款计划说明
    private RelativeLayout mCheckBystagesRela;//选择分期收款比例布局
    private LinearLayout mAddNodeLinear;//添加费用节点

    private WorkersNewsCostStructureAdapter mAdapter = null;//(费用构成集合)适配器
    private TextView mContractSumpriceTx;//(合同总额)
    private TextView mCheckProcess;//已选的分期付款方式

    /**
     * Index of the last scheme picked in the period dialog. It preselects that entry next time,
     * and plus one it gives the number of fixed-period options offered when editing a cost row.
     */
    private int mCheckPeriodIndex;//选择收款期数索引
    /**
     * Last choice in the fixed-period dialog, used only to preselect it next time; it is shared by
     * all cost rows.
     */
    private int mCheckFixedIndex;//选择固定收款期数索引
    /**
     * Maps a dialog position to a period number: position 0 (none) maps to 0, and period rows take
     * entries from 1 upward, so it covers schemes of up to 9 periods.
     */
    private int[] mFixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};//固定付款期数

    private TextView mInstallmentPaymentTx;//(分期付款总额)
    private TextView mFixedCollectionTx;//(固定收款总额)
    private TextView mAggregateCollectionTx;//(最后 总收款)
    private double mContractSumPrice = 0;//合同总额

    private TextView mSaveCollectionPlanTx;//保存收款计划
    /**
     * Amount left for rate-based instalments: the typed cost total minus the fixed-period total,
     * e.g. 10000 − 2000 = 8000. Each period's fqMoeny is a percentage of it.
     */
    private double mInstallMentPayment = 0;//(费用构成输入)总计 减去(固定收款 总计)=(分期收款总额)
    /**
     * Sum of all cost amounts as last typed, recomputed on each keystroke in the cost input
     * callback; save compares the period rows' fixed sum against it.
     */
    private double mInputAggregateCollection = 0;//(费用构成输入) 总计金额
    /**
     * Becomes true on the first non-empty amount typed and then stays true, so clearing a field
     * later still refreshes the totals. updateProportion writes the instalment label only once
     * this is set.
     */
    private boolean isInput;
    /**
     * Explanation text from the flag 732 reply, shown by the collection_plan_linear dialog; it
     * stays null until that reply arrives.
     */
    private String illustrateStr;//无预算说明

    /**
     * Real display height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar, so the former must run first.
     */
    private int creenRealHeight;
    /**
     * Preset rates from every scheme whose name contains 固, appended in reply order. They prefill
     * the period rows only when their count equals the chosen period count.
     */
    private ArrayList<String> mRateList = new ArrayList<String>();
    /**
     * Scheme ids and names from the flag 733 reply, kept index-aligned: position i in the period
     * dialog maps to id i and name i.
     */
    private ArrayList<Integer> mPeriodsIdList = new ArrayList<Integer>();//分期期数id集合
    private ArrayList<String> mPeriodsNameList = new ArrayList<String>();//分期期数name集合
    /**
     * Chosen scheme id. It serves both as the number of period rows built and as the paynumber URL
     * parameter, and stays 0 until a scheme is picked.
     */
    private int payNumber;//分期数量

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        String proPrice = getIntent().getStringExtra("totalAmount");
        // The total arrives as a string; a missing or non-numeric extra throws and falls back to
        // 0. The flag 732 reply replaces it later.
        try {
            mContractSumPrice = Double.valueOf(proPrice);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }


        childList = (ListViewScroll) findViewById(R.id.child_list);//费用构成集合List
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);//分期付款比例List
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);//查看付款计划说明
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);//选择分期收款比例布局
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);//添加费用节点

        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);//(合同总额)
        mCheckProcess = (TextView) findViewById(R.id.check_process);//已选的分期付款方式
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);//(分期收款总额)
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);//(固定收款总额)
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);//(最后 总收款)
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);//保存

        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        //(增加1行)
        if (mList.size() == 0) {//当没有任何一条费用构成时，默认创建一条
            // Seeds one cost row, since the list always starts empty here. Its amount comes from
            // the mSubcontractingAmount extra, and costInfo labels it by its 1-based position.
            CostStructure report = new CostStructure();
            report.id = 0;
            report.name = "分包金额";
            String money = getIntent().getStringExtra("mSubcontractingAmount");
            report.money = money;
            report.remark = "";
            report.hirePurchase = "";
            report.costInfo = "费用构成" + (mList.size() + 1);
            mList.add(report);
        }

        mAdapter = new WorkersNewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new WorkersNewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // Removing shifts later rows up; updateProportion then recomputes the fixed sums
                // and totals without the removed amount.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(CreatedWorkersReceivablesPlanActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {//弹出对话框 选择固定期数
                // Options are "none" plus one per period of the chosen scheme. For example,
                // mCheckPeriodIndex 2 gives four entries (无, 第1/3期, 第2/3期, 第3/3期), and the picked
                // index becomes the row's hireId.
                String[] fixedPeriods = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        fixedPeriods[i] = "无";
                    } else {
                        fixedPeriods[i] = "第" + i + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(fixedPeriods, position);
            }

            /**
             * 计算费用构成合计金额
             * @param position
             * @param money
             */
            @Override
            public void input(int position, String money) {
                // A lone "." is an incomplete number that Double.valueOf would reject, so it is
                // ignored until more is typed.
                if (money.equals(".")) return;
                double Fixedamount = 0;
                // The edited row's live text comes from money, because that row's stored money is
                // only updated in end; every other row contributes its stored amount.
                if (!money.equals("")) {
                    CostStructure info = mList.get(position);
                    Fixedamount = Double.valueOf(money);

                }
                for (int i = 0; i < mList.size(); i++) {
                    if (!TextUtils.isEmpty(mList.get(i).money)) {
                        if (i != position)
                            Fixedamount += Double.valueOf(mList.get(i).money);
                    }

                }
               /*
                 * 输入过金额　或　空金额状态
                 */
                if (!money.equals("") || isInput) {
                    // Example: rows of 6000 and 4000 with 2000 already fixed give an aggregate of
                    // 10000 and an instalment total of 8000. The fixed total is parsed back from
                    // mFixedCollectionTx, so it reflects the last updateProportion run.
                    isInput = true;
                    mInputAggregateCollection = Fixedamount;//输入的合计总额
                    mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());//减去　固定总收款
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                    for (int k = 0; k < mProportion.size(); k++) {
                        double fqMoeny = mProportion.get(k).fqMoeny;
                    }
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                }
            }

            @Override
            public void end(int position, String money) {
                // end commits the finished text to the row, then updateProportion spreads it into
                // the fixed sums and totals.
                if (money.equals(".")) return;

                CostStructure info = mList.get(position);
                info.money = money;
                mList.set(position, info);
                updateProportion();
            }

        });
        childList.setAdapter(mAdapter);


        //（增加1行）
        if (mProportion.size() == 0) {
            // Seeds a single first period so the list is not empty before a scheme is chosen;
            // hireId 1 lets cost rows fixed to period 1 match it.
            ProportionInfo report = new ProportionInfo();
            report.Proportion = "第1期";
            report.hireId = 1;
            report.hirePurchase = "";
            report.remark = "";
            report.fqMoeny = 0;
            report.gdMoeny = 0;
            report.hjMoeny = 0;
            mProportion.add(report);
        }

        mProportionAdapter = new WorkersNewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new WorkersNewsProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String money) {
                // While typing, only the aggregate label is refreshed; the per-period amount is
                // computed when editing ends.
                if (money.equals(".")) return;
                double newBudget = 0;
                if (!money.equals("")) {
                    double installmentBudget = mInstallMentPayment;
                    newBudget = Double.valueOf(money);
                }
               /*
                  * 计算分期收款总额
                  */
                double FqAmount = 0;//临时变量
                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo info = mProportion.get(i);
                    if (i != position) {
                        FqAmount += info.fqMoeny;//分期
                    }
                }
                mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));

            }

            @Override
            public void end(int position, String money) {
                if (money.equals(".")) return;
                // The rate is kept as typed text in hirePurchase, which save later sums and
                // submits.
                ProportionInfo info = mProportion.get(position);
                info.hirePurchase = money;
                if (!money.equals("")) {
                    double inputStage = Double.valueOf(money);
                    // Example: an instalment total of 8000 and a rate of 25 give fqMoeny 2000, and
                    // with 1000 fixed to this period hjMoeny is 3000. An empty rate resets fqMoeny
                    // to 0.
                    info.fqMoeny = mInstallMentPayment * (inputStage / 100);
                } else {
                    info.fqMoeny = 0;
                }
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(position, info);
            }
        });
        proportionList.setAdapter(mProportionAdapter);

        // The receiver registered here is unregistered in onDestroy, so registration happens once
        // per instance.
        regFilter();
        setLoadingDiaLog(true);
        // Both requests are in flight together. Their replies arrive in onSuccess under flags 732
        // and 733, and whichever returns first hides the loading dialog.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplandesc&projectId=" + projectId, 732, this);

        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=fkpaynumber&projectId=" + projectId, 733, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        // Supplies every view id looked up in onCreate and in the row-copy loops.
        setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onBackClick(View v)
    {
        // Back always asks for confirmation: only the positive button finishes, and the negative
        // one just closes the dialog.
        new AlertDialog(this).builder().setMsg("付款计划未创建，确定放弃编辑？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected String setTitleString()
    {
        return "创建付款计划";
    }

    @Override
    protected void onIntentClick(View v)
    {
    }

    @Override
    public void onSuccess(String result, int flag)
    {
        setLoadingDiaLog(false);
        // A flag 355 reply replaces the cost rows via Bind; an error status shows its message
        // through DialogBox.alertFins.
        if (flag == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                Bind(JSON.parseObject(job.getString("data")));
            } else {
                DialogBox.alertFins(CreatedWorkersReceivablesPlanActivity.this, job.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                JSONObject resjob = JSON.parseObject(job.getString("data"));
                illustrateStr = resjob.getString("str");//无预算说明
                try {
                    // The server's total overrides the one from the Intent, with the same fallback
                    // to 0 on a bad value.
                    mContractSumPrice = Double.valueOf(resjob.getString("totalAmount"));
                } catch (Exception e) {
                    mContractSumPrice = 0;
                }
                mContractSumpriceTx.setText("" + mContractSumPrice);
            } else {
                DialogBox.alert(CreatedWorkersReceivablesPlanActivity.this, job.getString("msg"));
            }
        } else if (flag == 733) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                JSONObject resultJson = JSON.parseObject(job.getString("data"));
                // Every row adds its id and name to the index-aligned lists, and rows whose name
                // contains 固 also append their rate array to mRateList. A null rows array leaves
                // all three lists unchanged.
                JSONArray ja = JSON.parseArray(resultJson.getString("rows"));
                if (ja != null) {
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject jo = JSON.parseObject(ja.get(i).toString());
                        if (jo != null) {
                            String pNameStr = jo.getString("name");
                            if (pNameStr.contains("固")) {
                                JSONArray rateArr = JSON.parseArray(jo.getString("rate"));
                                if (rateArr != null) {
                                    for (int rate = 0; rate < rateArr.size(); rate++) {
                                        mRateList.add(rateArr.get(rate).toString());
                                    }
                                }
                            }
                            mPeriodsIdList.add(jo.getIntValue("id"));
                            mPeriodsNameList.add(jo.getString("name"));
                        }
                    }
                }

            } else {
                DialogBox.alert(CreatedWorkersReceivablesPlanActivity.this, job.getString("msg"));
            }

        } else if (flag == 20872) {//保存
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // On success, other screens are notified through EventBus and two broadcasts
                // before this one closes.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan"},true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_details"},true);
                ToastUtils.showShortToast(this, job.getString("msg"));
                finish();
            } else {
                DialogBox.alert(CreatedWorkersReceivablesPlanActivity.this, job.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object error, int flag)
    {
        setLoadingDiaLog(false);
        // A failure only hides the loading dialog and reports the error; no field state is rolled
        // back, so the user can retry.
        Config.setRequestFailure(CreatedWorkersReceivablesPlanActivity.this, error);
    }

    /**
     * Replaces all cost rows with rows from the reply: nodeName goes to name, addAuditStatus to
     * hirePurchase, userId to hireId, and the integer type as text to money. A missing rows array
     * leaves the list empty.
     */
    public void Bind(JSONObject job)
    {
        mList.clear();
        JSONArray ja = JSON.parseArray(job.getString("rows"));
        if (ja != null) {
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jo = JSON.parseObject(ja.get(i).toString());
                if (jo != null) {
                    CostStructure info = new CostStructure();
                    info.id = jo.getIntValue("id");
                    info.name = jo.getString("nodeName");
                    info.hirePurchase = jo.getString("addAuditStatus");
                    info.hireId = jo.getIntValue("userId");
                    info.money = "" + jo.getIntValue("type");

                    mList.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.collection_plan_linear: {//查看付款计划说明
                new AlertDialog(this).builder().setTextIndex(3).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)).setTitle("无预算付款计划说明").setMsg(illustrateStr).setCancelable(false)
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override public void onClick(View v) {
                            }
                        }).show();
            }
            break;
            case R.id.check_bystages_rela: {//选择分期收款比例
                // Options come from the flag 733 reply, so before it arrives the dialog has no
                // entries.
                String[] periods = new String[mPeriodsIdList.size()];
                for (int i = 0; i < mPeriodsIdList.size(); i++) {
                    periods[i] = mPeriodsNameList.get(i);
                }
                showSingleChoiceDialog(periods);
            }
            break;
            case R.id.add_node_linear: {//添加费用节点
                //将修改保存
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {//错误
                        break;
                    }
                    LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                    EditText nameEdit = (EditText) layout.findViewById(R.id.rece_name_edit);//名称
                    EditText moneyEdit = (EditText) layout.findViewById(R.id.rece_money_edit);//金额
                    EditText remarksEdit = (EditText) layout.findViewById(R.id.cost_remarks_edit);//备注
                    TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);//收款阶段
                    CostStructure info = mList.get(i);
                    info.name = nameEdit.getText().toString();
                    info.money = moneyEdit.getText().toString();
                    info.remark = remarksEdit.getText().toString();
                    info.hirePurchase = recePro.getText().toString();

                    mList.set(i, info);
                }

                //新增一条空的费用构成
                CostStructure info = new CostStructure();
                info.id = 0;
                info.name = "";
                info.money = "";
                info.remark = "";
                info.hirePurchase = "";
                info.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(info);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.hire_purchase_linear: {//点击其他地方，计算一次

                // Redrawing the period rows shows the amounts stored by the adapter's end
                // callbacks.
                mProportionAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.save_collection_plan_tx:
            {//保存
                //保存编辑中的输入框的值
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {//错误
                        break;
                    }

                    LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                    EditText nameEdit = (EditText) layout.findViewById(R.id.rece_name_edit);//名称
                    EditText moneyEdit = (EditText) layout.findViewById(R.id.rece_money_edit);//金额
                    EditText remarksEdit = (EditText) layout.findViewById(R.id.cost_remarks_edit);//备注
                    TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);//收款阶段

                    CostStructure info = mList.get(i);
                    info.name = nameEdit.getText().toString();
                    info.money = moneyEdit.getText().toString();
                    info.remark = remarksEdit.getText().toString();
                    info.hirePurchase = recePro.getText().toString();
                    mList.set(i, info);
                }
                // Only the remark is read from the period views; rates are already stored by the
                // adapter's end callback.
                for (int i = 0; i < proportionList.getChildCount(); i++) {
                    if (mProportion.size() != proportionList.getChildCount()) {//错误
                        break;
                    }

                    LinearLayout layout = (LinearLayout) proportionList.getChildAt(i);
                    EditText remarksEdit = (EditText) layout.findViewById(R.id.proportion_setting_edit);//备注

                    ProportionInfo info = mProportion.get(i);
                    info.remark = remarksEdit.getText().toString();
                    mProportion.set(i, info);
                }
              /*
                 * 检查
                 */
                boolean isEmpty = false;
                // Stops at the first row with an empty name or amount and shows a single toast for
                // it.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用名称");
                        isEmpty = true;
                        break;
                    } else if (TextUtils.isEmpty(mList.get(i).money)) {
                        ToastUtils.showShortToast(this, "请先输入费用金额");
                        isEmpty = true;
                        break;
                    }
                }
                if (isEmpty) return;
        /*
         * 　比例输入自动　计算　表　合计金额==合计收款
         */
                boolean isEquity = false;
                // Sum of the fixed amounts across period rows (gdMoeny), whatever the local's name
                // suggests.
                double fqHeJiMoeny = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    double fqMoeny = mProportion.get(i).gdMoeny;
                    fqHeJiMoeny += fqMoeny;
                }

                // Rates are checked only when the fixed amounts do not already equal the typed
                // total. Summing stops at the first empty rate, so 30, 30, 40 passes while 30,
                // empty, 40 sums to 30 and is rejected; an empty rate that gets past this check is
                // caught in requestSubmitData.
                if (fqHeJiMoeny != mInputAggregateCollection) {
                    double percent = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        String possrt = mProportion.get(i).hirePurchase;
                        if (possrt.equals("")) break;
                        percent += Double.valueOf(mProportion.get(i).hirePurchase);
                    }
                    // Anything but exactly 100 blocks saving.
                    if (percent > 100 || percent < 100) {
                        ToastUtils.showShortToast(this, "分期付款比例总和大于或小于100%比例，请修改");
                        isEquity = true;
                    }
                }


                if (isEquity) return;

                requestSubmitData();

            }
            break;
        }
    }

    /**
     * Builds two JSON arrays as form fields and POSTs them; the reply comes back in onSuccess
     * under flag 20872.
     */
    private void requestSubmitData()
    {
        //费用构成集合
        JSONArray constructionjArr = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject job = new JSONObject();
            job.put("costName", mList.get(i).name);
            job.put("cost", mList.get(i).money);
            // number carries the row's hireId: a fixed period, 0 for none, or the memberId set in
            // onActivityResult.
            job.put("number", mList.get(i).hireId);
            job.put("remark", mList.get(i).remark);
            constructionjArr.add(job);
        }
        //分期付款期数集合
        JSONArray fqArr = new JSONArray();

        // Any empty rate aborts before the loading dialog shows, so no request is sent and rows
        // already added to fqArr are dropped.
        boolean installments = false;
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                installments = true;
                break;
            }
            JSONObject job = new JSONObject();
            // Periods are numbered from 1 in list order, and rate is sent as a number parsed from
            // the stored text.
            job.put("number", i + 1);
            job.put("rate", Double.valueOf(mProportion.get(i).hirePurchase));
            job.put("remark", mProportion.get(i).remark);
            fqArr.add(job);
        }
        if (installments) {
            ToastUtils.showShortToast(this, "分期付款比例不能为空，请输入");
            return;
        }


        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        map.put("costlist", constructionjArr.toString());
        map.put("paynumbers", fqArr.toString());

        // paynumber is the chosen scheme id, 0 if no scheme was picked.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addpayplan&projectId=" + projectId + "&paynumber=" + payNumber, 20872, map, CreatedWorkersReceivablesPlanActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result that carries positionId, memberId and memberName; positionId selects
        // the cost row whose hireId and hirePurchase are replaced.
        if (requestCode == 2150 && resultCode == 2102) {
            //将修改保存
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {//错误
                    break;
                }
                LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                EditText nameEdit = (EditText) layout.findViewById(R.id.rece_name_edit);
                EditText moneyEdit = (EditText) layout.findViewById(R.id.rece_money_edit);
                EditText remarksEdit = (EditText) layout.findViewById(R.id.cost_remarks_edit);

                CostStructure info = mList.get(i);
                info.name = nameEdit.getText().toString();
                info.money = moneyEdit.getText().toString();
                info.remark = remarksEdit.getText().toString();

                mList.set(i, info);
            }
            // positionId defaults to 0, so a missing extra updates the first row.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure info = mList.get(positionId);

            info.hireId = data.getIntExtra("memberId", 0);
            info.hirePurchase = data.getStringExtra("memberName");
            mList.set(positionId, info);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the scheme names from the 733 reply with mCheckPeriodIndex preselected; picking one
     * rebuilds every period row.
     */
    private void showSingleChoiceDialog(final String[] single_list)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog); //先得到构造器
        builder.setTitle("选择分期付款");//设置标题
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckPeriodIndex = which;
                //分期期数
                payNumber = mPeriodsIdList.get(which);

                mCheckProcess.setText(single_list[which]);//设置分期付款方式
                // Rebuilding discards earlier rates, remarks and amounts, and gdMoeny stays 0
                // until the next updateProportion run.
                mProportion.clear();
                for (int i = 0; i < payNumber; i++) {
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    // Prefill happens only for a 固 scheme whose preset count matches; e.g.
                    // payNumber 3 with mRateList 30, 30, 40 gives those three rates. Otherwise
                    // rates start empty.
                    if (single_list[which].contains("固")) {//当收款方式为固时
                        if (payNumber == mRateList.size()) {//固定本期期数和比例期数一致
                            info.hirePurchase = mRateList.get(i);
                        } else {
                            info.hirePurchase = "";
                        }
                    } else {//当收款方式不为固时，设置为未设置状态
                        info.hirePurchase = "";
                    }
                    info.remark = "";
                    // Period i (0-based) gets hireId i + 1, matching the fixed-period option
                    // 第(i+1)/N期.
                    info.hireId = mFixedCollectionPeriod[i + 1];
                    info.fqMoeny = 0;
                    info.gdMoeny = 0;
                    info.hjMoeny = 0;
                    mProportion.add(info);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog1 = builder.create();
        alertDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        alertDialog1.show();
    }


    /**
     * Lets one cost row pick a fixed period. which maps through mFixedCollectionPeriod, so 0 means
     * none and k means period k.
     */
    private void showChoiceFixedDialog(final String[] single_list, final int position)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog); //先得到构造器
        builder.setTitle("选择固定付款期数");//设置标题
        builder.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                //将修改保存
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {//错误
                        break;
                    }
                    LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                    EditText nameEdit = (EditText) layout.findViewById(R.id.rece_name_edit);
                    EditText moneyEdit = (EditText) layout.findViewById(R.id.rece_money_edit);
                    EditText remarksEdit = (EditText) layout.findViewById(R.id.cost_remarks_edit);

                    CostStructure info = mList.get(i);
                    info.name = nameEdit.getText().toString();
                    info.money = moneyEdit.getText().toString();
                    info.remark = remarksEdit.getText().toString();

                    mList.set(i, info);
                }
                CostStructure info = mList.get(position);
                info.hireId = mFixedCollectionPeriod[which];
                // The label is stored too, since the save loop later re-reads it from the row's
                // stage TextView.
                info.hirePurchase = single_list[which];
                mList.set(position, info);
                mAdapter.notifyDataSetChanged();
                // The row's period changed, so the fixed sums and totals must be recomputed.
                updateProportion();//每次费用构成数据有修改都要更新一次
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog1 = builder.create();
        alertDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        alertDialog1.show();//显示对话框
    }

    /**
     * 每次费用构成数据有修改都要更新一次
     */
    private void updateProportion()
    {
        // For each period row, sums the amounts of cost rows whose hireId equals the row's hireId
        // into gdMoeny and sets hjMoeny = fqMoeny + gdMoeny. For example, cost rows of 2000 and
        // 500 both fixed to period 1 give period 1 a gdMoeny of 2500. The pass runs only when each
        // period row has a view.
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            if (mProportion.size() != proportionList.getChildCount()) {//错误
                break;
            }
            ProportionInfo info = mProportion.get(i);
            double gdMoneysum = 0;
            for (int j = 0; j < mList.size(); j++) {
                if (info.hireId == mList.get(j).hireId) {
                    if (!mList.get(j).money.equals("")) {
                        gdMoneysum += Double.valueOf(mList.get(j).money);
                    }
                }
            }
            LinearLayout layout = (LinearLayout) proportionList.getChildAt(i);
            EditText remarksEdit = (EditText) layout.findViewById(R.id.proportion_setting_edit);//备注

            // Remarks are copied from the views as well, so the redraw below keeps them.
            info.remark = remarksEdit.getText().toString();
            info.gdMoeny = gdMoneysum;
            info.hjMoeny = info.fqMoeny + info.gdMoeny;
            mProportion.set(i, info);
        }

        // Skips the redraw while the keyboard is shown; the stored values are still updated above
        // and appear on the next redraw.
        if (!isSoftShowing()) {//避免出现软键盘显示时，滑动造成的异常解决
            mProportionAdapter.notifyDataSetChanged();
        }

        // The fixed total counts every cost row with hireId above 0 and a non-empty amount. For
        // example, 2000 fixed and 8000 unfixed give 2000, leaving 10000 − 2000 = 8000 for
        // instalments.
        double FixedamountSum = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).hireId > 0 && !TextUtils.isEmpty(mList.get(j).money)) {
                FixedamountSum += Double.valueOf(mList.get(j).money);
            }
        }
        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(FixedamountSum));

        mInstallMentPayment=mInputAggregateCollection-FixedamountSum;
        // The instalment label is left untouched until an amount has been typed.
        if (isInput)
            mInstallmentPaymentTx.setText(""+Utils.mPlanDf.format(mInstallMentPayment));


    }

    /**
     * Treats the keyboard as shown when the decor view extends below the visible frame, after
     * subtracting the navigation bar height when both navigation checks agree a bar exists.
     * Example: decor 2000, visible bottom 1880 and a 120 bar give 0, so no keyboard.
     * hasNavigationBar runs first in the && and sets creenRealHeight for the second check.
     */
    private boolean isSoftShowing()
    {
        //获取当前屏幕的真实高度
        int screenHeight = getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        //获取屏幕的可用高度
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int heightDiff = 0;
        if (hasNavigationBar(this) && checkDeviceHasNavigationBar(getWindowManager())) {
            //获取键盘高度
            heightDiff = screenHeight - rect.bottom - getBottomStatusHeight(this);
        } else {
            heightDiff = screenHeight - rect.bottom;
        }
        boolean flag = false;
        if (heightDiff > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Starts from the system bool resource config_showNavigationBar, then reads the
     * qemu.hw.mainkeys system property by reflection. A value of "1" forces no bar and "0" forces
     * a bar; any other value, or a failed read, keeps the resource value. It also stores the real
     * display height in creenRealHeight.
     */
    public boolean hasNavigationBar(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        int mWidthPixels = metrics.widthPixels;
        int mHeightPixels = metrics.heightPixels;
        float xdpi = metrics.density;

        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17. Older versions try it by reflection and fall back
        // to default metrics on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        } else {
            //conventional use Reflection
            Class<?> displayClass;
            try {
                displayClass = Class.forName("android.view.Display");
                Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realMetrics);
            } catch (Exception e) {
                realMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        creenRealHeight = realMetrics.heightPixels;
        int mRealWidth = realMetrics.widthPixels;

        double inches = Math.sqrt(Math.pow(mWidthPixels, 2) + Math.pow(mHeightPixels, 2));
        Resources rs = activity.getResources();
        // A missing resource id yields 0, which is treated as no bar.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = id > 0 ? rs.getBoolean(id) : false;//读取系统属性失败时沿用资源配置
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Reports a bar when the real height from the last hasNavigationBar call exceeds the usable
     * height; it stays false while creenRealHeight is still 0.
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager)
    {
        boolean hasNavigationBar = false;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int mWidthPixels = metrics.widthPixels;
        int mHeightPixels = metrics.heightPixels;
        if (creenRealHeight - mHeightPixels > 0) {
            hasNavigationBar = true;
        }

        return hasNavigationBar;
    }

    /**
     * Bottom bar height as real minus usable display height, e.g. 2160 − 2040 = 120. If getDpi
     * fails it returns 0, and the result is negative.
     */
    public int getBottomStatusHeight(Context context)
    {
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;

    }

    /**
     * Real display height via a reflected getRealMetrics call; returns 0 when the call fails.
     */
    public int getDpi(Context context)
    {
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

            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return dpi;
    }

    /**
     * Usable display height as reported by getMetrics, which leaves out the space taken by system
     * decorations.
     */
    public int getScreenHeight(Context context)
    {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the receiver registered by regFilter in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Receiver for the AddProcessNode action, registered in regFilter and released in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context content, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddProcessNode")) {
            }
        }
    };

    /**
     * 注册所需动作接收器
     */
    public void regFilter()
    {
        // Only AddProcessNode intents reach mReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, filter);
    }
}
