/*
 * Plain holder for a group: groupid, creat_datetime, create_user_id, introduce, max_number, name,
 * portrait and number. All of them are strings, so numeric-looking values such as max_number and
 * number need parsing before comparison. Accessors are lower-case get or set plus the field name,
 * e.g. getgroupid.
 */
package com.mobile.cloudcubic.entity;

/**
 * 群组
 */
public class GroupModel {
    private String groupid;
    /**
     * Spelled creat_datetime, unlike create_user_id; its accessors use the same spelling.
     */
    private String creat_datetime;
    private String create_user_id;
    private String introduce;
    private String max_number;
    private String name;
    private String portrait;
    private String number;

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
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

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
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
}
