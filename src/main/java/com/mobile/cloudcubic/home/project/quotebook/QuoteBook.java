/*
 * Serializable value for one quote book row: id, name, count, status text, creation time and two
 * attachment lists. The constructor stores the given list references as they are. Every field
 * except status has a getter, and status is reachable only as a public field.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;
import java.util.List;

/**
 * 报价书
 */
public class QuoteBook implements Serializable {
    public int id;
    public String name;
    public int count;
    public int status;
    public String statusStr;
    public String createTime;
    /**
     * attachment and pdfment hold the Attach objects passed in and may be null if the caller
     * passes null.
     */
    public List<Attach> attachment;
    public List<Attach> pdfment;

    public QuoteBook(int id, String name, int count, int status, String statusStr, String createTime, List<Attach> attachment, List<Attach> pdfment) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.status = status;
        this.statusStr = statusStr;
        this.createTime = createTime;
        this.attachment = attachment;
        this.pdfment = pdfment;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Attach> getAttachment() {
        return attachment;
    }

    public List<Attach> getPdfment() {
        return pdfment;
    }
}
