/*
 * Serializable acceptance section with a title, a status string and a list of
 * CreateAcceptanceChild items that starts empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 验收分组
 */
public class CreateAcceptanceBean implements Serializable {
    public String title;
    public String status;
    public List<CreateAcceptanceChild> mChild = new ArrayList<>();
}
