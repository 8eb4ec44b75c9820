/*
 * Lists invoice documents for the project passed in the Intent so that one can be picked. Pages
 * come from GetMakeInvoiceInfo under request tag 355, filtered by the search keyword, and collect
 * in mList, which backs the adapter. pageIndex and keyword are shared by pull-to-refresh, search
 * and the response handlers. Tapping a row returns its project and invoice under result code 293
 * and closes the screen.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.finance_new.project_collection.adapter.SelectBillDocumentListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择开票单据
 */
public class SelectBillDocumentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll listViewcem;

    /**
     * Holds every page loaded so far; it is cleared only when a page-1 reply succeeds.
     */
    private List<BillReceipt> mList = new ArrayList<>();

    /**
     * 适配器
     **/
    private SelectBillDocumentListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    /**
     * Next page to request; it starts at 1 and goes back to 1 on pull-down and on search.
     */
    private int pageIndex = 1;
    private String keyword = "";

    private SearchView searchView;

    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_select_order_base_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择开票单据";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);

        // Sent to the server as "id" to limit the list to this project; 0 when the caller passes
        // none.
        projectId = getIntent().getIntExtra("projectId",0);

        searchView.setHint("请输入编号、项目名称搜索");
        listViewcem = (ListViewScroll) findViewById(R.id.gencenter_list);
        //数据刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // BOTH enables pull-down to refresh and pull-up to load the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listViewcem, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-down drops any search so the refresh lists every document again from page
                // 1.
                searchView.setClear();
                pageIndex = 1;
                keyword = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page before requesting it; onFailure steps back if the request
                // fails.
                pageIndex++;
                getData();
            }
        });

        // 搜索点击
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes the text "&keyword=" from the search value before it is sent as the
                // keyword.
                keyword = editcon.replace("&keyword=", "");
                getData();
            }
        });

        mAdapter = new SelectBillDocumentListAdapter(this, mList);
        listViewcem.setAdapter(mAdapter);
        listViewcem.setOnItemClickListener(this);
        getData();
    }

    //获取开票单据数据
    private void getData() {
        setLoadingDiaLog(true);
        // The page number and Config.pageSize go with the request; the reply arrives in onSuccess
        // with tag 355.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/FinancialGetReceive/GetMakeInvoiceInfo",
                pageIndex, Config.pageSize, 355, mapParameter(
                        put("id", projectId),
                        put("keyword",keyword)),
                this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped for every reply, whatever its tag.
        mScrollView.onRefreshComplete();

        if (code == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {

                // A page-1 reply replaces the list, and later pages are appended; since clearing
                // happens only here, a failed refresh leaves the old rows visible.
                if (pageIndex == 1) {
                    mList.clear();
                }

                JSONArray arrays = JSON.parseArray( object.getString("data"));
                if (arrays != null) {
                    for (int i = 0; i < arrays.size(); i++) {
                        JSONObject JsonObject = JSON.parseObject(arrays.get(i).toString());
                        if (JsonObject != null) {
                            BillReceipt billReceipt = new BillReceipt();

                            // The invoice id and apply number become id and title, which
                            // onItemClick returns as BillingId and BillingName.
                            billReceipt.id = JsonObject.getIntValue("invoiceID");
                            billReceipt.cId =JsonObject.getIntValue("cId");
                            billReceipt.projectId = JsonObject.getIntValue("projectId");
                            billReceipt.title = JsonObject.getString("invoiceApplyNo");
                            billReceipt.statusStr = JsonObject.getString("statusStr");
                            billReceipt.color = JsonObject.getString("stateColor");
                            billReceipt.numberStr = JsonObject.getString("billNoSource");
                            // The project address is stored as name and is what onItemClick
                            // returns as projectName.
                            billReceipt.name = JsonObject.getString("projectAddress");
                            billReceipt.money = JsonObject.getString("invoiceAmount");//开票金额
                            billReceipt.paidStr = JsonObject.getString("realPrice");//已收金额
                            billReceipt.VATAmountStr = JsonObject.getString("vat");//增值税金额
                            billReceipt.unpaidStr = JsonObject.getString("unReceiptAmount");//未收金额
                            billReceipt.preparerStr = JsonObject.getString("userName");//制单人


                            mList.add(billReceipt);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A status other than 200 shows the server's msg and leaves the list as it was.
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment so the next pull asks for the same page again, e.g. page 3
        // fails and pageIndex goes back to 2.
        if (tag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        com.mobile.cloudcubic.utils.Config.setRequestFailure(this, error);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes mList directly, so the list and the adapter must hold the same rows in
        // the same order.
        intent.putExtra("projectId", mList.get(position).projectId);
        // The document's cId is returned under the key projectNameId.
        intent.putExtra("projectNameId", mList.get(position).cId);
        intent.putExtra("projectName", mList.get(position).name);

        intent.putExtra("BillingId", mList.get(position).id);
        intent.putExtra("BillingName", mList.get(position).title);

        // Result code 293 is the code callers check before reading these extras.
        setResult(293, intent);
        finish();
    }
}
