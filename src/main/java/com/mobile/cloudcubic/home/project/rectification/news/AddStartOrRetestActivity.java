/*
 * Collects a remark and up to nine watermarked photos, then submits either a
 * start-of-rectification record (typeId 1) or a rectification re-test with a pass or fail choice
 * (typeId 2). Submitting first uploads the selected images. The upload's success callback passes
 * its result as the path to setloadpath, which posts the form to the endpoint that matches typeId.
 * A good response notifies other screens through EventBus and a broadcast, shows the server
 * message and closes the screen. Any other status shows the message in an alert. The typeTrue flag
 * blocks duplicate submits until a response or failure arrives.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.news.utils.BubblePopupWindow;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加开始整改或整改复验
 */
public class AddStartOrRetestActivity extends BaseActivity implements View.OnClickListener {
    private EditText remarkTv;
    private ImageSelectView mSelectView;
    private int typeId;
    private int id;
    /**
     * Set to false when a submit starts. It is set back to true only in the submit response
     * handler or onFailure.
     */
    private boolean typeTrue = true;
    private View passView;
    private View noPassView;
    /**
     * Set to 0 by the pass option and 1 by the fail option. It is sent as "state" only for typeId
     * 2.
     */
    private int status = 0;// 默认通过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing id or typeId defaults to 0.
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // Only typeId 1 and 2 set a title and hint. The pass/fail row is made visible only for 2.
        if (typeId==1){
            setTitleContent("开始整改");
            remarkTv.setHint("请输入整改内容，整改开始后，请在规定时间结束整改，检查人会在3天内进行复验");
        }else if (typeId==2){
            findViewById(R.id.acceptance_rl).setVisibility(View.VISIBLE);
            setTitleContent("整改复验单");
            remarkTv.setHint("请输入整改完成内容");
        }
        findViewById(R.id.retest_view).setOnClickListener(this);
        findViewById(R.id.explain_view).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle( R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // The selector opens with the current selection preloaded, so the user edits the existing
        // set rather than adding to it. The result comes back to onActivityResult under request
        // code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddStartOrRetestActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults()); //原始图片数据
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two options act like radio buttons: each one swaps both icons and sets status.
            case R.id.pass_added_follow_up:// 通过
                passView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                noPassView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                status=0;
                break;
            case R.id.no_pass_added_follow_up:// 不通过
                passView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                noPassView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                status=1;
                break;
            case R.id.explain_view:// 说明
                BubblePopupWindow window1 = new BubblePopupWindow(this);
                View view1 = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_view, null);
                TextView tv =  view1.findViewById(R.id.hint_tx);
                tv.setText("支持jpg、png、txt、rar、doc、xls格式，最大不超过5M，且最多上传9张图片");
                window1.setBubbleView(view1);
                window1.show(findViewById(R.id.explain_view), Gravity.TOP, 0);
                break;
            case R.id.retest_view:// 复验
                BubblePopupWindow window = new BubblePopupWindow(this);
                View view = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_view, null);
                TextView textView =  view.findViewById(R.id.hint_tx);
                textView.setText("整改复验若选择不通过，该项目需继续整改，直至再次复验通过。若复验选择通过，则无需再次复验。");
                window.setBubbleView(view);
                window.show(findViewById(R.id.retest_view), Gravity.BOTTOM, 0);
                break;
            case R.id.submit_btn:// 提交
                // Guards against repeated taps while the upload or post is still in flight.
                if (typeTrue){
                    typeTrue = false;
                    // The loading text changes only when there are images. The upload call is
                    // still made, and the form is sent only from its success callback.
                    if (mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * 提交接口
     *
     * @param path
     */
    private void setloadpath(String path) {
        // path is the raw result string from the upload callback. Both endpoints use the same
        // request tag, so onSuccess handles their replies the same way.
        if (mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String, Object> parm = new HashMap<>();
        parm.put("remark", remarkTv.getText().toString());
        parm.put("path", path);
        parm.put("id", id);
        // Start records send remark, path and id. The re-test additionally sends the pass/fail
        // state.
        if (typeId==1){
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/beginremould", 20872, parm, this);
        }else if (typeId==2){
            parm.put("state", status);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/remouldreview", 20872, parm, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorder_addreminderorstatement_activity);
    }



    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The upload tag continues to the form post, and the submit tag finishes the flow.
        if (tag == 20840) {
            setloadpath(result);
        } else if (tag == 20872) {// 提交
            // Reset before the response is parsed, so the user can submit again after a rejected
            // response.
            typeTrue = true;
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 posts "FollowDetails" on EventBus and broadcasts "project_rectication" so
            // other screens can refresh, then closes this screen.
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("FollowDetails");
                String[] tag_data = {"project_rectication"};
                BRConstants.sendBroadcastActivity(this, tag_data, true);
                // Both types show the server's msg in the same toast.
                if (typeId==1){
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_one_nor,jsonObject.getString("msg"));
                }else if (typeId==2){
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_one_nor,jsonObject.getString("msg"));
                }
                finish();
            } else {
                DialogBox.alert(AddStartOrRetestActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int tag) {
        // Any failure, whether from the upload or the post, re-enables submit and closes the
        // loading dialog.
        typeTrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddStartOrRetestActivity.this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted selector result replaces the images; a cancelled pick keeps the earlier
        // selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);
        }
    }
}
