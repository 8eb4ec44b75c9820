/*
 * Edits an existing worker labour-cost order: the JSON passed in the intent prefills every field,
 * and the user can change project, worker, trade, wage category, approval flow, amount, remark and
 * images before saving or submitting. onCreate binds views, then analysisData parses the order and
 * calls setSelectData, which inflates the detail stub and rebuilds the budget grid; a GET answered
 * under code 357 says whether choosing a flow is enabled. Save or submit goes through postPic,
 * which validates and uploads only local images (code 20840), and then postData sends the order
 * (code 20872). It sends either a direct POST or a call through SelectNodeReviewerManager. Status
 * 801 in that response triggers a resubmission with reviewer selection, and 508 opens an
 * over-limit dialog that submits again with a reason and a chosen flow.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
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
 * @description 提交工人工资流程&工人工资
 */
public class EditWorkerCostActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Budget grid inside the stub layout; it is null until inflateStub runs, so setSelectData
     * inflates the stub before it touches this view.
     */
    private RecyclerView countRecyv;
    /**
     * Stub holding the worker details and budget section; after inflation getParent() returns
     * null, which is the check used everywhere to inflate it only once.
     */
    private ViewStub dataStub;
    /**
     * The two budget labels live inside the stub and are bound and filled by inflateStub.
     */
    private TextView tv_budget, tv_total_budget, mCategoryOfWorkersWagesTv;
    /**
     * serialNumberTv, workerTv and apporveTv are bound in onCreate; the rest come from the stub in
     * inflateStub, and onTextChanged treats a non-null spendTv as proof that the stub is ready.
     */
    private TextView spendTv,
            serialNumberTv,      //单号
            workerTv,            //工人(单选)
            numberTv,            //手机号
            addressTv,           //归属地点
            bankNameTv,          //开户行
            bankAccountTv,        //银行卡号
            applyDateTv,         //申请日期
            applyPeopleTv,       //申请人
            auditTv,             //经审人
            auditPeopleTv,       //经审人
            apporveTv;            //流程列表(可切换审批)
    private TextView submitTv,         //提交按钮
            workerTypeTv;         //工种
    private LinearLayout selectApproveLine,  //审批流程
            selectWorkerLine,        //经手人
            selectWorkerTypeLine;    //工种列表
    private EditText costEt;         //工资
    private EditText remarkEt;       //备注

    private CountAdapter countAdapter;
    private ImageSelectView mSelectView;
    /**
     * Starts as the order's attachments as loaded; the camera callback rebuilds it to hold only
     * entries accepted by Utils.mIncluteDomainUrl, and onActivityResult puts those in front of
     * newly picked local files.
     */
    private ArrayList<String> picturelist = new ArrayList<>();

    /**
     * Rebuilt by setSelectData in a fixed order of eight cells, shown four per row by the grid.
     */
    private ArrayList<CountInfo> countList = new ArrayList<CountInfo>();      //计算统计

    /**
     * exid -1 means no worker is chosen and postPic refuses to go on; processOldId keeps the
     * order's flow so postData can tell which range-person flag applies. submitStatus is 0 for
     * save and 2 for submit, and it becomes 4 when worker-fee confirmation is on. isSubmit is 1
     * only for the submit button.
     */
    private int id,            //单据id
            exid = -1,         //工人id
            projectId,         //申请项目id
            isShowNK,          //项目是否显示内控
            stockdetail,        //工种id
            status,             //状态
            flowId = -1,
            isChonseFlow,
            myWorkFlowId,
            processOldId,
            workFlowCount,
            isOpenWorkerFeeConfirm,//1开启
            workerFeeType,  //工人工资类别
            submitStatus,      //提交操作按钮状态
            isSubmit;          //是否提交


    //下一步审批人
    private int isRangePerson, isOldRangePerson, workFlowId, workTextId = 100001049;
    /**
     * Flow label inside the over-limit dialog, written by the 0x129 result; it stays null until a
     * 508 response has built that dialog.
     */
    private TextView textView;
    /**
     * resultPath keeps the upload result from code 20840 so a resubmission after 801 or 508 can
     * reuse it without uploading again; clreason keeps the over-limit reason for postData when
     * workFlowId is set.
     */
    private String resultPath, clreason, auditName, data, address, totalBudgetStr, budgetStr, msgStr, createPeople;
    /**
     * Source for setSelectData; it is replaced by the worker picker result and patched by the
     * trade dialog.
     */
    private PeopleInfo peopleInfo;
    /**
     * Trade choices for the selection dialog, filled from stockRows of the order or from the
     * picked worker.
     */
    private List<AllTitleBar> workerType = new ArrayList<>();
    /**
     * fee is the amount string sent in every submission URL, set from the parsed order and again
     * from costEt in postPic.
     */
    String orderNo, fee;

    /**
     * Reads the order id, project id and the raw JSON that onCreate passes to analysisData; id
     * goes into every submission URL.
     */
    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_project_worker_cost_apply);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        data = getIntent().getStringExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Caps the image grid at Config.fileMaxSize entries.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into server ones (kept in picturelist and counted) and
                // local paths, so the picker only gets local paths and a lower limit; for example
                // fileMaxSize 9 with 3 server images allows 6 more.
                picturelist.clear();
                ArrayList<String> showgthostitem = new ArrayList<>();
                int hostnumber = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        showgthostitem.add(mSelectView.getResults().get(i));
                    } else {
                        hostnumber = hostnumber + 1;
                        picturelist.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWorkerCostActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize - hostnumber);// max select image amount
                intent.putExtra("selector_min_image_size", 100000);// min select image size
                intent.putExtra("selector_show_camera", true);// show camera or not
                intent.putStringArrayListExtra("selector_initial_selected_list", showgthostitem); // original select data set, used to echo the original selection
                // Request code 0x2dc is handled in onActivityResult, which merges the picker
                // results back in.
                EditWorkerCostActivity.this.startActivityForResult(intent, 0x2dc);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
        selectWorkerLine = (LinearLayout) findViewById(R.id.line_select_worker);
        serialNumberTv = findViewById(R.id.tv_serial_number);
        workerTv = findViewById(R.id.tv_worker);
        apporveTv = findViewById(R.id.tv_apporve);
        workerTypeTv = findViewById(R.id.tv_worker_type);
        selectWorkerTypeLine = findViewById(R.id.line_select_worker_type);
        mCategoryOfWorkersWagesTv = findViewById(R.id.category_of_workers_wages_tv);
        findViewById(R.id.category_of_workers_wages_linear).setOnClickListener(this);
        findViewById(R.id.line_select_project).setOnClickListener(this);
        submitTv = findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        selectWorkerLine.setOnClickListener(this);
        selectWorkerTypeLine.setOnClickListener(this);
        costEt = findViewById(R.id.et_cost);
        remarkEt = findViewById(R.id.et_remark);
        dataStub = findViewById(R.id.stub_data);
        CustomViewUtils customViewUtils = new CustomViewUtils();
        InputFilter[] filters = {customViewUtils.getFilter()};
        // Decimal number keyboard; the activity is the text watcher, so every edit refreshes the
        // spend label and the budget grid through onTextChanged.
        costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);  //设置数字键盘
        costEt.addTextChangedListener(this);
        costEt.setFilters(filters);
        // Must run after all views above are bound, because it writes into them and calls
        // setSelectData, which needs dataStub.
        analysisData(data);
        // With type 0 the project row is hidden, so the project cannot be changed from this
        // screen.
        if (getIntent().getIntExtra("type", 0) == 0) {
            findViewById(R.id.line_select_project).setVisibility(View.GONE);
        }
        // Asks whether choosing an approval flow is enabled for this project; the answer is
        // handled in onSuccess under code 357.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + projectId, 357, this);
    }

    /**
     * 解析获取的信息
     *
     * @param data
     */
    private void analysisData(String data) {
        // Expects a top-level object with a "data" object holding every order field read below.
        JSONObject paramJson = JSON.parseObject(data);
        JSONObject dataJson = paramJson.getJSONObject("data");
        isShowNK = dataJson.getIntValue("isShowNK");
        orderNo = dataJson.getString("orderNumber");
        serialNumberTv.setText(orderNo);
        getTextView(R.id.tv_project).setText(dataJson.getString("projectName"));  //项目
        totalBudgetStr = dataJson.getString("totalBudgetStr");    //内控总额
        budgetStr = dataJson.getString("budgetStr");    //工种余额
        // A value of 1 relabels the submit button and later makes postData send status 4 instead
        // of 2.
        isOpenWorkerFeeConfirm = dataJson.getIntValue("isOpenWorkerFeeConfirm");
        if (isOpenWorkerFeeConfirm == 1) {
            submitTv.setText("保存并发送");
        }
        workerFeeType = dataJson.getIntValue("workerFeeType");
        mCategoryOfWorkersWagesTv.setText(dataJson.getString("workerFeeTypeStr"));  //工资类型
        exid = dataJson.getIntValue("exid");
        workerTv.setText(dataJson.getString("exName"));  //工人
        address = dataJson.getString("projectAddress");  //归属地点
        status = dataJson.getIntValue("status");
        // flowID is stored twice: flowId can change through the flow picker while processOldId
        // keeps the original for the isScreen check.
        flowId = dataJson.getIntValue("flowID");
        processOldId = dataJson.getIntValue("flowID");
        myWorkFlowId = dataJson.getIntValue("myWorkFlow");
        apporveTv.setText(dataJson.getString("flowName"));  //审批流程
        String remark = dataJson.getString("remark"); //备注
        remarkEt.setText(remark);
        remarkEt.setSelection(remark.length());
        auditName = dataJson.getString("auditName"); //经审人
        stockdetail = dataJson.getIntValue("stockDetail");
        // Cleared first so repeated parsing never duplicates the trade choices.
        workerType.clear();
        JSONArray stockArray = dataJson.getJSONArray("stockRows");
        if (stockArray != null) {
            for (int j = 0; j < stockArray.size(); j++) {
                JSONObject obj = stockArray.getJSONObject(j);
                AllTitleBar info = new AllTitleBar();
                info.id = obj.getIntValue("id");
                info.name = obj.getString("name");
                info.ysPrice = obj.getString("ysPrice");
                info.realPrice = obj.getString("realPrice");
                info.ysRemain = obj.getString("ysRemain");
                workerType.add(info);
            }
        }
        workerTypeTv.setText(dataJson.getString("workerType"));  //工种
        selectWorkerTypeLine.setVisibility(View.VISIBLE);
        // getDoubleValue plus "" gives a decimal string, e.g. 1500 becomes "1500.0", which goes
        // into costEt and the URL.
        fee = dataJson.getDoubleValue("fee") + "";
        costEt.setText(fee);
        // The setText above fires onTextChanged, but spendTv is still null here because the stub
        // is only inflated by setSelectData below, so nothing else runs yet.
        costEt.setSelection(fee.length());
        createPeople = dataJson.getString("sendName");  //申请人
        JSONArray attArray = dataJson.getJSONArray("attmentList");
        if (attArray != null) {
            for (int i = 0; i < attArray.size(); i++) {
                String string = attArray.getJSONObject(i).getString("path");
                // Each path goes through Utils.getImageFileUrl before display; submissions later
                // keep entries that Utils.mIncluteDomainUrl accepts and strip Utils.getHost() from
                // them.
                picturelist.add(Utils.getImageFileUrl(string));  //图片
            }
            mSelectView.setResults(picturelist);
        }
        // Builds the worker from the order's own fields so setSelectData renders loaded data the
        // same way as a worker chosen in the picker.
        PeopleInfo entity = new PeopleInfo();
        entity.id = dataJson.getIntValue("exid");
        entity.name = dataJson.getString("exName");
        entity.mobile = dataJson.getString("mobile");
        entity.bankName = dataJson.getString("bankName");
        entity.bankAccount = dataJson.getString("bankAccount");
        entity.ysTotal = dataJson.getString("ysTotal");
        entity.ysRealTotal = dataJson.getString("ysRealTotal");
        entity.ysTotalRemain = dataJson.getString("ysTotalRemain");
        entity.isOpenTotalXZ = dataJson.getIntValue("isOpenTotalXZ");
        entity.ysPrice = dataJson.getString("ysPrice");
        entity.realPrice = dataJson.getString("realPrice");
        entity.ysRemain = dataJson.getString("ysRemain");
        entity.isOpenXZ = dataJson.getIntValue("isOpenXZ");
        peopleInfo = entity;
        setSelectData();
        // spendTv exists only after setSelectData has inflated the stub, so this line has to come
        // after that call.
        spendTv.setText("¥" + fee + "元");
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "编辑工人工费";
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response hides the loading dialog first.
        setLoadingDiaLog(false);
        // Upload finished: the result is the uploaded paths, kept in resultPath for any
        // resubmission and passed to postData.
        if (code == 20840) {
            resultPath = result;
            postData(result);
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            EventBus.getDefault().post("WorkerCostDetail");
            // Status 801: both range-person flags are set to 1 and the node id is stored, so
            // postData takes the SelectNodeReviewerManager path when isSubmit is 1; the flags are
            // reset right after, so later submissions go direct unless 801 comes back.
            if (jsonObject.getIntValue("status") == 801) {
                isRangePerson = jsonObject.getIntValue("isRangePerson");
                isOldRangePerson = jsonObject.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jsonObject.getIntValue("rangePersonnodeId"));
                postData(resultPath);
                isRangePerson = 0;
                isOldRangePerson = 0;
            } else if (jsonObject.getIntValue("status") == 508) {
                int processOldId = jsonObject.getIntValue("workFlow");
                int myWorkFlowId = jsonObject.getIntValue("myWorkFlow");
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(jsonObject.getString("msg")).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog content is a reason editor plus a flow picker row
                                // with id 1313, whose clicks reach onClick case 1313.
                                LinearLayout layout = new LinearLayout(EditWorkerCostActivity.this);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                EditText editText = new EditText(EditWorkerCostActivity.this);
                                editText.setMinLines(5);
                                editText.setHint("请输入超量原因");
                                editText.setTextSize(14);
                                editText.setGravity(Gravity.START);
                                editText.setPadding(10, 10, 10, 10);
                                editText.setTextColor(ContextCompat.getColor(EditWorkerCostActivity.this, R.color.purpose_important_color_212121));
                                editText.setBackgroundResource(0);
                                layout.addView(editText, -1, -2);
                                // workTextId is the id of the row's label, captured into textView
                                // so the 0x129 result can write the flow name.
                                RelativeLayout executeRela = ControlGroupUtils.getChoiceGroup(EditWorkerCostActivity.this, 1313, workTextId,
                                        ViewUtils.getDrawView(EditWorkerCostActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "选择审批流程", "请选择");
                                executeRela.setBackgroundColor(0);
                                executeRela.setPadding(0, ViewUtils.dip2px(EditWorkerCostActivity.this, 15), 0, ViewUtils.dip2px(EditWorkerCostActivity.this, 15));
                                layout.addView(executeRela);
                                textView = (TextView) executeRela.findViewById(workTextId);
                                final AlertDialog alertDg = new AlertDialog(EditWorkerCostActivity.this).builder();
                                alertDg.setTitle("提交工人工费超量审批")
                                        .setView(layout).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both a reason and a flow chosen through the 0x129
                                                // result are required before anything is sent.
                                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                                    ToastUtils.showShortCenterToast(EditWorkerCostActivity.this, "请输入超量原因");
                                                    return;
                                                }
                                                if (workFlowId == 0) {
                                                    ToastUtils.showShortCenterToast(EditWorkerCostActivity.this, "请选择审批流程");
                                                    return;
                                                }
                                                setLoadingDiaLog(true);
                                                Map<String, String> params = new HashMap<>();
                                                params.put("clreason", editText.getText().toString());
                                                // Also stored in the field so postData can resend
                                                // the reason if a later 801 triggers a resubmission
                                                // with workFlowId set.
                                                clreason = editText.getText().toString();
                                                if (remarkEt.getText() != null) {
                                                    params.put("remark", remarkEt.getText().toString());
                                                }
                                                // Joins server images with the host stripped; if
                                                // Utils.getHost() returns H, then H/a.jpg and
                                                // H/b.jpg become /a.jpg,/b.jpg.
                                                String avatars = "";
                                                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                                                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                                        if (avatars.equals("")) {
                                                            avatars = avatars + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                                                        } else {
                                                            avatars = avatars + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                                                        }
                                                    }
                                                }
                                                if (resultPath.equals("")) {
                                                    params.put("imagePath", avatars);
                                                } else {
                                                    params.put("imagePath", avatars + "," + resultPath);
                                                }
                                                // Uses the old-flow flag when the chosen flow equals
                                                // the server's workFlow and the other flag
                                                // otherwise; both are 1 only while an 801 is being
                                                // handled.
                                                boolean isScreen = workFlowId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1;  //审批人
                                                if (isScreen) {
                                                    setLoadingDiaLog(false);
                                                    // Hands the same submission URL (status 2, iscl=1)
                                                    // and params to SelectNodeReviewerManager; its
                                                    // response comes back as code 20872.
                                                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(EditWorkerCostActivity.this,
                                                            getLoadingDialog(), id, workFlowId, myWorkFlowId, 15).getView("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId
                                                            + "&exid=" + exid + "&fee=" + fee + "&status=" + 2 + "&flowId=" + workFlowId + "&id=" + id
                                                            + "&stockdetail=" + stockdetail + "&isnew=1&version=2&iscl=1&workerFeeType=" + workerFeeType, params, 20872);
                                                } else {
                                                    setLoadingDiaLog(true);
                                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId
                                                            + "&exid=" + exid + "&fee=" + fee + "&status=" + 2 + "&flowId=" + workFlowId + "&id=" + id
                                                            + "&stockdetail=" + stockdetail + "&isnew=1&version=2&iscl=1&workerFeeType=" + workerFeeType, 20872, params, EditWorkerCostActivity.this);
                                                }
                                                // The dialog closes only after a request has been
                                                // dispatched; the earlier returns leave it open for
                                                // correction.
                                                alertDg.dismiss();
                                            }
                                        }, 1)
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                alertDg.show();
                                // Sizes the dialog content to full width and wrapped height.
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, layout);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else if (jsonObject.getIntValue("status") == 200) {
                // Status 200 shows the message through DialogBox.alertFins; every other status
                // goes to DialogBox.alert.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            // Flow configuration: isEnable 1 shows the flow row, and together with workFlowCount 0
            // it makes postPic stop with msgStr.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dateJson = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = dateJson.getIntValue("workFlowCount");
                msgStr = dateJson.getString("msgStr");
                isChonseFlow = dateJson.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    selectApproveLine.setVisibility(View.VISIBLE);
                } else {
                    selectApproveLine.setVisibility(View.GONE);
                }

                // The default flow is filled in only when the loaded order had flowID 0, so an
                // existing flow is never overwritten.
                if (flowId == 0) {
                    flowId = dateJson.getIntValue("workFlowId");
                    apporveTv.setText(dateJson.getString("workFlowName"));
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failure, including a failed upload, hides loading and shows a generic toast, so
        // postData is never reached.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New image list is the server images from picturelist followed by the picked local paths;
        // the picker was given the old local paths as its start, so they are not added twice.
        if (requestCode == 0x2dc) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                ArrayList<String> newresults = new ArrayList<>();
                for (int i = 0; i < picturelist.size(); i++) {
                    newresults.add(picturelist.get(i));
                }
                for (int i = 0; i < results.size(); i++) {
                    newresults.add(results.get(i));
                }
                mSelectView.setResults(newresults);
            }
        } else if (requestCode == 357) {// 选择审批流程回调
            if (resultCode == Activity.RESULT_OK) {
                flowId = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                apporveTv.setText(name);
            }
        } else if (requestCode == 355) {  // 选择经手人
            if (resultCode == Activity.RESULT_OK) {
                peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                workerType.clear();
                workerType.addAll(peopleInfo.stockRows);
                if (workerType.size() > 0) {
                    stockdetail = workerType.get(0).id;
                    workerTypeTv.setText(workerType.get(0).name);
                    costEt.setText(workerType.get(0).fee);
                } else {
                    stockdetail = 0;
                    workerTypeTv.setText("");
                }
                setSelectData();
            }
        } else if (requestCode == 0x129 && resultCode == 0x125) {  //回调审批流程
            workFlowId = data.getIntExtra("processId", 0);
            String workflowName = data.getStringExtra("name");
            textView.setText(workflowName);
        } else if (requestCode == 0x1655 && resultCode == 0x125) {//选择工人工资类别
            workerFeeType = data.getIntExtra("projectNameId", 0);
            mCategoryOfWorkersWagesTv.setText(data.getStringExtra("projectName"));
        }else if (requestCode == 0x3858 && resultCode == 0x1526) {  //修改项目
            projectId = data.getIntExtra("projectId", 0);
            getTextView(R.id.tv_project).setText(data.getStringExtra("projectName"));
            workerFeeType = 0;
            mCategoryOfWorkersWagesTv.setText("");
            stockdetail = 0;
            workerTypeTv.setText("");
            // Clearing the amount fires onTextChanged, which runs setSelectData on the old
            // peopleInfo and sets exid from it; resetting exid and peopleInfo after this line is
            // what leaves no worker selected.
            costEt.setText("");
            countList.clear();
            exid = -1;
            peopleInfo = new PeopleInfo();
            peopleInfo.id = -1;
            workerTv.setText("");
            if (dataStub.getParent() != null) {
                inflateStub();
            }
            numberTv.setText(""); //工人手机号
            addressTv.setText(""); //归属地点
            bankNameTv.setText(""); //工人银行
            bankAccountTv.setText(""); //工人卡号
            applyDateTv.setText(""); //申请日期
        }
    }

    /**
     * 加载选择经手人后布局
     */
    private void setSelectData() {
        // Copies the worker into exid, makes sure the stub is inflated, fills the detail fields
        // with today's date as yyyy.MM.dd, then rebuilds countList.
        exid = peopleInfo.id;
        String name = peopleInfo.name;
        workerTv.setText(name);
        if (dataStub.getParent() != null) {
            inflateStub();
        }
        numberTv.setText(peopleInfo.mobile); //工人手机号
        if (TextUtils.isEmpty(auditName)) {
            auditTv.setVisibility(View.GONE);
            auditPeopleTv.setVisibility(View.GONE);
        } else {
            auditTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setText(auditName);
        }
        bankNameTv.setText(peopleInfo.bankName);  //工人银行
        bankAccountTv.setText(peopleInfo.bankAccount); //工人卡号
        addressTv.setText(address); //归属地点
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String time = simpleDateFormat.format(date);
        applyDateTv.setText(time); //申请日期
        applyPeopleTv.setText(createPeople); //申请人
        countList.clear();
        try {
            // Example: ysTotalRemain "1000" and amount "300" give remain 700; amount 1200 gives
            // -200, flagged as overspent only when isOpenTotalXZ is 1. An unparsable or null value
            // throws, and the empty catch keeps only the cells added before it.
            float totalBudget = Float.parseFloat(peopleInfo.ysTotal);  //预算总额
            float ysRealTotal = Float.parseFloat(peopleInfo.ysRealTotal);  //实付总额
            float balance = Float.parseFloat(peopleInfo.ysTotalRemain);  //余额(预算剩余)
            float feeFloat = 0;
            if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
                feeFloat = Float.parseFloat(costEt.getText().toString());
            }
            float remain = balance - feeFloat;
            boolean flag = remain < 0 && peopleInfo.isOpenTotalXZ == 1;  //是否超支
            countList.add(new CountInfo("内控总额", peopleInfo.ysTotal));  //预算总额
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));  //实付总额
            countList.add(new CountInfo("内控余额", remain + "", flag));  //余额
            if (peopleInfo.isOpenTotalXZ == 1) {  //内控控制
                countList.add(new CountInfo("内控控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("内控控制", WorkerCostSign.WRONG));
            }

            // Same calculation for the trade: ysRemain minus the amount, flagged only when
            // isOpenXZ is 1.
            float ysPrice = Float.parseFloat(peopleInfo.ysPrice);  //工种额度
            float realPrice = Float.parseFloat(peopleInfo.realPrice);  //已付额度
            float remain1 = Float.parseFloat(peopleInfo.ysRemain) - feeFloat;
            boolean flag1 = remain1 < 0 && peopleInfo.isOpenXZ == 1;  //是否超支
            countList.add(new CountInfo("工种额度", peopleInfo.ysPrice));  //工种额度
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));  //已付额度
            countList.add(new CountInfo("工种余额", remain1 + "", flag1));  //余额
            if (peopleInfo.isOpenXZ == 1) {  //工种控制
                countList.add(new CountInfo("工种控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("工种控制", WorkerCostSign.WRONG));
            }
        } catch (Exception e) {
        }
        // The adapter is created once around the same countList instance; later calls only notify
        // it, which is why the list is cleared and refilled rather than replaced.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定控件(各项信息)
     */
    private void inflateStub() {
        // ViewStub can be inflated only once, since it removes itself from its parent; callers
        // check getParent() before calling this.
        dataStub.inflate();
        tv_total_budget = findViewById(R.id.tv_total_budget);
        tv_budget = findViewById(R.id.tv_budget);
        tv_total_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>内控总额：</font>" + totalBudgetStr)); //内控总额
        tv_budget.setText(Utils.isContentHtml("<font color='#9E9E9E'>工种余额：</font>" + budgetStr));  //工种余额
        spendTv = (TextView) findViewById(R.id.tv_all_spend);
        numberTv = (TextView) findViewById(R.id.tv_number);
        addressTv = (TextView) findViewById(R.id.tv_address);
        bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
        bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);
        applyDateTv = (TextView) findViewById(R.id.tv_apply_date);
        applyPeopleTv = (TextView) findViewById(R.id.tv_apply_people);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);
        countRecyv = (RecyclerView) findViewById(R.id.recyv_count);
        // isShowNK 0 hides the budget labels and grid, though setSelectData still computes the
        // figures.
        if (isShowNK == 0) {
            tv_total_budget.setVisibility(View.GONE);
            tv_budget.setVisibility(View.GONE);
            countRecyv.setVisibility(View.GONE);
        } else {
            tv_total_budget.setVisibility(View.VISIBLE);
            tv_budget.setVisibility(View.VISIBLE);
            countRecyv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 1313 is the id given to the flow picker row in the over-limit dialog; the reply
            // arrives as 0x129/0x125.
            case 1313:
                startActivityForResult(new Intent(this, CheckProcessActivity.class).putExtra("projectId", projectId).putExtra("type", 27), 0x129);
                break;
            case R.id.category_of_workers_wages_linear:  //选择工人工资类别
                // Wage category picker; its reply is handled as 0x1655 with result 0x125.
                startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class).putExtra("projectId", projectId).putExtra("type", 4), 0x1655);
                break;
            case R.id.line_select_approve:
                // Normal approval flow picker; its reply comes back as request code 357.
                startActivityForResult(new Intent(this, SelectApproveActivity.class).putExtra("projectId", projectId), 357);
                break;
            case R.id.line_select_project: //选择项目
                Intent intent = new Intent(this, ChoseProjectActivity.class);
                intent.putExtra("isSign", 3);
                startActivityForResult(intent, 0x3858);
                break;
            case R.id.line_select_worker: //选择经手人
                // Worker picker gets the project and order id; it returns a serializable
                // PeopleInfo under request code 355.
                startActivityForResult(new Intent(this, SelectWorkerActivity.class).putExtra("projectId", projectId).putExtra("id", id), 355);
                break;
            case R.id.line_select_worker_type:  //选择工种
                if (workerType.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "该工人暂无工种");
                    return;
                }
                String[] items = new String[workerType.size()];
                for (int i = 0; i < workerType.size(); i++) {
                    items[i] = workerType.get(i).name;
                }
                // A one-element array lets the anonymous listener update the choice; it starts at
                // index 0, matching the preselected item.
                final int[] whichPosition = {0};
                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("选择工人工种")
                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            AllTitleBar info = workerType.get(whichPosition[0]);
                            workerTypeTv.setText(info.name);
                            stockdetail = info.id;
                            // Copies the trade's figures into peopleInfo so setSelectData
                            // recalculates the trade cells; the amount in costEt is left
                            // unchanged.
                            peopleInfo.ysPrice = info.ysPrice;
                            peopleInfo.realPrice = info.realPrice;
                            peopleInfo.ysRemain = info.ysRemain;
                            setSelectData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.tv_save: //保存
                // Save sends status 0 and, with isSubmit 0, never goes through reviewer selection;
                // submit sends 2.
                submitStatus = 0;
                isSubmit = 0;
                postPic();
                break;
            case R.id.tv_submit: //提交
                submitStatus = 2;
                isSubmit = 1;
                postPic();
                break;
        }
    }

    /**
     * 图片上传
     */
    private void postPic() {
        // Checks run in order: worker chosen, flows available, flow chosen, then a non-empty
        // amount.
        if (exid == -1) {
            ToastUtils.showShortToast(this, "请选择支付对象");
            return;
        }
        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(EditWorkerCostActivity.this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && flowId <= 0) {
            ToastUtils.showShortToast(this, "请选择审批流程");
            return;
        }
        if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
            fee = costEt.getText().toString();
            // Only local paths are uploaded; the request is issued even with an empty list, and
            // its 20840 response is what triggers postData.
            ArrayList<String> showgthostitem = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    showgthostitem.add(mSelectView.getResults().get(i));
                }
            }
           if (showgthostitem.size() > 0){
               setLoadingContent("上传图片中");
           }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(showgthostitem, 20840, EditWorkerCostActivity.this);
        } else {
            ToastUtils.showShortToast(this, "请输入工费");
            return;
        }
    }

    /**
     * 提交数据
     *
     * @param avatars
     */
    private void postData(String avatars) {
        // avatars is the upload result from code 20840, or resultPath when resubmitting after 801.
        Map<String, String> params = new HashMap<>();
        if (remarkEt.getText() != null) {
            params.put("remark", remarkEt.getText().toString());
        }
        String showgthostitem = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (showgthostitem.equals("")) {
                    showgthostitem = showgthostitem + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    showgthostitem = showgthostitem + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges server and uploaded paths, e.g. "/a.jpg" and "x.jpg" give "/a.jpg,x.jpg"; when
        // either side is empty the other is sent alone.
        if (avatars.equals("")) {
            params.put("imagePath", showgthostitem);
        } else if (showgthostitem.equals("")) {
            params.put("imagePath", avatars);
        } else {
            params.put("imagePath", showgthostitem + "," + avatars);
        }

        // With confirmation on, any non-zero status becomes 4 while save stays 0; the field keeps
        // 4 until the next button press sets it again.
        if (submitStatus > 0 && isOpenWorkerFeeConfirm == 1) {
            submitStatus = 4;
        }
        // Uses the old-flow flag while the chosen flow is still the order's own flow, and the
        // other flag otherwise.
        boolean isScreen = flowId == processOldId ? isOldRangePerson == 1 : isRangePerson == 1;  //审批人
        if (isScreen && isSubmit == 1) {
            // When an over-limit flow was chosen it replaces flowId, and the reason is sent with
            // iscl=1 appended to the URL.
            int processId = flowId;
            if (workFlowId > 0) {
                processId = workFlowId;
                params.put("clreason", clreason);
            }
            setLoadingDiaLog(false);
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(EditWorkerCostActivity.this,
                    getLoadingDialog(), id, processId, myWorkFlowId, 15).getView("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId
                    + "&exid=" + exid + "&fee=" + fee + "&status=" + submitStatus + "&flowId=" + processId + "&id=" + id
                    + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType + (workFlowId > 0 ? "&iscl=1" : ""), params, 20872);
        } else {
            // The direct POST always uses flowId and omits iscl; its response arrives as code
            // 20872.
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder&projectid=" + projectId
                    + "&exid=" + exid + "&fee=" + fee + "&status=" + submitStatus + "&flowId=" + flowId + "&id=" + id
                    + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType, 20872, params, this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // spendTv is null until the stub is inflated, which skips the early setText calls made
        // while parsing; after that every edit recalculates the budget grid.
        if (spendTv != null) {
            spendTv.setText("¥" + charSequence.toString() + "元");
            setSelectData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rangePersonnodeId preference that an 801 response may have stored while this
        // screen was open.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }
}
