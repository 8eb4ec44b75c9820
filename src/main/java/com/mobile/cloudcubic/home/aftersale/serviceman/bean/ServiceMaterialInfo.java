/*
 * Serializable holder for one material's title, model, size and count, all stored as strings.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;

/**
 * 服务材料
 */
public class ServiceMaterialInfo implements Serializable {
    public String title;
    public String model;
    public String size;
    public String count;
}
