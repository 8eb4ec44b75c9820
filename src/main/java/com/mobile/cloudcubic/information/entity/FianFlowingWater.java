/*
 * A plain bean for one question or flow row. It has public int ids and private string fields with
 * getters and setters. Numeric-looking values such as point, replycount, checkcount and realPrice
 * are kept as strings. QuizKnowLedgeActivity fills only the question fields, from questiontitle to
 * nickname; year through realPrice are not set there.
 */
package com.mobile.cloudcubic.information.entity;

/**
 * 问答/流水条目 (字段名与服务器 JSON 相同)
 */
public class FianFlowingWater {
    /** 流水ID、项目ID、类型 */
    public int id, pid, typeId;

    private String questiontitle;
    /**
     * Stored as a string; the question list stores "0" when the server omits it.
     */
    private String point;
    private String img_src;
    private String labels;
    /**
     * The question list stores "0" when the server omits it.
     */
    private String state;
    private String avatars;
    private String fromnow;
    /**
     * These raw strings are copied straight from JSON and may be null.
     */
    private String replycount;
    private String checkcount;
    private String nickname;
    /**
     * Not set by the question list; used only by code that fills the flow fields.
     */
    private String year;
    private String month;
    private String byTypeName;
    private String project;
    private String companyname;
    private String ye;
    private String realPrice;

    public String getQuestiontitle() {
        return questiontitle;
    }

    public void setQuestiontitle(String questiontitle) {
        this.questiontitle = questiontitle;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getFromnow() {
        return fromnow;
    }

    public void setFromnow(String fromnow) {
        this.fromnow = fromnow;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getCheckcount() {
        return checkcount;
    }

    public void setCheckcount(String checkcount) {
        this.checkcount = checkcount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getByTypeName() {
        return byTypeName;
    }

    public void setByTypeName(String byTypeName) {
        this.byTypeName = byTypeName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
