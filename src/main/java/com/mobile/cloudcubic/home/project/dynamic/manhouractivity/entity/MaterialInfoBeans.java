package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

/**
 * 机械
 */
public class MaterialInfoBeans implements Serializable {
    public int checkId;
    public String name;
    public String size;
    public String classIfy;
    public String number;
    public String price;
    public String referencePrice;
    public String unit;
}
