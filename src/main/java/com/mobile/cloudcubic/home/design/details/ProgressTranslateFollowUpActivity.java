/*
 * Lists every follow-up of one node for a given type. getUrl asks for the tracking list of the id
 * and type extras. bind wraps the returned rows in one scrolling list whose adapter reports taps
 * back through onClickInfo, which opens another instance of this same activity for the tapped id
 * and type. While alive, the activity is registered on EventBus and reloads on the
 * "ProgressTranslateFollowUp" string event.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressTranslateFollowUpAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

/**
 * 跟进详情（节点的全部跟进或结果，extras id 节点、type 跟进类型）：每条跟进带图片与回复，可回复
 * （ProgressTranslateFollowUpAdapter）；回复后（EventBus "ProgressTranslateFollowUp"）重新加载
 */
public class ProgressTranslateFollowUpActivity extends DetailRowsActivity implements ProgressTranslateFollowUpAdapter.ReplyCommentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + getIntent().getIntExtra("id", 0)
                + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        JSONArray rows = data.getJSONArray("rows");
        ListViewScroll list = new ListViewScroll(this);
        // A missing rows array gives the adapter null rather than an empty list. The type extra is
        // passed too, and the listener is set on the adapter before it is attached.
        list.setAdapter(new ProgressTranslateFollowUpAdapter(this, rows == null ? null
                : JSON.parseArray(rows.toJSONString(), FollowUpDeatilsItem.class), getIntent().getIntExtra("type", 0))
                .setReplyCommentListener(this));
        detailsLinear.addView(list);
    }

    /** 查看一条跟进的全部回复 */
    @Override
    public void onClickInfo(int type, int id) {
        startActivity(new Intent(this, ProgressTranslateFollowUpActivity.class).putExtra("type", type).putExtra("id", id));
    }

    public void onEventMainThread(String event) {
        if ("ProgressTranslateFollowUp".equals(event)) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
