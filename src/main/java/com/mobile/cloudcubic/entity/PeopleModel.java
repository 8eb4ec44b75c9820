/*
 * Plain holder for a friend or member: type, Message, realname, avatars, username, secusername,
 * signature, id, state and UserId, each with a getter and a setter. Accessors keep each field's
 * spelling after get or set, e.g. getrealname, getMessage and getUserId, so callers must match
 * that casing exactly.
 */
package com.mobile.cloudcubic.entity;

/**
 * 好友/成员 (state 为 1 表示群主)
 */
public class PeopleModel {
    private String type;
    private String Message;
    private String realname;
    private String avatars;
    private String username;
    private String secusername;
    private String signature;
    /**
     * Two ids coexist, the numeric id and the string UserId, each with its own accessors.
     */
    private int id;
    /**
     * Only the value 1 carries a stated meaning; no other value is interpreted in this class.
     */
    private int state;
    private String UserId;

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getrealname() {
        return realname;
    }

    public void setrealname(String realname) {
        this.realname = realname;
    }

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getsecusername() {
        return secusername;
    }

    public void setsecusername(String secusername) {
        this.secusername = secusername;
    }

    public String getsignature() {
        return signature;
    }

    public void setsignature(String signature) {
        this.signature = signature;
    }

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public int getstate() {
        return state;
    }

    public void setstate(int state) {
        this.state = state;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
