/*
 * Serializable group of project files that share one time value, with pictures and documents kept
 * in two separate lists that both start empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 项目文件（按时间分组的图片与文档） */
public class ProjectPicFile implements Serializable {
    public String time;
    public List<ProjectFile> picList = new ArrayList<>();
    public List<ProjectFile> docList = new ArrayList<>();
}
