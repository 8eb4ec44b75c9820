/*
 * One custom field definition with its id, type, title, remark, selected item ids and default
 * content; childList holds its options and selectPeopleList the people picked for it.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义字段
 */
public class CalendrCustomBean implements Serializable {
    public int id;
    public int type;
    public String title;
    public String remark;
    public int checkNull;
    public int singleButtonId;
    public String muliteItemID;
    public int customLableItemInfo;
    public int customLabelDataID;
    public String defaultContent;
    public boolean hasChilds;
    /**
     * Both lists start as empty lists rather than null, so options and people can be added
     * straight away.
     */
    public ArrayList<CalendrCustomChildBean> childList = new ArrayList<CalendrCustomChildBean>();
    public ArrayList<CopyPeople> selectPeopleList = new ArrayList<CopyPeople>();
}
