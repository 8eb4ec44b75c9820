/*
 * Serializable data holder for one owner material-selection record: an id, two integer counters or
 * flags, several display strings, and a PicsItems list that starts empty rather than null.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.Serializable;
import java.util.ArrayList;

/** 业主选材单 */
public class OwnerSelectionEntity implements Serializable {
    public int id;
    public int isOperate;
    public int attachCount;
    public String name;
    public String createTime;
    public String createUserName;
    public String statusStr;
    public String color;
    public ArrayList<PicsItems> pics = new ArrayList<>();
}
