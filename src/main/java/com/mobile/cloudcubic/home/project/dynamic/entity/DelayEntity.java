/*
 * Serializable delay request: day count and day type, start date, type and progress names, status
 * with text and colours, and e-signature status with its visibility flag.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/** 延期申请 */
public class DelayEntity implements Serializable {
    public int id;
    public int day;
    public int status;
    public int esignStatus;
    public int isShowesign;
    public String typeName;
    public String progressName;
    public String beginDate;
    public String dayType;
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
    public String esignStatusStr;
}
