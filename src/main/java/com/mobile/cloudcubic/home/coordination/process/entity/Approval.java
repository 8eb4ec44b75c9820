/*
 * Serializable record for one approval-list entry, with public fields set and read directly by
 * other code and no behaviour of its own.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.io.Serializable;

/**
 * 审批列表项
 */
public class Approval implements Serializable {
    public int id;
    public int checkId;
    public String formId;
    public String name;
    public String urlHead;
    public String content;
    public String hint;
    public String time;
    public String projectAddress;
    public int isColor;
    public int isShowAuditUserName;
    public int isShowRequestOrderBillType;
    public String requestOrderBillTypeStr;
}
