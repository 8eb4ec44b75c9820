/*
 * Serializable row of site statistics: a name, a node count, a judge code, and four string labels
 * with four matching integer fields.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 工地统计
 */
public class SiteStatisics implements Serializable {
    public String name;
    public String nodeCount;
    public int judge;
    public String lable1;
    public String lable2;
    public String lable3;
    public String lable4;
    public int haierlable1;
    public int haierlable2;
    public int haierlable3;
    public int haierlable4;
}
