/*
 * Nested reply under a reply, with author and target names, text, an isReply value and its images
 * as FileProjectDynamic items.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子回复
 */
public class ChildReply implements Serializable {
    public int id;
    public String name;
    public String replyUserName;
    public String content;
    public int isReply;
    /**
     * Starts as an empty list, so a reply without images can be iterated without a null check.
     */
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
}
