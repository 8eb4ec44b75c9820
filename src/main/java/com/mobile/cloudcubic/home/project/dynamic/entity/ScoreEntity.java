/*
 * Serializable holder for one acceptance evaluation: score strings, a remark and a creation time,
 * three ImagePath lists and a PicsItems image list, each list created empty so callers can add to
 * it without a null check.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 验收评价 */
public class ScoreEntity implements Serializable {
    public String constructionScoreStr;
    public String serviceScoreStr;
    public String evalRemark;
    public String createTime;
    public List<ImagePath> constructionServicesList = new ArrayList<>();
    public List<ImagePath> serviceAttitudeList = new ArrayList<>();
    public List<ImagePath> laberRows = new ArrayList<>();
    public ArrayList<PicsItems> evalImages = new ArrayList<>();
}
