/*
 * Contract attachment images use the progress image adapter with no behaviour of their own; there
 * is only a constructor forwarding the activity and FileProjectDynamic list.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.app.Activity;

import com.mobile.cloudcubic.home.design.details.adapter.ProgressImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 合同附件图片（与进度附件图片同一适配器）
 */
public class ContractImgItemAdapter extends ProgressImgItemAdapter {

    public ContractImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        super(context, list);
    }
}
