/*
 * Serializable id and name of one customer source option.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 客户来源
 */
public class Source implements Serializable {
    public int id;
    public String name;
}
