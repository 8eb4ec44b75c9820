/*
 * Image grid adapter for reply pictures that passes the activity and FileProjectDynamic list to
 * DynamicImgItemAdapter, which supplies all of the grid behavior.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.app.Activity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;

import java.util.List;

/**
 * 回复中的图片宫格，与跟进动态图片相同
 */
public class ReplyImgItemAdapter extends DynamicImgItemAdapter {

    public ReplyImgItemAdapter(Activity context, List<FileProjectDynamic> mList, int itemSize) {
        super(context, mList);
    }
}
