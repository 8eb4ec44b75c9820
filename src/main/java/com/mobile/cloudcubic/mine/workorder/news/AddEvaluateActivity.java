/*
 * Lets the user rate a work order from one to five stars, add a remark and up to nine pictures,
 * then submit the appraisal. Tapping submit first uploads the chosen pictures under request type
 * 20840. Its success callback hands the returned string to setloadpath, which posts the remark,
 * that file list and the current score under type 20872. The star tap handler, the submit handler
 * and the network callbacks share the score and the typeTrue guard. The picker result refills the
 * same ImageSelectView whose list is later uploaded.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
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
 * 类描述：评价
 */
public class AddEvaluateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Five-cell star grid whose adapter is rebuilt from israting(score) after every tap.
     */
    private GridView construction;//星星
    private EditText remarkTv;//备注
    private ImageSelectView mSelectView;// 多图选择;
    /**
     * Work order id from the "id" extra, 0 when absent, sent as workorderid in the final request.
     */
    private int id;
    /**
     * Cleared when a submit starts and set again only after the final reply or any failure, so
     * taps during an upload or post do nothing.
     */
    private boolean typeTrue = true;//防止连续提交

    private TextView mHintTx;//几分提示

    /**
     * Starts at 1, so the grid opens with one lit star; the tap handler keeps it within 1..5 and
     * it is sent as the score parameter.
     */
    private int score = 1;// 评分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);//备注
        setTitleContent("评价");
        remarkTv.setHint("您的意见可以激励我们做得更好");
        findViewById(R.id.submit_btn).setOnClickListener(this);
        construction = (GridView) findViewById(R.id.construction_rat);// 星星评分
        // 星星
        construction.setAdapter(new RathingAdapter(AddEvaluateActivity.this,
                israting(score), R.layout.all_rathingbig_item));
        // mHintTx is assigned further down, but this listener reads it only on a tap, after
        // onCreate has finished.
        construction
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Grid positions 0..4 map to scores 1..5; for example, tapping the third
                        // star gives score 3 and the hint "一般".
                        score = position + 1;
                        if (score == 1) {
                            mHintTx.setText("非常不满意");
                        } else if (score == 2) {
                            mHintTx.setText("不满意");
                        } else if (score == 3) {
                            mHintTx.setText("一般");
                        } else if (score == 4) {
                            mHintTx.setText("满意");
                        } else if (score == 5) {
                            mHintTx.setText("非常满意");
                        }

                        // A new adapter replaces the old one so the lit stars match the new score,
                        // e.g. score 4 lights four of five.
                        construction.setAdapter(new RathingAdapter(AddEvaluateActivity.this,
                                israting(score), R.layout.all_rathingbig_item));
                    }
                });

        mHintTx = (TextView) findViewById(R.id.fen_num_tx);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);

        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddEvaluateActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // The selector opens with the current picks already chosen, and its result
                // replaces the whole list in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    /**
     * 星星选中效果
     */
    private int[] israting(int level) {

        // For level 3 this yields sel, sel, sel, nor, nor; a level of 0 or less lights none and 5
        // or more lights all five.
        int[] image = new int[5];
        for (int i = 0; i < 5; i++) {
            if (i < level) {
                image[i] = R.drawable.icon_comment_sel;
            } else {
                image[i] = R.drawable.icon_comment_nor;
            }
        }
        return image;
    }

    @Override
    public void onClick(View v) {// 评价提交
        if (typeTrue) {
            typeTrue = false;

            // The upload is requested even with no pictures; only the loading text is left unset
            // in that case.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The 20840 tag makes onSuccess forward this reply to setloadpath, chaining the second
            // request.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /**
     * 提交评价数据
     */
    private void setloadpath(String filelist) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> param = new HashMap<>();
        param.put("content", remarkTv.getText().toString());//内容
        param.put("filelist", filelist);//附件
        // The score and work order id travel in the query string, while the remark and upload
        // result go in the POST body.
        String url = "/mobileHandle/workorder/workorderhandler.ashx?action=" + "appraise" + "&workorderid=" + id + "&score=" + score;
        _Volley().volleyStringRequest_POST(url, 20872, param, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorder_addevaluate_activity);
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
        // The upload reply is not parsed here; it is passed through unchanged as the filelist
        // value.
        if (type == 20840) {// 上传图片成功
            setloadpath(result);
        } else if (type == 20872) {
            // Resubmission is re-enabled before the status check, so a rejected appraisal can be
            // sent again.
            typeTrue = true;
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Both notifications are sent before finish(), while this activity can still post
                // them.
                EventBus.getDefault().post("AllWorkOrder");//工单列表刷新
                BRConstants.sendBroadcastActivity(this,
                        new String[]{"work_order_details"},
                        true);
                // The toast icon follows the score: 1 or 2 gets one icon, 3 another, and 4 or 5 a
                // third, each showing the server's msg.
                if (score < 3) {
                    ToastUtils.showShortCenterToast(AddEvaluateActivity.this, R.mipmap.icon_prompt_three_nor, json.getString("msg"));
                } else if (score == 3) {
                    ToastUtils.showShortCenterToast(AddEvaluateActivity.this, R.mipmap.icon_prompt_one_nor, json.getString("msg"));
                } else if (score > 3) {
                    ToastUtils.showShortCenterToast(AddEvaluateActivity.this, R.mipmap.icon_prompt_two_nor, json.getString("msg"));
                }
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // A failure of either request ends the submit: the guard reopens and the dialog closes, so
        // a retry starts again from the image upload.
        typeTrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a completed pick from the selector started with 732 replaces the list; a cancel
        // keeps the previous selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = intent.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);//装入图片
        }
    }
}
