/*
 * Data holder for a named design-scheme group: id, name, count, and its Sketch items, with mList
 * starting as an empty list.
 */
package com.mobile.cloudcubic.customer_haier.user.entity;

import com.mobile.cloudcubic.home.project.design.Sketch;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案设计（平面图分组）
 */
public class DesignSchemeEntity {
    public int id;
    public String name;
    public int count;
    public List<Sketch> mList = new ArrayList<>();
}
