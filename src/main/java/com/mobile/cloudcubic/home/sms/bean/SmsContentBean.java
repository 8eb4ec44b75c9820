/*
 * A template row; textLength is content's length, or 0 when content is null.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信模板内容
 */
public class SmsContentBean implements Serializable {
    public int beanId;
    public String title;
    public String content;
    public int textLength;
}
