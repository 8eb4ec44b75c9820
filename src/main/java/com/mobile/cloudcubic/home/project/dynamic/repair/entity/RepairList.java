/*
 * Serializable repair order row holding the project, task and repair data ids, the status with its
 * text and colours as strings, and the names of the people involved with the site address.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import java.io.Serializable;

/** 维修单 */
public class RepairList implements Serializable {
    public int id;
    public int projectId;
    public int taskId;
    public int repairDataId;
    public int status;
    public int isAssignment;
    public String name;
    public String code;
    public String content;
    public String clientName;
    public String createName;
    public String designerName;
    public String clerkerName;
    public String servererName;
    public String gcName;
    public String externalName;
    public String dutyPerson;
    public String add_time;
    public String color;
    public String reminderStr;
    public String statusStr;
    public String statusStrcolor;
    public String statusStrbgcolor;
    public String floorCode;
    public String roomCode;
    public String propertyName;
    public String projectAddress;
}
