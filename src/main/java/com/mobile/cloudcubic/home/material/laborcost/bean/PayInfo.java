/*
 * Serializable holder for one payment record, with payer, date, order and amount all kept as
 * strings.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/** 付款记录 */
public class PayInfo implements Serializable {
    public String payName;
    public String payUserMobile;
    public String payDate;
    public String payOrder;
    public String realPrice;
}
