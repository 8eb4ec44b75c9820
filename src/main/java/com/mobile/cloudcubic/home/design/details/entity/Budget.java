/*
 * Data holder for a budget or deposit entry. imageRows starts as an empty list, so a new entry has
 * a list even before any images are added.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

/**
 * 预算/定金
 */
public class Budget {
    public int id;
    public String budgetName;
    public String budgetType;
    public String budgetInfo;
    public String budgetContent;
    public String createDate;
    public int count;
    public int status;
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
}
