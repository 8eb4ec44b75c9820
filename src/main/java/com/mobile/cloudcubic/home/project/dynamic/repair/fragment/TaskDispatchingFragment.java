/*
 * Shows the task-dispatch tab of a repair record. It posts the record id and task id to the
 * task-assign endpoint and fills a staff list, a remark line and a staff count from the reply.
 * Loads run from executeLoad, on pull-down, and on every "TaskDispatching" broadcast, which
 * reloads with no extra check. A successful reply broadcasts "TaskNodeDetailsButton" with index,
 * isShowBtn and the next node code and name. The receiver registered on the activity in onCreate
 * is unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.TaskDispatchingAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TaskDispatching;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 任务派工
 * 项目动态
 */
public class TaskDispatchingFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private TaskDispatchingAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; a new list object would not reach the adapter.
     */
    private ArrayList<TaskDispatching> mList = new ArrayList<>();
    /**
     * Missing arguments leave all three at 0; index is only echoed in the button broadcast.
     */
    private int index,repairDataId, taskId;
    private TextView staff_count_tx;
    private TextView remark_tx;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_task_dispatching_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            repairDataId = bundle.getInt("repairDataId");
            taskId = bundle.getInt("taskId");
            index = bundle.getInt("index",0);
        }
        broad=new MyAcceptanceBroad();
        IntentFilter filter=new IntentFilter("TaskDispatching");
        // Registered on the activity, and onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(broad,filter);
        initView(view);

        return view;
    }

    @Override
    protected void executeLoad() {
        // Unlike the survey tab, this loads for every index.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 is the only code onSuccess handles.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/TaskAssignTab", 357,
                mapParameter(put("id", repairDataId), put("taskId", taskId)), this);
    }

    private void initView(View view) {
        staff_count_tx = (TextView) view.findViewById(R.id.staff_count_tx);
        remark_tx = (TextView) view.findViewById(R.id.remark_tx);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ListViewScroll task_list = view.findViewById(R.id.task_list);
        ScrollConstants.setListViewEmpty(task_list, getActivity());
        mAdapter = new TaskDispatchingAdapter(getActivity(), mList);
        task_list.setAdapter(mAdapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up only closes the header, since the tab has no paging.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String t, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any other request code is ignored, though the dialog and refresh header are still closed
        // above.
        if (requestCode == 357) {
            setContent(t);
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The generic Config.RequestFailure text is shown rather than anything from the failure
        // object.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 显示派工信息
     *
     * @param json 接口返回的数据
     */
    private void setContent(String json) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        // A status other than 200 does nothing further, so the previous list, remark and count
        // stay as they were.
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = jsonObject.getJSONObject("data");
            getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index)
                    .putExtra("isShowBtn", object.getIntValue("isShowBtn"))
                    .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                    .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName")));
            remark_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + object.getString("remark")));
            // When the reply has no taskAssignment array the list is left empty and the count
            // shows 0.
            JSONArray jsonArray = object.getJSONArray("taskAssignment");
            mList.clear();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jobject = jsonArray.getJSONObject(i);
                    // Null entries are skipped, so they are not counted in the staff total.
                    if (jobject != null) {
                        TaskDispatching mData = new TaskDispatching();
                        mData.name = jobject.getString("userName");
                        mData.position = jobject.getString("positionName");
                        mData.role = jobject.getString("roleName");
                        mData.dispatcher = jobject.getString("assignUserName");
                        mData.time = jobject.getString("assignTime");
                        mList.add(mData);
                    }
                }
            }
            // The adapter is notified only after the whole list has been rebuilt from the reply.
            mAdapter.notifyDataSetChanged();
            // The count is the number of entries kept: a reply with three non-null entries shows
            // "在职员工(3)".
            staff_count_tx.setText("在职员工(" + mList.size() + ")");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    private MyAcceptanceBroad broad;

    /**
     * 接受广播
     */
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Any broadcast with this action reloads; no extras are read.
            if(action.equals("TaskDispatching")){
                getData();
            }
        }
    }
}
