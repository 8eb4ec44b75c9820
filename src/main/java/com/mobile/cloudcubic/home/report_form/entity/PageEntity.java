/*
 * Serializable page item; the configuration adapter shows its name as the row text.
 */
package com.mobile.cloudcubic.home.report_form.entity;

import java.io.Serializable;

/**
 * 页面配置项
 */
public class PageEntity implements Serializable {
    public String name;
    public int state;
}
