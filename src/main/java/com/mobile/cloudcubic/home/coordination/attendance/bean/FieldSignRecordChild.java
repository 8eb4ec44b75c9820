/*
 * Serializable record of one field sign-in: customer and user names, image, address and remarks,
 * date, time and state strings, integer project-type and sign-out flags, and separate sign-in and
 * sign-out coordinates, plus label and image lists that start empty. The entity field has the same
 * type, so one record can hold another nested inside it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外勤签到记录
 */
public class FieldSignRecordChild implements Serializable {
    public int id;
    public int ClientID;
    public String clientName;
    public String userName;
    public String img;
    public String address;
    public String remark;
    public String visitStr;
    public String signDate;
    public String signTime;
    public String signState;
    public String trackingTime;
    public String iphoneType;
    public String deviation;
    public int projectType;
    public int isSignOut;
    public int isSignOutGone;
    public double SigninLatitude;
    public double SigninLongitude;
    public double SignoutLatitude;
    public double SignoutLongitude;
    public List<FlowLayoutEntity> lables = new ArrayList<FlowLayoutEntity>();
    public List<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    public FieldSignRecordChild entity;
}
