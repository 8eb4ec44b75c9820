/*
 * Plain data for one notice row: three public int ids, all 0 until set, and four private strings
 * behind getter and setter pairs that store values unchanged.
 */
package com.mobile.cloudcubic.home.entity;

public class Notice {
    /** 收款期数ID、项目ID、类型 */
    public int id, pid, typeId;

    /**
     * The amount stays text; nothing here parses or formats it.
     */
    private String addmoney;
    private String imgPath;
    private String projectname;
    private String skqs;

    public String getAddmoney() {
        return addmoney;
    }

    public void setAddmoney(String addmoney) {
        this.addmoney = addmoney;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getSkqs() {
        return skqs;
    }

    public void setSkqs(String skqs) {
        this.skqs = skqs;
    }

}
