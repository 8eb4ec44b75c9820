/*
 * Holds one company review as the constructor sets it: the reviewer, the review text, the creation
 * time, the average grade and the star images to show.
 */
package com.mobile.cloudcubic.mine.entity;

import java.util.List;

/**
 * 公司点评
 */
public class Rows {
    private int id;
    /**
     * The constructor stores the list reference that is passed in, so later changes to that list
     * also show here.
     */
    private List<ImagePath> setStratImgPath;
    private String avggrade;
    private String remark;
    private String createtime;
    private String username;

    public Rows(int id, List<ImagePath> setStratImgPath, String avggrade, String remark, String createtime, String username) {
        this.id = id;
        this.setStratImgPath = setStratImgPath;
        this.avggrade = avggrade;
        this.remark = remark;
        this.createtime = createtime;
        this.username = username;
    }

    public List<ImagePath> getSetStratImgPath() {
        return setStratImgPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUsername() {
        return username;
    }
}
