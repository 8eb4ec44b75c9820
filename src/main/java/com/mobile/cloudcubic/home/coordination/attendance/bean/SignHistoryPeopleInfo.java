/*
 * Serializable person in the sign-in history: id, two name fields, image, latitude and longitude,
 * and integer isChose and isException flags.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import java.io.Serializable;

/**
 * 签到历史人员
 */
public class SignHistoryPeopleInfo implements Serializable {
    public int id;
    public String Name;
    public String UserName;
    public String Img;
    public double Latitude;
    public double Longitude;
    public int isChose;
    public int isException;
}
