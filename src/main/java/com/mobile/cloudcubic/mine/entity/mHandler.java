/*
 * Holds one message notice as the constructor sets it: the title, logo, content, a receipt flag
 * and the creation time.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 我的消息（通知）
 */
public class mHandler {
    private int id;
    private String title;
    private String logo;
    private String content;
    private int isreceived;
    /**
     * The creation time is kept as text as received, not as a parsed date.
     */
    private String createTime;

    public mHandler(int id, String title, String logo, String content, int isreceived, String createTime) {
        this.id = id;
        this.title = title;
        this.logo = logo;
        this.content = content;
        this.isreceived = isreceived;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
