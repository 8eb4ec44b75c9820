/*
 * Sends either a reminder (typeId 1) or a close request (typeId 2) for a work order, with a remark
 * and up to nine pictures. Submitting first uploads the pictures as request type 20840. onSuccess
 * then passes the upload result to setloadpath, which posts the remark and that path string to the
 * action chosen by typeId as type 20872. typeId is read once in onCreate and sets the title, the
 * hint, the target action and the success toast icon. typeTrue blocks repeat submits until the
 * final reply or a failure.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：催单 / 结单
 */
public class AddReminderOrStatementActivity extends BaseActivity implements View.OnClickListener {
    private EditText remarkTv;//备注
    private ImageSelectView mSelectView;// 多图选择;
    /**
     * Both default to 0 when the extra is missing; only typeId 1 and 2 set a title or build a
     * request.
     */
    private int id, typeId;
    /**
     * Cleared when a submit starts and restored only after the final reply or any failure, so
     * repeated taps during the round trip are ignored.
     */
    private boolean typeTrue = true;//防止连续提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);//备注
        if (typeId == 1) {
            setTitleContent("催单");
            remarkTv.setHint("请输入催单内容");
        } else if (typeId == 2) {
            setTitleContent("结单");
            remarkTv.setHint("若有备注请填写，若无请直接确认结单，确认结单后，您将无法对该工单进行问题补充或留言反馈");
        }
        // This screen has no explanation section, so that block of the layout is hidden.
        findViewById(R.id.explain_linear).setVisibility(View.GONE);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReminderOrStatementActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // The selector starts with the current picks, and its result replaces the whole
                // list in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onClick(View v) {// 提交
        if (typeTrue) {
            typeTrue = false;

            // The upload call is made even when no picture is chosen; only the loading text is
            // skipped.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The 20840 tag routes the reply to setloadpath in onSuccess, so posting always waits
            // for the upload to answer.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * 提交催单或结单数据
     */
    private void setloadpath(String path_filelist) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        // Here the remark is sent as remarks and the upload result as path, not under the content
        // and filelist keys used by the appraisal screen.
        Map<String, String> params = new HashMap<>();
        params.put("remarks", remarkTv.getText().toString());//内容
        params.put("path", path_filelist);//附件
        String action;
        if (typeId == 1) {//催单
            action = "reminder";
            // Only the reminder URL carries isreminder=1; the close URL has just the action and
            // the work order id.
            String url = "/mobileHandle/workorder/workorderhandler.ashx?action=" + action + "&workorderid=" + id + "&isreminder=1";
            _Volley().volleyStringRequest_POST(url, 20872, params, this);
        } else if (typeId == 2) {//结单
            action = "overworkorder";
            String url = "/mobileHandle/workorder/workorderhandler.ashx?action=" + action + "&workorderid=" + id;
            _Volley().volleyStringRequest_POST(url, 20872, params, this);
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
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public void onSuccess(String result, int type) {
        if (type == 20840) {// 上传图片成功
            setloadpath(result);
        } else if (type == 20872) {
            // The guard reopens before the status is checked, so a request the server rejects can
            // be resubmitted.
            typeTrue = true;
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllWorkOrder");//工单列表刷新
                BRConstants.sendBroadcastActivity(this,
                        new String[]{"work_order_details"},
                        true);
                // The toast icon depends on the action, while the text is the server's msg in both
                // cases.
                if (typeId == 1) {//催单
                    ToastUtils.showShortCenterToast(AddReminderOrStatementActivity.this, R.mipmap.icon_prompt_one_nor, json.getString("msg"));
                } else if (typeId == 2) {//结单
                    ToastUtils.showShortCenterToast(AddReminderOrStatementActivity.this, R.mipmap.icon_prompt_two_nor, json.getString("msg"));
                }
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // A failure at either stage resets the guard and dialog, so the next tap repeats the
        // upload from the start.
        typeTrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a completed pick from the 732 selector replaces the list; cancelling keeps the
        // existing pictures.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = intent.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);//装入图片
        }
    }
}
