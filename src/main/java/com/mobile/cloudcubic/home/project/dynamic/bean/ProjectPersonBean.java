/*
 * Serializable project member with avatar, name, mobile number and shenfen text.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 项目人员
 */
public class ProjectPersonBean implements Serializable {
    public String avatar;
    public String realName;
    public String mobile;
    public String shenfen;
}
