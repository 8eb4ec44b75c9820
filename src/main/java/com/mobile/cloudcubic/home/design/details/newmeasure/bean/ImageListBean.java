/*
 * Holds a measurement area's pictures as strings, starting empty.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量区域图片
 */
public class ImageListBean {
    public List<String> picList = new ArrayList<>();
}
