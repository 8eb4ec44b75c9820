/*
 * Serializable holder for one order material line with quantities, display strings and flags;
 * screens pass lists of it between activities as intent extras.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 订单材料 */
public class CommodityInfo implements Serializable {
    /**
     * Row id; the substitute sign-off screen sends it as the key of its id|count and id|remark
     * pairs.
     */
    public int id;
    public int goodsId;
    public int isChoise;
    public int isConfirm;
    public int isAllConfirm;
    public int orderStatus;
    public int viewPrice;
    public int isCountOverdue;
    public int isMoneyOverdue;
    public int isChoseGone;
    public int isShowPostQty;
    public int unControl;
    public int selectPicterSum;
    public double thisConfirmCount;
    public float qty;
    /**
     * Shipped quantity; when above 0 it is the default sign count, otherwise qty is used instead.
     */
    public float postQty;
    public float confirmCount;
    public float signQty;
    public float signAmount;
    public float price;
    public float refuseSignQty;
    public String name;
    public String j_name;
    public String j_spec;
    public String j_barCode;
    public String j_baseUnit;
    public String unitName;
    public String imgPath;
    public String remark;
    public String amount;
    public String inQty;
    public String inputCount;
    public String inputMoney;
    public String deduction;
    public String orderStatusStr;
    public String stateStr;
    public String supplierName;
    public String hintStr;
    public String stringsPath;
    /**
     * Starts as an empty list rather than null, so picture paths can be added without a check.
     */
    public ArrayList<String> addPicList = new ArrayList<>();
}
