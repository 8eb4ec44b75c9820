/*
 * Two int constants used as the mark values for statistic items.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

/** 工费统计项的对错标记 */
public class WorkerCostSign {
    public static final int RIGHT = 1;
    public static final int WRONG = 2;
}
