/*
 * Serializable holder for a service entry's title, content and time text.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;

/**
 * 服务信息
 */
public class ServiceInfo implements Serializable {
    public String title;
    public String content;
    public String time;
}
