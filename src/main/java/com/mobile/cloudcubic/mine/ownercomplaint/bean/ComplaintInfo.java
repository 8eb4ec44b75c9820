/*
 * Public-field record for one complaint, with its handling status and its evaluation state each
 * kept as both a code and a text.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.bean;

/**
 * 业主投诉/建议
 */
public class ComplaintInfo {
    public int id;
    public int projectid;
    public String content;
    public String time;
    public int statusid;
    public String statusStr;
    public int pjstatus;// 评价状态
    public String strpj;
}
