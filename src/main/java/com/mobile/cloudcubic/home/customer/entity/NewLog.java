/*
 * Groups tracking log entries under one year and month; the entry list starts empty.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪日志（按年月分组）
 */
public class NewLog {
    public String year;
    public String month;
    public List<DocuLog> memos = new ArrayList<>();
}
