package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

/**
 * 财务信息（含平台）列表，行与 FinanceInfoAdapter 相同
 */
public class FinancePlatformInfoAdapter extends FinanceInfoAdapter {

    public FinancePlatformInfoAdapter(Context context, List<FinanceInfo> mList) {
        super(context, mList);
    }
}
