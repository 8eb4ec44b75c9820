/*
 * Serializable acceptance sub-item with type, state and submit state plus their texts, a count,
 * two names, a time and a remould remark.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/** 验收项目子项 */
public class AcceptanceProjectChild implements Serializable {
    public int type;
    public int state;
    public int submitState;
    public int num;
    public String name;
    public String childname;
    public String time;
    public String stateStr;
    public String submitStateStr;
    public String remouldRemark;
}
