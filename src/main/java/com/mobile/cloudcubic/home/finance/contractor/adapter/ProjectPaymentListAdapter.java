/*
 * Subclass with only a constructor, so its rows render exactly as in the parent project-list
 * adapter, with the second line showing company and staff fields.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectListAdapter;

import java.util.ArrayList;

/**
 * 项目付款列表行：列表页与费用台账填同样的字段（合作单位与业务、设计、客服）
 */
public class ProjectPaymentListAdapter extends ProjectListAdapter {

    public ProjectPaymentListAdapter(Context context, ArrayList<AllCustomerList> list) {
        super(context, list);
    }
}
