/*
 * Serializable feed attachment: the file and its type, flags for viewing, proportion, download,
 * upload state and DWG, and a nested files list so one entry can hold a group of images.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态附件（图片/文件）
 */
public class FileProjectDynamic implements Serializable {
    public int id;
    public String url;//文件地址
    public String fileName;//文件名
    public int fileType;//文件类型
    public String size;//文件大小
    public int isPanorama;//是否全景VR
    public String panoramaStr;//VR地址
    public String shareTitle;//分享标题
    public int notViewImage;
    public String notViewImageErrorMsg;
    public int isProportion;
    public int downLoad;
    public int isUpload;
    public String isUploadStr;
    public int isDwg;
    public ArrayList<FileProjectDynamic> files = new ArrayList<>();//图片组
}
