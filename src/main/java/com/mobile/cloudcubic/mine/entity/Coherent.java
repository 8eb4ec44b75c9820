/*
 * Public-field record for one partner company, including its rating numbers and the star image
 * paths to show.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 合作单位
 */
public class Coherent {
    public int id;
    public String companyName;
    public String CompanyImgUrl;
    public String tel;
    public String complaintmobile;
    public int goodgrade;
    public int avgscore;
    public int commentrecore;
    public String[] startImgPath;// 评分星星图片
}
