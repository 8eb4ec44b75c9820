/*
 * Holds one work-hour entry: worker id and name, stockerName, work time, date, and unit and total
 * prices kept as strings.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

/**
 * 工时
 */
public class WrokerHourBeans implements Serializable {
    public int id;
    public int userId;
    public String userName;
    public String stockerName;
    public String workTime;
    public String dateTime;
    public String unitPrice;
    public String totalPrice;
}
