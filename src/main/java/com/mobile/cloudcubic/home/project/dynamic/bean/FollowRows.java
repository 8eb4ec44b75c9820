/*
 * Static helpers that turn follow-up JSON into FollowBenas and ReplyRows and build the URL and
 * form for posting a reply. follow reads one record and, through reply, each entry of its
 * replyRows array; both read attachments through pics. addMarkUrl and replyForm only assemble
 * request data and parse nothing. No state is kept between calls.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点/动态跟进记录(与 cspreplaylist 同样的字段: realName, avatars, time, memo, attaRows...)读成 FollowBenas
 */
public class FollowRows {

    public static FollowBenas follow(JSONObject row, int projectId) {
        FollowBenas ben = new FollowBenas();
        ben.id = row.getIntValue("id");
        ben.cspId = row.getIntValue("cspId");
        // A row without a positive projectId falls back to the argument, so row projectId 0 with
        // argument 12 gives 12.
        ben.projectId = row.getIntValue("projectId") > 0 ? row.getIntValue("projectId") : projectId;
        ben.fromUserID = row.getIntValue("fromUserID");
        ben.currentUserID = row.getIntValue("currentUserID");
        ben.replyCount = row.getIntValue("replyCount");
        ben.headUrl = row.getString("avatars");
        ben.name = row.getString("realName");
        ben.replyUserName = row.getString("torealName");
        ben.date = row.getString("time");
        ben.content = row.getString("memo");
        ben.isShow = row.getIntValue("isShow");
        ben.noCustomerVisual = row.getIntValue("noCustomerVisual");
        ben.visualStr = row.getString("visualStr");
        ben.visualStrcolor = row.getString("visualStrcolor");
        ben.visualStrbgcolor = row.getString("visualStrbgcolor");
        ben.confirmStr = row.getString("confirmStr");
        ben.confirmStrcolor = row.getString("confirmStrcolor");
        ben.confirmStrbgcolor = row.getString("confirmStrbgcolor");
        // attaRows may be absent; pics then returns an empty list.
        ben.pics = pics(row.getJSONArray("attaRows"));
        JSONArray replies = row.getJSONArray("replyRows");
        for (int i = 0; replies != null && i < replies.size(); i++) {
            // Replies get ben.projectId, the value already resolved above, not the raw argument; a
            // missing replyRows array adds nothing.
            ben.commentContents.add(reply(replies.getJSONObject(i), ben.projectId));
        }
        return ben;
    }

    public static ReplyRows reply(JSONObject row, int projectId) {
        ReplyRows reply = new ReplyRows();
        reply.id = row.getIntValue("id");
        reply.cspId = row.getIntValue("cspId");
        reply.projectid = projectId;
        reply.fromUserID = row.getIntValue("fromUserID");
        reply.currentUserID = row.getIntValue("currentUserID");
        reply.userName = row.getString("realName");
        // A missing torealName becomes an empty string, so IsReply is 0 only when no recipient is
        // named and 1 otherwise.
        reply.replyUserName = row.getString("torealName") == null ? "" : row.getString("torealName");
        reply.IsReply = TextUtils.isEmpty(reply.replyUserName) ? 0 : 1;
        reply.remark = row.getString("memo");
        reply.replyTime = row.getString("time");
        reply.replyHead = row.getString("avatars");
        // Only each picture's URL is kept; the title and VR values read by pics are not copied.
        for (PicsItems pic : pics(row.getJSONArray("attaRows"))) {
            reply.picList.add(pic.getImg_url());
        }
        return reply;
    }

    /** 附件: path, title, isVR(非空即全景图) */
    public static ArrayList<PicsItems> pics(JSONArray rows) {
        ArrayList<PicsItems> pics = new ArrayList<>();
        for (int j = 0; rows != null && j < rows.size(); j++) {
            JSONObject job = rows.getJSONObject(j);
            PicsItems pic = new PicsItems();
            // Any non-empty isVR string marks the picture panoramic and is also copied to
            // panoramaStr; null or empty gives 0.
            pic.isPanorama = !TextUtils.isEmpty(job.getString("isVR")) ? 1 : 0;
            pic.panoramaStr = job.getString("isVR");
            pic.shareTitle = job.getString("title");
            pic.setImg_url(Utils.getImageFileUrl(job.getString("path")));
            pic.setTitle(job.getString("title"));
            pics.add(pic);
        }
        return pics;
    }

    /** 回复跟进(addmark)的地址: parentmarkId 为所回复的跟进 */
    public static String addMarkUrl(int projectId, int cspId, int parentmarkId) {
        // All three values are ints, so plain concatenation needs no URL encoding.
        return "/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId
                + "&id=" + cspId + "&parentmarkId=" + parentmarkId;
    }

    /** 回复的表单: 内容、今天、图片上传结果、所回复的人、@ 的人(逗号分隔) */
    public static Map<String, String> replyForm(String content, List<String> persons, int replayUserId, String photoList) {
        Calendar calendar = Calendar.getInstance();
        StringBuilder personStr = new StringBuilder();
        // Joins persons with commas and no trailing comma, so [3, 7, 9] gives "3,7,9"; a null or
        // empty list gives "".
        for (int i = 0; persons != null && i < persons.size(); i++) {
            personStr.append(i == 0 ? "" : ",").append(persons.get(i));
        }
        Map<String, String> map = new HashMap<>();
        map.put("mark", content);
        // Calendar months start at 0, hence the +1; no zero padding is added, so the fifth of
        // March comes out as year-3-5, not year-03-05.
        map.put("markDate", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        map.put("photoList", photoList);
        map.put("replayUserId", replayUserId + "");
        map.put("personstr", personStr.toString());
        return map;
    }
}
