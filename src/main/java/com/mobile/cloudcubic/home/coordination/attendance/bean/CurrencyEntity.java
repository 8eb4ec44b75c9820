/*
 * Serializable generic option: an id, a display name and an integer quantity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import java.io.Serializable;

/**
 * 通用选项
 */
public class CurrencyEntity implements Serializable {
    public int id;
    public String name;
    public int quantity;
}
