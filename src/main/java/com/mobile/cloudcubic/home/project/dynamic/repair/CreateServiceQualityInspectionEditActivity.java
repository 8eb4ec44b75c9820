/*
 * An Android screen for editing an existing after-sale service quality inspection. On creation it
 * reads the record, project and task ids from the intent and posts a load request under code 355,
 * and onSuccess fills in the inspector names, the pass or fail choice and the remark. A new
 * inspector list comes from PersonSelectorActivity through onActivityResult, which rebuilds the
 * comma-separated id string. Submitting posts the edit under code 20872, and the typetrue flag
 * blocks a second submit until that request succeeds or fails.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

public class CreateServiceQualityInspectionEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Busy guard for submit: cleared when the edit request is sent, and set back in both onSuccess
     * and onFailure.
     */
    private boolean typetrue = true;
    /**
     * Missing intent extras default to 0, and that 0 is still sent as the id.
     */
    private int repairDataId, projectId, taskId;
    private View passView;
    private View noPassView;
    /**
     * Sent as isPass: the buttons set 1 for pass and 0 for not pass, and after loading any value
     * other than 1 shows as not pass.
     */
    private int siteType = 1;
    /**
     * Holds comma-joined ids; while it is empty, submit is refused.
     */
    private String teamPersonId = ""; // 质检人员Id
    private String mPartyDepartmentId = ""; // 部门组织时，部门ID
    /**
     * Last selection returned by the picker, handed back to it as mSelectedList; loading the
     * record does not fill it.
     */
    private final ArrayList<Plan> isPlans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        // Request code 355 routes the reply to the load branch of onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceInspectionTab", 355,
                mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 1)), this);


    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_service_quality_inspection_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑服务质检";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int netCode) {
        // Both request codes reset the guard and hide the loading dialog before branching.
        typetrue = true;
        setLoadingDiaLog(false);
        if (netCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status == 200) {
                JSONObject dataObject = JSON.parseObject(object.getString("data"));
                String userName = "";
                // Names are joined with "、" and ids with ","; for example, users 5/Li and 8/Wang
                // give teamPersonId "5,8" and the label "Li、Wang".
                JSONArray userLabelArray = JSON.parseArray(dataObject.getString("userInfo"));
                if (userLabelArray != null) {
                    for (int i = 0; i < userLabelArray.size(); i++) {
                        JSONObject dialogJSON = userLabelArray.getJSONObject(i);
                        if (TextUtils.isEmpty(userName)) {
                            teamPersonId = dialogJSON.getString("userId");
                            userName = dialogJSON.getString("userName");
                        } else {
                            teamPersonId += "," + dialogJSON.getString("userId");
                            userName = userName + "、" + dialogJSON.getString("userName");
                        }
                    }
                }
                getTextView(R.id.chose_type).setText(userName);
                // A missing isPass reads as 0, so the not-pass icon is selected.
                siteType = dataObject.getIntValue("isPass");
                if (siteType == 1) {
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                } else {
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                }
                getTextView(R.id.remark_ed).setText(dataObject.getString("remark"));
            } else {
                // Load errors use alertFins, while save errors below use alert.
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (netCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            int status = object.getIntValue("status");
            if (status == 200) {
                // Sends the ServiceQualityInspection broadcast through BRConstants before showing
                // the server message.
                BRConstants.sendBroadcastActivity(this, new String[]{"ServiceQualityInspection"}, true);
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object failure, int netCode) {
        typetrue = true;
        setLoadingDiaLog(false);
        // Error reporting is left to Config.setRequestFailure.
        Config.setRequestFailure(this, failure);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                siteType = 1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType = 0;
                break;
            case R.id.repair_type_linear:
                // Opens the picker in multi-select mode with a URL listing inside employees of
                // this project; request code 10003 is matched in onActivityResult.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                        .putExtra("projectId", projectId).putExtra("type", 2)
                        .putExtra("noCheckTab", 1).putExtra("isCopy", 2)
                        .putExtra("isSecondLevel", 2).putExtra("fromType", 1)
                        .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=1&projectid=" + projectId)
                        .putExtra("isMultiple", true).putExtra("mSelectedList", isPlans), 10003);
                break;
            case R.id.submit_btn:
                // Validation runs before the busy guard, so nothing is sent while no inspector is
                // chosen.
                if (teamPersonId.equals("")) {
                    ToastUtils.showShortCenterToast(this, "请选择质检人员");
                    return;
                }
                // Only one edit request can be in flight; taps made while it runs are ignored.
                if (typetrue) {
                    typetrue = false;
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/EditServiceInspection", 20872,
                            mapParameter(put("id", repairDataId), put("isPass", siteType),
                                    put("userId", teamPersonId), put("remark", getTextView(R.id.remark_ed).getText().toString())), this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10003 with result code 256 is handled; any other result leaves the current
        // selection unchanged.
        if (requestCode == 10003 && resultCode == 256) {
            @SuppressWarnings("unchecked")
            ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
            // The list is replaced rather than merged, so deselected people drop out.
            isPlans.clear();
            isPlans.addAll(plans);
            teamPersonId = "";
            // Entries with id 0 or a non-zero isDepart are skipped, so departments never reach
            // teamPersonId; for example, ids 3 (person), 9 (department) and 4 (person) give "3,4".
            for (int i = 0; i < isPlans.size(); i++) {
                if (isPlans.get(i).getId() != 0) {
                    if (isPlans.get(i).isDepart == 0) {
                        if (teamPersonId.equals("")) {
                            teamPersonId = String.valueOf(isPlans.get(i).getId());
                        } else {
                            teamPersonId = teamPersonId + "," + isPlans.get(i).getId();
                        }
                    }
                }
            }
            // A null or empty department id becomes "".
            mPartyDepartmentId = data.getStringExtra("partyDepartId");
            if (TextUtils.isEmpty(mPartyDepartmentId)) {
                mPartyDepartmentId = "";
            }
            // The label shows the picker's partyName, not names built from isPlans.
            getTextView(R.id.chose_type).setText(data.getStringExtra("partyName"));
        }

    }
}
