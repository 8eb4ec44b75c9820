/*
 * Shows one repair task's workflow nodes as tabs over a swipeable pager, with one fragment per
 * node, and drives each node's next step from a shared submit button and a "more" action sheet.
 * onCreate reads the intent extras, and initView wires the tabs to the pager, registers a receiver
 * and asks the server for the node list (request code 357). onSuccess hands that list to BindList,
 * which rebuilds mTopList, and initFragment then builds the matching fragments. A
 * TaskNodeDetailsButton broadcast writes a node's button state into its EnhanceTab, and restButton
 * redraws the button from it; a TaskNodeDetailsPager broadcast reloads everything. Selecting a
 * tab, resuming, or a successful server action broadcasts the selected node's refresh action,
 * found through the parallel fragmentCode/fragmentBroad arrays.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.material.purchase.NewPurchasePagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.ClientReviewFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.FillInTheReceiptFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.InternalSettlementFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.MaterialSummaryFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.ServiceProcessFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.ServiceQualityInspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.ServiceQuotationOrExpenseReviewFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.SurveyFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.fragment.TaskDispatchingFragment;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;

import java.util.ArrayList;
import java.util.List;

/**任务节点明细*/
public class TaskNodeDetailsPagerActivity extends BaseFragmentActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Registered in initView for the TaskNodeDetailsPager and TaskNodeDetailsButton actions, and
     * unregistered in onDestroy.
     */
    private BroadReceiver broad;

    /**
     * The ids come from the intent and are 0 when an extra is absent; repairDataId is the id sent
     * in every server request here. currentIndex is the selected tab's position in mTopList: it
     * starts at 0 and is changed only by onTabSelected.
     */
    private int projectId, id, repairDataId, taskId, currentIndex;
    /**
     * Only forwarded to AddRepairOrderEditActivity from the "编辑维修单" sheet item.
     */
    private String billNo;
    private EnhanceTabLayout mEnhanceTabLayout;
    private SwitchViewPager mPager;
    /**
     * One EnhanceTab per node, in server order. The tabs use this order, and so does the index
     * handed to each fragment and read back by the receiver.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();
    /**
     * Filled by initFragment only for recognised codes, so a node whose code matches no branch
     * there gets a tab but no fragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * fragmentCode and fragmentBroad are parallel: the server code at position i maps to the
     * broadcast action at the same position, e.g. "Investigation" at 2 maps to "Survey". Both
     * arrays must keep the same length and order. A code found in neither, such as "GoodsSummary",
     * leaves the looked-up action as an empty string.
     */
    private String[] fragmentCode = {"ServiceProcess", "TaskAssignment", "Investigation", "FillReceipt", "ServiceQuotation", "CostAudit", "ServiceInspection", "InternalSettlement", "ClientReview"};
    private String[] fragmentBroad = {"ServiceProcess", "TaskDispatching", "Survey", "FillInTheReceipt", "ServiceQuotation", "ExpenseReview", "ServiceQualityInspection", "InternalSettlement", "ClientReview"};
    /**
     * Its visibility and text come only from restButton, which reads the selected tab's isShowBtn
     * and nextTaskNodeName.
     */
    private TextView mSubmitTx;

    @Override
    protected String setTitleString() {
        return "任务节点明细";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's activity registry before anything else runs.
        SysApplication.getInstance().addActivity(this);
        // Reads the extras first, because initView ends by calling getData, and getData builds its
        // URL from repairDataId.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        billNo = getIntent().getStringExtra("billNo");
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout whose views initView looks up by id.
        setContentView(R.layout.home_project_dynamic_repair_tasknode_details_pager_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Wires the views and the receiver, then starts the first load. The receiver must be
     * registered before getData so that broadcasts arriving after the load can update the tabs.
     */
    private void initView() {
        mEnhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        // The tab listener moves currentIndex on tab changes, and the page-change listener moves
        // the tab strip when the pager is swiped, so the two stay in step in both directions.
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        mPager = findViewById(R.id.approval_tab_viewpage);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);

        findViewById(R.id.measure_more_linear).setOnClickListener(this);
        findViewById(R.id.task_edit_linear).setOnClickListener(this);
        mSubmitTx = findViewById(R.id.task_submit_tx);
        mSubmitTx.setOnClickListener(this);

        broad = new BroadReceiver();
        // Two actions share one receiver; BroadReceiver.onReceive tells them apart by the intent
        // action.
        IntentFilter filter = new IntentFilter("TaskNodeDetailsPager");
        filter.addAction("TaskNodeDetailsButton");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(this, broad, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    /**
     * Also called again by the receiver on TaskNodeDetailsPager, so each call rebuilds the tabs
     * and fragments from scratch.
     */
    private void getData() {
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // Request code 357 sends the response to BindList in onSuccess; a failure on this code
        // closes the screen in onFailure.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetRepairNodeTab?id=" + repairDataId, 357, this);
    }

    /**
     * Parses the node-tab response. On status 200 it rebuilds mTopList from "data" and then the
     * fragments and tabs; on any other status it shows the server's msg through
     * DialogBox.alertFins. If "data" is missing, the old mTopList is kept and fragments and tabs
     * are rebuilt from it.
     */
    private void BindList(String json) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
            if (array != null) {
                // Old tabs and list entries are dropped first, so a reload replaces the nodes
                // instead of appending to them.
                mEnhanceTabLayout.removeTab();
                mTopList.clear();
                for (int i = 0, size = array.size(); i < size; i++) {
                    // Each element is re-parsed from its string form, and an element that parses
                    // to null is skipped, so mTopList can end up shorter than the array.
                    JSONObject jsonObject2 = JSON.parseObject(array.get(i).toString());
                    if (jsonObject2 != null) {
                        EnhanceTab tab = new EnhanceTab();
                        tab.id = jsonObject2.getIntValue("taskNodeId");
                        tab.code = jsonObject2.getString("code");
                        tab.name = jsonObject2.getString("name");
                        // Every rebuilt tab starts with the button hidden and its text empty,
                        // until a TaskNodeDetailsButton broadcast for that index fills them in.
                        tab.isShowBtn = 0;//还原按钮显示
                        tab.nextTaskNodeName = "";//按钮显示文本
                        mTopList.add(tab);
                    }
                }
            }
            // Fragments are built before the tabs are added, so the pager already has its adapter
            // when setupWithViewPager's tab strip receives the tabs.
            initFragment(mTopList.size());
            mEnhanceTabLayout.addTab(mTopList);
        } else {
            DialogBox.alertFins(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * 添加Fragment
     */
    private void initFragment(int size) {
        // Builds one fragment per recognised code, in tab order. Each gets repairDataId, taskId
        // and its tab position as "index"; that is the same position the receiver expects back in
        // the "index" extra of TaskNodeDetailsButton.
        mFragmentList.clear();
        for (int i = 0; i < size; i++) {
            if (mTopList.get(i).code.equals("ServiceProcess")) {//服务历程
                ServiceProcessFragment fragment = new ServiceProcessFragment();
                Bundle bundle = new Bundle();
                // Besides GoodsSummary, this node alone gets projectId, and it is the only one
                // that gets the repair order id.
                bundle.putInt("projectId", projectId);
                bundle.putInt("id", id);
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("TaskAssignment")) {//任务分派

                TaskDispatchingFragment fragment = new TaskDispatchingFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("Investigation")) {//上门勘察

                SurveyFragment fragment = new SurveyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("FillReceipt")) {//填写回执


                FillInTheReceiptFragment fragment = new FillInTheReceiptFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("ServiceQuotation")) {//服务报价
                // ServiceQuotation and CostAudit share one fragment class; the "code" argument is
                // the only thing that tells the two instances apart.
                ServiceQuotationOrExpenseReviewFragment fragment = new ServiceQuotationOrExpenseReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                bundle.putString("code", mTopList.get(i).code);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("CostAudit")) {//费用审核

                ServiceQuotationOrExpenseReviewFragment fragment = new ServiceQuotationOrExpenseReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                bundle.putString("code", mTopList.get(i).code);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("ServiceInspection")) {//服务质检

                ServiceQualityInspectionFragment fragment = new ServiceQualityInspectionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("InternalSettlement")) {//内部结算

                InternalSettlementFragment fragment = new InternalSettlementFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("ClientReview")) {//客户回访

                ClientReviewFragment fragment = new ClientReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);

            } else if (mTopList.get(i).code.equals("GoodsSummary")) {//材料汇总

                MaterialSummaryFragment fragment = new MaterialSummaryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                bundle.putInt("repairDataId", repairDataId);
                bundle.putInt("taskId", taskId);
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        // The adapter pages over mFragmentList as built above, so a skipped code shifts later
        // fragments relative to their tabs.
        AppFragmentAdapter adapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        try {
            // onDestroy sets mPager to null, so a response that lands after the screen is
            // destroyed stops here with a toast instead of touching the pager.
            if (null == mPager) {
                ToastUtils.showShortCenterToast(TaskNodeDetailsPagerActivity.this, "任务节点明细程序异常，请重试");
                finish();
            } else {
                mPager.setAdapter(adapter);
                mPager.setCurrentItem(0);
                // The offscreen limit equals the tab count, which keeps every node fragment alive
                // while the user swipes between them.
                mPager.setOffscreenPageLimit(mTopList.size());
            }
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(TaskNodeDetailsPagerActivity.this, "任务节点明细程序异常，请重新打开");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Dropping the saved fragment state means a recreated activity does not restore the
            // old fragments; they are built again from the server response.
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        unregisterReceiver(broad);
        // Nulling the pager lets initFragment's null check catch a late response.
        this.mPager = null;
        if (this.mFragmentList != null) this.mFragmentList.clear();
        System.gc();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int mothod) {
        setLoadingDiaLog(false);
        if (mothod == 357) {
            BindList(result);
        } else if (mothod == 20872) {//开始服务、完成任务
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                String code = "";
                // Finds the refresh action for the selected node. For example, with currentIndex
                // on a "CostAudit" tab (position 5 in fragmentCode), code becomes "ExpenseReview".
                for (int i = 0; i < fragmentCode.length; i++) {
                    if (mTopList.get(currentIndex).code.equals(fragmentCode[i])) {
                        code = fragmentBroad[i];
                        break;
                    }
                }
                // Sends "project_repair" together with the selected node's action, so both
                // receivers hear about the state change.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", code}, true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
            }
        } else if (mothod == 5717) {//取消任务
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                String code = "";
                for (int i = 0; i < fragmentCode.length; i++) {
                    if (mTopList.get(currentIndex).code.equals(fragmentCode[i])) {
                        code = fragmentBroad[i];
                        break;
                    }
                }
                // After a successful cancel, the result message is shown in a dialog rather than a
                // toast, and the screen stays open.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", code}, true);
                DialogBox.alert(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
            }
        } else if (mothod == 732) {//删除任务
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Deleting broadcasts only "project_repair", not a node action.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair"}, true);
                DialogBox.alertFins(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(TaskNodeDetailsPagerActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object erp, int mothod) {
        setLoadingDiaLog(false);
        // Only a failed node-list load closes the screen, since there would be no tabs to show;
        // failed actions leave it open.
        Config.setRequestFailure(this, erp);
        if (mothod == 357) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first load has produced tabs. After that, each resume re-broadcasts
        // the selected node's action, e.g. when returning from one of the Create… screens started
        // in onClick.
        if (mTopList.size() > 0) {
            String code = "";
            for (int i = 0; i < fragmentCode.length; i++) {
                if (mTopList.get(currentIndex).code.equals(fragmentCode[i])) {
                    code = fragmentBroad[i];
                    break;
                }
            }
            BRConstants.sendBroadcastActivity(this, new String[]{code}, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as an index into mTopList.
        this.currentIndex = tab.getPosition();
        String code = "";
        for (int i = 0; i < fragmentCode.length; i++) {
            if (mTopList.get(currentIndex).code.equals(fragmentCode[i])) {
                code = fragmentBroad[i];
                break;
            }
        }
        BRConstants.sendBroadcastActivity(this, new String[]{code}, true);
        // Redraws the submit button from the state stored for the newly selected tab, since each
        // tab keeps its own button state.
        restButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Handles the three clickable views; each branch reads the selected node through currentIndex.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_more_linear: {
                ActionSheetDialog dialog = new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false);
                // The node-specific "编辑" item is added only when the current tab's isShowEditBtn
                // is 1, a value written by the TaskNodeDetailsButton receiver.
                if (mTopList.get(currentIndex).isShowEditBtn == 1) {
                    dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Picks the edit screen by the current tab's code. Codes with
                                    // no branch here, e.g. CostAudit or ClientReview, make the
                                    // item do nothing.
                                    if (mTopList.get(currentIndex).code.equals("Investigation")) {//编辑上门勘察
                                        startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateDoorSurveyEditActivity.class)
                                                .putExtra("projectId", projectId)
                                                .putExtra("taskId", taskId)
                                                .putExtra("repairDataId", repairDataId));
                                    } else if (mTopList.get(currentIndex).code.equals("FillReceipt")) {//编辑填写回执单

                                        startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateFillInTheReceiptEditActivity.class)
                                                .putExtra("projectId", projectId)
                                                .putExtra("taskId", taskId)
                                                .putExtra("repairDataId", repairDataId));

                                    } else if (mTopList.get(currentIndex).code.equals("ServiceQuotation")) {//编辑服务报价（单）

                                        startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateServiceQuotationEditActivity.class)
                                                .putExtra("projectId", projectId)
                                                .putExtra("taskId", taskId)
                                                .putExtra("repairDataId", repairDataId));

                                    } else if (mTopList.get(currentIndex).code.equals("ServiceInspection")) {//编辑服务质检


                                        startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateServiceQualityInspectionEditActivity.class)
                                                .putExtra("projectId", projectId)
                                                .putExtra("taskId", taskId)
                                                .putExtra("repairDataId", repairDataId));

                                    } else if (mTopList.get(currentIndex).code.equals("InternalSettlement")) {//编辑内部结算


                                        startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateInternalSettlementEditActivity.class)
                                                .putExtra("projectId", projectId)
                                                .putExtra("taskId", taskId)
                                                .putExtra("repairDataId", repairDataId));

                                    }
                                }
                            });
                }

                // These three items are always offered, whatever node is selected.
                dialog.addSheetItem("编辑维修单", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(TaskNodeDetailsPagerActivity.this, AddRepairOrderEditActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("id", id);
                                intent.putExtra("billNo", billNo);
                                startActivity(intent);
                            }
                        });

                dialog.addSheetItem("取消任务", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setLoadingDiaLog(true);
                                // Cancels right away with no confirmation dialog; the result is
                                // handled under request code 5717.
                                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/CloseTask?id=" + repairDataId, 5717, TaskNodeDetailsPagerActivity.this);
                            }
                        });

                dialog.addSheetItem("删除任务", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setLoadingDiaLog(true);
                                // Deletes right away with no confirmation dialog; the result is
                                // handled under request code 732.
                                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/DeleteTask?id=" + repairDataId, 732, TaskNodeDetailsPagerActivity.this);
                            }
                        })
                        .show();
                break;
            }
            case R.id.task_edit_linear: {
                // Opens the purchase pager with both the project id and the repair id.
                Intent intent = new Intent(TaskNodeDetailsPagerActivity.this, NewPurchasePagerActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("repairDataId", repairDataId);
                startActivity(intent);
                break;
            }
            case R.id.task_submit_tx: {
                // A GoodsSummary tab always opens the purchase pager, with projectId only. Any
                // other tab branches on nextTaskNodeCode, the next step written by the receiver.
                if (mTopList.get(currentIndex).code.equals("GoodsSummary")){
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, NewPurchasePagerActivity.class).putExtra("projectId",projectId));
                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("TaskAssignment")) {//任务分派
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateTaskDispatchingActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("StartService")) {//开始服务
                    // Only starting service asks for confirmation first; the positive button sends
                    // StartService under request code 20872.
                    new AlertDialog(this).builder()
                            .setTitle("提示").setMsg("您现在要对该任务开始服务吗？")
                            .setCancelable(false)
                            .setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/StartService?id=" + repairDataId, 20872, TaskNodeDetailsPagerActivity.this);
                                }
                            })
                            .show();
                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("BookingCustomers")) {//预约客户
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateAppointmentCustomerActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("Investigation")) {//上门勘察
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateDoorSurveyActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("FillReceipt")) {//填写回执
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateFillInTheReceiptActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("ServiceQuotation")) {//服务报价
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateServiceQuotationActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("taskId", taskId)
                            .putExtra("repairDataId", repairDataId));
                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("CostAudit")) {//费用审核
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateExpenseReviewActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("taskId", taskId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("ServiceInspection")) {//服务质检
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateServiceQualityInspectionActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("InternalSettlement")) {//内部结算
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateInternalSettlementActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("taskId", taskId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("ClientReview")) {//客户回访
                    startActivity(new Intent(TaskNodeDetailsPagerActivity.this, CreateClientReviewActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("repairDataId", repairDataId));

                } else if (mTopList.get(currentIndex).nextTaskNodeCode.equals("FinishTask")) {//完成
                    // Finishes the task with no dialog. It reuses request code 20872, so success
                    // is handled exactly like StartService.
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/FinishTask?id=" + repairDataId, 20872, this);
                }
                break;
            }
        }
    }

    /**
     * 还原正确的切换按钮文本和显示
     */
    private void restButton() {
        // Shows the button only when isShowBtn is exactly 1; any other value hides it.
        if (mTopList.get(currentIndex).isShowBtn == 1) { //是否显示该按钮
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        // The text is set even when the button is hidden, so it is already correct if a later
        // broadcast makes it visible.
        mSubmitTx.setText(mTopList.get(currentIndex).nextTaskNodeName);
    }

    /**
     * Handles the two actions registered in initView: a full reload, or a button-state update for
     * one tab.
     */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TaskNodeDetailsPager")) {
                // Re-requests the node list, which rebuilds every tab and fragment through
                // BindList.
                getData();
            } else if (intent.getAction().equals("TaskNodeDetailsButton")) {
                // An index outside mTopList is ignored. For example, with no tabs loaded yet (size
                // 0), any index returns here.
                int index = intent.getIntExtra("index", 0);
                if (index < 0 || index >= mTopList.size()) {
                    return;
                }
                EnhanceTab tab = mTopList.get(index);
                // Missing extras default to 0 for the flags and to null for the strings.
                tab.isShowBtn = intent.getIntExtra("isShowBtn", 0);
                tab.isShowEditBtn = intent.getIntExtra("isShowEditBtn", 0);
                tab.nextTaskNodeCode = intent.getStringExtra("nextTaskNodeCode");
                tab.nextTaskNodeName = intent.getStringExtra("nextTaskNodeName");
                mTopList.set(index, tab);
                // Redraws from currentIndex, not from index, so an update for a tab other than the
                // selected one changes only stored state until that tab is selected.
                restButton();
            }
        }
    }
}
