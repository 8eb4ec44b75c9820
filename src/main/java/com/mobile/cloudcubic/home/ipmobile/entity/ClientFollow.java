/*
 * Plain data holder that pairs a follow-up status id with its display name.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 跟进状态
 */
public class ClientFollow {
    public int id;
    public String name;
}
