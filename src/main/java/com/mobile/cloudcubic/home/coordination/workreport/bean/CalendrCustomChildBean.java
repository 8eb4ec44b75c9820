/*
 * One option of a custom field: id, code, remark, check status and its label data.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 自定义字段选项
 */
public class CalendrCustomChildBean implements Serializable {
    public int id;
    public String code;
    public String remark;
    public int checkStatus;
    public String labelData;
}
