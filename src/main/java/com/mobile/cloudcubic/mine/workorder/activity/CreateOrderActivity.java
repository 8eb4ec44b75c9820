/*
 * Lets the user describe a problem, attach up to 9 images and file a new work order in two network
 * steps. Tapping submit first uploads the selected images under request code 20840. onSuccess
 * passes that raw upload response to submit(), which posts it as "filelist" with the text,
 * category id, company code and username under request code 20872. A 200 status opens
 * CustomerWorkOrderActivity and closes this screen; any other status shows the server message in
 * an alert. The category title and id come from the launching intent, and onNewIntent replaces
 * them when the instance is reused.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  新建工单
 *
 */

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private TextView submitTv;
    private ImageView moreIv;
    private EditText issusEt;
    private String name;
    /**
     * Category id from the launching intent. It stays -1 when the extra is absent and is sent as
     * the string "-1" in that case.
     */
    private int id;
    private ImageSelectView mSelectView;
    /**
     * Shared request parameters. submit() rewrites the same five keys on every attempt, so a retry
     * overwrites the earlier values rather than adding to them.
     */
    private Map<String,String> map = new HashMap<>();

    @Override
    protected String setTitleString() {
        return "创建工单";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_create_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Title and id are read after initView() because titleTv must already be bound before
        // setText is called.
        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id",-1);
        if (name != null){
            titleTv.setText(name);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the title and category change here; the typed description and the picked images are
        // left as they were.
        name = intent.getStringExtra("name");
        id = intent.getIntExtra("id",-1);
        if (name != null){
            titleTv.setText(name);
        }
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        titleTv = (TextView) findViewById(R.id.tv_title);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        moreIv = (ImageView) findViewById(R.id.iv_more);
        issusEt = (EditText) findViewById(R.id.et_issue);
        moreIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        // Grid holds 9 images, which matches the picker's maximum of 9 set below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);//默认有水印
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateOrderActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is passed in so earlier picks stay checked. The picker's
                // result comes back under 732 to onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onSuccess(String responseString, int requestCode) {
        JSONObject json = Utils.jsonIsTrue(responseString);
        // 20840 is the finished upload. Its response is forwarded unparsed, and the loading text
        // changes only when images exist, because the dialog was only shown for that case in
        // onClick.
        if (requestCode == 20840){
            if (mSelectView.getResults().size() > 0) setLoadingContent("数据提交中");
            submit(responseString);
        }else if (requestCode == 20872){
            // The dialog is hidden before the status check, so it closes on both the success path
            // and the error path.
            setLoadingDiaLog(false);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(CreateOrderActivity.this, json.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(CreateOrderActivity.this, json.getString("msg"));

            startActivity(new Intent(this, CustomerWorkOrderActivity.class));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Covers a failure in either step: the dialog closes and the typed text and images remain,
        // so submit can be tapped again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreateOrderActivity.this, error);
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more://知识库分类
                Intent intent = new Intent(this,SelectClassifyActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
                    ToastUtils.showShortToast(CreateOrderActivity.this, "问题描述不能为空！");
                    return;
                }
                // The dialog is raised only when images are selected, but the upload call below
                // runs either way. A text-only order still passes through the upload step with an
                // empty list.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                }
                _Volley().volleyUpload(mSelectView.getResults(), 20840,this);
                break;
        }
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    /**提交数据*/
    private void submit(String responseString){
        // The upload response string is sent as-is under "filelist".
        map.put("filelist",responseString);
        map.put("content",issusEt.getText() == null ? "":issusEt.getText().toString());
        map.put("category_id",id+"");
        map.put("companycode",SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companycode"));
        map.put("txmobile",Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addworkorder",20872,map,this);
    }

    /**
     * 接收图片选择返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732){
            // Only a confirmed pick replaces the selection; cancelling the picker keeps the
            // previous list.
            if (resultCode == RESULT_OK){
                ArrayList<String> imagestr = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(imagestr);
            }
        }
    }
}
