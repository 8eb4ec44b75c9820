/*
 * A template category; its id selects which templates are requested.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 模板分类
 */
public class SmsType implements Serializable {
    public int id;
    public String name;
}
