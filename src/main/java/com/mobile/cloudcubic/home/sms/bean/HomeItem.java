/*
 * Holds a grid item's name and an int icon value.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 宫格项
 */
public class HomeItem implements Serializable {
    public String name;
    public int icon;
}
