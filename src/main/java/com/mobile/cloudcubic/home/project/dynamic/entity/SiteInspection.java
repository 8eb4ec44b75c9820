/*
 * Serializable holder of four display strings for inspection reward and fine statistics.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/** 巡检奖罚统计 */
public class SiteInspection implements Serializable {
    public String str;
    public String reward;
    public String fine;
    public String last;
}
