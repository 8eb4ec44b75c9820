/*
 * Mutable reply record filled field by field from JSON. pisList starts as an empty list, so image
 * URLs can be appended without a null check.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单回复
 */
public class OrderReplyInfo {
    public String name;
    public String headUrl;
    public String time;
    public String content;
    public String issys;// 是否系统回复
    public List<String> pisList = new ArrayList<String>();
}
