/*
 * Lets the user edit one project's list of auxiliary staff assignments, where each row holds a
 * person, a post, a rate share and a remark, then save the list to the server. onCreate reads
 * addType and projectId from the intent, wires the adapter callbacks and sends GET request 355;
 * onSuccess fills mList from the returned rows. Unsaved row edits live only in the list's child
 * views, so before the list is rebuilt the code copies those views back into mList. The person and
 * post pickers report back through onActivityResult, using the row index kept in positionId.
 * Submitting checks the rows for a chosen person, asks for confirmation, then requestSubmitData
 * checks that the rates total at most 100 and POSTs request 20872, which on success broadcasts a
 * refresh and closes the screen.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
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
import com.mobile.cloudcubic.free.process.CheckProjectJobActivity;
import com.mobile.cloudcubic.home.customer.adapter.CustomerDistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 * 辅助分配类
 */
public class CustomerDistributionAuxiliaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows one row per mList entry; while the user types, the current text lives in these child
     * views until it is copied back into mList.
     */
    private ListViewScroll childList;
    /**
     * Standalone "add" row; it is hidden once rows exist and shown again only when a delete
     * empties the list.
     */
    private LinearLayout mAddNodeLinear;
    private TextView mAddAuxiliaryTx;
    /**
     * Picks both the load endpoint in onCreate and the save endpoint in requestSubmitData; 0, the
     * default for a missing extra, falls to the customer-service branch.
     */
    private int addType;//1=销售，2=设计，其他=客服
    private int projectId;
    /**
     * Backing data for the adapter: hireId and hirePurchase hold the person, postId and postStr
     * the post, money the rate as text, and costInfo the row label.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private CustomerDistributionAuxiliaryAdapter mAdapter = null;
    /**
     * Index of the row that opened the person or post picker, so that onActivityResult writes the
     * picked value into that row.
     */
    private int positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        addType = intent.getIntExtra("addType", 0);
        projectId = intent.getIntExtra("projectId", 0);
        setTitleContent(intent.getStringExtra("title"));
        childList = findViewById(R.id.child_list);
        mAddNodeLinear = findViewById(R.id.add_node_linear);
        View submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        mAddAuxiliaryTx = findViewById(R.id.add_auxiliary_tx);
        // Needs a "title" extra; for example the title "设计分配" gives the button text "添加设计", which
        // later also supplies the row labels.
        mAddAuxiliaryTx.setText("添加" + getIntent().getStringExtra("title").replace("分配", ""));
        mAddNodeLinear.setOnClickListener(this);
        mAdapter = new CustomerDistributionAuxiliaryAdapter(this, mList, addType);
        mAdapter.setOprationListener(new CustomerDistributionAuxiliaryAdapter.OperationCostStructure() {
            @Override
            public void input(int position, String inputStr) {

            }

            // Stores the rate text once editing ends; a lone "." is ignored because it is not a
            // number, and Double.valueOf in requestSubmitData would reject it.
            @Override
            public void end(int position, String inputStr) {
                if (inputStr.equals(".")) {
                    return;
                }
                CostStructure costStructure = mList.get(position);
                costStructure.money = inputStr;
                mList.set(position, costStructure);
            }

            @Override
            public void edit(int position) {
                // Remembered here because the picker result for request 16 comes back later
                // without the row index.
                positionId = position;
                Intent addClerkIntent = new Intent(CustomerDistributionAuxiliaryActivity.this, XZPersonnelActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("num", 25);
                mBundle.putInt("id", 0);
                // Passes this screen's checkSend extra on to the picker, or -1 if it was not
                // supplied.
                mBundle.putInt("checkSend", getIntent().getIntExtra("checkSend", -1));
                addClerkIntent.putExtra("data", mBundle);
                startActivityForResult(addClerkIntent, 16);
            }

            @Override
            public void add(int position) {
                mAddNodeLinear.setVisibility(View.GONE);
                for (int i = 0; i < childList.getChildCount(); i++) {
                    // Copies only when the list has exactly one child view per entry, so that
                    // child i maps to mList entry i; if the counts differ, every pass is skipped
                    // and the on-screen edits are not copied.
                    if (mList.size() != childList.getChildCount()) {
                        continue;
                    }
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText receNameEdit = linearLayout.findViewById(R.id.rece_name_edit);
                    EditText receMoneyEdit = linearLayout.findViewById(R.id.rece_money_edit);
                    TextView receProName = linearLayout.findViewById(R.id.rece_pro_name_tx);
                    TextView receProPost = linearLayout.findViewById(R.id.rece_pro_post_tx);
                    CostStructure costStructure = mList.get(i);
                    costStructure.remark = receNameEdit.getText().toString();
                    costStructure.money = receMoneyEdit.getText().toString();
                    costStructure.hirePurchase = receProName.getText().toString();
                    costStructure.postStr = receProPost.getText().toString();
                    mList.set(i, costStructure);
                }
                // New blank row whose label is numbered by the size after adding; with two rows
                // and button text "添加设计", the new label is "设计3".
                CostStructure bean = new CostStructure();
                bean.id = 0;
                bean.remark = "";
                bean.money = "";
                bean.hirePurchase = "";
                bean.postStr = "";
                bean.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加", "") + (mList.size() + 1);
                mList.add(bean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                // The row is removed without first copying other rows' views, and the add row
                // reappears only when no rows remain.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CustomerDistributionAuxiliaryActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void post(int position) {
                positionId = position;
                Intent intent = new Intent(CustomerDistributionAuxiliaryActivity.this, CheckProjectJobActivity.class);
                intent.putExtra("positionId", position);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1589);
            }
        });
        childList.setAdapter(mAdapter);
        // The loading dialog is cleared in onSuccess or onFailure, whichever answers request 355.
        setLoadingDiaLog(true);
        // All three branches share request code 355 and pass checkSend as resingle, so onSuccess
        // handles them alike; only the action name differs.
        if (addType == 1) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getauxiliaryclerk&projectid=" + projectId
                    + "&resingle=" + getIntent().getIntExtra("checkSend", -1), 355, this);
        } else if (addType == 2) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getauxiliarydesigner&projectid=" + projectId
                    + "&resingle=" + getIntent().getIntExtra("checkSend", -1), 355, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=getauxiliaryserver&projectid=" + projectId
                    + "&resingle=" + getIntent().getIntExtra("checkSend", -1), 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_customerdistributionauxiliary_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "客户分配";
    }

    /**
     * 网络请求处理成功
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // 20872 is the save reply from requestSubmitData.
        if (requestCode == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Broadcasts a refresh before finishing, so that screens listening for this action
                // can reload their data.
                BRConstants.sendBroadcastActivity(this, new String[]{"com.cloudcubic.mobile.refresh"}, true);
                ToastUtils.showShortToast(CustomerDistributionAuxiliaryActivity.this, json.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The "data" field is itself parsed as JSON, and its "rows" field as an array; a
                // missing array leaves the list empty.
                JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
                // Clearing first means a repeated load replaces the rows instead of appending to
                // them.
                mList.clear();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        CostStructure bean = new CostStructure();
                        // Server fields map onto the row as userid to hireId, projectRole to
                        // postId and rate to money.
                        bean.id = itemJson.getIntValue("id");
                        bean.hireId = itemJson.getIntValue("userid");
                        bean.hirePurchase = itemJson.getString("name");
                        bean.postId = itemJson.getIntValue("projectRole");
                        bean.postStr = itemJson.getString("projectRoleName");
                        bean.money = itemJson.getString("rate");
                        bean.remark = itemJson.getString("remark");
                        // Loaded rows get the label without a number, unlike rows added through
                        // the add actions.
                        bean.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加", "");
                        mList.add(bean);
                    }
                }
                // Guarantees at least one editable row even when the server returns none.
                if (mList.size() == 0) {
                    CostStructure bean = new CostStructure();
                    bean.id = 0;
                    bean.remark = "";
                    bean.money = "";
                    bean.postStr = "";
                    bean.hirePurchase = "";
                    bean.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加", "");
                    mList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        }
    }

    /**
     * 网络处理错误
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // Only the loading dialog is cleared here; the list keeps whatever it held before the
        // request.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids run the same submit path.
            case R.id.save_collection_plan_tx:
            case R.id.submit_btn:
                // Set when any copied row has hireId 0, meaning no person was picked for it; rows
                // are checked only when the view count matches mList.
                boolean isHire = false;
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        continue;
                    }
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText receNameEdit = linearLayout.findViewById(R.id.rece_name_edit);
                    EditText receMoneyEdit = linearLayout.findViewById(R.id.rece_money_edit);
                    TextView receProName = linearLayout.findViewById(R.id.rece_pro_name_tx);
                    TextView receProPost = linearLayout.findViewById(R.id.rece_pro_post_tx);
                    CostStructure costStructure = mList.get(i);
                    // hireId is checked before the copy because the copy refreshes only the
                    // displayed name, while hireId changes only through the person picker.
                    if(costStructure.hireId==0){
                        isHire =true;
                    }
                    costStructure.remark = receNameEdit.getText().toString();
                    costStructure.money = receMoneyEdit.getText().toString();
                    costStructure.hirePurchase = receProName.getText().toString();
                    costStructure.postStr = receProPost.getText().toString();
                    mList.set(i, costStructure);
                }
                // Stops before the confirmation dialog, so nothing is sent.
                if(isHire){
                    ToastUtils.showShortCenterToast(CustomerDistributionAuxiliaryActivity.this,"请选择人员");
                    return;
                }
                // Only the positive button triggers requestSubmitData; cancelling just closes the
                // dialog and leaves mList as it is.
                AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分配该辅助人员？").setCancelable(false)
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

                break;
            case R.id.add_node_linear:
                // Same sequence as the adapter's add callback: hide the add row, copy the views
                // into mList, then append a numbered blank row.
                mAddNodeLinear.setVisibility(View.GONE);
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() != childList.getChildCount()) {
                        continue;
                    }
                    LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                    EditText receNameEdit = linearLayout.findViewById(R.id.rece_name_edit);
                    EditText receMoneyEdit = linearLayout.findViewById(R.id.rece_money_edit);
                    TextView receProName = linearLayout.findViewById(R.id.rece_pro_name_tx);
                    TextView receProPost = linearLayout.findViewById(R.id.rece_pro_post_tx);
                    CostStructure costStructure = mList.get(i);
                    costStructure.remark = receNameEdit.getText().toString();
                    costStructure.money = receMoneyEdit.getText().toString();
                    costStructure.hirePurchase = receProName.getText().toString();
                    costStructure.postStr = receProPost.getText().toString();
                    mList.set(i, costStructure);
                }
                CostStructure bean = new CostStructure();
                bean.id = 0;
                bean.remark = "";
                bean.money = "";
                bean.hirePurchase = "";
                bean.postStr = "";
                bean.costInfo = mAddAuxiliaryTx.getText().toString().replace("添加", "") + (mList.size() + 1);
                mList.add(bean);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void requestSubmitData() {
        // Builds one JSON object per row and totals the rates in the same pass, so every row is
        // validated before anything is sent.
        JSONArray jsonArray = new JSONArray();
        try {
            double moneyNum = 0d;
            for (int i = 0; i < mList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", mList.get(i).id);
                object.put("userid", mList.get(i).hireId);
                object.put("projectRole", mList.get(i).postId);
                // An empty rate counts as 0 and is sent as "0"; for example the rates "30", "" and
                // "50.5" total 80.5 and pass, while "60" and "50" total 110 and are rejected.
                if (!TextUtils.isEmpty(mList.get(i).money)) {
                    moneyNum += Double.valueOf(mList.get(i).money);
                }
                object.put("rate", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
                object.put("remark", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);
                jsonArray.add(object);
            }
            if (moneyNum > 100) {
                ToastUtils.showShortCenterToast(this, "占比不能大于100");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "请输入正确的占比值");
            return;
        }
        // Reached only after validation; the rows go as one JSON string in the "auxiliary" form
        // field, to the save action chosen by addType, under request code 20872.
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> param = new HashMap<>();
        param.put("auxiliary", jsonArray.toString());
        if (addType == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=saveauxiliaryclerk&projectid=" + projectId,
                    20872, param, this);
        } else if (addType == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=saveauxiliarydesigner&projectid=" + projectId,
                    20872, param, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=saveauxiliaryserver&projectid=" + projectId,
                    20872, param, this);
        }
    }

    /**
     * 带返回值的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The person picker reports success with result code 0x100; the views are copied first so
        // that the notifyDataSetChanged rebuild keeps the other rows' unsaved edits.
        if (requestCode == 16 && resultCode == 0x100) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                EditText receNameEdit = linearLayout.findViewById(R.id.rece_name_edit);
                EditText receMoneyEdit = linearLayout.findViewById(R.id.rece_money_edit);
                TextView receProName = linearLayout.findViewById(R.id.rece_pro_name_tx);
                TextView receProPost = linearLayout.findViewById(R.id.rece_pro_post_tx);
                CostStructure costStructure = mList.get(i);
                costStructure.remark = receNameEdit.getText().toString();
                costStructure.money = receMoneyEdit.getText().toString();
                costStructure.hirePurchase = receProName.getText().toString();
                costStructure.postStr = receProPost.getText().toString();
                mList.set(i, costStructure);
            }
            CostStructure bean = mList.get(positionId);
            // addId arrives as a string and must be a decimal integer, since Integer.valueOf
            // throws otherwise.
            bean.hireId = Integer.valueOf(data.getStringExtra("addId"));// 人员id
            bean.hirePurchase = data.getStringExtra("addName");// 人员名字
            mList.set(positionId, bean);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1589 && resultCode == 1848) {// 选择岗位
            data.getIntExtra("positionId", 0);
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() != childList.getChildCount()) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) childList.getChildAt(i);
                EditText receNameEdit = linearLayout.findViewById(R.id.rece_name_edit);
                EditText receMoneyEdit = linearLayout.findViewById(R.id.rece_money_edit);
                TextView receProName = linearLayout.findViewById(R.id.rece_pro_name_tx);
                TextView receProPost = linearLayout.findViewById(R.id.rece_pro_post_tx);
                CostStructure costStructure = mList.get(i);
                costStructure.remark = receNameEdit.getText().toString();
                costStructure.money = receMoneyEdit.getText().toString();
                costStructure.hirePurchase = receProName.getText().toString();
                costStructure.postStr = receProPost.getText().toString();
                mList.set(i, costStructure);
            }

            // Writes the picked post into the row saved in positionId, with jobId defaulting to 0
            // when it is missing.
            CostStructure bean = mList.get(positionId);
            bean.postId = data.getIntExtra("jobId", 0);
            bean.postStr = data.getStringExtra("jobName");
            mList.set(positionId, bean);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        }
    }
}
