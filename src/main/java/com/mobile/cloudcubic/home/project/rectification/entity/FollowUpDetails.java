/*
 * Serializable group of follow-up entries of one type, with a label and count. chilRows starts as
 * an empty list.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整改跟进分组
 */
public class FollowUpDetails implements Serializable {
    public int type;
    public String typeStr;
    public int count;
    public List<FollowUpDeatilsItem> chilRows = new ArrayList<>();
}
