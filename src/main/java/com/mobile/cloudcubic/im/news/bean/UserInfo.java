/*
 * Holds the chat login's user id and signature in one process-wide instance, created on the first
 * getInstance call; only that creation is synchronized, not the getters and setters.
 */
package com.mobile.cloudcubic.im.news.bean;

/**
 * 当前登录聊天的用户 (用户名与签名)
 */
public class UserInfo {
    private static UserInfo sUserInfo;
    private String userId;
    private String userSig;

    public static synchronized UserInfo getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo();
        }
        return sUserInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
