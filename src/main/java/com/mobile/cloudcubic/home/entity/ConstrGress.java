/*
 * Plain data holder for one record: a public int id plus seven private text fields, each read and
 * written through a getter and setter pair that stores whatever it is given, null or empty
 * included, with no checks.
 */
package com.mobile.cloudcubic.home.entity;

public class ConstrGress {
    /** 项目ID */
    public int id;

    /**
     * The overdue state, both dates and the phone number are all kept as text, so nothing here
     * parses a date, compares start with completion, or checks a number's format.
     */
    private String isOverDueStr;
    private String mobile;
    private String name;
    private String path;
    private String plannedCompletion;
    private String plansToStart;
    private String userName;

    public String getIsOverDueStr() {
        return isOverDueStr;
    }

    public void setIsOverDueStr(String isOverDueStr) {
        this.isOverDueStr = isOverDueStr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlannedCompletion() {
        return plannedCompletion;
    }

    public void setPlannedCompletion(String plannedCompletion) {
        this.plannedCompletion = plannedCompletion;
    }

    public String getPlansToStart() {
        return plansToStart;
    }

    public void setPlansToStart(String plansToStart) {
        this.plansToStart = plansToStart;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
