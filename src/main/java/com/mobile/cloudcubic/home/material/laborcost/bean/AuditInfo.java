/*
 * Serializable data holder for one audit record: public fields with no logic, two int codes and
 * five strings.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/** 审核记录 */
public class AuditInfo implements Serializable {
    public int status;
    public int audit;
    public String title;
    public String name;
    public String result;
    public String remark;
    public String time;
}
