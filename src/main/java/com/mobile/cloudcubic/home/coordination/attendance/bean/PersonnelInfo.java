/*
 * Serializable person entry with id, name, avatar URL and company name; selectStatus records
 * whether the person is ticked in a picker.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import java.io.Serializable;

/**
 * 人员
 */
public class PersonnelInfo implements Serializable {
    public int id;
    public String userName;
    public String headUrl;
    public String companyName;
    public boolean selectStatus;
}
