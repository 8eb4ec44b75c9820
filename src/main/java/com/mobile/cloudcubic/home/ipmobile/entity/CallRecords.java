/*
 * Plain data holder for one call record, read and written through public fields with no behaviour
 * of its own.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 */
public class CallRecords {
    public String name;
    public String companyName;
    public String createTime;
    public String duration;
    public int callType;//0呼出 1呼入
    public int accessRight;//是否可听录音
    public String url;
    public int isPlay;
    /**
     * lables starts as an empty list rather than null, so callers can add to it or iterate it
     * without a null check.
     */
    public List<FlowLayoutEntity> lables = new ArrayList<>();
}
