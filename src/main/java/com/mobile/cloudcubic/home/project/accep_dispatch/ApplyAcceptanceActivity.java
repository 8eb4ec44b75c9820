/*
 * Builds on the shared follow-up form to apply for acceptance of a completed node. On opening, it
 * fetches the node's full name for cspId and shows it as the heading. On submit, it posts the
 * chosen date, the remark and the photo list it is given. Both responses arrive in onData and are
 * told apart by request code.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectFollowFormActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请验收: 节点(cspId)完工后申请验收, 填期望验收日期、说明和现场图片; 申请后进入验收派单
 */
public class ApplyAcceptanceActivity extends ProjectFollowFormActivity {

    private int cspId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cspId = getIntent().getIntExtra("cspId", 0);
        // The date row is labelled as the expected acceptance date, and its text is what submit
        // sends as acceptanceDate.
        showDate("期望验收日期");
        remarkTv.setHint("请输入申请说明");
        setLoadingDiaLog(true);
        // Code 355 marks the node-name response in onData.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=getFullNodeName&cspId=" + cspId, 355, this);
    }

    @Override
    protected void submit(String photoList) {
        Map<String, String> map = new HashMap<>();
        map.put("acceptanceDate", dateTx.getText().toString());
        map.put("remark", remark());
        map.put("path", photoList);
        // Code 20872 marks the apply response, which triggers the broadcasts in onData.
        _Volley().volleyStringRequest_POST("/newmobilehandle/applyAccept.ashx?action=apply&v=1.0&cspId=" + cspId, 20872, map, this);
    }

    @Override
    protected void onData(int requestCode, JSONObject json) {
        if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            // With no data the heading still shows, with an empty node name.
            showHead("验收节点：" + (data == null ? "" : data.getString("nodeName")));
        } else if (requestCode == 20872) {
            // Tells the two named screens to refresh before the server message is shown.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_acceptance", "SinglePlanOrNodeDetailsActivity"}, true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return "申请验收";
    }
}
