/*
 * Serializable follow-up on a feed entry: memo, author, time, the replied-to name with the IsReply
 * flag, linked change and remould ids, and attachments.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态跟进记录
 */
public class ProjectDynamicRemarkBean implements Serializable {
    public int id;
    public String memo;
    public String realName;
    public String time;
    public String torealName;
    public int IsReply;
    public int projectChangeId;
    public int remouldId;
    public List<FileProjectDynamic> attaRows = new ArrayList<>();
}
