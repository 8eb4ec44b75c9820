/*
 * Edits a project's internal-control list of CostStructure rows, each holding a picked stock item,
 * a limit price and an amount, and posts them with a total. Rows come from the budget import (GET
 * 0x165, which replaces the list via Bind), from the add button, or are changed through adapter
 * callbacks. Picking an item in ChoseStockDetailsActivity fills a row's hireId and name. Totals
 * are kept in three views: the sum of row amounts goes to the total edit and the installment text,
 * and that sum plus the fixed amount goes to the aggregate text. Row EditTexts are not written to
 * mList as the user types. Add, save and the picker result therefore first copy the visible rows'
 * text into mList, before the adapter rebinds from it.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加内控设置
 */
public class CreatedInternalControlActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private ListViewScroll childList;     //内控设置的适配
    private TextView mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx, mSaveCollectionPlanTx;
    private EditText mReceMoneyEdit;                    //收款计划的预额
    private LinearLayout mAddNodeLinear;
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();//成本结构 适配的集合数组
    private InternalControlAdapter mAdapter = null;     //声明适配
    private int projectId;
    /**
     * Stays false until some row reports non-empty input; before that, an empty row input does not
     * change the totals.
     */
    private boolean isInput;//是否已经输入过金额
    /**
     * input() returns at once while this is false, so typing in the total box does not trigger a
     * recalculation from the rows.
     */
    private boolean isLock = true;//锁，输入框判断文本只能是金额是锁（true已锁；false没锁）
    /**
     * Comes from the "totalAmount" extra. It is shown in mFixedCollectionTx and added into every
     * aggregate.
     */
    private double mContractSumPrice = 0L;//收款计划初始化金额,总合
    /**
     * Set by input() and recalcTotals as the row sum plus the number parsed from
     * mFixedCollectionTx.
     */
    private double mInstallMentPayment = 0L;		//累计金额(分项+定额)
    /**
     * Sum of all row amounts; for rows other than the one being edited it uses the stored mList
     * money.
     */
    private double mInputAggregateCollection = 0L;		//累计分项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        String amount = getIntent().getStringExtra("totalAmount");

        setOperationContent("预算引入");

        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Both the operation container and its button get a fixed width of 80dp, with height
        // wrapping content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);

        // A missing or non-numeric extra fails Double.valueOf and falls back to 0; for example
        // "abc" gives 0.0.
        try {
            mContractSumPrice = Double.valueOf(amount);
        } catch (Exception e) {
            mContractSumPrice = 0L;
        }
        mReceMoneyEdit = (EditText) findViewById(R.id.rece_money_edit);
        //输入框判断文本只能是金额
        mReceMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    isLock = true;
                } else {
                    isLock = false;
                }

            }
        });
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        // This shows the double's text, for example "1500.0", and totals later parse it back with
        // Double.valueOf, so it must stay numeric.
        mFixedCollectionTx.setText(mContractSumPrice + "");
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);


        mAdapter = new InternalControlAdapter(CreatedInternalControlActivity.this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CreatedInternalControlActivity.this, "删除成功");
                if(mList.size() == 0){
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals();
                }
            }

            @Override
            public void edit(int position) {
                // The row position is echoed back by the picker under request 0x132 and result
                // code 0x125, so onActivityResult knows which row to fill.
                Intent intent = new Intent(CreatedInternalControlActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 0x132);
            }

            // Called as a row's amount text changes. The new value is combined with the other
            // rows' stored amounts, and the total edit, installment text and aggregate text are
            // refreshed.
            public void input(int position, String content) {
                if (!isLock)//总额输入框获得焦点时不重新计算
                {
                    return;
                }
                // A lone "." is the start of a decimal and cannot be parsed, so it is ignored.
                if (content.equals(".")) {
                    return;
                }

                double mInputNowDetailMoney = 0; //从键盘上输入的当前行的金额

                if (!content.equals("")) {
                    mInputNowDetailMoney = Double.valueOf(content); //当前输入金额
                }

                // Example: stored amounts "100", "", "50", and row 1 now typed as "30", give 30 +
                // 100 + 50 = 180; with a fixed amount of 1500.0 the aggregate becomes 1680.
                double total = mInputNowDetailMoney; //当前行金额加上其它行金额 = 累计分期项目
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && i != position) //除了当前行以外的别的行 PS：如果当前行的内容不改变当前行金额就不参与累计的运算
                    {
                        total += Double.valueOf(mList.get(i).money);
                    }
                }//end for

                // Clearing a row before any amount was ever entered changes nothing; after that,
                // clearing a row recomputes the totals without it.
                if (content.equals("") && isInput == false) {
                    return;
                }

                isInput = true;
                mInputAggregateCollection = total;
                mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString());     //分期付款+定额=累计项目

                mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
            }

            // Commits the row's final text into mList so later input() sums and recalcTotals see
            // it; a lone "." is not stored.
            public void end(int position, String content) {
                if (content.equals(".")) {
                    return;
                }
                CostStructure costStructure = mList.get(position);
                costStructure.money = content;
                mList.set(position, costStructure);
            }

        });
        childList.setAdapter(mAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    /* (non-Javadoc)
     * @see com.mobile.cloudcubic.basedata.BaseActivity#setTitleString()
     */
    @Override
    protected String setTitleString() {
        return "添加内控设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The user is asked to confirm first, because the import's Bind call clears every existing
        // row.
        new AlertDialog(CreatedInternalControlActivity.this).builder().setMsg("引入预算人工将会清空现有人工，确定引入吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                // The reply arrives under 0x165 and is passed to Bind.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId=" + projectId, 0x165, CreatedInternalControlActivity.this);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 0x5188 is the save reply. Status 200 broadcasts three contract refresh actions, shows
        // the message and closes the screen; other statuses show the message in a dialog.
        if (code == 0x5188) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(CreatedInternalControlActivity.this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(CreatedInternalControlActivity.this, object.getString("msg"));
            }
        } else if (code == 0x165) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(JSON.parseObject(object.getString("data")));
            } else {
                DialogBox.alert(CreatedInternalControlActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreatedInternalControlActivity.this, obj);
    }

    /**
     * 内控设置数据适配
     */
    public void Bind(JSONObject jsondata) {
        // Null data leaves the list as it is. Otherwise the list is cleared even when "rows" is
        // missing, so the import can leave an empty list.
        if (jsondata == null) {
            return;
        }
        JSONArray jsar = JSON.parseArray(jsondata.getString("rows"));
        mList.clear();
        if (jsar != null) {
            for (int i = 0; i < jsar.size(); i++) {
                JSONObject item = jsar.getJSONObject(i);
                CostStructure c = new CostStructure();
                // The server fields map onto the row as follows: stockInfo goes to hireId,
                // totalPrice to money and limitPrice to quota. Labels are numbered from 1 in row
                // order.
                c.id = item.getIntValue("id");
                c.hireId = item.getIntValue("stockInfo");
                c.hirePurchase = item.getString("name");
                c.money = item.getString("totalPrice");
                c.quota = item.getString("limitPrice");
                c.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(c);
            }
        }
        mAdapter.notifyDataSetChanged();
        recalcTotals();
    }

    /**
     * Rebuilds all three totals from mList alone. Commas are stripped before parsing, so
     * "1,200.50" counts as 1200.5, and blank amounts are skipped; results are formatted with
     * Utils.mPlanDf.
     */
    private void recalcTotals() {
        double total = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (!TextUtils.isEmpty(mList.get(i).money)) {
                total += Double.valueOf(mList.get(i).money.replace(",", ""));
            }
        }
        mInputAggregateCollection = total;
        mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString());
        mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
        mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
        mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // Copies what each visible row shows back into mList, because notifyDataSetChanged
                // rebinds rows from mList. The copy is skipped whenever the child view count
                // differs from the list size.
                int childCount = childList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (mList.size() != childCount) {
                        break;
                    }
                    LinearLayout childAt = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = (EditText) childAt.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = (EditText) childAt.findViewById(R.id.rece_money_edit);
                    TextView proname = (TextView) childAt.findViewById(R.id.rece_pro_name_tx);
                    CostStructure receivables = mList.get(i);
                    receivables.quota = rece_name_edit.getText().toString();
                    receivables.money = rece_money_edit.getText().toString();
                    receivables.hirePurchase = proname.getText().toString();
                    mList.set(i, receivables);
                }
                // A new blank row has id 0 and no picked item, and its label takes the next
                // number.
                CostStructure cost = new CostStructure();
                cost.id = 0;
                cost.quota = "";
                cost.money = "";
                cost.hirePurchase = "";
                cost.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(cost);
                //刷新数据
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
                //提交信息
                int childCount2 = childList.getChildCount();
                for (int i = 0; i < childCount2; i++) {
                    if (mList.size() != childCount2) {
                        break;
                    }
                    LinearLayout childAt2 = (LinearLayout) childList.getChildAt(i);
                    EditText rece_name_edit = (EditText) childAt2.findViewById(R.id.rece_name_edit);
                    EditText rece_money_edit = (EditText) childAt2.findViewById(R.id.rece_money_edit);
                    TextView proname = (TextView) childAt2.findViewById(R.id.rece_pro_name_tx);
                    CostStructure receivables = mList.get(i);
                    receivables.quota = rece_name_edit.getText().toString();
                    receivables.money = rece_money_edit.getText().toString();
                    receivables.hirePurchase = proname.getText().toString();
                    mList.set(i, receivables);
                }
                requestSubmitData();
                break;
        }
    }

    /**
     * Each row becomes an object with id, limitprice, totalPrice and stockDetail (the picked
     * hireId); blank limit or amount is sent as "0". The array goes as the "limitstr" form field,
     * and the total edit's text goes in the query string; the reply is handled under 0x5188.
     */
    private void requestSubmitData() {
        JSONArray mSubmitArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("id", mList.get(i).id);
            jsonobject.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            jsonobject.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            jsonobject.put("stockDetail", mList.get(i).hireId);
            mSubmitArray.add(jsonobject);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String,Object> params = new HashMap<>();
        params.put("limitstr",mSubmitArray.toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk&projectId=" + projectId + "&total=" + mReceMoneyEdit.getText().toString(), 0x5188,params,CreatedInternalControlActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Visible rows are copied into mList first so typed values survive the rebind. Then the
        // row at the echoed position gets the picked id and name; that position defaults to 0 if
        // the extra is missing.
        if (requestCode == 0x132 && resultCode == 0x125) {
            int childCount2 = childList.getChildCount();
            for (int i = 0; i < childCount2; i++) {
                if (mList.size() != childCount2) {
                    break;
                }
                LinearLayout childAt = (LinearLayout) childList.getChildAt(i);
                EditText rece_name_edit = (EditText) childAt.findViewById(R.id.rece_name_edit);
                EditText rece_money_edit = (EditText) childAt.findViewById(R.id.rece_money_edit);
                TextView proname = (TextView) childAt.findViewById(R.id.rece_pro_name_tx);
                CostStructure receivables = mList.get(i);
                receivables.quota = rece_name_edit.getText().toString();
                receivables.money = rece_money_edit.getText().toString();
                receivables.hirePurchase = proname.getText().toString();
                mList.set(i, receivables);
            }
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure costStructure = mList.get(positionId);
            costStructure.hireId = data.getIntExtra("id", 0);
            costStructure.hirePurchase = data.getStringExtra("name");
            mList.set(positionId, costStructure);
            mAdapter.notifyDataSetChanged();
        }
    }
}
