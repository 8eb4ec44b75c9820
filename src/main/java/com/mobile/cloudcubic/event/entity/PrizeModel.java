/*
 * Plain holder for one winning record: a numeric id plus the avatar, remarks, user name and time
 * as strings. The accessor names follow the field names exactly (getid, getAvatars), so callers
 * must use those spellings. No value is validated or converted here, and any string left unset
 * stays null.
 */
package com.mobile.cloudcubic.event.entity;

/**
 * 中奖记录
 */
public class PrizeModel {
    private int id;
    private String Avatars;
    private String remarks;
    private String userName;
    private String time;

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String getAvatars() {
        return Avatars;
    }

    public void setAvatars(String Avatars) {
        this.Avatars = Avatars;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }

    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }
}
