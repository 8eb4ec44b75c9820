/*
 * Serializable common phrase with id, delete and edit flags, its text and a list of image paths
 * that starts empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 常用语（文字及图片路径） */
public class FollowUpWords implements Serializable {
    public int id;
    public int isDel;
    public int isEdit;
    public String remark;
    public List<String> path = new ArrayList<>();
}
