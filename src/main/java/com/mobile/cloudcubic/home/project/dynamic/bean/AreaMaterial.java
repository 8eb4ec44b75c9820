/*
 * Serializable area holding an id string, a name and the isChonse integer.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 区域
 */
public class AreaMaterial implements Serializable {
    public String ID;
    public String areaName;
    public int isChonse;
}
