/*
 * Shared base for text-and-picture forms under a project. It builds the remark box, an optional
 * pass/fail row, an optional date row and the picture picker, and drives submission. Subclasses
 * reveal rows with showPass, showHead and showDate, send their own request in submit and handle
 * 200 replies in onData. A tap on the operation button runs check and then upload. upload either
 * sends the pictures first under code 20840 and hands the reply to submit, or calls submit with an
 * empty string, depending on UploadPicsUtils.getIsWifi. The sumbittype flag blocks another
 * submission until a failure or a non-200 reply resets it.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.DateDialog;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.Calendar;

/**
 * 工程里"文字 + 图片"的跟进类表单(跟进、验收意见、申请验收、整改回执...)共用部分:
 * 可选 合格/不合格 与 日期 两行; 提交时先上传图片(20840), 再由子类 submit(图片结果) 提交, 成功后 onData
 */
public abstract class ProjectFollowFormActivity extends BaseActivity implements View.OnClickListener {

    protected MessageEditText remarkTv;
    protected ImageSelectView720Panorama mSelectView;
    protected TextView dateTx;
    private TextView passTx, noPassTx;
    /** 合格 1 / 不合格 0 */
    protected int status = 1;
    /** 1: 必须带图片 */
    protected int isMustUploadFile;
    /**
     * Set to false while a submission is in flight. Only onFailure and a non-200 reply set it back
     * to true. A 200 reply leaves it false, so a form that stays open after success cannot submit
     * again.
     */
    private boolean sumbittype = true;

    /** 提交: photoList 为上传结果(没有图片时为空串) */
    protected abstract void submit(String photoList);

    /** 提交之外请求的成功回复, 以及提交成功(20872) */
    protected abstract void onData(int requestCode, JSONObject json);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The title-bar button is labelled 提交, and submission starts from onIntentClick below.
        setOperationContent("提交");
        // Defaults to 0, so pictures are optional unless the caller passes 1.
        isMustUploadFile = getIntent().getIntExtra("isMustUploadFile", 0);
        remarkTv = findViewById(R.id.remark_added_follow_up);
        dateTx = findViewById(R.id.date_tx);
        passTx = findViewById(R.id.pass_added_follow_up);
        noPassTx = findViewById(R.id.no_pass_added_follow_up);
        passTx.setOnClickListener(this);
        noPassTx.setOnClickListener(this);
        // Pass is preselected to match the initial status of 1.
        passTx.setSelected(true);
        dateTx.setOnClickListener(this);
        mSelectView = findViewById(R.id.id_photo_view);
        // The grid size and the picker limit both come from Config.fileMaxSize, so the view never
        // shows more slots than can be picked.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProjectFollowFormActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is matched in onActivityResult to take the picked images.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });
        // 常用语、业主确认/可见、以往记录只有节点跟进用, 默认收起
        for (int id : new int[]{R.id.pass_linear, R.id.words_linear, R.id.common_words_list, R.id.no_customer_confirm_up,
                R.id.no_customer_visible_up, R.id.history_title_tx, R.id.history_list}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_follow_up_activity);
    }

    /** 显示 合格/不合格 一行 */
    protected void showPass(String title, String pass, String noPass) {
        findViewById(R.id.pass_linear).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.pass_title_tx)).setText(title);
        // Only the labels change. The status value stays 1 or 0 whatever text the subclass shows.
        passTx.setText(pass);
        noPassTx.setText(noPass);
    }

    /** 表单上方显示所属对象(节点、变更单...) */
    protected void showHead(String text) {
        TextView head = findViewById(R.id.head_tx);
        head.setVisibility(View.VISIBLE);
        head.setText(text);
    }

    /** 显示日期一行 */
    protected void showDate(String title) {
        // Once this row is visible, check refuses to submit until a date is picked.
        findViewById(R.id.date_linear).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.date_title_tx)).setText(title);
    }

    protected String remark() {
        // The text is trimmed, so a remark of only spaces counts as empty in check.
        return remarkTv.getText().toString().trim();
    }

    /** 今天, 形如 2026-3-7 */
    protected static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. Month and day are not zero-padded.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_added_follow_up || v.getId() == R.id.no_pass_added_follow_up) {
            // The tapped view decides the status, and both views' selected states are set from it
            // so exactly one looks chosen.
            status = v.getId() == R.id.pass_added_follow_up ? 1 : 0;
            passTx.setSelected(status == 1);
            noPassTx.setSelected(status == 0);
        } else if (v.getId() == R.id.date_tx) {
            new DateDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                @Override
                public void getDateTime(String dateTime) {
                    // The picked text is shown as given, and subclasses read it back from dateTx.
                    dateTx.setText(dateTime);
                }
            }).show();
        }
    }

    /** 提交前检查, 不通过时给出提示并返回 false */
    protected boolean check() {
        if (TextUtils.isEmpty(remark())) {
            // The remark box's hint doubles as the prompt, so a subclass that sets its own hint
            // gets a matching message.
            ToastUtils.showShortToast(this, remarkTv.getHint() == null ? "请输入内容" : remarkTv.getHint().toString());
            return false;
        }
        // The date is required only while its row is visible. The date view's hint is used as the
        // prompt.
        if (findViewById(R.id.date_linear).getVisibility() == View.VISIBLE && TextUtils.isEmpty(dateTx.getText())) {
            ToastUtils.showShortToast(this, dateTx.getHint().toString());
            return false;
        }
        // Pictures are demanded only when the caller passed isMustUploadFile as 1.
        if (isMustUploadFile == 1 && mSelectView.getResults().size() == 0) {
            ToastUtils.showShortToast(this, "请上传图片");
            return false;
        }
        return true;
    }

    @Override
    protected void onIntentClick(View view) {
        if (check()) {
            upload();
        }
    }

    /** 有图片先上传, 再 submit */
    protected void upload() {
        // Ignores taps while an earlier submission is still in flight.
        if (!sumbittype) {
            return;
        }
        int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
        // Only the answers 1 and 2 act. 1 uploads the pictures first and 2 submits without them.
        // Any other answer does nothing and leaves sumbittype true.
        if (isWifi == 1) {
            sumbittype = false;
            setLoadingDiaLog(true);
            setLoadingContent("图片上传中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            sumbittype = false;
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            submit("");
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            // The dialog is closed and reopened between the two steps so its text can switch to
            // 数据提交中.
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            // The raw upload reply is handed to the subclass as photoList.
            submit(result);
            return;
        }
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // A rejected reply re-enables submission before showing the server message.
            sumbittype = true;
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // A 200 reply to submit, or to any other request a subclass makes, reaches onData with its
        // request code.
        onData(requestCode, json);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 is handed to the picture view, which handles that result itself.
            mSelectView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
