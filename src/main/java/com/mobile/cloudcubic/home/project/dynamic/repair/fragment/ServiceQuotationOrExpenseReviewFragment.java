/*
 * Shows either the service quotation stage or the cost audit stage of a repair task, chosen by the
 * "code" argument. Both stages post to their own endpoint under tag 357, and setContent parses
 * either response. It broadcasts "TaskNodeDetailsButton" flags, sets the total label and refills
 * mList, which backs the adapter on the scrolling list. Reloads come from executeLoad, pull-down,
 * and the "ServiceQuotation" or "ExpenseReview" broadcasts. In the quotation stage, a workflow row
 * opens ApprovalDetailsNewActivity using the myWorkFlowId stored from the last response.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationOrExpenseReviewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * @Description 服务报价及费用审核
 */
public class ServiceQuotationOrExpenseReviewFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private int repairDataId;
    private int taskId;
    private TextView staff_count_tx, procedureNameTx;
    private LinearLayout procedureRela;
    private ArrayList<TotalCost> mList = new ArrayList<TotalCost>();
    private ServiceQuotationOrExpenseReviewAdapter mAdapter;
    private int index;
    /**
     * It is compared with equals in getData and setContent, so it must be non-null; a value other
     * than the two stage names sends no request.
     */
    private String code;//值为ServiceQuotation服务报价阶段,为CostAudit费用审核阶段

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_task_dispatching_fragment, container, false);
        Bundle arg = getArguments();
        if (arg != null) {
            // Bundle.getInt returns 0 when the key is missing, the same as the explicit default
            // used for index.
            repairDataId = arg.getInt("repairDataId");
            taskId = arg.getInt("taskId");
            index = arg.getInt("index", 0);
            code = arg.getString("code");
        }
        // One receiver listens for both actions on the activity; onDestroy unregisters it from the
        // same activity.
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("ServiceQuotation");
        filter.addAction("ExpenseReview");
        getActivity().registerReceiver(broad, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Unlike the inspection tab there is no index check, so every executeLoad call reloads.
        getData();
    }

    //获取信息
    private void getData() {
        setLoadingDiaLog(true);
        // Both endpoints use tag 357 and the same parameters, so onSuccess cannot tell the stages
        // apart by tag; setContent branches on code instead.
        if (code.equals("ServiceQuotation")) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceQuotationTab", 357,
                    mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
        } else if (code.equals("CostAudit")) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/CostAuditTab", 357,
                    mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
        }
    }

    private MyAcceptanceBroad broad;

    //监听广播
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //执行刷新方法
            if (intent.getAction().equals("ServiceQuotation")) {//服务报价
                getData();
            } else if (intent.getAction().equals("ExpenseReview")) {//费用审核
                getData();
            }
        }
    }


    private void initView(View view) {
        staff_count_tx = view.findViewById(R.id.staff_count_tx);
        view.findViewById(R.id.remark_tx).setVisibility(View.GONE);
        //下拉刷新
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        ListViewScroll taskList = view.findViewById(R.id.task_list);
        //为ListView设置默认显示，没有数据的时候显示到缺省界面
        ScrollConstants.setListViewEmpty(taskList, getActivity());
        // The adapter keeps a reference to mList, so setContent changes this same list in place
        // and then notifies.
        mAdapter = new ServiceQuotationOrExpenseReviewAdapter(getActivity(), mList);
        taskList.setAdapter(mAdapter);
        procedureRela = (LinearLayout) view.findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) view.findViewById(R.id.procedure_name_tx);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.procedure_rela) {
            // Uses myWorkFlowId from the latest response; it is still 0 before the first one, but
            // the row is only visible when that id is positive.
            startActivity(new Intent(getContext(), ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
        }
    }

    private int myWorkFlowId;

    @Override
    public void onSuccess(String result, int tag) {
        /**
         * 服务报价及费用审核
         * */
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only tag 357 is handled; other tags just end the loading state.
        if (tag == 357) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // A status other than 200 leaves the previous content and list unchanged.
        if (object.getIntValue("status") == 200) {
            object = object.getJSONObject("data");
            if (code.equals("ServiceQuotation")) {
                // The quotation stage also sends isShowEditBtn and reSubmit, while cost audit
                // sends only isShowBtn and the next node.
                getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index)
                        .putExtra("isShowBtn", object.getIntValue("isShowBtn"))
                        .putExtra("isShowEditBtn", object.getIntValue("isShowEditBtn"))
                        .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                        .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName"))
                        .putExtra("reSubmit", object.getIntValue("reSubmit")));
                myWorkFlowId = object.getIntValue("myWorkFlowId");
                procedureNameTx.setText(object.getString("workflowName"));
                // The workflow row shows only when both conditions hold; for example, id 12 with
                // flowStatus 0 hides it.
                if (object.getIntValue("myWorkFlowId") > 0 && object.getIntValue("flowStatus") == 1) {
                    procedureRela.setVisibility(View.VISIBLE);
                } else {
                    procedureRela.setVisibility(View.GONE);
                }
            } else {
                getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index)
                        .putExtra("isShowBtn", object.getIntValue("isShowBtn"))
                        .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                        .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName")));
            }
            // The total is shown as the server's string after a yen sign (U+00A5), with no local
            // summing of rows.
            staff_count_tx.setText("费用合计： \u00A5" + object.getString("totalRealAmount"));
            JSONArray serviceData = object.getJSONArray("serviceData");
            // The list is cleared before parsing, so a missing serviceData array leaves it empty
            // and the list's empty view shows.
            mList.clear();
            if (serviceData != null) {
                JSONObject info;
                TotalCost mTotalCost;
                for (int i = 0; i < serviceData.size(); i++) {
                    info = serviceData.getJSONObject(i);
                    // Null entries are skipped, so the row count can be lower than the array size.
                    if (info != null) {
                        mTotalCost = new TotalCost();
                        mTotalCost.tid = info.getIntValue("tid");
                        mTotalCost.id = info.getIntValue("serverId");
                        mTotalCost.name = info.getString("serverName");
                        mTotalCost.price = info.getString("price");
                        mTotalCost.count = info.getString("number");
                        // Cost audit rows show "amount" and quotation rows show "realAmount" in
                        // the same money field.
                        if (code.equals("CostAudit")) {
                            mTotalCost.money = info.getString("amount");
                        } else {
                            mTotalCost.money = info.getString("realAmount");
                        }
                        mTotalCost.remark = info.getString("remark");
                        mList.add(mTotalCost);
                    }
                }
            }
            // Runs even when nothing was added, so the list reflects the cleared state.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs repairDataId, taskId, index and the stage code, which onCreate reads back under the
     * same keys.
     */
    public static ServiceQuotationOrExpenseReviewFragment newInstance(int repairDataId, int taskId, int index, String code) {
        Bundle args = new Bundle();
        args.putInt("repairDataId", repairDataId);
        args.putInt("taskId", taskId);
        args.putInt("index", index);
        args.putString("code", code);
        ServiceQuotationOrExpenseReviewFragment serviceQuotationFragment = new ServiceQuotationOrExpenseReviewFragment();
        serviceQuotationFragment.setArguments(args);
        return serviceQuotationFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);//注销
    }
}
