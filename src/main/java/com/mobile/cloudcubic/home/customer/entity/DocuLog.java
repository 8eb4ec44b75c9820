/*
 * Data holder for one tracking log entry and its optional reply, with text, dates and image paths.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 跟踪日志
 */
public class DocuLog {
    public int trackingLogId;
    public String avatars;
    public String userName;
    public String memo;
    public String time;
    public String createTime;
    public String nextTrackingDate;
    /** 无回复时为空串 (列表按长度决定是否显示回复区) */
    public String replyMemo = "";
    public String replyNextTrackingDate;
    /**
     * Both image arrays start empty rather than null.
     */
    public String[] imageRows = new String[0];
    public String[] replyImageRows = new String[0];
}
