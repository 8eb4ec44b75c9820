package com.mobile.cloudcubic.home.project.dynamic.node.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;

/**
 * 单项计划 动态
 */
public class SinglePlanDetailsFollowUpFragment extends SingleBaseFragment {

    public static SinglePlanDetailsFollowUpFragment newInstance(int id, int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        SinglePlanDetailsFollowUpFragment fragment = new SinglePlanDetailsFollowUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_nocontent, container, false);
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
