/*
 * Collects, checks and posts a worker labour-cost application for one project. The project id
 * comes from the launching intent or from the project chooser, and either way two GET requests
 * follow: one for the default fee category and one for approval-flow settings. Picking a worker
 * first runs a project check, then opens the worker picker; its result fills the worker fields and
 * the budget grid through setSelectData. Save and submit go through postPic, which may upload
 * images first, then postData, which posts the order. onSuccess routes every reply by request
 * code, and the fields id, exid, flowId, stockdetail, workerFeeType, fee and resultPath carry
 * state between those callbacks.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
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

//工人工费申请
public class WorkerCostCreateActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Fee input, limited to decimal digits by the filter set in onCreate; its text is the fee that
     * postPic sends, and each edit refreshes the budget grid through onTextChanged.
     */
    private EditText costEt;
    private EditText remarkEt;
    private ImageSelectView mSelectView;
    private LinearLayout selectApproveLine;
    private LinearLayout selectWorkerLine;
    private LinearLayout selectWorkerTypeLine;
    private TextView serialNumberTv;
    private TextView workerTv;
    private TextView workerTypeTv;
    private TextView apporveTv;
    private TextView submitTv;

    /**
     * Holds the worker detail block, which is not inflated at first; the fields declared after it,
     * through tv_budget, stay null until inflateStub runs.
     */
    private ViewStub dataStub;
    private RecyclerView countRecyv;
    private CountAdapter countAdapter;
    private LinearLayout applySpendLinear;
    private TextView spendTv;
    private TextView numberTv;
    private TextView addressTv;
    private TextView bankNameTv;
    private TextView bankAccountTv;
    private TextView applyDateTv;
    private TextView applyPeopleTv;
    private TextView auditTv;
    private TextView auditPeopleTv;
    private TextView tv_total_budget;
    private TextView tv_budget;
    private TextView mCategoryOfWorkersWagesTv;
    /**
     * View id given to the flow-name TextView inside the over-quota dialog, so that dialog can
     * look the TextView up again and show the chosen flow name.
     */
    int workTextId = 100001049;
    /**
     * Assigned only when the over-quota dialog is built; the approval-flow result handled in
     * onActivityResult writes the chosen flow name into it.
     */
    private TextView textView;
    private String msgStr;
    /**
     * Set from the approval-settings reply; when it is 1, postPic demands that flows exist and
     * that one is chosen.
     */
    private int isChonseFlow;//是否需要选择审批流程
    private String orderNo;
    private String projectAddress;
    /**
     * Zero means no project is chosen yet; every selector except the project chooser refuses to
     * open while it is zero.
     */
    private int id;//项目主键
    /**
     * Zero means no flow. It is set from the settings reply's default, from the approval picker,
     * or replaced by workFlowId when an over-quota request is sent.
     */
    private int flowId = 0;//审批流程
    /**
     * Minus one means no worker is chosen, and postPic stops at that check; setSelectData replaces
     * it with the worker's id.
     */
    private int exid = -1;//支付对象
    /**
     * Sent as the status query value: 0 for save, 1 for submit. postData forces it to 0 when fee
     * confirmation is on.
     */
    private int status;//状态
    private int workFlowCount;
    private PeopleInfo peopleInfo;
    /**
     * Id of the chosen worker type, sent as stockdetail; it is 0 when the worker has no types or a
     * new project was picked.
     */
    private int stockdetail;
    private int isCreateWorker;//启用工人工费申请添加工人入口 1启用
    private int isShowNK;//是否显示内控 0为不显示
    private int workerFeeType;//工人工费分类
    private String totalBudgetStr;//总内控额度
    private String budgetStr;//内控额度
    /**
     * Parsed from the worker's budget total in setSelectData; a value of 0 hides the whole spend
     * section when budgets are shown.
     */
    private double ysTotal;//内控总额
    /**
     * Lets postData use reviewer selection only for submit and never for save.
     */
    private int isSubmit;//1、提交 0、保存
    /**
     * Sent as iscl; it is 1 only for a resubmission from the over-quota dialog, and a successful
     * reply sets it back to 0.
     */
    private int iscl;//是否超量
    private String msgExcessStr;
    /**
     * Flow for the over-quota request, taken from the 508 reply and changed by the flow picker
     * opened inside that dialog.
     */
    private int workFlowId;
    private String workFlowName;
    /**
     * Set from a 801 reply for the single postData call that follows, then set back to 0.
     */
    private int isRangePerson;
    private int isOpenWorkerFeeConfirm;
    /**
     * Raw reply of the image upload. It is reused as imagePath by the 801 retry and by the
     * over-quota submit, so images are not uploaded again.
     */
    private String resultPath;
    /**
     * The same list object is handed to CountAdapter; setSelectData clears and refills it in
     * place, so notifyDataSetChanged is enough to show new values.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    /**
     * Types of the chosen worker, copied from peopleInfo.stockRows; each entry carries its own fee
     * and budget strings.
     */
    private List<AllTitleBar> workerType = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply);
        // A missing extra gives 0, which leaves the user to pick a project before anything else is
        // allowed.
        id = getIntent().getIntExtra("projectId", 0);
        projectAddress = getIntent().getStringExtra("projectAddress");
    }

    @Override
    protected String setTitleString() {
        return "工人工费申请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(Config.fileMaxSize);//图片夹
        mSelectView.clearMargin();
        mSelectView.clearWithinMargin();
        // The camera tile opens the multi-image selector with the current picks preselected; the
        // new list returns under request 0x2dc.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(WorkerCostCreateActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 0x2dc);

            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
        selectWorkerLine = (LinearLayout) findViewById(R.id.line_select_worker);
        selectWorkerTypeLine = (LinearLayout) findViewById(R.id.line_select_worker_type);
        serialNumberTv = (TextView) findViewById(R.id.tv_serial_number);
        workerTv = (TextView) findViewById(R.id.tv_worker);
        workerTypeTv = (TextView) findViewById(R.id.tv_worker_type);
        apporveTv = (TextView) findViewById(R.id.tv_apporve);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        mCategoryOfWorkersWagesTv = findViewById(R.id.category_of_workers_wages_tv);

        findViewById(R.id.category_of_workers_wages_linear).setOnClickListener(this);
        findViewById(R.id.line_select_project).setOnClickListener(this);
        submitTv.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        selectWorkerLine.setOnClickListener(this);
        selectWorkerTypeLine.setOnClickListener(this);

        costEt = (EditText) findViewById(R.id.et_cost);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        dataStub = (ViewStub) findViewById(R.id.stub_data);
        // The custom filter together with the decimal input type limits what can be typed as a
        // fee.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CustomViewUtils().getFilter();
        costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        costEt.addTextChangedListener(this);
        costEt.setFilters(filters);//设置非法字符

        // Must run after submitTv, dataStub and serialNumberTv are looked up, because getOrder
        // writes to them.
        getOrder(getIntent().getStringExtra("json"));
        // When the project is known from the start, defaults load at once and the project row is
        // hidden; otherwise the same two requests run after a project is picked in
        // onActivityResult.
        if (id > 0) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getdefaultconfig&projectId=" + id, 5717, this);//获取默认值
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id, 357, this);
            findViewById(R.id.line_select_project).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBackClick(View iv) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The title-bar action is labelled "添加工人" by getOrder only when this flag is 1, so the
        // same check keeps it inert otherwise.
        if (isCreateWorker == 1) {
            startActivity(new Intent(this, AddWorkerActivity.class).putExtra("projectId", id));
        }
    }

    /**
     * Reads the order number, the two budget label strings and the feature flags from the launch
     * JSON. Any status other than 200 shows the server message through alertFins instead.
     */
    private void getOrder(String json) {
        JSONObject object = JSON.parseObject(json);
        int status = object.getIntValue("status");
        if (status == 200) {
            orderNo = object.getString("num");
            totalBudgetStr = object.getString("totalBudgetStr");
            budgetStr = object.getString("budgetStr");
            serialNumberTv.setText(orderNo);
            isCreateWorker = object.getIntValue("isCreateWorker");
            isShowNK = object.getIntValue("isShowNK");
            isOpenWorkerFeeConfirm = object.getIntValue("isOpenWorkerFeeConfirm");
            // With fee confirmation on, the submit button is relabelled, and postData then sends
            // status 0 plus isSendWorkFeeConfirm=1.
            if (isOpenWorkerFeeConfirm == 1) {
                submitTv.setText("保存并发送");
            }
            int notShowOtherInfo = object.getIntValue("notShowOtherInfo");
            if (notShowOtherInfo == 1) {
                dataStub.setVisibility(View.GONE);
            }

            if (isCreateWorker == 1) {
                // The title-bar action area is widened to 80dp so the longer "添加工人" label fits.
                DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), -2, (RelativeLayout) findViewById(R.id.alloperation_rela));
                DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), -2, (Button) findViewById(R.id.all_operation_btn));
                setOperationContent("添加工人");
            }
        } else {
            DialogBox.alertFins(this, object.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String json, int status) {
        // The loading dialog is hidden for every reply, before the request code is checked.
        setLoadingDiaLog(false);
        // The default fee category reply gives the id sent as workerFeeType and the name shown on
        // screen.
        if (status == 5717) {//选择工费分类
            JSONObject object = JSON.parseObject(json);
            int code = object.getIntValue("status");
            if (code == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                workerFeeType = data.getIntValue("id");
                mCategoryOfWorkersWagesTv.setText(data.getString("name"));
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (status == 5765) {//获取是否是公司级工人，显示选择界面
            JSONObject object = JSON.parseObject(json);
            int code = object.getIntValue("status");
            if (code == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                int IsShowWorkerBySGJD = data.getIntValue("IsShowWorkerBySGJD");
                startActivityForResult(new Intent(this, SelectWorkerActivity.class)
                        .putExtra("IsShowWorkerBySGJD", IsShowWorkerBySGJD)
                        .putExtra("projectId", id), 0x163);
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (status == 20840) {
            resultPath = json;
            postData(json);
        } else if (status == 20872) {
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {
                iscl = 0;//成功了改回来
                // Two events, a Boolean true and the string "LaborCost", are posted on the event
                // bus for any subscribed screens.
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("LaborCost");
                // A result of 2 from setImageTerm means images are left for offline upload, so the
                // user is offered that screen; any other result just shows the message.
                int r = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), getTitleContent());
                if (r == 2) {
                    DialogBox.alertCloseIntent(this, object.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片",
                            new Intent(this, UploadPicsActivity.class));
                } else {
                    DialogBox.alertFins(this, object.getString("msg"));
                }
            } else if (object.getIntValue("status") == 801) {
                isRangePerson = object.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", object.getIntValue("rangePersonnodeId"));
                postData(resultPath);
                isRangePerson = 0;
            } else if (object.getIntValue("status") == 508) {
                msgExcessStr = object.getString("msg");
                workFlowId = object.getIntValue("workFlow");
                workFlowName = object.getString("workFlowName");
                // No suggested flow, so the flow row starts empty instead of showing the server's
                // name.
                if(workFlowId == 0){
                    workFlowName = "";
                }
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(object.getString("msg")).setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LinearLayout dialogContentLin = new LinearLayout(WorkerCostCreateActivity.this);
                                dialogContentLin.setOrientation(LinearLayout.VERTICAL);

                                EditText refuseEdt = new EditText(WorkerCostCreateActivity.this);
                                refuseEdt.setMinLines(5);
                                refuseEdt.setHint("请输入超量原因");
                                refuseEdt.setTextSize(14);
                                refuseEdt.setGravity(Gravity.START);
                                refuseEdt.setPadding(10, 10, 10, 10);
                                refuseEdt.setTextColor(ContextCompat.getColor(WorkerCostCreateActivity.this, R.color.purpose_important_color_212121));
                                refuseEdt.setBackgroundResource(0);
                                dialogContentLin.addView(refuseEdt, -1, -2);
                                // The row gets view id 1313, which onClick matches to open the
                                // flow picker under request 0x129.
                                RelativeLayout choiceGroup = ControlGroupUtils.getChoiceGroup(WorkerCostCreateActivity.this, 1313, workTextId, ViewUtils.getDrawView(WorkerCostCreateActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                                        "选择审批流程", "请选择");//审批流程
                                choiceGroup.setBackgroundColor(0);
                                choiceGroup.setPadding(0, ViewUtils.dip2px(WorkerCostCreateActivity.this, 15), 0, ViewUtils.dip2px(WorkerCostCreateActivity.this, 15));
                                dialogContentLin.addView(choiceGroup);

                                textView = (TextView) choiceGroup.findViewById(workTextId);
                                textView.setText("" + workFlowName);

                                AlertDialog alertDg = new AlertDialog(WorkerCostCreateActivity.this).builder();
                                alertDg.setTitle("提交工人工费超量审批").setView(dialogContentLin).setCancelable(false)
                                        .setPositiveButton("提交审批", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // An empty reason or an unset flow returns before
                                                // dismiss, so the dialog stays open for the user to
                                                // fix it.
                                                if (TextUtils.isEmpty(refuseEdt.getText().toString())) {//为空判断
                                                    ToastUtils.showShortCenterToast(WorkerCostCreateActivity.this, "请输入超量原因");
                                                    return;
                                                }
                                                if (workFlowId == 0) {
                                                    ToastUtils.showShortCenterToast(WorkerCostCreateActivity.this, "请选择审批流程");
                                                    return;
                                                }
                                                setLoadingDiaLog(true);
                                                Map<String, String> map = new HashMap<>();
                                                if (remarkEt.getText() != null) {
                                                    map.put("remark", remarkEt.getText().toString());
                                                }
                                                map.put("imagePath", resultPath);
                                                map.put("orderNo", orderNo);
                                                map.put("clreason", refuseEdt.getText().toString());
                                                // The resend always sends status 1 and uses
                                                // workFlowId as the flow; flowId is updated as well,
                                                // so a later postData also carries this flow.
                                                iscl = 1;
                                                flowId = workFlowId;
                                                if (isRangePerson == 1) {
                                                    // The reviewer manager shows its own selection UI,
                                                    // so the loading dialog is hidden first and the post
                                                    // is passed to it with the same request code.
                                                    setLoadingDiaLog(false);
                                                    SelectNodeReviewerManager.getInstance()
                                                            .SelectNodeReviewerInit(WorkerCostCreateActivity.this, getLoadingDialog(), id, workFlowId, 15)
                                                            .getView("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&exid=" + exid + "&flowId=" + workFlowId + "&fee=" + fee
                                                                            + "&status=" + 1
                                                                    + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType + "&iscl=" + iscl,
                                                                    map, 20872);
                                                } else {
                                                    setLoadingDiaLog(true);
                                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&exid=" + exid + "&flowId=" + workFlowId + "&fee=" + fee
                                                                    + "&status=" + 1
                                                            + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType + "&iscl=" + iscl,
                                                            20872, map, WorkerCostCreateActivity.this);
                                                }
                                                // Reached only after a request has been started,
                                                // whichever branch ran.
                                                alertDg.dismiss();
                                            }
                                        }, 1).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                alertDg.show();
                                // The content is stretched to full width after show.
                                DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, dialogContentLin);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (status == 357) {//审批流程
            JSONObject object = Utils.jsonIsTrue(json);
            if (object.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    selectApproveLine.setVisibility(View.VISIBLE);
                } else {
                    selectApproveLine.setVisibility(View.GONE);
                }
                // The server's default flow is preselected and can be replaced through the
                // approval picker.
                flowId = data.getIntValue("workFlowId");
                apporveTv.setText(data.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int status) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole selection with the list returned by the image selector.
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                List<String> path1 = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults((ArrayList<String>) path1);
            }
        } else if (requestCode == 0x165) {//审批流程
            if (resultCode == RESULT_OK) {
                flowId = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                apporveTv.setText(name);
                Log.e("approveId", "onActivityResult: " + id);
            }
        } else if (requestCode == 0x163) {//选择工人
            if (resultCode == RESULT_OK) {
                peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                workerType.clear();
                workerType.addAll(peopleInfo.stockRows);
                if (workerType.size() > 0) {
                    stockdetail = workerType.get(0).id;
                    workerTypeTv.setText(workerType.get(0).name);
                    costEt.setText(workerType.get(0).fee);
                    peopleInfo.ysPrice = workerType.get(0).ysPrice;
                    peopleInfo.realPrice = workerType.get(0).realPrice;
                    peopleInfo.ysRemain = workerType.get(0).ysRemain;
                } else {
                    stockdetail = 0;
                    workerTypeTv.setText("");
                }
                selectWorkerTypeLine.setVisibility(View.VISIBLE);
                setSelectData();
            }
        } else if (requestCode == 0x129 && resultCode == 0x125) {
            workFlowId = data.getIntExtra("processId", 0);
            textView.setText(data.getStringExtra("name"));
        } else if (requestCode == 0x1655 && resultCode == 0x125) {
            workerFeeType = data.getIntExtra("projectNameId", 0);
            mCategoryOfWorkersWagesTv.setText(data.getStringExtra("projectName"));
        } else if (requestCode == 14424 && resultCode == 5414) {
            id = data.getIntExtra("projectId", 0);
            projectAddress = data.getStringExtra("projectName");
            getTextView(R.id.tv_project).setText(data.getStringExtra("projectName"));//设置项目名称
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getdefaultconfig&projectId=" + id, 5717, this);//获取默认值
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid=" + id, 357, this);
            workerFeeType = 0;
            mCategoryOfWorkersWagesTv.setText("");
            stockdetail = 0;
            peopleInfo = null;
            workerType.clear();
            workerTypeTv.setText("");
            costEt.setText("");
            countList.clear();
            exid = -1;
            workerTv.setText("");
            // The stub is inflated first so the detail TextViews exist before they are cleared,
            // since they stay null until inflation.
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
     * Shows the chosen worker and rebuilds the budget grid from peopleInfo and the fee now
     * entered.
     */
    private void setSelectData() {
        if (peopleInfo == null) {
            return;
        }
        // From here on, the worker's id is the exid that postPic needs.
        exid = peopleInfo.id;
        String text = peopleInfo.name;
        workerTv.setText(text);
        if (dataStub.getParent() != null) {
            inflateStub();
        }
        numberTv.setText(peopleInfo.mobile);
        addressTv.setText(projectAddress);
        bankNameTv.setText(peopleInfo.bankName);
        bankAccountTv.setText(peopleInfo.bankAccount);
        Date date = new Date();
        // Pattern yyyy.MM.dd gives year, month and day separated by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        applyDateTv.setText(sdf.format(date));
        countList.clear();
        try {
            ysTotal = Utils.setDouble(peopleInfo.ysTotal);
            // only checked to be a number
            Float.parseFloat(peopleInfo.ysRealTotal);
            float ysTotalRemain = Float.parseFloat(peopleInfo.ysTotalRemain);
            float fee;
            // An empty fee counts as 0, so the remaining amounts equal the server values.
            if (costEt.getText() == null || TextUtils.isEmpty(costEt.getText().toString())) {
                fee = 0;
            } else {
                fee = Float.parseFloat(costEt.getText().toString());
            }
            // For example, a remaining total of 1000 and a fee of 1200 give -200.0; that entry is
            // red only when total control is on.
            ysTotalRemain = ysTotalRemain - fee;
            boolean isRed = ysTotalRemain < 0 && peopleInfo.isOpenTotalXZ == 1;
            countList.add(new CountInfo("内控总额", peopleInfo.ysTotal));
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));
            countList.add(new CountInfo("内控余额", ysTotalRemain + "", isRed));
            if (peopleInfo.isOpenTotalXZ == 1) {
                countList.add(new CountInfo("内控控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("内控控制", WorkerCostSign.WRONG));
            }

            // only checked to be numbers
            Float.parseFloat(peopleInfo.ysPrice);
            Float.parseFloat(peopleInfo.realPrice);
            // For example, a type budget of 500 and a fee of 300 give "200.0", built from the
            // float's string form.
            float ysTotalYue = Float.parseFloat(peopleInfo.ysRemain) - fee;
            boolean isLess = ysTotalYue < 0 && peopleInfo.isOpenXZ == 1;
            countList.add(new CountInfo("工种额度", peopleInfo.ysPrice));
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));
            countList.add(new CountInfo("工种余额", ysTotalYue + "", isLess));
            if (peopleInfo.isOpenXZ == 1) {
                countList.add(new CountInfo("工种控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("工种控制", WorkerCostSign.WRONG));
            }
        } catch (Exception e) {
        }
        // The adapter and the four-column grid are made on the first call; all eight entries then
        // fill two rows of four.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }
        // With budgets hidden, only the labels and the grid are hidden; otherwise a zero budget
        // total hides the whole spend section.
        if (isShowNK == 0) {
            tv_total_budget.setVisibility(View.GONE);
            tv_budget.setVisibility(View.GONE);
            countRecyv.setVisibility(View.GONE);
        } else {
            if (ysTotal == 0) {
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Id of the flow row built in the over-quota dialog.
            case 1313:
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }
                startActivityForResult(new Intent(this, CheckProcessActivity.class)
                        .putExtra("projectId", id).putExtra("type", 27), 0x129);//审批流程
                break;
            case R.id.category_of_workers_wages_linear://选择工费分类
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }
                startActivityForResult(new Intent(this, SelectPurchaseOrderSupplierActivity.class)
                        .putExtra("projectId", id).putExtra("type", 4), 0x1655);
                break;
            case R.id.line_select_approve://审批流程
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }
                startActivityForResult(new Intent(this, SelectApproveActivity.class)
                        .putExtra("projectId", id), 0x165);
                break;
            case R.id.line_select_project://选择项目
                Intent intent2 = new Intent(this, ChoseProjectActivity.class);
                intent2.putExtra("isSign", 3);
                startActivityForResult(intent2, 14424);
                break;
            // The project check runs first; its reply opens the worker picker.
            case R.id.line_select_worker://选择工人
                if (id == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择施工项目");
                    return;
                }

                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/WorkFee/checkproject", 5765,
                        mapParameter(put("projectId", id)),
                        this);
                break;
            case R.id.line_select_worker_type://工种
                if (workerType.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "该工人暂无工种");
                    return;
                }
                String[] type = new String[workerType.size()];
                for (int i = 0; i < workerType.size(); i++) {
                    type[i] = workerType.get(i).name;
                }
                // A one-element array holds the choice because the anonymous listeners can't
                // assign a local variable. It starts at 0 to match the preselected item, not the
                // current type.
                final int[] whichPosition = {0};
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("选择工人工种")
                        .setSingleChoiceItems(type, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                whichPosition[0] = which;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The type's fee is written to costEt and its budgets are copied
                                // into peopleInfo before the grid is rebuilt.
                                try {
                                    AllTitleBar bean = workerType.get(whichPosition[0]);
                                    workerTypeTv.setText(bean.name);
                                    stockdetail = bean.id;
                                    costEt.setText(bean.fee);
                                    peopleInfo.ysPrice = bean.ysPrice;
                                    peopleInfo.realPrice = bean.realPrice;
                                    peopleInfo.ysRemain = bean.ysRemain;
                                    setSelectData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.tv_save://保存

                // Save and submit differ only in status and isSubmit; both go through postPic.
                status = 0;
                isSubmit = 0;
                postPic();
                break;

            case R.id.tv_submit://提交

                status = 1;
                isSubmit = 1;
                postPic();
                break;

            default:
                break;
        }

    }

    /**
     * Checks run in order: worker chosen, flows available, flow chosen, fee entered; the first one
     * that fails shows a toast and stops.
     */
    private void postPic() {
        if (exid == -1) {
            ToastUtils.showShortToast(this, "请选择支付对象");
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
        if (costEt.getText() == null || TextUtils.isEmpty(costEt.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入工费");
            return;
        }
        // The fee is captured as a string here and read by postData and the over-quota resend.
        fee = costEt.getText().toString();
        // Only paths without a domain URL are uploaded; images already on the server are skipped.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                list.add(mSelectView.getResults().get(i));
            }
        }
        int isHaveEdt;
        // More than fileLimitSize files go through the offline check, fewer through the Wi-Fi
        // check. A result of 1 uploads and then posts from the 20840 reply, 2 posts at once with
        // an empty imagePath, and any other value sends nothing.
        if (list.size() > Config.fileLimitSize) {
            isHaveEdt = UploadPicsUtils.getOffLine(this, list.size());
        } else {
            isHaveEdt = UploadPicsUtils.getIsWifi(this, list);
        }
        if (isHaveEdt == 1) {
            if (list.size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(list, 20840, this);
        } else if (isHaveEdt == 2) {
            resultPath = "";
            postData(resultPath);
        }
    }

    /**
     * The remark, image path and order number go in the form body, while the ids, fee and flags go
     * in the query string.
     */
    private void postData(String json) {
        Map<String, String> map = new HashMap<>();
        if (remarkEt.getText() != null) {
            map.put("remark", remarkEt.getText().toString());
        }
        map.put("imagePath", json);
        map.put("orderNo", orderNo);
        if (isOpenWorkerFeeConfirm == 1) {
            status = 0;
            map.put("isSendWorkFeeConfirm", "1");
        }
        // Reviewer selection is used only for a submit after a 801 reply; saves always post
        // directly.
        if(isRangePerson == 1 && isSubmit == 1 ){
            setLoadingDiaLog(false);
            SelectNodeReviewerManager.getInstance()
                    .SelectNodeReviewerInit(WorkerCostCreateActivity.this, getLoadingDialog(), id, flowId, 15)
                    .getView("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&exid=" + exid + "&flowId=" + flowId + "&fee=" + fee
                                    + "&status=" + status
                            + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType + "&iscl=" + iscl,
                            map, 20872);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" + id + "&exid=" + exid + "&flowId=" + flowId + "&fee=" + fee
                            + "&status=" + status
                    + "&stockdetail=" + stockdetail + "&isnew=1&version=2&workerFeeType=" + workerFeeType + "&iscl=" + iscl,
                    20872, map, WorkerCostCreateActivity.this);
        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Fee text taken from costEt in postPic, kept apart from the float parsed in setSelectData.
     */
    String fee;

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // spendTv exists only after the stub is inflated, so edits made before a worker is chosen
        // update nothing. Typing 150 shows "¥150元".
        if (spendTv != null) {
            spendTv.setText("¥" + (charSequence.toString()) + "元");
            setSelectData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reviewer node stored by a 801 reply is reset to 0 so it is not reused by a later
        // screen.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
    }

    /**
     * A ViewStub can inflate only once, so callers first check that it still has a parent.
     */
    private void inflateStub() {
        dataStub.inflate();
        tv_total_budget = findViewById(R.id.tv_total_budget);
        tv_budget = findViewById(R.id.tv_budget);
        // Each budget string from the launch JSON is shown after a grey HTML label.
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
        // The audit rows are hidden on this screen, and the applicant name is read from the stored
        // user info.
        auditTv.setVisibility(View.GONE);
        auditPeopleTv.setVisibility(View.GONE);
        applyPeopleTv.setText(SharePreferencesUtils.getBasePreferencesStr(WorkerCostCreateActivity.this, "userinfoname"));
    }
}
