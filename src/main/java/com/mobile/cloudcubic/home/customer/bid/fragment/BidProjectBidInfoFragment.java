/*
 * Bid-info tab that reuses the project info tab's display and differs only in its factory, which
 * stores the id and the tab index under "index".
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.os.Bundle;

/**
 * 投标项目详情_投标信息（与立项信息同样按 tabIndex 取标题/内容行）
 */
public class BidProjectBidInfoFragment extends BidProjectInfoFragment {

    public static BidProjectBidInfoFragment newInstance(int id, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("index", position);
        BidProjectBidInfoFragment fragment = new BidProjectBidInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
