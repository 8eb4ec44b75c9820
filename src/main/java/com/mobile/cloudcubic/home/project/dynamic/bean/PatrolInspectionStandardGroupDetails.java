/*
 * Serializable inspection group: id, title, expand flag and its AcceptanceStandardEntity items,
 * starting empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检标准分组
 */
public class PatrolInspectionStandardGroupDetails implements Serializable {
    public int id;
    public String title;
    public boolean isExpanded;
    public List<AcceptanceStandardEntity> mList = new ArrayList<>();
}
