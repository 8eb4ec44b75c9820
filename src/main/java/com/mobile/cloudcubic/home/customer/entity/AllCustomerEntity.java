/*
 * Serializable filter group holding its display settings, custom-field data and two ChangeScreen
 * option lists, which start as empty lists rather than null.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选分组（一组筛选项）
 */
public class AllCustomerEntity implements Serializable {
    public String name;
    public int number;//每行个数
    public int isMultipleChoice;//是否多选
    public int isExtend;//是否展开
    public int isClick;
    public int isCustomField;//是否自定义字段
    public int CustomFieldId;
    public int CustomFieldNumber;
    public int CustomFieldType;
    public String moduleIDStr;
    public ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    public ArrayList<ChangeScreen> mScreenTypeList = new ArrayList<>();
}
