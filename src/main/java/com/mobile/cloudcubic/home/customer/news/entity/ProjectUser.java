/*
 * Data holder for one project member: user name, avatar, color, xing text and job string.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 项目人员
 */
public class ProjectUser {
    public String username;
    public String avatar;
    public String color;
    public String xing;
    public String projectJobStr;
}
