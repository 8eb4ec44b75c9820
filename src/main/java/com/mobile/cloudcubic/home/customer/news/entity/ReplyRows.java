/*
 * Plain data holder for one reply to a follow-up record, used as the element type of
 * FollowBenas.commentContents. Its attachment and picture lists start empty rather than null.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ReplyRows
 */

public class ReplyRows {
	public int cspId;
	public int fromUserID;
	public int currentUserID;
	public String userName;
	public String remark;
	public String replyTime;
	public int id;//ID
	public int replyId;//记录ID
	public int projectid;
	public String replyUserName;
	public int IsShowReplyPop;//1显示,0不显示
	public int IsReply;//1是回复0不是回复
	public String replyHead;
	public List<FileProjectDynamic> attaRows = new ArrayList<>();
	public List<String> picList = new ArrayList<>();

}
