/*
 * Lets a user edit a project's worker payment plan, made of cost items and installment periods.
 * Each cost item (CostStructure) is either tied to a fixed period through hireId or left at 0 so
 * it is paid through installments; each installment period (ProportionInfo) carries a percentage
 * rate. onCreate seeds one blank row in each list, wires the adapter callbacks and requests the
 * plan description and period options. The period response then requests the saved plan, which
 * Bind copies into both lists. Edits flow through the callbacks into mList, mProportion and
 * updateProportion, and saving checks the rows and posts both lists.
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
 * Listens for clicks on the four areas registered in onCreate, and receives network results in
 * onSuccess and onFailure, told apart by the integer tag passed with each request.
 */
public class EditWorkersReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll childList, proportionList;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    private TextView mContractSumpriceTx, mCheckProcess, mInstallmentPaymentTx,
            mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx;
    /**
     * Cost items behind childList, indexed the same as adapter positions; the visible row at index
     * i is synced back into item i before any rebind.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    /**
     * Installment periods behind proportionList; each hireId is a 1-based period number, matched
     * against CostStructure.hireId in updateProportion to sum the fixed amounts per period.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();
    private WorkersNewsCostStructureAdapter mAdapter = null;
    private WorkersNewsProportionInfoAdapter mProportionAdapter;
    /**
     * Maps a dialog choice index to a period number. Index 0 gives 0, meaning no fixed period.
     * showChoiceFixedDialog indexes it with the choice directly, while showSingleChoiceDialog uses
     * i + 1 so that its rows get 1, 2, 3 and so on.
     */
    private int[] mFixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * mCheckFixedIndex is the preselected item of the fixed-period dialog and is shared by every
     * cost row. mCheckPeriodIndex is the preselected period option; it also sizes the fixed-period
     * choices, which offer mCheckPeriodIndex + 1 periods.
     */
    private int mCheckFixedIndex, mCheckPeriodIndex;
    /**
     * mInputAggregateCollection is the sum of all cost amounts, and mInstallMentPayment is that
     * sum minus the fixed amounts. Rates are applied to mInstallMentPayment to get each period's
     * installment money.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0, mInputAggregateCollection = 0;
    /**
     * Becomes true on the first non-empty amount typed. Until then, an empty input leaves the
     * totals alone and updateProportion does not rewrite the installment label.
     */
    private boolean isInput;
    private ArrayList<String> mRateList = new ArrayList<>();//固定付款比例集合
    private ArrayList<Integer> mPeriodsIdList = new ArrayList<>();//分期付款期数Id
    private ArrayList<String> mPeriodsNameList = new ArrayList<>();//分期付款期数名称
    /**
     * Read from the launching intent, defaulting to 0, and appended to every request made by this
     * screen.
     */
    private int projectId;
    /**
     * Id of the period option picked in showSingleChoiceDialog and sent as a query parameter on
     * submit. Bind never sets it, so it keeps 0 unless the user picks an option.
     */
    private int payNumber;
    /**
     * Filled by the tag 732 response and shown by the description dialog. It stays null until that
     * response arrives.
     */
    private String illustrateStr;//说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The "totalAmount" extra is parsed here; a null or non-numeric value falls back to 0.
        // Bind later replaces the value with the plan's contractAmount.
        projectId = getIntent().getIntExtra("projectId", 0);
        String deductionMoney = getIntent().getStringExtra("totalAmount");
        try {
            mContractSumPrice = Double.valueOf(deductionMoney);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        childList = findViewById(R.id.child_list);
        proportionList = findViewById(R.id.proportion_list);
        mCollectionPlanLinear = findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = findViewById(R.id.add_node_linear);
        mContractSumpriceTx = findViewById(R.id.contract_sumprice);
        mCheckProcess = findViewById(R.id.check_process);
        mInstallmentPaymentTx = findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = findViewById(R.id.save_collection_plan_tx);
        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        // The list is freshly created, so this check always holds at this point and one blank row
        // is seeded. Its label is numbered from the list size, giving "费用构成1".
        if (mList.size() == 0) {
            CostStructure costStructure = new CostStructure();
            costStructure.id = 0;
            costStructure.name = "";
            costStructure.money = "";
            costStructure.remark = "";
            costStructure.hirePurchase = "";
            costStructure.costInfo = "费用构成" + (mList.size() + 1);
            mList.add(costStructure);
        }
        mAdapter = new WorkersNewsCostStructureAdapter(this, mList);
        // Row callbacks: delete, edit (pick a fixed period), input (live typing in the amount
        // field) and end (amount committed).
        mAdapter.setOprationListener(new WorkersNewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // The removed item's amount drops out of the per-period sums that updateProportion
                // recomputes. The labels of later rows keep their old numbers.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(EditWorkersReceivablesPlanActivity.this, "删除成功");
            }

            // Offers "无" plus one entry per period, so the array index equals the period number.
            // For example, mCheckPeriodIndex 2 gives four choices: 无, 第1/3期, 第2/3期 and 第3/3期.
            @Override
            public void edit(int position) {//编辑该条费用构成的期数
                String[] checkPeriod = new String[mCheckPeriodIndex + 2];
                for (int s = 0; s < mCheckPeriodIndex + 2; s++) {
                    if (s == 0) {
                        checkPeriod[s] = "无";
                    } else {
                        checkPeriod[s] = "第" + s + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(checkPeriod, position);
            }

            // Gives a running total while an amount is typed. The typed text is used for this row
            // because mList is only updated when end fires.
            @Override
            public void input(int position, String textString) {//根据费用构成计算其付款总金额
                // A lone decimal point is skipped because Double.valueOf would throw on it.
                if (textString.equals(".")) {
                    return;
                }
                double moneyDouble = 0;
                double doubleNum = 0;
                if (!textString.equals("")) {
                    CostStructure mCost = mList.get(position);
                    moneyDouble = Double.valueOf(textString);
                }
                //总额
                for (int i = 0; i < mList.size(); i++) {
                    // Sums the stored amounts of every other row, skipping empty ones; this row is
                    // excluded because its value is the text being typed.
                    if (!TextUtils.isEmpty(mList.get(i).money)) {
                        if (i != position) {
                            doubleNum += Double.valueOf(mList.get(i).money);
                        }
                    }
                }
                // Clearing a field before anything has been typed changes nothing. After the first
                // entry, an empty field counts as 0.
                if (textString.equals("") && !isInput) {
                    return;
                }
                isInput = true;
                // Example: other rows total 300, this row has 200 typed, and the fixed label shows
                // 100. The total is 500 and the installment amount is 400. The fixed label is
                // parsed with Double.valueOf, so it must hold a plain number.
                mInputAggregateCollection = doubleNum + moneyDouble;
                mInstallMentPayment = mInputAggregateCollection - (Double.valueOf(mFixedCollectionTx.getText().toString()));
                mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
                for (int i = 0; i < mProportion.size(); i++) {
                    double proportionFqAmount = mProportion.get(i).fqMoeny;
                }
                mAggregateCollectionTx.setText(Utils.mPlanDf.format(mInputAggregateCollection) + "");
            }

            // Commits the final text as the item's amount, then recomputes the per-period fixed
            // sums and the fixed and installment totals.
            @Override
            public void end(int position, String textString) {//根据费用构成计算其固定付款总金额
                if (textString.equals(".")) {
                    return;
                }
                // The item is changed in place; the set call stores the same object back at its
                // index.
                CostStructure mCost = mList.get(position);
                mCost.money = textString;
                mList.set(position, mCost);
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);
        // Seeds period "第1期" with hireId 1, so cost items assigned to period 1 sum into it before
        // any plan is loaded.
        if (mProportion.size() == 0) {
            ProportionInfo proportionInfo = new ProportionInfo();
            proportionInfo.Proportion = "第1期";
            proportionInfo.hireId = 1;
            proportionInfo.hirePurchase = "";
            proportionInfo.remark = "";
            proportionInfo.fqMoeny = 0;
            proportionInfo.gdMoeny = 0;
            proportionInfo.hjMoeny = 0;
            mProportion.add(proportionInfo);
        }
        mProportionAdapter = new WorkersNewsProportionInfoAdapter(this, mProportion);
        // Period-row callbacks. While a rate is typed, only the aggregate label is redrawn, from
        // mInputAggregateCollection; the row's amounts change in end.
        mProportionAdapter.setOprationListener(new WorkersNewsProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String textString) {//输入分期付款比例
                if (textString.equals(".")) {
                    return;
                }
                double moneyDouble = 0;
                ProportionInfo mProInfo;
                if (!textString.equals("")) {
                    moneyDouble = mInstallMentPayment * (Double.valueOf(textString));
                }
                for (int i = 0; i < mProportion.size(); i++) {
                    mProInfo = mProportion.get(i);
                    if (i != position) {
                        double proportionFqAmount = mProInfo.fqMoeny;
                    }
                }
                mAggregateCollectionTx.setText(Utils.mPlanDf.format(mInputAggregateCollection) + "");
            }

            @Override
            public void end(int position, String textString) {//输入分期付款比例
                if (textString.equals(".")) {
                    return;
                }
                ProportionInfo mProInfo = mProportion.get(position);
                mProInfo.hirePurchase = textString;
                if (!textString.equals("")) {
                    // The rate is a percentage of the installment total. For example, 400 × 25 /
                    // 100 gives 100 for this period. An empty rate gives 0.
                    double moneyDouble = mInstallMentPayment * (Double.valueOf(textString)/100);
                    mProInfo.fqMoeny = moneyDouble;
                } else {
                    mProInfo.fqMoeny = 0;
                }
                // A period's total is its installment share plus the fixed amounts assigned to it
                // by updateProportion.
                mProInfo.hjMoeny = mProInfo.fqMoeny + mProInfo.gdMoeny;
                mProportion.set(position, mProInfo);
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        // Registers mReceiver; onDestroy unregisters it, so the two calls stay paired.
        regFilter();
        // Two parallel GETs follow: tag 732 for the description and tag 733 for the period
        // options. The 733 response chains the plan request (tag 355), so Bind runs only after the
        // period lists are filled.
        setLoadingDiaLog(true);
        //付款计划说明、付款计划期数
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplandesc&projectId=" + projectId,
                732, this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=fkpaynumber&projectId=" + projectId,
                733, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑付款计划";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Leaving asks for confirmation. Only the positive button finishes; the negative button
        // closes the dialog and keeps the edits.
        new AlertDialog(EditWorkersReceivablesPlanActivity.this).builder().setMsg("付款计划未提交，确定放弃编辑？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is hidden on every response. Tag 733 shows it again before it chains
        // the plan request.
        setLoadingDiaLog(false);
        // The plan payload sits in "data" as a JSON string and is parsed again before Bind.
        if (tag == 355) {//付款计划
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject objData = JSON.parseObject(object.getString("data"));
                Bind(objData);
            } else {
                DialogBox.alertFins(EditWorkersReceivablesPlanActivity.this, object.getString("msg"));
            }
        } else if (tag == 732) {//付款计划说明
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject objData = JSON.parseObject(object.getString("data"));
                illustrateStr = objData.getString("str");
            } else {
                DialogBox.alert(EditWorkersReceivablesPlanActivity.this, object.getString("msg"));
            }
        } else if (tag == 733) {//付款计划期数
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject objData = JSON.parseObject(object.getString("data"));
                // Each row is a period option with an id and a name. Options whose name contains
                // "固" also add their rate array to mRateList. The lists are appended, not cleared,
                // so they accumulate if this response arrives again.
                JSONArray array = JSON.parseArray(objData.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject mObj = JSON.parseObject(array.get(i).toString());
                        if (mObj != null) {
                            if (mObj.getString("name").contains("固")) {//固定付款
                                JSONArray mRateArray = JSON.parseArray(mObj.getString("rate"));//旁边的比例
                                if (mRateArray != null) {
                                    for (int s = 0; s < mRateArray.size(); s++) {
                                        mRateList.add(mRateArray.get(s).toString());
                                    }
                                }
                            }
                            // The id and name lists stay parallel by index: the dialog shows the
                            // names and reads the id at the same index.
                            mPeriodsIdList.add(mObj.getIntValue("id"));
                            mPeriodsNameList.add(mObj.getString("name"));
                        }
                    }
                }
                // The plan is fetched only after the period options are stored, so that later
                // choices can resolve ids and rates.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan&projectId=" + projectId,
                        355, this);
            } else {
                DialogBox.alert(EditWorkersReceivablesPlanActivity.this, object.getString("msg"));
            }
        } else if (tag == 20872) {//付款计划提交
            // On success, other screens are told to refresh by an EventBus post and two broadcasts
            // before this screen closes. On failure the screen stays open with the server message.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(EditWorkersReceivablesPlanActivity.this,
                        new String[]{"project_workers_plan"}, true);//发送广播
                BRConstants.sendBroadcastActivity(EditWorkersReceivablesPlanActivity.this,
                        new String[]{"project_workers_details"}, true);//发送广播
                ToastUtils.showShortToast(EditWorkersReceivablesPlanActivity.this, object.getString("msg"));
                EditWorkersReceivablesPlanActivity.this.finish();
            } else {
                DialogBox.alert(EditWorkersReceivablesPlanActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failure only hides the loading dialog and hands the error to Config for display. No
        // request is retried.
        setLoadingDiaLog(false);
        Config.setRequestFailure(EditWorkersReceivablesPlanActivity.this, error);
    }

    /**
     * 付款计划绑定赋值
     */
    public void Bind(JSONObject object) {
        // A null payload leaves the seeded rows and labels unchanged.
        if (object == null) {
            return;
        }
        try {
            mContractSumPrice = Double.valueOf(object.getString("contractAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        try {
            mContractSumpriceTx.setText(mContractSumPrice + "");//合同总价
            // "number" is the saved period count, and the index is one less. For example, 3 gives
            // index 2, so the fixed-period dialog offers three periods.
            mCheckProcess.setText(object.getIntValue("number") + "期");//选择期数
            mCheckPeriodIndex = object.getIntValue("number") - 1;
            mInstallmentPaymentTx.setText(object.getString("fenqitotal"));//分期付款总额
            mFixedCollectionTx.setText(object.getString("jianjietotal"));//固定付款总额
            mAggregateCollectionTx.setText(object.getString("total"));//付款总额
            // fastjson's getDoubleValue gives 0 for a missing key. An exception in any earlier
            // setText skips the remaining assignments in this block.
            mInstallMentPayment = object.getDoubleValue("fenqitotal");
            mInputAggregateCollection = object.getDoubleValue("total");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray array = JSON.parseArray(object.getString("piePays"));//费用构成
        // Server items replace the seeded blank row entirely.
        mList.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CostStructure item = new CostStructure();
                item.id = obj.getIntValue("id");
                item.name = obj.getString("costName");
                item.money = obj.getString("cost");
                item.remark = obj.getString("remark");
                item.hireId = obj.getIntValue("payNumber");
                // The server's period name is rewritten into the "无" and "第n期" style that the
                // fixed-period dialog uses for its labels.
                item.hirePurchase = obj.getString("payNumberName").replace("分期付款", "无")
                        .replace("固定", "").replace("付款", "期");
                // Labels are renumbered 1..n in server order.
                item.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(item);
            }
        }
        // Saved periods replace the seeded "第1期" row.
        JSONArray parray = JSON.parseArray(object.getString("pieDetailList"));//分期付款
        mProportion.clear();
        if (parray != null) {
            for (int i = 0; i < parray.size(); i++) {
                JSONObject parrayObj = parray.getJSONObject(i);
                ProportionInfo item = new ProportionInfo();
                item.id = parrayObj.getIntValue("id");
                item.Proportion = parrayObj.getString("payNumber");
                item.remark = parrayObj.getString("remark");
                // The percent sign is stripped so the rate parses with Double.valueOf during
                // validation and submit.
                item.hirePurchase = parrayObj.getString("rate").replace("%", "");
                item.installmentPayment = parrayObj.getString("fenqi");
                item.fixedCollection = parrayObj.getString("guding");
                item.aggregateCollection = parrayObj.getString("total");
                mProportion.add(item);
            }
        }
        // Both lists were rebuilt, so both adapters rebind their rows.
        mAdapter.notifyDataSetChanged();
        mProportionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the text from the tag 732 response, or an empty message if it has not arrived.
            case R.id.collection_plan_linear://付款计划说明
                new AlertDialog(EditWorkersReceivablesPlanActivity.this).builder().setTextIndex(3)
                        .setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算付款计划说明").setMsg(illustrateStr).setCancelable(false)
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.check_bystages_rela://选择分期付款
                // The array is sized from the id list and filled from the name list, which relies
                // on the two lists staying parallel.
                String[] checkProcess = new String[mPeriodsIdList.size()];
                for (int s = 0; s < mPeriodsIdList.size(); s++) {
                    checkProcess[s] = mPeriodsNameList.get(s);
                }
                showSingleChoiceDialog(checkProcess);
                break;
            // Rebinds the period rows from mProportion.
            case R.id.hire_purchase_linear:
                mProportionAdapter.notifyDataSetChanged();
                break;
            case R.id.add_node_linear://添加节点
                //没有录制进行录制，把已经录制的保持
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Text still inside the row views is copied into mList before the rebind. The
                    // copy runs only when the visible row count equals the list size, so that
                    // child i belongs to item i.
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout view1 = (LinearLayout) childList.getChildAt(i);
                        EditText rece_name_edit = view1.findViewById(R.id.rece_name_edit);
                        EditText rece_money_edit = view1.findViewById(R.id.rece_money_edit);
                        EditText cost_remarks_edit = view1.findViewById(R.id.cost_remarks_edit);
                        TextView rece_pro_name_tx = view1.findViewById(R.id.rece_pro_name_tx);
                        CostStructure item = mList.get(i);
                        item.name = rece_name_edit.getText().toString();
                        item.money = rece_money_edit.getText().toString();
                        item.remark = cost_remarks_edit.getText().toString();
                        item.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(i, item);
                    }
                }
                // Appends a blank item labeled by its new position, such as "费用构成3" when two items
                // exist.
                CostStructure item = new CostStructure();//追加录制
                item.id = 0;
                item.name = "";
                item.money = "";
                item.remark = "";
                item.hirePurchase = "";
                item.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(item);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx://提交付款计划
                //没有录制进行录制，把已经录制的保持
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Same row sync as for adding, so validation sees the text currently in every
                    // visible field.
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout view1 = (LinearLayout) childList.getChildAt(i);
                        EditText rece_name_edit = view1.findViewById(R.id.rece_name_edit);
                        EditText rece_money_edit = view1.findViewById(R.id.rece_money_edit);
                        EditText cost_remarks_edit = view1.findViewById(R.id.cost_remarks_edit);
                        TextView rece_pro_name_tx = view1.findViewById(R.id.rece_pro_name_tx);
                        CostStructure mItem = mList.get(i);
                        mItem.name = rece_name_edit.getText().toString();
                        mItem.money = rece_money_edit.getText().toString();
                        mItem.remark = cost_remarks_edit.getText().toString();
                        mItem.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(i, mItem);
                    }
                }
                //没有录制进行录制，把已经录制的保持
                for (int i = 0; i < proportionList.getChildCount(); i++) {
                    // Only the remark is read back from each period row; rates are already stored
                    // by the period callbacks.
                    if (mProportion.size() == proportionList.getChildCount()) {
                        LinearLayout view1 = (LinearLayout) proportionList.getChildAt(i);
                        EditText proportionEdit = view1.findViewById(R.id.proportion_setting_edit);
                        ProportionInfo proportionItem = mProportion.get(i);
                        proportionItem.remark = proportionEdit.getText().toString();
                        mProportion.set(i, proportionItem);
                    }
                }
                // Set when a check fails, and then the save stops. The first item with an empty
                // name or an empty amount stops the save with a toast.
                boolean isIntact = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        ToastUtils.showShortToast(EditWorkersReceivablesPlanActivity.this, "请先输入费用名称");
                        isIntact = true;
                        break;
                    } else if (TextUtils.isEmpty(mList.get(i).money)) {
                        ToastUtils.showShortToast(EditWorkersReceivablesPlanActivity.this, "请先输入费用金额");
                        isIntact = true;
                        break;
                    }
                }
                if (isIntact) {
                    return;
                }
                // Sums the fixed amounts over all periods. The rate check runs only when that sum
                // differs from the total, meaning part of the total is paid in installments.
                double proportionNum = 0;
                double mSumPrice = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    mSumPrice += mProportion.get(i).gdMoeny;
                }
                if (mSumPrice != this.mInputAggregateCollection) {
                    for (int s = 0; s < mProportion.size(); s++) {
                        // Rates are summed until the first empty one. For example, 30 + 30 + 40
                        // passes, while 30 and 30 followed by an empty rate give 60 and fail.
                        if (!mProportion.get(s).hirePurchase.equals("")) {
                            proportionNum += Double.valueOf(mProportion.get(s).hirePurchase);
                        } else {
                            break;
                        }
                    }
                    // Any total other than exactly 100 stops the save.
                    if (proportionNum > 100 || proportionNum < 100) {
                        ToastUtils.showShortToast(EditWorkersReceivablesPlanActivity.this, "分期付款比例总和大于或小于100%比例，请修改");
                        isIntact = true;
                    }
                }
                if (isIntact) {
                    return;
                }
                //提交数据
                requestSubmitData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void requestSubmitData() {
        //收集录入信息
        JSONArray array = new JSONArray();
        // Each cost item is sent with its hireId as "number"; 0 means the item has no fixed
        // period.
        for (int i = 0; i < mList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("costName", mList.get(i).name);
            obj.put("cost", mList.get(i).money);
            obj.put("number", mList.get(i).hireId);
            obj.put("remark", mList.get(i).remark);
            array.add(obj);
        }
        JSONArray parray = new JSONArray();
        for (int i = 0; i < mProportion.size(); i++) {
            // Periods are numbered 1..n by position. An empty rate stops the submit with a toast
            // before any request is sent, so no partial data goes out.
            if (!mProportion.get(i).hirePurchase.equals("")) {
                JSONObject obj = new JSONObject();
                obj.put("number", i + 1);
                obj.put("rate", Double.valueOf(mProportion.get(i).hirePurchase));
                obj.put("remark", mProportion.get(i).remark);
                parray.add(obj);
            } else {
                ToastUtils.showShortToast(EditWorkersReceivablesPlanActivity.this, "分期付款比例不能为空，请输入");
                return;
            }
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("costlist", array.toString());
        map.put("paynumbers", parray.toString());
        // Both lists go in the POST body as JSON strings. projectId and payNumber go in the query,
        // and the reply arrives as tag 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=editpayplan&projectId="
                        + projectId + "&paynumber=" + payNumber,
                20872, map, this);
    }

    /**
     * Handles request 2150 with result 2102, which carries a chosen fixed period for one cost row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2150 && resultCode == 2102) {//费用构成的固定付款期数
            // Visible text is synced into mList first so that the rebind below does not drop
            // unsaved edits.
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout view = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = view.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = view.findViewById(R.id.rece_money_edit);
                    EditText cost_remarks_edit = view.findViewById(R.id.cost_remarks_edit);
                    CostStructure item = mList.get(i);
                    item.name = rece_name_edit.getText().toString();
                    item.money = rece_money_edit.getText().toString();
                    item.remark = cost_remarks_edit.getText().toString();
                    mList.set(i, item);
                }
            }
            // positionId picks the row, with 0 as the default if the extra is missing. memberId
            // and memberName become its period id and label.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure item = mList.get(positionId);
            item.hireId = data.getIntExtra("memberId", 0);//付款期数Id
            item.hirePurchase = data.getStringExtra("memberName");//付款期数名
            mList.set(positionId, item);//保持输入框的录制
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出框 选择分期付款
     *
     * @param checkSingle
     */
    private void showSingleChoiceDialog(final String[] checkSingle) {
        // Presents the period options, with mCheckPeriodIndex as the preselected item.
        final android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期付款");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(checkSingle, this.mCheckPeriodIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckPeriodIndex = which;
                        // The chosen id doubles as the number of period rows to build. For
                        // example, id 3 builds 第1期 to 第3期.
                        payNumber = mPeriodsIdList.get(which);//付款期数id
                        mCheckProcess.setText(checkSingle[which]);//获取期数
                        mProportion.clear();//重新选择期数需要清空原有的数据
                        // The period rows are rebuilt from scratch, so earlier rates and remarks
                        // are discarded.
                        for (int i = 0; i < payNumber; i++) {
                            ProportionInfo singleItem = new ProportionInfo();
                            singleItem.Proportion = "第" + (i + 1) + "期";
                            // For a fixed option, rates are prefilled from mRateList only when its
                            // size equals the period count; otherwise the rate is not set here.
                            // Other options start with an empty rate.
                            if (checkSingle[which].contains("固")) {//固定付款
                                if (payNumber == mRateList.size()) {
                                    singleItem.hirePurchase = mRateList.get(i);
                                }
                            } else {
                                singleItem.hirePurchase = "";
                            }
                            singleItem.remark = "";
                            // hireId runs 1, 2, 3 and so on, matching the numbers the fixed-period
                            // dialog assigns to cost items.
                            singleItem.hireId = (mFixedCollectionPeriod[i + 1]);//选择付款期数
                            singleItem.fqMoeny = 0;
                            singleItem.gdMoeny = 0;
                            singleItem.hjMoeny = 0;
                            mProportion.add(singleItem);
                        }
                        mProportionAdapter.notifyDataSetChanged();//期数赋值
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
        // The Holo dialog window gets a transparent background.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * 弹出框 选择固定付款几期
     *
     * @param checkSingle
     */
    private void showChoiceFixedDialog(final String[] checkSingle, final int position) {
        // The choices come from the edit callback, so the array index equals the period number.
        final android.app.AlertDialog.Builder singleChoiceDialog =
                new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定付款期数");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(checkSingle, this.mCheckFixedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remembered as the default for the next time this dialog opens, on any
                        // row.
                        mCheckFixedIndex = which;
                        //没有录制进行录制，把已经录制的保持
                        for (int i = 0; i < childList.getChildCount(); i++) {
                            // Rows are synced before the rebind below, which redraws every row
                            // from mList.
                            if (mList.size() == childList.getChildCount()) {
                                LinearLayout view = (LinearLayout) childList.getChildAt(i);
                                EditText rece_name_edit = view.findViewById(R.id.rece_name_edit);
                                EditText rece_money_edit = view.findViewById(R.id.rece_money_edit);
                                EditText cost_remarks_edit = view.findViewById(R.id.cost_remarks_edit);
                                CostStructure item = mList.get(i);
                                item.name = rece_name_edit.getText().toString();
                                item.money = rece_money_edit.getText().toString();
                                item.remark = cost_remarks_edit.getText().toString();
                                mList.set(i, item);
                            }
                        }
                        CostStructure item = mList.get(position);
                        // For example, choosing "第2/3期" (index 2) sets hireId 2. Choosing "无"
                        // (index 0) sets 0, so the item counts toward installments again.
                        item.hireId = (mFixedCollectionPeriod[which]);
                        item.hirePurchase = checkSingle[which];
                        mList.set(position, item);
                        mAdapter.notifyDataSetChanged();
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
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * 费用构成输入金额改变固定付款期数总金额
     */
    private void updateProportion() {
        // Recomputes each period's fixed amount, then the fixed and installment totals shown in
        // the summary labels.
        ProportionInfo proportionInfo;
        //计算固定付款金额总和
        double proportionHjAmount = 0;
        //没有录制进行录制，把已经录制的保持
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            // The update runs only when every period has a visible row, so that child i pairs with
            // period i.
            if (mProportion.size() == proportionList.getChildCount()) {
                proportionInfo = mProportion.get(i);
                proportionHjAmount = 0;
                for (int s = 0; s < mList.size(); s++) {
                    // Example: items of 100 and 50 with hireId 1, and one of 200 with hireId 0.
                    // Period 1 gets a fixed amount of 150.
                    if (proportionInfo.hireId == mList.get(s).hireId) {
                        if (!mList.get(s).money.equals("")) {
                            proportionHjAmount += Double.valueOf(mList.get(s).money);
                        }
                    }
                }
                LinearLayout view = (LinearLayout) proportionList.getChildAt(i);
                EditText proportionEdit = view.findViewById(R.id.proportion_setting_edit);
                // The remark is taken from the row before the rebind so that typed remarks survive
                // it.
                proportionInfo.remark = proportionEdit.getText().toString();//分期付款备注信息
                proportionInfo.gdMoeny = proportionHjAmount;//固定付款的金额
                proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
                mProportion.set(i, proportionInfo);//保持原属性
            }
        }
        // Rows are not rebound while the soft keyboard is up, which keeps the field being edited
        // as it is.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        // Sums the items with a fixed period (hireId above 0). In the example above this gives
        // 150.
        double aptitudeMoeny = 0;
        //固定付款期数总金额
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).hireId > 0) {
                if (!TextUtils.isEmpty(mList.get(i).money)) {
                    aptitudeMoeny += Double.valueOf(mList.get(i).money);
                }
            }
        }
        // The installment total is everything not fixed. With a total of 350 and 150 fixed, it is
        // 200. The period installment amounts are not recomputed here.
        double fqMaxMoney = (mInputAggregateCollection - aptitudeMoeny);
        mFixedCollectionTx.setText(Utils.mPlanDf.format(aptitudeMoeny) + "");
        mInstallMentPayment = fqMaxMoney;
        // The fixed label is always refreshed, but the installment label only after the first
        // typed amount.
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    /**
     * 判断键盘是否打开
     *
     * @return
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //创建一个Rect对象
        Rect rect = new Rect();
        //取得可见的区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Order matters: hasNavigationBar stores creenRealHeight, which
        // checkDeviceHasNavigationBar reads. With both checks true, the navigation bar height is
        // subtracted. For example, 1920 − 1794 − 126 = 0, which counts as the keyboard being
        // hidden.
        if (hasNavigationBar(this)) {
            if (checkDeviceHasNavigationBar(getWindowManager())) {
                return screenHeight - rect.bottom - getBottomStatusHeight(this) > 0;
            } else {
                return screenHeight - rect.bottom != 0;
            }
        } else {
            return screenHeight - rect.bottom != 0;
        }
    }

    /**
     * 检测是否可能有虚拟按键
     *
     * @param activity
     * @return
     */
    public boolean hasNavigationBar(Activity activity) {
        // Reads the usable metrics first, then the full real metrics. The real height is taken
        // from the API when available, or otherwise through reflection with defaults on failure.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics1);
        } else {
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics1);
            } catch (Exception e) {
                displayMetrics1.setToDefaults();
                e.printStackTrace();
            }
        }
        // Stored for checkDeviceHasNavigationBar, which compares it with the usable height.
        creenRealHeight = displayMetrics1.heightPixels;
        int krealWidth = displayMetrics1.widthPixels;
        double diagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        //获取是否存在NavaigationBar 是否可能有虚拟按键
        Resources resources = activity.getResources();
        // The platform's "config_showNavigationBar" boolean resource is the starting answer. It is
        // used only when the identifier resolves, and otherwise the answer stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The emulator property overrides the resource: "1" means no bar and "0" means a bar.
            // A reflection failure keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;

    }

    /**
     * 检测屏幕底部是底有虚拟按键
     *
     * @param windowManager
     * @return
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // creenRealHeight is 0 until hasNavigationBar has run, so a call before that gives a
        // negative difference and returns false.
        boolean hasNavigationBar = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Returns true whenever the stored real height exceeds the current height. For example,
        // 1920 > 1794 returns true.
        int diff = creenRealHeight - height;
        if (diff > 0) {
            return true;
        }
        return hasNavigationBar;
    }

    /**
     * 得到该手机虚拟按键（NavigationBar）的高度
     *
     * @param context
     * @return
     */
    public int getBottomStatusHeight(Context context) {
        // The full real height minus the usable height. For example, 1920 − 1794 gives a 126-pixel
        // bar.
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /**
     * Returns the real screen height in pixels, including system bars, read through reflection on
     * Display. It is 0 if reflection fails, which makes getBottomStatusHeight negative.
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

    /**
     * Returns the usable display height, which leaves out the navigation bar area.
     */
    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        return height;
    }

    /**
     * Real screen height shared between hasNavigationBar, which writes it, and
     * checkDeviceHasNavigationBar, which reads it.
     */
    private int creenRealHeight;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with regFilter in onCreate; the receiver is registered once per activity.
        unregisterReceiver(mReceiver);
    }

    /**
     * Receives "AddProcessNode" broadcasts; a matching intent runs an empty branch.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddProcessNode")) {
            }
        }
    };

    /**
     * Called once from onCreate, and the receiver is removed again in onDestroy.
     */
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddProcessNode");
        registerReceiver(mReceiver, intentFilter);
    }
}
