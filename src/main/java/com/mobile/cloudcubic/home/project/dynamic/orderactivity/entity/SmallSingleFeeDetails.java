/*
 * Serializable holder for one small-order fee entry, with workflow flags as ints, status text and
 * colours as strings, and its attached pictures.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

/** 小单费 */
public class SmallSingleFeeDetails implements Serializable {
    public int id;
    public int type;
    public int status;
    public int isSelect;
    public int isDel;
    public int isEdit;
    public int isCheck;
    public int auditBtn;
    public int isChonseFlow;
    public int myWorkFlow;
    public String title;
    public String number;
    public String money;
    public String remark;
    public String nodeName;
    public String nodeCurrentStr;
    public String createTime;
    public String statusStr;
    public String statusfontcolor;
    public String statusbackcolor;
    /**
     * Initialised empty so picture items can be added directly, while the string fields start
     * null.
     */
    public ArrayList<PicsItems> pics = new ArrayList<>();
}
