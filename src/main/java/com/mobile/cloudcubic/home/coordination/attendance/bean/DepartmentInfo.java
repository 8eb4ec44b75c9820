/*
 * Serializable department entry with id and name, a selectStatus flag, and integer display flags
 * plus a person count.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class DepartmentInfo implements Serializable {
    public int id;
    public String name;
    public boolean selectStatus;
    public int isShowCount;
    public int personCount;
    public int isdefault;
}
