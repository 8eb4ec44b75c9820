/*
 * Serializable title or filter option. isCheck is an int flag, and the price and fee fields are
 * strings.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 标题栏/筛选选项
 */
public class AllTitleBar implements Serializable {
    public int id;
    public String name;
    public int isCheck;
    public int type;
    public int width;
    public String keyName;
    public String keyUrl;
    public String realPrice;
    public String ysPrice;
    public String ysRemain;
    public String fee;
}
