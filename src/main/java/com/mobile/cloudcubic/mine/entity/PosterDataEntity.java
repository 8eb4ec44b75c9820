package com.mobile.cloudcubic.mine.entity;

/**
 * 营销海报
 */
public class PosterDataEntity {
    public int id;
    public String name;
    public String path;// 海报原图
    public String zoomPath;// 缩略图
    public String integral;// 兑换所需积分
    public String myexchange;// 我的积分
}
