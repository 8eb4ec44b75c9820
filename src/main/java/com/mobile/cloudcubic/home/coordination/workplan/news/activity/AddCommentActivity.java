/*
 * Screen for posting a comment on a work plan item, or a reply when replyId > 0. Submitting runs
 * two requests in order. First the selected images are uploaded (request 20840). Then its result
 * string goes into the path field of the addReply POST (20872), together with the text. The server
 * status of that post decides whether to alert or close. Image picks come back through
 * onActivityResult with request code 732.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论工作计划(日报、周报、月报、任务)：id 为计划，replyId 大于 0 时回复该条评论；可带图片
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
    private int id, replyId;
    private EditText mContentEt;
    private ImageSelectView mSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // id identifies the plan item; missing extras default to 0, and replyId 0 means a
        // top-level comment.
        id = getIntent().getIntExtra("id", 0);
        replyId = getIntent().getIntExtra("replyId", 0);
        if (replyId > 0) {
            setTitleContent("回复");
        }
        mContentEt = (EditText) findViewById(R.id.adddepobeizhu_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // The shared layout's copy_personnel_linear section is hidden on this screen.
        findViewById(R.id.copy_personnel_linear).setVisibility(View.GONE);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddCommentActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                // The picker limit of 9 matches the grid size set above. The current results go in
                // as the initial selection, so reopening keeps earlier picks.
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_commentreply_activity);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only text counts as empty, though the text sent later is not trimmed.
        if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
            ToastUtils.showShortCenterToast(this, "评论内容不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        // The upload always runs first, even with no images; onSuccess chains the comment post
        // from its result.
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty picker result leaves the current selection unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK && data != null) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("replyContent", mContentEt.getText().toString());
            map.put("path", result);
            // replyId is appended only when positive, so the same action serves both comments and
            // replies.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id=" + id
                    + (replyId > 0 ? "&replyId=" + replyId : ""), 20872, map, this);
            return;
        }
        // Any response other than the upload's lands here. The loading dialog stays up across both
        // requests and is hidden only now.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        ToastUtils.showShortCenterToast(this, json.getString("msg"));
        // Closing returns to the caller; DailyDetailsActivity reloads in onResume, so the new
        // comment shows there.
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure of either the upload or the post hides the dialog and leaves the screen open
        // for another try.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "评论";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
