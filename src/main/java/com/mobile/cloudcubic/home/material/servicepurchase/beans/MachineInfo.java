/*
 * Plain serializable record for one labour or machine line, filled from server JSON by fastjson
 * and passed between screens and adapters. Its public fields carry numeric quantities and ids as
 * numbers, and prices and money values as strings.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.beans;

import java.io.Serializable;

/** 工料机（劳务/机械）明细 */
public class MachineInfo implements Serializable {
    public int id;
    public int labourDetailId;
    public int tid;
    public int externalStaffId;
    public int grgsId;
    public int qingId;
    public int source;
    /**
     * The editable quantity. EditSubcribeListAdapter reads and writes it directly, and as a double
     * it allows fractional amounts.
     */
    public double count;
    public double consumedCount;
    public double requestedCount;
    public boolean isChoise;
    public String machineName;
    public String machineClassify;
    public String machineModel;
    public String machineNumber;
    /**
     * Price and money values are kept as strings and shown as given, for example prefixed with ¥
     * in the list.
     */
    public String machinePrice;
    public String machineReferencePrice;
    public String machineCount;
    public String unit;
    public String spec;
    public String taxrate;
    public String tax;
    public String unitPrice;
    public String costPrice;
    public String totalMoney;
    public String salesPrice;
    public String salesAmount;
    public String profits;
    public String workId;
    public String workName;
    public String workImg;
    public String remark;
    public String amount;
    public String blanceQty;
}
