/*
 * Serializable bundle of approval filter criteria: keyword, time range and id lists as strings.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.io.Serializable;

/**
 * 审批筛选条件
 */
public class EventBusEntity implements Serializable {
    public int current;
    public String keyword;
    public String starttime;
    public String endtime;
    public String formids;
    public String stateids;
    public String typeids;
}
