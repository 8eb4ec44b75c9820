/*
 * Holds one bill or receipt as public fields filled in by other code, and the three list adapters
 * read its display strings and isChose. It implements Serializable, so an entry can be placed in
 * an Intent extra or a Bundle.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.entity;

import java.io.Serializable;

public class BillReceipt implements Serializable {

    public String allprice;
    public int id;
    public int cId;
    public String title;
    public String statusStr;
    public String numberStr;
    public String paidStr;
    public String VATAmountStr;
    public String unpaidStr;
    public String preparerStr;
    /**
     * Passed to Color.parseColor by SelectBillReceiptListAdapter, and a value it cannot parse
     * leaves the status colour unchanged.
     */
    public String color;
    public String name;
    public String money;
    public int level;
    public int isShowYSHXBtn;
    public String apply;
    public String refunded;
    public int dataId;
    public int datalocalid;
    public String remark;
    public int projectId;
    public int byType;
    public int gatheringType;
    public int sqr;
    public String receivablePrice;
    /**
     * The only price kept as a double, while the other price fields are strings that have to be
     * parsed before any arithmetic.
     */
    public double discountPrice;
    public String takeReceivablePrice;
    public String takeRealPrice;
    public String takeDiscountPrice;
    public String projectName;
    public String takeNoPrice;
    public int invoiceByType;
    public int invoiceDataId;
    public int projectGathering;
    public String savePrice;


    //以下是我赋值的一些属性
    /**
     * 是否选中单据(付款单)
     */
    public int isChose = 0;

    /**
     * 当前实收金额(需要用来输入填写的)
     */
    public double thisInputMoney = 0;

    /**
     * 当前单的金额(即时变化着)
     */
    public String nowPayAmount;

    /**
     * 当前单的金额
     */
    public double thisOrderMoney = 0;

}
