/*
 * Lets the user rate a project node with one to five stars, write a remark and attach up to nine
 * pictures, then submits the rating in two requests. A valid tap uploads the chosen images under
 * code 20840. onSuccess for that code posts the rating with the upload reply as imgrows. A 200
 * reply to the rating posts ScoreRefresh and EvaluateRefresh on EventBus and closes the screen.
 * The isSubmit flag covers both requests, so a second tap cannot start another submission, and any
 * failure clears it.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 评论/我要评价：对项目节点（Bundle "data" 中 id 为节点 cspId，priid 为项目）打星、写评语、附图片并提交，
 * 成功后通知评分页签与评价页签刷新
 */
public class ImeCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by score minus one, so score 1 shows the first hint and score 5 the last.
     */
    private static final String[] SCORE_HINTS = {"非常不满意", "不满意", "一般", "满意", "非常满意"};
    private GridView mStarGrid;
    private TextView mHintTx;
    private EditText mRemarkEdit;
    private ImageSelectView mSelectView;
    private int cspId, projectId;
    /**
     * Starts at five stars. setScore keeps this value, the star grid and the hint text in step.
     */
    private int score = 5;
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // When the data bundle is missing, cspId and projectId stay 0 and are still sent with the
        // rating.
        if (data != null) {
            cspId = data.getInt("id");
            projectId = data.getInt("priid");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mRemarkEdit = findViewById(R.id.remark_added_follow_up);
        mRemarkEdit.setHint("说说您对该节点的评价");
        mHintTx = findViewById(R.id.fen_num_tx);
        mStarGrid = findViewById(R.id.construction_rat);
        setScore(score);
        mStarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 4 become scores 1 to 5. Tapping the third star gives score 3
                // and the hint at index 2.
                setScore(position + 1);
            }
        });
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // Nine slots, the same as the picker's limit of nine below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ImeCommentActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current images are passed in so the picker reopens with them already ticked.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is the one onActivityResult checks to take the picked images.
                startActivityForResult(intent, 732);
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /** 1～5 星：前 level 颗点亮 */
    private void setScore(int level) {
        score = level;
        // The star drawables are rebuilt on every call. For level 3, indexes 0 to 2 get the
        // selected icon and 3 to 4 the normal one. The grid then gets a new adapter rather than an
        // update.
        int[] stars = new int[5];
        for (int i = 0; i < 5; i++) {
            stars[i] = i < level ? R.drawable.icon_comment_sel : R.drawable.icon_comment_nor;
        }
        mStarGrid.setAdapter(new RathingAdapter(this, stars, R.layout.all_rathingbig_item));
        // level must lie between 1 and 5. Any other value falls outside SCORE_HINTS.
        mHintTx.setText(SCORE_HINTS[level - 1]);
    }

    @Override
    public void onClick(View v) {
        // Ignores every other view, and repeated taps while a submission is in flight.
        if (v.getId() != R.id.submit_btn || isSubmit) {
            return;
        }
        // A remark made only of spaces counts as empty.
        if (TextUtils.isEmpty(mRemarkEdit.getText().toString().trim())) {
            ToastUtils.showShortCenterToast(this, "请输入评价内容");
            return;
        }
        isSubmit = true;
        setLoadingDiaLog(true);
        // 先传图片（没有图片时答复为空），再提交评价
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            // The upload reply is passed on unchanged as imgrows. The score and remark are read
            // now, when the upload answers, not when the button was tapped.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/AddMyProjectCommentChildPF", 20872, mapParameter(
                    put("projectid", projectId), put("id", cspId), put("score", score),
                    put("remarks", mRemarkEdit.getText().toString()), put("imgrows", result)), this);
            // The loading dialog and isSubmit stay set, since the rating request is still pending.
            return;
        }
        // Any reply other than the upload belongs to the rating request. The flag is cleared first
        // so a rejected rating can be submitted again.
        isSubmit = false;
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            EventBus.getDefault().post("ScoreRefresh");
            EventBus.getDefault().post("EvaluateRefresh");
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            finish();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // A failure of either request clears the flag and the dialog, so the user can tap submit
        // again.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the current images untouched.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> images = intent.getStringArrayListExtra("selector_results");
            mSelectView.setResults(images);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorder_addevaluate_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "评论";
    }
}
