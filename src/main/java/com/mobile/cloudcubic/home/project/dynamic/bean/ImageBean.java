/*
 * Serializable wrapper around a single image path string.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 图片
 */
public class ImageBean implements Serializable {
    public String path;
}
