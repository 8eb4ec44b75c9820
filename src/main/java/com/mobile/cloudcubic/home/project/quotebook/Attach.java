/*
 * Serializable pair of an image path and a houzhui string for one quote attachment. Both are set
 * in the constructor and readable directly or through getters.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;

/**
 * 报价附件
 */
public class Attach implements Serializable {
    public String imagePath;
    public String houzhui;

    public Attach(String imagePath, String houzhui) {
        this.imagePath = imagePath;
        this.houzhui = houzhui;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getHouzhui() {
        return houzhui;
    }
}
