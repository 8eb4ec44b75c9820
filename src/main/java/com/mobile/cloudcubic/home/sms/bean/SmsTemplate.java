/*
 * Event payload for a chosen template; SmsSendActivity reads beanId and content.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 选中的短信模板
 */
public class SmsTemplate implements Serializable {
    public int beanId;
    public String name;
    public String content;
}
