/*
 * A Serializable bean for one news item, so it can travel in an Intent or a Bundle. title, text,
 * date and imgurl describe the item. The top* fields hold headline data behind lowercase accessor
 * names.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;

/**
 * 新闻 (itemType 1 为头条, 0 为普通条目)
 */
public class NewsModel implements Serializable {
    private int id;
    private int itemType;
    /**
     * An int flag set by callers; nothing in this class interprets its value.
     */
    private int iscollect;
    private String title;
    private String text;
    private String date;
    private String imgurl;
    private String toptitle;
    private String topimg;
    private String toptime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String gettoptitle() {
        return toptitle;
    }

    public void settoptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String gettopimg() {
        return topimg;
    }

    public void settopimg(String topimg) {
        this.topimg = topimg;
    }

    public String gettoptime() {
        return toptime;
    }

    /**
     * Sets toptime, which gettoptime reads back.
     */
    public void settoptitme(String toptime) {
        this.toptime = toptime;
    }
}
