/*
 * Serializable record for one daily, weekly, monthly or task entry, holding author, timing, status
 * and read fields as public values.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

import java.io.Serializable;

/**
 * 日报/周报/月报/任务
 */
public class ReportsInfo implements Serializable {
    public int id;
    public int type;
    public int status;
    public String title;
    public String content;
    public String completedWork;
    public String createTime;
    public String headUrl;
    public String userName;
    public int ifRead;
    public int readCount;
    public String beginTime;
    public String endTime;
    public String beginDate;
}
