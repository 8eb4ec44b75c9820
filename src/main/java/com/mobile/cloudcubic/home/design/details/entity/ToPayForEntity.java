package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 定金列表项
 */
public class ToPayForEntity {
    public String name;
    public String receivable;
    public String netReceipts;
    public int status;
    public String statusStr;
    public String backColor;
    public String fontColor;
}
