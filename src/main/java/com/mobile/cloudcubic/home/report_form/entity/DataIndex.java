/*
 * Serializable holder for one report indicator's name, count text and proportion text.
 */
package com.mobile.cloudcubic.home.report_form.entity;

import java.io.Serializable;

/**
 * 数据指标
 */
public class DataIndex implements Serializable {
    public int id;
    public String name;
    public String countStr;
    public String proportionStr;
    public int isProportion;
}
