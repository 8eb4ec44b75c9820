/*
 * Reuses the shared follow-up form to post either a follow-up or a reply on a change order. The
 * intent's replyId decides which, setting the title and hint, and it is sent with the post. On
 * success, it notifies the change screens and shows the server message.
 */
package com.mobile.cloudcubic.home.project.change;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectFollowFormActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 变更单跟进(commentId 项目, id 变更单): replyId 为 0 时新增跟进, 否则回复那条跟进(name 为被回复人); 文字与图片
 */
public class AddFollowUpActivity extends ProjectFollowFormActivity {

    private int replyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replyId = getIntent().getIntExtra("replyId", 0);
        String name = getIntent().getStringExtra("name");
        setTitleContent(replyId == 0 ? "添加跟进" : "回复");
        // For example, replyId 0 gives the follow-up hint. A non-zero replyId with an empty name
        // gives the generic reply hint; otherwise the hint reads "回复" plus the name and a colon.
        remarkTv.setHint(replyId == 0 ? "请输入跟进内容" : TextUtils.isEmpty(name) ? "请输入回复内容" : "回复" + name + ":");
    }

    @Override
    protected void submit(String photoList) {
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark());
        map.put("path", photoList);
        // The change order id and the project ("commentId") default to 0 when they are missing.
        // replyId 0 goes to the server as a new follow-up.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=addtrack&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("commentId", 0) + "&replyId=" + replyId, 20872, map, this);
    }

    @Override
    protected void onData(int requestCode, JSONObject json) {
        // 变更详情与跟进回复页刷新
        EventBus.getDefault().post("project_Change");
        BRConstants.sendBroadcastActivity(this, new String[]{"ChangeFollowInfoDetails"}, true);
        DialogBox.alertFins(this, json.getString("msg"));
    }

    @Override
    protected String setTitleString() {
        return "添加跟进";
    }
}
