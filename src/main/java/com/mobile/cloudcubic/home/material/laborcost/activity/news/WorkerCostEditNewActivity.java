/*
 * Edits an existing worker labor-cost order. It loads the order from the server and shows one
 * editable row per payee through WorkerCostCreateAdapter. Child screens let the user pick payees,
 * trades, fee categories, approval flows and pictures, after which the pictures are uploaded and
 * the order is submitted. Network replies arrive in onSuccess and screen results in
 * onActivityResult; both dispatch by request code and write into the shared row list mList and the
 * flow fields. Values typed into rows stay in the row views until requestData copies them into
 * mList, so it runs before the list is rebuilt or read. Submitting is a chain of row-picture
 * uploads, then general-picture uploads, then postData, whose reply may lead to a retry with a
 * named reviewer or to an over-limit approval dialog.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.laborcost.activity.SelectApproveActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.SelectWorkerActivity;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.WorkerCostCreateAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCost;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request codes are split between two callbacks: onSuccess receives network replies and
 * onActivityResult receives screen results. Because of that split, 732 serves both the detail
 * request and the image picker without the two clashing.
 */
public class WorkerCostEditNewActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyv;
    private WorkerCostCreateAdapter mAdapter;
    private ViewStub dataStub;
    private EditText remarkEt;
    private TextView tv_total_budget, tv_budget;
    private CountAdapter countAdapter;
    private RecyclerView countRecyv;
    private TextView tv_submit, tv_approve, tv_serial_number;
    private ImageSelectView mSelectView;
    private LinearLayout ll_select_approve, ll_select_project;

    private TextView spendTv, numberTv, addressTv, bankNameTv, bankAccountTv, applyDateTv, applyPeopleTv, auditTv, auditPeopleTv;
    private LinearLayout applySpendLinear;

    /**
     * Total internal-control budget of the current payee, set through Utils.setDouble in
     * setSelectData; a value of 0 makes setSelectData hide the budget panel and the spend row.
     */
    private double ysTotal;
    /**
     * Project id from the projectId extra or from ChoseProjectActivity. While it is 0, picking a
     * payee, a category or a flow and saving all stop with a toast.
     */
    private int id;
    private String projectAddress;//工地地址
    /**
     * Backing list of the CountAdapter grid; setSelectData clears and refills this same instance,
     * so an existing adapter only needs notifyDataSetChanged.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    /**
     * Category name last returned by the category screen, paired with workerFeeType; both are
     * reset when another project is chosen.
     */
    private String mCategory = "";
    /**
     * View id given to the flow label inside the over-limit dialog, so the label can be found
     * again on the built group with findViewById.
     */
    int workTextId = 100001049;
    /**
     * Flow label of the over-limit dialog; it is assigned only when that dialog is built, and the
     * 297 result writes the chosen flow name into it.
     */
    TextView textView;

    /**
     * Row model shared with WorkerCostCreateAdapter. postPic and the 5717 results replace this
     * reference with mAdapter.getList(), and the upload chain indexes into it with postPicItem.
     */
    private List<WorkerCost> mList = new ArrayList<>();
    private String totalBudgetStr, budgetStr;

    private int workerFeeType;//工人工费类别
    private String orderNo;//编号
    private int status = 0;//状态
    /**
     * Row index saved when a row action starts, so that the later worker (0X163), category
     * (0X1655) and trade-dialog results update the same row.
     */
    private int positionId;
    private int workerId;
    /**
     * Flow chosen inside the over-limit dialog through CheckProcessActivity (result 297). It is
     * separate from flowId and must be non-zero before that dialog submits.
     */
    private int workFlowId;
    private int isShowNK;//是否显示内控 1是 0否

    /**
     * submitStatus becomes the status query value of the submit URL: 0 for save and 2 for submit,
     * and postData raises 2 to 4 when confirmation is enabled. isSubmit is 1 only after the submit
     * button and gates the reviewer-selection path.
     */
    private int isUploadValue = 0, submitStatus, isSubmit;
    private int isOpenWorkerFeeConfirm;//工人工费是否开启确认

    /**
     * 1 when the server asks for a flow choice; it shows the flow row and makes flowId mandatory
     * in postPic.
     */
    private int isChonseFlow;//是否选择流程
    private String msgStr;
    /**
     * Number of flows configured for the project. With isChonseFlow at 1 and no flow chosen, a
     * count of 0 makes postPic show msgStr and stop.
     */
    private int workFlowCount;

    /**
     * Passed to SelectNodeReviewerManager when a node needs a named reviewer.
     */
    private int myWorkFlowId;//当前人工费实际流程
    /**
     * Compared with the flow being submitted. When they match, isOldRangePerson decides whether a
     * reviewer must be named; otherwise isRangePerson decides.
     */
    private int processOldId;//原流程
    /**
     * Both range flags are set from a 801 submit reply and reset to 0 right after the retry it
     * triggers.
     */
    private int isRangePerson = 0;//选择新流程时节点是否是指定人
    private int isOldRangePerson = 0;//选择原流程时节点是否是指定人

    /**
     * A value of 1 lets the title-bar action open AddWorkerActivity, and analysisData also widens
     * and labels that action button.
     */
    private int isCreateWorker;//工人是否能够新建
    private int notShowOtherInfo;//是否隐藏其他信息

    private int canAddMultiplyWorker;//是否能够添加多个工人

    /**
     * Reads the extras. The id extra names the order being edited and goes into the detail and
     * submit URLs as workerId. The projectId extra fills id, which stays 0 when the order has no
     * project yet.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply_new_activity);

        Intent intent = getIntent();
        workerId = intent.getIntExtra("id", 0);

        id = intent.getIntExtra("projectId", 0);
    }

    @Override
    protected String setTitleString() {
        return "编辑工人工费";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        mSelectView = findViewById(R.id.image_selelt);

        // The grid allows as many images as Config.fileMaxSize, the same limit the picker below is
        // measured against.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();

        // Before the picker opens, the current images are split: remote URLs (those
        // Utils.mIncluteDomainUrl accepts) go to picturelist, and local paths are handed to the
        // picker as its preselection.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                picturelist.clear();
                ArrayList<String> tempList = new ArrayList<>();
                int tempPic = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        //不包含
                        tempList.add(mSelectView.getResults().get(i));
                    } else {
                        tempPic++;
                        picturelist.add(mSelectView.getResults().get(i));
                    }
                }

                Intent intent = new Intent(WorkerCostEditNewActivity.this, ImagesSelectorActivity.class);
                // The picker may only fill the slots not already taken by remote images; for
                // example, with 3 remote images it allows Config.fileMaxSize minus 3.
                intent.putExtra("selector_max_image_number", Config.fileMaxSize - tempPic);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Because the local paths are preselected, the picker returns the whole local set,
                // and the 732 result rebuilds the grid as picturelist followed by that set instead
                // of appending to the old results.
                intent.putStringArrayListExtra("selector_initial_selected_list", tempList);
                startActivityForResult(intent, 732);
            }
        });

        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        ll_select_approve = findViewById(R.id.line_select_approve);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        tv_approve = (TextView) findViewById(R.id.tv_apporve);
        ll_select_project = (LinearLayout) findViewById(R.id.line_select_project);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_select_project.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ll_select_approve.setOnClickListener(this);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        dataStub = (ViewStub) findViewById(R.id.stub_data);

        recyv = findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        recyv.setNestedScrollingEnabled(false);

        // The loading dialog is cleared again at the start of onSuccess and onFailure.
        setLoadingDiaLog(true);
        //获取编辑、新建工人人工费信息
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id=" + workerId + "&projectid=" + id, 732, this);

        // When the order already has a project, the project row is hidden so the project cannot be
        // changed; the flow check is requested only when there is a project to check against.
        if (id > 0) {
            //校验是否选择流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id, 357, this);

            ll_select_project.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    /**
     * Opens worker creation for the current project only when the detail reply allowed it with
     * isCreateWorker set to 1.
     */
    @Override
    protected void onIntentClick(View view) {
        if (isCreateWorker == 1) {
            startActivity(new Intent(this, AddWorkerActivity.class).putExtra("projectId", id));
        }
    }

    /**
     * Copies the fee and remark typed in each visible row back into mList by position, because
     * those EditTexts are not the model. Callers run it before rebuilding or reading the list, so
     * typed values survive notifyDataSetChanged.
     */
    private void requestData() {
        try {
            for (int i = 0; i < recyv.getChildCount(); i++) {
                // The check runs on each pass, but neither count changes inside the loop, so
                // either every row is copied or none is.
                if (mList.size() != recyv.getChildCount()) {
                    return;
                }
                LinearLayout ll = (LinearLayout) recyv.getChildAt(i);
                LinearLayout ViewLinear = ll.findViewById(R.id.item_view);
                LinearLayout work_fee_linear = ll.findViewById(R.id.fee_linear);
                EditText fee = work_fee_linear.findViewById(R.id.et_reality);
                EditText remark = ViewLinear.findViewById(R.id.et_explain);

                WorkerCost bean = mList.get(i);
                bean.fee = fee.getText().toString();
                bean.remark = remark.getText().toString();
                mList.set(i, bean);
            }
        } catch (Exception e) {
            // Any failure, such as a child without the expected views, shows a format alert
            // instead of crashing; rows copied before the failure keep their new values.
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Dispatches each network reply by request code. The loading dialog is hidden first, and a
     * branch shows it again only when it sends another request.
     */
    @Override
    public void onSuccess(String method, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 732) {
            JSONObject jsonObject = JSON.parseObject(method);
            if (jsonObject.getIntValue("status") == 200) {
                // analysisData must run before the adapter is built, since it fills mList and
                // canAddMultiplyWorker, which the constructor takes.
                analysisData(method);

                mAdapter = new WorkerCostCreateAdapter(this, mList, recyv, canAddMultiplyWorker);
                mAdapter.setListener(new WorkerCostCreateAdapter.OperationWorkerCost() {
                    @Override
                    public void add(int position) {
                        // Flushes typed values before the list grows, because the
                        // notifyDataSetChanged below rebinds every row from mList.
                        requestData();
                        // New rows take the activity-level category (workerFeeType and mCategory)
                        // as their default; while no category name is known the id stays 0.
                        WorkerCost workerCost = new WorkerCost();
                        workerCost.costInfo = "工人工费";
                        workerCost.categoryId = TextUtils.isEmpty(mCategory) ? 0 : workerFeeType;
                        workerCost.category = mCategory;
                        mList.add(workerCost);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void delete(int position) {
                        // Flushing first keeps the typed values of the other rows; the position is
                        // then removed from the flushed list.
                        requestData();
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "删除成功");
                    }

                    @Override
                    public void clickPay(int position) {
                        requestData();
                        // The row is saved before the project check, because the worker result
                        // arrives two steps later (5765, then 0X163) and writes into mList at
                        // positionId.
                        positionId = position;
                        if (id == 0) {
                            //请选择施工项目
                            ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "请先选择施工项目");
                            return;
                        }

                        setLoadingDiaLog(true);
                        // The server checks the project first, and its 5765 reply opens the worker
                        // picker.
                        _Volley().ok_http_netCodeRequest_POST_JSON("/api/WorkFee/checkproject", 5765, mapParameter(put("projectId", id)), WorkerCostEditNewActivity.this);
                    }

                    @Override
                    public void clickWork(int position) {
                        positionId = position;
                        // The trades come from the payee chosen for this row, so a payee without
                        // trades gets a toast instead of an empty dialog.
                        if (mList.get(position).peopleInfo.stockRows.size() == 0) {
                            //该工人暂无工种
                            ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "该工人暂无工种");
                            return;
                        }
                        String[] name = new String[mList.get(position).peopleInfo.stockRows.size()];
                        for (int i = 0; i < mList.get(position).peopleInfo.stockRows.size(); i++) {
                            name[i] = mList.get(position).peopleInfo.stockRows.get(i).name;
                        }
                        // A one-element array lets the anonymous listeners record the checked
                        // index. It starts at 0 to match the preselected first item, so confirming
                        // without touching the list takes the first trade.
                        final int[] whichPosition = {0};
                        new AlertDialog.Builder(WorkerCostEditNewActivity.this)
                                .setTitle("选择工人工种")
                                .setSingleChoiceItems(name, 0, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        whichPosition[0] = which;
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            WorkerCost worker = mList.get(positionId);
                                            // Choosing a trade copies its id, name, default fee
                                            // and budget figures onto the row, replacing any fee
                                            // typed earlier.
                                            worker.typeId = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).id;
                                            worker.type = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).name;
                                            worker.fee = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).fee;
                                            worker.peopleInfo.ysPrice = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).ysPrice;
                                            worker.peopleInfo.realPrice = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).realPrice;
                                            worker.peopleInfo.ysRemain = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).ysRemain;
                                            mList.set(positionId, worker);

                                            mAdapter.notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create().show();

                    }

                    @Override
                    public void onMoneyCheck() {

                    }

                    @Override
                    public void clickCategory(int position) {
                        // Flushes values and saves the row; the category screen answers with
                        // result code 293 on request 0X1655.
                        requestData();
                        positionId = position;
                        if (id == 0) {
                            //请先选择施工项目
                            ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "请先选择施工项目");
                            return;
                        }
                        startActivityForResult(new Intent(WorkerCostEditNewActivity.this, SelectPurchaseOrderSupplierActivity.class)
                                .putExtra("projectId", id).putExtra("type", 4), 0X1655);

                    }

                    // Only saves the row index; the record text is not stored.
                    @Override
                    public void end(int position, String record) {
                        positionId = position;
                    }
                });
                recyv.setAdapter(mAdapter);

            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5765) {
            //校验项目后选择工人
            JSONObject jsonObject = JSON.parseObject(method);
            // IsShowWorkerBySGJD from the check reply is forwarded to the worker picker, whose
            // answer comes back on 0X163 for row positionId.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject info = JSON.parseObject(jsonObject.getString("data"));
                startActivityForResult(new Intent(WorkerCostEditNewActivity.this, SelectWorkerActivity.class)
                        .putExtra("IsShowWorkerBySGJD", info.getIntValue("IsShowWorkerBySGJD"))
                        .putExtra("projectId", id), 0X163);

            } else {
                ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // When the upload helper reports 2 and isUploadValue is 0, the remaining row uploads
            // are skipped and the chain moves straight to the general pictures.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
                return;
            }
            //明细照片上传成功,继续上传下一项
            WorkerCost worker = mList.get(postPicItem);
            worker.stringsPath = method;
            mList.set(postPicItem, worker);

            // Moves on to the next row. Every row from the first one with pictures to the end is
            // uploaded in turn, including rows without pictures. For example, with rows A, B and C
            // where only B has pictures, B and then C are uploaded, and A's stringsPath is left as
            // it was.
            postPicItem++;
            if (postPicItem < mList.size()) {
                postPic(postPicItem);
            } else {
                setLoadingDiaLog(false);
                // Reset so the next save starts its search from row 0 again.
                postPicItem = 0;
                submit();
            }

        } else if (requestCode == 20963) {
            //照片上传成功,提交
            resultPath = method;
            // resultPath is kept because the 801 retry and the over-limit dialog reuse these
            // uploaded paths without uploading again.
            postData(method);
        } else if (requestCode == 20872) {
            // Reply of the submit request, handled by status: 200 means done, 801 means a reviewer
            // is needed, 508 means over the limit, and anything else is shown as an alert.
            JSONObject jsonObject = Utils.jsonIsTrue(method);
            if (jsonObject.getIntValue("status") == 200) {
                // Posts the string WorkerCostDetail on the EventBus so that subscribers to it can
                // react to the saved order.
                EventBus.getDefault().post("WorkerCostDetail");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 801) {
                // Both range flags take isRangePerson from the reply, so whichever one
                // nodeReviewerFlag picks is set. The node id from the reply is stored in
                // preferences under rangePersonnodeId.
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));

                // Resubmits with the same uploaded paths. With a flag set and isSubmit at 1,
                // postData opens the reviewer selector instead of posting directly.
                postData(resultPath);

                // The flags are cleared once postData returns, so a later submission starts
                // without a forced reviewer step.
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (jsonObject.getIntValue("status") == 508) {
                // These locals shadow the fields of the same names, so the dialog's reviewer step
                // uses the flows from this reply rather than those loaded with the order.
                final int processOldId = jsonObject.getIntValue("workFlow");
                final int myWorkFlowId = jsonObject.getIntValue("myWorkFlow");

                //超量审批
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg")).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the dialog content by hand: a multi-line reason field and
                                // a flow row created with id 1313, the same value onClick handles
                                // by opening CheckProcessActivity.
                                LinearLayout linearLayout = new LinearLayout(WorkerCostEditNewActivity.this);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                EditText editText = new EditText(WorkerCostEditNewActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超量原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(WorkerCostEditNewActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                linearLayout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                RelativeLayout relt1 = ControlGroupUtils.getChoiceGroup(WorkerCostEditNewActivity.this, 1313, workTextId, ViewUtils.getDrawView(WorkerCostEditNewActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                relt1.setBackgroundColor(0);
                                relt1.setPadding(0, ViewUtils.dip2px(WorkerCostEditNewActivity.this, 15), 0, ViewUtils.dip2px(WorkerCostEditNewActivity.this, 15));
                                linearLayout.addView(relt1);
                                // Kept in the field so the 297 result can show the chosen flow
                                // name.
                                textView = relt1.findViewById(workTextId);

                                com.mobile.cloudcubic.widget.dialog.AlertDialog dg = new com.mobile.cloudcubic.widget.dialog.AlertDialog(WorkerCostEditNewActivity.this).builder();
                                dg.setTitle("提交工人工费超量审批").setView(linearLayout).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A reason and a flow picked in this dialog
                                                // (workFlowId) are both required; if either is
                                                // missing, a toast is shown and the dialog stays
                                                // open.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    //请输入超量原因
                                                    ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "请输入超量原因");
                                                    return;
                                                }

                                                if (workFlowId == 0) {
                                                    //请选择审批流程
                                                    ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, "请选择审批流程");
                                                    return;
                                                }

                                                setLoadingDiaLog(true);
                                                // The form repeats postData's fields and adds
                                                // clreason, the typed reason.
                                                Map<String, String> param = new HashMap<>();
                                                if (remarkEt.getText() != null) {//备注内容
                                                    param.put("remark", remarkEt.getText().toString());
                                                }
                                                param.put("clreason", editText.getText().toString());//超量原因
                                                JSONArray params = new JSONArray();
                                                for (int i = 0; i < mList.size(); i++) {
                                                    JSONObject object = new JSONObject();
                                                    object.put("id", mList.get(i).id);
                                                    object.put("exid", mList.get(i).payId);
                                                    object.put("exStockDetail", mList.get(i).typeId);
                                                    object.put("fee", TextUtils.isEmpty(mList.get(i).fee) ? "0" : mList.get(i).fee);
                                                    object.put("workerFeeType", mList.get(i).categoryId);
                                                    object.put("remarkStr", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);

                                                    String imagePath = "";
                                                    for (int j = 0; j < mList.get(i).addPicList.size(); j++) {
                                                        if (Utils.mIncluteDomainUrl(mList.get(i).addPicList.get(j))) {
                                                            //包含
                                                            if (imagePath.equals("")) {
                                                                imagePath += mList.get(i).addPicList.get(j);
                                                            } else {
                                                                imagePath += "," + mList.get(i).addPicList.get(j);
                                                            }
                                                        }
                                                    }
                                                    // Row pictures are the remote addPicList entries
                                                    // joined by commas, followed by the row's uploaded
                                                    // stringsPath after another comma when it is not
                                                    // empty.
                                                    if (mList.get(i).stringsPath.equals("")) {
                                                        object.put("imagePath", imagePath);
                                                    } else {
                                                        object.put("imagePath", imagePath + "," + (TextUtils.isEmpty(mList.get(i).stringsPath) ? "" : mList.get(i).stringsPath));
                                                    }
                                                    params.add(object);
                                                }
                                                param.put("workerList", params.toString());

                                                String pic = "";
                                                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                                                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                                        //包含
                                                        if (pic.equals("")) {
                                                            pic += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                                                        } else {
                                                            pic += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                                                        }
                                                    }
                                                }
                                                // General pictures are the remote grid images with
                                                // the Utils.getHost() prefix removed, followed by
                                                // resultPath after a comma when it is not empty.
                                                if (resultPath.equals("")) {
                                                    //没有图片
                                                    param.put("imagePath", pic);
                                                } else {
                                                    //有图片
                                                    param.put("imagePath", pic + "," + resultPath);
                                                }

                                                // Chooses the old or the new range flag depending on
                                                // whether the dialog's flow equals the reply's
                                                // workFlow.
                                                int nodeReviewerFlag = (workFlowId == processOldId ? isOldRangePerson : isRangePerson) == 1 ? 1 : 0;
                                                if (nodeReviewerFlag == 1) {
                                                    //节点需指定审批人
                                                    setLoadingDiaLog(false);
                                                    // The reviewer manager is given the same submit URL,
                                                    // the parameters and code 20872 for its request.
                                                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(WorkerCostEditNewActivity.this, getLoadingDialog(), id, workFlowId, myWorkFlowId, 15)
                                                            .getView("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + id + "&status=" + 2 + "&flowId=" + workFlowId + "&id=" + workerId + "&isnew=1&version=3&iscl=1&workerFeeType=" + workerFeeType, param, 20872);

                                                } else {
                                                    setLoadingDiaLog(true);
                                                    // This URL fixes status at 2 and adds iscl=1, unlike
                                                    // postData, which sends submitStatus.
                                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + id + "&status=" + 2 + "&flowId=" + workFlowId + "&id=" + workerId + "&isnew=1&version=3&iscl=1&workerFeeType=" + workerFeeType, 20872, param, WorkerCostEditNewActivity.this);
                                                }

                                                // The dialog closes only after a request has been
                                                // handed off; the early returns above keep it open.
                                                dg.dismiss();
                                            }
                                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                dg.show();

                                // Sets the content to full width and wrapped height after the
                                // dialog is shown.
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, linearLayout);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 0X165) {
            //校验是否选择流程
            JSONObject jsonObject = Utils.jsonIsTrue(method);

            // Flow-check reply: isEnable decides whether the flow row shows, and workFlowCount and
            // msgStr are kept for the check in postPic.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    ll_select_approve.setVisibility(View.VISIBLE);
                } else {
                    ll_select_approve.setVisibility(View.GONE);
                }


                // The server's default flow is applied only while flowId is 0, so a flow chosen by
                // the user or loaded with a non-zero id is not replaced.
                if (flowId == 0) {
                    flowId = data.getIntValue("workFlowId");
                    tv_approve.setText(data.getString("workFlowName"));
                }

            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Every failure, whatever the request, hides the loader and shows Config.RequestFailure; an
     * upload or submit chain stops at the step that failed.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 解析获取的数据
     *
     * @param data
     */
    private void analysisData(String data) {
        // Fills the screen fields and mList from the detail reply, reading everything from its
        // data object.
        JSONObject WorkerCostObject = JSON.parseObject(data);
        JSONObject dataJson = WorkerCostObject.getJSONObject("data");

        canAddMultiplyWorker = dataJson.getIntValue("canAddMultiplyWorker");

        isCreateWorker = dataJson.getIntValue("isCreateWorker");
        // When workers may be created, the title action is widened to 80dp and labelled, and
        // onIntentClick then opens AddWorkerActivity.
        if (isCreateWorker == 1) {
            RelativeLayout rela = findViewById(R.id.alloperation_rela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(WorkerCostEditNewActivity.this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, rela);
            Button navigation_btn = findViewById(R.id.all_operation_btn);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(WorkerCostEditNewActivity.this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, navigation_btn);
            setOperationContent("添加工人");
        }

        isShowNK = dataJson.getIntValue("isShowNK");//是否显示内控
        // The order number is stored in orderNo and shown in the same statement.
        tv_serial_number.setText(orderNo = dataJson.getString("orderNumber"));//编号

        TextView tv_project = getTextView(R.id.tv_project);//项目
        tv_project.setText(dataJson.getString("projectName"));
        projectAddress = dataJson.getString("projectAddress");//工地地址

        totalBudgetStr = dataJson.getString("totalBudgetStr");//内控总额
        budgetStr = dataJson.getString("budgetStr");//工种余额

        workerFeeType = dataJson.getIntValue("workerFeeType");//工人工费类别
        isOpenWorkerFeeConfirm = dataJson.getIntValue("isOpenWorkerFeeConfirm");//工人工费是否开启确认
        // With confirmation on, the submit button is relabelled and postData sends status 4
        // instead of 2.
        if (isOpenWorkerFeeConfirm == 1) {
            tv_submit.setText("保存并发送");
        }

        status = dataJson.getIntValue("status");//状态
        // flowID seeds both flowId, which the user may change, and processOldId, which keeps the
        // loaded flow for comparison.
        flowId = dataJson.getIntValue("flowID");//默认编辑的流程

        processOldId = dataJson.getIntValue("flowID");//原流程
        myWorkFlowId = dataJson.getIntValue("myWorkFlow");//实际流程
        tv_approve.setText(dataJson.getString("flowName"));

        String remark = dataJson.getString("remark");//备注
        remarkEt.setText(remark);
        // Places the cursor after the loaded remark.
        remarkEt.setSelection(remark.length());

        //显示图片
        JSONArray picJson = dataJson.getJSONArray("attmentList");
        // Attachments go into picturelist as Utils.getImageFileUrl results and are shown in the
        // grid; the camera handler re-splits the grid contents later.
        if (picJson != null) {
            for (int i = 0; i < picJson.size(); i++) {
                JSONObject pic = picJson.getJSONObject(i);
                String path = pic.getString("path");
                picturelist.add(Utils.getImageFileUrl(path));
            }
            mSelectView.setResults(picturelist);
        }

        // Rows are rebuilt from scratch, and each keeps its server id, which postData sends back
        // as id.
        mList.clear();
        JSONArray list = JSON.parseArray(dataJson.getString("workerInfo"));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject reason = list.getJSONObject(i);
                WorkerCost worker = new WorkerCost();
                worker.costInfo = "工人工费";

                worker.id = reason.getIntValue("id");//Id
                worker.payId = reason.getIntValue("exid");//支付对象
                worker.pay = reason.getString("exName");//支付对象
                worker.fee = reason.getString("fee");//工费
                worker.typeId = reason.getIntValue("stockDetail");//工种id
                worker.type = reason.getString("workerType");//工种
                worker.categoryId = reason.getIntValue("workerFeeType");//工人工费类别
                worker.category = reason.getString("workerFeeTypeStr");//工人工费类别
                worker.remark = reason.getString("remark");//备注
                worker.pics = new ArrayList<>();

                // Row pictures are stored in addPicList as Utils.getImageFileUrl results; postData
                // sends only the entries that Utils.mIncluteDomainUrl accepts.
                JSONArray picItemJson = JSON.parseArray(reason.getString("imageRows"));
                if (picItemJson != null) {
                    for (int j = 0; j < picItemJson.size(); j++) {
                        JSONObject pic = picItemJson.getJSONObject(j);
                        String path = pic.getString("path");

                        worker.addPicList.add(Utils.getImageFileUrl(path));
                    }
                }
                mList.add(worker);
            }
        }

        notShowOtherInfo = dataJson.getIntValue("notShowOtherInfo");//是否隐藏其他信息
        // Unless other information is hidden, the payee and budget fields at the top level of the
        // reply fill the contact and budget panel.
        if (notShowOtherInfo == 0) {
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.id = dataJson.getIntValue("exid");
            peopleInfo.name = dataJson.getString("exName");
            peopleInfo.mobile = dataJson.getString("mobile");
            peopleInfo.bankName = dataJson.getString("bankName");//开户行
            peopleInfo.bankAccount = dataJson.getString("bankAccount");//银行账号

            peopleInfo.ysTotal = dataJson.getString("ysTotal");//内控总额
            peopleInfo.ysRealTotal = dataJson.getString("ysRealTotal");//已付总额
            peopleInfo.ysTotalRemain = dataJson.getString("ysTotalRemain");//内控余额
            peopleInfo.isOpenTotalXZ = dataJson.getIntValue("isOpenTotalXZ");//内控控制

            peopleInfo.ysPrice = dataJson.getString("ysPrice");//工种额度
            peopleInfo.realPrice = dataJson.getString("realPrice");//已付额度
            peopleInfo.ysRemain = dataJson.getString("ysRemain");//工种余额
            peopleInfo.isOpenXZ = dataJson.getIntValue("isOpenXZ");//工种控制
            setSelectData(peopleInfo);
        }
    }

    int postPicItem = 0;
    String resultPath;
    private ArrayList<String> picturelist = new ArrayList<>();
    private int flowId = -1;

    /**
     * Dispatches screen results by request code; most branches also check a result code specific
     * to the screen that answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 732) {//添加照片
            if (resultCode == RESULT_OK) {
                ArrayList<String> pics = data.getStringArrayListExtra("selector_results");

                // The new grid content is the remote images first, then the picker's selection,
                // which already contains the preselected local images.
                ArrayList<String> add = new ArrayList<>();
                for (int i = 0; i < picturelist.size(); i++) {
                    add.add(picturelist.get(i));
                }
                for (int i = 0; i < pics.size(); i++) {
                    add.add(pics.get(i));
                }
                mSelectView.setResults(add);

            }
        } else if (requestCode == 5717 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            // Pictures for a single row: the adapter tracks which row opened the picker and holds
            // the current list, so mList is pointed at that list before the update.
            int currentPosition = mAdapter.getCurrentPosition();
            mList = mAdapter.getList();

            WorkerCost worker = mList.get(currentPosition);
            worker.addPicList = results;
            mList.set(currentPosition, worker);
            mAdapter.notifyItemChanged(currentPosition, 100);

        } else if (requestCode == 5717 && resultCode == 5411) {
            // Result 5411 carries one picture list per row, matched to mList by index, so it
            // expects as many lists as there are rows.
            ArrayList<ArrayList<String>> picItemList = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");

            mList = mAdapter.getList();
            for (int i = 0; i < mList.size(); i++) {
                WorkerCost worker = mList.get(i);
                worker.addPicList = picItemList.get(i);
                mList.set(i, worker);
            }
            mAdapter.notifyDataSetChanged();

        } else if (requestCode == 357) {
            //选择审批流程
            if (resultCode == RESULT_OK) {
                // Flow chosen on the main screen. A missing id extra gives 0, which postPic then
                // rejects when a flow is required.
                flowId = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                tv_approve.setText(name);
                Log.e("approveId", "onActivityResult: " + id);

            }
        } else if (requestCode == 0X163) {
            if (resultCode == RESULT_OK) {
                // Worker picked for row positionId. The first trade, if any, becomes the default
                // along with its fee and budget figures; otherwise the trade is cleared.
                WorkerCost worker = mList.get(positionId);
                worker.peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                if (worker.peopleInfo.stockRows.size() > 0) {
                    worker.typeId = worker.peopleInfo.stockRows.get(0).id;
                    worker.type = worker.peopleInfo.stockRows.get(0).name;
                    worker.fee = worker.peopleInfo.stockRows.get(0).fee;
                    worker.peopleInfo.ysPrice = worker.peopleInfo.stockRows.get(0).ysPrice;
                    worker.peopleInfo.realPrice = worker.peopleInfo.stockRows.get(0).realPrice;
                    worker.peopleInfo.ysRemain = worker.peopleInfo.stockRows.get(0).ysRemain;

                } else {
                    worker.typeId = 0;
                    worker.type = "";
                }
                // The budget panel follows the worker picked last, not any particular row.
                if (notShowOtherInfo == 0) {
                    setSelectData(worker.peopleInfo);
                }
                worker.payId = worker.peopleInfo.id;
                worker.pay = worker.peopleInfo.name;
                mList.set(positionId, worker);
                mAdapter.notifyDataSetChanged();

            }
        } else if (requestCode == 297 && resultCode == 293) {
            //选择审批流程
            workFlowId = data.getIntExtra("processId", 0);
            // textView exists only once the over-limit dialog has been built, which is where
            // request 297 is started.
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 0X1655 && resultCode == 293) {
            // The category goes to the row and also to workerFeeType and mCategory, which become
            // the default for rows added later and the workerFeeType query value.
            WorkerCost worker = mList.get(positionId);
            worker.categoryId = data.getIntExtra("projectNameId", 0);
            worker.category = data.getStringExtra("projectName");
            mList.set(positionId, worker);
            mAdapter.notifyDataSetChanged();

            workerFeeType = data.getIntExtra("projectNameId", 0);//工人工费类别
            mCategory = data.getStringExtra("projectName");
        } else if (requestCode == 14424 && resultCode == 5414) {
            //选择项目
            id = data.getIntExtra("projectId", 0);
            TextView tv_project = getTextView(R.id.tv_project);
            tv_project.setText(data.getStringExtra("projectName"));

            // A new project invalidates the rows and the category, so the list restarts with one
            // empty row.
            workerFeeType = 0;
            mCategory = "";
            mList.clear();
            WorkerCost worker = new WorkerCost();
            worker.costInfo = "工人工费";
            mList.add(worker);
            mAdapter.notifyDataSetChanged();
            setLoadingDiaLog(true);
            //获取默认配置
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getdefaultconfig&projectId=" + id, 0X1655, this);

            //校验是否选择流程
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id, 357, this);

            // Counts and contact fields are cleared; the stub is inflated first if needed, so that
            // the text views exist.
            countList.clear();

            if (dataStub.getParent() != null) {
                inflateStub();
            }

            numberTv.setText("");
            addressTv.setText("");
            bankNameTv.setText("");
            bankAccountTv.setText("");
            applyDateTv.setText("");
        }

    }

    /**
     * 设置选择工人之后的数据
     *
     * @param peopleInfo
     */
    private void setSelectData(PeopleInfo peopleInfo) {
        // Does nothing when there is no payee.
        if (peopleInfo == null) {
            return;
        }

        // getParent() is non-null only until the stub is inflated, so inflateStub runs once;
        // inflating a ViewStub a second time would throw.
        if (dataStub.getParent() != null) {
            inflateStub();
        }

        numberTv.setText(peopleInfo.mobile);
        addressTv.setText(projectAddress);
        bankNameTv.setText(peopleInfo.bankName);
        bankAccountTv.setText(peopleInfo.bankAccount);

        // The apply date is today's date in yyyy.MM.dd form, not a date from the order.
        Date date = new Date();
        //android 获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String strDate = sdf.format(date);
        applyDateTv.setText(strDate);

        //获取内控总额数据
        countList.clear();

        // Builds eight grid cells in a fixed order, four for the total budget and four for the
        // trade budget, which the four-column grid shows as two rows.
        try {
            ysTotal = Utils.setDouble(peopleInfo.ysTotal); //内控总额

            // Values are parsed as floats. A null or non-numeric field throws, the empty catch
            // swallows it, and the grid keeps only the cells added before the failure.
            float ysRealTotal = Float.parseFloat(peopleInfo.ysRealTotal); //已付总额
            float ysTotalRemain = Float.parseFloat(peopleInfo.ysTotalRemain) - 0; //内控余额

            boolean flag = false;//余额是否超出
            // A remaining amount is flagged only when it is negative and its control is on. For
            // example, ysTotalRemain of -50 with isOpenTotalXZ at 1 is flagged, and the cell shows
            // -50.0 because the float is turned back into text.
            if (ysTotalRemain < 0 && peopleInfo.isOpenTotalXZ == 1) {
                //余额超出预算
                flag = true;
            }

            countList.add(new CountInfo("内控总额", peopleInfo.ysTotal));//内控总额
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));//已付总额
            countList.add(new CountInfo("内控余额", ysTotalRemain + "", flag));//内控余额
            // The control cell carries a sign instead of an amount.
            if (peopleInfo.isOpenTotalXZ == 1) {
                countList.add(new CountInfo("内控控制", WorkerCostSign.RIGHT));//内控控制
            } else {
                countList.add(new CountInfo("内控控制", WorkerCostSign.WRONG));//内控控制
            }

            // The same parse-and-flag steps repeat for the trade budget, using isOpenXZ.
            float ysPrice = Float.parseFloat(peopleInfo.ysPrice); //工种额度
            float realPrice = Float.parseFloat(peopleInfo.realPrice); //已付额度
            float ysRemain = Float.parseFloat(peopleInfo.ysRemain) - 0; //工种余额

            flag = false;//余额是否超出
            if (ysRemain < 0 && peopleInfo.isOpenXZ == 1) {
                //余额超出预算
                flag = true;
            }
            countList.add(new CountInfo("工种额度", peopleInfo.ysPrice));//工种额度
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));//已付额度
            countList.add(new CountInfo("工种余额", ysRemain + "", flag));//工种余额
            if (peopleInfo.isOpenXZ == 1) {
                countList.add(new CountInfo("工种控制", WorkerCostSign.RIGHT));//工种控制
            } else {
                countList.add(new CountInfo("工种控制", WorkerCostSign.WRONG));//工种控制
            }
        } catch (Exception e) {

        }
        // The adapter and its grid layout are created on the first call and only notified
        // afterwards, since countList stays the same instance.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }

        // Internal control off hides the budget lines and the grid; a zero total also hides the
        // spend row; otherwise everything is shown.
        if (isShowNK == 0) {
            //内控配置关闭
            tv_total_budget.setVisibility(View.GONE);
            tv_budget.setVisibility(View.GONE);
            countRecyv.setVisibility(View.GONE);
        } else if (ysTotal == 0) {
            //不预算
            applySpendLinear.setVisibility(View.GONE);
            tv_total_budget.setVisibility(View.GONE);
            tv_budget.setVisibility(View.GONE);
            countRecyv.setVisibility(View.GONE);
        } else {
            applySpendLinear.setVisibility(View.VISIBLE);
            tv_total_budget.setVisibility(View.VISIBLE);
            tv_budget.setVisibility(View.VISIBLE);
            countRecyv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加内控数据和预览数据
     */
    private void inflateStub() {
        // Inflates the budget and contact section and looks up its views, which stay null until
        // this runs; callers guard it with dataStub.getParent().
        dataStub.inflate();

        tv_total_budget = (TextView) findViewById(R.id.tv_total_budget);
        tv_budget = (TextView) findViewById(R.id.tv_budget);
        // The headline amounts come from the strings loaded by analysisData, so they reflect the
        // order rather than the picked worker.
        tv_total_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>内控总额：</font>" + totalBudgetStr));
        tv_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>工种余额：</font>" + budgetStr));

        //可预算
        applySpendLinear = (LinearLayout) findViewById(R.id.apply_spend_linear);
        spendTv = (TextView) findViewById(R.id.tv_all_spend);//合计花费
        numberTv = (TextView) findViewById(R.id.tv_number);//电话
        addressTv = (TextView) findViewById(R.id.tv_address);//工地地址
        bankNameTv = (TextView) findViewById(R.id.tv_bank_name);//开户行
        bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);//银行账号
        applyDateTv = (TextView) findViewById(R.id.tv_apply_date);//申请时间
        applyPeopleTv = (TextView) findViewById(R.id.tv_apply_people);//申请人
        countRecyv = (RecyclerView) findViewById(R.id.recyv_count);//统计列表

        auditTv = (TextView) findViewById(R.id.tv_audit);//审核人
        auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);//审核人
        // Reviewer lines are hidden on this screen.
        auditTv.setVisibility(View.GONE);
        auditPeopleTv.setVisibility(View.GONE);

        // The applicant shown is the name stored under userinfoname in preferences.
        applyPeopleTv.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 1313 is the flow row built inside the over-limit dialog; its result 297 sets
            // workFlowId, not flowId.
            case 1313://选择审批流程
                if (id == 0) {
                    //请选择施工项目
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId", id).putExtra("type", 27), 297);
                break;
            case R.id.line_select_approve:
                if (id == 0) {
                    //请选择施工项目
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }

                startActivityForResult(new Intent(this, SelectApproveActivity.class).putExtra("projectId", id), 357);
                break;
            case R.id.line_select_project:
                Intent intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 3);
                startActivityForResult(intent, 14424);
                break;
            case R.id.tv_save:
                // Save uses status 0, and with isSubmit at 0 no reviewer selection is requested.
                submitStatus = 0;
                isSubmit = 0;
                postPic();
                break;
            case R.id.tv_submit:
                // The tap is ignored once the button shows the sent label.
                if (tv_submit.getText().toString().equals("已发送")) {
                    break;
                }

                submitStatus = 2;
                isSubmit = 1;
                postPic();
                break;
        }
    }

    /**
     * Entry point of the save and submit chain: it checks the project, the flow and every row,
     * then starts uploading row pictures.
     */
    private void postPic() {
        if (id == 0) {
            //请选择施工项目
            ToastUtils.showShortCenterToast(this, "请选择施工项目");
            return;
        }

        // When no flow is set, a flow is required and none is configured, the server message is
        // shown instead of asking the user to choose.
        if (flowId == 0 && isChonseFlow == 1 && workFlowCount == 0) {
            //未配置审批流程
            ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, msgStr);
            return;
        }

        if (isChonseFlow == 1) {//是否显示流程选择
            if (flowId == 0) {
                //请选择审批流程
                ToastUtils.showShortToast(this, "请选择一项审批流程");
                return;
            }
        }

        boolean flag = true; //必填项是否填完

        String tips = "";
        // Flushes typed values, then adopts the adapter's list as mList so that the checks see the
        // adapter's current rows.
        requestData();
        mList = mAdapter.getList();
        // Rows are checked in order and the first missing field stops the loop, so a single
        // message is shown, checked as payee, then fee, then category.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).payId == 0) {
                tips = "请选择支付对象";
                flag = false;
                break;
            }
            if (TextUtils.isEmpty(mList.get(i).fee)) {
                tips = "请输入工费";
                flag = false;
                break;
            }
            if (mList.get(i).categoryId == 0) {
                tips = "请选择工费类别";
                flag = false;
                break;
            }
        }

        if (!flag) {
            ToastUtils.showShortCenterToast(WorkerCostEditNewActivity.this, tips);
            return;
        }

        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        ArrayList<String> picList = new ArrayList<>();

        // Finds the first row with any pictures and starts there; earlier rows add nothing to
        // picList because they are empty. If no row has pictures, postPicItem keeps its current
        // value, which is reset to 0 whenever a chain completes.
        for (int i = 0; i < mList.size(); i++) {
            List<String> pics = mList.get(i).addPicList;
            for (int j = 0; j < pics.size(); j++) {
                picList.add(pics.get(j));
            }
            if (picList.size() > 0) {
                postPicItem = i;
                break;
            }
        }

        postPic(postPicItem);
    }

    /**
     * Uploads one row's pictures, possibly none, with code 20840; the reply continues the chain in
     * onSuccess.
     */
    private void postPic(int position) {
        ArrayList<String> picList = new ArrayList<>();

        if (mList.size() > 0) {
            List<String> pics = mList.get(position).addPicList;

            for (int j = 0; j < pics.size(); j++) {
                picList.add(pics.get(j));
            }
        }

        _Volley().volleyUpload(picList, 20840, this);
    }

    /**
     * Uploads only local grid images, not remote URLs. The upload call is sent even when there are
     * none, and its 20963 reply starts postData.
     */
    private void submit() {
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                pics.add(mSelectView.getResults().get(i));
            }
        }

        // The upload label is shown only when there is something to upload.
        if (pics.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);

        _Volley().volleyUpload(pics, 20963, this);
    }

    /**
     * 提交数据
     */
    private void postData(String result) {
        // Builds the form: the remark, the general picture paths, and workerList, a JSON array
        // with one object per row.
        Map<String, String> param = new HashMap<>();
        if (remarkEt.getText() != null) {//备注内容
            param.put("remark", remarkEt.getText().toString());
        }

        // Remote grid images are sent host-stripped. For example, existing a and b plus uploaded c
        // give a,b,c, and with no existing image the result is just c.
        String pic = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                //包含
                if (pic.equals("")) {
                    pic += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    pic += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (result.equals("")) {
            //没有图片
            param.put("imagePath", pic);
        } else {
            //有图片
            param.put("imagePath", pic.equals("") ? result : pic + "," + result);
        }

        JSONArray params = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", mList.get(i).id);
            object.put("exid", mList.get(i).payId);
            object.put("exStockDetail", mList.get(i).typeId);
            // An empty fee is sent as 0 and an empty remark as an empty string.
            object.put("fee", TextUtils.isEmpty(mList.get(i).fee) ? "0" : mList.get(i).fee);
            object.put("workerFeeType", mList.get(i).categoryId);
            object.put("remarkStr", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);

            // Row paths are the remote addPicList entries as stored, without host stripping,
            // followed by the uploaded stringsPath when present.
            String imagePath = "";
            for (int j = 0; j < mList.get(i).addPicList.size(); j++) {
                if (Utils.mIncluteDomainUrl(mList.get(i).addPicList.get(j))) {
                    //包含
                    if (imagePath.equals("")) {
                        imagePath += mList.get(i).addPicList.get(j);
                    } else {
                        imagePath += "," + mList.get(i).addPicList.get(j);
                    }
                }
            }
            if (mList.get(i).stringsPath.equals("")) {
                object.put("imagePath", imagePath);
            } else {
                object.put("imagePath", imagePath + "," + (TextUtils.isEmpty(mList.get(i).stringsPath) ? "" : mList.get(i).stringsPath));
            }
            params.add(object);
        }
        param.put("workerList", params.toString());

        // A reviewer is required when the flag matching the submitted flow is 1. Both flags start
        // at 0 and are reset after each retry, so only a 801 reply leads here.
        int nodeReviewerFlag = (flowId == processOldId ? isOldRangePerson : isRangePerson) == 1 ? 1 : 0;

        // Only a submit becomes status 4 when confirmation is on; a save stays at 0.
        if (submitStatus > 0) {
            //提交
            if (isOpenWorkerFeeConfirm == 1) {
                //更改发送状态
                submitStatus = 4;
            }
        }

        // A save posts directly even when a reviewer would be required, because this branch also
        // needs isSubmit at 1.
        if (nodeReviewerFlag == 1 && isSubmit == 1) {
            //节点需指定审批人
            setLoadingDiaLog(false);
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), id, flowId, myWorkFlowId, 15)
                    .getView("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + id + "&status=" + submitStatus + "&flowId=" + flowId + "&id=" + workerId + "&isnew=1&version=3&workerFeeType=" + workerFeeType,
                            param, 20872);

        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + id + "&status=" + submitStatus + "&flowId=" + flowId + "&id=" + workerId + "&isnew=1&version=3&workerFeeType=" + workerFeeType,
                    20872, param, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the node id stored by a 801 reply so it does not remain in preferences after this
        // screen closes.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }

}
