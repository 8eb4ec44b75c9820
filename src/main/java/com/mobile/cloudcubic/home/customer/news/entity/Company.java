/*
 * Serializable pair of a partner company's code and name.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 合作公司
 */
public class Company implements Serializable {
    public String companycode;
    public String name;
}
