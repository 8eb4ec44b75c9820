/*
 * Serializable holder for one chart on the boss dashboard, carrying ids, ordering and type codes,
 * labels, two parallel sets of count and sum values, a maxNumber, and its data points in mList,
 * which starts empty rather than null.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BOSS看板图表
 */
public class BossBoardList implements Serializable {
    public int id;
    public int sort;
    public int type;
    public int source;
    public String name;
    public String keyName;
    public String chartTitle;
    public String count;
    public String count1;
    public float countSum;
    public float countSum1;
    public float maxNumber;
    public String dateTimeList;
    public List<BossBoardListChild> mList = new ArrayList<BossBoardListChild>();
}
