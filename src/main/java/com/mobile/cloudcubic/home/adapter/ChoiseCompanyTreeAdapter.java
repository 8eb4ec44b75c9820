/*
 * Subclass that adds nothing to the parent tree adapter; its constructor passes list view,
 * context, data and default expand level straight through.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 选择公司：分公司树，与资讯选择公司的树相同
 */
public class ChoiseCompanyTreeAdapter<T> extends ChoiseNewsCompanyTreeAdapter<T> {

    public ChoiseCompanyTreeAdapter(ListView tree, Context mContext, List<T> datas, int defaultExpandLeve)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, mContext, datas, defaultExpandLeve);
    }
}
