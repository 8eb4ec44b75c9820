/*
 * Lets the user edit a contract's receivables plan, made of two lists: cost rows, each of which
 * may be pinned to one installment period, and one row per period whose percentage splits the part
 * of the total that is not pinned. onCreate reads the project, id, type and contract total from
 * the intent, wires both adapters, and requests the plan explanation (code 732). That response
 * stores the fixed period count, the manage flag, the fee name and the default rates, then
 * requests the plan details (code 355), which Bind loads into both lists. Edits come back through
 * adapter callbacks into shared fields: the aggregate total, the installment part and the two
 * lists. updateProportion then recomputes each period's fixed money from the pinned cost rows.
 * Saving copies the row views into the lists, checks names, amounts and the ratio, asks for
 * confirmation if the totals differ, and posts both lists as delimited strings (code 20872).
 */
package com.mobile.cloudcubic.home.design.details.contract;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑收款计划
 */
public class EditReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * childList shows the cost rows of mList through mAdapter, and proportionList shows the period
     * rows of mProportion through mProportionAdapter. Several handlers read EditText values
     * straight from the child views of these lists.
     */
    private ListViewScroll childList, proportionList;
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    private RelativeLayout mCheckBystagesRela;
    private TextView mContractSumpriceTx, mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx;
    /**
     * mIndex is the preselected option of the period picker and mCheckFixedIndex that of the
     * fixed-period picker; both keep their value between openings. payNumber is the fixed period
     * count sent by the server, while mCheckPeriodIndex is the count currently chosen.
     */
    private int mIndex, projectId, id, typeId, mCheckFixedIndex,
            mCheckPeriodIndex, //期数
            payNumber;
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
    private ArrayList<ProportionInfo> mProportion = new ArrayList<ProportionInfo>();
    private NewsCostStructureAdapter mAdapter = null;
    private NewsProportionInfoAdapter mProportionAdapter;
    /**
     * mInstallMentPayment is kept equal to mInputAggregateCollection minus the sum of pinned cost
     * rows, and mContractSumPrice is compared with mInputAggregateCollection before saving.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0,//分期收款之和
            mInputAggregateCollection = 0;//输入得收款和
    /**
     * Becomes true once a non-empty amount is typed into a cost row. Until then, empty text is
     * ignored and updateProportion leaves the installment label showing the server value.
     */
    private boolean isInput = false;
    private String illustrateStr, feeName;
    /**
     * Default percentages per period, in server row order, used as initial ratios when the chosen
     * period count equals payNumber.
     */
    private ArrayList<String> mRateList = new ArrayList<String>();
    /**
     * When 0, the period picker offers only the fixed count and the submit request sends payNumber
     * instead of the chosen count.
     */
    private int isManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0, and these values go into every request URL unchanged.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        String totalAmountStr = getIntent().getStringExtra("totalAmount");
        // A missing or non-numeric totalAmount falls back to 0; Bind replaces this value once the
        // details arrive.
        try {
            mContractSumPrice = Double.valueOf(totalAmountStr);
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
        //费用构成List
        mAdapter = new NewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            // Removes the row, then rebuilds the aggregate from scratch over the remaining rows.
            @Override
            public void delete(int position) {
                //删除
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                mInputAggregateCollection = 0;
                for (int i = 0; i < mList.size(); i++) {
                    // Skips "" and ".", which Double.valueOf cannot parse. For example, rows
                    // "100", "" and "50.5" give 150.5.
                    if (!mList.get(i).money.equals("") && !mList.get(i).money.equals("."))
                        mInputAggregateCollection += Double.valueOf(mList.get(i).money);
                }
                mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                // The deleted row may have been pinned to a period, so the per-period fixed sums
                // are recomputed.
                updateProportion();
                ToastUtils.showShortCenterToast(EditReceivablesPlanActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {
                //选择固定收款期数
                String[] single_list = new String[mCheckPeriodIndex + 1];
                // The picker has mCheckPeriodIndex + 1 options. Index 0 is "无" (not pinned) and
                // index i is period i, so 3 periods give 无, 第1/3期, 第2/3期, 第3/3期. The chosen index
                // becomes the row's hireId.
                for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                    if (i == 0) {
                        single_list[i] = "无";
                    } else {
                        single_list[i] = "第" + i + "/" + mCheckPeriodIndex + "期";
                    }
                }
                showChoiceFixedDialog(single_list, position);
            }

            // Runs while the user types. It adds the typed value of this row to the stored money
            // of the other rows; this row's own stored money is only updated later in end().
            @Override
            public void input(int position, String money) {
                // A lone "." cannot be parsed, so the totals are left unchanged until a digit
                // follows.
                if (money.equals(".")) {
                    return;
                }
                //聚合收款
                double finalFixedCollectionTx = 0;
                if (!money.equals("")) {
                    CostStructure costStructure = mList.get(position);
                    finalFixedCollectionTx = Double.valueOf(money);
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("")) {
                        if (i != position) {
                            finalFixedCollectionTx = finalFixedCollectionTx + Double.valueOf(mList.get(i).money);
                        }
                    }
                }

                // Empty text before any real input is ignored, so the server totals shown by Bind
                // stay on screen. After the first input, clearing a field counts as 0.
                if (money.equals("") && !isInput) {
                    return;
                }
                isInput = true;

                mInputAggregateCollection = finalFixedCollectionTx;

                //分期收款
                mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
                double gdCollection = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    gdCollection = gdCollection + mProportion.get(i).fqMoeny;
                }
                // When the chosen count equals the fixed count, the aggregate label shows the
                // contract total instead of the typed sum.
                if (payNumber == mCheckPeriodIndex) {
                    mAggregateCollectionTx.setText("￥" + mContractSumPrice);
                } else {
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                }
            }

            // Commits the typed text, possibly "", to the row's money and then recomputes the
            // period rows. The summing loops skip empty money.
            @Override
            public void end(int position, String money) {
                //费用金额改变
                if (money.equals(".")) {
                    return;
                }
                CostStructure costStructure = mList.get(position);
                costStructure.money = money;
                mList.set(position, costStructure);
                //按比例列表
                updateProportion();
            }
        });
        childList.setAdapter(mAdapter);

        //按比例List
        mProportionAdapter = new NewsProportionInfoAdapter(this, mProportion);
        proportionList.setAdapter(mProportionAdapter);

        // The two GETs are chained: the 732 response must arrive first, because Bind compares
        // against payNumber and the period picker reads mRateList.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustratev1&projectId=" + projectId + "&type=" + typeId + "&id=" + id, 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_design_details_contract_createdreceivablesplan_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑收款计划";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Dispatches on request code: 355 loads the details into Bind, 732 stores the explanation and
     * starts the 355 request, and 20872 handles the submit result.
     */
    @Override
    public void onSuccess(String ConnectResult, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {//获取收款计划详情
            JSONObject obj = Utils.jsonIsTrue(ConnectResult);
            if (obj.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                Bind(dataObj);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }

        } else if (requestCode == 732) {//获取收款计划说明
            JSONObject obj = Utils.jsonIsTrue(ConnectResult);
            if (obj.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(obj.getString("data"));
                illustrateStr = dataObj.getString("str");
                // payNumber, isManage and feeName are kept in fields for Bind, the period picker
                // and the submit.
                payNumber = dataObj.getIntValue("payNumber");
                isManage = dataObj.getIntValue("isManage");
                feeName = dataObj.getString("feeName");
                JSONArray rows = JSON.parseArray(dataObj.getString("rows"));
                // Each row's "rate" is appended in order. Null entries are skipped, so a null row
                // moves every later rate one position earlier.
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject rateObj = JSON.parseObject(rows.get(i).toString());
                        if (rateObj == null) {
                            continue;
                        }
                        mRateList.add(rateObj.getString("rate"));
                    }
                }
                //获取详情
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetailv1&projectId=" + projectId + "&id=" + id + "&type=" + typeId, 355, this);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (requestCode == 20872) {//返回提交结果
            JSONObject obj = Utils.jsonIsTrue(ConnectResult);
            // On success, broadcasts to three receiver keys so the related screens reload, shows
            // the server message, and closes this screen.
            if (obj.getIntValue("status") == 200) {
                //刷新所有关联界面
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, obj.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    /**
     * Hides the loading dialog and hands the error to Config.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 绑定数据
     */
    public void Bind(JSONObject DataObj) {
        // Replaces both lists with server data and resets the totals; it runs once, after the
        // explanation request has succeeded.
        if (DataObj == null) {
            return;
        }
        //合同金额
        try {
            // totalAmount is read twice: here as a string with a fallback of 0, and again below
            // with getDoubleValue, and the second value is the one kept.
            mContractSumPrice = Double.valueOf(DataObj.getString("totalAmount"));
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        mContractSumpriceTx.setText(mContractSumPrice + "");
        //选取分期
        int payNumber1 = DataObj.getIntValue("payNumber");
        // The "（固）" suffix marks the server's fixed count. This label is later compared with the
        // picker's option strings to detect an unchanged choice.
        if (payNumber == payNumber1) {
            mCheckProcess.setText(DataObj.getIntValue("payNumber") + "期（固）");
        } else {
            mCheckProcess.setText(DataObj.getIntValue("payNumber") + "期");
        }
        mCheckPeriodIndex = DataObj.getIntValue("payNumber");
        //分期收款
        mInstallmentPaymentTx.setText(DataObj.getString("totalFQ"));
        //固定收款
        mFixedCollectionTx.setText(DataObj.getString("totalGD"));
        //聚合收款
        mAggregateCollectionTx.setText(DataObj.getString("totalAmount"));
        // The three labels above show the raw server strings, while the fields hold the parsed
        // numbers used by later calculations.
        mContractSumPrice = DataObj.getDoubleValue("totalAmount");//合同金额
        mInstallMentPayment = DataObj.getDoubleValue("totalFQ");
        mInputAggregateCollection = DataObj.getDoubleValue("totalAmount");

        // Each gathering row becomes a CostStructure whose hireId is the server's "number", the
        // period the row is pinned to.
        JSONArray childArray = JSON.parseArray(DataObj.getString("gatheringRows"));
        //收款计划列表
        mList.clear();
        if (childArray != null) {
            for (int i = 0; i < childArray.size(); i++) {
                JSONObject obj = childArray.getJSONObject(i);
                CostStructure info = new CostStructure();
                info.id = obj.getIntValue("id");
                info.name = obj.getString("name");
                info.money = obj.getString("amount");
                info.remark = obj.getString("remark");
                info.hireId = obj.getIntValue("number");
                // The order of replacements matters. "分期收款" itself contains "收款", so it must
                // become "无" before "收款" is replaced with "期"; in the opposite order it would turn
                // into "分期期".
                info.hirePurchase = obj.getString("str").replace("分期收款", "无").replace("固定", "").replace("收款", "期");
                mList.add(info);
            }
        }
        //获取按比例列表
        JSONArray rows = JSON.parseArray(DataObj.getString("detailrows"));
        //按比例列表
        mProportion.clear();
        // Each detail row becomes a period row: the percentage loses its "%", fqMoeny is the
        // installment share, gdMoeny the fixed share, and hjMoeny their combined amount.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                ProportionInfo info = new ProportionInfo();
                info.id = obj.getIntValue("id");
                info.Proportion = obj.getString("payName");
                info.remark = obj.getString("remark");
                info.hireMoney = obj.getString("totalPrimeCost");
                info.hirePurchase = obj.getString("primeCostScale").replace("%", "");
                info.fqMoeny = obj.getDoubleValue("totalPrimeCost");
                info.gdMoeny = obj.getDoubleValue("totalIndirectCost");
                info.hjMoeny = obj.getDoubleValue("totalAmount");
                // Period i gets hireId i + 1, the same numbering the fixed-period picker gives to
                // cost rows.
                info.hireId = i + 1;
                mProportion.add(info);
            }
        }
        mProportionAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        // After 1000 ms the handler attaches the period rows' listener. Edits made in those rows
        // before then trigger no callback.
        handler.sendEmptyMessageDelayed(0x0123, 1000);
    }

    /**
     * Any message installs a new listener on mProportionAdapter, replacing the previous one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProportionAdapter.setOprationListener(new NewsProportionInfoAdapter.OperationProportionInfo() {
                // Called while a percentage is being typed; it only refreshes the aggregate label
                // from mInputAggregateCollection.
                @Override
                public void input(int position, String money) {
                    if (money.equals(".")) {
                        return;
                    }
                    if (!money.equals("")) {
                        double fqMoeny = mInstallMentPayment * Double.valueOf(money);
                    }
                    double fqTotal = 0;
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (i != position) {
                            fqTotal += mProportion.get(i).fqMoeny;
                        }
                    }
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                }

                // Commits a percentage and derives the amount as installment × percent / 100; for
                // example, 700 × 25 / 100 = 175. An empty percentage gives 0.
                @Override
                public void end(int position, String money) {
                    if (money.equals(".")) {
                        return;
                    }
                    ProportionInfo proportionInfo = mProportion.get(position);
                    proportionInfo.hirePurchase = money;
                    if (!money.equals("")) {
                        proportionInfo.fqMoeny = mInstallMentPayment * (Double.valueOf(money) / 100);
                    } else {
                        proportionInfo.fqMoeny = 0;
                    }
                    // The displayed amount is replaced when it reads as zero in any of three
                    // spellings, or when the row's isInputPurchase is 1; otherwise the amount
                    // already entered is kept.
                    if (proportionInfo.hireMoney.equals("0") || proportionInfo.hireMoney.equals("0.0") || proportionInfo.hireMoney.equals("0.00")) {
                        proportionInfo.hireMoney = proportionInfo.fqMoeny + "";
                    } else {
                        if (proportionInfo.isInputPurchase == 1) {
                            proportionInfo.hireMoney = proportionInfo.fqMoeny + "";
                        }
                    }
                    // The period total is the installment share plus the fixed share pinned to
                    // this period.
                    proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
                    mProportion.set(position, proportionInfo);
                }

                // The reverse of end(): an amount is typed and the percentage is derived as amount
                // / installment × 100, so 175 of 700 gives 25.0.
                @Override
                public void endMoney(int position, String money) {
                    if (money.equals(".")) {
                        return;
                    }
                    ProportionInfo proportionInfo = mProportion.get(position);
                    proportionInfo.hireMoney = money;
                    if (!money.equals("")) {
                        // With an installment of 0 or less, the percentage is not derived and
                        // keeps its old value, which avoids dividing by zero.
                        if (mInstallMentPayment > 0) {
                            proportionInfo.hirePurchase = Double.valueOf(money) / mInstallMentPayment * 100 + "";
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
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //期数说明
            case R.id.collection_plan_linear:
                // Shows the explanation text from the 732 response; it is null if that response
                // has not arrived yet.
                new AlertDialog(EditReceivablesPlanActivity.this).builder().setTextIndex(3).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt))
                        .setTitle("无预算收款计划说明").setMsg(illustrateStr).setCancelable(false)
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            //分期收款阶段
            case R.id.check_bystages_rela:
                // Options for 1 to 9 periods, with integers as the parallel array that maps an
                // option index to its count. The payNumber option gets the same "（固）" suffix that
                // Bind writes, when payNumber is in range.
                String[] single_list = new String[]{"1期", "2期", "3期", "4期", "5期", "6期", "7期", "8期", "9期"};
                Integer[] integers = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
                if (payNumber > 0 && payNumber <= 9) {
                    single_list[payNumber - 1] = payNumber + "期（固）";
                }
                // With isManage 0, the only option offered is the fixed count.
                if (isManage == 0) {
                    single_list = new String[]{payNumber + "期（固）"};
                    integers = new Integer[]{payNumber};
                }
                showSingleChoiceDialog(single_list, integers);
                break;
            case R.id.hire_purchase_linear:
                mProportionAdapter.notifyDataSetChanged();
                break;
            //添加节点
            case R.id.add_node_linear:
                //存储
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Typed text is copied from the row views into mList before the adapter is
                    // refreshed. The copy runs only when the number of child views equals the list
                    // size; otherwise it stops at the first row and copies nothing.
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                        EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                        EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                        EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                        TextView rece_pro_name_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);

                        CostStructure costStructure = mList.get(i);
                        costStructure.name = rece_name_edit.getText().toString();
                        costStructure.money = rece_money_edit.getText().toString();
                        costStructure.remark = cost_remarks_edit.getText().toString();
                        costStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(i, costStructure);

                    } else {
                        break;
                    }
                }

                // Appends a blank row with id 0. Its costInfo is numbered with the size before the
                // add, so 2 existing rows give "新增费用构成2".
                CostStructure info = new CostStructure();
                info.id = 0;
                info.name = "";
                info.money = "";
                info.remark = "";
                info.hirePurchase = "";
                info.costInfo = "新增费用构成" + mList.size();
                mList.add(info);
                mAdapter.notifyDataSetChanged();
                break;
            //保存收款计划
            case R.id.save_collection_plan_tx:
                //存储
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Before validating, the typed text of both lists is copied back from their
                    // views; for period rows only the remark is read.
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                        EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                        EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                        EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                        TextView rece_pro_name_tx = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);

                        CostStructure costStructure = mList.get(i);
                        costStructure.name = rece_name_edit.getText().toString();
                        costStructure.money = rece_money_edit.getText().toString();
                        costStructure.remark = cost_remarks_edit.getText().toString();
                        costStructure.hirePurchase = rece_pro_name_tx.getText().toString();
                        mList.set(i, costStructure);
                    } else {
                        break;
                    }
                }
                for (int j = 0; j < proportionList.getChildCount(); j++) {
                    if (mProportion.size() == proportionList.getChildCount()) {
                        LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(j);
                        EditText proportion_remark_tx = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
                        ProportionInfo proportionInfo = mProportion.get(j);
                        proportionInfo.remark = proportion_remark_tx.getText().toString();
                        mProportion.set(j, proportionInfo);
                    } else {
                        break;
                    }
                }
                // The first row with an empty name or an empty amount stops the save with a toast.
                boolean isEmpty = false;
                //验证费用构成名称
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        isEmpty = true;
                        ToastUtils.showShortToast(EditReceivablesPlanActivity.this, "请先输入费用名称");
                        break;
                    } else if (mList.get(i).money.equals("")) {
                        isEmpty = true;
                        ToastUtils.showShortToast(EditReceivablesPlanActivity.this, "请先输入费用金额");
                        break;
                    }
                }
                if (isEmpty) {
                    return;
                }

                // Sums the fixed shares of all periods. When this equals the aggregate, every
                // amount is pinned and the ratio check is skipped.
                double totalPrimeCost = 0;
                for (int i = 0; i < mProportion.size(); i++) {
                    totalPrimeCost += mProportion.get(i).gdMoeny;
                }
                if (totalPrimeCost != mInputAggregateCollection) {
                    //验证分期收款比例总和（遇到空比例时停止累加）
                    double totalHireMoney = 0;
                    // Percentages are summed until the first empty one. The sum must lie within
                    // 99.95 to 100.05, so 33.33 + 33.33 + 33.34 passes while 33.3 × 3 = 99.9 is
                    // rejected.
                    for (int i = 0; i < mProportion.size(); i++) {
                        if (mProportion.get(i).hirePurchase.equals("")) {
                            break;
                        } else {
                            totalHireMoney = totalHireMoney + Double.valueOf(mProportion.get(i).hirePurchase);
                        }
                    }
                    if (totalHireMoney > 100.05 || totalHireMoney < 99.95) {
                        ToastUtils.showShortToast(EditReceivablesPlanActivity.this, "分期收款比例总和大于或小于100%比例，请修改");
                        return;
                    }
                }

                // The totals are compared exactly as doubles. On a mismatch, confirming submits
                // and cancelling leaves everything as it is.
                if (mContractSumPrice != mInputAggregateCollection) {//判断总金额不一致需要确认
                    new AlertDialog(EditReceivablesPlanActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("收款计划的合计总额和已创建的合同金额不一致，是否以收款计划的总额为主？确定后收款金额将覆盖合同金额，无需再次修改 。").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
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
     * 提交数据
     */
    private void requestSubmitData() {
        // Builds the two request strings and posts them; an empty percentage in any period aborts
        // the request with a toast.
        boolean isEmpty = false;
        //费用构成
        String coststructure = "";
        //按比例列表
        String primecostscalestr = "";
        // Cost rows are joined with "," and each one is written as name|money|hireId|remark.
        for (int i = 0; i < mList.size(); i++) {
            if (coststructure.equals("")) {
                coststructure = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            } else {
                coststructure = coststructure + "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            }
        }
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                isEmpty = true;
                break;
            } else {
                if (primecostscalestr.equals("")) {
                    // Each period is written as percent|remark|amount. Both numbers pass through
                    // Double.valueOf, so "25" is sent as "25.0".
                    primecostscalestr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
                } else {
                    primecostscalestr = primecostscalestr + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark + "|" + Double.valueOf(mProportion.get(i).hireMoney);
                }
            }

        }

        //验证分期收款比例不能为空
        if (isEmpty) {
            ToastUtils.showShortToast(EditReceivablesPlanActivity.this, "分期收款比例不能为空，请输入");
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        map.put("coststructure", coststructure);
        map.put("primecostscalestr", primecostscalestr);

        // The paynumber parameter is payNumber when isManage is 0, and the chosen count otherwise.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addpaymentplanv1&projectId=" + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" + (isManage == 0 ? payNumber : mCheckPeriodIndex), 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2150 with result 2102 pins a row to a picked item. The row views are copied
        // first, then positionId selects the row, memberId becomes its hireId and memberName its
        // label.
        if (requestCode == 2150 && resultCode == 2102) {
            //费用构成存储
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                    EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                    CostStructure costStructure = mList.get(i);
                    costStructure.name = rece_name_edit.getText().toString();
                    costStructure.money = rece_money_edit.getText().toString();
                    costStructure.remark = cost_remarks_edit.getText().toString();
                    mList.set(i, costStructure);
                } else {
                    break;
                }
            }
            // When the codes match, data is expected to be non-null and positionId to be a valid
            // index into mList.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(positionId);
            costStructure.hireId = data.getIntExtra("memberId", 0);
            costStructure.hirePurchase = data.getStringExtra("memberName");
            mList.set(positionId, costStructure);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 选择期数
     */
    private void showSingleChoiceDialog(final String[] single_list, final Integer[] integers) {
        // Choosing an option rebuilds the period rows and, when the fixed count is chosen, the
        // cost rows as well.
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(EditReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择分期收款");
        //第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(single_list, mIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mIndex = which;
                mCheckPeriodIndex = integers[which];
                String beforePeriod = mCheckProcess.getText().toString();
                // An unchanged choice returns before dismiss, so the dialog stays open and no list
                // is rebuilt.
                if (beforePeriod.equals(single_list[which])) {
                    //期数未改变，不重新生成列表
                    return;
                }
                mCheckProcess.setText(single_list[which]);
                // For the fixed count, the cost list is replaced by one unpinned row named
                // feeName, holding the whole contract total.
                if (payNumber == mCheckPeriodIndex) {
                    //选择的是固定期数时，重新生成一条金额为合同总额的费用
                    mList.clear();
                    CostStructure costStructure = new CostStructure();
                    costStructure.id = 0;
                    costStructure.name = feeName;
                    costStructure.money = mContractSumPrice + "";
                    costStructure.remark = "";
                    costStructure.hirePurchase = "无";
                    costStructure.costInfo = "新增费用构成" + mList.size();
                    mList.add(costStructure);
                    mAdapter.notifyDataSetChanged();
                }
                mProportion.clear();
                // One period row is created per chosen count, with hireId i + 1 matching the fixed
                // picker's numbering. With the fixed count, the ratios come from mRateList, which
                // must then hold at least that many entries; otherwise they start at "0".
                for (int i = 0; i < mCheckPeriodIndex; i++) {
                    ProportionInfo info = new ProportionInfo();
                    info.Proportion = "第" + (i + 1) + "期";
                    info.hireMoney = "0";
                    if (payNumber == mCheckPeriodIndex) {
                        info.hirePurchase = mRateList.get(i);
                    } else {
                        info.hirePurchase = "0";
                    }
                    info.remark = "";
                    info.hireId = i + 1;
                    info.fqMoeny = 0;
                    info.gdMoeny = 0;
                    info.hjMoeny = 0;
                    mProportion.add(info);
                }
                mProportionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        android.app.AlertDialog dialog = singleChoiceDialog.create();
        // A transparent window background lets only the Holo dialog frame show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 选择固定收款期数
     */
    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        // Lets the user pin a cost row to a period or unpin it; the chosen index is also kept as
        // the picker's next preselection.
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(EditReceivablesPlanActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择固定收款期数");
        //第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            // The typed text is copied back first, so the refresh below does not show the older
            // list values.
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                //存储
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                        EditText rece_name_edit = (EditText) linearLayout.findViewById(R.id.rece_name_edit);
                        EditText rece_money_edit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
                        EditText cost_remarks_edit = (EditText) linearLayout.findViewById(R.id.cost_remarks_edit);
                        CostStructure costStructure = mList.get(i);
                        costStructure.name = rece_name_edit.getText().toString();
                        costStructure.money = rece_money_edit.getText().toString();
                        costStructure.remark = cost_remarks_edit.getText().toString();
                        mList.set(i, costStructure);
                    } else {
                        break;
                    }
                }
                CostStructure info = mList.get(position);
                // The option index becomes the row's hireId directly, and 0 unpins the row.
                info.hireId = which;
                info.hirePurchase = single_list[which];
                mList.set(position, info);
                mAdapter.notifyDataSetChanged();
                // The pin has changed, so the per-period fixed sums and the installment part are
                // recomputed.
                updateProportion();
                dialog.dismiss();
            }
        });

        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        android.app.AlertDialog dialog = singleChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 更新按比例列表备注，费用信息
     */
    private void updateProportion() {
        // For each period, gdMoeny becomes the sum of the money in cost rows whose hireId matches.
        // For example, rows (1, 200), (1, 100) and (0, 500) give period 1 a total of 300.
        double gdTotal = 0;
        // Like the other copy loops, this runs only when the number of child views equals the list
        // size. It also saves each remark typed in the row views.
        for (int j = 0; j < proportionList.getChildCount(); j++) {
            if (mProportion.size() == proportionList.getChildCount()) {
                //费用保存
                ProportionInfo proportionInfo = mProportion.get(j);
                gdTotal = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (proportionInfo.hireId == mList.get(i).hireId) {
                        if (!mList.get(i).money.equals("")) {
                            gdTotal += Double.valueOf(mList.get(i).money);
                        }
                    }
                }

                //更新备注
                LinearLayout linearLayout = (LinearLayout) proportionList.getChildAt(j);
                EditText proportion_setting_edit = (EditText) linearLayout.findViewById(R.id.proportion_setting_edit);
                proportionInfo.remark = proportion_setting_edit.getText().toString();

                proportionInfo.gdMoeny = gdTotal;
                proportionInfo.hjMoeny = proportionInfo.fqMoeny + proportionInfo.gdMoeny;
                mProportion.set(j, proportionInfo);
            } else {
                break;
            }
        }
        // While the keyboard is showing, the period rows are not refreshed. The values stay in
        // mProportion and appear at the next refresh.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }
        //固定收款合计
        double finalFixedCollectionTx = 0;
        // The fixed total covers rows with hireId > 0 and non-empty money. With the example above
        // it is 300, so an aggregate of 1000 leaves an installment part of 700.
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).hireId > 0 && !mList.get(j).money.equals("")) {
                finalFixedCollectionTx = finalFixedCollectionTx + Double.valueOf(mList.get(j).money);
            }
        }

        mFixedCollectionTx.setText(Utils.mPlanDf.format(finalFixedCollectionTx) + "");
        // The field is always updated, but its label only after the first input, so the server
        // value shown by Bind stays until then.
        mInstallMentPayment = mInputAggregateCollection - finalFixedCollectionTx;
        if (isInput) {
            mInstallmentPaymentTx.setText(Utils.mPlanDf.format(mInstallMentPayment) + "");
        }
    }

    //软键盘是否显示
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度  
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom  
        Rect rect = new Rect();
        // For example, a decor height of 2000 with a visible bottom of 1200 leaves 800, which
        // exceeds 500, so the keyboard counts as shown.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as open when the visible frame ends well above the bottom of the
        // decor view, so a navigation bar alone does not count.
        return screenHeight - rect.bottom > screenHeight / 4;

    }
}
