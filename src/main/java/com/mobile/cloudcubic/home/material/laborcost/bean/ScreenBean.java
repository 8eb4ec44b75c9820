/*
 * Serializable set of filter values, one public string per status field, with no defaults, so
 * unset filters stay null.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/** 申购筛选条件 */
public class ScreenBean implements Serializable {
    public String btype;
    public String grgfstatus;
    public String sbsgstatus;
    public String sgclstatus;
    public String sgstatus;
    public String closeStatus;
    public String clthstatus;
}
