/*
 * Shows the internal settlement tab for a repair task: a list of service cost lines, a cost total,
 * an optional workflow entry and two-column detail rows. getData posts the repair and task ids
 * with request code 357, and onSuccess passes the reply to setContent. setContent broadcasts the
 * button flags, including reSubmit, refills mList for the adapter and rebuilds detailsLinear.
 * Loads come from executeLoad, from pull-down and from any "InternalSettlement" broadcast. The
 * receiver is registered on the Activity in onCreate and removed in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationOrExpenseReviewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class InternalSettlementFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private TextView staff_count_tx, procedureNameTx;
    private LinearLayout procedureRela;
    private int repairDataId, taskId, index;
    /**
     * Holds the workflow id from the last successful reply; tapping the workflow row passes it to
     * ApprovalDetailsNewActivity.
     */
    private int myWorkFlowId;
    private ServiceQuotationOrExpenseReviewAdapter mAdapter;
    /**
     * The adapter shares this exact list, so setContent changes it in place and calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private ArrayList<TotalCost> mList = new ArrayList<TotalCost>();
    private LinearLayout detailsLinear;
    private MyAcceptanceBroad broad;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_repair_internal_settlement_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These two reads have no explicit default, but Bundle.getInt still returns 0 when a
            // key is absent.
            repairDataId = bundle.getInt("repairDataId");
            taskId = bundle.getInt("taskId");
            index = bundle.getInt("index", 0);
        }
        broad = new MyAcceptanceBroad();
        IntentFilter intentFilter = new IntentFilter("InternalSettlement");
        // Registering on the Activity means onDestroy must unregister on the Activity too.
        getActivity().registerReceiver(broad, intentFilter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Unlike the receipt tab, loading here does not depend on index; every executeLoad call
        // sends a request.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/InternalSettlementTab", 357, mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 0)), this);
    }

    private void initView(View view) {
        staff_count_tx = view.findViewById(R.id.staff_count_tx);
        detailsLinear = view.findViewById(R.id.details_linear);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_words);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ListViewScroll listViewScroll = view.findViewById(R.id.task_list);
        ScrollConstants.setListViewEmpty(listViewScroll, getActivity());
        mAdapter = new ServiceQuotationOrExpenseReviewAdapter(getActivity(), mList);
        listViewScroll.setAdapter(mAdapter);
        procedureRela = view.findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = view.findViewById(R.id.procedure_name_tx);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.procedure_rela:
                // intentType 1 is passed along with the workflow id for the approval screen.
                startActivity(new Intent(getContext(), ApprovalDetailsNewActivity.class).putExtra("id", myWorkFlowId).putExtra("intentType", 1));
                break;
        }
    }

    @Override
    public void onSuccess(String result, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only code 357 is handled; any other reply just clears the loading state above.
        switch (netCode) {
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Every failure shows the same generic toast, whatever the error object holds.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // When the status is not 200, nothing is updated and no message is shown, so the old
        // content stays.
        if (object.getIntValue("status") == 200) {
            JSONObject obj = object.getJSONObject("data");
            getActivity().sendBroadcast(new Intent("TaskNodeDetailsButton").putExtra("index", index).
                    putExtra("isShowBtn", obj.getIntValue("isShowBtn"))
                    .putExtra("isShowEditBtn", obj.getIntValue("isShowEditBtn"))
                    .putExtra("nextTaskNodeCode", obj.getString("nextTaskNodeCode"))
                    .putExtra("nextTaskNodeName", obj.getString("nextTaskNodeName"))
                    .putExtra("reSubmit", obj.getString("reSubmit")));
            myWorkFlowId = obj.getIntValue("myWorkFlowId");
            procedureNameTx.setText(obj.getString("workflowName"));
            // The workflow row is shown only when the id is positive and flowStatus equals 1. For
            // example, an id of 12 with status 2 hides it.
            if (obj.getIntValue("myWorkFlowId") > 0 && obj.getIntValue("flowStatus") == 1) {
                procedureRela.setVisibility(View.VISIBLE);
            } else {
                procedureRela.setVisibility(View.GONE);
            }
            staff_count_tx.setText("费用合计： ¥" + obj.getString("totalRealAmount"));
            JSONArray jsonArray = obj.getJSONArray("serviceData");
            mList.clear();
            if (jsonArray != null) {
                // Null entries are skipped. Note the field renames from the reply: serverId goes
                // to id, number to count, amount to money, realPrice to realMoney and
                // discountPrice to discountMoney.
                for (int k = 0; k < jsonArray.size(); k++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                    if(jsonObject != null){
                        TotalCost cost = new TotalCost();
                        cost.tid = jsonObject.getIntValue("tid");
                        cost.id = jsonObject.getIntValue("serverId");
                        cost.name = jsonObject.getString("serverName");
                        cost.price = jsonObject.getString("price");
                        cost.count = jsonObject.getString("number");
                        cost.money = jsonObject.getString("amount");
                        cost.realMoney = jsonObject.getString("realPrice");
                        cost.discountMoney = jsonObject.getString("discountPrice");
                        cost.remark = jsonObject.getString("remark");
                        mList.add(cost);
                    }
                }
            }
            // Calling this after the loop makes the list show the rebuilt lines, or an empty list
            // when serviceData is absent.
            mAdapter.notifyDataSetChanged();
            //设置内容
            detailsLinear.removeAllViews();
            //第一行
            detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(), getDetailsGroup(getActivity(), "维修类型：", obj.getString("repairTypeStr")),
                    getDetailsGroup(getActivity(), "承包方：", obj.getString("externalName"))));
            //分隔线
            detailsLinear.addView(getLinesView(getActivity(), 8));

            //第二行
            detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(), getDetailsGroup(getActivity(), "扣维修基金：", "¥" + obj.getString("duesAmountSettle")),
                    getDetailsGroup(getActivity(), "维修对象：", obj.getString("workerName"))));
            //分隔线
            detailsLinear.addView(getLinesView(getActivity(), 8));

            //第三行
            detailsLinear.addView(getDetailsGroup(getActivity(), "维修费用：", "¥" + obj.getString("repairAmount")));
        }
    }

    /**
     * Builds a row with the grey title and the content placed to its right by the shared id
     * 100000003. The content goes through Utils.isContentHtml, so HTML in the reply is rendered.
     * The host activity must implement View.OnClickListener for the cast below to succeed.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String titles, String contents) {
        RelativeLayout mViewRela = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mViewRela.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView mTitleText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, titles);
        mViewRela.addView(mTitleText, relativeParams);

        //内容
        RelativeLayout.LayoutParams itemkey = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemkey.addRule(RelativeLayout.RIGHT_OF, 100000003);
        itemkey.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView wxsz = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, contents);
        wxsz.setText(Utils.isContentHtml(contents));
        wxsz.setEllipsize(TextUtils.TruncateAt.END);
        mViewRela.addView(wxsz, itemkey);

        mViewRela.setOnClickListener((View.OnClickListener) mContext);
        return mViewRela;
    }

    /**
     * 间隔线
     */
    private View getLinesView(Activity mContext, int margin) {
        View linesView = new View(mContext);
        // margin is given in dp and converted to pixels for the strip's height.
        linesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, margin)));
        return linesView;
    }

    /**
     * The ints are stored under the keys onCreate reads, and leScript is stored under "result".
     */
    public static InternalSettlementFragment newInstance(int repairDataId, int taskId, int index, String leScript) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("repairDataId", repairDataId);
        mBundle.putInt("taskId", taskId);
        mBundle.putInt("index", index);
        mBundle.putString("result", leScript);
        InternalSettlementFragment mInternalSettlementFragment = new InternalSettlementFragment();
        mInternalSettlementFragment.setArguments(mBundle);
        return mInternalSettlementFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    /**
     * 监听刷新广播，收到后重新获取数据
     */
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with this action reloads the tab; no extras are checked.
            if (intent.getAction().equals("InternalSettlement")) {
                getData();
            }
        }
    }
}
