/*
 * Subclass of WorkersContractInfoFragment that keeps its own copy of the last loaded contract and
 * redirects some taps to Haier screens. The copy is seeded from the "goResult" argument in
 * onCreate and refreshed from every reply with code 357, before the base class handles it. onClick
 * reads status and flags from that copy to choose the create, edit or opinion screen, and falls
 * back to the base onClick in every other case.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.HaierAddWorkRejectOrExamineActivity;
import com.mobile.cloudcubic.home.project.workers.HaierCreatedWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.HaierEditWorkersActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 派工合同信息（海尔版）：与派工合同信息相同，创建、修改走海尔版派工合同页面，审核、驳回、反审核填写意见页面
 */
public class HaierWorkersContractInfoFragment extends WorkersContractInfoFragment {
    /**
     * Starts as an empty object, so before any load every getIntValue read below returns 0.
     */
    private JSONObject contract = new JSONObject();//最近一次载入的合同

    /**
     * Arguments carry projectId and an optional preloaded reply string, which onCreate feeds to
     * keep.
     */
    public static HaierWorkersContractInfoFragment newInstance(int projectId, String goResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putString("goResult", goResult);
        HaierWorkersContractInfoFragment fragment = new HaierWorkersContractInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seeds contract before the base view is built, so taps work even before the first 357
        // reply.
        keep(getArguments() == null ? null : getArguments().getString("goResult"));
        return super.onCreate(inflater, container, savedInstanceState);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Copies the contract before super processes the reply, so later clicks see the same data
        // as the base class.
        if (code == 357) {
            keep(result);
        }
        super.onSuccess(result, code);
    }

    private void keep(String result) {
        // An empty string or a reply without "data" leaves the previous contract in place.
        if (!TextUtils.isEmpty(result) && Utils.jsonIsTrue(result).getJSONObject("data") != null) {
            contract = Utils.jsonIsTrue(result).getJSONObject("data");
        }
    }

    @Override
    public void onClick(View view) {
        // Missing status reads as 0, which still permits the edit branch.
        int status = contract.getIntValue("status");
        int projectId = getArguments() == null ? 0 : getArguments().getInt("projectId");
        // 定额派单（isSqpd 1）的提示与其它按钮照通用版处理
        if (contract.getIntValue("isSqpd") == 1 && view.getId() != R.id.measure_more_linear) {
            // With isSqpd 1, every view except measure_more_linear is left to the base class.
            super.onClick(view);
            return;
        }
        Intent intent;
        if (view.getId() == R.id.create_workers_tx) {//立即创建
            intent = new Intent(getActivity(), HaierCreatedWorkersActivity.class);
            // Only the create screen also receives planDay and the duration start and end.
            intent.putExtra("planDay", contract.getIntValue("planDay"));
            intent.putExtra("durationStart", contract.getString("durationStart"));
            intent.putExtra("durationEnd", contract.getString("durationEnd"));
        } else if (view.getId() == R.id.measure_edit_linear && (status == 0 || status == 4)) {//修改
            // Editing goes to the Haier screen only in status 0 or 4; in any other status the tap
            // falls through to super.
            intent = new Intent(getActivity(), HaierEditWorkersActivity.class);
        } else if ((view.getId() == R.id.measure_examine_linear || view.getId() == R.id.measure_more_linear)
                && (status == 2 || contract.getIntValue("isShowButton") == 0)) {
            // 审批（驳回）1，审核 2，审核通过后的反审核 3
            startActivity(new Intent(getActivity(), HaierAddWorkRejectOrExamineActivity.class)
                    .putExtra("typeId", view.getId() == R.id.measure_more_linear ? 1 : status == 2 ? 3 : 2)
                    .putExtra("projectId", "" + projectId));
            // Returns early because the opinion screen takes projectId as a String and none of the
            // shared extras below. Example: measure_examine_linear with status 2 sends typeId 3,
            // the same view with isShowButton 0 and another status sends 2, and
            // measure_more_linear always sends 1.
            return;
        } else {
            // Any tap not matched above keeps the base behaviour.
            super.onClick(view);
            return;
        }
        // Extras shared by the create and edit screens.
        intent.putExtra("projectId", projectId);
        intent.putExtra("isManager", contract.getIntValue("isManager"));
        intent.putExtra("hasPiePay", contract.getIntValue("hasPiePay"));
        intent.putExtra("contractAmount", contract.getString("contractAmount"));
        intent.putExtra("fenbao", contract.getString("fenbao"));
        intent.putExtra("area", contract.getString("area"));
        startActivity(intent);
    }
}
