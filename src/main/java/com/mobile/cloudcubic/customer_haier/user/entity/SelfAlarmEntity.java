/*
 * Plain holder for one scene-status row: id, name, a type code and its label, time and day text, a
 * background-colour string and three delay-related text fields.
 */
package com.mobile.cloudcubic.customer_haier.user.entity;

/**
 * 场景可视状态
 */
public class SelfAlarmEntity {
    public int id;
    public String name;
    public int type;
    public String typeStr;
    public String time;
    public String days;
    public String statusbackcolor;
    public String delayBeginTime;
    public String delayPlansToStart;
    public String delayPlanedCompletion;
}
