/*
 * Serializable group of form controls under one heading; mProcess starts as an empty list per
 * instance.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批表单分组
 */
public class ProcessGroupType implements Serializable {
    public int id;
    public int controlId;
    public String groupName;
    public int sizeCount;
    public List<Process> mProcess = new ArrayList<Process>();
}
