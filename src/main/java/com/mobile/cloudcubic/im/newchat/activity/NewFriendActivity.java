/*
 * Supplies the shared request list with the friend-request endpoints: the incoming list to load,
 * the agree call for one request id, and the screen title.
 */
package com.mobile.cloudcubic.im.newchat.activity;

/**
 * 新的朋友: 收到的好友申请 (通知 10028)
 */
public class NewFriendActivity extends RequestListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/friends/friendaddconpeop.ashx?action=newFriendList";
    }

    @Override
    protected String getAgreeUrl(int id) {
        return "/mobileHandle/friends/friendaddconpeop.ashx?action=agreeFriend&id=" + id;
    }

    @Override
    protected String setTitleString() {
        return "新的朋友";
    }
}
