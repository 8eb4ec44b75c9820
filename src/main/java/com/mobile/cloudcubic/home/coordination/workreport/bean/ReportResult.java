/*
 * Title and content pair for one report result line.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 汇报结果项
 */
public class ReportResult implements Serializable {
    public String title;
    public String content;
}
