/*
 * Serializable row of customer-trend data, keeping name, progress and progressNum all as strings.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 客户趋势
 */
public class CustomerTrends implements Serializable {
    public String name;
    public String progress;
    public String progressNum;
}
