/*
 * Adapts the red-packet activity list to the generic row list screen by supplying three hooks: the
 * endpoint, an adapter over the parsed rows, and the conversion of one JSON row into an
 * EventModel.
 */
package com.mobile.cloudcubic.event;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.fragment.adapter.HioDongAdapter;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * 红包活动: 活动列表 (进行中/已结束、点赞数、评论数), 可分享、点赞 (点赞后重新加载)
 */
public class RedActivity extends RowsListActivity<EventModel> {

    @Override
    protected String getUrl() {
        return "/mobileHandle/active/active.ashx?action=redList";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<EventModel> rows) {
        return new HioDongAdapter(this, rows, R.layout.event_hiodong_item, this);
    }

    @Override
    protected EventModel parseRow(JSONObject row) {
        // JSON keys are case-sensitive and mixed in case (Title, IsThump, isEnd), so they must
        // match the server exactly. getIntValue gives 0 for a missing number, and getString gives
        // null for a missing text field.
        EventModel event = new EventModel();
        event.setId(row.getIntValue("id"));
        event.setTitle(row.getString("Title"));
        event.sethobbyperson(row.getString("hobbyperson"));
        event.setcommentcount(row.getString("commentcount"));
        event.setremarks(row.getString("remarks"));
        // The raw imagePath is turned into a full image address by Utils before it is stored.
        event.setimagePath(Utils.getImageFileUrl(row.getString("imagePath")));
        event.setisEnd(row.getIntValue("isEnd"));
        event.setIsThump(row.getIntValue("IsThump"));
        return event;
    }

    @Override
    protected String setTitleString() {
        return "红包活动";
    }
}
