/*
 * Serializable description of one custom report: string id, name and url plus the project, Goods,
 * Internal, Store, Stuff, Supplier and queryWorkers string values.
 */
package com.mobile.cloudcubic.home.custom_report;

import java.io.Serializable;

/**
 * 自定义报表
 */
public class CustomReport implements Serializable {
    public String id;
    public String name;
    public String url;
    public String project;
    public String Goods;
    public String Internal;
    public String Store;
    public String Stuff;
    public String Supplier;
    public String queryWorkers;
}
