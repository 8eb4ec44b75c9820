/*
 * Extends the two-line project adapter, keeping its row inflation and top line but replacing the
 * second line with customer, company and staff fields.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentListAdapter;

import java.util.ArrayList;

/**
 * 费用台账项目列表行：项目名称、合作单位，及业务、设计、客服（列表页只在有人时填上"业务:"等说明）
 */
public class ProjectListAdapter extends LaborPaymentListAdapter {

    public ProjectListAdapter(Context context, ArrayList<AllCustomerList> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent fills both lines first, then the second line is overwritten. Each label field
        // is joined directly to the field after it with no separator, business with gcName, design
        // with jlName and service with exName, so any spacing or colon must come from the label
        // text itself.
        View view = super.getView(position, convertView, parent);
        AllCustomerList item = (AllCustomerList) getItem(position);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.customerName + item.companyname
                + "  " + item.business + item.gcName + "  " + item.design + item.jlName + "  " + item.service + item.exName);
        return view;
    }
}
