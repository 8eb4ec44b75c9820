/*
 * Builds a worker labor-fee request for one project and sends it to the server. The rows live in
 * mList as WorkerCost objects, and the adapter's callbacks edit them. requestData copies the fee
 * and remark typed into the visible rows back into mList before the list is changed or sent.
 * Submitting runs as a chain of steps. postPic checks the form, then uploads each row's pictures
 * one row at a time as action 20840. submit then uploads the form-level pictures as action 20963,
 * and postData posts the order as action 20872. A reply of 801 re-posts the order with reviewer
 * selection on. A reply of 508 opens an over-limit approval dialog. Network action ids and
 * activity request codes share one numbering, and onSuccess and onActivityResult route by them.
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

public class WorkerCostCreateNewActivity extends BaseActivity implements View.OnClickListener {
    private TextView serialNumberTv, apporveTv, submitTv;
    private LinearLayout selectApproveLine;
    /**
     * id is the project id, and 0 means no project is chosen yet; most actions check it and stop.
     * The other four flags come from the form JSON in getOrder, where 1 turns a feature on.
     */
    private int id, isCreateWorker, isShowNK, isOpenWorkerFeeConfirm, notShowOtherInfo;
    /**
     * Cells of the budget grid. setSelectData clears and rebuilds them each time a worker is
     * picked.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    private CountAdapter countAdapter;
    /**
     * All of these views live inside dataStub. They stay null until inflateStub runs.
     */
    private TextView tv_total_budget, tv_budget, numberTv, addressTv, bankNameTv, bankAccountTv, applyDateTv, applyPeopleTv, auditTv, auditPeopleTv,spendTv;
    private LinearLayout applySpendLinear;
    private RecyclerView countRecyv;
    /**
     * totalBudgetStr and budgetStr come from the form JSON and are shown once the stub is
     * inflated.
     */
    private String totalBudgetStr, budgetStr, msgExcessStr;
    private String projectAddress, orderNo;
    private TextView textView;
    private ImageSelectView mSelectView;
    private EditText remarkEt;
    /**
     * Server reply to the form-level picture upload. It is kept so the 801 re-post and the 508
     * dialog can send the same image path again.
     */
    private String resultPath;
    /**
     * Approval flow sent by postData. It is set by the 357 config reply, by SelectApproveActivity,
     * or copied from workFlowId in the 508 dialog.
     */
    private int flowId = 0;
    private WorkerCostCreateAdapter mAdapter;
    private RecyclerView recyv;
    /**
     * isChonseFlow 1 makes postPic require a flow. workFlowId and workFlowName belong to the 508
     * dialog. iscl is 1 only for an over-limit resubmission and goes back to 0 on success.
     */
    private int isChonseFlow, workFlowCount, workFlowId, isSubmit, status, iscl;
    private String msgStr, workFlowName;
    private List<WorkerCost> mList = new ArrayList<>();
    /**
     * Index of the row last acted on. The 355 and 5717/293 results write into this row, so it must
     * be set before those pickers start.
     */
    private int positionId;
    /**
     * Default fee category, made of mCategory and workerFeeType. Each new row gets it, and it
     * resets when the project changes.
     */
    private String mCategory = "";
    /**
     * Worker detail panel. It is inflated lazily, the first time a worker is picked.
     */
    private ViewStub dataStub;
    private int workerFeeType;
    /**
     * Budget total of the picked worker. A value of 0 hides the budget area in setSelectData.
     */
    private double ysTotal;
    /**
     * View id given to the value text inside the 508 dialog's flow chooser, so that text can be
     * found again with findViewById.
     */
    int workTextId = 100001049;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply_new_activity);
        // A missing extra gives 0, and then the project picker row stays visible and no config is
        // loaded in onCreate.
        id = getIntent().getIntExtra("projectId", 0);
        projectAddress = getIntent().getStringExtra("projectAddress");

    }

    @Override
    protected String setTitleString() {
        return "工人工费申请";
    }

    @Override
    protected void onBackClick(View topLeftView) {
        finish();
    }

    @Override
    protected void onIntentClick(View topRightView) {
        // Works only when the form JSON allowed creating workers. getOrder also widens and labels
        // this button in that case.
        if (isCreateWorker == 1)
            startActivity(new Intent(this, AddWorkerActivity.class).putExtra("projectId", id));
    }

    /**
     * Upload decision taken in postPic. 1 uploads row pictures, 2 skips straight to submit. The
     * 20840 handler also checks it when it is 0.
     */
    private int isUploadValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = findViewById(R.id.image_selelt);
        // The grid is capped at Config.fileMaxSize, the same limit passed to the image selector
        // below.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(WorkerCostCreateNewActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // Margins and background are cleared once more after the camera listener is set.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
        serialNumberTv = (TextView) findViewById(R.id.tv_serial_number);
        apporveTv = (TextView) findViewById(R.id.tv_apporve);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        findViewById(R.id.line_select_project).setOnClickListener(this);
        submitTv.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        dataStub = findViewById(R.id.stub_data);
        recyv = (RecyclerView) findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        recyv.setNestedScrollingEnabled(false);
        // The form starts with one empty row, so there is always at least one entry to fill in.
        WorkerCost mWorkerCost = new WorkerCost();
        mWorkerCost.costInfo = "工人工费";
        mList.add(mWorkerCost);
        mAdapter = new WorkerCostCreateAdapter(this, mList, recyv, 1);
        // Most callbacks call requestData first. notifyDataSetChanged rebinds the rows, and text
        // not yet copied into mList would be lost.
        mAdapter.setListener(new WorkerCostCreateAdapter.OperationWorkerCost() {
            @Override
            public void add(int position) {
                // New rows get the current default category. That default comes from the 5717
                // config reply or the last category pick.
                requestData();
                WorkerCost item = new WorkerCost();
                item.costInfo = "工人工费";
                item.categoryId = workerFeeType;
                item.category = mCategory;
                mList.add(item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {
                requestData();
                // Removes by adapter position after saving edits, so the typed values of the other
                // rows move with their items.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "删除成功");
            }

            @Override
            public void clickPay(int position) {
                requestData();
                // Remembered so the SelectWorkerActivity result (request 355) fills this row.
                positionId = position;
                if (id == 0) {
                    ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "请先选择施工项目");
                    return;
                }
                setLoadingDiaLog(true);
                // The project check (action 5765) opens SelectWorkerActivity only when the reply
                // status is 200. The reply's IsShowWorkerBySGJD flag is passed on to it.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/WorkFee/checkproject", 5765,
                        mapParameter(put("projectId", id)), WorkerCostCreateNewActivity.this);

            }

            @Override
            public void clickWork(final int position) {
                positionId = position;
                // stockRows are the trades of the picked worker. This assumes a worker was already
                // picked for the row, since peopleInfo is read directly.
                if (mList.get(position).peopleInfo.stockRows.size() == 0) {
                    ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "该工人暂无工种");
                    return;
                }
                String[] single_choice_items = new String[mList.get(position).peopleInfo.stockRows.size()];
                for (int i = 0; i < mList.get(position).peopleInfo.stockRows.size(); i++) {
                    single_choice_items[i] = mList.get(position).peopleInfo.stockRows.get(i).name;
                }
                // A one-element array lets the anonymous listener record the choice. It starts at
                // 0, which matches the item preselected in the dialog.
                final int[] whichPosition = {0};
                new AlertDialog.Builder(WorkerCostCreateNewActivity.this).setTitle("选择工人工种").
                        setSingleChoiceItems(single_choice_items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Edits are saved first. The chosen trade's fee then replaces this row's
                        // typed fee. For example, choosing index 2 copies stockRows[2]'s id, name,
                        // fee and budget figures into the row.
                        requestData();
                        try {
                            WorkerCost item = mList.get(positionId);
                            item.typeId = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).id;
                            item.type = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).name;
                            item.fee = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).fee;
                            item.peopleInfo.ysPrice = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).ysPrice;
                            item.peopleInfo.realPrice = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).realPrice;
                            item.peopleInfo.ysRemain = mList.get(positionId).peopleInfo.stockRows.get(whichPosition[0]).ysRemain;
                            mList.set(positionId, item);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
            }

            @Override
            public void clickCategory(int position) {
                requestData();
                positionId = position;
                if (id == 0) {
                    ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "请先选择施工项目");
                    return;
                }
                // Category picker (type 4). It returns result code 293, which the later 5717
                // branch of onActivityResult writes into row positionId.
                startActivityForResult(new Intent(WorkerCostCreateNewActivity.this, SelectPurchaseOrderSupplierActivity.class).
                        putExtra("projectId", id).putExtra("type", 4), 5717);

            }

            @Override
            public void end(int position, String et) {
                // Only the position is recorded. The typed text is read from the view later by
                // requestData.
                positionId = position;

            }

            @Override
            public void onMoneyCheck() {

            }
        });
        recyv.setAdapter(mAdapter);
        String json = getIntent().getStringExtra("json");
        // Must run after the views above are found, because it writes to serialNumberTv, submitTv
        // and dataStub. The json extra is expected to be present.
        getOrder(json);
        // With a project passed in, the default category (5717) and the approval-flow config (357)
        // load now and the project picker is hidden. Otherwise the 14424 result makes the same two
        // calls.
        if (id > 0) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getdefaultconfig&projectId=" + id,
                    5717, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id,
                    357, this);
            findViewById(R.id.line_select_project).setVisibility(View.GONE);
        }
    }

    /**
     * Copies each row view's fee and remark into mList by child index. This runs only when the
     * RecyclerView has exactly one child per list item, since child i is matched to item i. With 3
     * items but 2 laid-out children, it stops on the first pass and copies nothing. Each row must
     * be a LinearLayout holding item_view and fee_linear.
     */
    private void requestData() {
        try {
            for (int i = 0; i < recyv.getChildCount(); i++) {
                if (mList.size() != recyv.getChildCount()) {
                    break;
                }
                LinearLayout mLinearLayout = (LinearLayout) recyv.getChildAt(i);
                LinearLayout item_view = (LinearLayout) mLinearLayout.findViewById(R.id.item_view);
                LinearLayout fee_linear = (LinearLayout) mLinearLayout.findViewById(R.id.fee_linear);
                EditText fee = (EditText) fee_linear.findViewById(R.id.et_reality);
                EditText remarkStr = (EditText) item_view.findViewById(R.id.et_explain);
                WorkerCost item = mList.get(i);
                item.fee = fee.getText().toString();
                item.remark = remarkStr.getText().toString();
                mList.set(i, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    private void getOrder(String root) {
        JSONObject objData = JSON.parseObject(root);
        int status = objData.getIntValue("status");
        if (status == 200) {
            orderNo = objData.getString("num");
            totalBudgetStr = objData.getString("totalBudgetStr");
            budgetStr = objData.getString("budgetStr");
            serialNumberTv.setText(orderNo);
            isCreateWorker = objData.getIntValue("isCreateWorker");
            isShowNK = objData.getIntValue("isShowNK");
            isOpenWorkerFeeConfirm = objData.getIntValue("isOpenWorkerFeeConfirm");
            // In confirm mode the submit button is relabelled, and postData forces status 0 and
            // adds isSendWorkFeeConfirm.
            if (isOpenWorkerFeeConfirm == 1) {
                submitTv.setText("保存并发送");
            }
            notShowOtherInfo = objData.getIntValue("notShowOtherInfo");
            // When the panel is hidden, onActivityResult also skips setSelectData, so the stub is
            // never inflated.
            if (objData.getIntValue("notShowOtherInfo") == 1) {
                dataStub.setVisibility(View.GONE);
            }
            // Widens the title-bar button to 80dp and labels it. onIntentClick then opens
            // AddWorkerActivity.
            if (isCreateWorker == 1) {
                DynamicView.dynamicSizeRela(ViewUtils.dip2px(WorkerCostCreateNewActivity.this, 80), LinearLayout.LayoutParams.WRAP_CONTENT,
                        (RelativeLayout) findViewById(R.id.alloperation_rela));
                DynamicView.dynamicSizeRela(ViewUtils.dip2px(WorkerCostCreateNewActivity.this, 80), LinearLayout.LayoutParams.WRAP_CONTENT,
                        (Button) findViewById(R.id.all_operation_btn));
                setOperationContent("添加工人");
            }
        } else {
            DialogBox.alertFins(this, objData.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String result, int action_Id) {
        setLoadingDiaLog(false);
        // Default-category reply. It is applied to every row, overwriting any category chosen per
        // row before this reply arrived.
        if (action_Id == 5717) {
            JSONObject objData = JSON.parseObject(result);
            int status = objData.getIntValue("status");
            if (status == 200) {
                JSONObject jsonInfo = JSON.parseObject(objData.getString("data"));
                workerFeeType = jsonInfo.getIntValue("id");
                mCategory = jsonInfo.getString("name");
                for (int i = 0; i < mList.size(); i++) {
                    WorkerCost item = mList.get(i);
                    item.categoryId = workerFeeType;
                    item.category = mCategory;
                    mList.set(i, item);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(this, objData.getString("msg"));
            }
        } else if (action_Id == 5765) {
            JSONObject objData = JSON.parseObject(result);
            int jsonStatus = objData.getIntValue("status");
            if (jsonStatus == 200) {
                JSONObject jsonData = JSON.parseObject(objData.getString("data"));
                startActivityForResult(new Intent(this, SelectWorkerActivity.class)
                        .putExtra("IsShowWorkerBySGJD", jsonData.getIntValue("IsShowWorkerBySGJD")).putExtra("projectId", id), 355);
            } else {
                ToastUtils.showShortCenterToast(this, objData.getString("msg"));
            }
        } else if (action_Id == 20840) {
            // postPic left isUploadValue at 0, and UploadPicsUtils now reports 2. Row uploads are
            // dropped, and the flow moves on to the form-level upload.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
                return;
            }
            // The reply becomes this row's stringsPath, and then the next row is uploaded. With 3
            // rows starting at index 0, the replies fill rows 0, 1 and 2, and then submit runs.
            // Rows before the starting index keep an empty path.
            WorkerCost item = mList.get(postPicItem);
            item.stringsPath = result;
            mList.set(postPicItem, item);
            postPicItem++;
            if (postPicItem < mList.size()) {
                postPic(postPicItem);
            } else {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            }
        } else if (action_Id == 20963) {
            // Form-level upload finished. The reply is the image path sent with the order.
            resultPath = result;
            postData(result);
        } else if (action_Id == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Success. iscl is cleared, and two EventBus events are posted: a Boolean true and
                // the string "LaborCost".
                iscl = 0;
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("LaborCost");
                try {
                    JSONArray mRows = object.getJSONArray("rows");
                    // Row pictures are registered with setImageTerm only when the server returns
                    // exactly one row per list item. Items are matched by index and use that row's
                    // addUrl and name.
                    if (mRows.size() == mList.size()) {
                        for (int i = 0; i < mRows.size(); i++) {
                            JSONObject result_sub = mRows.getJSONObject(i);
                            ArrayList<String> mImageList = new ArrayList<>();
                            List<String> listImage = mList.get(i).addPicList;
                            for (int j = 0; j < listImage.size(); j++) {
                                mImageList.add(listImage.get(j));
                            }
                            if (mImageList.size() > 0)
                                UploadPicsUtils.setImageTerm(this, mImageList, result_sub.getString("addUrl"),
                                        projectAddress + "工人工费-" + mList.get(i).pay, result_sub.getString("name"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogBox.alertFins(this, object.getString("msg"));
            } else if (object.getIntValue("status") == 801) {
                isRangePerson = object.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", object.getIntValue("rangePersonnodeId"));
                postData(resultPath);
                isRangePerson = 0;
            } else if (object.getIntValue("status") == 508) {
                msgExcessStr = object.getString("msg");
                workFlowId = object.getIntValue("workFlow");
                workFlowName = object.getString("workFlowName");
                // Flow id 0 means none is suggested. The name is blanked, and the submit button
                // below refuses until a flow is chosen.
                if (workFlowId == 0)
                    workFlowName = "";
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(object.getString("msg")).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final LinearLayout view = new LinearLayout(WorkerCostCreateNewActivity.this);
                                view.setOrientation(LinearLayout.VERTICAL);
                                final EditText editText = new EditText(WorkerCostCreateNewActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超量原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(WorkerCostCreateNewActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                view.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // The chooser group gets view id 1313, so a tap reaches onClick
                                // case 1313. That opens CheckProcessActivity, and its 297 result
                                // sets workFlowId and this text.
                                RelativeLayout group = ControlGroupUtils.getChoiceGroup(WorkerCostCreateNewActivity.this,
                                        1313, workTextId, ViewUtils.getDrawView(WorkerCostCreateNewActivity.this,
                                                100564654, 20, 20, R.drawable.icon_appoval_choose),
                                        "选择审批流程", "请选择");
                                group.setBackgroundColor(0);
                                group.setPadding(0, ViewUtils.dip2px(WorkerCostCreateNewActivity.this, 15), 0, ViewUtils.dip2px(WorkerCostCreateNewActivity.this, 15));
                                view.addView(group);
                                // Kept in a field so the 297 result can show the chosen flow's
                                // name.
                                textView = (TextView) group.findViewById(workTextId);
                                textView.setText(workFlowName + "");
                                final com.mobile.cloudcubic.widget.dialog.AlertDialog dg = new com.mobile.cloudcubic.widget.dialog.AlertDialog(WorkerCostCreateNewActivity.this).builder();
                                dg.setTitle("提交工人工费超量审批").setView(view).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "请输入超量原因");
                                                } else if (workFlowId == 0) {
                                                    ToastUtils.showShortCenterToast(WorkerCostCreateNewActivity.this, "请选择审批流程");
                                                } else {
                                                    setLoadingDiaLog(true);
                                                    // Same payload as postData plus clreason. The URL
                                                    // always uses status=1 and iscl=1, and the flow
                                                    // comes from this dialog.
                                                    Map<String, String> map = new HashMap<>();
                                                    if (remarkEt.getText() != null)
                                                        map.put("remark", remarkEt.getText().toString());
                                                    map.put("imagePath", resultPath);
                                                    map.put("orderNo", orderNo);
                                                    map.put("clreason", editText.getText().toString());
                                                    JSONArray array = new JSONArray();
                                                    for (int i = 0; i < mList.size(); i++) {
                                                        JSONObject object = new JSONObject();
                                                        object.put("id", mList.get(i).id);
                                                        object.put("exid", mList.get(i).payId);
                                                        object.put("exStockDetail", mList.get(i).typeId);
                                                        object.put("fee", TextUtils.isEmpty(mList.get(i).fee) ? "0" : mList.get(i).fee);
                                                        object.put("workerFeeType", mList.get(i).categoryId);
                                                        object.put("remarkStr", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);
                                                        object.put("imagePath", TextUtils.isEmpty(mList.get(i).stringsPath) ? "" : mList.get(i).stringsPath);
                                                        array.add(object);
                                                    }
                                                    map.put("workerList", array.toString());
                                                    iscl = 1;
                                                    // The dialog's flow becomes flowId, so the reviewer
                                                    // picker and any later request use it.
                                                    flowId = workFlowId;
                                                    if (isRangePerson == 1) {
                                                        setLoadingDiaLog(false);
                                                        SelectNodeReviewerManager.getInstance().
                                                                SelectNodeReviewerInit(WorkerCostCreateNewActivity.this, getLoadingDialog(), id, workFlowId, 15).
                                                                getView("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&flowId=" + workFlowId
                                                                        + "&status=1&stockdetail=&isnew=1&version=3&workerFeeType=" + workerFeeType + "&iscl=" + iscl, map, 20872);
                                                    } else {
                                                        setLoadingDiaLog(true);
                                                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&flowId=" + workFlowId
                                                                + "&status=1&stockdetail=&isnew=1&version=3&workerFeeType=" + workerFeeType + "&iscl=" + iscl, 20872, map, WorkerCostCreateNewActivity.this);
                                                    }
                                                    // Closes only after valid input. Missing input shows
                                                    // a toast and keeps the dialog open.
                                                    dg.dismiss();
                                                }
                                            }
                                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                dg.show();
                                DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, view);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (action_Id == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject mObj = JSON.parseObject(object.getString("data"));
                workFlowCount = mObj.getIntValue("workFlowCount");
                msgStr = mObj.getString("msgStr");
                // isEnable 1 shows the approval row. postPic then requires a non-zero flow count
                // and a chosen flowId.
                isChonseFlow = mObj.getIntValue("isEnable");
                if (isChonseFlow == 1)
                    selectApproveLine.setVisibility(View.VISIBLE);
                else
                    selectApproveLine.setVisibility(View.GONE);
                // Preselects the server's default flow. Tapping the approval row opens
                // SelectApproveActivity (request 357) to change it.
                flowId = mObj.getIntValue("workFlowId");
                apporveTv.setText(mObj.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int action_Id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imageList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(imageList);
            }
        } else if (requestCode == 5717 && resultCode == RESULT_OK) {
            ArrayList<String> imageList = data.getStringArrayListExtra("selector_results");
            int pos = mAdapter.getCurrentPosition();
            mList = mAdapter.getList();
            WorkerCost item = mList.get(pos);
            item.addPicList = imageList;
            mList.set(pos, item);
            // Payload 100 asks the adapter for a partial rebind of that row.
            mAdapter.notifyItemChanged(pos, 100);
        } else if (requestCode == 5717 && resultCode == 5411) {
            ArrayList<ArrayList<String>> imageList = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            mList = mAdapter.getList();
            for (int i = 0; i < mList.size(); i++) {
                WorkerCost item = mList.get(i);
                item.addPicList = imageList.get(i);
                mList.set(i, item);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 357) {
            if (resultCode == RESULT_OK) {
                flowId = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                apporveTv.setText(name);
                Log.e("approveId", "onActivityResult: " + id);
            }
        } else if (requestCode == 355) {
            if (resultCode == RESULT_OK) {
                // Worker picked. The first trade is preselected and its fee and budget figures are
                // copied. With no trades, the trade is cleared and the fee left as it was.
                WorkerCost item = mList.get(positionId);
                item.peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                if (item.peopleInfo.stockRows.size() > 0) {
                    item.typeId = item.peopleInfo.stockRows.get(0).id;
                    item.type = item.peopleInfo.stockRows.get(0).name;
                    item.fee = item.peopleInfo.stockRows.get(0).fee;
                    item.peopleInfo.ysPrice = item.peopleInfo.stockRows.get(0).ysPrice;
                    item.peopleInfo.realPrice = item.peopleInfo.stockRows.get(0).realPrice;
                    item.peopleInfo.ysRemain = item.peopleInfo.stockRows.get(0).ysRemain;
                } else {
                    item.typeId = 0;
                    item.type = "";
                }
                // The detail panel is filled only when the form JSON did not hide it.
                if (notShowOtherInfo == 0) {
                    setSelectData(item.peopleInfo);
                }
                // Sets the row's payee id. postPic rejects any row whose payId is still 0.
                item.payId = item.peopleInfo.id;
                item.pay = item.peopleInfo.name;
                mList.set(positionId, item);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 297) {
            if (resultCode == 293) {
                workFlowId = data.getIntExtra("processId", 0);
                textView.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 5717) {
            if (resultCode == 293) {
                WorkerCost item = mList.get(positionId);
                item.categoryId = data.getIntExtra("projectNameId", 0);
                item.category = data.getStringExtra("projectName");
                mList.set(positionId, item);
                mAdapter.notifyDataSetChanged();
                workerFeeType = data.getIntExtra("projectNameId", 0);
                mCategory = data.getStringExtra("projectName");
            }
        } else if (requestCode == 14424) {
            if (resultCode == 5414) {
                id = data.getIntExtra("projectId", 0);
                projectAddress = data.getStringExtra("projectName");
                getTextView(R.id.tv_project).setText(data.getStringExtra("projectName"));
                workerFeeType = 0;
                mCategory = "";
                mList.clear();
                WorkerCost mWorkerCost = new WorkerCost();
                mWorkerCost.costInfo = "工人工费";
                mList.add(mWorkerCost);
                mAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getdefaultconfig&projectId=" + id,
                        5717, this);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id,
                        357, this);
            }
        }
    }

    /**
     * Fills the detail panel for a picked worker and rebuilds the budget grid. A null worker
     * changes nothing.
     */
    private void setSelectData(PeopleInfo mPeopleInfo) {
        if (mPeopleInfo == null) {
            return;
        }
        // getParent is non-null only until the stub has been inflated, so inflation happens once.
        if (dataStub.getParent() != null) {
            inflateStub();
        }
        numberTv.setText(mPeopleInfo.mobile);
        addressTv.setText(projectAddress);
        bankNameTv.setText(mPeopleInfo.bankName);
        bankAccountTv.setText(mPeopleInfo.bankAccount);
        Date data = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        applyDateTv.setText(df.format(data));
        countList.clear();
        // Each figure is parsed before its group is added. If ysRealTotal fails to parse, the grid
        // stays empty. If ysPrice fails, only the first four cells remain. Parse errors are
        // swallowed.
        try {
            ysTotal = Utils.setDouble(mPeopleInfo.ysTotal);
            // parsed only to validate the number format
            Float.parseFloat(mPeopleInfo.ysRealTotal);
            float totalSurplus = Float.parseFloat(mPeopleInfo.ysTotalRemain);
            // Flagged only when the remainder is negative and the total control is on. For
            // example, "-50" with isOpenTotalXZ 1 gives true.
            boolean totalSurplusXZ = totalSurplus < 0 && mPeopleInfo.isOpenTotalXZ == 1 ? true : false;
            countList.add(new CountInfo("内控总额", mPeopleInfo.ysTotal));
            countList.add(new CountInfo("已付总额", mPeopleInfo.ysRealTotal));
            // The float is printed back, so "100" shows as "100.0".
            countList.add(new CountInfo("内控余额", totalSurplus + "", totalSurplusXZ));
            if (mPeopleInfo.isOpenTotalXZ == 1) { // 启用控制
                countList.add(new CountInfo("内控控制", WorkerCostSign.RIGHT));
            } else { // 不启用控制
                countList.add(new CountInfo("内控控制", WorkerCostSign.WRONG));
            }

            // parsed only to validate the number format
            Float.parseFloat(mPeopleInfo.ysPrice);
            Float.parseFloat(mPeopleInfo.realPrice);
            float surplus = Float.parseFloat(mPeopleInfo.ysRemain);
            boolean surplusXZ = surplus < 0 && mPeopleInfo.isOpenXZ == 1 ? true : false;
            countList.add(new CountInfo("工种额度", mPeopleInfo.ysPrice));
            countList.add(new CountInfo("已付额度", mPeopleInfo.realPrice));
            countList.add(new CountInfo("工种余额", surplus + "", surplusXZ));
            if (mPeopleInfo.isOpenXZ == 1) { // 启用控制
                countList.add(new CountInfo("工种控制", WorkerCostSign.RIGHT));
            } else { // 不启用控制
                countList.add(new CountInfo("工种控制", WorkerCostSign.WRONG));
            }
        } catch (Exception e) {
        }
        // Created once, with a 4-column grid. Each group of four cells fills one grid row.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }
        // With isShowNK 0, the budget texts and grid are hidden. Otherwise a zero ysTotal also
        // hides the spend row, and any other value shows all of them. ysTotal keeps its previous
        // value if its parse throws.
        if (isShowNK == 0) {
            tv_total_budget.setVisibility(View.GONE);
            tv_budget.setVisibility(View.GONE);
            countRecyv.setVisibility(View.GONE);
        } else if (ysTotal == 0) {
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
     * Inflates the stub and binds its views. ViewStub.inflate throws if the stub has already been
     * replaced, so this is called only behind the getParent check.
     */
    private void inflateStub() {
        dataStub.inflate();
        tv_total_budget = findViewById(R.id.tv_total_budget);
        tv_budget = findViewById(R.id.tv_budget);
        // The labels are rendered in grey through HTML, followed by the budget strings from the
        // form JSON.
        tv_total_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>内控总额：</font>" + totalBudgetStr));
        tv_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>工种余额：</font>" + budgetStr));
        applySpendLinear = findViewById(R.id.apply_spend_linear);
        spendTv = findViewById(R.id.tv_all_spend);
        numberTv = findViewById(R.id.tv_number);
        addressTv = findViewById(R.id.tv_address);
        bankNameTv = findViewById(R.id.tv_bank_name);
        bankAccountTv = findViewById(R.id.tv_bank_account);
        applyDateTv = findViewById(R.id.tv_apply_date);
        applyPeopleTv = findViewById(R.id.tv_apply_people);
        countRecyv = findViewById(R.id.recyv_count);
        auditTv = findViewById(R.id.tv_audit);
        auditPeopleTv = findViewById(R.id.tv_audit_people);
        auditTv.setVisibility(View.GONE);
        auditPeopleTv.setVisibility(View.GONE);
        // The applicant name is the logged-in user's name read from preferences.
        applyPeopleTv.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 1313 is the id of the flow chooser built in the 508 dialog.
            case 1313:
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                } else {
                    startActivityForResult(new Intent(this, CheckProcessActivity.class)
                            .putExtra("projectId", id).putExtra("type", 27), 297);
                }
                break;
            case R.id.line_select_project:
                Intent intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 3);
                startActivityForResult(intent, 14424);
                break;
            case R.id.tv_save:
                // Save sends status 0. Submit sends status 1 and sets isSubmit, which is the only
                // case where postData may use the reviewer picker.
                status = 0;
                isSubmit = 0;
                postPic();
                break;
            case R.id.tv_submit:
                status = 1;
                isSubmit = 1;
                postPic();
                break;
            case R.id.line_select_approve:
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }
                startActivityForResult(new Intent(this, SelectApproveActivity.class)
                        .putExtra("projectId", id), 357);
                break;
        }
    }

    /**
     * Checks the project and the approval flow, saves typed values, and checks every row. It then
     * decides whether row pictures are uploaded before submit.
     */
    private void postPic() {
        if (id == 0) {
            ToastUtils.showShortCenterToast(this, "请选择施工项目");
            return;
        }
        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && flowId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }
        requestData();
        mList = mAdapter.getList();
        String errMsg = "";
        boolean isError = false;
        // Stops at the first invalid row and checks payee, then fee, then category. The fee is
        // only checked for being non-empty, not for being a number.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).payId == 0) {
                errMsg = "请选择支付对象";
                isError = true;
                break;
            } else if (TextUtils.isEmpty(mList.get(i).fee)) {
                errMsg = "请输入工费";
                isError = true;
                break;
            } else if (mList.get(i).categoryId == 0) {
                errMsg = "请选择工费类别";
                isError = true;
                break;
            }
        }
        if (isError) {
            ToastUtils.showShortCenterToast(this, errMsg);
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        // Total picture count across all rows. If it exceeds Config.fileLimitSize, getOffLine
        // makes the upload decision instead of getIsWifi.
        int fileSize = 0;
        for (int j = 0; j < mList.size(); j++) {
            fileSize = fileSize + mList.get(j).addPicList.size();
        }
        ArrayList<String> mImageList = new ArrayList<>();
        // Finds the first row that has pictures and starts uploading there. If no row has any,
        // postPicItem keeps its earlier value and mImageList stays empty.
        for (int j = 0; j < mList.size(); j++) {
            List<String> listImage = mList.get(j).addPicList;
            for (int i = 0; i < listImage.size(); i++) {
                mImageList.add(listImage.get(i));
            }
            if (mImageList.size() > 0) {
                postPicItem = j;
                break;
            }
        }
        if (fileSize > Config.fileLimitSize) {
            isUploadValue = UploadPicsUtils.getOffLine(this, fileSize);
        } else {
            isUploadValue = UploadPicsUtils.getIsWifi(this, mImageList);
        }
        // 1 starts the row-by-row upload, and 2 skips to the form-level upload. Any other value
        // starts nothing here.
        if (isUploadValue == 1) {
            postPic(postPicItem);
        } else if (isUploadValue == 2) {
            setLoadingDiaLog(false);
            submit();
        }
    }

    private int postPicItem = 0;

    /**
     * Uploads one row's picture list as action 20840. The call is made even when that list is
     * empty, and its reply still advances the chain.
     */
    private void postPic(int pos) {
        ArrayList<String> mList_Url = new ArrayList<>();
        if (mList.size() > 0) {
            List<String> listImage = mList.get(pos).addPicList;
            for (int i = 0; i < listImage.size(); i++) {
                mList_Url.add(listImage.get(i));
            }
        }
        _Volley().volleyUpload(mList_Url, 20840, this);
    }

    /**
     * Uploads only the form-level pictures that are local, skipping ones that already hold a
     * domain URL. The upload call is made even when none remain, and its 20963 reply moves on to
     * postData.
     */
    private void submit() {
        ArrayList<String> mList_Url = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                mList_Url.add(mSelectView.getResults().get(i));
            }
        }
        if (mList_Url.size() > 0)
            setLoadingContent("上传图片中");
        setLoadingDiaLog(true);
        _Volley().volleyUpload(mList_Url, 20963, this);
    }

    /**
     * Set to 1 only while an 801 re-post runs, and read both there and in the 508 dialog.
     */
    private int isRangePerson;

    /**
     * Posts the order with the shared remark, image path and order number, plus one JSON object
     * per row.
     */
    private void postData(String path) {
        Map<String, String> map = new HashMap<>();
        if (remarkEt.getText() != null)
            map.put("remark", remarkEt.getText().toString());
        map.put("imagePath", path);
        map.put("orderNo", orderNo);
        JSONArray array = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject object = new JSONObject();
            // Per row it sends the row id, payee (exid), trade (exStockDetail), fee (an empty fee
            // becomes "0"), category, remark and uploaded picture path.
            object.put("id", mList.get(i).id);
            object.put("exid", mList.get(i).payId);
            object.put("exStockDetail", mList.get(i).typeId);
            object.put("fee", TextUtils.isEmpty(mList.get(i).fee) ? "0" : mList.get(i).fee);
            object.put("workerFeeType", mList.get(i).categoryId);
            object.put("remarkStr", TextUtils.isEmpty(mList.get(i).remark) ? "" : mList.get(i).remark);
            object.put("imagePath", TextUtils.isEmpty(mList.get(i).stringsPath) ? "" : mList.get(i).stringsPath);
            array.add(object);
        }
        map.put("workerList", array.toString());
        // Confirm mode sends status 0 even on submit, together with the confirm flag.
        if (isOpenWorkerFeeConfirm == 1) {
            status = 0;
            map.put("isSendWorkFeeConfirm", "1");
        }
        // Reviewer selection runs only when the server requested it and the user submitted. Its
        // URL also carries an empty stockdetail parameter, which the plain post leaves out.
        if (isRangePerson == 1 && isSubmit == 1) {
            setLoadingDiaLog(false);
            SelectNodeReviewerManager.getInstance().
                    SelectNodeReviewerInit(this, getLoadingDialog(), id, flowId, 15).
                    getView("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&flowId=" + flowId
                            + "&status=" + status + "&stockdetail=&isnew=1&version=3&workerFeeType=" + workerFeeType + "&iscl=" + iscl, map, 20872);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&flowId=" + flowId
                    + "&status=" + status + "&isnew=1&version=3&workerFeeType=" + workerFeeType + "&iscl=" + iscl
                    , 20872, map, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }
}
