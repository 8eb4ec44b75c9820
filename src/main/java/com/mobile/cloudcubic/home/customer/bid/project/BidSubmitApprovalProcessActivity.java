/*
 * Builds an approval form from field definitions sent by the server and submits it. Start-up
 * either fetches the process list (355, then setProcess) or, when the caller already picked a
 * process, goes straight to the field list (357, setContent), which adds one row per field through
 * processView and records it in the index-aligned lists listID and listCess. Choices live in the
 * static map hashProcess and text in EditTexts found through hashEditView, both keyed by view id;
 * repeatable groups sit in mProcessGroupTypes. Saving validates, uploads images (20840, retried as
 * 20963) and posts the form (20872).
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.ApprovalSelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.coordination.process.FindApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.Process.Children;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.pick.ApprovalPickGroupActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyScrollView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 描述:   提交自定义审批流程新版表单
 */

public class BidSubmitApprovalProcessActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    private TextView titleName;
    /**
     * Read from the string extra named "id" and sent as formId in every request;
     * onRestoreInstanceState only refills it while it is still empty.
     */
    private String fromId;        // 表单Id
    /**
     * Read from the int extra named "fromId". It is sent as flowid by the 355 request, by
     * setProcess's 357 request and by getworktime, and is passed to the process and project
     * pickers. A value of 0 makes the upload-success handler refuse to submit.
     */
    private int id;                // 流程Id
    /**
     * The currently selected process. setProcess sets it to the first listed process, the 13864
     * picker result replaces it, and workflowType 1 takes it from the processId extra; submitData
     * falls back to it when hashProcess holds no process entry.
     */
    private int flowId;
    private int frontId;        // 上一步表单Id
    private int projectId;        // 项目Id
    /**
     * Value 1 means the caller already chose a process: onCreate skips the 355 request, and the
     * next-node viewer is given the processId extra instead of id.
     */
    private int workflowType;   //0为发起  1为关联项目审批流程
    private String title;
    private String dayconvert;
    private String calctype;
    /**
     * setContent sets this to 1 when any top-level field has type 9; while it is 0 onMoneyCheck
     * returns at once.
     */
    private int isMoneyKit;        // 判断当前是否有金额选项、
    /**
     * Control id of the type 9 field seen last in setContent; onMoneyCheck writes the group total
     * into the EditText registered under it.
     */
    private int getMoenyKitId;  // 获取金额的控件id
    /**
     * Set by retultView and by the dynamic-group loop in onIntentClick when a checkNull field is
     * empty. onIntentClick and submitData report the missing value and reset it, so the next save
     * starts validation from scratch.
     */
    private boolean isRequired;    // 判断是否可以提交
    /**
     * Blocks a second submit while one is in flight. It is set before the upload starts and
     * cleared on any failure, on the 20872 response, when the upload handler refuses an id of 0,
     * when submitData finds a required value missing, and before handing off to the reviewer
     * picker.
     */
    private boolean isSubmit;
    /**
     * Holds the isRangePerson value from a 801 submit response only while the form is posted
     * again; while it is 1 submitData routes the post through SelectNodeReviewerManager instead of
     * posting directly.
     */
    private int isRangePerson;//是否需要选择范围人员
    /**
     * The raw image upload response, kept so a 801 resubmission can call submitData again with the
     * same image path without uploading again.
     */
    private String upLoadUrl = "";
    private LinearLayout processLienar, mLinearLayout;
    private LinearLayout mFindNextNodeUser;//查看下一审批节点人员
    private MyScrollView mScrollView;
    private ImageSelectView mSelectView;
    private Resources res;
    /**
     * Passed to setRangeDate for systemType 3 and 6 date fields when signCardBeginTime is set.
     */
    private int signCardTomorrowTime;
    private String signCardBeginTime;//第一个时间
    private String startSignTime;
    private String endSignTime;
    private int tabIndex;
    /**
     * From the form response; when it is 0, a systemType 3 date pick made without a sign-card
     * start time also triggers the overtime-type check (3359).
     */
    private int restSetting;

    // 用于添加 审批流程列表
    private List<IdType> listID = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares it, which is why onCreate clears it. Maps
     * a view id to the selected value as text: a single child id for single choices,
     * comma-separated ids for multi-choice fields and the copy list, and the process id under
     * processNameViewId.
     */
    public static HashMap<Integer, String> hashProcess = new HashMap<>(); // 选择框对应结果
    /**
     * Top-level field definitions in server order. setContent appends to it in the same iteration
     * in which processView appends to listID, so index i names the same field in both lists;
     * onIntentClick relies on this when it reads isSystem by listID's index.
     */
    private List<Process> listCess = new ArrayList<>();
    /**
     * Processes returned by the 355 request; entry 0 becomes the default selection, and a list of
     * one hides the chooser row.
     */
    private ArrayList<Children> chilist = new ArrayList<>();
    /**
     * View id to EditText, handed to the input-row builders. retultView, setResultView and
     * onMoneyCheck read text fields through it by control id, and submitData reads the remark
     * under 100020050.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * fastjson serialisation of the per-field Hashtables built by onIntentClick; submitData sends
     * it as the json parameter when not empty.
     */
    private String mGroupStr; // 参数
    // 选择审批流程列表
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    private ListViewScroll listViewScroll;
    /**
     * One entry per dynamic group row. Entry 0 is the template that mAddGroupView copies.
     * onMoneyCheck and mAddGroupView only read row views when this list's size equals the list
     * view's child count.
     */
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();
    private int mGroupIdOffset; // 新增动态组的id偏移，只增不减

    /**
     * Starts from the form's leaveUnit and is replaced by the chosen option's leaveUnit when a
     * system single-choice field changes. Above 0 it makes system date fields open the hour-level
     * picker, and it is sent as leaveunit.
     */
    private int levaeunitAttr = 0;//调休计算 若为0就不做限制
    /**
     * Control ids returned by the getworktime (3358) response, in order; submitData reads the
     * first as workmanagename and builds workmanagetime from the rest.
     */
    private List<Integer> ApplyIds = new ArrayList<>();
    /**
     * The state string from the 3359 response, sent as state on submit; "0" and "1" each trim the
     * compensation options down to one.
     */
    private String workOvertimeState = "";
    /**
     * Snapshot of the compensation field's full option list, taken the first time a 3359 response
     * is handled, so later responses can restore both options before removing one.
     */
    private ArrayList<Children> workOvertimeChilist = new ArrayList<>();

    // 固定控件 id
    int applicantViewId = 100500020;
    /**
     * These fixed ids, applicantViewId included, must equal ids used elsewhere: applicantViewId
     * and departmentViewId are the control ids given to the applicant and department rows in
     * initContainer, and CLICK_ID and copyUsersViewId are the label and control ids of the copy
     * row added in setContent, because those rows are found again only through these fields.
     */
    int departmentViewId = 100300020;
    int reservedControlId = 100200020;
    int processNameViewId = 10012693;
    int processChoiceViewId = 10012692;
    int reservedLabelId = 100000020;
    int CLICK_ID = 100000028;
    int copyUsersViewId = 100001028;

    /**
     * Reads the launch extras, builds the fixed rows and the location client, then starts the
     * first request. initContainer must run first because both response paths write into the
     * process row it creates, and initLocation must run before any field list arrives because
     * processView starts location for type 7 fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // hashProcess is static and would otherwise carry selections from an earlier form into
        // this one.
        hashProcess.clear();
        hashEditView.clear();
        workflowType = getIntent().getIntExtra("workflowType", 0);
        // The names cross over: the string extra "id" fills fromId and the int extra "fromId"
        // fills id.
        fromId = getIntent().getStringExtra("id");
        id = getIntent().getIntExtra("fromId", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");
        endSignTime = getIntent().getStringExtra("endSignTime");
        // Start and end sign times are normalised to empty strings before setContent writes them
        // into date rows and tests them with isEmpty.
        if (TextUtils.isEmpty(startSignTime)) {
            startSignTime = "";
        }
        if (TextUtils.isEmpty(endSignTime)) {
            endSignTime = "";
        }
        // The extra defaults to 4 when absent; an explicit 0 is turned into 5 before it reaches
        // setRangeDate.
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0) {
            signCardTomorrowTime = 5;
        }
        res = getResources();

        initContainer();
        initLocation();

        // With a caller-chosen process the id is recorded in hashProcess and flowId and the field
        // list is requested directly; otherwise the process list comes first and setProcess
        // requests the fields once it has a default. Both field requests use request code 357,
        // whose response goes to setContent.
        if (workflowType == 1) { //关联项目发起
            hashProcess.put(processNameViewId, getIntent().getIntExtra("processId", 0) + "");
            flowId = getIntent().getIntExtra("processId", 0);
            ((TextView) findViewById(processNameViewId)).setText(getIntent().getStringExtra("name"));
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + flowId + "&isbzj=1&projectId=" + projectId, 357, this);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId + "&flowid=" + id + "&tabIndex=" + tabIndex, 355, this);
        }
    }

    /**
     * Only the three ids the requests need are saved. onRestoreInstanceState fills a field only if
     * onCreate left it empty or 0, so values from the intent take precedence.
     */
    @Override // 保存变量
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("fromId", fromId);
        outState.putInt("id", id);
        outState.putInt("frontId", frontId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (TextUtils.isEmpty(fromId))
            fromId = savedInstanceState.getString("fromId");
        if (id == 0)
            id = savedInstanceState.getInt("id", 0);
        if (frontId == 0)
            frontId = savedInstanceState.getInt("frontId", 0);
    }

    /**
     * Puts a scroll view holding a vertical container into the layout's process_lienar. Every
     * later row, including those setContent adds, is appended to mLinearLayout in call order, so
     * the process, applicant and department rows always come first.
     */
    private void initContainer() {
        // 查看下一审批节点人员
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        mScrollView = new MyScrollView(this);//创建滚动布局
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);


        // The process chooser row: its label id processChoiceViewId is handled in onClick, and its
        // text view processNameViewId shows the chosen process name.
        mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, processChoiceViewId, processNameViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "审批流程", ""));//通用选择控件
        // The applicant and department rows use control ids 100500020 and 100300020, the values of
        // applicantViewId and departmentViewId, through which setContent fills them and submitData
        // reads them.
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        // 申请人与部门
        mLinearLayout.addView(BidSubmitControlGroupUtils.getPositionGroup(this, 100000050, 100500020, null, "申请人", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(BidSubmitControlGroupUtils.getPositionGroup(this, 100000030, 100300020, null, "申请部门", ""));//通用定位控件
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));

        // 图片选择控件
        mSelectView = new ImageSelectView(this);
        // The grid holds up to nine pictures, matching the selector's maximum; a camera tap opens
        // the selector preloaded with the grid's current results.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent Choice = new Intent(BidSubmitApprovalProcessActivity.this, ImagesSelectorActivity.class);

                // 最大可选择图片数量
                Choice.putExtra("selector_max_image_number", 9);
                // 最小图片大小
                Choice.putExtra("selector_min_image_size", 100000);
                // 显示相机
                Choice.putExtra("selector_show_camera", true);
                Choice.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults()); // 默认选择, 每次都为最新

                // Request code 732 is matched in onActivityResult together with RESULT_OK, and its
                // results replace the grid's whole selection.
                startActivityForResult(Choice, 732);
            }
        });
        // 设置标题
        setTitleContent(title);
        titleName.setText(title);
        // The save button reaches onIntentClick through onClick.
        findViewById(R.id.contractsave_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Save handler. It first copies dynamic group input into the model, then walks listID to build
     * one Hashtable per field, and per group-row entry, which become mGroupStr, alongside a
     * hand-built JSON string that is only logged. Missing required values stop here with a toast;
     * otherwise the images are uploaded and the flow continues in onSuccess.
     */
    protected void onIntentClick() {
        // 判断动态组是否选取。
        boolean isGroup = false;
        // Reading the rows now puts typed group values into contentStr before the group entries
        // below read them.
        if (mProcessGroupTypes.size() > 0) { //动态组不为空
            mAddGroupView(false);
            isGroup = true;
        }

        List<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashMap = new Hashtable<>();
        StringBuilder json = new StringBuilder();
        json.append("[");

        // Rows hidden with isShow 1 are skipped entirely, so their values are not sent in json.
        for (int i = 0; i < listID.size(); i++) {
            hashMap = new Hashtable<>();
            //跳过收缩的控件
            if (listID.get(i).isShow == 1) {
                continue;
            }

            if (i > 0) {
                json.append(",");
            }
            json.append("{");


            // Once a required field has been found empty, no further entries are collected.
            if (isRequired) { break; }
            // Text, multi-line, location, date and money fields send their value with chilId 0.
            // retultView returns "id|value", so removing the id prefix leaves the value: field 42
            // with text "Room 3" gives "42|Room 3" and then "Room 3".
            if (listID.get(i).type == 1 || listID.get(i).type == 2 || listID.get(i).type == 7 || listID.get(i).type == 8 || listID.get(i).type == 9) { // 创建Hashtable获取
                hashMap.put("id", listID.get(i).id + "");
                hashMap.put("num", "0");
                hashMap.put("isGroup", "0");
                hashMap.put("chilId", "0");
                hashMap.put("type", listID.get(i).type + "");
                // listCess is read with listID's index, which holds because setContent appends to
                // both lists in the same order.
                hashMap.put("isSystem", "" + listCess.get(i).isSystem);
                hashMap.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                list.add(hashMap);

                json.append("\"id\":" + listID.get(i).id + ",");
                json.append("\"num\":0,");
                json.append("\"isGroup\":\"0\",");
                json.append("\"chilId\":\"0\",");
                json.append("\"type\":" + listID.get(i).type + ",");
                json.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                json.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
            } else if (listID.get(i).type == 6 || listID.get(i).type == 11 || listID.get(i).type == 12 || listID.get(i).type == 13 || listID.get(i).type == 14 || listID.get(i).type == 15) { // 创建Hashtable获取
                // Copy and picker fields (6, 11 to 15) are sent the same way, with the stored id
                // string as value and chilId 0.
                hashMap.put("id", listID.get(i).id + "");
                hashMap.put("num", "0");
                hashMap.put("isGroup", "0");
                hashMap.put("chilId", "0");
                hashMap.put("type", listID.get(i).type + "");
                hashMap.put("isSystem", "" + listCess.get(i).isSystem);
                hashMap.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                list.add(hashMap);

                json.append("\"id\":" + listID.get(i).id + ",");
                json.append("\"num\":0,");
                json.append("\"isGroup\":\"0\",");
                json.append("\"chilId\":\"0\",");
                json.append("\"type\":" + listID.get(i).type + ",");
                json.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                json.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
            } else if (listID.get(i).type != 10) { // 选择类控件，以 chilId 提交
                // Remaining choice types (3, 4, 5) send the stored selection as chilId with an
                // empty value, plus the row's shown text as chilName.
                hashMap.put("id", listID.get(i).id + "");
                hashMap.put("num", "0");
                hashMap.put("isGroup", "0");
                hashMap.put("type", listID.get(i).type + "");
                hashMap.put("isSystem", "" + listCess.get(i).isSystem);
                hashMap.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                hashMap.put("chilName", getResultStr(listID.get(i).subItemId));
                hashMap.put("value", "");
                list.add(hashMap);

                json.append("\"id\":" + listID.get(i).id + ",");
                json.append("\"num\":0,");
                json.append("\"isGroup\":\"0\",");
                json.append("\"type\":" + listID.get(i).type + ",");
                json.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                json.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                json.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                json.append("\"value\":\"\"");
            }

            // A dynamic group field adds a header per row. Without rows (isGroup false) a single
            // header with num 0 is sent; otherwise row j gets a header numbered j + 1 followed by
            // one entry per Process in that row with the same num, so every entry of the first row
            // carries num 1.
            if (listID.get(i).type == 10) {
                if (!isGroup) {
                    hashMap.put("id", listID.get(i).id + "");
                    hashMap.put("num", "0");
                    hashMap.put("isGroup", "1");
                    hashMap.put("chilId", "");
                    hashMap.put("type", listID.get(i).type + "");
                    hashMap.put("value", "");
                    list.add(hashMap);

                    json.append("\"id\":" + listID.get(i).id + ",");
                    json.append("\"num\":0,");
                    json.append("\"isGroup\":\"1\",");
                    json.append("\"chilId\":\"\",");
                    json.append("\"type\":" + listID.get(i).type + ",");
                    json.append("\"value\":\"\"");

                    json.append("}");
                    continue;
                }
                for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                    ProcessGroupType processGroupType = mProcessGroupTypes.get(j);

                    // The outer loop already opened the first object, so only later rows open
                    // their own.
                    if (j > 0) {
                        json.append(",");
                        json.append("{");
                    }
                    // 动态组结果
                    hashMap = new Hashtable<>();
                    hashMap.put("id", listID.get(i).id + "");
                    hashMap.put("num", (j + 1) + "");
                    hashMap.put("isGroup", "1");
                    hashMap.put("chilId", "");
                    hashMap.put("type", listID.get(i).type + "");
                    hashMap.put("value", "");
                    list.add(hashMap);

                    json.append("\"id\":" + listID.get(i).id + ",");
                    json.append("\"num\":" + (j + 1) + ",");
                    json.append("\"isGroup\":\"1\",");
                    json.append("\"chilId\":\"\",");
                    json.append("\"type\":" + listID.get(i).type + ",");
                    json.append("\"value\":\"\"");

                    json.append("}");

                    for (int l = 0; l < processGroupType.mProcess.size(); l++) {
                        Process process = processGroupType.mProcess.get(l);

                        json.append(",");
                        json.append("{");

                        hashMap = new Hashtable<>(); // 动态组内容
                        hashMap.put("id", process.id + "");
                        hashMap.put("num", (j + 1) + "");
                        hashMap.put("isGroup", "1");
                        hashMap.put("type", process.type + "");

                        json.append("\"id\":" + process.id + ",");
                        json.append("\"num\":" + (j + 1) + ",");
                        json.append("\"isGroup\":\"1\",");
                        json.append("\"type\":" + process.type + ",");

                        // In the submitted Hashtable, picker types and all non-choice types get
                        // chilId 0 with contentStr as value, while choice types (3, 4, 5) get
                        // choiseId as chilId. An empty required entry sets isRequired and leaves
                        // both keys out of that entry.
                        switch (process.type) {
                            case 11:   // 选择项目
                            case 12:   // 选择人员
                            case 13:   // 选择部门
                            case 14:   // 选择抄送人
                            case 15:   // 选择抄送部门
                            case 6:   // 动态抄送人
                                // Picker entries count as empty when nothing was picked, even if
                                // contentStr holds text.
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                    isRequired = true;
                                } else {
                                    json.append("\"chilId\":\"0\",");
                                    json.append("\"value\":\"" + process.choiseId + "\"");

                                    hashMap.put("chilId", "0");
                                    hashMap.put("value", process.contentStr);
                                }
                                break;
                            case 3:   // 单选下拉框
                            case 4:   // 多选下拉框
                            case 5:  // 人员列表
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.choiseId)) {
                                    isRequired = true;
                                } else {
                                    json.append("\"chilId\":\"" + process.choiseId + "\",");
                                    json.append("\"value\":\"" + process.contentStr + "\"");

                                    hashMap.put("chilId", process.choiseId);
                                    hashMap.put("value", process.contentStr);
                                }
                                break;

                            default:
                                // Text, money, date and location entries are checked on
                                // contentStr, which mAddGroupView filled from the row views.
                                if (process.checkNull == 1 && TextUtils.isEmpty(process.contentStr)) {
                                    isRequired = true;
                                } else {
                                    json.append("\"chilId\":\"0\",");
                                    json.append("\"value\":\"" + process.contentStr + "\"");

                                    hashMap.put("chilId", "0");
                                    hashMap.put("value", process.contentStr);
                                }
                                break;

                        }
                        json.append("}");
                        list.add(hashMap); // 动态组添加
                    }
                }
            }
            if (listID.get(i).type != 10) {
                json.append("}");
            }
        }
        json.append("]");
        // isRequired is reset before returning so the next save re-validates from scratch;
        // isSubmit was never set, so the user can retry at once.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
            return;
        }
        // Only this fastjson serialisation of the Hashtables is sent; the StringBuilder version is
        // only written to the log.
        mGroupStr = JSONArray.toJSONString(list);
        Log.d("ApprovalProcess", json.toString());
        // isSubmit blocks repeat taps until the upload or submit finishes. The upload runs even
        // with no images selected, and its response string becomes the image path handed to
        // submitData.
        if (!isSubmit) {
            isSubmit = true;
            if (mSelectView.getResults().size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * Routes taps by view id. The next-node viewer, a group's add button, save and the process
     * chooser have fixed ids; any other view is matched against field label ids, then against a
     * Process tag from a group row, then against the copy row's label.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            //查看下一审批节点人员
            Intent intent = new Intent(BidSubmitApprovalProcessActivity.this, FindApprovalProcessActivity.class);
            // For a caller-chosen process the viewer gets the processId extra; otherwise it gets
            // id.
            if (workflowType == 1) {
                intent.putExtra("flowId", getIntent().getIntExtra("processId", 0));
            } else {
                intent.putExtra("flowId", id);
            }
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            // The add button first saves typed group values, then appends a copy of the first
            // group row.
            mAddGroupView(true);
        } else if (v.getId() == R.id.contractsave_btn) {
            onIntentClick();
        } else if (v.getId() == processChoiceViewId) { // 选择审批流程
            Intent intent = new Intent(BidSubmitApprovalProcessActivity.this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0); //0为发起流程
            // The picker's 293 result, handled in onActivityResult, replaces the selected process.
            startActivityForResult(intent, 13864);
        } else {
            // A top-level label tap opens the editor for that field's type, passing the field's
            // subItemId as the view to fill.
            for (int i = 0; i < listID.size(); i++) { // 普通类型
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group row views carry their Process as tag; a tap counts only when the view id
            // equals that Process's labelId.
            if (v.getTag() != null) { // 动态组类型
                Process process = (Process) v.getTag();
                if (process != null && v.getId() == process.labelId) {
                    clickGroupView(process.type, process.controlId);
                }
            }
            // The copy row added in setContent is not in listID, so it is handled here as a type 6
            // picker on copyUsersViewId's value.
            if (v.getId() == CLICK_ID) { //抄送人点击事件
                clickView(6, 100001028);
            }
        }
    }

    /**
     * Adapter callback for removing a group row. Row 0 is never removed because mAddGroupView
     * copies it as the template for new rows. Values are saved from the views before removal, so
     * the remaining rows keep their input after the refresh.
     */
    @Override
    public void delete(int position) {
        if (mProcessGroupTypes.size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            } else {
                mAddGroupView(false);
                mProcessGroupTypes.remove(position);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter callback that sums every type 9 entry across all group rows into the form's money
     * field; it does nothing without a money field or without group rows. For rows holding 12.5
     * and 7.5 the money field becomes 20.0. Text that does not parse, such as an empty field,
     * throws and is skipped, adding nothing.
     */
    @Override // 金额控件实时计算
    public void onMoneyCheck() {
        if (isMoneyKit == 0) {
            return;
        }
        if (mProcessGroupTypes.size() <= 0) { //动态组为空
            return;
        }
        double money = 0;
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            // Rows are matched to views by position, which only lines up while the list shows
            // exactly one child per group.
            if (mProcessGroupTypes.size() != listViewScroll.getChildCount()) {
                break;
            }
            LinearLayout groupView = (LinearLayout) listViewScroll.getChildAt(i);
            groupView = (LinearLayout) groupView.findViewById(R.id.approvalprocess_linear);
            ProcessGroupType processGroupType = mProcessGroupTypes.get(i);
            Process process;
            for (int j = 0; j < processGroupType.mProcess.size(); j++) {
                process = processGroupType.mProcess.get(j);
                switch (process.type) {
                    case 9:   // 金额控件
                        RelativeLayout itemlinear = (RelativeLayout) groupView.findViewById(process.labelId);
                        if (itemlinear == null) {
                            break;
                        }
                        EditText editText = (EditText) itemlinear.findViewById(process.controlId);
                        if (editText == null) {
                            break;
                        }
                        try {
                            money = DoubleArithUtil.add(money, Double.valueOf(editText.getText().toString())); //计算金额
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:

                        break;
                }
            }
        } // 获取每个动态组。
        //最后更新金额
        EditText editText = hashEditView.get(getMoenyKitId);
        // When no EditText is registered under the money control id, the total goes into a
        // detached EditText and is not shown.
        if (editText == null) {
            editText = new EditText(this);
        }
        editText.setText("" + money);
    }


    /**
     * Creates the row for one top-level field and records its ids in listID, so every field drawn
     * here can be found again by onClick and read by retultView and setResultView. Types 3 to 6, 8
     * and 11 to 15 all use getChoiceGroup, differing only in icon for dates, and are told apart by
     * what clickView opens.
     */
    private void processView(int id, int type, int labelId, int controlId, String name, String hintName
            , int checkNull, int isShow) {
        listID.add(new IdType(id, labelId, type, controlId, checkNull, isShow));
        switch (type) {
            case 1: // 单行输入框
                mLinearLayout.addView(BidSubmitControlGroupUtils.getSingleInputGroup(this, labelId, controlId, name, hintName, 1, hashEditView));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2: // 多行输入框
                mLinearLayout.addView(BidSubmitControlGroupUtils.getMultipleLineInputGroup(this, labelId, controlId, name, hintName, 5, hashEditView));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3: // 单选下拉框
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4: //多选下拉框
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5: // 人员列表
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6: // 动态抄送人
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7: // 定位控件
                mLinearLayout.addView(BidSubmitControlGroupUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                // Remembers the location field and starts the one-shot location request; the
                // listener fills every type 7 field, not only this one.
                locationId = controlId;
                mLocationClient.startLocation();
                break;
            case 8: // 日期选择器
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9: // 金额控件
                mLinearLayout.addView(BidSubmitControlGroupUtils.getMoneySingleInputGroup(this, labelId, controlId, name, hintName, 1, hashEditView));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10: // 动态组。
                // A dynamic group gets a scrolling list bound to mProcessGroupTypes. setContent
                // adds this field's template row before calling processView, so the adapter
                // already has a row; the group field itself has no input of its own.
                listViewScroll = BidSubmitControlGroupUtils.getDynamicGroup(this, mLinearLayout, name);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);

                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
            case 11: // 选择项目
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 12:   // 选择人员
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 13:   // 选择部门
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 14:   // 选择抄送人
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 15:   // 选择抄送部门
                mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, hintName));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            default:
                break;
        }
    }

    // 普通控件点击
    private void clickView(int des, final int datetimeid) {
        // Opens the editor for a top-level field of type des whose value view has id datetimeid.
        // Date fields look up their definition in listCess to pick a dialog; people, department,
        // project and copy pickers set groupId and pickId first so onActivityResult knows where
        // the answer goes; choice fields build option arrays from the field's children.
        switch (des) {
            case 8: // 选择时间
                for (int i = 0; i < listCess.size(); i++) {
                    if (datetimeid == listCess.get(i).controlId) {
                        // Only date fields with typeAttr 1 get the restricted pickers; all others
                        // open the plain date-time dialog.
                        if (listCess.get(i).typeAttr == 1) {
                            //动态控制
                            if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) { //精确小时
                                // An hour-level leave unit (levaeunitAttr above 0) on a system
                                // field uses DateTimeDialog, starting from the field's current
                                // text.
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String time) {
                                        ((TextView) findViewById(datetimeid)).setText(time);
                                    }
                                }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString()).show();
                                return;
                            } else if (listCess.get(i).isSystem == 1) {  //精确天
                                // System date fields of systemType 6 or 3 get extra handling:
                                // without a sign-card start time the dialog is configured with
                                // setMaxDate, otherwise with setRangeDate from that start time and
                                // signCardTomorrowTime.
                                if (listCess.get(i).systemType == 6 || listCess.get(i).systemType == 3) {
                                    final int finalI = i;
                                    DateTimeDialog dtd = new DateTimeDialog(this);
                                    if (TextUtils.isEmpty(signCardBeginTime)) {
                                        dtd.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String time) {
                                                // A systemType 6 pick asks the server for the
                                                // schedule at that time (3358); the response shows
                                                // or hides schedule rows and fills ApplyIds.
                                                if (listCess.get(finalI).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> param = new HashMap<>();
                                                    if (TextUtils.isEmpty(signCardBeginTime)) {
                                                        param.put("time", time);
                                                    } else {
                                                        param.put("time", signCardBeginTime);
                                                    }
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, param, BidSubmitApprovalProcessActivity.this);
                                                }
                                                ((TextView) findViewById(datetimeid)).setText(time);
                                                // A systemType 3 pick, when restSetting is 0,
                                                // collects the beginDate and endDate texts and, once
                                                // both are set, asks for the overtime type (3359),
                                                // which narrows the compensation options.
                                                if (restSetting == 0 && listCess.get(finalI).systemType == 3) {
                                                    String beginDate = "";
                                                    String endDate = "";
                                                    for (int j = 0; j < listCess.size(); j++) {
                                                        if (listCess.get(j).typeName.equals("beginDate")) {
                                                            beginDate = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        } else if (listCess.get(j).typeName.equals("endDate")) {
                                                            endDate = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> param = new HashMap<>();
                                                        param.put("beginDate", beginDate);
                                                        param.put("endDate", endDate);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, param, BidSubmitApprovalProcessActivity.this);
                                                    }
                                                }
                                            }
                                        }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString()).setMaxDate();
                                    } else {
                                        // With a sign-card start time the callbacks do the same
                                        // work, except that the overtime-type check is not gated
                                        // on restSetting.
                                        dtd.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                            @Override
                                            public void getDateTime(String time) {
                                                if (listCess.get(finalI).systemType == 6) {
                                                    setLoadingDiaLog(true);
                                                    Map<String, String> param = new HashMap<>();
                                                    param.put("time", time);
                                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, param, BidSubmitApprovalProcessActivity.this);
                                                }
                                                ((TextView) findViewById(datetimeid)).setText(time);
                                                if (listCess.get(finalI).systemType == 3) {
                                                    String beginDate = "";
                                                    String endDate = "";
                                                    for (int j = 0; j < listCess.size(); j++) {
                                                        if (listCess.get(j).typeName.equals("beginDate")) {
                                                            beginDate = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        } else if (listCess.get(j).typeName.equals("endDate")) {
                                                            endDate = ((TextView) findViewById(listCess.get(j).controlId)).getText().toString();
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> param = new HashMap<>();
                                                        param.put("beginDate", beginDate);
                                                        param.put("endDate", endDate);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, param, BidSubmitApprovalProcessActivity.this);
                                                    }
                                                }
                                            }
                                        }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString()).setRangeDate(signCardBeginTime, signCardTomorrowTime);
                                    }
                                } else {
                                    // System date fields of any other systemType fall back to the
                                    // plain dialog.
                                    ControlGroupUtils.showDataTimeDialog(this, datetimeid);
                                }

                            } else {
                                ControlGroupUtils.showDataTimeDialog(this, datetimeid);
                            }
                        } else { // 无限制
                            ControlGroupUtils.showDataTimeDialog(this, datetimeid);
                        }
                        break;
                    }
                }
                break;
            case 11: // 选择项目
                // groupId holds the clicked type rather than 10, which routes the 14424 result in
                // onActivityResult to hashProcess instead of a group row.
                groupId = des;
                pickId = datetimeid;
                Intent intentPro = new Intent(this, ChoseProjectActivity.class);
                intentPro.putExtra("fromId", id + "");
                startActivityForResult(intentPro, 14424);
                break;
            case 12://选择员工
                groupId = des;
                pickId = datetimeid;
                // num is 1 when nothing is stored for the field yet and 3 otherwise; the stored
                // ids and shown names go along as addId and addName. MemberType is 1 here, 2 for
                // departments and 3 for copy recipients, and all three answer with request 1000
                // and result 10001.
                int numInt = TextUtils.isEmpty(hashProcess.get(datetimeid)) ? 1 : 3;
                TextView textNmae12 = (TextView) findViewById(pickId);
                startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", numInt)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", textNmae12 == null ? "" : textNmae12.getText().toString())
                        .putExtra("MemberType", 1)
                    , 1000);
                break;
            case 13://选择部门
                groupId = des;
                pickId = datetimeid;
                int numInt13 = TextUtils.isEmpty(hashProcess.get(datetimeid)) ? 1 : 3;
                TextView textNmae13 = (TextView) findViewById(pickId);
                startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                        .putExtra("num", numInt13)
                        .putExtra("addAvtar", "")
                        .putExtra("title", "选择人员")
                        .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                        .putExtra("addName", textNmae13 == null ? "" : textNmae13.getText().toString())
                        .putExtra("MemberType", 2)
                    , 1000);
                break;
            case 14://选择抄送人
                groupId = des;
                pickId = datetimeid;
                int numInt14 = !TextUtils.isEmpty(hashProcess.get(datetimeid)) ? 3 : 1;
                TextView textNmae14 = (TextView) findViewById(pickId);
                startActivityForResult(new Intent(this, ApprovalSelectPeopleActivity.class)
                                .putExtra("num", numInt14)
                                .putExtra("addAvtar", "")
                                .putExtra("title", "选择人员")
                                .putExtra("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId))
                                .putExtra("addName", textNmae14 == null ? "" : textNmae14.getText().toString())
                                .putExtra("MemberType", 3)
                        , 1000);
                break;
            case 15://选择抄送部门
                groupId = des;
                pickId = datetimeid;
                // Department-for-copy uses a different picker whose result arrives as request
                // 10001 with result 256.
                Intent intent = new Intent(this, ApprovalPickGroupActivity.class).putExtra("isMultiple", false)
                        .putExtra("plans", isPlans) //已选人员
                        .putExtra("noCheckTab", 1);

                startActivityForResult(intent, 10001);
                break;
            case 3:
                // Single choice: builds parallel arrays of names, ids, leave units, date
                // conversions and calc types from the field's children, so a pick can update the
                // leave settings from the same index.
                for (int i = 0; i < listCess.size(); i++) {
                    if (datetimeid == listCess.get(i).controlId) {
                        String[] datas2 = new String[listCess.get(i).children.size()];
                        int[] dataId2 = new int[listCess.get(i).children.size()];
                        int[] dataType=new int[listCess.get(i).children.size()];
                        String[] dataDayconvert=new String[listCess.get(i).children.size()];
                        String[] dataCalctype=new String[listCess.get(i).children.size()];
                        boolean[] isfalse2 = new boolean[listCess.get(i).children.size()];

                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            datas2[j] = listCess.get(i).children.get(j).chilName;
                            dataId2[j] = listCess.get(i).children.get(j).chilId;
                            dataType[j] = listCess.get(i).children.get(j).type;
                            dataDayconvert[j] = listCess.get(i).children.get(j).dayconvert;
                            dataCalctype[j] = listCess.get(i).children.get(j).calctype;
                            isfalse2[j] = false;
                        }
                        int index2 = 0;
                        AlertDialog.Builder builder = new AlertDialog.Builder(BidSubmitApprovalProcessActivity.this, android.R.style.Theme_Holo_Light_Dialog);
                        builder.setTitle("请选择");
                        // index2 ends at the option whose id text equals the stored value. With
                        // nothing stored, the first option is preselected.
                        for (int j = 0; j < dataId2.length; j++) {
                            //判断存储的id是否存在
                            if (hashProcess.containsKey(datetimeid)) {
                                if (hashProcess.get(datetimeid).equals(dataId2[j] + "")) {
                                    index2 = j;
                                }
                            }
                        }
                        final int finalI1 = i;
                        // A pick replaces the stored id and shows the name; on a system field it
                        // also takes over the option's leave unit, date conversion and calc type,
                        // which submitData sends as leaveunit, dateconvert and calctype.
                        builder.setSingleChoiceItems(datas2, index2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) findViewById(datetimeid)).setText(datas2[which]);

                                if (hashProcess.containsKey(datetimeid)) {
                                    hashProcess.remove(datetimeid);
                                }
                                hashProcess.put(datetimeid, dataId2[which] + "");
                                if(listCess.get(finalI1).isSystem==1){
                                    levaeunitAttr=dataType[which];
                                    dayconvert=dataDayconvert[which];
                                    calctype=dataCalctype[which];
                                }
                                //清除对应值
                                for (int j = 0; j < listCess.size(); j++) {
                                    // After a system field changes, every typeAttr 1 field is
                                    // emptied, so dates chosen under the old leave unit must be
                                    // picked again.
                                    if(listCess.get(finalI1).isSystem==1) {
                                        if (listCess.get(j).typeAttr == 1) {
                                            ((TextView) findViewById(listCess.get(j).controlId)).setText("");
                                        }
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.show();
                        // With more than five options the dialog height is set to 0.8 of the
                        // screen through Utils.getUISize.
                        if (datas2.length > 5) {
                            Window dialogWindow = dialog.getWindow();
                            WindowManager.LayoutParams params = dialogWindow.getAttributes();
                            int height = Utils.getUISize(this, 0.8);
                            params.height = height; // 高度设置为屏幕的0.8
                            dialogWindow.setAttributes(params);
                        }
                        break;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < listCess.size(); i++) {
                    if (datetimeid == listCess.get(i).controlId) {
                        String[] datas2 = new String[listCess.get(i).children.size()];
                        int[] dataId2 = new int[listCess.get(i).children.size()];
                        boolean[] isfalse2 = new boolean[listCess.get(i).children.size()];

                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            datas2[j] = listCess.get(i).children.get(j).chilName;
                            dataId2[j] = listCess.get(i).children.get(j).chilId;
                            // An option is ticked when its id is one of the comma-separated ids in
                            // the stored value.
                            if (hashProcess.containsKey(datetimeid)) {
                                if (("," + hashProcess.get(datetimeid) + ",").contains("," + dataId2[j] + ",")) {
                                    isfalse2[j] = true;
                                } else {
                                    isfalse2[j] = false;
                                }
                            } else {
                                isfalse2[j] = false;
                            }
                        }
                        // The multi-select dialog receives the preticked flags and the view id to
                        // write back to.
                        ControlGroupUtils.showMultiselectDialog(this, datas2, isfalse2, dataId2, datetimeid);
                        break;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < listCess.size(); i++) {
                    if (datetimeid == listCess.get(i).controlId) {
                        String[] datas2 = new String[listCess.get(i).children.size()];
                        int[] dataId2 = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            datas2[j] = listCess.get(i).children.get(j).chilName;
                            dataId2[j] = listCess.get(i).children.get(j).chilId;
                        }
                        ControlGroupUtils.showSingleChoiceDialog(this, datas2, dataId2, datetimeid);
                        break;
                    }
                }
                break;
            // Copy recipient picker: same num rule as the people picker, but the arguments travel
            // in a Bundle under "data"; its result comes back as request 1000 with result 10001.
            case 6:
                groupId = des;
                pickId = datetimeid;
                Intent intentPurcs = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView textNmae6 = (TextView) findViewById(pickId);
                bundle.putString("addName", textNmae6 == null ? "" : textNmae6.getText().toString());
                intentPurcs.putExtra("data", bundle);
                intentPurcs.putExtra("istitle", 1);
                startActivityForResult(intentPurcs, 1000);
                break;
            default:
                break;
        }

    }


    /**
     * Prefills one field from the server's value and valueid. It finds the field's view id
     * (subItemId) by matching the field id in listID, the last match winning, then writes the text
     * into the EditText or TextView and, for choice and picker types, stores the id in
     * hashProcess. Returns true when the view could not be found, false otherwise.
     */
    private boolean setResultView(int type, int id, String value, String chilid) {
        int idb = 0;
        for (int m = 0; m < listID.size(); m++) {
            IdType idType = listID.get(m);
            if (idType.id == id) {
                idb = idType.subItemId;
            }
        }
        // Text, multi-line and money fields are written through hashEditView, so they are filled
        // only if the row builder registered an EditText under that id.
        if (type == 1) {
            EditText editText = hashEditView.get(idb);
            if (editText == null) {
                return true;
            }
            editText.setText(value);
        } else if (type == 2) {
            EditText editText = hashEditView.get(idb);
            if (editText == null) {
                return true;
            }
            editText.setText(value);
        } else if (type == 3) { //type==3
            // For choice types the stored id is replaced even when the view is missing, so
            // submission still sends it.
            if (hashProcess.containsKey(idb)) {
                hashProcess.remove(idb);
            }
            hashProcess.put(idb, Utils.setEmpty(chilid));
            TextView textView = (TextView) findViewById(idb);
            if (textView == null) {
                return true;
            }
            textView.setText(value);

        } else if (type == 4) { //type==4
            if (hashProcess.containsKey(idb)) {
                hashProcess.remove(idb);
            }
            hashProcess.put(idb, chilid);
            TextView textView = (TextView) findViewById(idb);
            if (textView == null) {
                return true;
            }
            textView.setText(value);
        } else if (type == 5 || type == 11) { // type == 5 || type == 11
            if (hashProcess.containsKey(idb)) {
                hashProcess.remove(idb);
            }
            hashProcess.put(idb, chilid);
            TextView textView = (TextView) findViewById(idb);
            if (textView == null) {
                return true;
            }
            textView.setText(value);

        } else if (type == 6 || type == 12 || type == 13 || type == 14 || type == 15) { // 抄送人、选择人员、部门、抄送部门
            if (hashProcess.containsKey(idb)) {
                hashProcess.remove(idb);
            }
            hashProcess.put(idb, chilid);
            TextView textView = (TextView) findViewById(idb);
            if (textView == null) {
                return true;
            }
            textView.setText(value);

        } else if (type == 7) { // 定位控件
            TextView editText = (TextView) findViewById(idb);

            if (editText != null) {
                editText.setText(value);
            }
        } else if (type == 8) {
            TextView textView = (TextView) findViewById(idb);
            if (textView == null) {
                return true;
            }
            textView.setText(value);
        } else if (type == 9) {
            EditText editText = hashEditView.get(idb);
            if (editText == null) {
                return true;
            }
            editText.setText(value);
        }
        return false;
    }

    /**
     * Posts the form once images are uploaded; str is the upload response used as imagePath. Each
     * field is read again through retultView, which can flag an empty required field and abort;
     * otherwise values are joined into two strings, schedule, applicant, copy, remark and leave
     * settings are added, and the post goes to newaddv2 with request code 20872, directly or
     * through SelectNodeReviewerManager.
     */
    private void submitData(String str) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> param = new HashMap<>();
        String value = "";
        String chilValue = "";
        // Dynamic groups are skipped here; their entries travel only in the json parameter built
        // by onIntentClick.
        for (int i = 0; i < listID.size(); i++) {
            if (isRequired) {
                break;
            }
            if (listID.get(i).type == 10) {
                continue;
            }
            // Types 3, 4, 5 and 7 go into chilValue joined by "-", everything else into value
            // joined by "^". Text fields 5 "a" and 6 "b" plus dropdown 7 set to 3 give value
            // "5|a^6|b" and chilValue "7|3" once the trailing separators are cut.
            if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                chilValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
            } else {
                value += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
            }
        }
        // All busy state is cleared so the user can correct the field and save again.
        if (isRequired) {
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
            return;
        }

        TextView textView1;
        TextView textView2;
        String applyName;
        String departmentName;

        {
            // These views are created in initContainer before any request is sent.
            TextView applicantText = (TextView) findViewById(applicantViewId);
            TextView departmentText = (TextView) findViewById(departmentViewId);

            applyName = applicantText.getText().toString();
            departmentName = departmentText.getText().toString();
        }

        // The first schedule id names the shift text sent as workmanagename. Each later id's
        // options become a string marking the shown option with 1 and the rest with 0, joined by
        // "/": options Morning and Afternoon with Afternoon shown give "0,Morning/1,Afternoon".
        // Every later id writes the same workmanagetime key, so the last one is what gets sent.
        for (int i = 0; i < ApplyIds.size(); i++) {
            if (i == 0) {
                textView1 = (TextView) findViewById(ApplyIds.get(i));
                param.put("workmanagename", textView1 != null ? (textView1.getText().toString()) : "");
                continue;
            }

            List<Children> PlistChi = null;
            for (int j = 0; j < listCess.size(); j++) {
                if (ApplyIds.get(i) == listCess.get(j).controlId) {
                    PlistChi = listCess.get(j).children;
                    break;
                }
            }
            if (PlistChi == null) {
                PlistChi = new ArrayList<>();
            }

            textView2 = (TextView) findViewById(ApplyIds.get(i));
            String times = "";
            for (int j = 0; j < PlistChi.size(); j++) {
                if (TextUtils.isEmpty(times)) {
                    if (textView2.getText().toString().equals(PlistChi.get(j).chilName)) {
                        times = "1," + PlistChi.get(j).chilName;
                    } else {
                        times = "0," + PlistChi.get(j).chilName;
                    }
                } else {
                    if (textView2.getText().toString().equals(PlistChi.get(j).chilName)) {
                        times += "/1," + PlistChi.get(j).chilName;
                    } else {
                        times += "/0," + PlistChi.get(j).chilName;
                    }
                }
            }
            param.put("workmanagetime", times);
        }

        {
            param.put("applyName", applyName);
            param.put("departmentName", departmentName);
        }

        // Sent for every form: the previous form id, the leave settings from the chosen leave
        // type, the overtime state, the copy list and the remark. An unset dayconvert or calctype
        // is concatenated with "" and so is sent as the text "null".
        param.put("frontworkid", frontId + "");
        param.put("leaveunit", levaeunitAttr + "");    //传给后台验证
        param.put("dateconvert", dayconvert + "");
        param.put("calctype", calctype + "");
        param.put("state", workOvertimeState+"");
        param.put("copyusers", hashProcess.get(copyUsersViewId) != null ? hashProcess.get(copyUsersViewId) : "");
        EditText remark = hashEditView.get(100020050);
        param.put("remark", remark != null ? remark.getText().toString() : "");
        // The image path is only sent when the upload returned something.
        if (!str.equals("")) {
            param.put("imagePath", str);
        }
        if (value.length() > 0) {
            value = value.substring(0, value.length() - 1);
            param.put("value", value);
        }
        if (chilValue.length() > 0) {
            chilValue = chilValue.substring(0, chilValue.length() - 1);
            param.put("chilValue", chilValue);
        }
        if (!TextUtils.isEmpty(mGroupStr)) {
            param.put("json", mGroupStr);
        }
        if (!TextUtils.isEmpty(signCardBeginTime)) {//上班时间
            param.put("launchtime", signCardBeginTime);
        }

        // The process id stored by a picker or by setProcess wins over flowId; flowid is empty
        // only if hashProcess holds an empty string there, in which case flowId is used.
        final String flowid = hashProcess.get(processNameViewId) != null ? hashProcess.get(processNameViewId) : flowId + "";
        String UrlPath = "";
        if (TextUtils.isEmpty(flowid)) {
            UrlPath = "/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&flowId=" + flowId;
        } else {
            UrlPath = "/mobileHandle/workflow/workflowhandle.ashx?action=newaddv2&formId=" + fromId + "&flowId=" + flowid;
        }
        // After a 801 response the same URL and parameters go through the reviewer picker with
        // request code 20872, and the busy state is cleared before the hand-off.
        if(isRangePerson == 1) { //需要选择范围人员
            setLoadingDiaLog(false);
            isSubmit = false;
            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(BidSubmitApprovalProcessActivity.this,getLoadingDialog(),0,flowId,27).getView(UrlPath,param,20872);
        }else {
            _Volley().volleyStringRequest_POST(UrlPath, 20872, param, this);

        }
    }


    // 获取控件结果值，格式为 id|值
    private String retultView(int type, int fieldLibraryType, int id, int checkNull) {
        // Reads a field's current value by view id: EditTexts from hashEditView for types 1, 2 and
        // 9, the stored id string from hashProcess for choice and picker types, and the shown text
        // for location and date fields. An empty value on a checkNull field of any type but 10
        // sets isRequired. Returns the field id, "|" and the value with double quotes turned into
        // single quotes: field 7 with text say "hi" gives "7|say 'hi'".
        String resultStr = "";
        if (fieldLibraryType == 1) {
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        } else if (fieldLibraryType == 2) { // type值为2
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        } else if (fieldLibraryType == 3) {
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : ""; // 这样就可以获取筛选器的值了
        } else if (fieldLibraryType == 4) {
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : ""; // 这样就可以获取筛选器的值了
        } else if (fieldLibraryType == 5 || fieldLibraryType == 11) {
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (fieldLibraryType == 6 || fieldLibraryType == 12 || fieldLibraryType == 13 || fieldLibraryType == 14 || fieldLibraryType == 15) { // 抄送人、选择人员、部门、抄送部门
            resultStr = hashProcess.get(id) != null ? hashProcess.get(id) : "";
        } else if (fieldLibraryType == 7) {
            TextView textView = (TextView) findViewById(id);
            resultStr = textView != null ? textView.getText().toString() : "";
        } else if (fieldLibraryType == 8) {
            TextView textView = (TextView) findViewById(id);
            resultStr = textView != null ? textView.getText().toString() : "";
        } else if (fieldLibraryType == 9) {
            resultStr = hashEditView.get(id) != null ? hashEditView.get(id).getText().toString() : "";
        }
        if (fieldLibraryType != 10 && checkNull == 1 && resultStr.equals("")) {
            isRequired = true;
        }
        return type + "|" + resultStr.replace("\"", "'");
    }

    // 单纯获取文本获取显示值
    private String getResultStr(int id) {
        // Shown text of a view, or "" when no view has that id; used for chilName.
        TextView textView1 = (TextView) findViewById(id);
        return textView1 == null ? "" : textView1.getText().toString();
    }

    private AMapLocationClient mLocationClient;
    private int locationId; // 定位Id

    /**
     * Writes picker results back. groupId and pickId, set just before each picker opened, decide
     * whether the answer belongs to a dynamic group row (groupId 10, matched by controlId across
     * all rows) or to a top-level field (stored in hashProcess under pickId and shown in that
     * view). Process switching, project and image results are told apart by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This local id shadows the field id for the rest of the method.
        String id = null;
        // People, department and copy pickers opened with request 1000 all answer here with addId
        // and addName.
        if (requestCode == 1000 && resultCode == 10001) {
            id = data.getStringExtra("addId");

            // Group rows keep the choice in the Process itself, as choiseId and contentStr,
            // followed by an adapter refresh.
            if (groupId == 10) { // 动态组
                Process process;
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            process = mProcessGroupTypes.get(i).mProcess.get(j);
                            process.choiseId = id;
                            process.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged(); //改变
                        }
                    }
                } // 获取每个动态组。
            } else {  //所有
                id = data.getStringExtra("addId");
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, id);
                ((TextView) findViewById(pickId)).setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 10001 && resultCode == 256) { // 选择部门结果
            // Department-for-copy results always go to a top-level field through pickId, since
            // group rows never open this picker.
            id = data.getStringExtra("addId");
            if (hashProcess.containsKey(pickId)) {
                hashProcess.remove(pickId);
            }
            hashProcess.put(pickId, id);
            ((TextView) findViewById(pickId)).setText(data.getStringExtra("addName"));
        } else if (requestCode == 13864 && resultCode == 293) { // 切换审批流程
            // Switching process updates hashProcess, flowId and both titles; the fields already on
            // screen stay as they are.
            if (hashProcess.containsKey(processNameViewId)) {
                hashProcess.remove(processNameViewId);
            }
            hashProcess.put(processNameViewId, "" + data.getIntExtra("processId", 0));
            flowId = data.getIntExtra("processId", 0); //获取全局变量flowId
            ((TextView) findViewById(processNameViewId)).setText(data.getStringExtra("name"));
            setTitleContent(data.getStringExtra("name"));
            titleName.setText(data.getStringExtra("name"));

        } else if (requestCode == 14424 && resultCode == 5414) { // 项目选择
            // In group rows the project id goes into choiseId and the project name into
            // contentStr.
            int proId = data.getIntExtra("projectId", 0);
            if (groupId == 10) { // 添加表单动态类型
                Process process;
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            process = mProcessGroupTypes.get(i).mProcess.get(j);
                            process.choiseId = proId + "";
                            process.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged(); //改变
                        }
                    }
                } // 获取每个动态组。
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                // A missing view throws here; the exception is caught after the id has already
                // been stored.
                try {
                    hashProcess.put(pickId, proId + "");
                    ((TextView) findViewById(pickId)).setText(data.getStringExtra("projectName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 图片选择成功
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The selector's result list replaces the grid's whole selection.
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(paths);
        }
    }

    // 设置内容
    private void setContent(String json) {
        // Handles the field list (357). After checking status 200 it fills applicant and
        // department, reads the leave settings, then for each row builds a Process with its
        // options, collects group templates, draws the row, applies hiding and sign-time prefills,
        // and restores server values. It ends by appending the copy row, the remark and the image
        // grid, in that order, below all fields.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        // 先创建动态组。关联动态组个数
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));

        ((TextView) findViewById(applicantViewId)).setText(object.getString("userName"));
        ((TextView) findViewById(departmentViewId)).setText(object.getString("department"));

        // Forms of systemType 2 get an extra row showing the totalOvertWorkToTX value from the
        // response.
        if (object.getIntValue("systemType") == 2) { //加班
            mLinearLayout.addView(BidSubmitControlGroupUtils.getPositionGroup(this, 1365, 46684, null, "调休余额", object.getString("totalOvertWorkToTX")));//通用定位控件
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        }
        // These seed the leave unit and the restSetting gate used by date picks and by submission.
        levaeunitAttr = object.getIntValue("leaveUnit");
        restSetting = object.getIntValue("restSetting");
        final JSONArray array = JSON.parseArray(object.getString("rows"));

        if (array != null) {
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    final JSONObject data = JSON.parseObject(array.get(i).toString());
                    Process process = new Process();
                    process.id = data.getIntValue("id");
                    process.name = data.getString("name");
                    process.type = data.getIntValue("type");
                    process.typeAttr = data.getIntValue("typeAttr");
                    process.systemType = data.getIntValue("systemType");
                    process.isSystem = data.getIntValue("isSystem");
                    process.checkNull = data.getIntValue("checkNull");
                    process.isShow = data.getIntValue("isShow");
                    process.typeStr = data.getString("typeStr");
                    process.typeName = data.getString("typeName");
                    process.controlId = data.getIntValue("controlId");
                    process.labelId = data.getIntValue("labelId");
                    // isMoneyKit switches onMoneyCheck on; with several type 9 fields the last one
                    // receives the total.
                    if (process.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }

                    ArrayList<Children> PlistChi = new ArrayList<>();
                    JSONArray arrayChi = JSON.parseArray(data.getString("children"));

                    if (arrayChi != null && arrayChi.size() > 0) {
                        for (int j = 0; j < arrayChi.size(); j++) {
                            final JSONObject al = JSON.parseObject(arrayChi.get(j).toString());
                            Children card = new Children();
                            card.chilId = al.getIntValue("chilId");
                            card.type = al.getIntValue("leaveUnit");
                            card.dayconvert=al.getString("dateConvert");
                            card.calctype=al.getString("calcType");
                            card.chilName = al.getString("chilName");
                            PlistChi.add(card);
                        }
                    }
                    process.children = PlistChi;

                    // A group field's groupRows become the first row in mProcessGroupTypes.
                    // Entries are shifted by their position j so they differ within the row:
                    // controlId c + j and labelId l + j + 30032, so with j = 1 a controlId of 700
                    // becomes 701.
                    if (process.type == 10) {
                        ProcessGroupType processGroupType = new ProcessGroupType();
                        processGroupType.groupName = data.getString("name");
                        processGroupType.mProcess = new ArrayList<>();

                        JSONArray groupRows = JSON.parseArray(data.getString("groupRows"));
                        if (groupRows != null) {
                            for (int j = 0; j < groupRows.size(); j++) {
                                final JSONObject allj = JSON.parseObject(groupRows.get(j).toString());
                                final Process groupProcess = new Process();
                                groupProcess.id = allj.getIntValue("id");
                                groupProcess.name = allj.getString("name");
                                groupProcess.type = allj.getIntValue("type");
                                groupProcess.checkNull = allj.getIntValue("checkNull");
                                groupProcess.typeStr = allj.getString("typeStr");
                                groupProcess.choiseId = "";
                                groupProcess.contentStr = "";
                                groupProcess.controlId = allj.getIntValue("controlId") + j; // 动态组设置id 与当前长度+
                                groupProcess.labelId = allj.getIntValue("labelId") + j + 30032;

                                ArrayList<Children> PlistChid = new ArrayList<>();
                                JSONArray arrayChid = JSON.parseArray(allj.getString("children"));

                                if (arrayChid != null) {
                                    for (int k = 0; k < arrayChid.size(); k++) {
                                        final JSONObject alk = JSON.parseObject(arrayChid.get(k).toString());
                                        Children card = new Children();
                                        card.chilId = alk.getIntValue("chilId");
                                        card.type = alk.getIntValue("leaveUnit");
                                        card.dayconvert=alk.getString("dateConvert");
                                        card.calctype=alk.getString("calcType");
                                        card.chilName = alk.getString("chilName");
                                        PlistChid.add(card);
                                    }
                                }
                                groupProcess.children = PlistChid;
                                processGroupType.mProcess.add(groupProcess);
                            }
                        }
                        mProcessGroupTypes.add(processGroupType);
                    }

                    // processView must run before hiding or prefilling, because both look the new
                    // views up by id.
                    int isShow=data.getIntValue("isShow");
                    processView(data.getIntValue("id"), data.getIntValue("type"), data.getIntValue("labelId"), data.getIntValue("controlId"), data.getString("name"), data.getString("typeStr"), data.getIntValue("checkNull"), data.getIntValue("isShow"));
                    // Hidden rows are also skipped by onIntentClick; a hidden single-line input is
                    // made unfocusable. Exceptions from a missing view or EditText are ignored.
                    if(isShow==1){
                        try {
                            ((RelativeLayout) findViewById(data.getIntValue("labelId"))).setVisibility(View.GONE);
                            if (data.getIntValue("type") == 1) {
                                hashEditView.get(data.getIntValue("controlId")).setFocusable(false);//不能点击
                            }
                        } catch (Exception e) {
                        }

                    }
                    try {
                        if (!TextUtils.isEmpty(data.getString("typeName"))) {
                            // Sign times from the launching screen prefill date rows: for
                            // systemType 6 the beginDate gets endSignTime and fetches the schedule
                            // (3358); for systemType 3 the begin and end dates get startSignTime
                            // and endSignTime, and when both are set the overtime type is checked
                            // (3359).
                            if (data.getIntValue("systemType") == 6 && data.getString("typeName").equals("beginDate") && data.getIntValue("type") == 8) {
                                if (!TextUtils.isEmpty(endSignTime)) {
                                    ((TextView) findViewById(data.getIntValue("controlId"))).setText(endSignTime);
                                    //计算时间范围
                                    setLoadingDiaLog(true);
                                    Map<String, String> param = new HashMap<>();
                                    param.put("time", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, param, BidSubmitApprovalProcessActivity.this);
                                }
                            } else if (data.getIntValue("systemType") == 3 && data.getString("typeName").equals("beginDate") && data.getIntValue("type") == 8) {
                                ((TextView) findViewById(data.getIntValue("controlId"))).setText(startSignTime);
                            } else if (data.getIntValue("systemType") == 3 && data.getString("typeName").equals("endDate") && data.getIntValue("type") == 8) {
                                ((TextView) findViewById(data.getIntValue("controlId"))).setText(endSignTime);
                                //计算是否是加班 还是普通时间
                                if (!TextUtils.isEmpty(startSignTime) && !TextUtils.isEmpty(endSignTime)) {
                                    setLoadingDiaLog(true);
                                    Map<String, String> param = new HashMap<>();
                                    param.put("beginDate", startSignTime);
                                    param.put("endDate", endSignTime);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=checkoverworktype", 3359, param, BidSubmitApprovalProcessActivity.this);
                                }

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Appended after processView added to listID, keeping both lists on the same
                    // index.
                    listCess.add(process);

                    // Restores a saved value; choice types also seed hashProcess, so their dialogs
                    // preselect it.
                    setResultView(data.getIntValue("type"), data.getIntValue("id"), data.getString("value"), data.getString("valueid"));
                }
            }
            // Refreshes the group list once all group templates are in place.
            if (listViewScroll != null) {
                mApprovakGroupAdapter.notifyDataSetChanged();
            } //判断是否存在动态组。
        }
        //添加抄送人
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
        // The copy row's label and control ids equal CLICK_ID and copyUsersViewId, which onClick
        // and submitData use to find it.
        mLinearLayout.addView(BidSubmitControlGroupUtils.getChoiceGroup(this, 100000028, 100001028, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        //添加抄送人数据
        JSONArray arraySh = JSON.parseArray(object.getString("sharidUserRows"));
        // The server's default copy users are joined with commas into an id list and a name list:
        // users 3 and 9 named A and B give "3,9" and "A,B". The id list becomes the stored value
        // even when it is empty.
        String dataId = "";
        String dataName = "";
        if (arraySh != null) {
            for (int i = 0; i < arraySh.size(); i++) {
                final JSONObject data = JSON.parseObject(arraySh.get(i).toString());
                if (TextUtils.isEmpty(dataId)) {
                    dataId = data.getIntValue("id") + "";
                    dataName = data.getString("userName");
                } else {
                    dataId += "," + data.getIntValue("id");
                    dataName += "," + data.getString("userName");
                }
            }
        }
        if (hashProcess.containsKey(100001028)) {
            hashProcess.remove(100001028);
        }
        hashProcess.put(100001028, dataId);
        ((TextView) findViewById(100001028)).setText(dataName);

        // 备注
        mLinearLayout.addView(BidSubmitControlGroupUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5, hashEditView));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));


        // The image grid is added last so it is the final row; the remark above it uses control id
        // 100020050, which submitData reads as remark.
        mLinearLayout.addView(mSelectView);
    }

    // 设置 审批流程
    private void setProcess(String json) {
        // Handles the process list (355). Each row becomes a Children holding the process id and
        // formName; the first is selected by default in hashProcess, flowId and the chooser text,
        // and a list of exactly one hides the chooser. An empty list ends the screen with a toast.
        // The field list is then requested (357) with the field id as flowid, not the chosen
        // flowId.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(object.getString("row"));
        if (array != null) {
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject data = JSON.parseObject(array.get(i).toString());
                    Children children = new Children();
                    children.chilId = data.getIntValue("id");
                    children.chilName = data.getString("formName");
                    chilist.add(children);
                }
                hashProcess.put(processNameViewId, chilist.get(0).chilId + ""); // 默认选择第一项
                flowId = chilist.get(0).chilId;
                ((TextView) findViewById(processNameViewId)).setText(chilist.get(0).chilName);
            } else {
                ToastUtils.showShortCenterToast(this, "该审批暂无流程");
                finish();
            }
        }
        if (chilist.size() == 1) {
            ((RelativeLayout) findViewById(processChoiceViewId)).setVisibility(View.GONE);
        }
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv2&formId=" + fromId + "&flowid=" + id + "&isbzj=1&projectId=" + projectId, 357, this);
    }

    /**
     * Dispatches every response by request code: 355 process list, 357 field list, 20840 and 20963
     * image upload, 20872 form submit, 3358 schedule and 3359 overtime type.
     */
    @Override
    public void onSuccess(String json, int method) {
        setLoadingDiaLog(false);
        if (method == 355) { // 处理自定义审批流程引入信息
            setLoadingDiaLog(false);
            setProcess(json);
        } else if (method == 357) {   //获取详情内容
            setLoadingDiaLog(false);
            setContent(json); //请求表单内容
        } else if (method == 20840 || method == 20963) {   //上传图片成功
            try {
                // Submission is refused when id is 0 or fromId is empty or "0"; the message names
                // id or fromId when it is 0, and isSubmit is cleared so saving can be retried.
                if (id == 0 || TextUtils.isEmpty(fromId) || fromId.equals("0")) {
                    if (TextUtils.isEmpty(fromId)) {
                        fromId = "";
                    }
                    ToastUtils.showShortCenterToast(this, "系统数据错误，请尝试从新打开页面，" + (id == 0 ? "id为0" : (fromId.equals("0") ? "fromId为0" : "")));
                    isSubmit = false;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setLoadingDiaLog(true);
            // The raw upload response is both the image path for submitData and the copy kept for
            // a 801 resubmission.
            upLoadUrl = json;
            submitData(json); // 提交数据
        } else if (method == 20872) { // 提交数据成功
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(json);
            // On success other screens are told to refresh through the broadcast, the process
            // chooser and list screens are closed, and the server's message is shown.
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"}); // 发送刷新广播
                // 移除选择流程界面。
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);

                DialogBox.alertFins(BidSubmitApprovalProcessActivity.this, object.getString("msg"));
            } else if(object.getIntValue("status") == 801){
                //需要选择范围人员，带上节点重新提交
                isRangePerson = object.getIntValue("isRangePerson");
                // Status 801 asks for reviewers: the node id is stored under rangePersonnodeId,
                // the form is posted again through the reviewer picker with the saved image path,
                // and isRangePerson is reset right after so a later save posts directly.
                SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",object.getIntValue("rangePersonnodeId"));
                submitData(upLoadUrl); //提交数据，但是不关闭界面
                isRangePerson = 0;
            }else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (method == 3358) {   //获取排班时间
            // Schedule response: each returned row is shown or hidden by isShow, gets its value
            // and hint, and has its checkNull and options updated in listCess and listID; its
            // control id is queued in ApplyIds for submitData. An empty list clears ApplyIds and
            // hides the views with ids 3 and 4.
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                ApplyIds.clear();
                JSONArray array = JSON.parseArray(object.getString("rows"));
                if (array != null) {
                    if (array.size() != 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObj = JSON.parseObject(array.get(i).toString());
                            try {
                                // A row whose views are missing still has its definitions updated
                                // and its id queued, because the exception from the lookup is
                                // swallowed.
                                RelativeLayout interList = (RelativeLayout) findViewById(jsonObj.getIntValue("labelId"));
                                if (interList != null) {
                                    if(jsonObj.getIntValue("isShow")==1){
                                        interList.setVisibility(View.GONE);
                                    }else {
                                        interList.setVisibility(View.VISIBLE);
                                    }
                                }

                                TextView value = ((TextView) findViewById(jsonObj.getIntValue("controlId")));
                                value.setText(jsonObj.getString("value"));
                                value.setHint(jsonObj.getString("typeStr"));
                            } catch (Exception e) {
                            }
                            ArrayList<Children> PlistChi = new ArrayList<>();
                            JSONArray arrayChi = JSON.parseArray(jsonObj.getString("children"));
                            if (arrayChi != null && arrayChi.size() > 0) {
                                for (int j = 0; j < arrayChi.size(); j++) {
                                    final JSONObject al = JSON.parseObject(arrayChi.get(j).toString());
                                    Children card = new Children();
                                    card.chilId = al.getIntValue("chilId");
                                    card.type = al.getIntValue("leaveUnit");
                                    card.dayconvert=al.getString("dateConvert");
                                    card.calctype=al.getString("calcType");
                                    card.chilName = al.getString("chilName");
                                    PlistChi.add(card);
                                }
                            }
                            // Both lists are updated: retultView receives checkNull from listID,
                            // while the option dialogs read children from listCess.
                            for (int j = 0; j < listCess.size(); j++) {
                                if (jsonObj.getIntValue("id") == listCess.get(j).id) {
                                    Process process = listCess.get(j);
                                    process.checkNull = jsonObj.getIntValue("checkNull");
                                    process.children = PlistChi;
                                    listCess.set(j, process);
                                    break;
                                }
                            }
                            for (int j = 0; j < listID.size(); j++) {
                                if (jsonObj.getIntValue("id") == listID.get(j).id) {
                                    IdType process = listID.get(j);
                                    process.checkNull = jsonObj.getIntValue("checkNull");
                                    listID.set(j, process);
                                    break;
                                }
                            }
                            ApplyIds.add(jsonObj.getIntValue("controlId"));
                        }
                    } else {
                        ApplyIds.clear();
                        try {
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(3);
                            if (relativeLayout != null) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                            relativeLayout = (RelativeLayout) findViewById(4);
                            if (relativeLayout != null) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }else if (method == 3359) {   //获取加班时间类型
            // Overtime type response: state "0" keeps only the first compensation option and "1"
            // only the second, and any other state leaves the options alone. The field is found by
            // its name, then its first remaining option is stored and shown.
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                int workOvertimeType=0;
                workOvertimeState=object.getString("state");
                if(!TextUtils.isEmpty(workOvertimeState)){
                    if(workOvertimeState.equals("0")){
                        workOvertimeType=1;
                    }else if(workOvertimeState.equals("1")){
                        workOvertimeType=2;
                    }
                }
                if(workOvertimeType==0){
                    return;
                }
                //调休或者加班费
                for(int i=0;i<listCess.size();i++){
                    if(listCess.get(i).name.equals("加班补偿方式")){
                        Process  process =  listCess.get(i);
                        // The full option list is captured on first use and restored on each later
                        // response, so switching state never runs out of options: with options [A,
                        // B], state "0" leaves [A] and a later state "1" restores [A, B] and
                        // leaves [B].
                        if(workOvertimeChilist.size()==0){
                            workOvertimeChilist.addAll(process.children);
                        }else{
                            process.children.clear();
                            process.children.addAll(workOvertimeChilist);
                        }
                        if(workOvertimeType==1){
                            process.children.remove(1);
                        }else{
                            process.children.remove(0);
                        }
                        listCess.set(i,process);
                        if(hashProcess.containsKey(listCess.get(i).controlId)){
                            hashProcess.remove(listCess.get(i).controlId);
                        }
                        // The remaining first option becomes the selection, replacing any earlier
                        // pick.
                        hashProcess.put(listCess.get(i).controlId,""+process.children.get(0).chilId);
                        ((TextView) findViewById(listCess.get(i).controlId)).setText(process.children.get(0).chilName);
                        break;
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Clears the busy state. A failed first upload (20840) is retried once as 20963 after writing
     * image_key_value to preferences when images are selected; a failed retry or any other failed
     * request is reported through Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object error, int method) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (method == 20840) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
                SharePreferencesUtils.setBasePreferencesStr(this,"image_key_value","shenpi");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20963, BidSubmitApprovalProcessActivity.this);
        }else if(method == 20963){
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * Clears the reviewer node id and the image preference value so they do not carry into the
     * next submission, and stops and releases the location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(this,"rangePersonnodeId",0);
        SharePreferencesUtils.setBasePreferencesStr(this,"image_key_value","");
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    // 定位控件
    private void initLocation() {
        // Sets up a high-accuracy location client for one fix. Its listener writes the address, or
        // a failure message, into every top-level type 7 field and into contentStr of every type 7
        // entry in all group rows, then refreshes the group list.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
        // One fix is delivered per startLocation call, and processView only calls it for top-level
        // location fields.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null) {
                    return;
                }
                // 找到定位控件
                for (int i = 0; i < listCess.size(); i++) {
                    // Every type 7 field in listCess receives the same address, not just the one
                    // stored in locationId.
                    if (7 == listCess.get(i).type) {
                        TextView control = ((TextView) findViewById(listCess.get(i).controlId));
                        if (location.getErrorCode() == 0) {
                            String city = location.getCity();
                            String district = location.getDistrict();//区
                            Log.e("onLocationChanged", "city: " + city);
                            Log.e("onLocationChanged", "district: " + district);
                            control.setText(location.getAddress());
                        } else {
                            control.setText("定位失败," + location.getErrorInfo());
                        }
                    } else if (listCess.get(i).type == 10) { // 当前选择动态组类型
                        for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                            for (int k = 0; k < mProcessGroupTypes.get(j).mProcess.size(); k++) {
                                Process groupProcess = mProcessGroupTypes.get(j).mProcess.get(k);
                                if (groupProcess.type == 7) {
                                    if (location.getErrorCode() == 0) {
                                        String city = location.getCity();
                                        String district = location.getDistrict();//区
                                        Log.e("onLocationChanged", "city: " + city);
                                        Log.e("onLocationChanged", "district: " + district);
                                        groupProcess.contentStr = location.getAddress();
                                    } else {
                                        groupProcess.contentStr = "定位失败," + location.getErrorInfo();
                                    }
                                    mProcessGroupTypes.get(j).mProcess.set(k, groupProcess);
                                }
                            }
                        }
                        mApprovakGroupAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Set just before a picker opens: 10 for a dynamic group row, otherwise the field type;
     * onActivityResult uses it to choose where the result goes.
     */
    private int groupId; // 当前点击的动态组ID
    /**
     * View id of the top-level field, or controlId of the group entry, that the open picker is
     * filling.
     */
    private int pickId;  // 人员控件id

    /**
     * Passed to the department-for-copy picker as plans.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>(); //存放已经选中的， 再一次选中

    /**
     * Copies what the user typed or picked in each visible group row into that row's
     * Process.contentStr, reading the views by labelId and controlId. With isRequired true it also
     * appends a new row cloned from row 0 and refreshes the list; the parameter shadows the field
     * of the same name.
     */
    private void mAddGroupView(boolean isRequired) {
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            // Views are matched to groups by position, so nothing is read unless the list shows
            // one child per group.
            if (mProcessGroupTypes.size() != listViewScroll.getChildCount()) {
                break;
            }
            LinearLayout groupView = (LinearLayout) listViewScroll.getChildAt(i);
            LinearLayout secondView = (LinearLayout) groupView.findViewById(R.id.approvalprocess_linear);
            ProcessGroupType processGroupType = mProcessGroupTypes.get(i);
            Process process;
            for (int j = 0; j < processGroupType.mProcess.size(); j++) {
                process = processGroupType.mProcess.get(j);
                switch (process.type) {
                    case 1: // 单行输入框
                    case 9: // 金额输入框
                        RelativeLayout itemlinear = (RelativeLayout) secondView.findViewById(process.labelId);
                        if (itemlinear == null) {
                            break;
                        }
                        EditText editText = (EditText) itemlinear.findViewById(process.controlId);
                        if (editText == null) {
                            break;
                        }
                        process.contentStr = editText.getText().toString();
                        break;
                    case 2: // 多行文本框
                        // Multi-line entries sit in a LinearLayout, unlike the RelativeLayout of
                        // the other entry types.
                        LinearLayout multiLineLayout = (LinearLayout) secondView.findViewById(process.labelId);
                        if (multiLineLayout == null) {
                            break;
                        }
                        EditText mMessageEdit = (EditText) multiLineLayout.findViewById(process.controlId);
                        if (mMessageEdit == null) {
                            break;
                        }
                        //处理多行数据
                        process.contentStr = mMessageEdit.getText().toString();
                        break;
                    case 6: // 动态抄送人
                    case 3: // 单选下拉框
                    case 4: // 多选下拉框
                    case 5: // 人员列表
                    case 7: // 定位控件
                    case 8: // 选择时间控件
                        RelativeLayout group = (RelativeLayout) secondView.findViewById(process.labelId);
                        if (group == null) {
                            break;
                        }
                        TextView textView = (TextView) group.findViewById(process.controlId);
                        if (textView == null) {
                            break;
                        }
                        process.contentStr = textView.getText().toString();
                        break;
                    default:
                        break;
                }
                processGroupType.mProcess.set(j, process);
            }
        } // 获取每个动态组。

        if (isRequired) {
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType mgroupType = new ProcessGroupType();
                mgroupType.id = mProcessGroupTypes.get(0).id;
                mgroupType.groupName = mProcessGroupTypes.get(0).groupName;
                mgroupType.sizeCount = mProcessGroupTypes.size();
                // The offset only grows: starting from 0 with one row, the first add gives 1 and
                // the second 2; after a delete leaves two rows, the next add gives max(3, 2) = 3,
                // so a new row does not reuse the ids of a removed one.
                mGroupIdOffset = Math.max(mGroupIdOffset + 1, mProcessGroupTypes.size());
                mgroupType.mProcess = new ArrayList<>();
                for (int j = 0; j < mProcessGroupTypes.get(0).mProcess.size(); j++) {
                    Process process = new Process();
                    process.id = mProcessGroupTypes.get(0).mProcess.get(j).id;
                    process.name = mProcessGroupTypes.get(0).mProcess.get(j).name;
                    process.choiseId = "";
                    // The new row starts empty except for location, which keeps row 0's address
                    // because the location fix is taken only once.
                    if (mProcessGroupTypes.get(0).mProcess.get(j).type == 7) {
                        process.contentStr = mProcessGroupTypes.get(0).mProcess.get(j).contentStr;
                    } else {
                        process.contentStr = "";
                    }
                    process.type = mProcessGroupTypes.get(0).mProcess.get(j).type;
                    process.typeStr = mProcessGroupTypes.get(0).mProcess.get(j).typeStr;
                    // A new group's ids are the first group's ids plus an offset that grows with
                    // every added group and is never reused after a delete. With a first-group
                    // controlId of 500, the first copy gets 501 and the next 502.
                    process.controlId = mProcessGroupTypes.get(0).mProcess.get(j).controlId + mGroupIdOffset;  // controlId 只增不减
                    process.labelId = mProcessGroupTypes.get(0).mProcess.get(j).labelId + mGroupIdOffset;
                    // Each entry's sizeCount is the row count before the add plus the entry's
                    // position in the new row: with two rows, the third entry gets 4.
                    process.sizeCount = mProcessGroupTypes.size() + mgroupType.mProcess.size();
                    process.children = new ArrayList<>();
                    // Options are copied by id and name only, so leave unit, date conversion and
                    // calc type are not carried into new rows.
                    for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.get(j).children.size(); i++) {
                        Children mChil = new Children();
                        mChil.chilId = mProcessGroupTypes.get(0).mProcess.get(j).children.get(i).chilId;
                        mChil.chilName = mProcessGroupTypes.get(0).mProcess.get(j).children.get(i).chilName;
                        process.children.add(mChil);
                    }
                    mgroupType.mProcess.add(process);
                }
                mProcessGroupTypes.add(mgroupType);
            }
            mApprovakGroupAdapter.notifyDataSetChanged();
        }
    }

    // 动态组的点击事件。
    private void clickGroupView(int des, int id) {
        // Handles taps inside a group row, with id the entry's controlId. Typed values are saved
        // first so the refresh that follows a choice keeps them. Date and choice types go to
        // ControlGroupUtils dialogs with the row, entry and index; copy and project pickers set
        // groupId to 10 so their result is written into the matching row.
        if (mProcessGroupTypes.size() > 0) { //动态组不为空
            mAddGroupView(false);
        }
        switch (des) {
            case 8:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            ControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 6://添加抄送人
                groupId = 10;
                pickId = id;
                Intent intentPurcs = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView textNmae6 = (TextView) findViewById(pickId);
                bundle.putString("addName", textNmae6 == null ? "" : textNmae6.getText().toString());
                intentPurcs.putExtra("data", bundle);
                intentPurcs.putExtra("istitle", 1);
                startActivityForResult(intentPurcs, 1000);
                break;
            case 11: // 选择项目
                groupId = 10;
                pickId = id;
                Intent intentPro = new Intent(this, ChoseProjectActivity.class);
                intentPro.putExtra("fromId", this.id + "");
                startActivityForResult(intentPro, 14424);
                break;
            case 3:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] datas2 = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] dataId2 = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean[] isfalse2 = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];

                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                datas2[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                dataId2[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                isfalse2[j] = false;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, datas2, dataId2, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] datas2 = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] dataId2 = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean[] isfalse2 = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];

                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                datas2[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                dataId2[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                isfalse2[j] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, datas2, isfalse2, dataId2, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 5:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.size(); j++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(j).controlId) {
                            String[] datas2 = new String[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            int[] dataId2 = new int[mProcessGroupTypes.get(i).mProcess.get(j).children.size()];
                            for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.get(j).children.size(); k++) {
                                datas2[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilName;
                                dataId2[k] = mProcessGroupTypes.get(i).mProcess.get(j).children.get(k).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, datas2, dataId2, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(j), j, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }


    }
}
