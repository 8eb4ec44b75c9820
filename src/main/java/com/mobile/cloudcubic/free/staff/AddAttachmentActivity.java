/*
 * Edits a list of attachment fields passed in as imagePath and, on save, uploads each field's
 * local images one field at a time. uploadNext advances uploadIndex and either finishes, stores
 * already-remote paths directly, or starts an upload whose onSuccess stores the joined paths and
 * calls uploadNext again. When every field is done the whole list is returned as result 4691.
 * Image picks come back through onActivityResult with request 732 and are stored on the adapter's
 * current row.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AttachmentAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.utils.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件：每个附件字段选择图片，保存时上传本地图片，返回 4691（imagePath，stringsPath 为上传后的路径）
 */
public class AddAttachmentActivity extends BaseActivity {
    private AttachmentAdapter mAdapter;
    /**
     * The caller's list, or an empty one; entries are changed in place and the whole list is
     * returned.
     */
    private List<AttachmentEntity> mList;
    /**
     * Field being uploaded; set to -1 before the chain so the first uploadNext moves to 0.
     */
    private int uploadIndex;
    /**
     * Comma-joined http paths of the current field, kept so the upload reply can be appended after
     * them.
     */
    private String remotePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        mList = (List<AttachmentEntity>) getIntent().getSerializableExtra("imagePath");
        if (mList == null) {
            mList = new ArrayList<AttachmentEntity>();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.attachment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isEdit, default 0, is handed to the adapter unchanged.
        mAdapter = new AttachmentAdapter(this, mList, getIntent().getIntExtra("isEdit", 0));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK && data != null) {
            // The row is whichever position the adapter reports as current when the picker
            // returns.
            int position = mAdapter.getCurrentPosition();
            AttachmentEntity entity = mList.get(position);
            entity.imageRows = data.getStringArrayListExtra("selector_results");
            // state is set to the current time on each new pick.
            entity.state = String.valueOf(System.currentTimeMillis());
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        setLoadingDiaLog(true);
        // Reset so every save restarts from the first field.
        uploadIndex = -1;
        uploadNext();
    }

    /** 依次上传每个附件字段的本地图片 */
    private void uploadNext() {
        uploadIndex++;
        if (uploadIndex >= mList.size()) {
            setLoadingDiaLog(false);
            setResult(4691, new Intent().putExtra("imagePath", (Serializable) mList));
            finish();
            return;
        }
        AttachmentEntity entity = mList.get(uploadIndex);
        List<String> local = new ArrayList<String>();
        remotePath = "";
        // Paths starting with http count as already uploaded; e.g. one http path and one local
        // path split into remotePath holding the first and local holding the second.
        for (String path : entity.imageRows) {
            if (path.startsWith("http")) {
                remotePath = TextUtils.isEmpty(remotePath) ? path : remotePath + "," + path;
            } else {
                local.add(path);
            }
        }
        // No local images: only the remote paths are kept and the chain moves straight to the next
        // field.
        if (local.size() == 0) {
            entity.stringsPath = remotePath;
            uploadNext();
        } else {
            // One upload per field; its reply continues the chain in onSuccess.
            _Volley().volleyUpload(local, 20840, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            // Remote paths come first, then the upload reply; e.g. remote path r1 plus reply p2
            // gives r1,p2.
            mList.get(uploadIndex).stringsPath = TextUtils.isEmpty(remotePath) ? result : remotePath + "," + result;
            uploadNext();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure stops the chain with the dialog hidden; saving again restarts from the first
        // field and uploads local images again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addattachment_activity);
    }

    @Override
    protected String setTitleString() {
        return "附件";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
