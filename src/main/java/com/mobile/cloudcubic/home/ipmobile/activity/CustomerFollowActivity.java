package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.ArrayList;

/**
 * 客户跟进：列表中选中客户的跟单日志
 */
public class CustomerFollowActivity extends DocumentaryLogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<AllCustomerList> list = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("customerList");
        int index = getIntent().getIntExtra("mChoiseIndex", 0);
        Bundle bundle = new Bundle();
        bundle.putString("title", "客户跟进");
        bundle.putInt("num", 2);
        if (list != null && index < list.size()) {
            bundle.putInt("id", list.get(index).id);
        }
        getIntent().putExtra("data", bundle);
        super.onCreate(savedInstanceState);
    }
}
