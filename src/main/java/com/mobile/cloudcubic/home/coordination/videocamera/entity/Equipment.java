/*
 * Serializable record of one monitoring device. It holds identity and code, project, online and
 * payment flags, playback details, login fields and two network type and level pairs, all as
 * public fields with no behaviour.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.entity;

import java.io.Serializable;

/**
 * 监控设备
 */
public class Equipment implements Serializable {
    public int id;
    public int type;
    public String name;
    public String deviceCode;
    public String imgUrl;
    public String projectName;
    public int projectid;
    public String companyCode;
    public int isonline;
    public int isShowZoomBtn;
    public int brandInfo;
    public String lastday;
    public String deadline;
    public String playbackURL;
    public String username;
    public String userpwd;
    public int isEdit;
    public int isPay;
    public int isShare;
    public int status;
    public String op;
    public String networktype1;
    public String networktype1icon;
    public String networklevel1;
    public String networktype2;
    public String networktype2icon;
    public String networklevel2;
    public int videoCount;
}
