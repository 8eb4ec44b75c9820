/*
 * Adds nothing to ImgGridFileAdapter. It only passes the context and the FileProjectDynamic image
 * list to the parent constructor.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

/**
 * 赏罚图片
 */
public class RewardImgGridAdapter extends ImgGridFileAdapter {

    public RewardImgGridAdapter(Context context, ArrayList<FileProjectDynamic> imageRows) {
        super(context, imageRows);
    }
}
