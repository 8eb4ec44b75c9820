/*
 * Serializable holder for one custom field of a tender customer or project: its key, type and
 * flags, the entered text, a choice, and lists of child options, images and liaison people.
 */
package com.mobile.cloudcubic.home.customer.bid.entity;

import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投标客户/项目 自定义字段
 */
public class BidCustomAttrs implements Serializable {
    public int id;
    public String name;//标题
    public String keyName;
    public int keyId;
    public int type;//字段类型
    public int category;
    public int custType;
    public int number;
    public int isinput;//是否输入类型
    public int isRequired;//是否必填 checkNull
    public int ishide;//status
    public int isShow;
    public int isNoEdit;
    public int isPass;
    public int isEditSource;
    public int customLabelDataID;
    public String code;
    public String inputStr;//输入内容
    public String inputHint;//提示
    public int auIcon;
    public String auStr;
    public int choiseId;
    public String choiseIdStr;
    /**
     * These lists start empty rather than null, so readers can iterate over them without checks.
     */
    public List<CalendrCustomChildBean> childList = new ArrayList<>();
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Liaison also implements Serializable, so this list can travel with the object.
     */
    public List<Liaison> mLiaisonList = new ArrayList<>();
}
