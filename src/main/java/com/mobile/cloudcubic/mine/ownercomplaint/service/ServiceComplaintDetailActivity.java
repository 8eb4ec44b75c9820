/*
 * Builds the complaint detail screen from one server reply, using the row helpers of
 * DetailRowsActivity. getUrl picks the reply by fromtype and the id extra. bind then adds, in this
 * order, the fixed fields, the images, one row per progress entry and the evaluation section.
 * Subclasses change only getFromType.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 投诉详情（客服/服务端，fromtype 1）：按 id 显示投诉内容、图片、处理进度与业主评价；
 * 投诉列表另传 juadgeStatus（评价状态）
 */
public class ServiceComplaintDetailActivity extends DetailRowsActivity {

    /** 1 客服投诉，0 业主投诉 */
    protected int getFromType() {
        return 1;
    }

    @Override
    protected String getUrl() {
        // The id defaults to 0 when the extra is absent.
        return "/mobileHandle/client/myclientadvice.ashx?action=getadvicedetailv1&fromtype=" + getFromType()
                + "&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        addRow("所属项目", data.getString("projectName"));
        addRow("问题类型", data.getString("categoryName"));
        addRow("投诉人", data.getString("userName"));
        addRow("投诉时间", data.getString("createTime"));
        addRow("处理状态", data.getString("strstatus"));
        addRow("问题描述", data.getString("zhaiyao"));
        addImages(data.getJSONArray("imageRows"), "投诉图片");
        JSONArray progress = data.getJSONArray("progressRows");
        addHeader("处理进度");
        // The null check sits in the loop condition, so a missing progressRows array still shows
        // the header, just with no rows under it.
        for (int i = 0; progress != null && i < progress.size(); i++) {
            JSONObject row = progress.getJSONObject(i);
            addRow(row.getString("userName") + " " + row.getString("createTime"), row.getString("remark"));
        }
        addHeader("业主评价");
        addRow("评价状态", data.getString("strpj"));
        // The score and text appear when either the reply's pjstatus or the juadgeStatus extra is
        // above 0. In that case a missing score shows as 0星.
        if (data.getIntValue("pjstatus") > 0 || getIntent().getIntExtra("juadgeStatus", 0) > 0) {
            addRow("评分", data.getIntValue("score") + "星");
            addRow("评价内容", data.getString("evaluate"));
        }
    }

    @Override
    protected String setTitleString() {
        return "投诉详情";
    }
}
