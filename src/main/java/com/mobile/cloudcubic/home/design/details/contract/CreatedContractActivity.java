/*
 * Builds and submits a form that creates either a construction contract (type 1, or 6 for the
 * auxiliary kind) or a design contract (any other type). onCreate first builds the input rows for
 * the chosen kind, then requests the contract number, custom fields and approval-workflow
 * settings; every server reply arrives in onSuccess and is routed by its action code. Inputs are
 * reached by view id through hashEditView, and intId lists which of those ids checkSubmit treats
 * as required. checkSubmit validates the form, may upload the selected images first (action
 * 20840), and then lets submitData post everything (action 20872), with isSubmit blocking a second
 * submit while one is in flight. For construction contracts, planned days, start date and end date
 * are kept consistent through a "WorkReceiver" broadcast handled by the inner receiver, either
 * locally or through a server date calculation (action 5682).
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  创建施工合同或设计合同（含辅助合同）
 * **/
public class CreatedContractActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ContractDefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * Rows are added to this layout at fixed child indexes in initConstruction, so the order in
     * which rows are inserted matters.
     */
    private LinearLayout mAddLinear;   //添加控件的布局
    private TextView momeText;
    /**
     * Maps the view id of each dynamically built input to its EditText. The row builders fill it;
     * checkSubmit, submitData, the date receiver and the server replies read it. onDestroy empties
     * it and sets it to null.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * mOpenMeasureSw is checked or unchecked from the contract-number reply, and unchecking it
     * clears the chosen workflow; mOpenHolidaysSw switches isCalculatingHolidays between 1 and 0.
     */
    private Switch mOpenMeasureSw, mOpenHolidaysSw;
    /**
     * Recycler that shows the server-defined custom fields held in mInfoList; mInfoAdapter binds
     * the list to it.
     */
    private RecyclerViewRelease mCustomerInfo;     //自定义内容布局
    private ContractDefinedAddAdapter mInfoAdapter;
    /**
     * Filled by ContractCustomerData.getBaseData from the contract-number reply and sent back as
     * customEntityStr on submit.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();

    /**
     * Whether this row is visible also decides whether checkSubmit requires a workflow: a visible
     * row with processId 0 blocks the submit.
     */
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * processId is the chosen workflow template id, sent as workflowid (0 when none). isSubmitType
     * is 1 for the save button, which then opens the receivables plan, and 0 for the title-bar
     * save. position is the last custom row the user touched. otherTypeId is the category picked
     * for type 6. isCalculatingHolidays set to 1 makes the receiver ask the server for dates.
     */
    private int processId, projectId, type, isChonseFlow, workFlowCount, isRangePerson, isHidePayPlanBtn, isSubmitType, position, otherTypeId, isCalculatingHolidays;
    private String msgStr;
    /**
     * Holds the selected image paths; getResults() is read for the upload decision, the upload and
     * the image-term bookkeeping after submit.
     */
    private ImageSelectView720Panorama mSelectView;
    /**
     * Set when a submit starts; cleared by the submit reply, by any failure, or when the reviewer
     * manager takes over the post.
     */
    private boolean isSubmit;
    /**
     * Second save entry; it is hidden for pack type 13, for type 1 with isHidePayPlanBtn set to 1,
     * and whenever the workflow switch comes back checked.
     */
    private Button mContractSaveBtn;
    private EditText inputContact;
    /**
     * View ids whose EditText must not be empty, added in step with the rows that are built, so
     * rows left out for pack type 13 are not checked.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    /**
     * Registered for "WorkReceiver" in onCreate and unregistered in onDestroy.
     */
    private ContractBroadcastReceiver receiver;
    /**
     * These three ids are given to clickable row layouts, and onClick compares v.getId() against
     * them to tell the category, start-date and sign-date rows apart.
     */
    int categoryRowId = 100001051;
    int startDateRowId = 100001055;
    int signDateRowId = 100001056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after this looks up views, so the layout set in onCreateView must already be
        // in place.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The registration lets onEventMainThread(CopyPeople) receive people picked for a custom
        // row; onDestroy removes it.
        EventBus.getDefault().register(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // With no extras, projectId and type default to 0, and type 0 takes the design branch
        // below.
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        isHidePayPlanBtn = getIntent().getIntExtra("isHidePayPlanBtn", 0);
        // The title-bar save goes to onIntentClick, which runs the same checkSubmit path with
        // isSubmitType 0.
        setOperationContent("保存");
        if (hashEditView == null) {
            hashEditView = new HashMap<>();
        }
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // The activity itself listens, so only unchecking acts, in onCheckedChanged below.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        mOpenHolidaysSw = (Switch) findViewById(R.id.calculating_holidays_sw);
        mOpenHolidaysSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the mode sends the broadcast without the refresh flag, so the receiver
                // recomputes the dates at once in the new mode.
                if (isChecked) {
                    isCalculatingHolidays = 1;
                } else {
                    isCalculatingHolidays = 0;
                }
                BRConstants.sendBroadcastActivity(CreatedContractActivity.this, new String[]{"WorkReceiver"});
            }
        });
        // The filter must be registered before any input loses focus, because losing focus sends
        // this same action.
        IntentFilter filter = new IntentFilter("WorkReceiver");
        receiver = new ContractBroadcastReceiver();
        registerReceiver(receiver, filter);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        // Nested scrolling is turned off so the list scrolls together with the outer page rather
        // than on its own.
        mCustomerInfo.setNestedScrollingEnabled(false);
        mInfoAdapter = new ContractDefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        // Types 1 and 6 build the construction form; every other value builds the design form.
        if (type == 1 || type == 6) {  //施工合同
            momeText.setText("合同补充条款");
            if (type == 1) {  //判断为施工合同还是辅助施工合同
                setTitleContent("创建施工合同");
            } else {
                setTitleContent("创建辅助施工合同");
            }
            ((FrameLayout) findViewById(R.id.open_calculating_holidays_fl)).setVisibility(View.VISIBLE);
            // The rows must exist before the replies arrive, because the 357 reply writes into
            // hashEditView.get(100001040) and the 100001047 area view.
            initConstruction();
            setLoadingDiaLog(true);
            // Both requests run in parallel. Action 357 returns the code, area, flow flag and
            // custom fields. Action 355 returns the workflow template, queried with type 5 here
            // and 6 for design, the same values later passed to CheckProcessActivity.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getcccodev2&projectid=" + projectId + "&type=" + type, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=5&projectid=" + projectId, 355, this);
        } else {
            momeText.setText("设计说明");
            if (type == 2) {
                setTitleContent("创建设计合同");
            } else {
                setTitleContent("创建辅助设计合同");
            }
            initDesign();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getdccodev2&projectid=" + projectId + "&type=" + type, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=6&projectid=" + projectId, 355, this);
        }
        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // These visibility rules are applied again in the 357 reply, which can override them.
        if (ProjectDisUtils.getAppPackType() == 13) {
            mContractSaveBtn.setVisibility(View.GONE);
        }
        if (type == 1 && isHidePayPlanBtn == 1) {//支付计划按钮
            mContractSaveBtn.setVisibility(View.GONE);
        }
        // Image picker grid limited to Config.fileMaxSize entries, matching the maximum sent to
        // the selector below.
        mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        // The camera tile opens the multi-image selector, seeded with the current selection so
        // that earlier picks stay ticked.
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {

            @Override
            public void click() {  //单独添加图片
                Intent intent = new Intent(CreatedContractActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());

                // Request code 732 is handled in onActivityResult, where the returned list
                // replaces the whole selection.
                CreatedContractActivity.this.startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Asks for the category list under action 5413; that reply builds the single-choice dialog
        // that sets otherTypeId.
        if (v.getId() == categoryRowId) {//选择合同类别
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqttype&projectId=" + projectId + "&type=" + type, 5413, this);
        } else if (v.getId() == startDateRowId) {//选择开工时间
            // The planned-days text gets a leading "0" before parsing, so an empty field gives 0
            // instead of throwing: "" becomes "0" and gives 0, "30" becomes "030" and gives 30.
            // The dialog writes into start view 100001049 and end view 100001046.
            ContractView.showDataTimeDialog(this, 100001049, Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0"), 100001046);
        } else if (v.getId() == signDateRowId) {//选择签单日期
            // The sign date has no linked duration or end view, so 0 is passed for both.
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == R.id.check_process_rela) {//审批流程
            // The workflow type sent (5 for construction, 6 for design) matches the 355 query made
            // in onCreate, so both list the same templates.
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            if (type == 1 || type == 6) {
                intent.putExtra("type", 5);
            } else {
                intent.putExtra("type", 6);
            }
            // Result code 293 under request 296 carries the chosen template back into processId,
            // isRangePerson and the row label.
            startActivityForResult(intent, 296);
        } else if (v.getId() == R.id.contractsave_btn) {//支付计划提交
            // isSubmitType 1 makes a successful 20872 reply continue to
            // CreatedReceivablesPlanActivity.
            isSubmitType = 1;
            checkSubmit();
        }
    }

    /**
     * Checks run in this order: required inputs, sign date, category for type 6, custom fields,
     * then workflow. Only if all of them pass, and no submit is in flight, does it choose between
     * uploading images first and posting at once.
     */
    private void checkSubmit() {
        boolean isbreakl = false;
        for (int i = 0; i < intId.size(); i++) {
            // A required id with no registered EditText counts as empty.
            String editContent = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if (editContent.equals("")) {
                if (type == 1 || type == 6) {
                    // Any other required id that is empty ends the loop at the first hit; which
                    // field it was is not reported.
                    if ((intId.get(i) == 100001042 || intId.get(i) == 100001048)) {
                        //设计费、承包范围可为空
                    } else {
                        isbreakl = true;
                        break;
                    }
                } else {
                    // 100001045 is the design unit price in this branch, and it is the only
                    // optional design field.
                    if (intId.get(i) == 100001045) {
                        //设计单价可为空
                    } else {
                        isbreakl = true;
                        break;
                    }
                }
            }
        }
        // The sign date lives in a TextView that is not in hashEditView, so it is looked up by id;
        // a missing view counts as empty.
        TextView contractTime = (TextView) findViewById(100001050);
        String timeContent = contractTime != null ? contractTime.getText().toString() : "";
        if (timeContent.equals("")) {
            isbreakl = true;
        }

        // otherTypeId stays 0 until the category dialog is tapped, so an auxiliary construction
        // contract cannot be saved without a category.
        if (type == 6 && otherTypeId == 0) {
            isbreakl = true;
        }

        if (isbreakl) {//必填项校验
            ToastUtils.showShortToast(this, "必填项不能为空！");
            return;
        }
        // Custom-field validation is left to ContractCustomerData; a false result stops the submit
        // here.
        if (!ContractCustomerData._submit(CreatedContractActivity.this, mCustomerInfo, mInfoList)) {
            return;
        }
        // The workflow is required only while its row is visible, that is when the 355 reply
        // enabled it and the switch has not hidden it.
        if (checkProcessRela.getVisibility() == View.VISIBLE) {
            if (processId == 0) {
                ToastUtils.showShortToast(this, "审批流程不能为空！");
                return;
            }
        }
        if (!isSubmit) {
            isSubmit = true;
            int isWiFi;
            // More than Config.fileLimitSize images goes to the offline-upload check, otherwise to
            // the Wi-Fi check. A result of 1 uploads first and 2 posts without images; any other
            // value does nothing further here.
            if (mSelectView.getResults().size() > Config.fileLimitSize) {//大文件时
                isWiFi = UploadPicsUtils.getOffLine(this, mSelectView.getResults().size());
            } else {//小文件时
                isWiFi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            }
            if (isWiFi == 1) {//先上传图片
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload reply under action 20840 is handed unchanged to submitData as the
                // image list.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (isWiFi == 2) {//不上传图片，直接提交
                submitData("");
            }
        }
    }

    /**
     * imagePath is the upload response, or "" when images were skipped; the field set sent depends
     * on type.
     */
    private void submitData(String imagePath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map map = new HashMap<>();
        map.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        map.put("totalamount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        if (type == 6) {
            // qttype is sent only for the auxiliary construction type, which is the only one that
            // shows the category row.
            map.put("qttype", otherTypeId + "");
        }
        // Construction contracts send cost, warranty, planned days, start, end and scope; reading
        // a missing view or EditText gives "".
        if (type == 1 || type == 6) {
            map.put("designcost", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
            map.put("servicingdate", hashEditView.get(100001044) != null ? hashEditView.get(100001044).getText().toString() : "");
            map.put("planday", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");
            TextView durationStartTime = (TextView) findViewById(100001049);
            map.put("durationstart", (durationStartTime != null ? durationStartTime.getText().toString() : ""));
            TextView durationEndTime = (TextView) findViewById(100001046);
            String endTime = (durationEndTime != null ? durationEndTime.getText().toString() : "");
            // "---- -- --" is the placeholder given to the end-date row, so an untouched end date
            // is sent as empty.
            if (endTime.equals("---- -- --")) {
                map.put("durationEnd", "");
            } else {
                map.put("durationEnd", endTime);
            }
            map.put("contractscope", hashEditView.get(100001048) != null ? hashEditView.get(100001048).getText().toString() : "");
        } else {
            // The same id 100001045 is sent as price for design contracts but as planday for
            // construction contracts.
            map.put("price", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");
        }
        map.put("firstprice", hashEditView.get(100001043) != null ? hashEditView.get(100001043).getText().toString() : "");
        TextView card_num2 = (TextView) findViewById(100001050);
        map.put("billdate", card_num2 != null ? card_num2.getText().toString() : "");
        map.put("memo", inputContact.getText().toString());
        map.put("type", type + "");
        map.put("workflowid", processId + "");//审批id
        map.put("v", "1");
        // If building the custom-field JSON throws, a toast is shown but the post still goes ahead
        // without customEntityStr.
        try {
            JSONArray jsonArray = ContractCustomerData.getDefineCustomerArray(mInfoList);
            String customEntityStr = jsonArray.toString();
            map.put("customEntityStr", TextUtils.isEmpty(customEntityStr) ? "" : customEntityStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(CreatedContractActivity.this, "数据获取失败");
            e.printStackTrace();
        }
        // imagelist is added only when the upload returned a non-empty string.
        if (!imagePath.equals("")) {
            map.put("imagelist", imagePath);
        }
        // When the workflow has range reviewers, the loading dialog is closed and isSubmit reset
        // here. SelectNodeReviewerManager is given the same URL, field map and action 20872 and
        // makes the post after reviewers are chosen.
        if (isRangePerson == 1) {//调用审批流范围人员
            setLoadingDiaLog(false);
            isSubmit = false;
            SelectNodeReviewerManager.getInstance()
                    .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, 4)
                    .getView("/newmobilehandle/ContractManagement.ashx?action=addv2&projectId=" + projectId, map, 20872);
        } else {//直接提交
            // The direct post replies under action 20872 in onSuccess.
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addv2&projectId=" + projectId, 20872, map, this);
        }
    }

    /**
     * Routes each reply by action code: 20840 upload, 357 contract number, 20872 submit, 355
     * workflow, 5413 categories, 5682 computed dates.
     */
    @Override
    public void onSuccess(String json, int action) {
        if (action == 20840) {
            // The upload response string becomes the imagelist value of the post.
            submitData(json);
        } else if (action == 357) { //获取合同编号返回
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject lineList = JSON.parseObject(jsonObject.getString("data"));
                int isChecked = lineList.getIntValue("isChonseFlow");
                // Unchecking the switch fires onCheckedChanged when its state actually changes,
                // which clears processId and hides the workflow row even if the 355 reply already
                // filled them. The button visibility rules repeat those in onCreate.
                if (isChecked == 0) {
                    mOpenMeasureSw.setChecked(false);
                    if (ProjectDisUtils.getAppPackType() == 13) {
                        mContractSaveBtn.setVisibility(View.GONE);
                    } else if (type == 1 && isHidePayPlanBtn == 1) {//支付计划按钮
                        mContractSaveBtn.setVisibility(View.GONE);
                    } else {
                        mContractSaveBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mOpenMeasureSw.setChecked(true);
                    mContractSaveBtn.setVisibility(View.GONE);
                }
                // The empty catch covers the code input being missing from hashEditView.
                try {
                    hashEditView.get(100001040).setText(lineList.getString("code"));
                } catch (Exception e) {
                }
                // The area view 100001047 exists only for construction rows built with pack type
                // other than 13; otherwise the cast line throws and the catch absorbs it.
                if (type == 1 || type == 6) {
                    try {
                        ((TextView) findViewById(100001047)).setText(lineList.getString("area"));  //房屋面积
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Custom fields from the reply are appended to mInfoList before the adapter is
                // told to redraw.
                ContractCustomerData.getBaseData(lineList, mInfoList);
                mInfoAdapter.notifyDataSetChanged();
            } else {
                // Even on failure the message is shown and, for construction, the area is still
                // written from the reply data.
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                JSONObject lineList = JSON.parseObject(jsonObject.getString("data"));
                if (type == 1 || type == 6) {
                    try {
                        ((TextView) findViewById(100001047)).setText(lineList.getString("area"));  //房屋面积
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (action == 20872) {
            setLoadingDiaLog(false);
            // isSubmit is reset for every status, so the user can try again after an error.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // The broadcast and the EventBus post both tell other screens to reload their
                // contract lists.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement"); //有变化时，就去刷新列表信息
                if (isSubmitType == 1) {
                    // The new contract id and the entered total are handed to the receivables-plan
                    // screen, which opens from the success dialog.
                    UploadPicsUtils.setImageTerm(CreatedContractActivity.this, mSelectView.getResults(), jsonObject.getString("addUrl"),
                            jsonObject.getString("projectName"), getTitleContent());
                    Intent intent = new Intent(CreatedContractActivity.this, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("type", type);
                    intent.putExtra("totalAmount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
                } else {
                    // A return value of 2 from setImageTerm means the image upload is not
                    // finished, so the dialog offers to jump to UploadPicsActivity.
                    int ispic = UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"),
                            jsonObject.getString("projectName"), getTitleContent());
                    if (ispic == 2) {  //上传未完成
                        Intent intent = new Intent(CreatedContractActivity.this, UploadPicsActivity.class);
                        DialogBox.alertCloseIntent(CreatedContractActivity.this, jsonObject.getString("msg") + "，是否需要跳转到离线上传界面立即上传图片", intent);
                    } else {
                        DialogBox.alertFins(this, jsonObject.getString("msg"));
                    }
                }
            } else if (jsonObject.getIntValue("status") == 400) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                JSONObject lineList = JSON.parseObject(jsonObject.getString("data"));
                try {
                    hashEditView.get(100001040).setText(lineList.getString("newcode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (action == 355) {  //审批流程接口返回
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject lineList = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = lineList.getIntValue("workFlowCount");
                msgStr = lineList.getString("msgStr");
                // isEnable decides whether the workflow row shows, and so whether checkSubmit
                // requires a workflow; the default template id and name are filled in at the same
                // time.
                isChonseFlow = lineList.getIntValue("isEnable");  //模板是否开启，1是开启，0是不开启
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = lineList.getIntValue("workFlowId");   //审批模板id
                isRangePerson = lineList.getIntValue("isRangePerson");  //是否有范围人员
                checkProcess.setText(lineList.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (action == 5413) {
            setLoadingDiaLog(false);
            JSONObject jsonobject = Utils.jsonIsTrue(json);
            if (jsonobject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobject.getString("data"));
                JSONArray statisticsArray = JSON.parseArray(data.getString("rows"));
                if (statisticsArray != null) {
                    Integer[] id_array = new Integer[statisticsArray.size()];
                    String[] content_array = new String[statisticsArray.size()];
                    for (int i = 0; i < statisticsArray.size(); i++) {
                        JSONObject jsonobject_i = statisticsArray.getJSONObject(i);
                        id_array[i] = jsonobject_i.getIntValue("id");
                        content_array[i] = jsonobject_i.getString("name");
                    }
                    showSingleChoiceTypeDialog(content_array, id_array);
                }
            } else if (jsonobject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobject.getString("msg"));
            }
        } else if (action == 5682) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                (hashEditView.get(100001045) != null ? hashEditView.get(100001045) : new EditText(this)).setText(dataJson.getString("planDateRtn") + "");
                ((TextView) findViewById(100001049)).setText(dataJson.getString("planBgnDateRtn"));
                ((TextView) findViewById(100001046)).setText(dataJson.getString("planEndDateRtn"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int action) {
        // Every failure, whatever the action, ends the in-flight submit and hides the loading
        // dialog.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (action == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected String setTitleString() {
        // Default title; onCreate replaces it through setTitleContent according to type.
        return "新建合同";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // isSubmitType 0 makes a successful submit end in a completion dialog rather than the
        // receivables plan.
        isSubmitType = 0;
        checkSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the image-selector request, and its list replaces the selection.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else if (requestCode == 1) { // 接收返回的文件
            if (resultCode == RESULT_OK) {
                HashSet<FileInfo> selectedFileList = (HashSet<FileInfo>) data
                        .getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> iterator = selectedFileList.iterator();
                ArrayList<String> title = new ArrayList<>();  //地址值
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    title.add(mSelectView.getResults().get(i));
                }
                while (iterator.hasNext()) {
                    FileInfo fileinfo = iterator.next();
                    /*** 获取选中的文件在本地的Uri*/
                    Uri uri = Uri.parse("file://" + fileinfo.getFilePath());
                    // From KitKat on, the file Uri is resolved to a path through
                    // AboutUsActivity.getPath; earlier versions use the Uri path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        title.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        title.add(uri.getPath());
                    }
                }
                mSelectView.setResults(title);
            }
        } else if (requestCode == 296) {
            // Only result code 293 carries a workflow choice; any other result keeps the current
            // one.
            if (resultCode == 293) {//审批流程
                processId = data.getIntExtra("processId", 0);  //审批模板id
                isRangePerson = data.getIntExtra("isRangePerson", 0);  //1是范围人员，0是无范围人员
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Picked people arrive through EventBus on the main thread and are written into the custom row
     * at position, which onItemClick recorded. Both name and id must be non-empty; any exception,
     * such as a stale position, shows a toast.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople != null) {
                if (!TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                    CustomAttrs customAttrs = mInfoList.get(position);
                    customAttrs.choiseIdStr = copyPeople.stringId;
                    customAttrs.inputStr = copyPeople.name;
                    mInfoList.set(position, customAttrs);
                    mInfoAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /***
     * 施工主合同
     */
    private void initConstruction() {
        intId.add(100001040);
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1, hashEditView), 0);
        int indexOffset = 0;
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 1);
        if (ProjectDisUtils.getAppPackType() != 13) {
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价",
                    "请输入金额", 1, 1, hashEditView), 2);
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 3);
        }
        if (type == 6) {  //辅助施工合同
            mAddLinear.addView(getChoiceGroup(this, categoryRowId, 100002051,
                    ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别",
                    "请选择合同类别", 1), mAddLinear.getChildCount());
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), mAddLinear.getChildCount());
        } else {
            indexOffset = 2;
        }
        if (ProjectDisUtils.getAppPackType() != 13) {
            intId.add(100001042);
            intId.add(100001043);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042,
                    " 设计费", "请输入金额", 1, 0, hashEditView), 6 - indexOffset);
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 7 - indexOffset);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043,
                    " 施工首付款", "请输入金额", 1, 1, hashEditView), 8 - indexOffset);
            ((TextView) findViewById(100001043)).setText("0");
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 9 - indexOffset);
            intId.add(100001044);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限",
                    "请输入月数", 1, 1, hashEditView), 10 - indexOffset);
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 11 - indexOffset);
        }
        intId.add(100001045);
        // This row uses the local getSingleInputGroup, so its EditText gets the focus listener
        // that sends "WorkReceiver" when the planned days change.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        // The start-date row's layout id is startDateRowId, and its value shows in TextView
        // 100001049, which the receiver and submitData read.
        mAddLinear.addView(ContractView.getChoiceGroup(this, startDateRowId, 100001049,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The end date is a display-only row whose placeholder "---- -- --" is what submitData and
        // the receiver treat as no end date.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateRowId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        if (ProjectDisUtils.getAppPackType() != 13) {
            // The area comes from the projectAreaStr extra or the placeholder, and the 357 reply
            // overwrites it.
            mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null,
                    " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
            intId.add(100001048);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048,
                    " 承包范围", "请输入内容", 1, 0, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
    }

    /***
     * 设计合同
     */
    private void initDesign() {
        intId.add(100001040);
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        if (ProjectDisUtils.getAppPackType() != 13) {
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额",
                    "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }

        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateRowId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        if (ProjectDisUtils.getAppPackType() != 13) {
            intId.add(100001043);
            intId.add(100001045);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款",
                    "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价",
                    "请输入单价，单位：元/m²", 1, 0, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
    }

    /**
     * Builds one row: a star, a title placed right of it through id 100000048, and a numeric
     * EditText placed right of the title through id 100000049. The EditText is registered in
     * hashEditView under editId.
     */
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title,
                                               String hint, int line, int isXing, final HashMap<Integer, EditText> hashEditView) {
        RelativeLayout singleLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams xingPa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        xingPa.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams titlePa = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePa.addRule(RelativeLayout.RIGHT_OF, 100000048);
        titlePa.addRule(RelativeLayout.CENTER_VERTICAL);

        // A transparent star keeps optional rows aligned with required ones.
        if (isXing == 1) {
            singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), xingPa);
        } else {
            singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), xingPa);
        }
        singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000049,
                mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title), titlePa);

        RelativeLayout.LayoutParams contentPa = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentPa.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentPa.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText myText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41),
                13, -1, -2, hint, line);
        if (hashEditView != null) {
            hashEditView.put(editId, myText);
        }
        myText.setInputType(InputType.TYPE_CLASS_NUMBER);
        myText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the receiver is asked to recompute; the three-argument call is
                // used when no start date is shown yet.
                if (!hasFocus) {
                    TextView priceText = (TextView) findViewById(100001049);
                    if (priceText.getText().length() > 0) {
                        BRConstants.sendBroadcastActivity(CreatedContractActivity.this, new String[]{"WorkReceiver"});
                    } else {
                        BRConstants.sendBroadcastActivity(CreatedContractActivity.this, new String[]{"WorkReceiver"}, true);
                    }
                }
            }
        });

        singleLayout.addView(myText, contentPa);
        singleLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return singleLayout;
    }

    ///计算日期
    public static String getDateStr(String time, long num) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  //格式化日期
        Date fromDate = null;
        try {
            fromDate = format.parse(time);  //传入需要计算的时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date dateTime = new Date(fromDate.getTime() + num * 24 * 60 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//需要转换成的格式
        String time_new = sdf.format(dateTime);

        return time_new;
    }

    /**
     * Only unchecking acts: the workflow choice is cleared and its row hidden, so checkSubmit
     * stops requiring one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            processId = 0;
            isRangePerson = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    /***
     * @param mContext 上下文
     * @param relaId   所在布局id
     * @param TextId   文本控件id
     * @param draw     图标控件，可为空
     * @param title    标题内容
     * @param hint     提示文字
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title,
                                          String hint, int isXing) {
        RelativeLayout singleLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        singleLayout.setId(relaId);

        RelativeLayout.LayoutParams xingPa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        xingPa.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams titlePa = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePa.addRule(RelativeLayout.RIGHT_OF, 100000048);
        titlePa.addRule(RelativeLayout.CENTER_VERTICAL);

        if (isXing == 1) {
            singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), xingPa);
        } else {
            singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), xingPa);
        }
        singleLayout.addView(ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, title), titlePa);

        RelativeLayout.LayoutParams contentPa = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentPa.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentPa.addRule(RelativeLayout.CENTER_VERTICAL);

        singleLayout.addView(
                ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41),
                        13, -2, -2, hint), contentPa);

        // The optional icon is pinned to the right edge and centred vertically.
        if (draw != null) {
            singleLayout.addView(draw);
            RelativeLayout.LayoutParams paramsPic = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            paramsPic.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsPic.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(paramsPic);
        }
        singleLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        singleLayout.setOnClickListener((View.OnClickListener) mContext);
        return singleLayout;
    }

    /**
     * Index 0 is only shown as preselected; otherTypeId and the label in 100002051 change only
     * when an item is tapped, and cancelling keeps the previous choice.
     */
    private void showSingleChoiceTypeDialog(final String[] single_list, final Integer[] id_list) {
        android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(
                this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择类别");
        singleChoiceDialog.setSingleChoiceItems(single_list, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) findViewById(100002051)).setText(single_list[which]);
                        dialog.dismiss();
                        otherTypeId = id_list[which];
                    }
                });
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog myDialog = singleChoiceDialog.create();
        myDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent); // 设置透明背景
        myDialog.show();
    }

    @Override
    public void onItemClick(RecyclerViewRelease parent, int position) {
        // The position is saved before dispatching, because the EventBus callback for picked
        // people writes back to this row.
        this.position = position;
        try {
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(position).type,
                    mInfoList.get(position).keyId, mInfoList, mInfoAdapter, position, CreatedContractActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease parent, int position) {
        // Only records the row; this screen takes no other action for auxiliary clicks.
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease parent, int position, String mobile) {
        // Only records the row; phone requests get no handling here.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease parent, int position, String inputStr) {
        this.position = position;
        try {
            // The copy runs only while every list item has a laid-out child, so child index i
            // matches list index i; otherwise the loop is skipped.
            for (int i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.get(i).isinput == 1) {
                    // Each input row is read through its layout: the child LinearLayout, its first
                    // LinearLayout, then R.id.input_edit.
                    LinearLayout inputlayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout linearLayout = (LinearLayout) inputlayout.getChildAt(0);
                    EditText editText = (EditText) linearLayout.findViewById(R.id.input_edit);
                    CustomAttrs customAttrs = mInfoList.get(i);
                    customAttrs.inputStr = editText.getText().toString();
                    mInfoList.set(i, customAttrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(CreatedContractActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * Keeps planned days, start date and end date consistent after edits or after the holiday mode
     * changes.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WorkReceiver")) {
                // Only type 1 is recomputed; every other type returns here.
                if (type != 1) {
                    return;
                }
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                // A leading "0" makes an empty days field parse as 0.
                int ledCount = Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
                TextView priceText = (TextView) findViewById(100001049);
                TextView priceText1 = (TextView) findViewById(100001046);
                // The server path sends a type flag that picks what to derive: 1 from start and
                // days, 0 from end and days, 2 days from both dates. A refresh broadcast skips the
                // start-based case.
                if (isCalculatingHolidays == 1) {
                    if (ledCount > 0 && priceText.getText().length() > 0 && !isRefresh) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + ledCount
                                + "&planBgnDate=" + priceText.getText().toString() + "&type=1&planEndDate=" + priceText1.getText().toString() + "&projectId=" + projectId, 5682, CreatedContractActivity.this);
                    } else if (ledCount > 0 && priceText1.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + ledCount
                                + "&planBgnDate=" + priceText.getText().toString() + "&type=0&planEndDate=" + priceText1.getText().toString() + "&projectId=" + projectId, 5682, CreatedContractActivity.this);
                    } else if (ledCount == 0 && priceText1.getText().length() > 0 && priceText.getText().length() > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + ledCount
                                + "&planBgnDate=" + priceText.getText().toString() + "&type=2&planEndDate=" + priceText1.getText().toString() + "&projectId=" + projectId, 5682, CreatedContractActivity.this);
                    }
                } else {
                    try {
                        // The local path adds days to the start to get the end, for example 10
                        // days from the 1st gives the 11th; failing that it counts back from a
                        // real end date; with 0 days it fills in the day difference between the
                        // two dates.
                        if (ledCount > 0 && priceText.getText().length() > 0 && !isRefresh) {
                            priceText1.setText(getDateStr(priceText.getText().toString(), ledCount));
                        } else if (ledCount > 0 && priceText1.getText().length() > 0 && !priceText1.getText().toString().equals("---- -- --")) {
                            priceText.setText(CreatedWorkersActivity.getFrontDateStr(priceText1.getText().toString(), ledCount));
                        } else if (ledCount == 0 && priceText1.getText().length() > 0 && priceText.getText().length() > 0) {
                            (hashEditView.get(100001045) != null ? hashEditView.get(100001045) : new EditText(CreatedContractActivity.this)).setText(
                                    DateTimeUtil.dateDiff(priceText.getText().toString(), priceText1.getText().toString(), "yyyy-MM-dd") + "");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so no CopyPeople events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        Iterator iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            EditText val = (EditText) entry.getValue();
        }
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
