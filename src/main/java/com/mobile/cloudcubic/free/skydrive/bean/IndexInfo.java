/*
 * Holds one directory level, its lastId and title, for going back up.
 */
package com.mobile.cloudcubic.free.skydrive.bean;

/**
 * 文档目录层级（返回上一级用）
 */
public class IndexInfo {
    public int lastId;
    public String titleString;
}
