/*
 * Serializable sales order row; totals appear both as doubles and as preformatted strings, with
 * status and type colours kept as strings.
 */
package com.mobile.cloudcubic.home.project.dynamic.sale.entity;

import java.io.Serializable;

/** 销售单 */
public class SaleList implements Serializable {
    public int id;
    public int datatype;
    public int ststus;
    public int projectInfo;
    public double imprest;
    public double sendQty;
    public double totalAmount;
    public double totalQty;
    public double totalTaxAmount;
    public String billNo;
    public String date;
    public String externalstaffuser;
    public String imprestRealPrice;
    public String imprestStr;
    public String statusColor;
    public String statusStr;
    public String storehousestatusStr;
    public String totalAmountStr;
    public String totalTaxAmountStr;
    public String typecolor;
}
