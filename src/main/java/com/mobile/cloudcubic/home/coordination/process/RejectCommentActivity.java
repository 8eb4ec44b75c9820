/*
 * Collects a text reply with up to nine optional images and posts it against a workflow node
 * through two chained network requests. onCreate reads the node, workflow and replied-to ids from
 * the launching Intent and wires up the image picker. onClick blocks double submission and starts
 * the image upload. The upload's success callback (tag 20840) hands the returned body to
 * setloadpath, which posts the remark and that path (tag 20872). On a 200 status the screen posts
 * refresh events over EventBus, sets the reload flags on both detail screens and shows the server
 * message; the type field is shared by onClick and both callbacks to gate resubmission.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：驳回以后评论
 */

public class RejectCommentActivity extends BaseActivity implements View.OnClickListener{

    private int commentId;//节点id
    private int myworkflowid;//任务id
    /**
     * A missing extra defaults to 0, and setloadpath then omits the replyId parameter.
     */
    private int replyId;//被回复id
    private EditText adddepobeizhu_ed;//回复内容
    private Button submit_btn;//提交按钮
    private ImageSelectView mSelectView;//图片选择控件
    /**
     * Cleared when a submit starts, and set back after the empty-content check fails, after the
     * final post returns, or after any request fails.
     */
    private boolean type=true;//防止重复提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        commentId=getIntent().getIntExtra("commentId", 0);
        myworkflowid=getIntent().getIntExtra("myworkflowid", 0);
        replyId=getIntent().getIntExtra("replyId", 0);
        // Only a non-empty title extra changes the title, with a fixed reply prefix in front of
        // it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent("回复"+getIntent().getStringExtra("title"));
        }
        submit_btn=(Button)findViewById(R.id.submit_btn);
        adddepobeizhu_ed=(EditText)findViewById(R.id.adddepobeizhu_ed);
        submit_btn.setOnClickListener(this);
        mSelectView= (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // Opens the multi-image selector seeded with the current picks, so the user edits the
        // existing selection rather than starting over; the limit of 9 matches the grid size
        // above, and the result returns under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(RejectCommentActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // The shared layout has a copy-to-personnel row that this screen hides.
        LinearLayout copy_personnel_linear=(LinearLayout)findViewById(R.id.copy_personnel_linear);
        copy_personnel_linear.setVisibility(View.GONE);
    }

    @Override
    protected String setTitleString() {
        return "评论";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_commentreply_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     *  请求回调
     */
    @Override
    public void onSuccess(String result, int flag) {
        // Tag 20840 is the image-upload response; its raw body is passed on unchanged as the path
        // value for the post.
        if (flag==20840){
            setloadpath(result);
        }else if (flag==20872) {
            // The final post has finished, so the dialog is hidden and submit is re-enabled
            // whatever the status.
            setLoadingDiaLog(false);
            type=true;
            JSONObject jo=Utils.jsonIsTrue(result);
            if (jo.getIntValue("status")==200){
                // Refresh signals: a Boolean and a string event go to any EventBus subscribers,
                // and static flags are set on the two detail screens.
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("ApprovalRefresh");
                ReportDeailActivity.isRefreshData=1;
                MissionDeailActivity.isRefreshData=1;
                DialogBox.alertFins(this, jo.getString("msg"));
            }else{
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error,int flag) {
        // Either request failing re-enables submit and hides the dialog, so a retry starts again
        // from the upload step.
        type=true;
        setLoadingDiaLog(false);
        if (flag==20840){
            Config.setRequestFailure(this, error);
        }else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Content is checked only after the flag is cleared, so the empty case must reset
                // it before returning or the button would stay dead.
                if (type){
                    type=false;
                    if (adddepobeizhu_ed.getText().toString().length() == 0) {
                        type=true;
                        DialogBox.alert(this, "内容不能为空");
                        return;
                    }
                    // The upload request is issued even when no images are selected; only the
                    // loading text differs. Its success is what triggers setloadpath.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
                }
                break;
        }
    }


    /**
     *  获取图片接口路径追加
     */
    public void setloadpath(String paths) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map=new HashMap<String, String>();
        map.put("remark",adddepobeizhu_ed.getText().toString());
        map.put("path",paths);
        // A positive replyId adds the replyId parameter. For example, commentId 5, myworkflowid 12
        // and replyId 0 post with nodeid=5&myworkflowid=12 and no replyId. Both branches use tag
        // 20872.
        if (replyId>0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=addreplyv1&dataid=0&nodeid=" + commentId + "&myworkflowid=" + myworkflowid + "&replyId="+replyId, 20872, map, this);
        }else {
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=addreplyv1&dataid=0&nodeid=" + commentId + "&myworkflowid=" + myworkflowid, 20872, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole selection with what the selector returned, which is valid because the
        // selector was seeded with the previous list.
        if (requestCode == 732 && resultCode == RESULT_OK) {//添加图片
            ArrayList<String> masks = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(masks);
        }
    }
}
