/*
 * Serializable follow-up record: memo, author, two time strings in createTime and time, pictures
 * and labels, and integer flags for confirmation, hiding, customer visibility and joining. It also
 * has confirmStr and visualStr, each with text and background colours, a remould remark, and a
 * state string next to an integer status.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录
 */
public class RemarkBean implements Serializable {
    public int id;
    public String memo;
    public String avatars;
    public String createTime;
    public String realName;
    public String imgUrl;
    public String time;
    public ArrayList<PicsItems> pics = new ArrayList<>();
    public List<FlowLayoutEntity> lables = new ArrayList<>();
    public int confirmState;
    public int isConfirm;
    public int isHide;
    public int noCustomerVisual;
    public int noCustomerVisualEdit;
    public int remouldid;
    public int isShow;
    public int isJoin;
    public int isMarkNew;
    public String confirmStr;
    public String confirmStrbgcolor;
    public String confirmStrcolor;
    public String visualStr;
    public String visualStrbgcolor;
    public String visualStrcolor;
    public String remouldRemark;
    public String state;
    public int status;
}
