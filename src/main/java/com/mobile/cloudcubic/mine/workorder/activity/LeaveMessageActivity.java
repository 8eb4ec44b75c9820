/*
 * Adds a follow-up message, with optional images, to an existing work order whose id comes from
 * the launching intent. Tapping submit uploads the selected images under request 20840, and
 * onSuccess forwards the upload response to submit(). submit() posts it with the text, order id
 * and username to the addmessage action under request 20872. On a 200 status a toast shows the
 * server message, OrderDetailActivity opens for the same id and this screen finishes; any other
 * status shows an alert.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  留言界面
 */

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener{
    private TextView submitTv;
    private EditText issusEt;
    /**
     * Work order id from the intent, -1 when absent. It is only used when building the message and
     * when reopening the detail screen.
     */
    private int id;
    private ImageSelectView mSelectView;

    @Override
    protected String setTitleString() {
        return "继续留言";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_leave_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        id = getIntent().getIntExtra("id",-1);
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);//默认有水印
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(LeaveMessageActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // Submit is the only view with this listener, so onClick does not check the view id.
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String responseString, int requestCode) {
        // The dialog is hidden at the start of every response. For the upload step, submit() shows
        // it again at once, so it stays visible through both requests.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(responseString);
        if (requestCode == 20840){
            if (mSelectView.getResults().size() > 0) setLoadingContent("数据提交中");
            submit(responseString);
        }else if (requestCode == 20872){
            // A non-200 status stops here with the alert, and the screen stays open with its input
            // intact.
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(LeaveMessageActivity.this, json.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(LeaveMessageActivity.this, json.getString("msg"));

            // The detail screen is started fresh with the same id.
            startActivity(new Intent(this, OrderDetailActivity.class).putExtra("id", id));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure in either step only hides the dialog. The text and images stay, so submit can
        // be tapped again.
        setLoadingDiaLog(false);
    }



    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732){
            // A cancelled picker leaves the current selection unchanged.
            if (resultCode == RESULT_OK){
                ArrayList<String> imagestr = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(imagestr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Empty text blocks both steps; nothing is uploaded.
        if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())){
            ToastUtils.showShortToast(LeaveMessageActivity.this,"问题描述不能为空！");
            return;
        }

        setLoadingDiaLog(true);
        // The upload runs even with no images selected, so every message goes through both
        // requests.
        _Volley().volleyUpload(mSelectView.getResults(), 20840,this);
    }

    /**提交数据*/
    private void submit(String responseString){
        // A new map is built on each call, so nothing carries over from an earlier attempt.
        Map<String,String> map = new HashMap<>();
        map.put("filelist",responseString);
        map.put("content",issusEt.getText() == null ? "":issusEt.getText().toString());
        map.put("id",id+"");
        map.put("txmobile",Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addmessage",20872,map,this);
    }
}
