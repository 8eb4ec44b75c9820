/*
 * Fetches a document's attachments from an address supplied by the caller and shows them in a
 * three-column grid using the shared plan/node image adapter. The request is sent once in
 * onCreate. Each entry in the response's data.imageRows becomes a file item, and every item is
 * stamped with the document-level view restriction and its message. getUrl is protected, so a
 * subclass can point the same screen at another address without touching the parsing.
 */
package com.mobile.cloudcubic.home.project;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanOrNodeDetailsImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看文件：按打开者给出的详情地址 "url"（如采购订单详情）取 data.imageRows，全部附件三列显示，点开预览
 */
public class SeeFileActivity extends BaseActivity {
    /**
     * This same list instance is handed to the adapter. It is only cleared and refilled in place,
     * so notifyDataSetChanged sees the new contents.
     */
    private List<FileProjectDynamic> mFiles = new ArrayList<>();
    private SinglePlanOrNodeDetailsImgItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        RecyclerView recycler = findViewById(R.id.file_recycler);
        // Three columns; the adapter receives the items in the order the server sent them.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new SinglePlanOrNodeDetailsImgItemAdapter(this, mFiles);
        recycler.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // Code 355 is echoed back to onSuccess, which handles only this one request.
        _Volley().volleyRequest_GET(getUrl(), 355, this);
    }

    /** 取文件的地址：默认为打开者给出的 "url" */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // A null data object or a missing imageRows array still clears the list, so the grid ends
        // up empty rather than stale.
        JSONArray rows = data == null ? null : data.getJSONArray("imageRows");
        mFiles.clear();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FileProjectDynamic file = new FileProjectDynamic();
            // The server's "path" becomes the item url and "title" becomes its file name.
            file.id = row.getIntValue("id");
            file.url = row.getString("path");
            file.fileName = row.getString("title");
            // 查看限制与提示随单据给出
            file.notViewImage = data.getIntValue("notViewImage");
            file.notViewImageErrorMsg = data.getString("notViewImageErrorMsg");
            mFiles.add(file);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_seefile_activity);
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
        return "查看文件";
    }
}
