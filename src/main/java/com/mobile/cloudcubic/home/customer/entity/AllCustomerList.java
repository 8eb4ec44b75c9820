/*
 * Serializable row model for the customer list, holding assigned staff names, status text and
 * colors, dates, location and price strings, and a list of labels. Being Serializable lets a whole
 * row travel in an Intent extra.
 */
package com.mobile.cloudcubic.home.customer.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户列表项
 */
public class AllCustomerList implements Serializable {
    public int id;
    public int custSum;//总数
    public String projectName;
    public String customerName;
    public String realClientName;
    public String customerMobile;
    public String business;//业务员
    public String design;//设计师
    public String service;//客服
    public String gcName;
    public String jlName;
    public String exName;
    public String createName;
    public String custType;
    public int custTypeInt;
    public int projectType;
    public String time;
    public String companyname;
    public String companycode;
    public String letterTime;
    public String blanceTime;
    public String dayOrTime;
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
    public String bgcolor;
    public int status;
    public String stress;//等级
    public String measure;//量房
    public String negotiate;
    public int negotiateCount;
    public int isReach;//是否到店
    public int treasureId;//报备ID
    public int isShow;
    public int isExpired;
    /**
     * Unlike the other is-flags, which are ints, this one is a String.
     */
    public String isRead;
    public int isCooperation;
    public String cooperationStr;
    public int isSelect;
    public String reportDesign;
    public String reportService;
    /**
     * Both coordinates are kept as strings, so any numeric use needs parsing first.
     */
    public String Latitude;
    public String Longitude;
    public String area;
    public int paiDanStatu;
    public String allPrice;
    public String realPrice;
    /**
     * Starts empty, so a row with no labels yields an empty list rather than null.
     */
    public ArrayList<FlowLayoutEntity> lables = new ArrayList<>();
}
