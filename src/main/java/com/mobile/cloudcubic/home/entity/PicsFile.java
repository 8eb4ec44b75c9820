/*
 * Serializable upload record; filePath starts as an empty list so paths can be added at once,
 * while the other fields are plain strings left null until set.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上传图片/文件
 */
public class PicsFile implements Serializable {
    public ArrayList<String> filePath = new ArrayList<String>();
    public String picsImgStr;
    public String fileSize;
    public String nameStr;
    public String projectNameStr;
    public String urlPath;
}
