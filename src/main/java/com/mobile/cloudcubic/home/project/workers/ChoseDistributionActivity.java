/*
 * Reassigns the four roles behind one project's dispatch, one row per index into the parallel
 * static arrays. onCreate builds a choice row for each index and loads the current assignees
 * (request 732). Tapping a row opens XZPersonnelActivity with the row index as request code, and
 * onActivityResult writes the picked id and name back at that same index. submit posts all four
 * ids (request 20872); a 200 reply broadcasts "AllManagementList" on EventBus so the dispatch list
 * can reload.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.workers.entity.WorkerContractView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:派工页面。派工列表左滑"分配"打开（projectId）：显示项目现有的材料员、监理、工长（承包方）、施工员，
 * 逐个从项目人员中重选（与创建派工合同相同的选人方式），提交后通知派工列表
 */
public class ChoseDistributionActivity extends BaseActivity implements View.OnClickListener {
    // 行 id 与显示所选人员的文本 id，选人请求码按行
    private static final int[] ROW_IDS = {100001051, 100001053, 100001052, 100001054};
    /**
     * Parallel to ROW_IDS: index i of TEXT_IDS, ROLE_NAMES, POST_KEYS and ids all describe the
     * same role row, so the four arrays must keep the same order and length.
     */
    private static final int[] TEXT_IDS = {100002051, 100002053, 100002052, 100002054};
    /**
     * Keys passed to Utils.getCustomName to get each row's label, so the displayed role names come
     * from that lookup rather than fixed text.
     */
    private static final String[] ROLE_NAMES = {"custom_params_materialsStr", "custom_params_jlStr", "custom_params_exStr", "custom_params_gcStr"};
    /**
     * Form keys for the distribution POST; submit pairs POST_KEYS[i] with ids[i].
     */
    private static final String[] POST_KEYS = {"clid", "jlid", "exId", "gcId"};
    /**
     * Currently chosen person id per row. It is filled first from the load reply, then overwritten
     * by picks, and may hold null when the server omits a key.
     */
    private final String[] ids = {"", "", "", ""};
    private int projectId;
    /**
     * Guards against double submission; set before the POST and cleared by the 20872 reply or by
     * any failure.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 0 when the launcher passed no projectId; every URL below is built from this value.
        projectId = getIntent().getIntExtra("projectId", 0);
        LinearLayout addLinear = findViewById(R.id.add_linear);
        // Each pass adds one choice row, showing "请选择" until a name is known, plus a thin divider
        // beneath it. Arrow view ids run 100564654 to 100564657.
        for (int i = 0; i < ROW_IDS.length; i++) {
            addLinear.addView(WorkerContractView.getChoiceGroup(this, ROW_IDS[i], TEXT_IDS[i],
                    ViewUtils.getDrawView(this, 100564654 + i, 18, 18, R.mipmap.icon_all_more), Utils.getCustomName(this, ROLE_NAMES[i]), "请选择", 0));
            addLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        // Loads the current assignees so the rows start with existing names; handled under flag
        // 732 in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 732, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            submit();
            return;
        }
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) {
                // 选人与创建派工合同相同：工长按 num 5，其余按 num 2 与各自的 checkSend
                Bundle bundle = new Bundle();
                // Index 2 is the foreman row: it uses num 5 and sends no checkSend. The other rows
                // use num 2.
                bundle.putInt("num", i == 2 ? 5 : 2);
                bundle.putInt("id", projectId);
                if (i != 2) {
                    // Worked mapping: row 0 sends 3, row 1 sends 12, and row 3 falls to 13.
                    bundle.putInt("checkSend", i == 0 ? 3 : i == 1 ? 12 : 13);
                }
                // The request code is the row index, so onActivityResult can locate ids[i] and
                // TEXT_IDS[i] without any lookup.
                startActivityForResult(new Intent(this, XZPersonnelActivity.class).putExtra("data", bundle), i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 counts as a pick; the range check keeps unrelated request codes
        // from indexing ids.
        if (resultCode == 256 && requestCode >= 0 && requestCode < ids.length) {
            ids[requestCode] = data.getStringExtra("addId");
            ((TextView) findViewById(TEXT_IDS[requestCode])).setText(data.getStringExtra("addName"));
        }
    }

    private void submit() {
        if (isSubmit) {
            return;
        }
        // Only the foreman (index 2) is mandatory. A null, empty or "0" id blocks the submit with
        // an alert naming that role, while the other three may go out empty.
        if (ids[2] == null || ids[2].isEmpty() || "0".equals(ids[2])) {
            DialogBox.alert(this, "请选择" + Utils.getCustomName(this, ROLE_NAMES[2]));
            return;
        }
        // Set only after validation passes, so a rejected attempt leaves the button usable.
        isSubmit = true;
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < POST_KEYS.length; i++) {
            // Null ids are sent as "", so every key is always present in the form.
            map.put(POST_KEYS[i], ids[i] == null ? "" : ids[i]);
        }
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess under flag 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=distribution&projectId=" + projectId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (flag == 732) {
            // On a non-200 load the server message is shown and the rows keep their "请选择"
            // placeholders.
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            // Each pair is {id key, name key} for row i, in the same order as ROW_IDS.
            String[][] current = {{"clid", "clName"}, {"jlid", "jlName"}, {"exid", "projectmaster"}, {"gcid", "gcName"}};
            // A missing data object skips the loop, leaving ids and texts unchanged.
            for (int i = 0; data != null && i < current.length; i++) {
                ids[i] = data.getString(current[i][0]);
                // The label is replaced only by a non-empty name, so an unassigned role keeps its
                // placeholder even though ids[i] was already overwritten.
                if (data.getString(current[i][1]) != null && !data.getString(current[i][1]).isEmpty()) {
                    ((TextView) findViewById(TEXT_IDS[i])).setText(data.getString(current[i][1]));
                }
            }
        } else if (flag == 20872) {
            // Cleared before the status check, so the user can retry after a rejected submit.
            isSubmit = false;
            if (json.getIntValue("status") == 200) {
                // 与创建派工相同：通知派工列表
                EventBus.getDefault().post("AllManagementList");
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Reset for every failed request, including the initial load, and the failure is handed to
        // Config.setRequestFailure.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_chosedistribution_activity);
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
        return "派工";
    }
}
