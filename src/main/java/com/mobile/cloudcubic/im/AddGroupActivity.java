/*
 * Reuses the friend request screen for joining a group. Only the shown fields, default message,
 * endpoint, key parameter and title differ; the click guard, message field and response handling
 * come from AddFriendActivity.
 */
package com.mobile.cloudcubic.im;

import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.HashMap;

/**
 * 加入群组: 显示查找到的群 (extra "cloud": SortModel), 填写验证信息后申请加入
 */
public class AddGroupActivity extends AddFriendActivity {

    @Override
    protected void bind(ImageView avatar, TextView name, TextView info) {
        ImagerLoaderUtil.getInstance(this).displayMyImage(model.getportrait(), avatar, R.drawable.defaultportrait);
        name.setText(model.getgroupname());
        // For example, introduce 简介, number 5 and max_number 200 give 简介, then a new line with 成员
        // 5/200.
        info.setText(model.getintroduce() + "\n成员 " + model.getnumber() + "/" + model.getmax_number());
        messageEdit.setText("申请加入" + model.getgroupname());
    }

    @Override
    protected String url() {
        return "/mobileHandle/friends/cgroup.ashx?action=joinGroup";
    }

    @Override
    protected HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupid", model.getgroupid());
        return map;
    }

    @Override
    protected String setTitleString() {
        return "加入群组";
    }
}
