/*
 * Plain data holder with public fields and no logic. Callers set whichever fields their list needs
 * and leave the rest at Java defaults: 0 for ints and null for strings. Ids, statuses and flags
 * are ints, while every amount field is a String, so any arithmetic on prices needs parsing first.
 * The status label colors are also kept as text.
 */
package com.mobile.cloudcubic.mine.workorder.news.entity;

/**
 * 工单列表项（也用作收款、付款、开票等单据列表项）
 */
public class WorkOrderList {
    public int id;
    public String code;
    public String title;
    public String name;
    public String content;
    public String remark;
    public String add_time;
    public String categoryname;
    public String companyName;
    public int status;
    public int statusid;
    public String statusStr;
    public String color;
    public String statusStrcolor;
    public String statusStrbgcolor;
    public String reminderStr;
    public int isReminder;
    public int isAssignment;
    public int evaluatebtnShow;
    public int feedbackbtnShow;
    public int reminderbtnShow;
    public int schedulebtnShow;
    public int projectId;
    public int cId;
    public String cName;
    public int cspId;
    public int dataId;
    public int datalocalid;
    public int defineType;
    public int byTypeID;
    public String byTypeStr;
    public int custmoUserID;
    public int billType;
    public int gatheringType;
    public int isShowYSHXBtn;
    public int project_C_Id;
    public String project_C_Name;
    public String payeeName;
    public String fksqrUserName;
    public String allprice;
    public String realPrice;
    public String noPrice;
    public String discountPrice;
    public String receivablePrice;
    public String savePrice;
    public int repairDataId;
    public int taskId;
}
