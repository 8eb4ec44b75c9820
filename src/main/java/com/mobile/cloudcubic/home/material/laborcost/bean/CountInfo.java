/*
 * Holds one labor-cost statistic row. The three constructors pick the shape: a name with a count,
 * a count with an over flag, or a name with a mark type.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/** 工费统计项：type为-1时显示数量，否则显示对错标记 */
public class CountInfo implements Serializable {
    public String name;
    public String count;
    public String hint;
    /**
     * Stays -1 unless the third constructor sets it, so both count constructors always produce a
     * count row.
     */
    public int type = -1;
    public boolean isOver;

    public CountInfo(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public CountInfo(String name, String count, boolean isOver) {
        this.name = name;
        this.count = count;
        this.isOver = isOver;
    }

    public CountInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
