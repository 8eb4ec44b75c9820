/*
 * Selectable person or company entry with both an int and a string id, a name and an avatar URL.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 抄送人/选择人员
 */
public class CopyPeople implements Serializable {
    public int id;
    public String stringId;
    public String name;
    public String headUrl;
    public boolean isCompany;
}
