/*
 * Edits the list of service quotation rows for one repair record and submits it. onCreate seeds
 * one blank row, wires the adapter callbacks and posts a load request, answered in onSuccess under
 * code 355. That reply refills mList and chains a workflow settings request, code 357, which
 * decides whether an approval flow must be picked. Adapter callbacks, the add button and picker
 * results all call getInputData before changing mList, so typed text survives each rebind. Submit
 * validates the rows, checks the flow when the total is non-zero, then saves under code 20872; a
 * status 801 reply resubmits the same payload, routed by isRangePerson.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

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
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.ServiceQuotation;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 添加服务报价
 */

public class CreateServiceQuotationActivity extends BaseActivity implements View.OnClickListener {

    private int projectId; //项目id
    private int taskId; //待办中传递的taskid
    private int repairDataId; //报价id，主键

    private LinearLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Zero means no flow is chosen; it is set from the loaded record, from the 357 default, or
     * from the CheckProcessActivity result, and it is sent as flowId only when the total is
     * non-zero.
     */
    private int processId;//审批流程ID
    /**
     * Count of available flows from the 357 reply; zero while isChonseFlow is 1 blocks a non-zero
     * submit and shows msgStr.
     */
    private int workFlowCount;
    /**
     * Holds isEnable from the 357 reply; 1 shows the flow picker row and makes a flow mandatory
     * for non-zero totals.
     */
    private int isChonseFlow;
    private String msgStr;

    /**
     * Set only from a status 801 save reply; when it is 1, requestSubmitData goes through reviewer
     * selection instead of a plain POST.
     */
    private int isRangePerson; //是否选择审批人


    /**
     * Shared with the adapter; getInputData matches list index i to child view i, so both must
     * stay in the same order.
     */
    private ArrayList<ServiceQuotation> mList = new ArrayList<>();
    private ListViewScroll childList;
    private ServiceQuotationAdapter mAdapter = null;
    private LinearLayout mAddNodeLinear;
    private TextView mAddAuxiliaryTx;
    /**
     * Row that the next picker result (request 16 or 1589) is written into.
     */
    private int positionId; //position值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        // Missing extras default to 0, and repairDataId is sent as id to both the load and the
        // save.
        projectId = intent.getIntExtra("projectId", 0);
        taskId = intent.getIntExtra("taskId", 0);
        repairDataId = intent.getIntExtra("repairDataId", 0);

        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mAddAuxiliaryTx = (TextView) findViewById(R.id.add_auxiliary_tx);
        mAddNodeLinear.setOnClickListener(this);
        mAdapter = new ServiceQuotationAdapter(this, mList);
        mAdapter.setOprationListener(new ServiceQuotationAdapter.OperationServiceQuotation() {
            @Override
            public void add(int position) {
                // The empty-state add button is hidden because the list is about to hold at least
                // one row.
                mAddNodeLinear.setVisibility(View.GONE);
                // Flush typed text into mList first, since notifyDataSetChanged rebinds rows from
                // mList and would drop unsaved edits.
                getInputData();
                ServiceQuotation item = new ServiceQuotation();
                item.id = 0;
                item.name = "";
                item.remark = "";
                item.price = "";
                item.count = "";
                item.money = "";
                item.postStr = "";
                // Label is the add button text minus the prefix plus a 1-based index; with two
                // rows present, the new one gets suffix 3.
                item.costInfo = (mAddAuxiliaryTx.getText().toString().replace("添加新的", "")) + (mList.size() + 1);
                mList.add(item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                // Read the fields before removing, so the rows that remain keep their typed values
                // after the shift.
                getInputData();
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CreateServiceQuotationActivity.this, "删除成功");

                // Show the add button again only when the last row was removed, as the only way to
                // start a new row.
                if (mList.size() == 0) {
                    mAddNodeLinear.setVisibility(View.VISIBLE);
                } else {
                    mAddNodeLinear.setVisibility(View.GONE);
                }

            }

            @Override
            public void edit(int position) {
                // Remembered so the result for request 16 lands on this row.
                positionId = position;
                //选择服务名称
                Intent intent = new Intent(CreateServiceQuotationActivity.this, ChoseServiceNameActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 16);
            }

            @Override
            public void post(int position) {
                // Only records the row; the job result for request 1589 is then written to it.
                positionId = position;
            }

            @Override
            public void input(int position, String text) {
                try {
                    ServiceQuotation item = mList.get(position);
                    // Snapshot the stored price and count before reading the views, so a change
                    // made by typing can be detected.
                    Double priceNum = Utils.setDouble(item.price); //原始数值
                    Double countNum = Utils.setDouble(item.count);

                    getInputData();
                    item = mList.get(position);//重新获得输入框的数据
                    //判断输入栏数值是否发生变化
                    if (priceNum == Utils.setDouble(item.price) && countNum == Utils.setDouble(item.count)) {
                        return;
                    }

                    Double priceEndNum = Utils.setDouble(item.price);
                    Double countEndNum = Utils.setDouble(item.count);
                    // money is price times count; for example price 12.5 and count 4 give 50.0,
                    // stored as the string "50.0".
                    Double endNum = DoubleArithUtil.mul(priceEndNum, countEndNum);
                    item.money = endNum + "";
                    mList.set(position, item);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end(int position, String text) {
                // Stores a manually typed amount directly, ignoring a lone decimal point that is
                // not yet a number.
                if (text.equals(".")) return;

                ServiceQuotation item = mList.get(position);
                item.money = text;
                mList.set(position, item);
            }
        });
        //数据初始化
        ServiceQuotation item = new ServiceQuotation();
        item.id = 0;
        item.name = "";
        item.remark = "";
        item.price = "";
        item.count = "";
        item.money = "";
        item.postStr = "";
        item.costInfo = (mAddAuxiliaryTx.getText().toString().replace("添加新的", ""));
        mList.add(item);
        childList.setAdapter(mAdapter);

        setLoadingDiaLog(true);
        // operType 2 is sent when loading and 0 when saving; the reply comes back to onSuccess
        // with code 355.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceQuotationTab", 355,
                mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 2)), this);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_service_quotation_activity);
    }

    @Override
    protected String setTitleString() {
        return "服务报价";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Dispatches on request code: 355 is the load, 357 the workflow settings and 20872 the save.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Sends a broadcast with these keys before closing, so listening screens can react
                // to the saved quotation.
                String[] arr = new String[]{"project_repair", "ServiceQuotation"};
                BRConstants.sendBroadcastActivity(this, arr, true);

                ToastUtils.showShortToast(this, object.getString("msg"));
                finish();
            } else if (object.getIntValue("status") == 801) {
                JSONObject dataObj = JSON.parseObject(object.getString("data"));
                isRangePerson = dataObj.getIntValue("isRangePerson");
                requestSubmitData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(object.getString("data"));
                workFlowCount = dataObj.getIntValue("workFlowCount");
                msgStr = dataObj.getString("msgStr");
                isChonseFlow = dataObj.getIntValue("isEnable");
                //默认选择第一个流程
                if (processId == 0) {
                    processId = dataObj.getIntValue("workFlowId");
                    checkProcess.setText(dataObj.getString("workFlowName"));
                }
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    // With flow choice disabled, processId is cleared so no stale flow is sent.
                    processId = 0;
                    checkProcessRela.setVisibility(View.GONE);
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject dataObj = JSON.parseObject(object.getString("data"));
                JSONArray dataArray = JSON.parseArray(dataObj.getString("serviceData"));
                // Replaces the seed row with the server rows.
                mList.clear();
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        ServiceQuotation item = new ServiceQuotation();
                        item.id = obj.getIntValue("tid");
                        // serverId becomes hireId, which submit requires to be non-zero for every
                        // row.
                        item.hireId = obj.getIntValue("serverId");
                        item.name = obj.getString("serverName");
                        item.price = obj.getString("price");
                        item.count = obj.getString("number");
                        item.money = obj.getString("realAmount");
                        item.remark = obj.getString("remark");
                        item.costInfo = (mAddAuxiliaryTx.getText().toString().replace("添加新的", ""));
                        mList.add(item);
                    }
                }

                // Keep one blank row when the record has no services, so the form is never empty.
                if (mList.size() == 0) {
                    ServiceQuotation item = new ServiceQuotation();
                    item.id = 0;
                    item.name = "";
                    item.remark = "";
                    item.price = "";
                    item.count = "";
                    item.money = "";
                    item.postStr = "";
                    item.costInfo = (mAddAuxiliaryTx.getText().toString().replace("添加新的", ""));
                    mList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                // Set before the 357 request is sent, so a non-zero saved flow suppresses the
                // default there.
                processId = dataObj.getIntValue("workflow");
                checkProcess.setText(dataObj.getString("workflowName"));
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=54&projectid=" + projectId, 357, this);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The picked flow returns with result code 293 and is handled in onActivityResult.
            case R.id.check_process_rela:
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 49);
                startActivityForResult(intent, 296);
                break;
            case R.id.add_node_linear:
                mAddNodeLinear.setVisibility(View.GONE);
                getInputData();
                ServiceQuotation item = new ServiceQuotation();
                item.name = "";
                item.remark = "";
                item.price = "";
                item.count = "";
                item.money = "";
                item.postStr = "";
                // Same as the adapter add callback except that id keeps its field default.
                item.costInfo = (mAddAuxiliaryTx.getText().toString().replace("添加新的", "")) + (mList.size() + 1);
                mList.add(item);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
            case R.id.submit_btn:
                // Flush the views so validation sees what is on screen.
                getInputData();

                String string = "";
                boolean isNull = false;
                // Reset on each submit; requestSubmitData reads it again to decide whether flowId
                // is sent. For rows of 50 and 30 the total is 80.
                isPriceSum = 0;
                // Stops at the first row that fails, checking in order service, price, count and
                // money; a failed row leaves the total partial, but submit then returns.
                for (int i = 0; i < mList.size(); i++) {
                    isPriceSum += Utils.setDouble(mList.get(i).money);
                    if (mList.get(i).hireId == 0) {
                        isNull = true;
                        string = "请选择服务名称";
                        break;
                    } else if (TextUtils.isEmpty(mList.get(i).price)) {
                        isNull = true;
                        string = "请输入单价";
                        break;
                    } else if (TextUtils.isEmpty(mList.get(i).count)) {
                        isNull = true;
                        string = "请输入数量";
                        break;
                    } else if (TextUtils.isEmpty(mList.get(i).money)) {
                        isNull = true;
                        string = "请输入应收金额";
                        break;
                    }
                }
                if (isNull) {
                    ToastUtils.showShortCenterToast(this, string);
                    return;
                }

                // Flow checks apply only to a non-zero total; a zero total skips them and the save
                // omits flowId.
                if(isPriceSum != 0) {
                    if (isChonseFlow == 1 && workFlowCount == 0) {
                        ToastUtils.showShortCenterToast(this, msgStr);
                        return;
                    } else if (isChonseFlow == 1 && processId == 0) {
                        ToastUtils.showShortToast(this, "请选择一项审批流程");
                        return;
                    }
                }
                requestSubmitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void requestSubmitData() {
        // Empty price, count and money are sent as "0" and an empty remark as an empty string.
        JSONArray serviceDataJson = new JSONArray();//全部服务报价
        for (int i = 0; i < mList.size(); i++) {
            JSONObject obitem = new JSONObject();//单个
            obitem.put("tid", mList.get(i).id);
            obitem.put("serverId", mList.get(i).hireId);
            obitem.put("price", TextUtils.isEmpty(mList.get(i).price) ? "0" : mList.get(i).price);
            obitem.put("number", TextUtils.isEmpty(mList.get(i).count) ? "0" : mList.get(i).count);
            obitem.put("realAmount", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            obitem.put("remark", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);

            serviceDataJson.add(obitem);
        }

        JSONObject jobj = new JSONObject();
        jobj.put("projectId", projectId);
        jobj.put("id", repairDataId);
        jobj.put("operType", 0);
        if(isPriceSum != 0) jobj.put("flowId", processId);
        try {
            // The rows travel as a JSON string nested inside the outer object.
            jobj.put("serverDataJson", serviceDataJson.toString());
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
            return;
        }

        // Both branches use code 20872, so either reply is handled by the same branch of
        // onSuccess.
        if (isRangePerson == 1) {
            //初始化审批流程
            SelectNodeReviewerJsonManager.getInstance().
                    SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 40)
                    .getView("/api/AfterSaleRepair/SaveServiceQuotation", mapParameter(put("With_array", jobj)), 20872);
        } else {
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/SaveServiceQuotation", 20872,
                    mapParameter(put("With_array", jobj.toString())), this);
        }
    }


    /**
     * Total of row amounts from the last submit attempt; it stays 0 until submit runs.
     */
    private double isPriceSum;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Service picker result: sets service id and name on the remembered row, after flushing so
        // the other rows keep their text.
        if (requestCode == 16 && resultCode == 5414) { //选择服务名称
            getInputData();
            ServiceQuotation item = mList.get(positionId);
            item.hireId = data.getIntExtra("id", 0);
            item.name = data.getStringExtra("name");
            mList.set(positionId, item);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1589 && resultCode == 1848) {
            getInputData();
            ServiceQuotation item = mList.get(positionId);
            item.postId = data.getIntExtra("jobId", 0);
            item.postStr = data.getStringExtra("jobName");
            mList.set(positionId, item);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 296 && resultCode == 293) {
            // A user pick overrides the default, and the 357 reply will not replace it while it is
            // non-zero.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    private void getInputData() {
        // Copies text from each row view back into mList by index; when the view count differs
        // from mList size every pass is skipped and nothing is copied.
        for (int i = 0; i < childList.getChildCount(); i++) {
            if (mList.size() != childList.getChildCount()) {
                continue;
            }
            LinearLayout childViews = (LinearLayout) childList.getChildAt(i);
            EditText rece_name = (EditText) childViews.findViewById(R.id.rece_name_edit);  //备注
            EditText rece_pri = (EditText) childViews.findViewById(R.id.price_edit);  //单价
            EditText rece_count = (EditText) childViews.findViewById(R.id.count_edit);  //数量
            EditText rece_money = (EditText) childViews.findViewById(R.id.receivable_money_edit);  //应收金额
            TextView rece_pro_name = (TextView) childViews.findViewById(R.id.rece_pro_name_tx);  //服务名称
            TextView rece_pro_post = (TextView) childViews.findViewById(R.id.rece_pro_post_tx);  //人员岗位

            ServiceQuotation item = mList.get(i);
            // hireId and postId are not read from the views; only picker results set them.
            item.name = rece_pro_name.getText().toString();
            item.remark = rece_name.getText().toString();
            item.price = rece_pri.getText().toString();
            item.count = rece_count.getText().toString();
            item.money = rece_money.getText().toString();
            item.postStr = rece_pro_post.getText().toString();
            mList.set(i, item);
        }
    }

}
