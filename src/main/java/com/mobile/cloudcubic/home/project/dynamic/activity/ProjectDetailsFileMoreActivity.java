/*
 * Lists the project files passed in the "mFileList" intent extra and opens a preview when one is
 * tapped. No requests are made, so the network callbacks are empty. A tap hands the previewer the
 * whole set of files together with the tapped position, so the user can page through them.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目文件: 项目详情传来的全部文件(mFileList), 点击预览
 */
public class ProjectDetailsFileMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<ProjectFile> mFileList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra becomes an empty list, so the adapter and the click handler never see
        // null.
        mFileList = (List<ProjectFile>) getIntent().getSerializableExtra("mFileList");
        if (mFileList == null) {
            mFileList = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.simple_list);
        listView.setAdapter(new FileAdapter(this, mFileList, R.layout.home_project_dynamic_file_item));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds one preview entry per file, in the same order, so that position still points at
        // the tapped file; only url is filled, from Utils.getImageFileUrl(filePath). Example:
        // tapping the third of five files passes five entries and position 2.
        ArrayList<FileProjectDynamic> mList = new ArrayList<>();
        for (int i = 0; i < mFileList.size(); i++) {
            FileProjectDynamic mFile = new FileProjectDynamic();
            mFile.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
            mList.add(mFile);
        }
        FileLoaderUtil.getInstance(this).mFindFile(mList, position, "文件预览");
    }

    @Override
    protected String setTitleString() {
        return "项目文件";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Nothing is requested here, so there is no response to handle.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
