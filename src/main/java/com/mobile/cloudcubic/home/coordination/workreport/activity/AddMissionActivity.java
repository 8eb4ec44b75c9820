/*
 * Adds a task from a work report or meeting screen by reusing the work plan's add-task form and
 * changing only what is sent. A status flag records how the form was triggered: 0 for the
 * title-bar action and 1 for the submit button. Picker results for the executor and copy
 * recipients are captured from onActivityResult. When the picture upload reports back with code
 * 20840, the form plus the project id and the isRegular flag are posted to the report addtask
 * action under code 20872. A 200 reply then broadcasts an AllChange so the task list reloads.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 工作任务/日程例会中的添加任务（extra：isRegular、projectId、projectName）：表单同工作计划的添加任务，
 * 任务随所属项目(projectInfo)与例会类型(workType)提交到汇报接口，成功后刷新任务列表
 */
public class AddMissionActivity extends com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity {
    /** 工作计划添加任务选人的请求码与返回码 */
    private static final int EXECUTOR = 999, COPY = 1000, PICKED = 10001;
    /**
     * status is "0" or "1"; the id and name fields hold the comma-joined strings returned by the
     * pickers and stay "" if nothing was picked.
     */
    private String status = "0", executorIds = "", copyIds = "", copyNames = "";

    @Override
    protected void onIntentClick(View v) {
        // Set before delegating, so any request the parent starts from this click sees the draft
        // value.
        status = "0";
        super.onIntentClick(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Only the submit button marks the task as 1; every other view keeps the last value.
            status = "1";
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PICKED && requestCode == EXECUTOR) {
            executorIds = data.getStringExtra("addId");
        } else if (resultCode == PICKED && requestCode == COPY) {
            copyIds = data.getStringExtra("addId");
            copyNames = data.getStringExtra("addName");
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Returns early, so the parent never handles 20840 itself; its upload result is replaced
        // by this request.
        if (code == 20840) {//图片已上传，提交任务
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", text(R.id.et_title));
            map.put("beginDate", text(R.id.et_start_time));
            map.put("endDate", text(R.id.et_end_time));
            map.put("remark", text(R.id.et_missionContent));
            map.put("status", status);
            map.put("shareId", copyIds);
            map.put("shareName", copyNames);
            map.put("executor", executorIds);
            map.put("path", result);
            // Missing extras fall back to 0, so a task without a project is sent with projectInfo
            // "0".
            map.put("projectInfo", getIntent().getIntExtra("projectId", 0) + "");
            map.put("workType", getIntent().getIntExtra("isRegular", 0) + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addtask", 20872, map, this);
            return;
        }
        // Utils.jsonIsTrue parses the reply; only status 200 triggers the list refresh.
        if (code == 20872 && Utils.jsonIsTrue(result).getIntValue("status") == 200) {
            AllChange change = new AllChange();
            change.className = "tasklist";
            // The chained assignment clears all four filter fields, so listeners reload the task
            // list unfiltered.
            change.beginDateTime = change.endDateTime = change.userIdStra = change.executorUserIdStr = "";
            EventBus.getDefault().post(change);
        }
        // Every code except 20840 still reaches the parent, including 20872 after the event has
        // been posted.
        super.onSuccess(result, code);
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }
}
