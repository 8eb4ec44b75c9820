/*
 * Serializable record of one reward or punishment entry. It keeps money as text, and imageRows
 * starts as an empty list rather than null.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赏罚
 */
public class RewardAndPunishment implements Serializable {
    public int id;
    public String name;
    public int type;
    public String typeStr;
    public int status;
    public String statusStr;
    public String statusfont;
    public String statusback;
    public String money;
    public String remark;
    public String time;
    public int category;
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
}
