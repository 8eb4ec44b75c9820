/*
 * Holds one sign-in record: its stage, signIsUpDown value, address, time and attached PicsItems.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情
 */
public class SignDetailsEntity implements Serializable {
    public int id;
    public String signStage;
    public String signIsUpDown;
    public String signAddress;
    public String signTime;
    /**
     * Starts empty, so a record with no photos has an empty list rather than null.
     */
    public ArrayList<PicsItems> imageRows = new ArrayList<>();
}
