/*
 * Shows panorama recharge records: the remaining count, the total number made, and a history
 * grouped by date. The history is loaded page by page from the orderlist endpoint with tag 732.
 * Pull-down resets pageIndex to 1 and pull-up increments it. onSuccess clears beanList only on
 * page 1, then merges the new groups into it. The amount from the latest response is passed to
 * PanoramaRechargeActivity when the add button is tapped.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class PanoramaRechargeBalanceListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private TextView remaincountTx, inallcountTx, addFrequencyTx;
    private ListViewScroll smsDetailLv;//明细
    private List<SmsMonthBean> beanList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1;
    /**
     * Amount from the latest successful response, sent as the "amount" extra; it stays 0 until the
     * first success.
     */
    private int amount;
    private PanoramaRechargeBalanceListAdapter detailAdapter;
    private String headUrl = "/mobileHandle/overallview/overallview.ashx?action=orderlist";//数据接口
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_panoramarechargebalancelist_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the app-wide list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        // initView must run before the first request, so that mScrollView and the adapter exist
        // when the response arrives.
        initView();
        setLoadingDiaLog(true);
        _getData();
    }

    public void _getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(headUrl, pageIndex, Config.pageSize, 732, this);
    }

    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        remaincountTx = findViewById(R.id.remaincount_tx);
        inallcountTx = findViewById(R.id.inallcount_tx);
        addFrequencyTx = findViewById(R.id.add_frequency_tx);
        addFrequencyTx.setOnClickListener(this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        smsDetailLv = findViewById(R.id.lv_sms_detail);
        ScrollConstants.setListViewEmpty(smsDetailLv, this);
        // The adapter holds beanList itself, so onSuccess changes this list in place and then
        // notifies.
        detailAdapter = new PanoramaRechargeBalanceListAdapter(this, beanList);
        smsDetailLv.setAdapter(detailAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_frequency_tx) {
            // 跳转充值页面
            Intent intent = new Intent(this, PanoramaRechargeActivity.class);
            intent.putExtra("amount", amount);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int tag_id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag_id == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(this, object.getString("msg"));
                return;
            }

            // Header counts are rewritten from every page, so the latest response sets them.
            JSONObject response = object.getJSONObject("data");
            amount=response.getIntValue("amount");
            remaincountTx.setText(""+response.getIntValue("remaincount"));
            inallcountTx.setText("共制作全景"+response.getIntValue("inallcount")+"次");
            // Page 1 replaces the history; later pages append to it.
            if (pageIndex == 1) {
                this.beanList.clear();
            }
            JSONArray listDate = response.getJSONArray("item");
            if (listDate != null) {
                for (int i = 0; i < listDate.size(); i++) {
                    JSONObject item = listDate.getJSONObject(i);
                    //先加组
                    SmsMonthBean monthBean = new SmsMonthBean();
                    monthBean.date = item.getString("time");//组日期
                    monthBean.getCount = "+" + item.getIntValue("allcount") + "次";//获取次数
                    // A group split across pages is merged. When a page starts with the same time
                    // as the last stored group, its rows join that group and the new header, with
                    // its getCount, is dropped. For example, if page 1 ends with group T holding 3
                    // rows and page 2 starts with T holding 2, one T group with 5 rows results.
                    if (this.beanList.size() > 0 && this.beanList.get(this.beanList.size() - 1).date.equals(monthBean.date))//与上一组日期相同，重复不加组
                    {
                        JSONArray listDate2 = item.getJSONArray("data");
                        if (listDate2 != null) {
                            for (int j = 0; j < listDate2.size(); j++) {//填充组的子项
                                JSONObject item2 = listDate2.getJSONObject(j);
                                // Each child row maps remark, amount, datetime and count into an
                                // SmsDetailBean; missing numbers read as 0.
                                SmsDetailBean bean = new SmsDetailBean();
                                bean.title = item2.getString("remark");
                                bean.amount = item2.getIntValue("amount");
                                bean.sendTime = item2.getString("datetime");
                                bean.sendCount = item2.getIntValue("count");
                                this.beanList.get(this.beanList.size() - 1).beanList.add(bean);
                            }
                        }
                    } else {
                        //取二级数据
                        JSONArray listDate2 = item.getJSONArray("data");
                        if (listDate2 != null) {
                            for (int j = 0; j < listDate2.size(); j++) {//填充组的子项
                                JSONObject item2 = listDate2.getJSONObject(j);
                                SmsDetailBean bean = new SmsDetailBean();
                                bean.title = item2.getString("remark");
                                bean.amount = item2.getIntValue("amount");
                                bean.sendTime = item2.getString("datetime");
                                bean.sendCount = item2.getIntValue("count");
                                monthBean.beanList.add(bean);
                            }
                        }
                        // The group is added even when its data array is missing, giving a header
                        // with no rows.
                        this.beanList.add(monthBean);
                    }
                }
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Closes the spinner and leaves error display to Config.setRequestFailure; the history
        // shown stays as it was.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "记录";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Moves to the next page; onSuccess merges any group that is split across the page
        // boundary.
        pageIndex++;
        _getData();
    }
}
