/*
 * Serializable holder for one statistic item with names, numeric and string counts and project
 * fields; the second constructor sets only the name.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

import java.io.Serializable;

/**
 * 统计项
 */
public class CollectInfo implements Serializable {
    public String name;
    public String lineName;
    public int count;
    public String countString;
    public String floatCountStr;
    public int projectType;
    public String projectInfo;

    public CollectInfo() {
    }

    public CollectInfo(String name) {
        this.name = name;
    }
}
