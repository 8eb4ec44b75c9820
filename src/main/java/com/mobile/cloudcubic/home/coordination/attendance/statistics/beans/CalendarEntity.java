/*
 * Plain serializable holder for one calendar day: day number, sign flag, dot color and work name.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.io.Serializable;

/**
 * 日历日期
 */
public class CalendarEntity implements Serializable {
    public int day;
    public int isSign;
    public String colorPoint;
    public String workName;
}
