/*
 * Serializable acceptance child item: name, state text, remark and a second tRemark, creator
 * details, two image counts, a batch flag, an acceptance count and two image lists, templemImgs
 * and mImgs, each starting empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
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
    public int imageCount;
    public int tImageCount;
    public String imgUrl;
    public int isBatch;
    public String acceptanceCount;
    public List<ImageBean> templemImgs = new ArrayList<>();
    public List<ImageBean> mImgs = new ArrayList<>();
}
