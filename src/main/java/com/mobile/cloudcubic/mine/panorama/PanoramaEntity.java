/*
 * Public-field record for one panorama entry, where nodeName is the title and imgPath is the
 * panorama link.
 */
package com.mobile.cloudcubic.mine.panorama;

/**
 * 我的全景
 */
public class PanoramaEntity {
    public int id;
    public int projectID;
    public int type;
    public int mSort;
    public String nodeName;// 标题
    public String projectName;
    public String remainingTime;
    public int iconState;
    public String ModuleName;
    public String planColor;
    public String imgPath;// 全景链接
}
