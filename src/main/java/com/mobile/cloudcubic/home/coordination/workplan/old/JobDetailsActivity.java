/*
 * Detail screen for an older work plan item whose id arrives inside a "data" bundle extra. getData
 * fetches the detail action, and setContent fills the title, time range, content, copy names and
 * image grid, plus replies formatted as one line each. Buttons open the reply screen, the edit
 * screen or the copy list with the stored shareid. onResume reloads only when the static
 * Utils.ISDISCIP flag is 1 and then resets it, so a refresh after returning depends on that flag
 * being set elsewhere.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划详情(消息 10021)：标题、内容、时间、抄送人、图片与回复；可发表回复(PostReplyActivity)或编辑(AddPlanActivity)，
 * 点抄送查看抄送人员(PlanCopyActivity)
 */
public class JobDetailsActivity extends BaseActivity implements View.OnClickListener {
    private int id;
    /**
     * Raw share id string from the last load, handed to PlanCopyActivity; it is null before the
     * first response.
     */
    private String shareid;
    private List<String> mReplies = new ArrayList<String>();
    private ArrayAdapter<String> mReplyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle yields id 0, which is still requested.
        id = data == null ? 0 : data.getInt("id");
        setOperationContent("编辑");
        mReplyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mReplies);
        ((ListViewScroll) findViewById(R.id.lv_reply)).setAdapter(mReplyAdapter);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        // The first load happens here, because onResume reloads only when the flag is set.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=detail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回复或编辑成功后重新载入
        if (Utils.ISDISCIP == 1) {
            // The flag is reset before fetching, so one set triggers exactly one reload.
            Utils.ISDISCIP = 0;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_job_details_activity);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // Both click targets start from a bundle holding the id. The copy view adds shareid; any
        // other view is the send button, which opens the reply screen with num 1.
        if (v.getId() == R.id.tv_copy) {
            bundle.putString("shareid", shareid);
            startActivity(new Intent(this, PlanCopyActivity.class).putExtra("data", bundle));
            return;
        }
        bundle.putInt("num", 1);
        startActivity(new Intent(this, PostReplyActivity.class).putExtra("data", bundle));
    }

    @Override
    protected void onIntentClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // Editing reuses AddPlanActivity with the same "data" bundle layout, carrying the id and
        // num 2.
        bundle.putInt("num", 2);
        startActivity(new Intent(this, AddPlanActivity.class).putExtra("data", bundle));
    }

    private void setContent(JSONObject data) {
        ((TextView) findViewById(R.id.tv_title)).setText(data.getString("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(data.getString("beginDate") + " " + data.getString("beginTime") + "-" + data.getString("endTime"));
        ((TextView) findViewById(R.id.tv_content)).setText(data.getString("content"));
        shareid = data.getString("shareid");
        ((TextView) findViewById(R.id.tv_copy)).setText("抄送：" + (data.getString("sharename") == null ? "" : data.getString("sharename")));
        JSONArray images = data.getJSONArray("imageRows");
        // Array size follows imageRows and is zero when absent; a new grid adapter is set on every
        // load.
        String[] paths = new String[images == null ? 0 : images.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = Utils.getImageFileUrl(images.getJSONObject(i).getString("path"));
        }
        ((GridViewScroll) findViewById(R.id.grid_image)).setAdapter(new ImageAdpater(this, paths));
        mReplies.clear();
        JSONArray replies = data.getJSONArray("replyRows");
        for (int i = 0; replies != null && i < replies.size(); i++) {
            JSONObject row = replies.getJSONObject(i);
            // Each reply becomes one string: user name, full-width colon, content, two spaces,
            // then the time.
            mReplies.add(row.getString("userName") + "：" + row.getString("replyContent") + "  " + row.getString("createTime"));
        }
        mReplyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and keeps the previously shown content.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        setContent(json.getJSONObject("data"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "工作计划";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
