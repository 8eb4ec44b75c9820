/*
 * Serializable group of follow-up standard items, with an id, a title, an expanded flag and an
 * item list that starts empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进标准分组
 */
public class FollowDetails implements Serializable {
    public int id;
    public String title;
    public boolean isExpanded;
    public List<FollowDetailInfo> followDetailInfoList = new ArrayList<>();
}
