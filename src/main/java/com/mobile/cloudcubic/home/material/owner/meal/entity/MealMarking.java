/*
 * Serializable holder for one standard-configuration filter position: id, state, stage, and a
 * region name and value.
 */
package com.mobile.cloudcubic.home.material.owner.meal.entity;

import java.io.Serializable;

/** 标配筛选位置 */
public class MealMarking implements Serializable {
    public int id;
    public int state;
    public int stage;
    public String regionname;
    public String region;
}
