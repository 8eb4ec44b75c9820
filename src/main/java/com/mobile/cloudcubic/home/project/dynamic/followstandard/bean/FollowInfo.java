/*
 * Serializable follow-up record holding a user name, a headUrl string, a creation time and an
 * initially empty list of StandardInfo entries.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进信息
 */
public class FollowInfo implements Serializable {
    public String userName;
    public String headUrl;
    public String createTime;
    public List<StandardInfo> standardInfoList = new ArrayList<>();
}
