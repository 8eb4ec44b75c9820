/*
 * Holds one dispatch row. It keeps the worker, node and ysStocker as string ids with names, plus
 * budgetAmount, applicationStr and isforbidEditStr as strings. isAdd, isApplyFee and isforbidEdit
 * are int flags.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker.entity;

import java.io.Serializable;

/**
 * 派工项
 */
public class CorrectWorkerItem implements Serializable {
    public int mid;
    public String name;
    public String workerId;
    public String workerName;
    public String nodeId;
    public String nodeName;
    public String budgetAmount;
    public int isAdd;
    public int isApplyFee;
    public String ysStockerId;
    public String ysStockerName;
    public String applicationStr;
    public int isforbidEdit;
    public String isforbidEditStr;
}
