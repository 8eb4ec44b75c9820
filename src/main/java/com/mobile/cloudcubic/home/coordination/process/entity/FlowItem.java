/*
 * Serializable record for one node of an approval flow: who audits it, its status text and
 * colours, the opinion entered, and the labels, images and replies attached to it. It only holds
 * data. The list fields start as empty lists so readers can iterate them without a null check,
 * while imagePath and the string fields start null.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程节点
 */
public class FlowItem implements Serializable {
    public int myworkflowid;
    public int workFlowNode;
    public int workFlowSetup;
    public int setUpType;
    public int auditUserId;
    public int userListType;
    public int myWorkFlowInfoStatus;
    public String userName;
    public String headUrl;
    public String NodeName;
    public String ApprovalIdea;
    public int approvalIdeaId;
    public String addtime;
    public String waitDateStr;
    public String signImg;
    public String statusStr;
    public String readStrColor;
    public int isread;
    public int isCurrentNode;
    public int isAudit;
    public int isApprover;
    public int isChonseNode;
    public int isTransferToPerson;
    public String transferStr;
    public String noteApproverStr;
    public String noteNoticeStr;
    public String guide;
    public String inputStr;
    public String confirmStr;
    public String confirmStrcolor;
    public String confirmStrbgcolor;
    public int imgSum;
    public String[] imagePath;
    /**
     * Each new instance gets its own empty lists, so two nodes never share one collection.
     */
    public List<FlowLayoutEntity> labels = new ArrayList<FlowLayoutEntity>();
    public ArrayList<PicsItems> imageRowsPath = new ArrayList<PicsItems>();
    public ArrayList<Replys> replysList = new ArrayList<Replys>();
    public ArrayList<String> mResults = new ArrayList<String>();
}
