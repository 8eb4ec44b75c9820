package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.ArrayList;

/**
 * 项目付款列表行，与人工付款相同
 */
public class ProjectPaymentListAdapter extends LaborPaymentListAdapter {

    public ProjectPaymentListAdapter(Context context, ArrayList<AllCustomerList> list) {
        super(context, list);
    }
}
