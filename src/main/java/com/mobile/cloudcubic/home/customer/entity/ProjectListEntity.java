/*
 * Data holder for one project option, where isCurrentProject marks the project already in use.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 项目选择项
 */
public class ProjectListEntity {
    public int id;
    public String name;
    public String address;
    public int type;
    public int isCurrentProject;//是否当前项目
}
