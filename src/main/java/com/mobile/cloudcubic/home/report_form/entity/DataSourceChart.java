package com.mobile.cloudcubic.home.report_form.entity;

import java.io.Serializable;

/**
 * 图表数据
 */
public class DataSourceChart implements Serializable {
    public int id;
    public String name;
    public String name1;
    public String color;
    public String color1;
    public String colorback;
    public String colorback1;
    public int isClick;
    public int isClick1;
    public int height;
    public int height1;
    public int width;
    public int width1;
    public String count;
    public String proportion;
    public int isProportion;
}
