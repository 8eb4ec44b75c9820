/*
 * Groups SmsDetailBean records under a date string; beanList starts as an empty list.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按月分组的记录
 */
public class SmsMonthBean implements Serializable {
    public String date;
    public String getCount;
    public List<SmsDetailBean> beanList = new ArrayList<SmsDetailBean>();
}
