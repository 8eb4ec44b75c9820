/*
 * A selectable person. isSelect is the picker's flag, and id is compared as a string.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.io.Serializable;

/**
 * 测量人员
 */
public class MeasurePeopleInfo implements Serializable {
    public String id;
    public String name;
    public String headUrl;
    public String eCode;
    public boolean isSelect;
}
