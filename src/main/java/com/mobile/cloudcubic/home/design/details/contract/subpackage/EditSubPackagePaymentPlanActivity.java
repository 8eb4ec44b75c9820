/*
 * An Android screen that edits a payment plan made of two linked lists: cost rows (name, amount,
 * remark and an optional fixed period) and installment rows (percentage, installment amount, fixed
 * amount and row total). On creation it requests settings (tag 732), whose success requests the
 * saved plan (tag 355), which Bind loads into both lists. Adapter callbacks and the two choice
 * dialogs edit the lists, and updateProportion regroups the cost amounts per period and sets the
 * installment base as the total minus the fixed sum. Saving copies on-screen text into the lists,
 * validates it, and posts delimiter-joined strings (tag 20872); success notifies other screens and
 * closes.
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
 * 编辑付款计划
 */
public class EditSubPackagePaymentPlanActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll childList;
    private ListViewScroll proportionList;
    /**
     * Cost rows shown by mAdapter in childList. A row's hireId ties it to the installment row with
     * the same hireId; the "无" choice gives 0, which matches no period.
     */
    private ArrayList<CostStructure> mList = new ArrayList();
    /**
     * Installment rows shown by mProportionAdapter, one per period, with hireId equal to the
     * 1-based period number.
     */
    private ArrayList<ProportionInfo> mProportion = new ArrayList();
    private SubPackagePaymentCostStructureAdapter mAdapter = null;
    private SubPackagePaymentProportionInfoAdapter mProportionAdapter;
    private LinearLayout mCollectionPlanLinear;//无预算付款计划说明
    private RelativeLayout mCheckBystagesRela;//选择分期
    private LinearLayout mAddNodeLinear;//添加节点
    private TextView mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mContractSumpriceTx;
    private TextView mSaveCollectionPlanTx;//保存付款计划
    /**
     * Checked entry of the period dialog, kept so the dialog reopens on the last choice.
     */
    private int mIndex;
    /**
     * Set to the server's period number minus one in Bind and to the chosen value from obj in the
     * period dialog. edit() builds "无" plus this value plus one period labels, and the save
     * request sends it as paynumber when isManage is not 0.
     */
    private int mCheckPeriodIndex;//选择的分期
    /**
     * Maps a choice index to a hireId: index 0 ("无") gives 0 and index n gives n. Callers index it
     * with i + 1, so at most nine periods can be mapped.
     */
    private int[] mFixedCollectionPeriod = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Last choice in the fixed-period dialog. It is shared by every cost row and preselected the
     * next time the dialog opens for any row.
     */
    private int mCheckFixedIndex;//选择固定的分期
    private int projectId;
    private int id;
    private int typeId;
    /**
     * Starts from the intent's totalAmount and is replaced by Bind. Before saving it is compared
     * with the cost total to decide whether to ask for confirmation.
     */
    private double mContractSumPrice = 0;//合同总价
    /**
     * Amount left for installments: the cost total minus the sum of cost rows assigned to a
     * period. Percentages are converted to amounts against it, and amounts back to percentages.
     */
    private double mInstallMentPayment = 0;//分期收款
    private String illustrateStr;//说明
    /**
     * Fixed period count from the settings response. Choosing this count in the period dialog
     * rebuilds both lists from feeName and mRateList.
     */
    private int payNumber;//固定分期
    private int isManage;//是否科学管理（1：是 0：否）
    private String feeName;
    /**
     * Sum of all cost-row amounts, kept by the cost adapter's input callback and by Bind.
     */
    private double mInputAggregateCollection = 0;//输入合计
    /**
     * Written by hasNavigationBar and read by checkDeviceHasNavigationBar, so the first must run
     * before the second. The && in isSoftShowing keeps that order.
     */
    private int creenRealHeight;

    /**
     * Percentages from the "rows" array of the settings response, read by period index when
     * payNumber is chosen. It must hold at least payNumber entries for that case.
     */
    private ArrayList<String> mRateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);//Activity管理
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        String mAmount = getIntent().getStringExtra("totalAmount");
        // A missing or non-numeric totalAmount makes Double.valueOf throw, and the catch falls
        // back to 0.
        try {
            mContractSumPrice = Double.valueOf(mAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        childList = (ListViewScroll) findViewById(R.id.child_list);
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);

        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);//分期收款
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        // The list is new at this point, so one blank row is seeded with the label "费用构成1". Bind
        // later replaces it with the saved rows.
        if (mList.size() == 0) {
            CostStructure mCS = new CostStructure();
            mCS.id = 0;
            mCS.name = "";
            mCS.money = "";
            mCS.remark = "";
            mCS.hirePurchase = "";
            mCS.costInfo = "费用构成" + (mList.size() + 1);
            mList.add(mCS);
        }
        mAdapter = new SubPackagePaymentCostStructureAdapter(this, mList);//费用构成
        mAdapter.setOprationListener(new SubPackagePaymentCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int index) {
                // Removing a row changes which amounts fall in each period, so the fixed sums are
                // recomputed right after the adapter refresh.
                mList.remove(index);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                ToastUtils.showShortCenterToast(EditSubPackagePaymentPlanActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {
                // Builds the choice labels for the fixed-period dialog. With mCheckPeriodIndex = 2
                // they are "无", "第1/3期", "第2/3期", "第3/3期", and each label's index is the hireId it
                // gives through mFixedCollectionPeriod.
                String period[];
                period = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        period[i] = "无";
                    } else {
                        period[i] = "第" + (i) + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(period, position);
            }

            /**
             * 输入金额，输入合计
             * @param position
             * @param money
             */
            @Override
            public void input(int position, String money) {
                // A lone "." would make Double.valueOf throw, so partial input of that form is
                // ignored.
                if (money.equals(".")) return;
                double priceSum = 0;
                CostStructure mCS;
                if (!money.equals("")) {
                    mCS = mList.get(position);
                    // The typed value stands in for this row's stored amount, which the loop below
                    // skips. With stored rows 100 and 200 and 50 typed in row 0, the total becomes
                    // 50 + 200 = 250.
                    priceSum = Double.valueOf(money);
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (!TextUtils.isEmpty(mList.get(i).money) && i != position) {
                        priceSum += Double.valueOf(mList.get(i).money);
                    }
                }
                // Clearing the field before the user has ever typed a value is ignored, so the
                // totals loaded by Bind stay on screen. Once isInput is set, an empty field counts
                // as 0.
                if (money.equals("") && !isInput) return;
                isInput = true;
                mInputAggregateCollection = priceSum;
                // Parses the fixed-sum label, so that label must hold a plain number. The
                // installment base becomes the new total minus that fixed sum.
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());

                mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                for (int i = 0; i < mProportion.size(); i++) {
                    double fqMoeny = mProportion.get(i).fqMoeny;
                }
                mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            }

            @Override
            public void end(int position, String money) {
                if (money.equals(".")) return;
                CostStructure mCS = mList.get(position);
                mCS.money = money;
                mList.set(position, mCS);
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);

        if (mProportion.size() == 0) {
            ProportionInfo mProportionInfo = new ProportionInfo();
            mProportionInfo.Proportion = "第1期";
            mProportionInfo.hireId = 1;
            mProportionInfo.hirePurchase = "";
            mProportionInfo.remark = "";
            mProportionInfo.fqMoeny = 0;
            mProportionInfo.gdMoeny = 0;
            mProportionInfo.hjMoeny = 0;
            mProportion.add(mProportionInfo);
        }
        mProportionAdapter = new SubPackagePaymentProportionInfoAdapter(this, mProportion);//输入比例
        mProportionAdapter.setOprationListener(new SubPackagePaymentProportionInfoAdapter.OperationProportionInfo() {

            @Override
            public void input(int index, String money) {
                if (money.equals(".")) return;
                double rateSum = 0;
                if (!money.equals("")) {
                    rateSum = mInstallMentPayment;
                    rateSum = Double.valueOf(money);
                }
                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo mP = mProportion.get(i);
                    if (i != index) {
                        double fqMoeny = mP.fqMoeny;
                    }
                }
                // Only the total label is refreshed here, now with a currency sign in front.
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));//合计
            }

            /**
             * 输入比例
             * @param index
             * @param rate
             */
            @Override
            public void end(int index, String rate) {
                if (rate.equals(".")) return;
                ProportionInfo mP = mProportion.get(index);
                mP.hirePurchase = rate;
                if (!rate.equals("")) {
                    double fqMoeny = mInstallMentPayment;
                    fqMoeny = (fqMoeny * (Double.valueOf(rate) / 100));
                    mP.fqMoeny = fqMoeny;
                } else {
                    mP.fqMoeny = 0;
                }
                // The amount field is overwritten only while it still reads zero, or when the
                // row's isInputPurchase is 1. Otherwise an amount the user typed is kept.
                if (mP.hireMoney.equals("0") || mP.hireMoney.equals("0.0") || mP.hireMoney.equals("0.00")) {
                    mP.hireMoney = mP.fqMoeny + "";
                } else {
                    if (mP.isInputPurchase == 1) mP.hireMoney = mP.fqMoeny + "";
                }
                mP.hjMoeny = mP.fqMoeny + mP.gdMoeny;
                mProportion.set(index, mP);
            }

            /**
             * 输入分期付款金额
             * @param index
             * @param money
             */
            @Override
            public void endMoney(int index, String money) {
                if (money.equals(".")) return;
                ProportionInfo mP = mProportion.get(index);
                mP.hireMoney = money;
                if (!money.equals("")) {
                    if (mInstallMentPayment > 0)
                        mP.hirePurchase = (Double.valueOf(money) / (mInstallMentPayment)) * 100 + "";
                } else {
                    // An empty amount clears the percentage too, so the save check later rejects
                    // this row until a value is entered.
                    mP.hirePurchase = money;
                }
                if (!money.equals("")) {
                    mP.fqMoeny = Double.valueOf(money);
                } else {
                    mP.fqMoeny = 0;
                }
                mP.hjMoeny = mP.fqMoeny + mP.gdMoeny;
                mProportion.set(index, mP);
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        // The receiver is registered here and unregistered in onDestroy.
        regFilter();
        setLoadingDiaLog(true);
        // Starts the two-step load: the settings response (732) triggers the plan request (355) in
        // onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1" +
                "&projectId=" + projectId + "&type=" + typeId + "&id=" + id, 732, this);
    }

    /**
     * Becomes true once the user has typed a cost amount. Until then, empty input and
     * updateProportion leave the installment label as Bind set it.
     */
    private boolean isInput;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_contract_createdreceivablesplan_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑付款计划";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        // Leaving asks for confirmation, because edits live only in memory until saved.
        new AlertDialog(this).builder()
                .setMsg("付款计划未提交，确定放弃编辑？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Plan detail response: fills both lists and the summary labels from "data".
        if (tag == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(obj.getString("data"));
                Bind(data);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                JSONObject illustrateJSON = JSON.parseObject(obj.getString("data"));
                // Stores the explanation text and the fixed-plan settings used by the period
                // dialog and by the save request.
                illustrateStr = illustrateJSON.getString("str");
                payNumber = illustrateJSON.getIntValue("payNumber");
                isManage = illustrateJSON.getIntValue("isManage");
                feeName = illustrateJSON.getString("feeName");

                JSONArray array = JSON.parseArray(illustrateJSON.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject mObj = JSON.parseObject(array.get(i).toString());
                        if (mObj != null) {
                            mRateList.add(mObj.getString("rate"));
                        }
                    }
                }
                // The loading dialog was closed at the top of onSuccess, so it is shown again for
                // the chained request.
                setLoadingDiaLog(true);
                //请求项目劳务合同付款计划编辑
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId="
                        + projectId + "&id=" + id + "&type=" + typeId, 355, this);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // On a successful save, list screens are told to refresh through EventBus and two
                // broadcasts before this screen closes.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortToast(this, obj.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * 绑定数据
     *
     * @param data 数据
     */

    public void Bind(JSONObject data) {
        // Summary labels come first. A failure while reading them is only logged, so the lists
        // below still load.
        if (data == null) return;
        try {
            mContractSumPrice = Double.valueOf(data.getString("contractAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        try {
            mContractSumpriceTx.setText("" + mContractSumPrice);//合同总价
            mCheckProcess.setText(data.getIntValue("number") + "期");
            // The server's period count is stored as count minus one, the form edit() uses to
            // build its labels.
            mCheckPeriodIndex = data.getIntValue("number") - 1;

            mInstallmentPaymentTx.setText(data.getString("fenqitotal"));
            mFixedCollectionTx.setText(data.getString("jianjietotal"));
            mAggregateCollectionTx.setText(data.getString("total"));

            mInstallMentPayment = data.getDoubleValue("fenqitotal");
            mInputAggregateCollection = data.getDoubleValue("total");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray piePays = JSON.parseArray(data.getString("piePays"));//费用构成
        mList.clear();
        if (piePays != null) {
            for (int i = 0; i < piePays.size(); i++) {
                JSONObject piePay = piePays.getJSONObject(i);
                CostStructure mCS = new CostStructure();
                mCS.id = piePay.getIntValue("id");
                mCS.name = piePay.getString("name");
                mCS.money = piePay.getString("amount");
                mCS.remark = piePay.getString("remark");
                mCS.hireId = piePay.getIntValue("number");
                // Rewrites the server's label text for the row's period. For example, any "分期收款"
                // becomes "无", "固定" is dropped and "收款" becomes "期".
                String str = piePay.getString("str").replace("分期收款", "无")
                        .replace("固定", "").replace("收款", "期");
                mCS.hirePurchase = str;
                mList.add(mCS);
            }
        }
        JSONArray pieDetailList = JSON.parseArray(data.getString("pieDetailList"));//收款比例设置
        mProportion.clear();
        if (pieDetailList != null) {
            for (int i = 0; i < pieDetailList.size(); i++) {
                JSONObject pieDetail = pieDetailList.getJSONObject(i);
                ProportionInfo proportionInfo = new ProportionInfo();
                proportionInfo.id = pieDetail.getIntValue("id");
                proportionInfo.Proportion = pieDetail.getString("payName");
                proportionInfo.remark = pieDetail.getString("remark");
                proportionInfo.hireMoney = pieDetail.getString("totalPrimeCost");
                String str = pieDetail.getString("primeCostScale");
                // The percent sign is stripped so the value can be parsed as a number when saving.
                str = str.replace("%", "");
                proportionInfo.hirePurchase = str;//收款比例
                proportionInfo.fqMoeny = pieDetail.getDoubleValue("totalPrimeCost");//分期金额
                proportionInfo.gdMoeny = pieDetail.getDoubleValue("totalIndirectCost");//固定支出
                proportionInfo.hjMoeny = pieDetail.getDoubleValue("totalAmount");//合计金额
                // Periods are numbered by position: the first detail row gets hireId 1. A tenth
                // row would index past the ten-entry array.
                proportionInfo.hireId = mFixedCollectionPeriod[i + 1];
                mProportion.add(proportionInfo);
            }
        }
        mAdapter.notifyDataSetChanged();
        mProportionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear: {//添加节点
                //先存完值
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) break;
                    LinearLayout oneLineList = (LinearLayout) childList.getChildAt(i);
                    EditText mName = (EditText) oneLineList.findViewById(R.id.rece_name_edit);
                    EditText mMoney = (EditText) oneLineList.findViewById(R.id.rece_money_edit);
                    EditText mRemarks = (EditText) oneLineList.findViewById(R.id.cost_remarks_edit);
                    TextView mCheckName = (TextView) oneLineList.findViewById(R.id.rece_pro_name_tx);

                    CostStructure mCS = mList.get(i);
                    mCS.name = mName.getText().toString();
                    mCS.money = mMoney.getText().toString();
                    mCS.remark = mRemarks.getText().toString();
                    mCS.hirePurchase = mCheckName.getText().toString();
                    mList.set(i, mCS);
                }
                CostStructure mCS = new CostStructure();
                mCS.id = 0;
                mCS.name = "";
                mCS.money = "";
                mCS.remark = "";
                mCS.hirePurchase = "";
                // The new row is labelled by the resulting count, for example "费用构成3" when two
                // rows exist.
                mCS.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(mCS);
                mAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.collection_plan_linear://无预算付款计划说明
                new AlertDialog(this).builder().setTextIndex(3).setTextColor(EditSubPackagePaymentPlanActivity.this.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)).setTitle("无预算付款计划说明").setMsg(illustrateStr)
                        .setCancelable(false).setNegativeButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.hire_purchase_linear:
                mProportionAdapter.notifyDataSetChanged();
                break;
            case R.id.check_bystages_rela://选择分期
                // Labels and period counts for the dialog, paired by index. When payNumber is 1 to
                // 9, its label gets a "（固）" mark.
                String check[] = new String[]{"1期", "2期", "3期", "4期", "5期", "6期", "7期", "8期", "9期"};//以  期显示的分期
                Integer obj[] = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9};//以  期命名的id
                //科学管理、不科学管理都可选择分期
                if (payNumber > 0 && payNumber <= 9)
                    check[payNumber - 1] = payNumber + "期（固）";
                // When isManage is 0, the fixed count is the only choice offered.
                if (isManage == 0) {//不科学管理
                    check = new String[]{payNumber + "期（固）"};
                    obj = new Integer[]{payNumber};
                }
                showSingleChoiceDialog(check, obj);
                break;
            case R.id.save_collection_plan_tx://保存付款计划
                //先存完值
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) break;
                    LinearLayout oneLineList = (LinearLayout) childList.getChildAt(i);
                    EditText mName = (EditText) oneLineList.findViewById(R.id.rece_name_edit);
                    EditText mMoney = (EditText) oneLineList.findViewById(R.id.rece_money_edit);
                    EditText mRemarks = (EditText) oneLineList.findViewById(R.id.cost_remarks_edit);
                    TextView mCheckName = (TextView) oneLineList.findViewById(R.id.rece_pro_name_tx);

                    CostStructure mCS = mList.get(i);
                    mCS.name = mName.getText().toString();
                    mCS.money = mMoney.getText().toString();
                    mCS.remark = mRemarks.getText().toString();
                    mCS.hirePurchase = mCheckName.getText().toString();
                    mList.set(i, mCS);
                }
                // Installment remarks are read from the views too; the other installment values
                // were kept by the adapter callbacks.
                for (int i = 0; i < proportionList.getChildCount(); i++) {
                    if (mProportion.size() != proportionList.getChildCount()) break;
                    LinearLayout oneLinear = (LinearLayout) proportionList.getChildAt(i);
                    EditText remarkEdit = (EditText) oneLinear.findViewById(R.id.proportion_setting_edit);
                    ProportionInfo mPro = mProportion.get(i);
                    mPro.remark = remarkEdit.getText().toString();
                    mProportion.set(i, mPro);
                }
                boolean isMoney = false;
                // Checks stop at the first row with an empty name or amount, and its message is
                // shown.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用名称");
                        isMoney = true;
                        break;
                    }
                    if (TextUtils.isEmpty(mList.get(i).money)) {
                        ToastUtils.showShortToast(this, "请先输入费用金额");
                        isMoney = true;
                        break;
                    }
                }
                if (isMoney) return;

                double indirectcost = 0;//固定金额
                // Sums the fixed amounts over all periods.
                for (int i = 0; i < mProportion.size(); i++) {
                    indirectcost += mProportion.get(i).gdMoeny;
                }
                boolean money = false;
                // If the fixed amounts already equal the total, nothing is left to split and the
                // percentages are not checked. Otherwise percentages are summed up to the first
                // empty one and must come to exactly 100; for example, 30 + 30 + 40 passes and 30
                // + 60 fails.
                if (indirectcost != mInputAggregateCollection) {
                    double priceSum = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (mProportion.get(i).hirePurchase.equals("")) {
                            break;
                        }
                        priceSum += Double.valueOf(mProportion.get(i).hirePurchase);
                    }
                    if (priceSum > 100 || priceSum < 100) {
                        ToastUtils.showShortToast(this, "分期付款比例总和大于或小于100%比例，请修改");
                        money = true;
                    }
                }
                if (money) return;

                //判断合同和付款计划的合计金额是否相等
                if (mContractSumPrice != mInputAggregateCollection) {
                    new AlertDialog(this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("付款计划的合计总额和已创建的合同金额不一致，是否以付款计划的总额为主？确定后付款金额将覆盖合同金额，无需再次修改 。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestSubmitData();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else
                    requestSubmitData();
                break;
        }
    }

    /**
     * Builds the two delimiter-joined strings and posts them. Cost rows become
     * name|money|hireId|remark, joined by commas; for example, two rows give
     * "Labor|500|0|,Material|300|2|note".
     */
    private void requestSubmitData() {
        boolean money;
        String cost = "";
        for (int i = 0; i < mList.size(); i++) {
            if (cost.equals("")) {
                cost = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId +
                        "|" + mList.get(i).remark;
            } else {
                cost = cost + "," + mList.get(i).name + "|" + mList.get(i).money +
                        "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            }
        }

        // This local String shadows the cost-list field of the same name for the rest of the
        // method.
        String mList = "";
        money = false;
        for (int i = 0; i < mProportion.size(); i++) {
            // Installment rows become percentage|remark|amount, each number passed through
            // Double.valueOf, for example "30.0|first|300.0,70.0||700.0". An empty percentage
            // stops the build, and the toast below is shown instead of a request.
            if (mProportion.get(i).hirePurchase.equals("")) {
                money = true;
                break;
            } else
                if (mList.equals("")) {
                    mList = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
                } else {
                    mList = mList + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
                }
        }
        if (money) {
            ToastUtils.showShortToast(this, "分期收款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("coststructure", cost);
        map.put("primecostscalestr", mList);
        // paynumber is the fixed count when isManage is 0, and mCheckPeriodIndex otherwise.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addfukuanplan" +
                "&projectId=" + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" +
                (isManage == 0 ? payNumber : mCheckPeriodIndex), 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of a picker opened with request code 2150. Visible values are saved first because
        // the refresh below rebuilds the row views.
        if (requestCode == 2150 && resultCode == 2102) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) break;
                LinearLayout oneLineList = (LinearLayout) childList.getChildAt(i);
                EditText mName = (EditText) oneLineList.findViewById(R.id.rece_name_edit);
                EditText mMoney = (EditText) oneLineList.findViewById(R.id.rece_money_edit);
                EditText mRemarks = (EditText) oneLineList.findViewById(R.id.cost_remarks_edit);

                CostStructure mCS = mList.get(i);
                mCS.name = mName.getText().toString();
                mCS.money = mMoney.getText().toString();
                mCS.remark = mRemarks.getText().toString();
                mList.set(i, mCS);
            }
            // Writes the returned id and name into the row at positionId, defaulting to row 0 when
            // the extra is absent.
            int pisition = data.getIntExtra("positionId", 0);
            CostStructure mCS = mList.get(pisition);
            mCS.hireId = data.getIntExtra("memberId", 0);
            mCS.hirePurchase = data.getStringExtra("memberName");
            mList.set(pisition, mCS);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择分期
     */

    private void showSingleChoiceDialog(final String[] single_list, final Integer[] obj) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择分期收款");
        builder.setSingleChoiceItems(single_list, mIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index and count are stored before the check below, so choosing the label
                // already shown updates them but leaves both lists untouched.
                mIndex = which;
                mCheckPeriodIndex = obj[which];
                if (mCheckProcess.getText().toString().equals(single_list[which])) return;
                mCheckProcess.setText(single_list[which]);
                if (payNumber == mCheckPeriodIndex) {
                    // Choosing the fixed count replaces all cost rows with one row: feeName for
                    // the whole contract amount, no fixed period, labelled "新增费用构成0".
                    mList.clear();
                    CostStructure mCS = new CostStructure();
                    mCS.id = 0;
                    mCS.name = feeName;
                    mCS.money = mContractSumPrice + "";
                    mCS.remark = "";
                    mCS.hirePurchase = "无";
                    mCS.costInfo = "新增费用构成" + mList.size();
                    mList.add(mCS);
                    mAdapter.notifyDataSetChanged();
                }
                // One installment row is created per chosen period, and amounts entered earlier
                // are dropped. With the fixed count, percentages come from mRateList by position;
                // otherwise they start at "0".
                mProportion.clear();
                for (int i = 0; i < mCheckPeriodIndex; i++) {
                    ProportionInfo mProportionInfo = new ProportionInfo();
                    mProportionInfo.Proportion = "第" + (i + 1) + "期";
                    mProportionInfo.hireMoney = "0";
                    if (payNumber == mCheckPeriodIndex)
                        mProportionInfo.hirePurchase = mRateList.get(i);
                    else
                        mProportionInfo.hirePurchase = "0";
                    mProportionInfo.remark = "";
                    mProportionInfo.hireId = mFixedCollectionPeriod[i + 1];
                    mProportionInfo.fqMoeny = 0;
                    mProportionInfo.gdMoeny = 0;
                    mProportionInfo.hjMoeny = 0;
                    mProportion.add(mProportionInfo);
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
        android.app.AlertDialog dialog = builder.create();
        // A transparent window background lets the Holo dialog theme draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 显示固定期数
     *
     * @param period   值
     * @param position 选择的值
     */

    private void showChoiceFixedDialog(final String[] period, final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择固定付款期数");
        builder.setSingleChoiceItems(period, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) break;
                    LinearLayout oneLineList = (LinearLayout) childList.getChildAt(i);
                    EditText mName = (EditText) oneLineList.findViewById(R.id.rece_name_edit);
                    EditText mMoney = (EditText) oneLineList.findViewById(R.id.rece_money_edit);
                    EditText mRemarks = (EditText) oneLineList.findViewById(R.id.cost_remarks_edit);
                    CostStructure mCS = mList.get(i);
                    mCS.name = mName.getText().toString();
                    mCS.money = mMoney.getText().toString();
                    mCS.remark = mRemarks.getText().toString();
                    mList.set(i, mCS);
                }
                CostStructure mCS = mList.get(position);
                // The chosen index maps straight to the hireId: 0 for "无", n for period n.
                mCS.hireId = mFixedCollectionPeriod[which];
                mCS.hirePurchase = period[which];
                mList.set(position, mCS);
                mAdapter.notifyDataSetChanged();
                updateProportion();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Recomputes each period's fixed amount as the sum of cost rows sharing its hireId, and the
     * installment base as the total minus all assigned amounts. For example, rows 500 and 200 on
     * period 1 and 300 on no period, with a total of 1000, give period 1 a fixed amount of 700 and
     * a base of 300.
     */
    private void updateProportion() {
        double update = 0;
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            // Runs only when each installment row has a visible child, because each row's remark
            // is read back from its view here.
            if (mProportion.size() != proportionList.getChildCount()) break;
            ProportionInfo mPro = mProportion.get(i);
            for (int j = 0; j < mList.size(); j++) {
                if (mPro.hireId == mList.get(j).hireId) {
                    if (!mList.get(j).money.equals(""))
                        update += Double.valueOf(mList.get(j).money);
                }
            }
            LinearLayout oneLinear = (LinearLayout) proportionList.getChildAt(i);
            EditText remarkEdit = (EditText) oneLinear.findViewById(R.id.proportion_setting_edit);
            mPro.remark = remarkEdit.getText().toString();
            mPro.gdMoeny = update;
            mPro.hjMoeny = mPro.fqMoeny + mPro.gdMoeny;
            mProportion.set(i, mPro);
            // Reset per period so sums do not carry over. The loop below also starts from this 0.
            update = 0;
        }
        // The list is refreshed only while the soft keyboard is hidden; otherwise the new amounts
        // wait in mProportion until the next refresh.
        if (!isSoftShowing())
            mProportionAdapter.notifyDataSetChanged();

        for (int i = 0; i < mList.size(); i++) {
            // Only rows assigned to a period (hireId above 0) count toward the fixed sum.
            if (mList.get(i).hireId > 0) {
                if (!TextUtils.isEmpty(mList.get(i).money)) {
                    update = update + Double.valueOf(mList.get(i).money);
                }
            }
        }
        mFixedCollectionTx.setText(Utils.mPlanDf.format(update) + "");//固定金额
        mInstallMentPayment = mInputAggregateCollection - update;
        // The installment label is updated only after the user has typed an amount, so the loaded
        // server value stays until then.
        if (isInput) mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
    }

    /**
     * Treats a gap between the window's height and the bottom of its visible frame as the soft
     * keyboard. With a navigation bar, that bar's height is subtracted first; for example, a
     * height of 1920, a visible bottom of 1100 and a 120 bar leave 700, which counts as showing.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (hasNavigationBar(this) && checkDeviceHasNavigationBar(getWindowManager())) {
            //有导航栏的情况
            int bottomStatusHeight = getBottomStatusHeight(this);
            return screenHeight - rect.bottom - bottomStatusHeight > 0;
        }
        //没有导航栏
        return screenHeight - rect.bottom != 0;
    }


    /**
     * 1 判断是否存在NavigationBar
     */
    public boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int mWidth = metrics.widthPixels;
        int mHeight = metrics.heightPixels;
        float density = metrics.density;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17. Older versions reach it by reflection, and if that
        // fails the defaults are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Method mGetRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRealMetrics.invoke(d, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        creenRealHeight = realDisplayMetrics.heightPixels;
        int mRealWidth = realDisplayMetrics.widthPixels;

        int height = (int) Math.sqrt(Math.pow(mWidth, 2) + Math.pow(mHeight, 2));

        Resources rs = activity.getResources();
        boolean isNavExist = false;
        // An id of 0 means the resource does not exist, and the result stays false unless the
        // property below overrides it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            isNavExist = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // qemu.hw.mainkeys overrides the resource value: "1" means hardware keys and no bar,
            // and "0" forces a bar. A reflection failure keeps the resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                isNavExist = false;
            } else if ("0".equals(navBarOverride)) {
                isNavExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNavExist;
    }

    /**
     * 2 判断NavigationBar是否遮盖可变视图
     *
     * @param wm WindowManager
     */
    public boolean checkDeviceHasNavigationBar(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;

        return (creenRealHeight - heightPixels) > 0;
    }

    /**
     * 3 获取底部导航栏高度
     *
     * @param context context
     * @return 导航栏高度
     */

    public int getBottomStatusHeight(Context context) {
        // Bar height as real height minus usable height, for example 2160 - 2040 = 120. If the
        // reflective read fails it returns a negative number, since getDpi then gives 0.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 4 获取屏幕真实高度
     *
     * @param context
     * @return
     */


    public int getDpi(Context context) {
        // Returns the real display height in pixels, read by reflection, or 0 if the call fails.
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
     * 5 获取屏幕内容的高度
     *
     * @param context
     * @return
     */

    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 广播接收者
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddProcessNode")) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is released with the screen.
        unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("AddProcessNode");
        registerReceiver(mReceiver, dynamic_filter);
    }
}
