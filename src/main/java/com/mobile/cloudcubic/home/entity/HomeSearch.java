/*
 * Describes one search result row entirely through public fields read and written directly, with
 * no accessors. Numeric codes such as itemtype, type and showmore are plain ints that default to 0
 * when never assigned.
 */
package com.mobile.cloudcubic.home.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索结果
 */
public class HomeSearch {
    public int itemtype;
    public int type;
    public int showmore;
    public String mouldtype;
    public String mouldtypeStr;
    public String icon;
    public String projectTypeStr;
    public String projectName;
    public String customerName;
    public String time;
    public String custTypeInt;
    public String custType;
    public String createName;
    public String business;
    public String design;
    public String service;
    public String gcName;
    public String jlName;
    public String exName;
    public String custSum;
    public String dayOrTime;
    public String blanceTime;
    public int treasureId;
    public int isExpired;
    public int isReach;
    /**
     * Starts as an empty list, so readers can iterate it without a null check unless a caller
     * replaces it.
     */
    public List<FlowLayoutEntity> lables = new ArrayList<FlowLayoutEntity>();
}
