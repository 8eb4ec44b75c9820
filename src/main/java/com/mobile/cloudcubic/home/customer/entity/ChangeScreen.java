/*
 * Serializable single filter option that can hold nested options in userList; state 1 marks it
 * chosen, and both lists start empty.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项（单个选项：人员、状态、类型等）
 */
public class ChangeScreen implements Serializable {
    public int id;
    public String name;
    public String nameTx;
    public String type;
    public int state;//选中状态 1选中
    public int isCheckTime;//时间类筛选
    public int CustomFieldId;
    public String CustomFieldHint;
    public String count;
    public String ids;
    public String companyCode;
    public String goodsImg;
    /**
     * A raw List, so the type of its elements is not checked at compile time.
     */
    public List mFileList = new ArrayList();
    public ArrayList<ChangeScreen> userList = new ArrayList<>();
}
