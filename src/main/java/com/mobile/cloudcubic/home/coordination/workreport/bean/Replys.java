/*
 * Serializable reply record: author, time, text, evaluation and counters, with three attached
 * lists for image paths, image files and child replies.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回复
 */
public class Replys implements Serializable {
    public int id;
    public String name;
    public String headUrl;
    public String time;
    public String content;
    public String evaluate;
    public String str;
    public int count;
    public int allType;
    /**
     * All three lists start as empty lists rather than null, so callers can add to them or iterate
     * without checks.
     */
    public ArrayList<PicsItems> imageRowsPath = new ArrayList<PicsItems>();
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    public ArrayList<ChildReply> childReplies = new ArrayList<ChildReply>();
}
