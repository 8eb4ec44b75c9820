/*
 * Serializable label record filled from the label list: id, title stored as name, and the
 * isAllUsable flag.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class SignInfo implements Serializable {
    public String id;
    public String name;
    public int isAllUsable;
    public boolean isCheck;
    public String signName;
}
