/*
 * Serializable assessment entry: id, title, an array of content lines, parent level and status.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 评价内容
 */
public class AssessContent implements Serializable {
    public int id;
    public String title;
    public String[] content;
    public int parentLevel;
    public int status;
}
