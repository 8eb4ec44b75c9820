/*
 * A selectable group; SmsSendActivity sends its id as the userlist type.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class SmsDepartment implements Serializable {
    public int id;
    public String name;
}
