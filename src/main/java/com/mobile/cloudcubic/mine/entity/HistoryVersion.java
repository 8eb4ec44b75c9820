/*
 * Plain public-field record of one version entry: id, name, time and Android version.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 历史版本
 */
public class HistoryVersion {
    public int id;
    public String name;
    public String time;
    public String androidversion;
}
