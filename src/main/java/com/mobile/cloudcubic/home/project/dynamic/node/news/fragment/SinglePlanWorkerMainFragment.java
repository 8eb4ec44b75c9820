/*
 * Creates the workers tab of a single plan by reusing SinglePlanManHourMainFragment unchanged,
 * with the same id and projectId arguments; only the concrete class differs.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news.fragment;

import android.os.Bundle;

/**
 * 单项计划 工人
 */
public class SinglePlanWorkerMainFragment extends SinglePlanManHourMainFragment {

    public static SinglePlanWorkerMainFragment newInstance(int id, int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        SinglePlanWorkerMainFragment fragment = new SinglePlanWorkerMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
