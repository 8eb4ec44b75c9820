/*
 * Serializable pair of chart entries whose fields come in plain and 1-suffixed pairs. Both
 * selection backgrounds start fully transparent, and each entry has its own click flag and size.
 */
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
    /** 选中框底色: "#000000" 为选中, 未选中透明 */
    public String colorback = "#00000000";
    public String colorback1 = "#00000000";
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
