/*
 * Serializable dispatch record; the adapters show the name with either position and role or time
 * and remark.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import java.io.Serializable;

/** 任务派工记录 */
public class TaskDispatching implements Serializable {
    public String name;
    public String time;
    public String remark;
    public String dispatcher;
    public String position;
    public String role;
}
