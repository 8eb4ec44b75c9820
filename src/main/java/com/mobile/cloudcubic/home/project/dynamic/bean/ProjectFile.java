/*
 * Serializable project file: path, name, size text, uploader and upload time, a file type code,
 * and a panorama flag with its address.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 项目文件
 */
public class ProjectFile implements Serializable {
    public int id;
    public String filePath;
    public String fileName;
    public String fileSize;
    public String uploadName;
    public String uploadTime;
    public int fileType;
    public int isPanorama;
    public String panoramaStr;
}
