/*
 * Shows one progress node and its follow-up records. A GET request built from the cspId and
 * projectId extras fills the node name, the state, the plan and actual times, and the record list.
 * A record's more-replies tap opens a reply dialog through a helper that is built on first use and
 * reused afterwards. The dialog is given the record's name and id along with the same two ids. The
 * activity owns the record list, and the adapter draws it by reference.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeDetailsFollowUpUtils;
import com.mobile.cloudcubic.mine.workorder.news.adapter.FollowUpFeedbackRecordAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度详情：工单关联的施工进度节点(cspId、projectId)的状态、计划与实际时间，以及跟进反馈记录；
 * “共N条回复”打开该记录的回复
 */
public class DevelopmentProgressDetailsFindActivity extends BaseActivity implements FollowUpFeedbackRecordAdapter.FollowListens {
    /**
     * Both default to 0 when the extra is missing. They are reused for the request and for every
     * reply dialog.
     */
    private int cspId, projectId;
    /**
     * Cleared and refilled in place in onSuccess; the adapter holds this same list.
     */
    private List<FollowBenas> mRecords = new ArrayList<FollowBenas>();
    private FollowUpFeedbackRecordAdapter mAdapter;
    private SinglePlanOrNodeDetailsFollowUpUtils mReplyUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mAdapter = new FollowUpFeedbackRecordAdapter(this, mRecords);
        // Registers this activity for the adapter's follow callbacks, onClickFollow and
        // onClickMoreFollow.
        mAdapter.setFollowListens(this);
        ((ListViewScroll) findViewById(R.id.lv_record)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // cspId and projectId are ints placed straight into the query string, so no encoding is
        // involved.
        _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=progressdetail&cspId=" + cspId
                + "&projectid=" + projectId, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_development_progress_details_activity);
    }

    @Override
    public void onClickFollow(int position) {
    }

    @Override
    public void onClickMoreFollow(int position) {
        // The helper is built once and kept, so later taps reuse the same instance.
        if (mReplyUtils == null) {
            mReplyUtils = new SinglePlanOrNodeDetailsFollowUpUtils(this).builder();
        }
        // position indexes mRecords. The dialog gets the record's display name and id plus this
        // node's cspId and projectId.
        mReplyUtils.getShareDialog(mRecords.get(position).name, cspId, projectId, mRecords.get(position).id).show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status, the message goes through DialogBox.alertFins and nothing on screen
        // is changed.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // The plan and actual times get fixed prefixes; the other fields are shown as received.
        JSONObject data = json.getJSONObject("data");
        ((TextView) findViewById(R.id.tv_node_name)).setText(data.getString("nodeName"));
        ((TextView) findViewById(R.id.tv_state)).setText(data.getString("stateStr"));
        ((TextView) findViewById(R.id.tv_plan_time)).setText("计划：" + data.getString("planTime"));
        ((TextView) findViewById(R.id.tv_real_time)).setText("实际：" + data.getString("realTime"));
        // The list is cleared first, so a repeated response replaces it rather than extending it.
        // A missing "rows" array leaves it empty.
        mRecords.clear();
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FollowBenas record = new FollowBenas();
            record.id = row.getIntValue("id");
            // JSON keys differ from the field names: realName feeds name, avatars feeds headUrl,
            // time feeds date and memo feeds content.
            record.name = row.getString("realName");
            record.headUrl = row.getString("avatars");
            record.date = row.getString("time");
            record.content = row.getString("memo");
            record.replyCount = row.getIntValue("replyCount");
            record.confirmStr = row.getString("confirmStr");
            record.confirmStrcolor = row.getString("confirmStrcolor");
            record.confirmStrbgcolor = row.getString("confirmStrbgcolor");
            JSONArray attachments = row.getJSONArray("attaRows");
            for (int j = 0; attachments != null && j < attachments.size(); j++) {
                PicsItems pic = new PicsItems();
                // Each attachment path becomes a full image URL and is stored with its title.
                pic.setImg_url(Utils.getImageFileUrl(attachments.getJSONObject(j).getString("path")));
                pic.setTitle(attachments.getJSONObject(j).getString("title"));
                record.pics.add(pic);
            }
            mRecords.add(record);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "进度详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
