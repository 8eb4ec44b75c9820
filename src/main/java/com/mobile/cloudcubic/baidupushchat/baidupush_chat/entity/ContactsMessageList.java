/*
 * Plain bean for one recent-contacts row: a Message plus the contact's portrait URL, mobile, name,
 * isRoofP and roofPTime, with no logic beyond getters and setters.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 最近联系人: 最后一条消息与置顶信息
 */
public class ContactsMessageList {
    /**
     * Holds a reference to a full Message that the setter assigns as is, so the row sees that
     * object's later changes.
     */
    private Message msg;
    private int isRoofP;
    private long roofPTime;
    private String portraitUrl;
    private String userMobile;
    private String userName;

    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public int getIsRoofP() {
        return isRoofP;
    }

    public void setIsRoofP(int isRoofP) {
        this.isRoofP = isRoofP;
    }

    public long getRoofPTime() {
        return roofPTime;
    }

    public void setRoofPTime(long roofPTime) {
        this.roofPTime = roofPTime;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
