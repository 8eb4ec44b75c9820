/*
 * Reuses the member list page for join applications. The list comes from the applyuserlist
 * endpoint, fillMember stores only each row's state, and the adapter calls back agree or refuse
 * with a row position. Both callbacks go through handle, which posts the decision, and onSuccess
 * reloads the list when that post succeeds.
 */
package com.mobile.cloudcubic.free.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.adapter.MemberApplyListAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 成员申请（通知 10027）：申请加入公司的人员，待处理的可同意或拒绝（列表、刷新同员工管理）
 */
public class MemberApplyListActivity extends EmployeeActivity implements MemberApplyListAdapter.ApplyMember {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the inherited top-right add action on this page.
        getAllOperation().setVisibility(View.GONE);
    }

    @Override
    protected BaseAdapter createAdapter() {
        MemberApplyListAdapter adapter = new MemberApplyListAdapter(this, mList);
        adapter.setApplyListener(this);
        return adapter;
    }

    @Override
    protected String listUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=applyuserlist";
    }

    /** 申请状态：0 待处理 1 已同意 2 已拒绝 */
    @Override
    protected void fillMember(DepartmentMember member, JSONObject row) {
        member.state = row.getIntValue("state");
    }

    @Override
    public void agree(int pos) {
        handle(pos, 1);
    }

    @Override
    public void refuse(int pos) {
        handle(pos, 2);
    }

    /**
     * For example, agree(2) posts id = mList.get(2).id and state = 1 with request code 20872;
     * refuse posts state 2 instead.
     */
    private void handle(int pos, int state) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", mList.get(pos).id + "");
        map.put("state", state + "");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Only the decision post is handled here; the list response (355) and any other code fall
        // through to EmployeeActivity.onSuccess.
        if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, object.getString("msg"));
                // Reloads through the inherited getData so the handled application shows its new
                // state.
                getData();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
            return;
        }
        super.onSuccess(result, requestCode);
    }

    /**
     * Left empty to override the parent's jump to the staff edit page; rows act only through agree
     * and refuse.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String setTitleString() {
        return "成员申请";
    }
}
