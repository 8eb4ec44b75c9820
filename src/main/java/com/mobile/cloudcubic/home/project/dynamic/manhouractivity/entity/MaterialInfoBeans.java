/*
 * Describes one machine row; of builds it from a fastjson object.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 机械
 */
public class MaterialInfoBeans implements Serializable {
    public int id;
    public int checkId;
    public String name;
    public String size;
    public String classIfy;
    public String number;
    public String price;
    public String referencePrice;
    public String unit;

    /** 机械(stockerlist 的一行或工时明细的 stocker) */
    public static MaterialInfoBeans of(JSONObject row) {
        // id and checkId are not read from the row and stay 0.
        MaterialInfoBeans info = new MaterialInfoBeans();
        info.name = row.getString("name");
        info.classIfy = row.getString("classIfy");
        info.price = row.getString("price");
        info.referencePrice = row.getString("referencePrice");
        info.number = row.getString("number");
        info.unit = row.getString("unit");
        // Only size falls back to an empty string when the key is absent. The other string fields
        // stay null when their keys are missing.
        info.size = row.getString("size") == null ? "" : row.getString("size");
        return info;
    }
}
