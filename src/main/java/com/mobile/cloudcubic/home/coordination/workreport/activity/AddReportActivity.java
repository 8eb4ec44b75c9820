/*
 * Writes a daily, weekly or monthly report, or a meeting report when isRegular is 1. Setup fetches
 * the report template from the server, and showTemplates inflates one input row per field. The
 * user then picks a period, linked tasks (a dialog that answers with an EventBus ArrayList), copy
 * recipients (SelectPeopleActivity, which answers with a SelectListInfo) and pictures
 * (ImagesSelectorActivity). Submitting checks the required fields and the copy list and uploads
 * the pictures first. The upload result path then feeds submit(), which posts to the action for
 * the type. A successful reply clears the draft, posts true on EventBus and closes the screen;
 * leaving by back without submitting saves a draft instead.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.EditTextSaveUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 写汇报：type 1 日报、2 周报、3 月报(isRegular 1 为例会)。按后台模板填写各项，选汇报周期、关联任务、图片与抄送人后提交；
 * 未提交就退出时保存草稿，下次打开可调取
 */
public class AddReportActivity extends BaseActivity implements View.OnClickListener {
    private static final String URL = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    private static final int CODE_TEMPLATE = 355, CODE_UPLOAD = 20840, CODE_SUBMIT = 20872;
    /**
     * Indexed by type - 1, so type 1 posts adddaily and type 3 posts addmonthly.
     */
    private static final String[] ACTIONS = {"adddaily", "addweekly", "addmonthly"};
    private int type, projectId;
    /**
     * submitted stops the back button from saving a draft after a successful post;
     * choosingMissions lets the generic ArrayList event be accepted only while the task dialog is
     * open.
     */
    private boolean submitted, choosingMissions;
    private LinearLayout templateLine;
    private TextView periodTv, missionTv, copyTv;
    private List<ReportTemplate> templates = new ArrayList<ReportTemplate>();
    private ArrayList<String> periods = new ArrayList<String>();
    private ArrayList<String> pictures = new ArrayList<String>();
    private List<MissionItem> missions = new ArrayList<MissionItem>();
    private List<CopyPeople> copyList = new ArrayList<CopyPeople>();
    private DailyReportPicturAdapter pictureAdapter;
    private BottomWheelDialog periodDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // 任务选择框按 misssion 中的 id 勾选已关联的任务：新汇报从空开始
        SharePreferencesUtils.setBasePreferencesStr(this, "misssion", "");
        // Clamps the extra to the range 1..3, so 0 becomes 1 and 5 becomes 3; this keeps the
        // names[type - 1] and ACTIONS[type - 1] lookups in bounds.
        type = Math.max(1, Math.min(3, getIntent().getIntExtra("type", 1)));
        projectId = getIntent().getIntExtra("projectId", 0);
        boolean regular = getIntent().getIntExtra("isRegular", 0) == 1;
        String[] names = regular ? new String[]{"日例会", "周例会", "月例会"} : new String[]{"日报", "周报", "月报"};
        setTitleContent("写" + names[type - 1]);
        templateLine = (LinearLayout) findViewById(R.id.line_templates);
        periodTv = (TextView) findViewById(R.id.tv_period);
        missionTv = (TextView) findViewById(R.id.tv_mission);
        copyTv = (TextView) findViewById(R.id.tv_copy);
        String projectName = getIntent().getStringExtra("projectName");
        ((TextView) findViewById(R.id.projectname_tx)).setText(TextUtils.isEmpty(projectName) ? "" : "所属项目：" + projectName);
        pictureAdapter = new DailyReportPicturAdapter(this, pictures);
        RecyclerView pictureView = (RecyclerView) findViewById(R.id.recyv_picture);
        pictureView.setLayoutManager(new GridLayoutManager(this, 4));
        pictureView.setAdapter(pictureAdapter);
        // Must run after periodTv is looked up, because initPeriods sets its text. It must also
        // run before the dialog is built, because the dialog is given the filled periods list.
        initPeriods();
        periodDialog = new BottomWheelDialog(this, periods);
        periodTv.setOnClickListener(this);
        missionTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);
        findViewById(R.id.tv_add_pic).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setLoadingDiaLog(true);
        // The response arrives in onSuccess under CODE_TEMPLATE; workType is 1 for meetings and 0
        // otherwise.
        _Volley().volleyRequest_GET(URL + "newtemplate&type=" + type + "&workType=" + (regular ? 1 : 0), CODE_TEMPLATE, this);
    }

    /** 可选的汇报周期：日报今天/昨天，周报本周/上周，月报本月/上月 */
    private void initPeriods() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        // With weeks starting on Monday, setting DAY_OF_WEEK to MONDAY stays inside the current
        // week; with a Sunday start, a Sunday would jump forward to the next Monday.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Two passes give the current period followed by the previous one.
        for (int i = 0; i < 2; i++) {
            if (type == 1) {
                periods.add(day.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, -1);
            } else if (type == 2) {
                // Weekly trace: move to this week's Monday, add 6 to reach Sunday and record
                // "Monday至Sunday". Subtracting 13 from that Sunday lands on the previous Monday
                // for the second pass.
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String begin = day.format(c.getTime());
                c.add(Calendar.DAY_OF_MONTH, 6);
                periods.add(begin + "至" + day.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, -13);
            } else {
                // Months are formatted as yyyy-MM, so day-of-month clamping in add(MONTH, -1) has
                // no effect on the text.
                periods.add(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(c.getTime()));
                c.add(Calendar.MONTH, -1);
            }
        }
        // The current period is the default selection.
        periodTv.setText(periods.get(0));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add_report_activity);
    }

    private void showTemplates(JSONArray rows) {
        // A null template array simply builds no rows.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr = row.getString("titleStr");
            template.remark = row.getString("remark");
            template.type = row.getIntValue("type");
            template.checkNunn = row.getIntValue("checkNunn");
            // ctrlid becomes the key of this field in the submit form.
            template.id = row.getString("ctrlid");
            // Template type 2 uses one row layout and every other type uses the other.
            View view = LayoutInflater.from(this).inflate(template.type == 2 ? R.layout.home_workreport_addtemplates
                    : R.layout.home_workreport_addtemplates_sigle, templateLine, false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(template.checkNunn == 1 ? template.titleStr + "(必填)" : template.titleStr);
            template.editText = (EditText) view.findViewById(R.id.et_content);
            // Every inflated row reuses the same et_content id, so each editor is given its own
            // generated id to keep the rows distinct.
            template.editText.setId(View.generateViewId());
            template.editText.setHint(template.remark);
            templateLine.addView(view);
            templates.add(template);
        }
        // 上次退出时存有草稿才提示调取
        if ("open".equals(SharePreferencesUtils.getBasePreferencesStr(this, getClass().getName()))) {
            // Runs only after all rows exist, so the saved text has fields to go into.
            EditTextSaveUtils.getRecord(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_period) {
            periodDialog.show(new BottomWheelDialog.SelectChangeListener() {
                @Override
                public void select(int id, String text) {
                    // 未滚动就确定时滚轮只给出序号（停在首项）
                    periodTv.setText(text == null ? periods.get(id) : text);
                }
            });
        } else if (v.getId() == R.id.tv_mission) {
            choosingMissions = true;
            // The flag is raised before the dialog opens so its ArrayList result is not ignored.
            new AddReportSelectMissionUtils(this).builder().getShareDialog(projectId, type).show();
        } else if (v.getId() == R.id.tv_copy) {
            // Posts a copy of the current recipients for the picker to preselect; type 2 matches
            // the filter in onEventMainThread(SelectListInfo).
            EventBus.getDefault().postSticky(new ArrayList<CopyPeople>(copyList));
            startActivity(new Intent(this, SelectPeopleActivity.class).putExtra("type", 2));
        } else if (v.getId() == R.id.tv_add_pic) {
            Intent intent = new Intent(this, ImagesSelectorActivity.class);
            intent.putExtra("selector_max_image_number", 9);
            intent.putExtra("selector_min_image_size", 100000);
            intent.putExtra("selector_show_camera", true);
            // Passing the current list lets the picker show earlier choices; the result under
            // request code 732 replaces them.
            intent.putStringArrayListExtra("selector_initial_selected_list", pictures);
            startActivityForResult(intent, 732);
        } else if (v.getId() == R.id.btn_submit) {
            for (ReportTemplate template : templates) {
                // Trimming means a field holding only spaces counts as empty.
                if (template.checkNunn == 1 && TextUtils.isEmpty(template.editText.getText().toString().trim())) {
                    ToastUtils.showShortCenterToast(this, template.titleStr + "不能为空！");
                    return;
                }
            }
            // A report cannot be sent without at least one copy recipient.
            if (copyList.isEmpty()) {
                ToastUtils.showShortCenterToast(this, "抄送人不能为空！");
                return;
            }
            setLoadingDiaLog(true);
            // Pictures go first; the upload's result string is handed to submit() in onSuccess.
            _Volley().volleyUpload(pictures, CODE_UPLOAD, this);
        }
    }

    private void submit(String path) {
        Map<String, String> map = new HashMap<String, String>();
        for (ReportTemplate template : templates) {
            // Any & is removed from each value before sending.
            map.put(template.id, template.editText.getText().toString().replace("&", ""));
        }
        StringBuilder share = new StringBuilder();
        for (CopyPeople people : copyList) {
            // Each recipient becomes id|1 for a department or id|2 for a person, so department 5
            // and person 8 give "5|1,8|2".
            share.append(share.length() == 0 ? "" : ",").append(people.id).append(people.isCompany ? "|1" : "|2");
        }
        StringBuilder taskIds = new StringBuilder();
        for (MissionItem mission : missions) {
            taskIds.append(taskIds.length() == 0 ? "" : ",").append(mission.id);
        }
        map.put("shareid", share.toString());
        map.put("viewusersid", "");
        map.put("taskids", taskIds.toString());
        // The period is sent as shown, for example "yyyy-MM-dd至yyyy-MM-dd" for a weekly report.
        map.put("date", periodTv.getText().toString());
        map.put("projectInfo", projectId + "");
        map.put("workType", getIntent().getIntExtra("isRegular", 0) + "");
        map.put("path", path);
        map.put("status", "1");
        _Volley().volleyStringRequest_POST(URL + ACTIONS[type - 1], CODE_SUBMIT, map, this);
    }

    /** 选择人员返回(抄送人) */
    public void onEventMainThread(SelectListInfo info) {
        // Only selections made for the copy field, type 2, are handled here.
        if (info.type != 2) {
            return;
        }
        // The list is rebuilt from scratch, departments first and then people, so the picker
        // result replaces the old selection.
        copyList.clear();
        for (DepartmentInfo department : info.selectDepartmentList) {
            CopyPeople people = new CopyPeople();
            people.isCompany = true;
            people.id = department.id;
            people.name = department.name;
            copyList.add(people);
        }
        for (PersonnelInfo personnel : info.selectPersonnelList) {
            CopyPeople people = new CopyPeople();
            people.id = personnel.id;
            people.name = personnel.userName;
            people.headUrl = personnel.headUrl;
            copyList.add(people);
        }
        StringBuilder names = new StringBuilder();
        for (CopyPeople people : copyList) {
            names.append(names.length() == 0 ? "" : "、").append(people.name);
        }
        // Names are joined with 、; an empty selection restores the placeholder text.
        copyTv.setText(names.length() == 0 ? "添加抄送人" : "抄送：" + names);
    }

    /** 关联任务返回(AddReportSelectMissionUtils 提交时发出所选任务) */
    public void onEventMainThread(ArrayList<?> selected) {
        // Accepts an empty list or a list of MissionItem, and only while the task dialog is open;
        // other ArrayList events on the bus are ignored.
        if (!choosingMissions || (!selected.isEmpty() && !(selected.get(0) instanceof MissionItem))) {
            return;
        }
        // Cleared at once so a later ArrayList event is not taken as a task selection.
        choosingMissions = false;
        missions.clear();
        StringBuilder titles = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (Object item : selected) {
            missions.add((MissionItem) item);
            titles.append(titles.length() == 0 ? "" : "、").append(((MissionItem) item).title);
            ids.append(ids.length() == 0 ? "" : ",").append(((MissionItem) item).id);
        }
        missionTv.setText(titles.length() == 0 ? "关联任务" : "关联任务：" + titles);
        // Stores the chosen ids so the dialog ticks them again when it is reopened.
        SharePreferencesUtils.setBasePreferencesStr(this, "misssion", ids.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK && data != null) {
            // The adapter holds this same list, so refilling it in place and notifying is enough
            // to redraw.
            pictures.clear();
            pictures.addAll(data.getStringArrayListExtra("selector_results"));
            pictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == CODE_UPLOAD) {
            // The loading dialog stays up, because the upload only leads into the submit request.
            submit(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message for both the template load and the submit.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (requestCode == CODE_TEMPLATE) {
            showTemplates(json.getJSONObject("data").getJSONArray("templatesRow"));
        } else {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            submitted = true;
            EditTextSaveUtils.clear(this);
            // Listeners receive a Boolean true as the signal that a report was added.
            EventBus.getDefault().post(true);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "写汇报";
    }

    @Override
    protected void onBackClick(View view) {
        // A draft is saved only when the report has not been sent.
        if (!submitted) {
            EditTextSaveUtils.save(this);
        }
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
