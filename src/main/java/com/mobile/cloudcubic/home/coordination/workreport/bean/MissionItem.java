/*
 * Task record; ChoiseMissionFragment fills id, title, content and createTime, and stores the row's
 * checked state in isCheck as 1 or 0.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 任务
 */
public class MissionItem implements Serializable {
    public int id;
    public int isCheck;
    public int isBox;
    public int isComplete;
    public String title;
    public String content;
    public String typeStr;
    public String color;
    public String backcolor;
    public int cspId;
    public String lastTrackTime;
    public int noTrackDays;
    public String createTime;
}
