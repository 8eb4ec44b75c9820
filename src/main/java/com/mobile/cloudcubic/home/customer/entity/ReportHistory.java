/*
 * Data holder for one report record: reporter names, report and reach dates, reach state, remark,
 * and int flags for reached and expired.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 报备历史
 */
public class ReportHistory {
    public int id;
    public int treasureId;
    public String userName;
    public String treasureUserName;
    public String treasureDate;
    public String reachDate;
    public String reachState;
    public String createTime;
    public String remark;
    public int isReach;
    public int isExpired;
}
