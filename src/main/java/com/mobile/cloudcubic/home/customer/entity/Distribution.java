/*
 * Serializable record of one assisting staff member: user, post, proportion string and remark.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 辅助人员分配
 */
public class Distribution implements Serializable {
    public int userid;
    public String name;
    public int postid;
    public String postStr;
    public String proportion;
    public String remark;
}
