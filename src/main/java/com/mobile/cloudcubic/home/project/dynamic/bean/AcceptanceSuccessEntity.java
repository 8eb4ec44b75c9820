/*
 * Serializable acceptance result item: id, name, remark, a count and a label with its background
 * and text colours.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 验收结果项
 */
public class AcceptanceSuccessEntity implements Serializable {
    public int id;
    public String name;
    public String remark;
    public String count;
    public String lable;
    public String backColor;
    public String textColor;
}
