/*
 * Factory for the 未提交 tab: packs id, projectId and type into the argument bundle under those same
 * keys; everything else is inherited from AcceptedStandardFragment.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment;

import android.os.Bundle;

/**
 * 标准验收 未提交: 标准项逐条验收与批量提交(AcceptedStandardFragment)
 */
public class NotSubmittedFragment extends AcceptedStandardFragment {

    public static NotSubmittedFragment newInstance(int id, int projectId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        bundle.putInt("type", type);
        NotSubmittedFragment fragment = new NotSubmittedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
