/*
 * Form for writing a daily report: completed, unfinished, help-needed and remark text, up to 9
 * images, and a list of copy recipients. The top-right action saves with status 0 and the submit
 * button submits with status 1. Both validate three required fields and upload images (20840).
 * They then post the fields, the upload result and the comma-joined recipient ids and names to
 * adddaily (20872). On success an EventBus bundle refreshes the work plan list; only status 1 also
 * sends a pushmessage request before the screen closes.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 写日报：今日完成、未完成、需协调与帮助、备注、图片与抄送人，保存(草稿)或提交；提交后通知抄送人
 */
public class AddReportDailyActivity extends BaseActivity implements View.OnClickListener {
    private static final String URL = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    /**
     * COPY_PEOPLE is the request code for the recipient picker; GROUP is the result code that
     * picker must return for its data to be read.
     */
    private static final int COPY_PEOPLE = 1000, GROUP = 10001;
    private EditText completeEt, notCompleteEt, helpEt, remarkEt;
    private ImageSelectView mSelectView;
    private ArrayList<CopyPeople> copyPeoples = new ArrayList<CopyPeople>();
    private AddInfoRecyclerAdapter copyAdapter;
    /**
     * Status chosen at submit time ("0" save, "1" submit), kept so the chained upload callback and
     * the push step can read it.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        completeEt = (EditText) findViewById(R.id.et_complete_work);
        notCompleteEt = (EditText) findViewById(R.id.et_complete_work_not);
        helpEt = (EditText) findViewById(R.id.et_need_help_work);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportDailyActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // The adapter shares copyPeoples, so clearing and refilling that list plus
        // notifyDataSetChanged updates the grid. This activity also receives the adapter's add
        // click.
        copyAdapter = new AddInfoRecyclerAdapter(this, copyPeoples).setOnAddClick(this);
        RecyclerView people = (RecyclerView) findViewById(R.id.recyv_add_people);
        people.setLayoutManager(new GridLayoutManager(this, 4));
        people.setAdapter(copyAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the submit button is treated as the add-recipient click coming from
        // the adapter.
        if (v.getId() == R.id.btn_submit) {
            post("1");
        } else {
            // 添加抄送人：已有人员时交给选择页预选
            Intent intent = new Intent(this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // num is 1 for an empty list and 3 when existing recipients are passed along. The
            // three joined strings keep the same order, so entry i in each refers to one person.
            bundle.putInt("num", copyPeoples.isEmpty() ? 1 : 3);
            if (!copyPeoples.isEmpty()) {
                bundle.putString("addId", join(0));
                bundle.putString("addName", join(1));
                bundle.putString("addAvtar", join(2));
            }
            intent.putExtra("data", bundle);
            startActivityForResult(intent, COPY_PEOPLE);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        post("0");
    }

    /** 抄送人的 id、姓名或头像，逗号分隔 */
    private String join(int field) {
        StringBuilder sb = new StringBuilder();
        for (CopyPeople people : copyPeoples) {
            // Field 0 gives ids, 1 gives names, and any other value gives avatar URLs. For
            // example, ids "7" and "9" give "7,9", and no recipients gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(field == 0 ? people.stringId : field == 1 ? people.name : people.headUrl);
        }
        return sb.toString();
    }

    private void post(String itype) {
        // Remarks are optional. The checks stop at the first empty required field, and
        // whitespace-only text passes because it is not trimmed.
        if (TextUtils.isEmpty(completeEt.getText().toString())) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
            return;
        }
        if (TextUtils.isEmpty(notCompleteEt.getText().toString())) {
            ToastUtils.showShortToast(this, "未完成不能为空!");
            return;
        }
        if (TextUtils.isEmpty(helpEt.getText().toString())) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
            return;
        }
        status = itype;
        setLoadingDiaLog(true);
        // The upload runs even with no images; its success callback builds and sends the report.
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE && resultCode == GROUP && data != null) {
            copyPeoples.clear();
            // Full-width commas in names are turned into ASCII commas before splitting, so names
            // and ids split the same way.
            String[] names = data.getStringExtra("addName").replace("，", ",").split(",");
            String[] ids = data.getStringExtra("addId").split(",");
            // Avatars may be absent; the -1 limit keeps trailing empty entries, so positions still
            // line up with names and ids.
            String[] avatars = (data.getStringExtra("addAvtar") == null ? "" : data.getStringExtra("addAvtar")).split(",", -1);
            // Only as many people are built as both names and ids cover; a missing avatar becomes
            // an empty string.
            for (int i = 0; i < names.length && i < ids.length; i++) {
                CopyPeople people = new CopyPeople();
                people.name = names[i];
                people.stringId = ids[i];
                people.headUrl = i < avatars.length ? avatars[i] : "";
                copyPeoples.add(people);
            }
            copyAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK && data != null) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("completedWork", completeEt.getText().toString());
            map.put("unfinishedWork", notCompleteEt.getText().toString());
            map.put("helpWork", helpEt.getText().toString());
            map.put("remark", remarkEt.getText().toString());
            map.put("status", status);
            map.put("shareId", join(0));
            map.put("shareName", join(1));
            map.put("path", result);
            // status, shareId and shareName are read at this moment, after the upload has
            // finished.
            _Volley().volleyStringRequest_POST(URL + "adddaily", 20872, map, this);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Responses other than the report post, such as the push request, stop here after the
        // dialog is hidden.
        if (requestCode != 20872) {
            return;
        }
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        //刷新工作计划界面
        Bundle bundle = new Bundle();
        // Index 4 is the last page in WorkReportActivity's tab order. The keyword is empty here,
        // unlike the "&keyword=..." form that screen sends for searches.
        bundle.putInt("index", 4);
        bundle.putString("keyword", "");
        EventBus.getDefault().post(bundle);
        // Only a submitted report notifies recipients, using the new id from the response. The
        // push is fired and the screen closes without waiting for it.
        if ("1".equals(status)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", "" + json.getIntValue("id"));
            map.put("shareids", join(0));
            map.put("type", "1");
            map.put("datatype", "1");
            _Volley().volleyStringRequest_POST(URL + "pushmessage", 732, map, this);
        }
        ToastUtils.showShortToast(this, json.getString("msg"));
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, including the upload, hides the dialog and keeps the form for
        // another try.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "写日报";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
