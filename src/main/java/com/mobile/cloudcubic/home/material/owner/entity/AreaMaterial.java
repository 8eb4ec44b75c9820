/*
 * Serializable holder for an area or category row: a name, two identifier fields and two int
 * flags, with no logic.
 */
package com.mobile.cloudcubic.home.material.owner.entity;

import java.io.Serializable;

/** 区域/品类 */
public class AreaMaterial implements Serializable {
    public String ID;
    public String areaName;
    public int id;
    public int isChonse;
    public int isSystem;
}
