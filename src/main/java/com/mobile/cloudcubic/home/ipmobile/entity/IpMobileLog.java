/*
 * Plain data holder for one log entry, made of a name, a remark and a creation time, all strings.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 云客日志
 */
public class IpMobileLog {
    public String name;
    public String remark;
    public String createtime;
}
