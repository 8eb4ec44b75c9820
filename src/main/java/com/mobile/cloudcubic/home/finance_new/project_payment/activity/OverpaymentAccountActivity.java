/*
 * Edits a list of receiving or paying accounts, where each CostStructure row holds an id, a name,
 * an amount, a remark and a caption. The rows come either from a serialized list in the Intent or
 * from paired id and name strings. They can be added from the footer button or through an adapter
 * callback, deleted by swipe or by callback, or re-pointed to another account through
 * SelectPaymentAccountPopup. Row EditTexts are not written back as the user types: _GetViewContent
 * copies the visible row views into mList, and every change calls it before notifyDataSetChanged
 * rebinds the rows. On save the whole list goes back to the caller with result code 295.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.OverpaymentAccountAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;

public class OverpaymentAccountActivity extends BaseActivity implements View.OnClickListener {
    private SideslipListView mRecyclerView;
    private LinearLayout mAddNodeLinear;
    /**
     * Backing list shared by the adapter, the swipe menu and _GetViewContent; the index of a
     * visible child view is assumed to equal its index in this list.
     */
    private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
    private OverpaymentAccountAdapter mAdapter = null;
    /**
     * Only 0 switches the title, the button text and the new-row captions to receiving-account
     * wording; any other value uses payment-account wording.
     */
    private int billType;// 0为收款账户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mRecyclerView = (SideslipListView) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        billType = getIntent().getIntExtra("billType", 0);
        if (billType == 0) {
            setTitleContent("多收款账户");
            TextView mAddNodeTx = (TextView) findViewById(R.id.add_node_tx);
            mAddNodeTx.setText("添加收款账户");
        }
        // Reuses rows the caller already edited, when it passed them back as a serializable
        // "mList" extra.
        mList = (ArrayList<CostStructure>) getIntent().getSerializableExtra("mList");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // With no rows passed, "key" and "value" must both be present. Ids are split on commas and
        // names on "<br/>", then paired by index: key "3,7" with value "A<br/>B" gives rows (3, A)
        // and (7, B), each with an empty amount and remark. There must be at least as many names
        // as ids.
        if (mList.size() == 0) {
            String[] ids = getIntent().getStringExtra("key").split(",");
            String[] names = getIntent().getStringExtra("value").split("<br/>");
            for (int i = 0; i < ids.length; i++) {
                CostStructure costStructure = new CostStructure();
                costStructure.id = Utils.setInteger(ids[i]);
                costStructure.name = names[i];
                costStructure.money = "";
                costStructure.remark = "";
                mList.add(costStructure);
            }
        }
        mAdapter = new OverpaymentAccountAdapter(this, mList, billType);
        mAdapter.setOprationListener(new OverpaymentAccountAdapter.OperationCostStructure() {
            @Override
            public void add(int position) {
                // Saves what was typed into the rows before the rebind below redraws them from
                // mList.
                _GetViewContent(false);
                CostStructure costStructure = new CostStructure();
                costStructure.id = 0;
                costStructure.money = "";
                costStructure.name = "";
                costStructure.remark = "";
                if (billType == 0) {
                    // The caption number is the size the list will have after this add: with 2
                    // rows it reads ...3.
                    costStructure.costInfo = "新增收款账户" + (mList.size() + 1);
                } else {
                    costStructure.costInfo = "新增付款账户" + (mList.size() + 1);
                }
                mList.add(costStructure);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                // Typed remarks live only in the row views until copied, and the rebind below
                // would otherwise put back the old values.
                _GetViewContent(false);
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(OverpaymentAccountActivity.this, "删除成功");
            }

            @Override
            public void edit(final int position) {
                SelectPaymentAccountPopup selectPaymentAccountPopup = new SelectPaymentAccountPopup(OverpaymentAccountActivity.this);
                selectPaymentAccountPopup.builder(false).getShareDialog(new SelectPaymentAccountPopup.OperationPayment() {
                    @Override
                    public void submit(int id, int platformAccount, String name) {
                        // Copies the typed values first, then changes only the id and name of the
                        // chosen row, so its amount and remark stay as they were.
                        _GetViewContent(false);
                        CostStructure costStructure = mList.get(position);
                        costStructure.id = id;
                        costStructure.name = name;
                        mList.set(position, costStructure);
                        mAdapter.notifyDataSetChanged();
                    }
                }, billType).show();
            }

            @Override
            public void input(int position, String s) {

            }

            // Runs when editing of an amount finishes. A bare "." is ignored, which keeps the
            // previous amount; any other text is stored without a rebind, so the field keeps what
            // the user typed.
            @Override
            public void end(int position, String s) {
                if (s.equals(".")) {
                    return;
                }
                CostStructure costStructure = mList.get(position);
                costStructure.money = s;
                mList.set(position, costStructure);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.save_collection_plan_tx).setOnClickListener(this);
        initSwipeMenu();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_overpayment_account_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String data, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                Bind(object);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }

    /**
     * Replaces every row with the response's "rows": the id comes from stockerId and the name is
     * stockerName with a fixed prefix. Amount and remark are not set here. A null object leaves
     * the list untouched, while a missing "rows" array empties it.
     */
    public void Bind(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray rows = JSON.parseArray(jsonObject.getString("rows"));
        mList.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row != null) {
                    CostStructure costStructure = new CostStructure();
                    costStructure.id = row.getIntValue("stockerId");
                    costStructure.name = "分配" + row.getString("stockerName");
                    mList.add(costStructure);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                _GetViewContent(false);
                CostStructure costStructure = new CostStructure();
                costStructure.id = 0;
                costStructure.money = "";
                costStructure.name = "";
                costStructure.remark = "";
                costStructure.costInfo = (billType == 0 ? "新增收款账户" : "新增付款账户") + (mList.size() + 1);
                mList.add(costStructure);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
                // _GetViewContent(true) copies the visible rows and reports true when any checked
                // row has an empty or zero amount; in that case the toast appears and nothing is
                // returned.
                if (_GetViewContent(true)) {
                    ToastUtils.showShortCenterToast(this, "金额不能为空");
                    return;
                }
                Intent intent = new Intent();
                // The list goes back as a serializable "mData" extra, and the caller reads it on
                // result code 295.
                intent.putExtra("mData", mList);
                setResult(295, intent);
                finish();
                break;
        }
    }

    @Override
    protected String setTitleString() {
        // Default title; onCreate replaces it through setTitleContent when billType is 0.
        return "多付款账户";
    }

    /**
     * 获取信息
     *
     * @param one true 提交验证
     * @return true  金额不合
     */
    private boolean _GetViewContent(boolean one) {
        // Goes through the visible child views in order and copies each row's amount, name and
        // remark into mList at the same index. The empty test looks at the amount already stored
        // in mList for that row, before the copy replaces it. With one set to true, the loop stops
        // at the next row after the first empty amount.
        boolean isEmpty = false;
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            // Child views can stand for mList rows only when the counts match. Five rows with four
            // visible children means nothing is copied and false is returned.
            if (mList.size() != mRecyclerView.getChildCount()) {//列表与控件数量不一致时停止取值
                break;
            }
            if (isEmpty && one) {
                break;
            }
            if (TextUtils.isEmpty(mList.get(i).money) || Utils.setDouble(mList.get(i).money) == 0) {
                isEmpty = true;
            }
            // Each list child is a SwipeMenuLayout whose first child is the row layout holding the
            // amount, name and remark views.
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) mRecyclerView.getChildAt(i);
            LinearLayout linearLayout = (LinearLayout) swipeMenuLayout.getChildAt(0);
            EditText budgetEdit = (EditText) linearLayout.findViewById(R.id.rece_money_edit);
            TextView mName = (TextView) linearLayout.findViewById(R.id.rece_pro_name_tx);
            TextView remarkEdit = (TextView) linearLayout.findViewById(R.id.remark_edit);
            CostStructure costStructure = mList.get(i);
            costStructure.money = budgetEdit.getText().toString();
            costStructure.name = mName.getText().toString();
            costStructure.remark = remarkEdit.getText().toString();
            mList.set(i, costStructure);
        }

        return isEmpty;
    }

    /**
     * Adds one swipe action per row: a red delete button 100dp wide.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(OverpaymentAccountActivity.this, 100));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mRecyclerView.setMenuCreator(creator);
        // listener item click event
        mRecyclerView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Copies the typed values before the removal shifts the rows, and only then
                // removes the row at the swiped position.
                _GetViewContent(false);
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(OverpaymentAccountActivity.this, "删除成功");
                return false;
            }
        });
    }
}
