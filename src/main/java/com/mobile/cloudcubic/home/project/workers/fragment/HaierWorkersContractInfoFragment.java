package com.mobile.cloudcubic.home.project.workers.fragment;

import android.os.Bundle;

/**
 * 派工合同信息（海尔版）：与派工合同信息相同
 */
public class HaierWorkersContractInfoFragment extends WorkersContractInfoFragment {

    public static HaierWorkersContractInfoFragment newInstance(int projectId, String goResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putString("goResult", goResult);
        HaierWorkersContractInfoFragment fragment = new HaierWorkersContractInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
