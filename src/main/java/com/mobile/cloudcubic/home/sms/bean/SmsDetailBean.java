/*
 * One SMS send record, with title, content, send time and two int counts.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信发送记录
 */
public class SmsDetailBean implements Serializable {
    public int id;
    public String title;
    public String content;
    public String sendTime;
    public int sendCount;
    public int amount;
    public int isDetails;
}
