/*
 * Serializable filter settings: integer type, date and state selectors plus keyword, date range,
 * class name and user id strings, each string starting empty.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.io.Serializable;

/**
 * 筛选条件
 */
public class AllChange implements Serializable {
    public int allType;
    public int changType;
    public int dataType;
    public int dateType;
    public int state;
    public String keyWord = "";
    public String beginDateTime = "";
    public String endDateTime = "";
    public String className = "";
    public String executorUserIdStr = "";
    public String userIdStra = "";
}
