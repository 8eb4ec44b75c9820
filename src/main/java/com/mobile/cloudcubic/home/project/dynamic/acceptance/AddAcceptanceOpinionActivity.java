/*
 * Records a pass or fail opinion on one acceptance item using the shared follow-up form. onCreate
 * adds the pass choice and hint; submit posts remarks, mapped status, today's date and the photo
 * list, with the acceptance, template, csp and project ids taken from the intent; onData
 * broadcasts refresh names and shows the server message.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectFollowFormActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加验收意见: 验收(acceptId)中的一个验收项(templateId)合格/不合格, 意见与图片
 * (与新增验收页的验收意见相同: 合格 93, 不合格 94)
 */
public class AddAcceptanceOpinionActivity extends ProjectFollowFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPass("是否合格", "合格", "不合格");
        remarkTv.setHint("请输入验收意见");
    }

    @Override
    protected void submit(String photoList) {
        Map<String, String> map = new HashMap<>();
        map.put("remarks", remark());
        // status 1 posts 93 (合格); every other value, not only an explicit fail, posts 94 (不合格).
        map.put("status", (status == 1 ? 93 : 94) + "");
        map.put("markDate", today());
        map.put("photolist", photoList);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myacceptanceitemdetail.ashx?action=add&acceptanceId="
                + getIntent().getIntExtra("acceptId", 0) + "&templateId=" + getIntent().getIntExtra("templateId", 0)
                + "&cspId=" + getIntent().getIntExtra("cspId", 0) + "&projectId=" + getIntent().getIntExtra("projectId", 0), 20872, map, this);
    }

    @Override
    protected void onData(int requestCode, JSONObject json) {
        // The names include SingleAllAcceptanceDetails, the action that page's receiver listens
        // for, so its item list reloads after an opinion is saved.
        BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance", "SingleAllAcceptanceDetails"}, true);
        DialogBox.alertFins(this, json.getString("msg"));
    }

    @Override
    protected String setTitleString() {
        return "添加验收意见";
    }
}
