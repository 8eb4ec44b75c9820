/*
 * Serializable record of one sign-off confirmation, shown by the commodity details adapter;
 * amounts arrive partly as numbers and partly as text.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/** 签收确认记录 */
public class OrderConfirmRemark implements Serializable {
    public int id;
    public int status;
    public int amount;
    public int isEdit;
    public String Avatars;
    public String count;
    public String createName;
    public String createTime;
    public String remark;
    public String remarkAll;
    public String signDate;
    public String signName;
    public String imgUrl;
    public String signAmount;
    /**
     * Attachments of the record; no default list, so it stays null until assigned.
     */
    public List<FileProjectDynamic> imageRows;
}
