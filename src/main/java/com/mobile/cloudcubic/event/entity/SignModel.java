/*
 * Holds one month of sign-in data as text: the year, the month, the number of signed days and the
 * list of signed dates. Because everything stays a string, callers must parse the numbers
 * themselves. The rows list is kept by reference and is null until it is set.
 */
package com.mobile.cloudcubic.event.entity;

import java.util.ArrayList;

/**
 * 当月签到: 年、月、累计签到天数与已签到的日期
 */
public class SignModel {
    private String year;
    private String Month;
    private String signDayNum;
    private ArrayList<String> rows;

    public String getyear() {
        return year;
    }

    public void setyear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getsignDayNum() {
        return signDayNum;
    }

    public void setsignDayNum(String signDayNum) {
        this.signDayNum = signDayNum;
    }

    public ArrayList<String> getrows() {
        return rows;
    }

    public void setrows(ArrayList<String> rows) {
        this.rows = rows;
    }
}
