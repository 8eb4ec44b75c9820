/*
 * Serializable sign-in location: an id, a name and address, latitude and longitude, and an integer
 * distance.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import java.io.Serializable;

/**
 * 签到地点
 */
public class SignAddressEntity implements Serializable {
    public int ID;
    public String name;
    public String address;
    public double lat;
    public double lng;
    public int distance;
}
