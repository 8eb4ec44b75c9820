/*
 * Lets the user pick a contract for a project and hands its id and name back to the caller. The
 * list URL is chosen once in onCreate from the intent extras, and every request goes through the
 * base activity's paged POST helper tagged 355, with the activity itself as the callback. Page
 * state lives in pageIndex: pull-down and search reset it to 1, pull-up increments it, and
 * onFailure steps it back so a failed page can be asked for again. onSuccess replaces the shared
 * mList on page 1 and appends to it otherwise; the adapter holds the same list, so
 * notifyDataSetChanged is enough to redraw. Tapping a row returns result 293 and finishes.
 */
package com.mobile.cloudcubic.home.material.purchase.purchase_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * purpose:选择采购合同
 */
public class SelectPurchaseOrderContractActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * Rows shown in the list; the adapter is given this same instance, so clearing or adding here
     * changes what it displays.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private RealEstateAdapter mAdapter;
    /**
     * 1-based number of the last page requested; onSuccess reads it to decide between replacing
     * and appending rows.
     */
    private int pageIndex = 1;
    /**
     * keyWord is the last search text, resent on pull-up so later pages keep the same filter; url
     * is fixed once in onCreate.
     */
    private String keyWord = "", url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Default endpoint lists contracts for the project in the extra; a missing projectId is
        // sent as 0.
        url = "/newmobilehandle/newGoodsOrder.ashx?action=shopcontactlist&projectId=" + getIntent().getIntExtra("projectId", 0);
        // isConsume == 1 switches to labour contracts: a different title and an endpoint that also
        // carries userType and userId, each defaulting to 0.
        if (getIntent().getIntExtra("isConsume", 0) == 1) {
            setTitleContent("选择劳务合同");
            url = "/newmobilehandle/LaborExpendHandler.ashx?action=contactlist&projectId=" + getIntent().getIntExtra("projectId", 0) + "&userType=" + getIntent().getIntExtra("userType", 0) + "&userId=" + getIntent().getIntExtra("userId", 0);
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索合同名称");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setVisibility(View.GONE);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Enables both gestures: pull-down reloads from the start and pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so onSuccess clears the list before adding the
                // returned rows.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("keyword", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderContractActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Asks for the next page, e.g. 2 after the first load; onSuccess appends it and
                // onFailure moves the index back on error.
                pageIndex++;
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("KeyWord", keyWord);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderContractActivity.this);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" fragment from the entered text before it is stored for
                // paging and sent.
                keyWord = editcon.replace("&keyword=", "");
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("KeyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderContractActivity.this);
            }
        });
        // The adapter must be built on the same list instance that onSuccess fills, or it would
        // not see new rows.
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("KeyWord", "");
        // First load: page 1 with an empty keyword.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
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
        // Default title; onCreate replaces it through setTitleContent in the labour-contract case.
        return "选择采购合同";
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog is hidden and the pull animation ended before any checks, so the screen
        // recovers even when the status is not 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject backJsonObject = Utils.jsonIsTrue(result);
            if (backJsonObject.getIntValue("status") == 200) {
                // Page 1 replaces the list; any later page is appended to what is already shown.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject rowObject = JSON.parseObject(backJsonObject.getString("data"));
                // A missing rows value yields no array, so nothing is added, but the adapter is
                // still notified below.
                JSONArray jsonArray = JSON.parseArray(rowObject.getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject arrayObject = JSON.parseObject(jsonArray.get(i).toString());
                        if (arrayObject != null) {
                            // Reuses PropertiesEntity's generic fields: city holds "contact",
                            // county holds "amountTotal" and propterName holds "name", while
                            // province is left empty.
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = arrayObject.getIntValue("id");
                            entity.province = "";
                            entity.city = arrayObject.getString("contact");
                            entity.county = arrayObject.getString("amountTotal");
                            entity.propterName = arrayObject.getString("name");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // On a non-200 status the server's msg is shown and the list is left as it was.
                DialogBox.alert(this, backJsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment so the next pull-up asks for the same page again, e.g. a
        // failed page 3 leaves pageIndex at 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * Binds each entity to a row showing name, contact and a "¥"-prefixed amount, reading the
     * activity's list by reference.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The three TextViews are looked up only when a new row is inflated; recycled rows
            // reuse the holder stored in the view's tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_material_purchase_purchaseorder_contract_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                holder.supplier = (TextView) convertView.findViewById(R.id.supplier_tx);
                holder.money = (TextView) convertView.findViewById(R.id.money_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(mList.get(position).propterName);
            holder.supplier.setText(mList.get(position).city);
            holder.money.setText("¥" + mList.get(position).county);
            return convertView;
        }

        class ViewHolder {
            public TextView name, supplier, money;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The chosen id and name go back under projectNameId and projectName with result code 293,
        // which the caller has to check.
        intent.putExtra("projectNameId", mList.get(position).id);
        intent.putExtra("projectName", mList.get(position).propterName);
        setResult(293, intent);
        finish();
    }
}
