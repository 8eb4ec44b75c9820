/*
 * Plain data holder for one follow-up record and its display flags. Its fields are public and set
 * directly. The three list fields start as empty lists rather than null. That lets
 * FollowInfoAdapter call size() on commentContents and pass commentPics to the picture grid
 * without a null check, unless the fields are reassigned.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: FollowBenas
 * @功能描述: 跟进记录关系模型
 */

public class FollowBenas {
	public int fromUserID;
	public String replyUserName;
	/**
	 * FollowInfoAdapter sends projectId as id, and the record's own id as replyId, when the
	 * add-note icon is tapped.
	 */
	public int projectId;
	public int replyCount;
	public int currentUserID;
	public String content;
	public String date;//时间
	public String trackingLogTime;
	public String name;
	/**
	 * An empty string hides the next-follow line in FollowInfoAdapter, and any other value is
	 * shown as-is.
	 */
	public String nextFollow;
	public String nextTime;
	public String headUrl;
	public int id;//跟进记录ID
	public String time;
	public int isConfirmShow;
	public int cspId;
	public int type;//类型：-1省略；1跟进；2提醒；5公海回收；6客户转移；7客户转派；8.公海捡取；9跟进记录导入;10.修改公海客户
	public int custTypeInt;//客户是正式客户还是公海客户0.正式  1公海
	public int state;//客户状态：0未成交；1已成交；2未失效
	public int noCustomerVisual;// 默认0：对外--（1.0客户跟进不显示header(显示true)）2.0公海客户跟进不显示header（显示true）；1：对内：（1.0、客户名称显示*	2.0公海客户名称显示*）
	public int noCustomerVisualEdit;// 默认 0 ：对外--（1.0添加时不编辑header 2.0编辑时不编辑header） ；1：对内--（1.0添加时不编辑header）
	/**
	 * Strings shown in the three-column picture grid of the record's row.
	 */
	public List<String> commentPics = new ArrayList<>();
	public ArrayList<PicsItems> pics = new ArrayList<>();//跟进支持多张图片
	/**
	 * Replies listed under the record. An empty list hides the reply list.
	 */
	public List<ReplyRows> commentContents = new ArrayList<>();
	public int IsShowReplyPop;//1显示,0不显示
	public int IsReply;//1是回复0不是回复
	public int isConfirm;//是否需要确认(0不需要/1需要)
	public String confirmStr;//确认状态(文字)
	public String confirmStrbgcolor;
	public String confirmStrcolor;
	public String visualStr;//可见可编辑字段
	public String visualStrbgcolor;
	public String visualStrcolor;
	public int confirmState;//是否已确认(/0确认/1取消确认)
	public String projectName;
	public String clientName;
	public int ismarkednew;//1标识为未读;0标识为已读
	public int isDelete;//跟进删除
	public int isMarkNew;//是否显示重要标识
	public int isShow;//1:显示  0:不显示
	public int isJoin;//记录是否分析
	public int isHide;//0为1显
	public int isFree;//是否为大神库: 0不是，1是
	public int templateType;//跟进模板类型
}
