/*
 * Shared record for report and task rows; DraftFragment fills id, type, typeStr, missionTitle,
 * content, time, userName and userHead from a draft row, and the report list adapters take lists
 * of it.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 汇报/任务
 */
public class ReportInfo implements Serializable {
    public int id;
    public int itemType;
    public int type;
    public String typeStr;
    public int userinfoId;
    public String userName;
    public String userHead;
    public String content;
    public String missionTitle;
    public String time;
    public int ifRead;
    public int readCount;
    public int cspId;
    public int cspStatus;
    public int projectId;
    public String projectName;
    public String projectNameStr;
    public int projectInfo;
    public String color;
    public String backcolor;
    public String executorStr;
    public int isRegular;
    public String completedWork;
    public String startTime;
    public String endTime;
    public int status;
}
