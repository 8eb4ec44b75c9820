/*
 * Loads the internal settlement form for one repair record, lets the user fill it in, and submits
 * it. onCreate asks for the form with request code 357, and every reply comes back to onSuccess,
 * which routes on that code. Reply 357 fills the screen through setContent and then asks whether
 * an approval flow may be chosen (355). Reply 732 confirms a swiped cost deletion, and reply 20872
 * answers a submit. The picker screens report back through onActivityResult, filling the shared
 * fields typeId, workerId, userType and processId that submit later sends.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationOrExpenseReviewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;

public class CreateInternalSettlementActivity extends BaseActivity implements View.OnClickListener {
    private int projectId;//项目ID
    private int taskId;//任务ID
    private int repairDataId;//维修数据ID  传递下来的值
    private View passView;
    private View noPassView;
    /**
     * Guards against double submit: submit clears it before posting, and every onSuccess or
     * onFailure sets it back to true, whatever the request was.
     */
    private boolean typetrue = true;
    /**
     * Filled from reply 355. When flow choice is enabled and this is 0, submit is refused and
     * msgStr is shown instead.
     */
    private int workFlowCount;
    /**
     * Sent as auditStatus. The pass and no-pass buttons set it to 1 or 0, and submit overwrites it
     * with 2 whenever processId is above 0.
     */
    private int siteType = 1;//1 无流程(资料有效) 0待提交(资料无效)
    private int typeId;//维修类型ID
    private int workerId;//工人ID
    private LinearLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Can be set three ways: from a resubmittable form in setContent, from the default flow in
     * reply 355, or from the flow picker. Reply 355 zeroes it when flow choice is not allowed.
     */
    private int processId;//选择的流程Id
    /**
     * Set only by the worker picker result. N maps to 1, G to 3 and X to 0; any other code leaves
     * the previous value in place.
     */
    private int userType;//维修工人类型
    private int isChonseFlow;//是否有选择流程的权限
    private String msgStr;//流程
    private int isEditWorker;//维修人员是否可编辑
    private int isEditExternalStaff;//维修资金是否可编辑
    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged.
     * setContent refills it and a confirmed delete removes one row.
     */
    private ArrayList<TotalCost> mList = new ArrayList<TotalCost>();
    private ServiceQuotationOrExpenseReviewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0, so repairDataId 0 is sent as the form id.
        projectId = getIntent().getIntExtra("projectId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.chose_worker_linear).setOnClickListener(this);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        checkProcessRela = (LinearLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        SideslipListView sideslipListView = (SideslipListView) findViewById(R.id.gencenter_list);
        // The swipe menu must be installed before the adapter is set, so every row offers the
        // delete item.
        initSwipeMenu(sideslipListView);
        ScrollConstants.setListViewEmpty(sideslipListView, this);
        sideslipListView.setAdapter(mAdapter = new ServiceQuotationOrExpenseReviewAdapter(this, mList));
        setLoadingDiaLog(true);
        // The 355 flow check is not started here; it runs only after this reply arrives, so the
        // processId taken from setContent is already known when 355 is handled.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetInternalSettlementForm?id=" + repairDataId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_project_dynamic_repair_create_internal_settlement_activity);
    }

    @Override
    protected String setTitleString() {
        return "内部结算";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View paramView) {
    }

    @Override
    public void onSuccess(String paramString, int paramInt) {
        // Re-enables submit for any reply, including the load and delete replies.
        typetrue = true;
        setLoadingDiaLog(false);
        if (paramInt == 20872) {//提交
            JSONObject jsonObj = Utils.jsonIsTrue(paramString);
            // Status 200 tells the repair pages to refresh by broadcast, then shows the server
            // message with alertFins.
            if (jsonObj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "InternalSettlement"}, true);//刷新外部项目【维修】页面
                DialogBox.alertFins(this, jsonObj.getString("msg"));
            } else if (jsonObj.getIntValue("status") == 801) {
                // Status 801 opens node reviewer selection for the current processId. It resubmits
                // the same fields, reread from the screen, under code 20872, so that result comes
                // back to this same branch.
                SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), 0, processId, 40).getView("/api/AfterSaleRepair/InternalSettlement",
                        mapParameter(put("id", repairDataId), put("workerId", workerId), put("userType", userType), put("duesAmountSettle", getTextView(R.id.maintenance_fund_edit).getText().toString()), put("repairAmount", getTextView(R.id.maintenance_costs_edit).getText().toString()),
                                put("auditStatus", siteType), put("repairType", typeId), put("flowId", processId)), 20872);
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        } else if (paramInt == 357) {
            // Fills the form first, so a reSubmit workflow is stored in processId before reply 355
            // is read. The flow check is sent even when the load status is not 200.
            setContent(paramString);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=55&projectid=" + projectId, 355, this);
        } else if (paramInt == 732) {
            JSONObject jsonObj = Utils.jsonIsTrue(paramString);
            if (jsonObj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"InternalSettlement"}, true);
                ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
                // positionIndex was stored by the swipe handler just before the delete request,
                // and the row is only removed once the server answers 200.
                mList.remove(positionIndex);
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        } else if (paramInt == 355) {//是否可选择流程
            setLoadingDiaLog(false);
            JSONObject jsonObj = Utils.jsonIsTrue(paramString);
            if (jsonObj.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(jsonObj.getString("data"));
                workFlowCount = jsonObject.getIntValue("workFlowCount");
                msgStr = jsonObject.getString("msgStr");
                isChonseFlow = jsonObject.getIntValue("isEnable");
                // Keeps a workflow already loaded from a resubmittable form. Only when none was
                // loaded does the server's default flow fill processId and its label.
                if (processId == 0) {
                    processId = jsonObject.getIntValue("workFlowId");
                    checkProcess.setText(jsonObject.getString("workFlowName"));
                }
                // When flow choice is enabled, the flow row is shown and the pass/no-pass block is
                // hidden. Otherwise processId is zeroed, so submit keeps the radio choice as
                // auditStatus instead of 2.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                    findViewById(R.id.audit_linear).setVisibility(View.GONE);
                } else {
                    processId = 0;
                    checkProcessRela.setVisibility(View.GONE);
                    findViewById(R.id.audit_linear).setVisibility(View.VISIBLE);
                }
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Does nothing when the status is not 200, so the screen stays empty. Type, worker, workflow
     * and both amounts are prefilled only when reSubmit is 1. The lock flags, total, external name
     * and cost list are always applied.
     */
    private void setContent(String json) {
        JSONObject jsonObj = Utils.jsonIsTrue(json);
        if (jsonObj.getIntValue("status") == 200) {
            JSONObject jsonObjData = jsonObj.getJSONObject("data");
            if (jsonObjData.getIntValue("reSubmit") == 1) {//是否可以重新发起审批
                processId = jsonObjData.getIntValue("workflow");
                checkProcess.setText(jsonObjData.getString("workflowName"));
                typeId = jsonObjData.getIntValue("repairType");
                getTextView(R.id.chose_type).setText(jsonObjData.getString("repairTypeStr"));
                workerId = jsonObjData.getIntValue("workerId");
                getTextView(R.id.chose_worker_tx).setText(jsonObjData.getString("workerName"));
                getTextView(R.id.maintenance_fund_edit).setText(jsonObjData.getString("duesAmountSettle"));//维修资金
                getTextView(R.id.maintenance_costs_edit).setText(jsonObjData.getString("repairAmount"));//维修工人
            }
            isEditWorker = jsonObjData.getIntValue("isEditWorker");//可记录维修零星工
            isEditExternalStaff = jsonObjData.getIntValue("isEditExternalStaff");//可记录外部劳务金额
            // A value of 1 makes the repair cost field read-only, and onClick also ignores the
            // worker picker while it is 1.
            if (isEditWorker == 1) {
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setEnabled(false);
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setFocusable(false);
                ((EditText) getTextView(R.id.maintenance_costs_edit)).setFocusableInTouchMode(false);
            }
            // A value of 1 locks the repair fund field. The repair type picker is also blocked in
            // onClick once a repair type is set.
            if (isEditExternalStaff == 1) {
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setEnabled(false);
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setFocusable(false);
                ((EditText) getTextView(R.id.maintenance_fund_edit)).setFocusableInTouchMode(false);
            }
            // The total comes straight from the server's totalRealAmount and is not recomputed
            // from the rows, so it does not change after a local delete.
            getTextView(R.id.staff_count_tx).setText("费用合计： \u00A5" + jsonObjData.getString("totalRealAmount"));//总计费用
            getTextView(R.id.chose_contractor).setText(jsonObjData.getString("externalName"));//零星工
            JSONArray serviceData = jsonObjData.getJSONArray("serviceData");//费用列表
            // Clearing first keeps a repeated load from duplicating rows. A null array leaves the
            // list empty, and null entries are skipped.
            mList.clear();
            if (serviceData != null) {
                for (int x = 0; x < serviceData.size(); x++) {
                    JSONObject serviceObjData = serviceData.getJSONObject(x);
                    if (serviceObjData != null) {
                        TotalCost totalCost = new TotalCost();
                        // tid identifies the row on the server, and the swipe delete sends it as
                        // the tid parameter.
                        totalCost.tid = serviceObjData.getIntValue("tid");//子表ID
                        totalCost.id = serviceObjData.getIntValue("serverId");//服务基础数据ID
                        totalCost.name = serviceObjData.getString("serverName");//名称
                        totalCost.price = serviceObjData.getString("price");//单价
                        totalCost.count = serviceObjData.getString("number");//数量
                        totalCost.money = serviceObjData.getString("amount");//金额
                        totalCost.remark = serviceObjData.getString("remark");//备注
                        mList.add(totalCost);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_type_linear://维修类型
                // Locked by the same flag that disables the fund field, once a repair type is set;
                // with none set yet the type must still be picked, as submit requires one.
                if (isEditExternalStaff == 1 && typeId != 0) {
                    return;
                }
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 6).
                        putExtra("projectId", projectId), 309);
                break;
            case R.id.chose_worker_linear://维修人员
                if(isEditWorker==1){
                    return;
                }
                // The picker answers with result code 256, which onActivityResult matches against
                // request 257.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).
                        putExtra("projectId", projectId).
                        putExtra("type", 8).//设置选人的来源    用于区分选人时需要带的数据
                        putExtra("noCheckTab", 0).//项目成员:0，组织架构:1
                        putExtra("isCopy", 2).//来知道快捷选人的，标记类型
                        putExtra("fromType", 1).
                        putExtra("isMultiple", false).//是否多选
                        putExtra("noCheckGYS", 0).//是否不勾供应商
                        putExtra("isCopyUser", 1).//控制项目成员选人
                        putExtra("isCopy", 2), 257);//控制快捷选人
                break;
            case R.id.pass_added_follow_up://同意
                // Only the radio icons and siteType change here, and the block holding these
                // buttons is hidden whenever flow choice is enabled.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 1;
                break;
            case R.id.no_pass_added_follow_up://不同意
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 0;
                break;
            case R.id.check_process_rela://流程审批
                Intent intentProcess = new Intent(this, CheckProcessActivity.class);
                intentProcess.putExtra("projectId", projectId);
                // The flow picker answers with result code 293, which onActivityResult matches
                // against request 296.
                intentProcess.putExtra("type", 50);//流程类型来源
                startActivityForResult(intentProcess, 296);
                break;
            case R.id.submit_btn:
                // Checks run in order: repair type chosen, flows available, flow chosen, then the
                // double-submit guard. For example, with isChonseFlow 1 and workFlowCount 0, the
                // server's msgStr is shown and nothing is sent.
                if (typeId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择维修类型");
                    return;
                }
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(CreateInternalSettlementActivity.this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {//开启选择流程开关,流程为空
                    ToastUtils.showShortToast(CreateInternalSettlementActivity.this, "请选择一项审批流程");
                    return;
                }
                if (typetrue) {
                    typetrue = false;
                    setLoadingDiaLog(true);
                    // With processId 12 the form goes out with auditStatus 2 and flowId 12. With
                    // processId 0 it goes out with the radio value, 1 or 0, and flowId 0.
                    if (processId > 0) {
                        siteType = 2;
                    }
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InternalSettlement", 20872, mapParameter(put("id", repairDataId), put("workerId", workerId),put("userType", userType),
                            put("duesAmountSettle", getTextView(R.id.maintenance_fund_edit).getText().toString()),
                            put("repairAmount", getTextView(R.id.maintenance_costs_edit).getText().toString()), put("auditStatus", siteType), put("repairType", typeId), put("flowId", processId)), this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both its request code and its picker's result code; a cancelled picker
        // leaves the earlier choice in place.
        if (requestCode == 309 && resultCode == 293) {//维修类型
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        } else if (requestCode == 257 && resultCode == 256) {//维修人员
            // The picker returns the person id as a string, which is converted to an int here.
            workerId = Utils.setInteger(data.getStringExtra("addId"));
            if (data.getStringExtra("type").equals("N")) {
                userType = 1;
            } else if (data.getStringExtra("type").equals("G")) {
                userType = 3;
            } else if (data.getStringExtra("type").equals("X")) {
                userType = 0;
            }
            getTextView(R.id.chose_worker_tx).setText(data.getStringExtra("addName"));
        } else if (requestCode == 296 && resultCode == 293) {//流程审批
            // A picked flow replaces any default or reloaded workflow, and submit then sends
            // auditStatus 2.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Holds the index of the one pending swipe delete, read when reply 732 arrives. A second swipe
     * before that reply overwrites it.
     */
    private int positionIndex;

    /**
     * Adds a single delete item to every row. Choosing it asks the server to delete that cost, and
     * the row is removed locally only in the 732 branch.
     */
    void initSwipeMenu(SideslipListView listView) {
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The width is given in dp and converted to pixels for the current screen density.
                openItem.setWidth(Utils.dp2px(CreateInternalSettlementActivity.this, 100));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // At least one cost must remain: with one row left, the delete is refused with a
                // toast and no request is sent.
                if (mList.size() == 1) {
                    ToastUtils.showShortCenterToast(CreateInternalSettlementActivity.this, "至少保留一条费用");
                    return false;
                }
                positionIndex = position;
                CreateInternalSettlementActivity.this.setLoadingDiaLog(true);
                // Sends the record id together with the row's tid, so the server removes that one
                // cost line; mList stays unchanged until the reply.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/DeleteCost?id=" + repairDataId + "&tid=" + mList.get(position).tid, 732, CreateInternalSettlementActivity.this);
                return false;
            }
        });
    }
}
