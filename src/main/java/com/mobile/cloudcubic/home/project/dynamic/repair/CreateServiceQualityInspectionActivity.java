/*
 * Records a service quality inspection for a repair record. The user picks one or more inspectors
 * in the person selector (request 10003), marks pass or fail, types a remark and submits (20872).
 * The selector's returned Plan list is kept in isPlans and handed back as mSelectedList, so
 * earlier picks show as selected when the selector is reopened. teamPersonId is rebuilt from that
 * list after each pick, and submit refuses to send while it is empty. typetrue blocks a second
 * submit until a reply or failure arrives.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 服务质检
 */
public class CreateServiceQualityInspectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared when a submit is sent and set back by onSuccess and onFailure, so repeated taps send
     * only one request.
     */
    private boolean typetrue = true;
    private int projectId, repairDataId;
    private View passView, noPassView;
    /**
     * Sent as isPass. It defaults to 1, which is pass, until a toggle is tapped.
     */
    private int siteType = 1;
    /**
     * Empty means no inspector is chosen, and submit refuses to send.
     */
    private String teamPersonId = "";// 选择的人员id
    private String mPartyDepartmentId = "";// 人员选择返回的部门id
    /**
     * Holds the selector's last result so it can be passed back as the pre-selected list.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        // This row opens the inspector picker rather than a repair type picker.
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_service_quality_inspection_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "服务质检";
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        typetrue = true;
        setLoadingDiaLog(false);
        if (requestCode == 20872) {//服务质检
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                // Notifies listeners of both actions so the repair screens can refresh after an
                // inspection is saved.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair", "ServiceQualityInspection"}, true);
                DialogBox.alertFins(this, jo.getString("msg"));
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int requestCode) {
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_type_linear://选人
                // Opens a multi-select picker with the current selection passed in. The result
                // comes back under request 10003 with result code 256.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("type", 2)
                        .putExtra("noCheckTab", 1)
                        .putExtra("isCopy", 2)
                        .putExtra("isSecondLevel", 2)//1隐藏二级部门 2显示
                        .putExtra("fromType", 1)
                        .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?"
                                + "action=getinsideuserlist&fromType=1&projectid=" + projectId)
                        .putExtra("isMultiple", true)
                        .putExtra("mSelectedList", isPlans), 10003);
                break;
            case R.id.pass_added_follow_up://通过
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 1;
                break;
            case R.id.no_pass_added_follow_up://不通过
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 0;
                break;
            case R.id.submit_btn://添加
                // Only person ids count, so a selection made only of departments also ends here.
                if (teamPersonId.equals("")) {
                    ToastUtils.showShortCenterToast(this, "请选择质检人员");
                    return;
                }
                if (typetrue) {
                    typetrue = false;
                    setLoadingDiaLog(true);
                    // Sends the pass flag, the comma-joined inspector ids and the remark text as
                    // typed.
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceInspection", 20872, mapParameter(put("id", repairDataId),
                            put("isPass", siteType),//0：不通过1：通过
                            put("userId", teamPersonId),//多个用逗号隔开
                            put("remark", getTextView(R.id.remark_ed).getText().toString())
                    ), this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 && resultCode == 256) {//添加成员回调
            // Replaces the whole selection with the picker's result instead of merging with the
            // old one.
            ArrayList<Plan> persons = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(persons);
            teamPersonId = "";
            // Skips entries with id 0 and department entries (isDepart not 0). For example, a
            // person with id 7, a department with id 3 and a person with id 9 give "7,9".
            for (int i = 0; i < isPlans.size(); i++) {
                if (isPlans.get(i).getId() != 0) {
                    if (isPlans.get(i).isDepart == 0) {
                        if (teamPersonId.equals("")) {
                            teamPersonId = String.valueOf(isPlans.get(i).getId());
                        } else {
                            teamPersonId += "," + String.valueOf(isPlans.get(i).getId());
                        }
                    }
                }
            }
            // A missing department id is stored as an empty string rather than null.
            mPartyDepartmentId = data.getStringExtra("partyDepartId");
            if (TextUtils.isEmpty(mPartyDepartmentId)) {
                mPartyDepartmentId = "";
            }
            // The label shows the selector's partyName text for the chosen people.
            getTextView(R.id.chose_type).setText(data.getStringExtra("partyName"));
        }
    }
}
