/*
 * Data holder for one reason option, with a type and an isCheck selection flag.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 转弃单原因
 */
public class DisposableEntity {
    public int id;
    public int type;
    public String name;
    public int isCheck;
}
