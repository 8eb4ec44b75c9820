/*
 * Holds one drive entry, file or folder; DocumentAdapter reads isfolder, name, filesize,
 * personnelName and createTime.
 */
package com.mobile.cloudcubic.free.skydrive.bean;

/**
 * 文档（文件或文件夹）
 */
public class DocumentInfo {
    public int id;
    public int projectid;
    public String name;
    public String code;
    public int isfolder;// 1 文件夹
    public int isPanorama;
    public String panoramaStr;// 全景链接
    public int downLoad;
    public String filepath;
    public String filesize;
    public String createTime;
    public String personnelName;
}
