/*
 * Serializable data holder for one equipment entry. It has id, type and status ints plus display
 * strings such as status colours, storehouse and project names.
 */
package com.mobile.cloudcubic.home.material.equipment.entity;

import java.io.Serializable;

/** 设备 */
public class AllEquipment implements Serializable {
    public int id;
    public int type;
    public int status;
    public String name;
    public String number;
    public String barCode;
    public String brandName;
    public String categoryName;
    public String statusStr;
    public String statusStrcolor;
    public String statusStrbgcolor;
    public String storehouseName;
    public String projectName;
}
