/*
 * Serializable follow-up bucket for one year and month holding its remark records, starting empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进
 */
public class FollowUpBean implements Serializable {
    public String year;
    public String month;
    public List<FollowRemarkBean> remarks = new ArrayList<>();
}
