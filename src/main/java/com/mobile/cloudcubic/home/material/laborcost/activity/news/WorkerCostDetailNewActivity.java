/*
 * Shows one worker-cost bill and runs its actions. onResume fetches the bill, onSuccess routes
 * each reply by request code, and bind copies the data into four backing lists whose adapters are
 * refreshed together. The buttons edit, delete, submit or open the approval. Submit first loads
 * the approval flows, shows them in a dialog, and then posts the chosen flow id. After a submit
 * the page reloads itself, after a delete it finishes, and both post the LaborCost event.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.EditWorkerCostActivity;
import com.mobile.cloudcubic.home.material.laborcost.adapter.ApproveSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.AuditAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountLineAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.PayForAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.WorkerCostDetailsRecyclerAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostDetails;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 工人工费详情：工人工费列表、申购页签、审批与通知 10047 打开（projectId、id）。与编辑页同一接口
 * （getworkercostdetail）取单据，显示内控额度、各工人工费、审批进度与支付记录；
 * 未提交的可编辑（与新增一样按 canAddMultiplyWorker：1 为多工人编辑页，否则为单工人编辑页，带上本单数据）、
 * 删除，提交时选择审批流程；已发起流程的可查看审批
 */
public class WorkerCostDetailNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the flow list, submit and delete replies. The bill fetch uses
     * Config.GETDATA_CODE, and onSuccess treats any code other than these three as the bill reply.
     */
    private static final int FLOW_CODE = 0x1560, SUBMIT_CODE = 20872, DELETE_CODE = 18;
    /**
     * id and projectId come from the intent. myWorkFlow and canAddMultiplyWorker are set by bind
     * and stay 0 until the first bill reply, so an edit click before then opens the single-worker
     * editor.
     */
    private int id, projectId, myWorkFlow, canAddMultiplyWorker;
    /** 单据详情（单工人编辑页按它填表） */
    private String detail;
    /**
     * The backing lists are final and shared with their adapters. They are cleared and refilled in
     * place, never replaced, so the adapters keep seeing the current data.
     */
    private final List<WorkerCostDetails> workers = new ArrayList<>();
    private final ArrayList<CountInfo> counts = new ArrayList<>();
    private final ArrayList<AuditInfo> audits = new ArrayList<>();
    private final ArrayList<PayInfo> pays = new ArrayList<>();
    /**
     * flows and flowIds are parallel lists: the flow at a dialog position has its id at the same
     * index in flowIds.
     */
    private final ArrayList<AuditInfo> flows = new ArrayList<>();
    private final List<Integer> flowIds = new ArrayList<>();
    private WorkerCostDetailsRecyclerAdapter workerAdapter;
    private CountLineAdapter countAdapter;
    private AuditAdapter auditAdapter;
    private PayForAdapter payAdapter;
    /**
     * Kept in a field so the item click listener can dismiss the dialog that contains it.
     */
    private Dialog flowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Adapters are created over the still-empty lists so setList can attach them now; bind
        // fills the lists later and notifies.
        workerAdapter = new WorkerCostDetailsRecyclerAdapter(this, workers);
        countAdapter = new CountLineAdapter(this, counts);
        auditAdapter = new AuditAdapter(this, audits);
        payAdapter = new PayForAdapter(this, pays);
        setList(R.id.worker_recycler, workerAdapter, new LinearLayoutManager(this));
        // The count grid has four columns, so the four entries built in bind fill exactly one row.
        setList(R.id.count_recycler, countAdapter, new GridLayoutManager(this, 4));
        setList(R.id.audit_recycler, auditAdapter, new LinearLayoutManager(this));
        setList(R.id.pay_recycler, payAdapter, new LinearLayoutManager(this));
        // All four buttons share this activity's onClick, which tells them apart by view id.
        for (int button : new int[]{R.id.tv_delete, R.id.tv_edit, R.id.tv_submit, R.id.tv_approval}) {
            findViewById(button).setOnClickListener(this);
        }
    }

    private void setList(int listId, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager manager) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(manager);
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    /** 编辑返回后也重新加载 */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show, on every return from the editors, and again when onSuccess calls it
        // after a submit. The bill is fetched fresh each time, and bind clears every list before
        // refilling it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id=" + id + "&projectid=" + projectId,
                Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // A value of 1 opens the multi-worker editor with only the ids. Otherwise the
            // single-worker editor also receives the raw bill reply kept in detail and this page's
            // type extra.
            if (canAddMultiplyWorker == 1) {
                startActivity(new Intent(this, WorkerCostEditNewActivity.class).putExtra("id", id).putExtra("projectId", projectId));
            } else {
                startActivity(new Intent(this, EditWorkerCostActivity.class).putExtra("id", id).putExtra("projectId", projectId)
                        .putExtra("data", detail).putExtra("type", getIntent().getIntExtra("type", 0)));
            }
        } else if (v.getId() == R.id.tv_approval) {
            // myWorkFlow is the flow id taken from the last bill reply.
            startActivity(new Intent(this, ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlow).putExtra("intentType", 1));
        } else if (v.getId() == R.id.tv_submit) {
            setLoadingDiaLog(true);
            // Submit posts nothing yet. It fetches flows of type 10, and the FLOW_CODE reply opens
            // the picker through showFlows.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&type=10&projectId=" + projectId, FLOW_CODE, this);
        } else if (v.getId() == R.id.tv_delete) {
            // Deletion needs confirmation. The dialog is not cancelable, and the negative button's
            // listener is empty.
            new AlertDialog(this).builder().setMsg("确定删除该工人工费单吗？").setCancelable(false)
                    .setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLoadingDiaLog(true);
                            // The delete request is sent only from the positive button. Its reply
                            // arrives with DELETE_CODE and closes the page.
                            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=deleteworkercostorder&id=" + id,
                                    DELETE_CODE, WorkerCostDetailNewActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
        }
    }

    /** 选择审批流程后提交 */
    private void showFlows() {
        // An empty flow list shows a toast instead of the dialog, so the bill cannot be submitted.
        if (flows.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        // A new list and dialog are built on each call, over the flows filled just before by the
        // FLOW_CODE reply.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ApproveSelectAdapter adapter = new ApproveSelectAdapter(this, flows);
        adapter.setItemClickListener(new ApproveSelectAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                flowDialog.dismiss();
                setLoadingDiaLog(true);
                // The tapped position is mapped through flowIds to the flow id. Every parameter
                // travels in the query string, so the form body is an empty map.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId
                        + "&status=1&flowId=" + flowIds.get(position) + "&id=" + id + "&isnew=1&version=3", SUBMIT_CODE, new java.util.HashMap<String, String>(),
                        WorkerCostDetailNewActivity.this);
            }
        });
        list.setAdapter(adapter);
        flowDialog = new Dialog(this, R.style.AlertDialogStyle);
        flowDialog.setContentView(list);
        flowDialog.setTitle("选择审批流程");
        flowDialog.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply hides the loading dialog first, whatever its status.
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and returns, leaving the lists, buttons and
        // flows unchanged.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == FLOW_CODE) {
            // Both parallel lists are cleared together so their indexes stay aligned.
            flows.clear();
            flowIds.clear();
            JSONArray rows = obj.getJSONObject("data").getJSONArray("row");
            // Rows with id 3 named A and id 8 named B give flows [A, B] and flowIds [3, 8];
            // tapping position 1 submits flowId=8. A missing row array leaves both lists empty.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                AuditInfo flow = new AuditInfo();
                flow.name = rows.getJSONObject(i).getString("name");
                flows.add(flow);
                flowIds.add(rows.getJSONObject(i).getIntValue("id"));
            }
            showFlows();
        } else if (requestCode == SUBMIT_CODE || requestCode == DELETE_CODE) {
            // 工人工费列表刷新
            EventBus.getDefault().post("LaborCost");
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            // Delete closes the page. Submit reloads through onResume so the status and buttons
            // reflect the submitted bill.
            if (requestCode == DELETE_CODE) {
                finish();
            } else {
                onResume();
            }
        } else {
            // The raw reply string is kept for the single-worker editor before its data object is
            // bound.
            detail = result;
            bind(obj.getJSONObject("data"));
        }
    }

    private void bind(JSONObject data) {
        // The status is only used locally to decide button visibility.
        int status = data.getIntValue("status");
        myWorkFlow = data.getIntValue("myWorkFlow");
        canAddMultiplyWorker = data.getIntValue("canAddMultiplyWorker");
        ((TextView) findViewById(R.id.tv_serial_number)).setText("编号：" + data.getString("orderNumber"));
        ((TextView) findViewById(R.id.tv_info)).setText("施工项目：" + data.getString("projectName") + "\n工地地址：" + data.getString("projectAddress")
                + "\n状态：" + data.getString("statusStr") + "\n审批流程：" + data.getString("flowName") + "\n备注：" + data.getString("remark"));
        counts.clear();
        // isShowNK 1 shows the count title and grid, and any other value hides both. The four
        // entries are built either way.
        int showCount = data.getIntValue("isShowNK") == 1 ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_count_title).setVisibility(showCount);
        counts.add(new CountInfo("内控总额", data.getString("totalBudgetStr")));
        counts.add(new CountInfo("已付总额", data.getString("realTotalStr")));
        // A negative budget flags the balance entry and makes the control entry WRONG. For
        // example, budget -250 gives flag true and WRONG, while 0 or more gives RIGHT.
        counts.add(new CountInfo("内控余额", data.getString("budgetStr"), data.getDoubleValue("budget") < 0));
        counts.add(new CountInfo("内控控制", data.getDoubleValue("budget") < 0 ? WorkerCostSign.WRONG : WorkerCostSign.RIGHT));
        findViewById(R.id.count_recycler).setVisibility(showCount);
        workers.clear();
        JSONArray rows = data.getJSONArray("workerInfo");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // fastjson first fills the fields whose names match; fields whose server keys differ
            // are then copied by hand.
            WorkerCostDetails worker = JSON.toJavaObject(row, WorkerCostDetails.class);
            worker.workerName = row.getString("exName");
            worker.typeOfWork = row.getString("workerType");
            worker.feeType = row.getString("workerFeeTypeStr");
            worker.feeStr = row.getString("fee");
            // Each worker gets a new pics list, filled from imageRows with full image URLs built
            // by Utils.getImageFileUrl.
            worker.pics = new ArrayList<>();
            JSONArray images = row.getJSONArray("imageRows");
            for (int j = 0; images != null && j < images.size(); j++) {
                PicsItems pic = new PicsItems();
                pic.setImg_url(Utils.getImageFileUrl(images.getJSONObject(j).getString("path")));
                worker.pics.add(pic);
            }
            workers.add(worker);
        }
        audits.clear();
        // A null parse result is skipped, so audits stays empty when the reply has no audit rows.
        List<AuditInfo> auditRows = JSON.parseArray(data.getString("auditRows"), AuditInfo.class);
        if (auditRows != null) {
            audits.addAll(auditRows);
        }
        pays.clear();
        List<PayInfo> payRows = JSON.parseArray(data.getString("payRows"), PayInfo.class);
        if (payRows != null) {
            pays.addAll(payRows);
        }
        // The payment title is hidden when there are no payment rows.
        findViewById(R.id.tv_pay_title).setVisibility(pays.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapters are notified only after every list has been refilled.
        workerAdapter.notifyDataSetChanged();
        countAdapter.notifyDataSetChanged();
        auditAdapter.notifyDataSetChanged();
        payAdapter.notifyDataSetChanged();
        // 未提交（status 0）的可删除、编辑、提交；流程已发起的可查看审批
        findViewById(R.id.tv_delete).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_edit).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_submit).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        // The approval button depends only on myWorkFlow being positive, not on status.
        findViewById(R.id.tv_approval).setVisibility(myWorkFlow > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A failure of any request, submit and delete included, only hides the loading dialog and
     * reports the error, leaving page state unchanged.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Supplies the layout that holds the lists and buttons onCreate and bind look up by id.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_detail_new_activity);
    }

    @Override
    protected String setTitleString() {
        return "工人工费详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The title bar operation button does nothing on this page.
     */
    @Override
    protected void onIntentClick(View view) {
    }
}
