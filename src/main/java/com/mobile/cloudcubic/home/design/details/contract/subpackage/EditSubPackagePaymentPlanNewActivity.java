/*
 * Loads, edits and resubmits the payment plan of a subcontract: cost rows, each optionally fixed
 * to one period, plus per-period percentages and amounts. onCreate fires two GET requests (codes
 * 732 and 733). When 733 succeeds it chains a third request (355), whose result goes to Bind,
 * which fills both lists and then, through a delayed handler message, attaches the editing
 * listener of the period adapter. Editing a cost row recomputes the totals, and updateProportion
 * folds the fixed amounts back into each period. Saving first copies the visible field text into
 * the lists, validates it, and then posts everything as two delimited strings under request code
 * 20872.
 */
package com.mobile.cloudcubic.home.design.details.contract.subpackage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分包合同已创建付款计划
 */
public class EditSubPackagePaymentPlanNewActivity extends BaseActivity implements View.OnClickListener {
    private int id;//合同主键
    private int projectId;//项目Id
    /**
     * Contract type from the "type" extra; every request sends it as the type parameter.
     */
    private int typeId;
    private LinearLayout mCollectionPlanLinear;//收款计划提示
    private LinearLayout mAddNodeLinear;//添加收款节点
    private RelativeLayout mCheckBystagesRela;//合同付款期数选择

    private TextView mContractSumpriceTx;//合同金额显示
    private TextView mInstallmentPaymentTx;//分期合计金额
    private TextView mFixedCollectionTx;//固定占项合计金额
    private TextView mAggregateCollectionTx;//应付总金额
    private TextView mSaveCollectionPlanTx;//保存收款计划
    private TextView mCheckProcess;
    private ArrayList<CostStructure> mList = new ArrayList<>();//费用构成列表
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();//分期占比列表
    private NewsCostStructureAdapter mAdapter = null;
    private SubPackagePaymentProportionInfoAdapter mProportionAdapter;
    private ListViewScroll childList;
    private ListViewScroll proportionList;

    private double mContractSumPrice = 0;   // 合同总金额
    private double mInstallMentPayment = 0; // 分期合计
    /**
     * Running total of all cost rows; the amount to be split into periods is this minus the money
     * fixed to periods.
     */
    private double mInputAggregateCollection = 0;// 输入时候的应付总金额

    /**
     * Item that is checked when the period dialog opens; it keeps the last choice and starts at 0.
     */
    private int mIndex;
    /**
     * Preset percentages taken in order from every period option whose name contains "固"; used to
     * prefill a fixed plan whose period count equals this list's size.
     */
    private ArrayList<String> mRateList = new ArrayList<>();
    /**
     * The period ids and names are parallel lists filled together by response 733, so index i of
     * one matches index i of the other.
     */
    private ArrayList<Integer> mPeriodsIdList = new ArrayList<>();
    private ArrayList<String> mPeriodsNameList = new ArrayList<>();
    /**
     * One preselected item shared by the fixed-period dialog of every cost row, so it holds the
     * last pick made on any row.
     */
    private int mCheckFixedIndex;
    /**
     * Stays false until a cost amount has been typed; before that, clearing a field changes no
     * total and updateProportion leaves the installment text untouched.
     */
    private boolean isInput;
    /**
     * Number of periods in the plan, set from the server's payNumber or from the chosen period id,
     * and sent as paynumber on submit.
     */
    private int mCheckPeriodIndex;
    private String illustrateStr;//合同说明
    /**
     * Default fee name from response 732, used for the single row created when a period is picked.
     */
    private String feeName;
    /**
     * Starts at 0 and is only set by the period dialog, which sets it to the same value as
     * mCheckPeriodIndex.
     */
    private int payNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        String totalAmount = getIntent().getStringExtra("totalAmount");
        // A missing or non-numeric extra leaves the contract total at 0; Bind later overwrites it
        // from the server.
        try {
            mContractSumPrice = Double.valueOf(totalAmount);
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
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        // The cost adapter reports row events back here; delete, input and end all change totals,
        // and edit opens the fixed-period chooser.
        mAdapter = new NewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // A lone "." or an empty amount is skipped, because Double.valueOf would throw on
                // it.
                CostStructure removed = mList.remove(position);
                if (!removed.money.equals("") && !removed.money.equals(".")) {
                    mInputAggregateCollection = DoubleArithUtil.sub(mInputAggregateCollection, Double.valueOf(removed.money));
                }
                mAggregateCollectionTx.setText("￥" + mInputAggregateCollection);
                mAdapter.notifyDataSetChanged();
                // Deleting may remove money fixed to a period, so the per-period fixed sums are
                // rebuilt.
                updateProportion();
                ToastUtils.showShortCenterToast(EditSubPackagePaymentPlanNewActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {
                // The choices are "无" followed by one entry per period. For three periods that is
                // "无", "第1/3期", "第2/3期", "第3/3期". The chosen index becomes the hireId.
                String[] numbersChoice = new String[mCheckPeriodIndex + 1];
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    if (i == 0) {
                        numbersChoice[i] = "无";
                    } else {
                        numbersChoice[i] = "第" + i + "/" + mCheckPeriodIndex + "期";
                    }
                }
                // Picking "无" gives hireId 0, which updateProportion does not count as fixed
                // money.
                showChoiceFixedDialog(numbersChoice, position);
            }

            @Override
            public void input(int position, String content) {
                // A lone decimal point is not a number yet, so it is ignored until more digits
                // arrive.
                if (content.equals(".")) {
                    return;
                }

                double itemMoney = 0;
                if (!content.equals("")) {
                    CostStructure costStructure = mList.get(position);
                    itemMoney = Double.valueOf(content);
                }
                // The total is rebuilt from the new value of this row plus every other non-empty
                // row. For example, typing 300 with other rows 1000 and "" gives 1300.
                double moneySum = itemMoney;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).money.equals("") || i == position) {
                        continue;
                    }
                    moneySum += Double.valueOf(mList.get(i).money);
                }

                // Clearing a field before any amount has been entered leaves all totals as they
                // are.
                if (content.equals("")) {
                    if (!isInput) {
                        return;
                    }
                }
                isInput = true;
                mInputAggregateCollection = moneySum;
                // The installment share is the new total minus the fixed total currently shown.
                // For example, 1300 minus 500 gives 800.
                mInstallMentPayment = DoubleArithUtil.sub(mInputAggregateCollection, Double.valueOf(mFixedCollectionTx.getText().toString()));
                mInstallmentPaymentTx.setText(mInstallMentPayment + "");

                for (int i = 0; i < mProportion.size(); i++) {
                    ProportionInfo temp = mProportion.get(i);
                }

                // Once a period has been picked in the dialog, payNumber equals mCheckPeriodIndex,
                // so the contract total is shown instead of the typed sum.
                if (payNumber == mCheckPeriodIndex) {
                    mAggregateCollectionTx.setText("￥" + mContractSumPrice);
                } else {
                    mAggregateCollectionTx.setText("￥" + mInputAggregateCollection);
                }

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void end(int position, String content) {
                // The finished text is stored as the row's money, and the fixed sums per period
                // are then recomputed from it.
                if (content.equals(".")) {
                    return;
                }
                CostStructure costStructure = mList.get(position);
                costStructure.money = content;
                mList.set(position, costStructure);
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);

        mProportionAdapter = new SubPackagePaymentProportionInfoAdapter(this, mProportion);
        proportionList.setAdapter(mProportionAdapter);

        // Both requests run in parallel; the plan detail (355) is only requested after the period
        // options (733) have arrived.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1"
                + "&projectId=" + projectId + "&type=" + typeId + "&id=" + id, 732, EditSubPackagePaymentPlanNewActivity.this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=fkpaynumber&projectId=" + projectId
                + "&type=" + typeId + "&id=" + id, 733, EditSubPackagePaymentPlanNewActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdsubpackageplan_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "编辑付款计划";
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is closed on every response, including 733, which reopens it for the
        // chained request.
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // A successful detail response is handed to Bind; a failure uses alertFins rather
                // than alert.
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                Bind(jsonObject);
            } else {
                DialogBox.alertFins(EditSubPackagePaymentPlanNewActivity.this, object.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                illustrateStr = jsonObject.getString("str");
                feeName = jsonObject.getString("feeName");
            } else {
                DialogBox.alert(EditSubPackagePaymentPlanNewActivity.this, object.getString("msg"));
            }
        } else if (code == 733) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Each row of data.rows is one period option; only names containing "固" contribute
                // preset rates.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        if (jsonObject != null) {
                            if (jsonObject.getString("name").contains("固")) {
                                JSONArray jsonRAte = JSON.parseArray(jsonObject.getString("rate"));
                                if (jsonRAte != null) {
                                    for (int j = 0; j < jsonRAte.size(); j++) {
                                        mRateList.add(jsonRAte.get(j).toString());
                                    }
                                }
                            }
                            // 不管固定还是分期 都是一样
                            mPeriodsIdList.add(jsonObject.getIntValue("id"));
                            mPeriodsNameList.add(jsonObject.getString("name"));
                        }
                    }
                }
                // The detail request waits until here so that the period lists exist before Bind
                // shows the plan.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getfukuandetail&projectId=" + projectId + "&id=" + id
                        + "&type=" + typeId, 355, EditSubPackagePaymentPlanNewActivity.this);
            } else {
                DialogBox.alertFins(EditSubPackagePaymentPlanNewActivity.this, object.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Three broadcast keys are sent so that other contract screens can refresh, and
                // then this screen closes.
                BRConstants.sendBroadcastActivity(EditSubPackagePaymentPlanNewActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(EditSubPackagePaymentPlanNewActivity.this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(EditSubPackagePaymentPlanNewActivity.this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(EditSubPackagePaymentPlanNewActivity.this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(EditSubPackagePaymentPlanNewActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(EditSubPackagePaymentPlanNewActivity.this, error);
    }

    /**
     * Copies the server plan into the header totals, mList (from gatheringRows) and mProportion
     * (from detailrows), then refreshes both adapters. Returns at once on null.
     */
    public void Bind(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            mContractSumPrice = Double.valueOf(jsonObject.getString("totalAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        mContractSumpriceTx.setText("" + mContractSumPrice);

        // payNumber still holds 0 unless a period was already picked, so "（固）" is appended only
        // when the server count equals that value.
        if (payNumber == jsonObject.getIntValue("payNumber")) {
            mCheckProcess.setText(jsonObject.getIntValue("payNumber") + "期" + "（固）");
        } else {
            mCheckProcess.setText(jsonObject.getIntValue("payNumber") + "期");
        }
        // The server's period count becomes the count that is sent back on submit and used to
        // build the fixed-period choices.
        mCheckPeriodIndex = jsonObject.getIntValue("payNumber");
        mInstallmentPaymentTx.setText(jsonObject.getString("totalFQ"));
        mFixedCollectionTx.setText(jsonObject.getString("totalGD"));
        mAggregateCollectionTx.setText(jsonObject.getString("totalAmount"));
        mContractSumPrice = jsonObject.getDoubleValue("totalAmount");
        mInstallMentPayment = jsonObject.getDoubleValue("totalFQ");
        // The editable total starts as the server total, so later edits are relative to it.
        mInputAggregateCollection = jsonObject.getDoubleValue("totalAmount");

        JSONArray mJsonArray = JSON.parseArray(jsonObject.getString("gatheringRows"));
        mList.clear();
        if (mJsonArray != null) {
            for (int i = 0; i < mJsonArray.size(); i++) {
                JSONObject object = mJsonArray.getJSONObject(i);
                CostStructure info = new CostStructure();
                info.id = object.getIntValue("id");
                info.name = object.getString("name");
                info.money = object.getString("amount");
                info.remark = object.getString("remark");
                info.hireId = object.getIntValue("number");
                // Server labels are rewritten for display; for example, a label of 分期付款 becomes 无.
                info.hirePurchase = object.getString("str").replace("分期付款", "无").replace("固定", "").replace("付款", "期");
                mList.add(info);
            }
        }

        JSONArray proArray = JSON.parseArray(jsonObject.getString("detailrows"));
        mProportion.clear();
        if (proArray != null) {
            for (int i = 0; i < proArray.size(); i++) {
                JSONObject object = proArray.getJSONObject(i);
                ProportionInfo info = new ProportionInfo();
                info.id = object.getIntValue("id");
                info.Proportion = object.getString("payName");
                info.remark = object.getString("remark");
                info.hireMoney = object.getString("totalPrimeCost");
                // The percent sign is stripped so that the percentage can be parsed as a number on
                // save.
                info.hirePurchase = object.getString("primeCostScale").replace("%", "");
                info.fqMoeny = object.getDoubleValue("totalPrimeCost");
                info.gdMoeny = object.getDoubleValue("totalIndirectCost");
                info.hjMoeny = object.getDoubleValue("totalAmount");
                // This uses the same hireId rule as showSingleChoiceDialog: row i gets i + 1.
                info.hireId = i + 1;
                mProportion.add(info);
            }
        }

        mProportionAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        // The period adapter's listener is attached one second later, once the message 291
        // arrives.
        handler.sendEmptyMessageDelayed(291, 1000);
    }

    /**
     * Whatever message arrives, the handler attaches the listener that recalculates a period when
     * its percentage or amount is edited.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProportionAdapter.setOprationListener(new SubPackagePaymentProportionInfoAdapter.OperationProportionInfo() {
                @Override
                public void input(final int position, String content) {
                    if (content.equals(".")) {
                        return;
                    }

                    if (!content.equals("")) {
                        double money = mInstallMentPayment * Double.valueOf(content);
                    }

                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo temp = mProportion.get(i);
                        if (i != position) {
                            double paySumOther = temp.fqMoeny;
                        }
                    }

                    // Editing a period percentage only refreshes the displayed payable total here;
                    // the row values change in end.
                    mAggregateCollectionTx.setText("￥" + mInputAggregateCollection);
                }

                @Override
                public void end(int position, String content) {
                    if (content.equals(".")) {
                        return;
                    }

                    // A percentage is turned into an amount of the installment share. For example,
                    // 30 of 10000 gives fqMoeny 3000.
                    ProportionInfo temp = mProportion.get(position);
                    temp.hirePurchase = content;
                    if (!content.equals("")) {
                        temp.fqMoeny = mInstallMentPayment * (Double.valueOf(content) / 100.0);
                    } else {
                        temp.fqMoeny = 0;
                    }

                    // The amount text follows the percentage when it is still a zero string or
                    // when the row's isInputPurchase is 1; otherwise a typed amount is kept.
                    if (temp.hireMoney.equals("0") || temp.hireMoney.equals("0.0") || temp.hireMoney.equals("0.00")) {
                        temp.hireMoney = temp.fqMoeny + "";
                    } else {
                        if (temp.isInputPurchase == 1) {
                            temp.hireMoney = temp.fqMoeny + "";
                        }
                    }

                    // The row total is the installment part plus the money fixed to this period.
                    temp.hjMoeny = temp.fqMoeny + temp.gdMoeny;
                    mProportion.set(position, temp);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void endMoney(int position, String content) {
                    if (content.equals(".")) {
                        return;
                    }
                    // A typed amount is turned back into a percentage of the installment share.
                    // For example, 2500 of 10000 gives "25.0". With a zero share the percentage is
                    // left unchanged.
                    ProportionInfo temp = mProportion.get(position);
                    temp.hireMoney = content;
                    if (!content.equals("")) {
                        if (mInstallMentPayment > 0) {
                            temp.hirePurchase = Double.valueOf(content) / mInstallMentPayment * 100 + "";
                        }
                    } else {
                        temp.hirePurchase = content;
                    }


                    if (!content.equals("")) {
                        temp.fqMoeny = Double.valueOf(content);
                    } else {
                        temp.fqMoeny = 0;
                    }

                    temp.hjMoeny = temp.fqMoeny + temp.gdMoeny;
                    mProportion.set(position, temp);
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows the contract note fetched by request 732; it is empty if that response has not
            // arrived.
            case R.id.collection_plan_linear:
                new AlertDialog(this).builder().setTextIndex(3)
                        .setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算付款计划说明")
                        .setMsg(illustrateStr)
                        .setCancelable(false)
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.add_node_linear:
                // The field text is copied back into mList only when every row has a view, so that
                // the refresh that follows redraws rows with their latest values.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (!(mList.size() == childList.getChildCount())) {
                        break;
                    }

                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText report_title_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText change_order_content_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText advise_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    TextView rece_pro_name_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure info = mList.get(i);
                    info.name = report_title_edit.getText().toString();
                    info.money = change_order_content_edit.getText().toString();
                    info.remark = advise_remarks_edit.getText().toString();
                    info.hirePurchase = rece_pro_name_tx.getText().toString();
                    mList.set(i, info);
                }

                CostStructure structure = new CostStructure();
                structure.id = 0; // 先输入名称和金额 点击保存时提交
                structure.name = "";
                structure.money = "";
                structure.remark = "";
                structure.hirePurchase = "";
                // New rows get id 0 and a label carrying their index. With two rows present, the
                // label is "新增费用构成2".
                structure.costInfo = "新增费用构成" + mList.size();
                mList.add(structure);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.check_bystages_rela:
                // Names and ids are copied into parallel arrays so that the dialog can map a
                // clicked index to a period id.
                String[] numbers = new String[mPeriodsIdList.size()];
                Integer[] numbers1 = new Integer[mPeriodsIdList.size()];
                for (int i = 0; i < mPeriodsIdList.size(); i++) {
                    numbers[i] = mPeriodsNameList.get(i);
                    numbers1[i] = mPeriodsIdList.get(i);
                }
                showSingleChoiceDialog(numbers, numbers1);
                break;
            case R.id.hire_purchase_linear:
                mProportionAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
                // Saving reads the text of every visible field into the lists first, because some
                // of it may not have reached them through the adapter callbacks.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (!(mList.size() == childList.getChildCount())) {
                        break;
                    }
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    TextView rece_pro_name_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure info = mList.get(i);
                    info.name = rece_name_edit.getText().toString();
                    info.money = rece_money_edit.getText().toString();
                    info.remark = cost_remarks_edit.getText().toString();
                    info.hirePurchase = rece_pro_name_tx.getText().toString();
                    mList.set(i, info);
                }

                for (int i = 0; i < proportionList.getChildCount(); i++) {
                    if (!(mProportion.size() == proportionList.getChildCount())) {
                        break;
                    }

                    LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(i);
                    EditText proportion_setting_edit = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
                    ProportionInfo info = mProportion.get(i);
                    info.remark = proportion_setting_edit.getText().toString();
                    mProportion.set(i, info);
                }

                // Stops at the first cost row with no name or no amount and shows the matching
                // toast.
                boolean isbreak = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用名称");
                        isbreak = true;
                        break;
                    }

                    if (mList.get(i).money.equals("")) {
                        ToastUtils.showShortToast(this, "请先输入费用金额");
                        isbreak = true;
                        break;
                    }
                }
                if (isbreak) {
                    return;
                }

                boolean isProportionbreak = false;
                // When the fixed amounts of all periods add up to the whole total, nothing remains
                // to split and the percentage check is skipped.
                double allGd = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    allGd += mProportion.get(i).gdMoeny;
                }

                // The percentages must add to 100 within a tolerance of 0.05, and the sum stops at
                // the first empty one. For example, 33.33+33.33+33.34 passes, while 33.3×3=99.9
                // fails.
                if (allGd != mInputAggregateCollection) {
                    double percentSUm = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (mProportion.get(i).hirePurchase.equals("")) {
                            break;
                        }
                        percentSUm += Double.valueOf(mProportion.get(i).hirePurchase);
                    }

                    if (percentSUm > 100.05 || percentSUm < 99.95) {
                        isProportionbreak = true;
                        ToastUtils.showShortToast(this, "分期付款比例总和大于或小于100%比例，请修改");
                    }
                }

                if (isProportionbreak) {
                    return;
                }

                // If the plan total differs from the contract total, the user must confirm,
                // because submitting replaces the contract amount.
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
                            }).setNegativeButton("取消", new View.OnClickListener() {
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

    /**
     * Serialises both lists and posts them with the period count; the response arrives in
     * onSuccess as code 20872.
     */
    private void requestSubmitData() {
        String coststructure = "";
        // Each cost row becomes name|money|hireId|remark, joined by commas. For example:
        // "A|1000|0|x,B|500|2|".
        for (int i = 0; i < mList.size(); i++) {
            if (coststructure.equals("")) {
                coststructure = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            } else {
                coststructure = coststructure + "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            }
        }

        String primecostscalestr = "";
        boolean isEmpty = false;
        // Each period becomes percentage|remark|amount. Both numbers pass through Double.valueOf,
        // so "30" is sent as "30.0". An empty percentage aborts the submit with a toast.
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                isEmpty = true;
                break;
            }
            if (primecostscalestr.equals("")) {
                // hirePurchase 是 分期付款百分比
                // hireMoney 是 分期付款金额
                primecostscalestr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
            } else {
                primecostscalestr = primecostscalestr + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
            }
        }

        if (isEmpty) {
            ToastUtils.showShortToast(this, "分期付款比例不能为空，请输入");
            return;
        }

        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("coststructure", coststructure);
        params.put("primecostscalestr", primecostscalestr);
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement"
                        + ".ashx?action=addfukuanplan&projectId=" + projectId + "&id=" + id
                        + "&type=" + typeId + "&"
                        + "paynumber=" + mCheckPeriodIndex,
                20872, params, EditSubPackagePaymentPlanNewActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 2150 with result code 2102 assigns an id and name to the row given
        // by positionId, which defaults to 0, after the current text has been synced into mList.
        if (requestCode == 2150 && resultCode == 2102) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (!(mList.size() == childList.getChildCount())) {
                    break;
                }

                LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                CostStructure info = mList.get(i);
                info.name = rece_name_edit.getText().toString();
                info.money = rece_money_edit.getText().toString();
                info.remark = cost_remarks_edit.getText().toString();
                mList.set(i, info);
            }
            int position = data.getIntExtra("positionId", 0);
            CostStructure info = mList.get(position);
            info.hireId = data.getIntExtra("memberId", 0);
            info.hirePurchase = data.getStringExtra("memberName");
            mList.set(position, info);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单选的  对话框
     */
    private void showSingleChoiceDialog(final String[] single_list, final Integer[] single_list1) {
        // Lets the user pick the period option; the chosen id becomes both the period count and
        // payNumber, and the period rows are rebuilt from it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择分期付款");
        builder.setSingleChoiceItems(single_list, mIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIndex = which;
                mCheckPeriodIndex = single_list1[which];
                payNumber = single_list1[which];
                // Choosing the option already shown closes the dialog without rebuilding anything.
                if (mCheckProcess.getText().toString().equals(single_list[which])) {
                    dialog.dismiss();
                    return;
                }
                mCheckProcess.setText(single_list[which]);

                // Both values were just set to the same id, so this branch always runs: the cost
                // rows are replaced by one feeName row that carries the contract total.
                if (payNumber == mCheckPeriodIndex) {
                    mList.clear();
                    CostStructure structure = new CostStructure();
                    structure.id = 0;
                    structure.name = feeName;
                    structure.money = mContractSumPrice + "";
                    structure.remark = "";
                    structure.hirePurchase = "无";
                    structure.costInfo = "新增费用构成" + mList.size();
                    mList.add(structure);
                    mAdapter.notifyDataSetChanged();
                }

                mProportion.clear();
                // One period row is created per period, with hireId i+1 so that it matches cost
                // rows fixed to that period.
                for (int i = 0; i < mCheckPeriodIndex; i++) {
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    info.hireMoney = "0";
                    // Options containing "固" take their percentages from mRateList when the counts
                    // match; other options start at "0".
                    if (single_list[which].contains("固")) {
                        if (mCheckPeriodIndex == mRateList.size()) {
                            info.hirePurchase = mRateList.get(i);
                        }
                    } else {
                        info.hirePurchase = "0";
                    }
                    info.remark = "";
                    // Period i is tagged with hireId i + 1, which matches the hireId that
                    // showChoiceFixedDialog gives to a cost row fixed to that period.
                    info.hireId = i + 1;
                    info.fqMoeny = 0.0;
                    info.gdMoeny = 0.0;
                    info.hjMoeny = 0.0;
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
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * 选择固定期数
     */
    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        // Assigns the clicked cost row to a period; the chosen index is stored as hireId, and 0
        // ("无") means it is not fixed.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择固定付款期数");
        builder.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                // Typed text is saved into mList before the refresh, so that redrawing the rows
                // keeps it.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (!(mList.size() == childList.getChildCount())) {
                        break;
                    }

                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    CostStructure info = mList.get(i);
                    info.name = rece_name_edit.getText().toString();
                    info.money = rece_money_edit.getText().toString();
                    info.remark = cost_remarks_edit.getText().toString();
                    mList.set(i, info);
                }
                CostStructure info = mList.get(position);
                info.hireId = which;
                info.hirePurchase = single_list[which];
                mList.set(position, info);
                mAdapter.notifyDataSetChanged();
                // Changing a row's period moves its money between periods, so the fixed sums are
                // recomputed.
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
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
    }

    /**
     * Rebuilds each period's fixed money from the cost rows assigned to it, then updates the fixed
     * total and the installment share shown in the header.
     */
    private void updateProportion() {
        isUpdate = true;
        double fixedMoney = 0;
        // This runs only when every period row has a view, because the remark is read from that
        // view.
        for (int i = 0; i < proportionList.getChildCount(); i++) {
            if (!(mProportion.size() == proportionList.getChildCount())) {
                break;
            }

            fixedMoney = 0;
            ProportionInfo info = mProportion.get(i);
            // Sums the cost rows whose hireId matches this period. For example, rows of 1000 and
            // 500 fixed to period 2 give gdMoeny 1500.
            for (int j = 0; j < mList.size(); j++) {
                // 费用归属到当前期数时累加其金额
                if (info.hireId == mList.get(j).hireId) {
                    if (!mList.get(j).money.equals("")) {
                        fixedMoney += Double.valueOf(mList.get(j).money);
                    }
                }
            }
            LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(i);
            EditText proportion_setting_edit = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
            info.remark = proportion_setting_edit.getText().toString();
            info.gdMoeny = fixedMoney;
            info.hjMoeny = info.fqMoeny + info.gdMoeny;
            mProportion.set(i, info);
        }

        // While the soft keyboard is up, the period rows are not redrawn, so the field being typed
        // in is left alone.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }

        // Only rows fixed to a period (hireId > 0) with an amount count toward the fixed total.
        double fixedCollectionMoney = 0;
        for (int i = 0; i < mList.size(); i++) {
            if ((mList.get(i).hireId > 0) && !mList.get(i).money.equals("")) {
                fixedCollectionMoney += Double.valueOf(mList.get(i).money);
            }
        }

        mFixedCollectionTx.setText(Utils.mPlanDf.format(fixedCollectionMoney) + "");
        // The installment share is the total minus the fixed money. For example, 10000 − 1500 =
        // 8500.
        mInstallMentPayment = DoubleArithUtil.sub(mInputAggregateCollection, fixedCollectionMoney);
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    /**
     * Treats any gap between the window's full height and the bottom of the visible frame as the
     * soft keyboard being shown. For example, a height of 1920 with a bottom of 1200 returns true.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    private boolean isUpdate;
}
