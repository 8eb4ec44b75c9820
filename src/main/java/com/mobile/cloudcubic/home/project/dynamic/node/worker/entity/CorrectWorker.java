/*
 * Holds one dispatch group: id, title, whether it is shown expanded, and its CorrectWorkerItem
 * rows, which start as an empty list.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 派工分组
 */
public class CorrectWorker implements Serializable {
    public int id;
    public String title;
    public boolean isExpanded;
    public ArrayList<CorrectWorkerItem> mList = new ArrayList<>();
}
