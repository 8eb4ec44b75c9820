/*
 * Serializable child of a progress node with name, status code and text, child count, exception
 * text and colour, and display colours.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 进度子节点
 */
public class ChildNode implements Serializable {
    public int id;
    public String name;
    public int status;
    public String statusStr;
    public int chilCount;
    public String exception;
    public String exceptionColor;
    public int videoStutus;
    public int otherStatus;
    public String backColor;
    public String fontColor;
    /** 多个项目一起统计时每个节点所属的项目 */
    public int projectId;
}
