/*
 * Serializable progress node with status, exception text and colour, display colours, avatar and
 * time, its child nodes in chilRows next to a separate chilCount integer, and isExpanded for the
 * list's expand state.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进度节点
 */
public class ProgressNodeBean implements Serializable {
    public int id;
    public String name;
    public int status;
    public String statusStr;
    public int chilCount;
    public List<ChildNode> chilRows = new ArrayList<>();
    public String exception;
    public String exceptionColor;
    public boolean isExpanded;
    public int otherStatus;
    public int videoCount;
    public String YZColor;
    public String avatars;
    public String time;
    public String backColor;
    public String colourvalue;
    public String fontColor;
    public int isHasYZ;
    public int projectId;
    public String surname;
}
