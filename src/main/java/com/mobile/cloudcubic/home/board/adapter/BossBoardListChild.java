/*
 * Serializable data point of a board chart: a named entry with two float values and a dataList
 * that starts empty.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BOSS看板图表数据
 */
public class BossBoardListChild implements Serializable {
    public int id;
    public String name;
    public float num;
    public float num1;
    public List<Float> dataList = new ArrayList<Float>();
}
