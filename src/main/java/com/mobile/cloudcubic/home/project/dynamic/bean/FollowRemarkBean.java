/*
 * Serializable follow-up record: state, author name and avatar, memo, time, image URL, remould
 * remark and a list of attached pictures that starts empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录
 */
public class FollowRemarkBean implements Serializable {
    public String state;
    public String userName;
    public String avatars;
    public String memo;
    public String time;
    public String imgUrl;
    public String remouldRemark;
    public ArrayList<PicsItems> imageRows = new ArrayList<>();
}
