/*
 * Collects a new schedule node for a project (name, parent node, planned start and completion
 * dates, planned day count, owner, participants, node type, labels, optional work type and worker,
 * remark and up to nine images) and posts it to the server. Submitting takes two requests: the
 * chosen images are uploaded first, and only the upload's success reply calls submitBase, which
 * posts the form with the upload response attached. Each picker screen is opened with
 * startActivityForResult, and onActivityResult stores the returned ids in fields that submitBase
 * reads later. setDateTime keeps the start date, completion date and day count consistent, either
 * locally or through a server request when the holiday switch is on. onSuccess handles every
 * network reply and branches on the request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.SelectSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.LableAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述 : 添加/创建 节点 (项目动态-》节点)
 * 此页面涉及到计算公式：
 * 公式1：计划完成时间 = 计划开始日期 + 计划天数 - 1
 * 公式2：计划天数 = （计划完工日期-计划开工日期）+1
 **/
public class AddedProjectNodeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context = this;

    /**
     * projectId comes from the launching intent and is put into every request URL; csId is the
     * parent node id sent as cspId, where 0 means none was passed in, and a node chosen in the
     * parent picker replaces it.
     */
    private int projectId = 0, csId = 0;
    private EditText progressName;
    private TextView projectNodeTv, planStartTv, planComplementTv, personDutyTv, personParticipateTv, projecttypeTv;
    private EditText projectRemark, plan_start_date_edit;
    private View projectNodeLl, planStartLl, planComplementLl, personDutyLl, personParticipateLl, projecttypeLl;
    /**
     * Set when a submit starts and cleared at the top of every onSuccess and onFailure, so extra
     * taps on submit are ignored only while this is set.
     */
    private boolean submitBool;
    /**
     * Display names only; the ids that are actually submitted are kept in addId and joinusers.
     */
    private String addName = "", joinusersName = "";
    /**
     * Participants from the last pick, passed back to the participant picker as mSelectedList so
     * it opens with them already selected.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();

    /**
     * Backing list of the label grid; every rebuild puts the "+ 添加标签" placeholder at index 0,
     * followed by the real labels.
     */
    private ArrayList<SignInfo> signInfoList = new ArrayList<>();
    private GridViewScroll mLableGrid;
    private LableAdapter lableAdapter;
    private ImageSelectView mSelectView;
    private Switch mOpenMeasureSw;

    private AreaMaterial selectBean;
    /**
     * Mirrors the day-count field through its TextWatcher and is 0 while that field is empty.
     */
    private int timeNumber;// 计划天数
    /**
     * Driven only by the switch in onCheckedChanged and chooses between the server calculation and
     * the local formulas in setDateTime.
     */
    private int isCalculatingHolidays;// 是否计算节假日(0 否    1 是)
    /**
     * Parallel lists of chosen label ids and names. They are replaced on each label selector
     * result, swapped for empty lists when the result carries none, and passed back to the
     * selector so it can show the current choice.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private ArrayList<String> selectName = new ArrayList<>();

    /**
     * Milliseconds from the date pickers; only mStartTimeLong is checked against the end date.
     */
    private long mStartTimeLong = 0, mEndTimeLong;
    /**
     * Word inserted into the creation title and the missing-name message; init replaces it when
     * the app pack type is 13.
     */
    private String jdName = "进度";
    /**
     * addId holds the owner as "type|id" built from the owner picker's result; joinusers is the
     * participant id string exactly as the picker returns it. Both default to empty strings and
     * are sent unchanged.
     */
    private String addId = "", joinusers = "";
    private int projectTypeId;
    /**
     * Bound to the looper of the thread that builds the activity; it is used only to delay the
     * label reload by 500 ms.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * stockerId is the work type id and externalStaffId the worker id, both sent at submit and 0
     * when none was chosen; isWorker is 1 when the work type picker already returned a worker.
     */
    private int stockerId, externalStaffId, isWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must be paired with the unregister call in onDestroy; this registration is what lets
        // onEventMainThread receive the "lable" refresh event.
        EventBus.getDefault().register(this);
        // Makes the process default locale match the resource configuration, so the date pickers
        // and formatting below follow the app's locale.
        Locale.setDefault(getResources().getConfiguration().locale);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_project_node_activity);
    }

    private void init() {
        // Pack type 13 switches the wording of this screen from progress to visible-node terms,
        // both here and in setTitleString.
        if (ProjectDisUtils.getAppPackType() == 13) {
            jdName = "可视";
        }
        progressName = (EditText) findViewById(R.id.progress_name);
        if (ProjectDisUtils.getAppPackType() == 13) {
            TextView textView = (TextView) findViewById(R.id.progress_name_tx);
            textView.setText("可视节点");
            progressName.setHint("填写可视名称");
        }
        projectNodeLl = findViewById(R.id.select_project_node_ll);
        projectNodeTv = (TextView) findViewById(R.id.select_project_node_tv);
        planStartLl = findViewById(R.id.plan_start_date_ll);
        planStartTv = (TextView) findViewById(R.id.plan_start_date_tv);
        planComplementLl = findViewById(R.id.plan_complement_date_ll);
        planComplementTv = (TextView) findViewById(R.id.plan_complement_date_tv);
        personDutyLl = findViewById(R.id.person_duty_ll);
        personDutyTv = (TextView) findViewById(R.id.person_duty_tv);
        personParticipateLl = findViewById(R.id.person_participate_ll);
        personParticipateTv = (TextView) findViewById(R.id.person_participate_tv);
        projecttypeLl = findViewById(R.id.projecttype_ll);
        projecttypeTv = (TextView) findViewById(R.id.projecttype_tv);
        projectRemark = (EditText) findViewById(R.id.project_remark);
        plan_start_date_edit = (EditText) findViewById(R.id.plan_start_date_edit);
        // The day-count field drives the local date calculation: every edit parses the text into
        // timeNumber and may recompute the completion date.
        plan_start_date_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text goes through Utils.setInteger; clearing the field sets timeNumber
                // back to 0.
                if (s.length() > 0) {
                    timeNumber = Utils.setInteger(s.toString());
                } else {
                    timeNumber = 0;
                }

                // Only the local rule reacts to typing. When the holiday switch is on, the server
                // reply writes this field itself, and without this check that write would fire
                // another server request.
                if (isCalculatingHolidays == 0) {
                    setDateTime(2);
                }
            }
        });

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(AddedProjectNodeActivity.this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Limits the image grid to nine cells, which matches the selector's maximum set just
        // below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Launched with request code 732; onActivityResult handles that code before its
                // switch and copies the returned paths into mSelectView.
                Intent mIntent = new Intent(AddedProjectNodeActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                mIntent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny
                // images (mainly icons)
                mIntent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                mIntent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                mIntent.putStringArrayListExtra(
                        "selector_initial_selected_list",
                        mSelectView.getResults());
                // start the selector
                startActivityForResult(mIntent, 732);
            }
        });
        // 去掉边距
        mSelectView.clearStyle(R.color.white);

        // 标签
        mLableGrid = (GridViewScroll) findViewById(R.id.lable_grid_view);
        // Placeholder tile; onItemClick recognises it by its text and opens the label selector.
        SignInfo mSigninfo = new SignInfo();
        mSigninfo.name = "+ 添加标签";
        signInfoList.add(mSigninfo);
        lableAdapter = new LableAdapter(AddedProjectNodeActivity.this, signInfoList);
        mLableGrid.setAdapter(lableAdapter);
        mLableGrid.setOnItemClickListener(AddedProjectNodeActivity.this);

        // 是否是创建节点
        projectId = getIntent().getIntExtra("projectId", projectId);
        // An id of 0 means no parent node was supplied, so the parent row is hidden and the title
        // reads, for example, "创建施工进度项" (or "创建施工可视项" for pack type 13).
        csId = getIntent().getIntExtra("csId", 0);
        if (csId == 0) {
            projectNodeLl.setVisibility(View.GONE);
            setTitleContent("创建施工" + jdName + "项");
        } else {
            projectNodeTv.setText(getIntent().getStringExtra("projectName"));
        }

        // 提交按钮
        findViewById(R.id.submit_btn).setOnClickListener(AddedProjectNodeActivity.this);
        // Resizes the top bar's operation view to the top bar dimension resources.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getAllOperation().getLayoutParams();
        layoutParams.width = (int) getResources().getDimension(R.dimen.top_bar_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.top_bar_height);
        getAllOperation().setLayoutParams(layoutParams);

        projectNodeLl.setOnClickListener(AddedProjectNodeActivity.this);
        planStartLl.setOnClickListener(AddedProjectNodeActivity.this);
        planComplementLl.setOnClickListener(AddedProjectNodeActivity.this);
        personDutyLl.setOnClickListener(AddedProjectNodeActivity.this);
        personParticipateLl.setOnClickListener(AddedProjectNodeActivity.this);
        projecttypeLl.setOnClickListener(AddedProjectNodeActivity.this);

        // The work type and worker rows are shown and wired only when the isAddWorker extra is 1;
        // otherwise stockerId and externalStaffId stay 0 and are submitted as "0".
        if (getIntent().getIntExtra("isAddWorker", 0) == 1) {
            findViewById(R.id.type_of_work_worker_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.type_of_work_ll).setOnClickListener(AddedProjectNodeActivity.this);
            findViewById(R.id.worker_ll).setOnClickListener(AddedProjectNodeActivity.this);
        }
    }

    @Override
    protected String setTitleString() {
        // Pack type 13 gets the visible-node title; every other pack type gets the progress-node
        // title.
        if (ProjectDisUtils.getAppPackType() == 13) {
            return "新增施工可视节点";
        } else {
            return "添加进度节点";
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Called only from the image upload success branch in onSuccess. imgpath is the whole upload
     * response body and is sent as "path"; the form goes to addchilnode with request code 20872,
     * whose reply is handled in onSuccess.
     */
    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        String name = progressName.getText().toString();// 节点名称
        String planStart = planStartTv.getText().toString();
        String planComplement = planComplementTv.getText().toString();// 计划开始时间/完工
        String remark = projectRemark.getText().toString();// 备注
        String labelIdStr = "";// 标签id
        // Joins the label ids with commas, for example ["3","7"] becomes "3,7"; with no labels the
        // value sent is an empty string.
        for (int i = 0; i < selectId.size(); i++) {
            if (labelIdStr.equals("")) {
                labelIdStr = selectId.get(i);
            } else {
                labelIdStr = labelIdStr + "," + selectId.get(i);
            }
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("cspId", csId + "");// 父节点ID
        maps.put("stockerId", stockerId + "");// 工种id
        maps.put("externalStaffId", externalStaffId + "");// 工人id
        maps.put("name", name);// 节点名称
        maps.put("labelIdStr", labelIdStr);// 标签id
        // Sends the day-count field's text exactly as typed, not the parsed timeNumber.
        maps.put("planDate", plan_start_date_edit.getText().toString());// 计划天数
        maps.put("planStartDate", planStart);// 计划开工日期
        maps.put("planCompletionDate", planComplement);//计划完工日期
        // The owner is sent as "type|id", for example type "1" and id "5" give "1|5".
        maps.put("personstr", addId);// 责任人 类型+id
        maps.put("joinusers", joinusers);// 参与人的id
        maps.put("Category", projectTypeId + "");// 节点类型
        maps.put("remark", remark);// 备注
        maps.put("path", imgpath);// 图片上传结果

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addchilnode&projectid="
                + projectId, 20872, maps, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 责任人
            case R.id.person_duty_ll:
                // Owner picker for a single person; its result arrives under request 10002 with
                // result code 256.
                startActivityForResult(new Intent(AddedProjectNodeActivity.this,
                        PersonSelectorActivity.class).putExtra("projectId", projectId).putExtra("type", 4)
                        .putExtra("fromType", 4).putExtra("noCheckGYS", 1).putExtra("noCheckTab", 0)
                        .putExtra("isCopy", 2), 10002);
                break;
            // 参与人
            case R.id.person_participate_ll:
                // Multi-select participant picker under request 10001; it receives isPlans so the
                // earlier choice is kept.
                startActivityForResult(new Intent(AddedProjectNodeActivity.this,
                        PersonSelectorActivity.class).putExtra("projectId", projectId).putExtra("type", 5)
                        .putExtra("isShowOrganizational", 1).putExtra("noCheckTab", 1).putExtra("isCopy", 2)
                        .putExtra("fromType", 4).putExtra("isMultiple", true).putExtra("noCheckGYS", 1)
                        .putExtra("isCopyUser", 0).putExtra("isCopy", 2).putExtra("mSelectedList", isPlans), 10001);
                break;
            // 计划完工
            case R.id.plan_complement_date_ll:
                // The completion date can only be picked after a start date exists, because the
                // check below and setDateTime(1) both depend on it.
                if (TextUtils.isEmpty(planStartTv.getText().toString())) {
                    ToastUtils.showShortCenterToast(AddedProjectNodeActivity.this, "请先选择开工时间");
                    return;
                }

                // The dialog opens on the current date, not on the completion date already chosen.
                final Calendar endCalendar = Calendar.getInstance();
                DatePickerDialog endDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        endCalendar.set(year, monthOfYear, dayOfMonth);
                        // mEndTimeLong is updated even when the date is then rejected.
                        mEndTimeLong = endCalendar.getTimeInMillis();
                        // A completion date earlier than the start only shows a toast, and the
                        // completion text keeps its old value.
                        if (mStartTimeLong > endCalendar.getTimeInMillis()) {
                            ToastUtils.showShortCenterToast(AddedProjectNodeActivity.this, "完工时间不能小于开工时间");
                            return;
                        } else {
                            // DatePicker months start at 0, hence the + 1; values are not
                            // zero-padded, so monthOfYear 2 and day 5 end in "-3-5".
                            planComplementTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            setDateTime(1);
                        }

                    }
                }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                // Stops the picker's inner fields from taking focus, so the date can only be
                // changed by scrolling, not typed in.
                endDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                endDialog.show();

                break;
            // 计划开工
            case R.id.plan_start_date_ll:
                final Calendar startCalendar = Calendar.getInstance();
                DatePickerDialog startDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        startCalendar.set(year, monthOfYear, dayOfMonth);
                        mStartTimeLong = startCalendar.getTimeInMillis();
                        planStartTv.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                        // A new start date recomputes either the day count or the completion date,
                        // depending on what is already filled in.
                        setDateTime(0);
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                startDialog.show();
                break;
            // 上级节点
            case R.id.select_project_node_ll:
                // Parent node picker; its result arrives under request 1001 with result code 1001
                // and replaces csId.
                startActivityForResult(new Intent(this, SelectProjectNodeActivity.class).putExtra("csId", csId), 1001);
                break;
            // 项目类型
            case R.id.projecttype_ll:
                // Node type picker; its result arrives under request 5430 with result code 293 and
                // sets projectTypeId.
                intent = new Intent(this, CheckProjectTypeActivity.class);
                intent.putExtra("id", projectId);
                startActivityForResult(intent, 5430);
                break;
            // 提交按钮
            case R.id.submit_btn:
                // Name, start date and completion date are required, checked in that order; the
                // first empty one stops the submit with a toast.
                if (TextUtils.isEmpty(progressName.getText().toString())) {
                    ToastUtils.showShortToast(context, "请先填写" + jdName + "名称");
                    return;
                }

                if (TextUtils.isEmpty(planStartTv.getText().toString())) {
                    ToastUtils.showShortToast(context, "请先填写计划开始日期");
                    return;
                }

                if (TextUtils.isEmpty(planComplementTv.getText().toString())) {
                    ToastUtils.showShortToast(context, "请先填写计划完工日期");
                    return;
                }

                personDutyTv.getText().toString();

                // Only one submit can be in flight at a time; the flag is cleared when any reply
                // or failure arrives.
                if (!submitBool) {
                    submitBool = true;
                    setLoadingDiaLog(true);
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    // 先上传图片，成功后再提交数据
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            // Work type picker; its result can also carry a worker, which sets isWorker.
            case R.id.type_of_work_ll:// 工种
                intent = new Intent(this, ChoseTypeOfWorkActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 5686);
                break;
            case R.id.worker_ll:// 工人
                // A worker can only be chosen after a work type, because the picker is filtered by
                // stockerId.
                if (stockerId == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择工种");
                    return;
                }
                // When the work type result already included a worker, tapping the worker row does
                // nothing.
                if (isWorker == 0) {
                    intent = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);
                    bundle.putInt("id", projectId);
                    intent.putExtra("stockerId", stockerId);
                    intent.putExtra("module", 1);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 5688);
                }
                break;
        }
    }

    /**
     * EventBus delivers String events here on the main thread; only "lable" triggers a reload of
     * the label list.
     */
    public void onEventMainThread(String obj) {
        if (obj.equals("lable")) {
            getAllLable();
        }
    }

    /**
     * 查询所有标签
     */
    private void getAllLable() {
        // The reply arrives in onSuccess under request code 355 and rebuilds signInfoList.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId,
                355, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        // Only the placeholder tile opens the selector; tapping an existing label does nothing.
        if (signInfoList.get(postion).name.contains("添加标签")) {
            Intent intent = new Intent(AddedProjectNodeActivity.this, SelectSignActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("selectId", selectId);
            intent.putExtra("selectName", selectName);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 10501);
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled image pick falls through to the switch, which has no case 732, so nothing
        // changes.
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> path = data
                    .getStringArrayListExtra("selector_results");
            mSelectView.setResults(path);
            return;
        }

        // Each case acts only on the custom result code its picker returns; any other code,
        // including a cancel, leaves the fields unchanged.
        switch (requestCode) {
            // 责任人
            case 10002:
                if (resultCode == 256) {
                    addId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                    addName = data.getStringExtra("addName");
                    personDutyTv.setText(addName);
                }
                break;
            // 参与人
            case 10001:
                if (resultCode == 256) {
                    // Replaces the previous participants rather than adding to them, so isPlans
                    // always reflects the last pick.
                    ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
                    isPlans.clear();
                    isPlans.addAll(plans);
                    joinusers = data.getStringExtra("partyId");
                    joinusersName = data.getStringExtra("partyName");

                    personParticipateTv.setText(joinusersName);
                }
                break;

            // 项目类型
            case 5430:
                if (resultCode == 293) {
                    projectTypeId = data.getIntExtra("id", 0);
                    projecttypeTv.setText(data.getStringExtra("name"));
                }
                break;
            // 标签
            case 10501:
                if (resultCode == 566) {
                    signInfoList.clear();
                    // Null lists become empty so that the comma join in submitBase and the next
                    // selector launch still work.
                    selectId = data.getStringArrayListExtra("labelId");
                    if (selectId == null) {
                        selectId = new ArrayList<>();
                    }

                    selectName = data.getStringArrayListExtra("labelName");
                    if (selectName == null) {
                        selectName = new ArrayList<>();
                    }

                    SignInfo mSigninfo = new SignInfo();
                    mSigninfo.name = "+ 添加标签";
                    signInfoList.add(mSigninfo);

                    // If selectName has fewer entries than selectId, get throws, the loop stops,
                    // and the grid keeps only the labels added before that point.
                    try {
                        for (int i = 0; i < selectId.size(); i++) {
                            SignInfo mAllSign = new SignInfo();
                            mAllSign.id = selectId.get(i);
                            mAllSign.name = selectName.get(i);
                            mAllSign.isAllUsable = 1;
                            signInfoList.add(mAllSign);
                        }
                    } catch (Exception e) {
                    }

                    // The adapter is given the chosen ids and names as well as the rebuilt list
                    // before it redraws.
                    lableAdapter.setAllSelect(selectId, selectName);

                    lableAdapter.notifyDataSetChanged();
                }
                break;
            // 节点类型
            case 1001:
                if (resultCode == 1001) {
                    selectBean = (AreaMaterial) data.getSerializableExtra("selete");
                    projectNodeTv.setText(selectBean.areaName);
                    // 提交时以选中的节点为父节点
                    csId = Utils.setInteger(selectBean.ID);
                }
                break;
            case 5686:// 工种和工人
                if (resultCode == 293) {
                    stockerId = data.getIntExtra("id", 0);
                    getTextView(R.id.type_of_work_tv).setText(data.getStringExtra("name"));
                    externalStaffId = data.getIntExtra("workerId", 0);
                    getTextView(R.id.worker_tv).setText(data.getStringExtra("workerName"));

                    // A worker returned together with the work type marks isWorker as 1, which
                    // then disables the separate worker picker.
                    if (externalStaffId > 0) {
                        isWorker = 1;
                    } else {
                        isWorker = 0;
                    }
                }
                break;
            case 5688:// 选择工人
                if (resultCode == 256) {
                    // The worker picker returns the id as a string, which is parsed into
                    // externalStaffId.
                    externalStaffId = Utils.setInteger(data.getStringExtra("addId"));
                    getTextView(R.id.worker_tv).setText(data.getStringExtra("addName"));
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs for every reply before branching, so even the image upload reply clears the flag
        // and the loading dialog before submitBase reopens the dialog.
        submitBool = false;
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);

        // The label list is rebuilt from data.rows, using the id and title of each entry, after
        // the placeholder; a missing rows array leaves only the placeholder.
        if (requestCode == 355) {
            if (object.getIntValue("status") == 200) {
                signInfoList.clear();
                // 获取到标签
                JSONObject signObject = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(signObject.getString("rows"));
                SignInfo mSigninfo = new SignInfo();
                mSigninfo.name = "+ 添加标签";
                signInfoList.add(mSigninfo);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject entityObject = JSON.parseObject(array.get(i).toString());
                        if (entityObject != null) {
                            SignInfo mSign = new SignInfo();
                            // 标签id
                            mSign.id = entityObject.getString("id");
                            // 标签名称
                            mSign.name = entityObject.getString("title");
                            signInfoList.add(mSign);
                        }
                    }
                }
                lableAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(context, object.getString("msg"));
            }
        } else if (requestCode == 732) {
            ToastUtils.showShortToast(context, object.getString("msg"));
            if (object.getIntValue("status") == 200) {
                // After a successful reply under code 732, the label list is reloaded 500 ms later
                // through the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId,
                                355, AddedProjectNodeActivity.this);
                    }
                }, 500);
            }
        } else if (requestCode == 20872) {
            ToastUtils.showShortToast(context, object.getString("msg"));
            if (object.getIntValue("status") == 200) {

                // 刷新相关页面
                BRConstants.sendBroadcastActivity(AddedProjectNodeActivity.this, new String[]{"SinglePlanOrNodeDetailsActivity", "ProgressFragmentReceiver"}, true);
                // Only a status of 200 refreshes the listed screens by broadcast and closes this
                // one; any other status only shows the message.
                finish();
            }
        } else if (requestCode == 20840) {// 上传图片成功
            // Passes the raw upload response body on as the image path for the form post.
            submitBase(result);
        } else if (requestCode == 357) {// 请求计算的天数
            setLoadingDiaLog(false);
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The server's day count, start date and completion date overwrite all three
                // fields; writing the day count also goes through the TextWatcher, which updates
                // timeNumber.
                JSONObject dataObject = JSON.parseObject(object.getString("data"));
                plan_start_date_edit.setText("" + dataObject.getString("planDateRtn"));
                planStartTv.setText(dataObject.getString("planBgnDateRtn"));
                planComplementTv.setText(dataObject.getString("planEndDateRtn"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Clears the submit flag and the loading dialog so the user can try again after a failure.
        submitBool = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isCalculatingHolidays = 1;
        } else {
            isCalculatingHolidays = 0;
        }

        // Recalculates as a day-count change, and only when a start date is already set.
        if (planStartTv.getText().length() > 0) {
            setDateTime(2);
        }
    }

    /**
     * 计算时间
     *
     * @param type 0 开工日期变化，1 完工日期变化，2 天数变化
     */
    private void setDateTime(int type) {
        // When the switch is on, type is ignored and the branches are tried in order: days plus
        // start sends type=1 whether or not a completion date exists; days plus completion without
        // a start sends type=0; no days but both dates sends type=2; any other combination sends
        // no request. The reply arrives under request code 357.
        if (isCalculatingHolidays == 1) {
            // 至少要有一个有值
            if (timeNumber > 0 && planStartTv.getText().length() > 0) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeNumber +
                                "&planBgnDate=" + planStartTv.getText().toString() + "&type=1&planEndDate=" + planComplementTv.getText().toString() + "&projectId=" + projectId,
                        357, this);
            } else if (timeNumber > 0 && planComplementTv.getText().length() > 0) {// 时长和结束时间
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeNumber +
                                "&planBgnDate=" + planStartTv.getText().toString() + "&type=0&planEndDate=" + planComplementTv.getText().toString() + "&projectId=" + projectId,
                        357, this);
            } else if (timeNumber == 0 && planComplementTv.getText().length() > 0 && planStartTv.getText().length() > 0) {// 开始和结束时间
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getdate&planDate=" + timeNumber +
                                "&planBgnDate=" + planStartTv.getText().toString() + "&type=2&planEndDate=" + planComplementTv.getText().toString() + "&projectId=" + projectId,
                        357, this);
            }
        } else { // 以前的计算规则
            // With the switch off, type selects the local rule: 0 after a start date change, 1
            // after a completion date change, anything else after a day-count change.
            if (type == 0) {
                // 计划完工日期有值
                if (planComplementTv.length() > 0) {
                    // 计算计划天数
                    if (isCalculatingHolidays == 0) {
                        // For example, a difference of 4 days writes "5". That write fires the
                        // TextWatcher, which sets timeNumber to 5 and runs setDateTime(2),
                        // recomputing the completion date from the start date with an offset of 4.
                        plan_start_date_edit.setText("" + (DateTimeUtil.dateDiff1(planStartTv.getText().toString(),
                                planComplementTv.getText().toString(), "yyyy-MM-dd") + 1));
                    } else {
                        plan_start_date_edit.setText("" + ((DateTimeUtil.dateDiff1(planStartTv.getText().toString(),
                                planComplementTv.getText().toString(), "yyyy-MM-dd") + 1) * 8));
                    }
                } else {
                    // 计划完成日期
                    if (timeNumber > 0) {
                        if (isCalculatingHolidays == 0) {
                            planComplementTv.setText(CreatedWorkersActivity.getDateStr(planStartTv.getText().toString(), timeNumber - 1));
                        }
                    }
                }
            } else if (type == 1) {// 计划完成日期
                // 计划天数
                if (isCalculatingHolidays == 0) {
                    // Same day-count formula as for a start date change, and the write triggers
                    // the same watcher pass.
                    plan_start_date_edit.setText("" + (DateTimeUtil.dateDiff1(
                            planStartTv.getText().toString(),
                            planComplementTv.getText().toString(), "yyyy-MM-dd") + 1));
                }
            } else {// 天数变化时触发，忽略解析错误
                // This branch also runs while the start text is empty, because the TextWatcher
                // calls it on every edit; any exception raised while computing the date is
                // swallowed and the completion text is left unchanged.
                try {
                    if (timeNumber > 0) {
                        // 计划完成日期
                        if (isCalculatingHolidays == 0) {
                            planComplementTv.setText(CreatedWorkersActivity.getDateStr(planStartTv.getText().toString(), timeNumber - 1));
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
