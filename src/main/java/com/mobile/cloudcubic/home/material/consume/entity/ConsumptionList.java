/*
 * Serializable data holder for one consumption bill row. It has public fields for ids, status,
 * totals and display strings, and no behaviour.
 */
package com.mobile.cloudcubic.home.material.consume.entity;

import java.io.Serializable;

/** 消耗单 */
public class ConsumptionList implements Serializable {
    public int id;
    public int projectId;
    public int status;
    public int operateBtn;
    public double totalAmount;
    public double totalQty;
    public String name;
    public String numberStr;
    public String statusStr;
    public String fontColor;
    public String createDate;
    public String date;
    public String remark;
    public String projectName;
    public String userTypeStr;
}
