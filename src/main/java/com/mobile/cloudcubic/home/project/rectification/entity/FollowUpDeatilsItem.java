/*
 * Serializable follow-up or reply entry. RectificationInfoDetailsActivity fills it from id,
 * remark, avatar, time, user names, typeStr (as stateStr), replyCount and images, but not isReply.
 * Both lists start empty.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整改跟进记录
 */
public class FollowUpDeatilsItem implements Serializable {
    public int id;
    public String remark;
    public String avatar;
    public String createTime;
    public String userName;
    public String stateStr;
    public String replyUserName;
    public int isReply;
    public int replyCount;
    public List<FileProjectDynamic> imageRows = new ArrayList<>();
    public List<FollowUpDeatilsReplyItem> replyRows = new ArrayList<>();
}
