/*
 * Row of a count list: title, content, count and module, plus the person's userId in task
 * statistics.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 汇报统计项
 */
public class FollowCount implements Serializable {
    public String title;
    public String content;
    public int count;
    public int module;
    /** 任务统计中该行人员的 id */
    public int userId;
}
