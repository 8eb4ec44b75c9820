/*
 * Holds one titled acceptance group, its result items and whether the group is expanded.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 验收分组
 */
public class AcceptanceGroupDetails implements Serializable {
    public String title;
    public boolean isExpanded;
    public List<AcceptanceSuccessEntity> mList = new ArrayList<>();
}
