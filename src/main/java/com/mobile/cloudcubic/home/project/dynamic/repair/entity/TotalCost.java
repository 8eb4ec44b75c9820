/*
 * Serializable repair cost line; count, price, money and the discount amounts are kept as text,
 * not numbers.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import java.io.Serializable;

/** 维修费用 */
public class TotalCost implements Serializable {
    public int id;
    public int tid;
    public String name;
    public String count;
    public String price;
    public String money;
    public String remark;
    public String discountMoney;
    public String realMoney;
}
