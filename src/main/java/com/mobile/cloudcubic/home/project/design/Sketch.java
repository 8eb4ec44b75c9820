/*
 * Serializable design drawing: id, path, title, a panorama flag with its text, and a share title.
 */
package com.mobile.cloudcubic.home.project.design;

import java.io.Serializable;

/**
 * 设计图
 */
public class Sketch implements Serializable {
    public int id;
    public String path;
    public String title;
    public int isPanorama;
    public String panoramaStr;
    public String shareTitle;
}
