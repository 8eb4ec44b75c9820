/*
 * Serializable payment-application row with public fields: two amounts kept as strings, and two
 * int flags that read 0 when unset.
 */
package com.mobile.cloudcubic.home.finance.entity;

import java.io.Serializable;

/**
 * 付款申请
 */
public class ProjectPayment implements Serializable {
    public int id;
    public String name;
    public String content;
    public String money1;
    public String money2;
    public int isCheck;
    public int isNeedCheck;
}
