/*
 * Serializable holder for one attendance sign record. It keeps numeric codes next to their display
 * strings, such as signState and signStateStr, and also holds the sign-in coordinates.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录
 */
public class SignRecord implements Serializable {
    public int id;
    public int idd;
    public String fromId;
    public String userName;
    public String signDate;
    public String signDateStr;
    public String timeStr;
    public int signState;
    public String signStateStr;
    public String signStateRemark;
    public int signType;
    public String signAddress;
    public String workSignDate;
    public int signCardTomorrowTime;
    public String workFlowName;
    public int workFlowInfoCount;
    public int isFrontWork;
    public int exceptiontype;
    public String memo;
    public String memoStr;
    public double SigninLatitude;
    public double SigninLongitude;
    /**
     * Both lists start empty rather than null, so callers can add labels and image paths directly.
     */
    public List<FlowLayoutEntity> lables = new ArrayList<FlowLayoutEntity>();
    public ArrayList<String> mImageList = new ArrayList<String>();
}
