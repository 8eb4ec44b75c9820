/*
 * Reuses the report detail screen and replaces only its body with task rows: title, content, date
 * range, executors joined by 、 and the status text.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 任务详情：任务标题、内容、起止日期、执行人与完成状态，其余(图片、抄送、评论、编辑删除)同汇报详情
 */
public class MissionDeailActivity extends ReportDeailActivity {

    @Override
    protected void showBody(JSONObject data) {
        addRow("任务标题", data.getString("title"));
        addRow("任务内容", data.getString("content"));
        addRow("起止日期", data.getString("beginDate") + " 至 " + data.getString("endDate"));
        StringBuilder executors = new StringBuilder();
        JSONArray rows = data.getJSONArray("allExecutor");
        // A missing allExecutor array leaves the executor row empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            executors.append(i == 0 ? "" : "、").append(rows.getJSONObject(i).getString("name"));
        }
        addRow("执行人", executors.toString());
        addRow("状态", data.getString("taskStateStr"));
    }

    @Override
    protected String setTitleString() {
        return "任务详情";
    }
}
