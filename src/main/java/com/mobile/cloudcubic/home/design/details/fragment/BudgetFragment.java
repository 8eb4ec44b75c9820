/*
 * Shows the proposal budgets of one project, whose id comes from the fragment arguments, in a
 * pull-to-refresh list. Pages are fetched from the list endpoint under request code 357 and parsed
 * by getDateList. getDateList rebuilds budgetList and records infoId, isChonseFlow, infoFlowStatus
 * and isBudgetSubmit, then picks which bottom buttons to show. The click handlers read that same
 * state to open the create or detail screens, open an audit dialog, or send a submit request (code
 * 732); a successful submit reloads page 1. A "project_budget" broadcast carrying isRefresh=true
 * also reloads. The receiver is registered in onCreate and unregistered in onDestroy, so both must
 * run as a pair.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.adapter.BudgetAdapter;
import com.mobile.cloudcubic.home.design.details.entity.Budget;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/***
 * 设计阶段-提案预算
 */
public class BudgetFragment extends SingleBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{

    private PullToRefreshScrollView mScrollView;
    /**
     * Read from the "id" argument written by newInstance; it stays 0 until the arguments are read.
     */
    private int id;			// 项目Id
    private ListViewScroll mBudgetList;
    private TextView mBudgetCreateTx;       // 创建提案预算
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private TextView mExamineTx;
    private View mExamineView;
    private TextView mBudgetSubmitTx;
    private ArrayList<Budget> budgetList = new ArrayList<Budget>();
    private BudgetAdapter mAdapter;
    /**
     * 1-based page number. It is reset to 1 on pull-down, after a successful submit and on the
     * refresh broadcast, and incremented on pull-up; getDateList clears the list only when it is
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Record id taken from the list response and put into the audit, reject and submit URLs; it is
     * 0 before the first successful load.
     */
    private int infoId;
    /**
     * Updated only when a load returns a non-empty list, so an empty result keeps the previous
     * value.
     */
    private int infoFlowStatus;     //  0:待提交 1:待审核 2:已审核
    private int isChonseFlow;
    private BroadCast mBroadReceiver;
    /**
     * Set to 1 when any row of the most recently parsed response has status > 0; while it is 0,
     * the submit button only shows a toast.
     */
    private int isBudgetSubmit;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.home_design_details_fragment_budget_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_budget");
        // Registered on the host activity rather than on the fragment, so the matching
        // unregisterReceiver in onDestroy is required.
        getActivity().registerReceiver(mBroadReceiver, filter);
        initView(rootview);
        return rootview;
    }

    @Override
    protected void executeLoad() {
        // Re-reads the arguments when id is still 0, so the request is not sent with projectid=0.
        if(id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        // Sends the current pageIndex, which is not reset here; request code 357 routes the reply
        // to getDateList in onSuccess.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    private void initView(View v) {
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        mBudgetList = (ListViewScroll) v.findViewById(R.id.budget_list);
        mExamineView = v.findViewById(R.id.budget_examine_view);
        mEditLinear = (LinearLayout) v.findViewById(R.id.budget_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.budget_examine_linear);

        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mBudgetCreateTx = (TextView) v.findViewById(R.id.budget_create_tx);
        mExamineTx = (TextView) v.findViewById(R.id.budget_examine_tx);
        mBudgetSubmitTx = (TextView) v.findViewById(R.id.budget_submit_tx);
        mBudgetCreateTx.setOnClickListener(this);
        mBudgetSubmitTx.setOnClickListener(this);

        ScrollConstants.setListViewTextEmpty(mBudgetList, getActivity(), "暂无预算\n请创建");
        // The adapter holds this same budgetList instance, so getDateList edits the list in place
        // and then calls notifyDataSetChanged.
        mAdapter = new BudgetAdapter(getActivity(), budgetList);
        mBudgetList.setAdapter(mAdapter);
        mBudgetList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.budget_create_tx:                     // 创建提案预算
                Intent intent = new Intent(getActivity(), CreatedBudgetActivity.class);
                intent.putExtra("projectId", id);
                intent.putExtra("isChonseFlow", isChonseFlow);
                startActivity(intent);
                break;
            case R.id.budget_edit_linear:                   // 编辑
                // Opens the dialog in mode 1 with both an audit URL and a reject URL built from
                // infoId and the project id.
                new ToExamineDialog(getContext()).builder().setChannel(10).setToExamine(1).setUrl("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=audit&id=" + infoId + "&projectid=" + id,
                        "/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=rejectinfo&&id=" + infoId + "&projectid=" + id).setCanceledOnTouchOutside(false).show();
                break;
            case R.id.budget_examine_linear:                // 0:待提交 1:待审核 2:已审核
                // Status 1 opens the dialog in mode 2 with the audit and reject URLs, and status 2
                // opens it in mode 3 with only the unaudit URL; status 0 does nothing.
                if (infoFlowStatus == 1) {
                    new ToExamineDialog(getContext()).builder().setChannel(10).setToExamine(2).setUrl("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=audit&id=" + infoId + "&projectid=" + id,
                            "/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=rejectinfo&&id=" + infoId + "&projectid=" + id).setCanceledOnTouchOutside(false).show();
                } else if (infoFlowStatus == 2){
                    new ToExamineDialog(getContext()).builder().setChannel(10).setToExamine(3).setUrl("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=unaudit&id=" + infoId + "&projectid=" + id).setCanceledOnTouchOutside(false).show();
                }
                break;
            case R.id.budget_submit_tx:         //提交
                // Stops the submit when no row in the last parsed response had a status above 0.
                if (isBudgetSubmit == 0) {
                    ToastUtils.showShortCenterToast(getActivity(), "该项目预算项未提交!");
                    return;
                }
                setLoadingDiaLog(true);
                // The reply comes back to onSuccess under code 732.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submitinfo&id=" + infoId + "&projectid=" + id, 732, this);
                break;
        }
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Going back to page 1 makes getDateList clear the list before refilling it.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Incremented before the request, so the next response is appended after the rows already
        // shown.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String result, int showApiType) {
        // Runs for every request code, so the loading dialog and the refresh animation end
        // whatever the reply was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (showApiType == 357) {
            getDateList(result);
        } else if (showApiType == 732) {
            JSONObject jsonobject = Utils.jsonIsTrue(result);
            if(jsonobject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), jsonobject.getString("msg"));
                // After a successful submit, page 1 is reloaded so the statuses and buttons match
                // the server.
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, 357, this);
            } else {
                DialogBox.alert(getActivity(), jsonobject.getString("msg"));
            }
        }
    }

    private void getDateList(String result) {
        JSONObject jsonobject = Utils.jsonIsTrue(result);
        if(jsonobject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonobject.getString("msg"));
            return;
        }
        // The "data" field is read again from the raw result; when it is null the method returns
        // early and the list and adapter stay as they were.
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (obj == null) {
            return;
        }
        infoId = obj.getIntValue("infoId");
        isChonseFlow = obj.getIntValue("isChonseFlow");
        // Only the first page clears old rows; later pages are appended. For example, page 2 adds
        // its rows below the rows of page 1.
        if (pageIndex == 1) {
            budgetList.clear();
        }
        JSONArray jsonarray = JSON.parseArray(obj.getString("row"));
        if (jsonarray != null) {
            // Recomputed from this response's rows alone. A page whose rows all have status 0 sets
            // it back to 0 even if an earlier page had a submitted row.
            isBudgetSubmit = 0;
            for(int i=0;i<jsonarray.size();i++) {
                JSONObject obj1 = jsonarray.getJSONObject(i);
                Budget budget = new Budget();
                budget.id = obj1.getIntValue("id");
                budget.budgetType = obj1.getString("type");
                budget.createDate = obj1.getString("createTime");
                budget.budgetName = obj1.getString("receivableDeposit");
                budget.status = obj1.getIntValue("status");
                if (obj1.getIntValue("status") > 0) {
                    isBudgetSubmit = 1;
                }
                // Padded with a space on each side of the status text.
                budget.budgetInfo = " " + obj1.getString("statusStr") + " ";
                budget.budgetContent = obj1.getString("remark");
                budget.imageRows = new ArrayList<FileProjectDynamic>();
                JSONArray imageJsonarray = JSON.parseArray(obj1.getString("attachRow"));
                if (imageJsonarray != null) {
                    for(int j=0;j<imageJsonarray.size();j++) {
                        JSONObject obj2 = imageJsonarray.getJSONObject(j);
                        FileProjectDynamic fpd = new FileProjectDynamic();
                        fpd.url = obj2.getString("path");
                        budget.imageRows.add(fpd);
                    }
                }
                // Taken from the server's attachCount, not from the number of parsed attachment
                // paths.
                budget.count = obj1.getIntValue("attachCount");
                budgetList.add(budget);
            }
        }
        mAdapter.notifyDataSetChanged();
        // With no budgets, the create button is highlighted and is the only bottom button shown.
        if( budgetList.size() == 0) {
            try {
                mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setBottomButton(1, 0 ,0, 0, 0);
        } else {
            try {
                mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
                mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read only when the list is non-empty; any value other than 0, 1 or 2 leaves the
            // bottom buttons as they were before.
            infoFlowStatus = obj.getIntValue("infoFlowStatus");
            try {
                if (infoFlowStatus == 0) {                  // 待提交（编辑）
                    // Pending submission: create and submit are shown; edit and examine are
                    // hidden.
                    setBottomButton(1, 1 ,0, 0, 0);
                } else if (infoFlowStatus == 1) {      // 待审核（审核）
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                    // Pending review: create and submit are hidden; edit and the examine button
                    // (labelled for audit) are shown.
                    setBottomButton(0, 0 ,1, 1, 1);
                } else if (infoFlowStatus == 2) { // 已审核 (反审核)
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                    // Reviewed: only the examine button, relabelled for reversing the audit, is
                    // shown.
                    setBottomButton(0, 0 ,1, 0, 1);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each flag equal to 1 makes its view VISIBLE, and any other value makes it GONE.
     * mExamineLinear is set twice, so examineVisiblity alone decides its final state; for example,
     * (0,0,1,0,0) still leaves it GONE.
     */
    private void setBottomButton(int createVisiblity, int submitVisiblity, int linearVisiblity, int editVisiblity, int examineVisiblity) {
        if (createVisiblity == 1) {
            mBudgetCreateTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetCreateTx.setVisibility(View.GONE);
        }
        if (submitVisiblity == 1) {
            mBudgetSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetSubmitTx.setVisibility(View.GONE);
        }
        if(editVisiblity == 1) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (linearVisiblity == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (examineVisiblity == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object error, int showApiType) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BudgetDetailsActivity.class);
        intent.putExtra("projectId", this.id);
        intent.putExtra("isStatus", infoFlowStatus); // 0待提交,1待审核,2已审核
        intent.putExtra("id", budgetList.get(position).id);
        startActivity(intent);
    }

    /**
     * Stores the project id under "id", the key that onCreate and executeLoad read back.
     */
    public static BudgetFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BudgetFragment fragment = new BudgetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Non-static inner class, so it can reach the fragment's fields and pass the fragment as the
     * request callback.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("project_budget")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    // Unlike the other list loads, this uses the request without page arguments.
                    // The reply still reaches getDateList through code 357 with pageIndex at 1, so
                    // the list is cleared first.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + BudgetFragment.this.id, 357, BudgetFragment.this);
                }
            }
        }
    }
}
