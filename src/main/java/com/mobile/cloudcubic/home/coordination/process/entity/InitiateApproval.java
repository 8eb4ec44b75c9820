/*
 * Serializable node used both for an approval group and for a form inside it; applist holds the
 * children and starts empty, so a form simply has none.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发起审批（分组及表单）
 */
public class InitiateApproval implements Serializable {
    public int id;
    public String fromId;
    public String name;
    public String workFlowName;
    public int workFlowInfoCount;
    public int isFrontWork;
    public int signCardTomorrowTime;
    public List<InitiateApproval> applist = new ArrayList<InitiateApproval>();
}
