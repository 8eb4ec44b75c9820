/*
 * Shows design-stage attachment images by reusing ProgressImgItemAdapter as is; the constructor
 * just passes the activity and file list up.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 设计阶段附件图片（与进度附件图片同一适配器）
 */
public class DesignImgItemAdapter extends ProgressImgItemAdapter {

    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        super(context, list);
    }
}
