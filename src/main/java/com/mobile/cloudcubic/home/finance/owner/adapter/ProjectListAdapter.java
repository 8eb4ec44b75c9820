package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentListAdapter;

import java.util.ArrayList;

/**
 * 费用台账项目列表行，与人工付款相同
 */
public class ProjectListAdapter extends LaborPaymentListAdapter {

    public ProjectListAdapter(Context context, ArrayList<AllCustomerList> list) {
        super(context, list);
    }
}
