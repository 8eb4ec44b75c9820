/*
 * Branch-company tree adapter that passes the tree view, context, data and expand level straight
 * to the company choice tree adapter, so it shows and selects nodes exactly as that one does.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.widget.ListView;

import com.mobile.cloudcubic.home.adapter.ChoiseNewsCompanyTreeAdapter;

import java.util.List;

/**
 * 选择分公司树：与公司选择树相同（isChonse 为 1 时显示已选）
 */
public class SelectCompanyNodeTreeAdapter<T> extends ChoiseNewsCompanyTreeAdapter<T> {

    public SelectCompanyNodeTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }
}
