/*
 * Factory for the 未通过 tab: packs id, projectId and type into the argument bundle under those same
 * keys; all other behaviour is inherited from AcceptedStandardFragment.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment;

import android.os.Bundle;

/**
 * 标准验收 未通过: 标准项逐条验收与批量提交(AcceptedStandardFragment)
 */
public class NotAcceptedFragment extends AcceptedStandardFragment {

    public static NotAcceptedFragment newInstance(int id, int projectId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        bundle.putInt("type", type);
        NotAcceptedFragment fragment = new NotAcceptedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
