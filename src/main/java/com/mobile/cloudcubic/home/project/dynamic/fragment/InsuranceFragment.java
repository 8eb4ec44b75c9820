/*
 * Lists a project's insurance records through ProjectListBaseFragment. getData posts projectId
 * once with code 357 and no paging. onSuccess handles replies with code 5717 itself and passes
 * every other reply to the base class.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;

import com.mobile.cloudcubic.home.project.dynamic.insurance.adapter.Insurance;
import com.mobile.cloudcubic.home.project.dynamic.insurance.adapter.InsuranceAdapter;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 项目概况 保险
 */
public class InsuranceFragment extends ProjectListBaseFragment<Insurance> {

    public InsuranceFragment newInstance(int projectId, String projectName) {
        InsuranceFragment fragment = new InsuranceFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putString("projectName", projectName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter receives projectId and this fragment as well as mList.
        return new InsuranceAdapter(getActivity(), mList, projectId, this);
    }

    @Override
    protected Class<Insurance> rowClass() {
        return Insurance.class;
    }

    @Override
    protected void getData() {
        // No page parameters are sent, and initList is not overridden, so initPaging is never
        // called and the list has no pull handlers.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Insurance/GetInsuranceList", 357, mapParameter(put("projectId", projectId)), this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 5717) {
            // 获取保单（行上的按钮）：显示答复，成功时重新加载，保单随列表带回
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            // On status 200 the list reloads from page 1, so the base onSuccess clears it before
            // adding the fresh rows; any other status only shows the message.
            if (json.getIntValue("status") == 200) {
                pageIndex = 1;
                getData();
            }
            // Returning keeps the base class away from this reply; it would otherwise call
            // onRefreshComplete and, on a non-200 status, show the message a second time in a
            // dialog.
            return;
        }
        super.onSuccess(result, flag);
    }
}
