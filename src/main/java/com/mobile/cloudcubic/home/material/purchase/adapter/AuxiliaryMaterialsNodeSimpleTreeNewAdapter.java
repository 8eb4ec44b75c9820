/*
 * Adds nothing of its own: it has the same constructor and the same row rendering as
 * AuxiliaryMaterialsNodeSimpleTreeAdapter, but is a separate type.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 辅材页的品牌/分类筛选树，显示与 AuxiliaryMaterialsNodeSimpleTreeAdapter 相同
 */
public class AuxiliaryMaterialsNodeSimpleTreeNewAdapter<T> extends AuxiliaryMaterialsNodeSimpleTreeAdapter<T> {

    public AuxiliaryMaterialsNodeSimpleTreeNewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }
}
