/*
 * Serializable row of a change-order list: id, names, amount and count as text, and a numeric
 * status with its display string.
 */
package com.mobile.cloudcubic.home.project.change.entity;

import java.io.Serializable;

/**
 * 变更单
 */
public class ChangeList implements Serializable {
    public int id;
    public String name;
    public String typeName;
    public String amount;
    public String count;
    public int status;
    public String statusStr;
    public String createTime;
}
