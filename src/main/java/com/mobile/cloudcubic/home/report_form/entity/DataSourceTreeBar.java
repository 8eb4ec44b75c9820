/*
 * Serializable chart row. The source details table reads name, barCount and proportionStr, and
 * FunnelChartView parses color.
 */
package com.mobile.cloudcubic.home.report_form.entity;

import java.io.Serializable;

/**
 * 条形图数据
 */
public class DataSourceTreeBar implements Serializable {
    public int id;
    public String name;
    public int barCount;
    public String proportionStr;
    public String color;
    public String unit;
    public int sort;
    public int isProportion;
}
