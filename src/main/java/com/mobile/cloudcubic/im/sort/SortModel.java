/*
 * Carries one friend, user or group entry between lists and screens through plain getters and
 * setters, with no logic of its own. It is Serializable so it can travel in an Intent bundle, as
 * SearchFriendActivity does when it opens AddFriendActivity. SortAdapter displays name and either
 * the portrait or the avatars picture, while PinyinComparator and SortAdapter's section lookup
 * both read sortLetters.
 */
package com.mobile.cloudcubic.im.sort;

import java.io.Serializable;

/**
 * 按拼音首字母排序的好友/群组 (sortLetters 为首字母或 #)
 */
public class SortModel implements Serializable {
    /**
     * The name SortAdapter displays; search results copy realname into it.
     */
    private String name;
    private String realname;
    /**
     * Search results store a full image URL here, already expanded by Utils.getImageFileUrl.
     */
    private String avatars;
    /**
     * An integer user id, unlike groupid and create_user_id, which are kept as strings.
     */
    private int peopleid;
    private String Message;
    private String secusername;
    private String signature;
    private String type;
    private String username;
    private String groupid;
    private String groupname;
    private String creat_datetime;
    private String create_user_id;
    private String introduce;
    private String max_number;
    /**
     * When non-null, SortAdapter shows this picture instead of avatars.
     */
    private String portrait;
    private String number;
    /**
     * Sorting reads this value; PinyinComparator puts "#" last, and the section lookup compares
     * its upper-cased first character.
     */
    private String sortLetters;

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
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

    public int getpeopleid() {
        return peopleid;
    }

    public void setpeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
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

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getgroupname() {
        return groupname;
    }

    public void setgroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getcreat_datetime() {
        return creat_datetime;
    }

    public void setcreat_datetime(String creat_datetime) {
        this.creat_datetime = creat_datetime;
    }

    public String getcreate_user_id() {
        return create_user_id;
    }

    public void setcreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getintroduce() {
        return introduce;
    }

    public void setintroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getmax_number() {
        return max_number;
    }

    public void setmax_number(String max_number) {
        this.max_number = max_number;
    }

    public String getportrait() {
        return portrait;
    }

    public void setportrait(String portrait) {
        this.portrait = portrait;
    }

    public String getnumber() {
        return number;
    }

    public void setnumber(String number) {
        this.number = number;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Set this before the list is sorted or indexed, because the comparator and the section lookup
     * call methods on it without null checks.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
