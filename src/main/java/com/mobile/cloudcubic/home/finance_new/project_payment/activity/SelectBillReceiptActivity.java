/*
 * Lets the user pick one receipt document from a paged, searchable list and sends its id, number
 * and nowPayAmount back to the calling screen with result code 293. The pageIndex and keyword
 * fields are shared state for every request. A pull-down resets both and clears the search box, a
 * search resets only the page, and a pull-up moves to the next page. Page 1 replaces the list and
 * later pages are appended. A failed page steps pageIndex back, so the next pull-up asks for the
 * same page again.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.SelectBillReceiptListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收票单
 */
public class SelectBillReceiptActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<BillReceipt> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private SelectBillReceiptListAdapter mAdapter;
    private SearchView searchView;
    /**
     * An empty keyword sends no search text, and payeeId filters the list by payee through "sqr".
     */
    private String keyword = "", payeeId = "";
    /**
     * Pages start at 1. Page 1 replaces mList and higher pages add to it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        payeeId = getIntent().getStringExtra("payeeId");
        // A missing or empty payeeId extra becomes "0".
        if (TextUtils.isEmpty(payeeId)) payeeId = "0";
        searchView.setHint("请输入编号、备注、收款人搜索");
        ListViewScroll mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        // 实例化下拉刷新控件
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);

        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(mListView, this);

        // 设置刷新监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // 刷新时调用的方法
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // ---清除搜索内容
                searchView.setClear();
                pageIndex = 1;
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });

        // 搜索框监听*****
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // 内容有改变时、设置查询条件
                pageIndex = 1;
                // Any "&keyword=" text in the entered string is removed before it is sent.
                keyword = editcon.replace("&keyword=", "");
                getData();
            }
        });

        mListView.setAdapter(mAdapter = new SelectBillReceiptListAdapter(this, mList));
        mListView.setOnItemClickListener(this);

        getData();
    }

    //获取数据
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 matches the response, and each page holds Config.pageSize items.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Financial/GetInvoiceList", pageIndex, Config.pageSize, 355, mapParameter(put("sqr", payeeId), put("keyword", keyword)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_select_order_base_activity);
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 返回
     */
    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            //判断json是否正确
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                // Example: page 3 fails, so pageIndex goes back to 2 and the next pull-up asks for
                // 3 again; page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Clearing only on page 1 lets pull-ups add to the list while a refresh or new search
            // starts over.
            if (pageIndex == 1) mList.clear();

            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is serialized and parsed again, and a null entry is skipped.
                    JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                    if (object != null) {
                        BillReceipt model = new BillReceipt();

                        // A missing invoiceID reads as 0.
                        model.id = object.getIntValue("invoiceID");
                        model.nowPayAmount = object.getString("nowPayAmount");
                        model.title = object.getString("invoiceApplyNo");
                        model.statusStr = object.getString("statusStr");
                        model.color = object.getString("stateColor");
                        model.numberStr = object.getString("billNoSource");//源单编号
                        model.name = object.getString("skr");//收款人
                        model.money = object.getString("invoiceAmount");//收票金额
                        model.paidStr = object.getString("realPayPrice");//实付金额
                        model.VATAmountStr = object.getString("vat");//增值税
                        model.unpaidStr = object.getString("unPayAmount");//未付金额
                        model.preparerStr = object.getString("userName");//制单人

                        mList.add(model);
                    }
                }
            }

            // The adapter is notified even when no rows arrive, so a cleared first page shows as
            // empty.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A transport failure rolls back a page step in the same way as a non-200 status.
        if (requestCode == 355 && pageIndex > 1) pageIndex--;
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // The keys projectNameId and projectName carry the receipt's id and document number to the
        // caller's result handler.
        intent.putExtra("projectNameId", mList.get(i).id);//单据id
        intent.putExtra("projectName", mList.get(i).title);//单据名称
        intent.putExtra("nowPayAmount", mList.get(i).nowPayAmount);
        setResult(293, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择收票单据";
    }
}
