/*
 * Plain id-and-name holder. The work order screens fill it from JSON rows and use the id to open
 * the matching item.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单分类下的常见问题
 */
public class ChildOrderInfo {
    public int id;
    public String name;
}
