/*
 * Serializable bean for one picture, so it can be passed in intents or bundles. Most fields use
 * getters and setters, while the panorama and share fields are public.
 */
package com.mobile.cloudcubic.photo.entity;

import com.mobile.cloudcubic.entity.PictypeModel;

import java.io.Serializable;

/**
 * 图片条目：地址、标题、宽高、是否全景图
 */
public class PicsItems implements Serializable {
    private int id;
    private String title;
    private String img_url;
    private String add_time;
    private String zhaiyao;
    /**
     * Width and height are strings and must be parsed before any size arithmetic.
     */
    private String w;
    private String h;
    /**
     * If this is set, serializing a PicsItems requires PictypeModel to be Serializable too, or
     * writing throws NotSerializableException.
     */
    private PictypeModel pictypeModel;
    /**
     * Zero until set, and read or written directly because the field is public.
     */
    public int isPanorama;
    public String panoramaStr;
    public String shareTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public PictypeModel getpictypeModel() {
        return pictypeModel;
    }

    public void setpictypeModel(PictypeModel pictypeModel) {
        this.pictypeModel = pictypeModel;
    }
}
