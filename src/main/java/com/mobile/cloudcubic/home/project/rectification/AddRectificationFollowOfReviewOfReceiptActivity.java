/*
 * Follow-up form for a rectification record. typeId 1 to 4 chooses the title and hint, and typeId
 * 2 also shows a pass or fail choice. submit posts the remark, photo list and status to addreply,
 * using the record id, moduleid and typeId from the intent. On success onData broadcasts refreshes
 * to the reply details page and the module's follow-up list, then shows the server message.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectFollowFormActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 整改单的跟进 / 复查 / 回执 / 回复(typeId 1 / 2 / 3 / 4): 对整改跟进记录 id(模块 moduleid)写文字与图片;
 * 复查时选通过与否。提交后整改详情与回复详情刷新
 */
public class AddRectificationFollowOfReviewOfReceiptActivity extends ProjectFollowFormActivity {

    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing typeId defaults to 4, the reply form.
        typeId = getIntent().getIntExtra("typeId", 4);
        String[] titles = {"添加跟进", "整改复查", "整改回执", "回复"};
        // typeId is clamped to 1..4 before indexing. 0 maps to index 0, "添加跟进", and 7 maps to
        // index 3, "回复".
        setTitleContent(titles[Math.max(1, Math.min(typeId, 4)) - 1]);
        remarkTv.setHint(typeId == 2 ? "请输入复查意见" : typeId == 4 ? "请输入回复内容" : "请输入内容");
        if (typeId == 2) {
            showPass("复查结果", "通过", "不通过");
        }
    }

    @Override
    protected void submit(String photoList) {
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark());
        map.put("path", photoList);
        // The inherited status field is sent for every type, not only for the review.
        map.put("status", status + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=addreply&replyId=" + getIntent().getIntExtra("id", 0)
                + "&moduleid=" + getIntent().getIntExtra("moduleid", 0) + "&typeId=" + typeId, 20872, map, this);
    }

    @Override
    protected void onData(int requestCode, JSONObject json) {
        BRConstants.sendBroadcastActivity(this, new String[]{"RectificationInfoDetails"}, true);
        // The action name ends with moduleid, so only a receiver registered for that module's id
        // gets this refresh. It also carries isDown 1.
        sendBroadcast(new Intent("project_rectification_follow" + getIntent().getIntExtra("moduleid", 0))
                .setPackage(getPackageName()).putExtra("isDown", 1));
        DialogBox.alertFins(this, json.getString("msg"));
    }

    @Override
    protected String setTitleString() {
        return "回复";
    }
}
