package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpDetailsParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordEditAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增跟进: type 0 节点跟进(addmark), type 1 再次验收(合格/不合格, myacceptancedetail add)。
 * 文字可用常用语填写(FollowUpWordEditAdapter), 可带图片; isConfirm 时可要求业主确认, 可设业主不可见;
 * 节点未开工(isNodeStart)时提交前询问是否同时开工。下方按月列出以往跟进(FollowUpDetailsParentAdapter)
 */
public class AddedFollowUpActivity extends BaseActivity implements View.OnClickListener {

    private int type, projectId, id, isNodeStart, isMustUploadFile;
    private int isconfirm, noCustomerVisual, status = 1;
    private MessageEditText remarkTv;
    private ImageSelectView720Panorama mSelectView;
    private View confirmView, visibleView;
    private TextView passTx, noPassTx;
    private final List<FollowUpWords> words = new ArrayList<>();
    private FollowUpWordEditAdapter wordAdapter;
    private final ArrayList<FollowUpBean> history = new ArrayList<>();
    private FollowUpDetailsParentAdapter historyAdapter;
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        type = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        isNodeStart = getIntent().getIntExtra("isNodeStart", 0);
        isMustUploadFile = getIntent().getIntExtra("isMustUploadFile", 0);
        setTitleContent(type == 1 ? "再次验收" : "添加跟进");

        remarkTv = findViewById(R.id.remark_added_follow_up);
        remarkTv.setHint(type == 1 ? "请输入验收意见" : "请输入跟进内容");
        mSelectView = findViewById(R.id.id_photo_view);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddedFollowUpActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
            }
        });

        // 验收时选合格/不合格
        findViewById(R.id.pass_linear).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        passTx = findViewById(R.id.pass_added_follow_up);
        noPassTx = findViewById(R.id.no_pass_added_follow_up);
        passTx.setOnClickListener(this);
        noPassTx.setOnClickListener(this);
        // 业主确认只在节点要求确认时出现; 仅内部可见的节点默认对业主不可见
        View confirmUp = findViewById(R.id.no_customer_confirm_up);
        confirmUp.setVisibility(type == 0 && getIntent().getIntExtra("isConfirm", 0) == 1 ? View.VISIBLE : View.GONE);
        confirmUp.setOnClickListener(this);
        findViewById(R.id.no_customer_visible_up).setOnClickListener(this);
        confirmView = findViewById(R.id.no_customer_confirm_view);
        visibleView = findViewById(R.id.no_customer_visible_view);
        if (getIntent().getIntExtra("isOnlyNbSee", 0) == 1) {
            noCustomerVisual = 1;
            visibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }
        findViewById(R.id.more_words_tx).setOnClickListener(this);

        wordAdapter = new FollowUpWordEditAdapter(this, words, remarkTv);
        ((ListViewScroll) findViewById(R.id.common_words_list)).setAdapter(wordAdapter);
        historyAdapter = new FollowUpDetailsParentAdapter(this, history, type);
        ((ListViewScroll) findViewById(R.id.history_list)).setAdapter(historyAdapter);

        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + wordsType()
                + "&fromtype=" + wordsType(), 1, 3, 355, this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=followremarklist&type=" + type
                + "&id=" + id + "&projectid=" + projectId, 357, this);
    }

    /** 常用语类别: 节点跟进 2, 验收 3 (与更多常用语页相同) */
    private int wordsType() {
        return type == 1 ? 3 : 2;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_follow_up_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
            case R.id.no_pass_added_follow_up:
                status = v.getId() == R.id.pass_added_follow_up ? 1 : 0;
                passTx.setSelected(status == 1);
                noPassTx.setSelected(status == 0);
                break;
            case R.id.no_customer_confirm_up:
                isconfirm = isconfirm == 0 ? 1 : 0;
                confirmView.setBackgroundResource(isconfirm == 1 ? R.mipmap.icon_empty_distribution_select : R.mipmap.icon_empty_distribution_unchecked);
                break;
            case R.id.no_customer_visible_up:
                noCustomerVisual = noCustomerVisual == 0 ? 1 : 0;
                visibleView.setBackgroundResource(noCustomerVisual == 1 ? R.mipmap.icon_empty_distribution_select : R.mipmap.icon_empty_distribution_unchecked);
                break;
            case R.id.more_words_tx:
                startActivityForResult(new Intent(this, MoreCommonWordsPagerActivity.class).putExtra("module", wordsType()).putExtra("projectId", projectId), 291);
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, type == 1 ? "请输入验收意见" : "请输入跟进信息");
            return;
        }
        if (isMustUploadFile == 1 && mSelectView.getResults().size() == 0) {
            ToastUtils.showShortToast(this, "请上传图片");
            return;
        }
        if (type == 0 && isNodeStart == 1) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("是否同时将进度启动为开工？").setCancelable(false)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + id + "&type=0", 20, AddedFollowUpActivity.this);
                            upload();
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upload();
                        }
                    }).show();
        } else {
            upload();
        }
    }

    /** 有图片先上传(20840), 再提交 */
    private void upload() {
        if (!sumbittype) {
            return;
        }
        int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
        if (isWifi == 1) {
            sumbittype = false;
            setLoadingDiaLog(true);
            setLoadingContent("图片上传中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            sumbittype = false;
            submit("");
        }
    }

    private void submit(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        if (type == 1) {
            Calendar c = Calendar.getInstance();
            Map<String, String> map = new HashMap<>();
            map.put("remarks", remarkTv.getText().toString());
            map.put("status", status + "");
            map.put("markDate", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
            map.put("photolist", photoList);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid=" + projectId
                    + "&scheduleId=" + id, 20872, map, this);
            return;
        }
        StringBuilder personStr = new StringBuilder();
        List<Map<String, Object>> persons = remarkTv.getPersons();
        for (int i = 0; i < persons.size(); i++) {
            personStr.append(i == 0 ? "" : ",").append(persons.get(i).get("key"));
        }
        Map<String, String> map = new HashMap<>();
        map.put("mark", remarkTv.getText().toString());
        map.put("nocustomervisual", noCustomerVisual + "");
        map.put("isconfirm", isconfirm + "");
        map.put("photoList", photoList);
        map.put("personstr", personStr.toString().replace("null", "N"));
        map.put("vrenccode", "[]");
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId
                + "&id=" + id, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            submit(result);
            return;
        }
        JSONObject json = Utils.jsonIsTrue(result);
        if (requestCode == 20) {
            return;
        }
        if (json.getIntValue("status") != 200) {
            sumbittype = true;
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
            words.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                FollowUpWords word = new FollowUpWords();
                word.id = rows.getJSONObject(i).getIntValue("id");
                word.remark = rows.getJSONObject(i).getString("remark");
                JSONArray paths = rows.getJSONObject(i).getJSONArray("path");
                for (int j = 0; paths != null && j < paths.size(); j++) {
                    word.path.add(paths.getString(j));
                }
                words.add(word);
            }
            wordAdapter.notifyDataSetChanged();
        } else if (requestCode == 357) {
            JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
            history.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                FollowUpBean month = new FollowUpBean();
                month.year = rows.getJSONObject(i).getString("year");
                month.month = rows.getJSONObject(i).getString("month");
                JSONArray remarks = rows.getJSONObject(i).getJSONArray("remarks");
                for (int j = 0; remarks != null && j < remarks.size(); j++) {
                    JSONObject one = remarks.getJSONObject(j);
                    FollowRemarkBean remark = new FollowRemarkBean();
                    remark.userName = one.getString("userName");
                    remark.avatars = one.getString("avatars");
                    remark.memo = one.getString("memo");
                    remark.time = one.getString("time");
                    remark.state = one.getString("state");
                    remark.imgUrl = one.getString("imgUrl");
                    remark.remouldRemark = one.getString("remouldRemark");
                    remark.imageRows = FollowRows.pics(one.getJSONArray("imageRows"));
                    month.remarks.add(remark);
                }
                history.add(month);
            }
            findViewById(R.id.history_title_tx).setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else if (requestCode == 20872) {
            sendBroadcast(new Intent("project_node_follow").setPackage(getPackageName()).putExtra("isDown", 1));
            BRConstants.sendBroadcastActivity(this, new String[]{"refreshProjectDynamic", "refreshDynamic", "SinglePlanOrNodeDetailsActivity"}, true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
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
        } else if (requestCode == 291 && resultCode == 293) {
            remarkTv.setSelection(data.getStringExtra("name"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            mSelectView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected String setTitleString() {
        return "添加跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
