/*
 * Serializable liaison person, so lists of them can travel in intents.
 */
package com.mobile.cloudcubic.home.customer.bid.entity;

import java.io.Serializable;

/**
 * 联络人
 */
public class Liaison implements Serializable {
    public String id;
    public String name;
    public String mobile;
    public int first;//是否首要联系人
}
