/*
 * Reuses the progress attachment grid adapter unchanged for material selection attachments,
 * passing the activity and the file list straight to it.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.adapter;

import android.app.Activity;

import com.mobile.cloudcubic.home.design.details.adapter.ProgressImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 选材附件九宫格：与进度附件相同（上传、预览、删除）
 */
public class OwnerImagePathItemAdapter extends ProgressImgItemAdapter {

    public OwnerImagePathItemAdapter(Activity context, List<FileProjectDynamic> list) {
        super(context, list);
    }
}
