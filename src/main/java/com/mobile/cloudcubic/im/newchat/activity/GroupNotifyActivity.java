/*
 * Supplies the shared request list with the group-join endpoints: the notify list to load, the
 * agree call for one request id, and the screen title.
 */
package com.mobile.cloudcubic.im.newchat.activity;

/**
 * 群通知: 申请加入我的群组 (通知 10028)
 */
public class GroupNotifyActivity extends RequestListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/friends/cgroup.ashx?action=groupNotify";
    }

    @Override
    protected String getAgreeUrl(int id) {
        return "/mobileHandle/friends/cgroup.ashx?action=agreeJoin&id=" + id;
    }

    @Override
    protected String setTitleString() {
        return "群通知";
    }
}
