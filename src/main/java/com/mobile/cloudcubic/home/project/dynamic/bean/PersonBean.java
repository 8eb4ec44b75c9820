/*
 * Serializable person with avatar, name, shenfen and chilCount, which the tree row shows only when
 * positive.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 人员
 */
public class PersonBean implements Serializable {
    public String avatar;
    public String realName;
    public String shenfen;
    public int chilCount;
}
