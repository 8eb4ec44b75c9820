/*
 * One custom content block of a design node: its id, title and state, with mark entries that start
 * as an empty list.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计可视节点自定义内容
 */
public class DesignCustomContent {
    public int id;
    public String title;
    public int state;
    public List<FollowUpDeatilsItem> markRows = new ArrayList<>();
}
