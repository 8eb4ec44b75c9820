/*
 * Holds one decoration company row for list and map display, with values fixed at construction.
 * The constructor assigns all thirteen fields and each getter returns its field unchanged. There
 * are no setters, so changing a value means building a new instance.
 */
package com.mobile.cloudcubic.home.push.decoration.entity;

/**
 * 装修公司 (列表与地图): 会员等级、坐标、距离、提成区间、评分星级 (isavg 为每颗星的图标)
 */
public class mDecoCom {
    private int id;
    private String companyName;
    private String logo;
    private int user_level;
    private int isopencloudserver;
    /**
     * Coordinates and distance are kept as strings, and any numeric parsing is left to callers.
     */
    private String x;
    private String y;
    private String distance;
    private String complaintMobile;
    private String tc;
    private int rathing;
    private int commentCount;
    /**
     * The array passed to the constructor is stored and returned by reference, so writes through
     * getIsavg change this instance's star icons.
     */
    private int[] isavg;

    public mDecoCom(int id, String companyName, String logo, int user_level, int isopencloudserver, String x, String y, String distance, String complaintMobile, String tc, int rathing, int commentCount, int[] isavg) {
        this.id = id;
        this.companyName = companyName;
        this.logo = logo;
        this.user_level = user_level;
        this.isopencloudserver = isopencloudserver;
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.complaintMobile = complaintMobile;
        this.tc = tc;
        this.rathing = rathing;
        this.commentCount = commentCount;
        this.isavg = isavg;
    }

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getIsopencloudserver() {
        return isopencloudserver;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getDistance() {
        return distance;
    }

    public String getComplaintMobile() {
        return complaintMobile;
    }

    public String getTc() {
        return tc;
    }

    public int getRathing() {
        return rathing;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int[] getIsavg() {
        return isavg;
    }
}
