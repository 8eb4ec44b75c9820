/*
 * Serializable feed entry: module id and name, title, status with colours, creator plus a second
 * person in realName1 and avatars1, counts of attachments, comments, nodes and replies, the latest
 * log text and time, and a list of follow-up remarks.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class DynamicBean implements Serializable {
    public int id;
    public int cspId;
    public int module;
    public String moduleName;
    public String name;
    public String title;
    public String statusStr;
    public int status;
    public String backColor;
    public String textColor;
    public String createTime;
    public int isCollect;
    public String realName;
    public String realName1;
    public String avatars;
    public String avatars1;
    public int attachmentCount;
    public int commentCount;
    public int nodeCount;
    public int replyCount;
    public String logContent;
    public String logTime;
    public int isBZ;
    public int projectChangeId;
    public int remouldId;
    public List<ProjectDynamicRemarkBean> markList = new ArrayList<>();
}
