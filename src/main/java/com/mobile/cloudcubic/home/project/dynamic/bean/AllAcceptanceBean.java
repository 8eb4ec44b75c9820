/*
 * Serializable acceptance entry with content, its standard text and a list of image beans that
 * starts empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 验收
 */
public class AllAcceptanceBean implements Serializable {
    public String content;
    public String standard;
    public List<ImageBean> imgs = new ArrayList<>();
}
