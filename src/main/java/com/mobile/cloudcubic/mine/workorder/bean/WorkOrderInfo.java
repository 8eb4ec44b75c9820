/*
 * Mutable record. For categories, SelectClassifyActivity fills only id and name and leaves the
 * rest at defaults.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 我的工单 / 工单分类
 */
public class WorkOrderInfo {
    public int id;
    public String name;
    public String content;
    public String stastus;// 状态名称
    public int statusid;
    public String time;
}
