package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 验收子项
 */
public class CreateAcceptanceChild implements Serializable {
    public int id;
    public String name;
    public String stateStr;
    public String remark;
    public String tRemark;
    public String avatar;
    public String createTime;
    public String realName;
    public String imageCount;
    public String tImageCount;
    public String imgUrl;
    public int isBatch;
    public String acceptanceCount;
    public List<ImageBean> templemImgs;
    public List<ImageBean> mImgs;
}
