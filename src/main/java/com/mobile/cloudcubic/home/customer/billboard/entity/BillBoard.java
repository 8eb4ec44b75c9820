/*
 * Data holder for one billboard statistic: name, image, count text, progress count and exception
 * flag.
 */
package com.mobile.cloudcubic.home.customer.billboard.entity;

/**
 * 看板统计项
 */
public class BillBoard {
    public int id;
    public String name;
    public String UserName;
    public String img;
    public String countStr;
    public int progressCount;
    public String positionStr;
    public int isException;
}
