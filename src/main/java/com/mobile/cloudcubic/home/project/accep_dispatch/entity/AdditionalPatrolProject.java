/*
 * Serializable data holder for one project offered for an extra inspection: its location,
 * customer, counts, manager and a chosen flag.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.entity;

import java.io.Serializable;

/**
 * 增派巡检项目
 */
public class AdditionalPatrolProject implements Serializable {
    public int id;
    public String projectName;
    public String projectAddress;
    public String customerName;
    public double lat;
    public double lon;
    public String checkcount;
    public String lastdayStr;
    public String programManager;
    public int isChose;
}
