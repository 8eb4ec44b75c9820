/*
 * An audit opinion with the author's head image, name and time.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 审核意见
 */
public class MeasureOpinion {
    public String headImg;
    public String name;
    public String opinion;
    public String time;
}
