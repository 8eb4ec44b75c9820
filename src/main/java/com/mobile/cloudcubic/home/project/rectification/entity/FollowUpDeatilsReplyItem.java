/*
 * Serializable nested reply under a follow-up entry. replyId holds the row's id, and imageRows
 * starts empty.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整改跟进回复
 */
public class FollowUpDeatilsReplyItem implements Serializable {
    public int replyId;
    public String remark;
    public String userName;
    public String replyUserName;
    public List<FileProjectDynamic> imageRows = new ArrayList<>();
}
