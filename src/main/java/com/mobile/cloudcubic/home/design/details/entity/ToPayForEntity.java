/*
 * Deposit list row. ToPayForListFragment passes its id and type to the detail screen, and the
 * status text comes with its colour values.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 定金列表项
 */
public class ToPayForEntity {
    public int id;
    /** 功能模块（定金 / 意向书），定金详情按 type 加载 */
    public int type;
    public String name;
    public String receivable;
    public String netReceipts;
    public int status;
    public String statusStr;
    public String backColor;
    public String fontColor;
}
