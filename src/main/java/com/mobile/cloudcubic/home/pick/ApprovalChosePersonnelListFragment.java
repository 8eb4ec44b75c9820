/*
 * Factory for the group-based approval personnel picker. newInstance packs the list type,
 * noCheckTab, the multiple-choice flag and the already selected people into the fragment
 * arguments. All behaviour comes from the inherited JSON-based picker.
 */
package com.mobile.cloudcubic.home.pick;

import android.os.Bundle;

import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;

import java.util.ArrayList;

/**
 * 审批选人（按分组）：与按 json 选人列表相同
 */
public class ApprovalChosePersonnelListFragment extends ApprovalChosePersonnelListJsonFragment {

    public static ApprovalChosePersonnelListFragment newInstance(int type, int noCheckTab, boolean isMultiple, ArrayList<Plan> mSelectedList) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("noCheckTab", noCheckTab);
        args.putBoolean("isMultiple", isMultiple);
        args.putSerializable("mSelectedList", mSelectedList);
        ApprovalChosePersonnelListFragment fragment = new ApprovalChosePersonnelListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
