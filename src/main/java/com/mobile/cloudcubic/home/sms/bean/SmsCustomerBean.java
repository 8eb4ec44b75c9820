/*
 * One SMS receiver; SmsSendActivity sends to those whose isSelect is true, using id and mobile.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信接收人
 */
public class SmsCustomerBean implements Serializable {
    public int id;
    public String name;
    public String img;
    public String mobile;
    public String showMobile;
    public String company;
    public String pinyin;
    public boolean isSelect;
}
