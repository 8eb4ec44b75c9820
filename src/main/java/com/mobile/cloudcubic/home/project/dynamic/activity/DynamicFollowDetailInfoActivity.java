/*
 * Shows the replies under one follow-up record and lets the user post a new reply, either to the
 * follow-up itself or to one of its replies. onCreate reads the ids from the intent, wires the
 * list and the InputView, registers a receiver that switches the reply target, and loads the list
 * under request code 355. Sending goes through an optional photo upload (20840), then a POST
 * (5717), then a reset of the target and a reload. Every response returns through onSuccess and is
 * routed by request code, and the sumbittype flag is shared between the send path and the response
 * handlers.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicCommentInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.InputView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进的全部回复(cspId 节点, id 跟进记录, projectid): 列出回复, 底部输入框回复这条跟进,
 * 点某条回复的回复图标(InputViewDynamicFollow 广播)改为回复那个人
 */
public class DynamicFollowDetailInfoActivity extends BaseActivity implements InputView.OnInputSendListenner {

    /**
     * All three default to 0 when the extra is missing, and they are used in both the list URL and
     * the reply POST URL.
     */
    private int cspId, id, projectId;
    /**
     * parentmarkId is the record the next reply attaches to and replayUserId is the user being
     * answered, with 0 meaning nobody in particular; both return to their defaults after each
     * successful post.
     */
    private int parentmarkId, replayUserId;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and the adapter
     * is notified afterwards.
     */
    private final List<ReplyRows> replies = new ArrayList<>();
    private DynamicCommentInfoAdapter mAdapter;
    private InputView inputView;
    /**
     * Kept in fields because the photo upload is asynchronous and uploadData reads them only after
     * the upload returns.
     */
    private String content;
    private List<String> person;
    /**
     * True while photos may be uploaded; set false when an upload starts and back to true on any
     * later non-upload response or on failure.
     */
    private boolean sumbittype = true;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a parentmarkId extra the reply falls back to the follow-up itself (id).
            parentmarkId = intent.getIntExtra("parentmarkId", id);
            replayUserId = intent.getIntExtra("replayUserId", 0);
            // If the userName extra is absent, Java string concatenation puts the text "null" into
            // the hint.
            inputView.getEditText().setHint("回复" + intent.getStringExtra("userName") + ":");
            // The keyboard is opened on the input straight away so the retargeted reply can be
            // typed at once.
            Utils.showKeyboard(DynamicFollowDetailInfoActivity.this, inputView.getEditText());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("cspId", 0);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectid", 0);
        // Starts at id so that a send with no prior tap on a reply answers the follow-up record.
        parentmarkId = id;
        mAdapter = new DynamicCommentInfoAdapter(this, replies);
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        inputView = findViewById(R.id.input_view);
        inputView.setShowAddFriend(true, projectId);
        inputView.setSendListenner(this);
        // Not exported, so only broadcasts from inside the app arrive; the registration is undone
        // in onDestroy.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("InputViewDynamicFollow"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The dialog is dismissed again at the start of onSuccess or onFailure.
        setLoadingDiaLog(true);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_follow_detail_info_activity);
    }

    private void getData() {
        // Request code 355 marks the list response in onSuccess; this is also re-run after every
        // successful post.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=cspreplaylist&cspId=" + cspId
                + "&projectid=" + projectId + "&id=" + id, 355, this);
    }

    @Override
    public void inputSendListenner(String content, List<String> persons, ArrayList<String> photos) {
        this.content = content;
        this.person = persons;
        // With photos and no upload in flight, the photos are uploaded first and the upload's
        // result string later becomes the photo list; otherwise the reply is posted at once with
        // an empty photo list. Example: two photos lead to upload, then onSuccess(20840), then
        // uploadData(result), then POST 5717.
        if (sumbittype && photos.size() > 0) {
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(photos, 20840, this);
        } else {
            uploadData("");
        }
    }

    /**
     * Reads content, person, parentmarkId and replayUserId at the moment it runs, not at the
     * moment the user pressed send.
     */
    private void uploadData(String photoList) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(FollowRows.addMarkUrl(projectId, cspId, parentmarkId), 5717,
                FollowRows.replyForm(content, person, replayUserId, photoList), this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog is dismissed first; the 20840 branch shows it again through uploadData.
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            // The upload result is passed on as-is, without a status check.
            uploadData(result);
            return;
        }
        // Reached for every response other than an upload, so the flag is re-armed whether the
        // status is good or not.
        sumbittype = true;
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the list and the input untouched.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            replies.clear();
            JSONObject data = json.getJSONObject("data");
            // A missing data object or rows array leaves an empty list, and the title then reads
            // 回复(0).
            JSONArray rows = data == null ? null : data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                replies.add(FollowRows.reply(rows.getJSONObject(i), projectId));
            }
            // For example, three rows give the title 回复(3).
            setTitleContent("回复(" + replies.size() + ")");
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 5717) {
            inputView.hideGraphic();
            inputView.getEditText().setText("");
            // After a post the target returns to the follow-up itself, so the next reply does not
            // go to the previously tapped person.
            parentmarkId = id;
            replayUserId = 0;
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // Limited to this app's package; it tells listeners of "project_node_follow" that a
            // reply was added.
            sendBroadcast(new Intent("project_node_follow").setPackage(getPackageName()).putExtra("isDown", 1));
            getData();
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Re-arms photo upload so that the next send can retry it.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so the input view can handle the ones it started.
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key the input view's return value decides the outcome, and super is not
            // called.
            return inputView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        // This is only the initial title; it is replaced by the title with the reply count after
        // loading.
        return "回复";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
