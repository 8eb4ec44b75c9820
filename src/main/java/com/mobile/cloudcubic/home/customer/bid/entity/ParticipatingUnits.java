/*
 * Serializable row for one bidding unit, with its bid figures and scores kept as strings, plus an
 * int sort order and int flags.
 */
package com.mobile.cloudcubic.home.customer.bid.entity;

import java.io.Serializable;

/**
 * 参与单位
 */
public class ParticipatingUnits implements Serializable {
    public String id;
    public String name;
    public String bidder;//投标人
    public String tenderPrice;//投标总价
    public String tenderDuration;//工期
    public String lowerRate;//下浮率
    public String businessScore;//商务分
    public String skillScore;//技术分
    public String creditScore;//信用分
    public String totalScore;//总分
    public String remark;
    public int sort;
    public int isMore;
    public int isNew;
    public int ischoose;
}
