/*
 * Loads a project's internal cost-limit rows and totals, lets the user edit, add, delete, pick
 * stock for, or import those rows, and posts them back. The initial GET (request code 355) and a
 * budget import (732) both rebuild the shared `mList`, which backs `InternalControlAdapter` in
 * `childList`. Row typing reaches the adapter callbacks `input`/`end`, and `input` and
 * `recalcTotals` rewrite the three total fields from the row amounts. Adding a row, saving, and
 * returning from `ChoseStockDetailsActivity` (request 306) each first copy the visible row views
 * back into `mList` by index. Saving sends every row as a JSON array in a POST (request 20872).
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class EditInternalControlActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private EditText mReceMoneyEdit;
    private ListViewScroll childList;
    /**
     * Rows shown by the adapter; `money` and `quota` are kept as strings, and an empty string
     * means nothing was entered.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private InternalControlAdapter mAdapter = null;
    private LinearLayout mAddNodeLinear;
    private TextView mInstallmentPaymentTx, mAggregateCollectionTx, mFixedCollectionTx, mSaveCollectionPlanTx;

    /**
     * Read from the intent with a default of 0 and appended as-is to every request URL.
     */
    private int projectId;
    /**
     * True unless the total field `mReceMoneyEdit` has focus; `input` does nothing while it is
     * false, so row edits don't recompute totals while that field is focused.
     */
    private boolean isLock = true;
    /**
     * Stays false until `input` gets past its empty-text check for the first time; until then an
     * empty row value is ignored instead of updating the totals.
     */
    private boolean isInput;
    private double mContractSumPrice = 0;//合同总金额
    /**
     * Row sum plus the fixed-collection amount, as computed by `input` and `recalcTotals`; `Bind`
     * instead loads it from the server's limit fields.
     */
    private double mInstallMentPayment = 0;
    private double mInputAggregateCollection = 0;//输入费用构成之和

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑内控设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("预算引入");
        alloperationRela = findViewById(R.id.alloperation_rela);
        alloperationBtn = findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        this.projectId = getIntent().getIntExtra("projectId", 0);

        // A missing or non-numeric `totalAmount` extra makes `Double.valueOf` throw, and the catch
        // falls back to 0.
        String contractTotalAmount = getIntent().getStringExtra("totalAmount");
        try {
            this.mContractSumPrice = Double.valueOf(contractTotalAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        mReceMoneyEdit = findViewById(R.id.rece_money_edit);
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
        childList = findViewById(R.id.child_list);
        mAddNodeLinear = findViewById(R.id.add_node_linear);
        mInstallmentPaymentTx = findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = findViewById(R.id.fixed_collection_tx);
        // Shows the raw double, e.g. 12000 becomes "12000.0"; `Bind` later replaces this text with
        // "￥" plus the server's `changeLimitPrice`.
        mFixedCollectionTx.setText(mContractSumPrice + "");
        mAggregateCollectionTx = findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = findViewById(R.id.save_collection_plan_tx);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
        mAdapter = new InternalControlAdapter(EditInternalControlActivity.this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // Totals are reset when the last row goes. Deleting any other row sums the rows
                // left.
                mList.remove(position);
                // The row is removed before the totals are recomputed, so the sum in
                // `recalcTotals` covers only the rows left.
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(EditInternalControlActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals();
                }
            }

            @Override
            public void edit(int position) {
                Intent intent = new Intent(EditInternalControlActivity.this, ChoseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position, String money) {
                if (!isLock) return;
                // A lone "." cannot be parsed as a number, so it is ignored until more digits
                // arrive.
                if (money.equals(".")) return;
                double aPrice = 0;
                if (!money.equals("")) aPrice = Double.valueOf(money);
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).money.equals("") && i != position) {
                        aPrice = aPrice + Double.valueOf(mList.get(i).money);
                    }
                }
                // The sum has already been computed, but an empty value before any real input
                // leaves the fields untouched.
                if (money.equals("") && !isInput) {
                    return;
                }
                isInput = true;
                try {
                    mInputAggregateCollection = aPrice;
                    // The fixed-collection text may carry a "￥" prefix from `Bind`, so it is
                    // stripped before parsing.
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));
                    mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end(final int position, String money) {
                if (money.equals(".")) {
                    return;
                }
                CostStructure plan = mList.get(position);
                plan.money = money;
                mList.set(position, plan);
            }
        });
        childList.setAdapter(mAdapter);
        // Initial load; the response arrives in `onSuccess` under code 355 and is passed to
        // `Bind`.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The operation button labelled 预算引入 asks for confirmation first, because the import (code
        // 732) replaces every existing row; cancel does nothing.
        new AlertDialog(this).builder()
                .setMsg("引入预算人工将会清空现有人工，确定引入吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId=" + projectId, 732, EditInternalControlActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Each row becomes `{id, limitprice, totalPrice, stockDetail}`, with empty quota or money sent
     * as "0" and new rows carrying id 0. The grand total is taken from the `mReceMoneyEdit` text
     * as shown.
     */
    private void requestSubmitData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", mList.get(i).id);
            object.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            object.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            object.put("stockDetail", mList.get(i).hireId);
            jsonArray.add(object);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> smap = new HashMap<>();
        // The whole array goes as one form field, `limitstr`.
        smap.put("limitstr", "" + jsonArray.toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk&projectId=" + projectId + "&total=" + mReceMoneyEdit.getText().toString(), 20872, smap, this);
    }


    @Override
    public void onClick(View v) {
        LinearLayout mLinearLayout;
        EditText mMoney, mName;
        TextView mHirePurchase;
        switch (v.getId()) {
            // Before a row is appended, text typed into the existing row views is copied into
            // `mList` so it is kept.
            case R.id.add_node_linear://添加
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Rows are matched to list children by index, so when the child count differs
                    // from `mList.size()` the loop stops at once and nothing is copied.
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    mLinearLayout = (LinearLayout) childList.getChildAt(i);
                    mName = mLinearLayout.findViewById(R.id.rece_name_edit);
                    mMoney = mLinearLayout.findViewById(R.id.rece_money_edit);
                    mHirePurchase = mLinearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure add = mList.get(i);
                    add.quota = mName.getText().toString();
                    add.money = mMoney.getText().toString();
                    add.hirePurchase = mHirePurchase.getText().toString();
                    mList.set(i, add);
                }
                CostStructure add = new CostStructure();
                add.id = 0;
                add.quota = "";
                add.money = "";
                add.hirePurchase = "";
                // The label number is the new row count, e.g. with 3 rows the new one is "费用构成4".
                add.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(add);
                mAdapter.notifyDataSetChanged();
                break;
            // Runs the same view-to-`mList` copy as adding, so typed values reach
            // `requestSubmitData`.
            case R.id.save_collection_plan_tx://保存修改
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        break;
                    }
                    mLinearLayout = (LinearLayout) childList.getChildAt(i);
                    mName = mLinearLayout.findViewById(R.id.rece_name_edit);
                    mMoney = mLinearLayout.findViewById(R.id.rece_money_edit);
                    mHirePurchase = mLinearLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure save = mList.get(i);
                    save.quota = mName.getText().toString();
                    save.money = mMoney.getText().toString();
                    save.hirePurchase = mHirePurchase.getText().toString();
                    mList.set(i, save);
                }
                requestSubmitData();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        if (type == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(JSON.parseObject(object.getString("data")));
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (type == 20872) { //添加人工内控
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful save, broadcasts go out under three tags before the screen
                // closes.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (type == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(JSON.parseObject(object.getString("data")));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (type == 732) {  //获取内控预算参考

            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                // Totals are zeroed because the imported rows replace all existing ones, then
                // summed from the imported rows.
                mReceMoneyEdit.setText("0.00");
                mAggregateCollectionTx.setText("￥0.00");
                mInstallmentPaymentTx.setText("￥0.00");
                // Import rows use different keys from `Bind` (`name`, `totalPrice`, `limitPrice`),
                // and their amounts have thousands separators removed, e.g. "1,200.50" becomes
                // "1200.50".
                JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
                mList.clear();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        CostStructure structure = new CostStructure();
                        structure.id = object1.getIntValue("id");
                        structure.hireId = object1.getIntValue("stockInfo");
                        structure.hirePurchase = object1.getString("name");
                        structure.money = object1.getString("totalPrice").replace(",", "");
                        structure.quota = object1.getString("limitPrice").replace(",", "");
                        structure.costInfo = "费用构成" + (mList.size() + 1);
                        mList.add(structure);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Totals come from the imported amounts, overwriting the zeros set just above.
                recalcTotals();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Sums the `money` of every non-empty row after removing commas, then shows that sum in the
     * total and installment fields, and the sum plus the fixed amount in the aggregate field. E.g.
     * "1,000" and "250.5" with fixed "￥300" give 1250.5 and 1550.5.
     */
    private void recalcTotals() {
        try {
            double total = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (!TextUtils.isEmpty(mList.get(i).money)) {
                    total += Double.valueOf(mList.get(i).money.replace(",", ""));
                }
            }
            mInputAggregateCollection = total;
            // If the fixed text or a row amount is not numeric, the catch stops the update there
            // and leaves the earlier field text as it was.
            mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));
            mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Fills totals and rows from the server payload; a null payload changes nothing.
     */
    public void Bind(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // `mContractSumPrice` is refreshed here, but the fixed field below is set from
            // `changeLimitPrice`, not from this value.
            mContractSumPrice = Double.valueOf(jsonObject.getString("contractAmount")); //获取合同总金额
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        // When `isEx` is 1, the installment field and `mInstallMentPayment` use `grLimitPrice`;
        // otherwise both use `totalGRPrice`.
        if (jsonObject.getIntValue("isEx") == 1) //限额打开
        {
            mInstallmentPaymentTx.setText("￥" + jsonObject.getString("grLimitPrice"));
            mInstallMentPayment = (jsonObject.getDoubleValue("grLimitPrice"));
        } else {
            mInstallmentPaymentTx.setText("￥" + jsonObject.getString("totalGRPrice"));
            mInstallMentPayment = (jsonObject.getDoubleValue("totalGRPrice"));
        }
        // Written from `getDoubleValue`, so 1500 shows as "1500.0", unlike the formatted text from
        // `recalcTotals`.
        mReceMoneyEdit.setText("" + jsonObject.getDoubleValue("totalGRPrice"));
        mFixedCollectionTx.setText("￥" + jsonObject.getString("changeLimitPrice"));
        mAggregateCollectionTx.setText("￥" + jsonObject.getString("totalPrice"));
        mInputAggregateCollection = jsonObject.getDoubleValue("totalPrice");

        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        // Replaces all rows; each row's money comes from `totalRGLimit` and its quota from
        // `rgLimit`, without comma stripping.
        mList.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                CostStructure structure = new CostStructure();
                structure.id = object.getIntValue("id");
                structure.hireId = object.getIntValue("stockInfo");
                structure.hirePurchase = object.getString("stockName");
                structure.money = object.getString("totalRGLimit");
                structure.quota = object.getString("rgLimit");
                structure.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(structure);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 306 && resultCode == 293) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {
                    break;
                }
                LinearLayout mLinearLayout = (LinearLayout) childList.getChildAt(i);
                EditText mName = mLinearLayout.findViewById(R.id.rece_name_edit);
                EditText mMoney = mLinearLayout.findViewById(R.id.rece_money_edit);
                TextView mHirePurchase = mLinearLayout.findViewById(R.id.rece_pro_name_tx);
                CostStructure add = mList.get(i);
                add.quota = mName.getText().toString();
                add.money = mMoney.getText().toString();
                add.hirePurchase = mHirePurchase.getText().toString();
                mList.set(i, add);
            }
            // The row index sent in `edit` comes back as `positionId` (default 0), and that row
            // takes the chosen stock's `id` and `name`.
            int position = data.getIntExtra("positionId", 0);
            CostStructure add = mList.get(position);
            add.hireId = data.getIntExtra("id", 0);
            add.hirePurchase = data.getStringExtra("name");
            mList.set(position, add);
            mAdapter.notifyDataSetChanged();
        }
    }
}
