/*
 * Measurement list row: name, planned and actual times, and status text with font and background
 * values.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 测量列表项
 */
public class MeasureEntity {
    public int id;
    public String name;
    public String plannedTime;
    public String actualTime;
    public String statusStr;
    public String statusFont;
    public String statusback;
}
