/*
 * Lets the user pick several project labels and returns the choice to the caller. The current
 * selection arrives as two parallel lists, selectId and selectName, which are shared with
 * SignAdapter together with the confirm button. onSuccess refreshes the labels from the server and
 * drops any selected id that is no longer among them, keeping both lists aligned. The label editor
 * is opened for result with request code 567, and any return from it reloads the list. Confirm
 * sets result code 566 with the lists under labelId and labelName, then finishes.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.SignAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签（多选）：返回 566，labelId、labelName
 */
public class SelectSignActivity extends BaseActivity implements View.OnClickListener {
    private List<SignInfo> signInfoList = new ArrayList<>();
    /**
     * selectId and selectName are parallel: index i of selectName is the name of the label whose
     * id sits at index i of selectId, so every removal has to touch both.
     */
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;
    private SignAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        selectId = getIntent().getStringArrayListExtra("selectId");
        selectName = getIntent().getStringArrayListExtra("selectName");
        // If either list is missing, both are reset to empty, so a half-supplied selection is
        // dropped rather than left unpaired.
        if (selectId == null || selectName == null) {
            selectId = new ArrayList<>();
            selectName = new ArrayList<>();
        }
        findViewById(R.id.switch_apply).setVisibility(View.GONE);
        // 编辑/删除自定义标签
        findViewById(R.id.line_create_sign).setOnClickListener(this);
        TextView checkTv = findViewById(R.id.tv_check);
        // The confirm label shows the selection count, for example 确定(2) for two chosen labels;
        // onSuccess rewrites it after pruning.
        checkTv.setText("确定(" + selectId.size() + ")");
        checkTv.setOnClickListener(this);
        mAdapter = new SignAdapter(this, signInfoList, selectId, selectName, checkTv);
        ((ListViewScroll) findViewById(R.id.lv_sign)).setAdapter(mAdapter);
        getData();
    }

    private String listUrl() {
        // A missing projectId extra falls back to 0. The same URL is handed to EditSignActivity so
        // that the editor loads the same list.
        return "/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabellist&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(listUrl(), 355, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 567) {
            // 标签可能被改名或删除: 重新取, 并去掉已不存在的选中项
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择标签";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.line_create_sign) {
            startActivityForResult(new Intent(this, EditSignActivity.class)
                    .putExtra("projectId", getIntent().getIntExtra("projectId", 0)).putExtra("mDataUrl", listUrl()), 567);
            return;
        }
        // Only line_create_sign and the confirm view get this listener, so any other click is the
        // confirm action.
        setResult(566, new Intent().putStringArrayListExtra("labelId", selectId).putStringArrayListExtra("labelName", selectName));
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
        signInfoList.clear();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            SignInfo info = new SignInfo();
            info.id = rows.getJSONObject(i).getString("id");
            info.name = rows.getJSONObject(i).getString("title");
            info.isAllUsable = rows.getJSONObject(i).getIntValue("isAllUsable");
            signInfoList.add(info);
        }
        // Walks backwards so that removing index i does not shift entries still to be checked. For
        // example, selectId [a, b, c] checked against fetched labels a and c removes index 1,
        // leaving [a, c] and the matching names.
        for (int i = selectId.size() - 1; i >= 0; i--) {
            boolean exists = false;
            for (SignInfo info : signInfoList) {
                // Uses |= so the scan runs over every label; the result is the same as stopping at
                // the first match.
                exists |= selectId.get(i).equals(info.id);
            }
            if (!exists) {
                selectId.remove(i);
                selectName.remove(i);
            }
        }
        ((TextView) findViewById(R.id.tv_check)).setText("确定(" + selectId.size() + ")");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // The current labels and selection are left as they were on failure.
        Config.setRequestFailure(this, error);
    }
}
