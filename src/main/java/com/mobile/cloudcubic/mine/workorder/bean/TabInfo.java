/*
 * Id-and-label pair; TabNameAdapter shows only the label.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单筛选项（状态 / 时间）
 */
public class TabInfo {
    public int id;
    public String name;
}
