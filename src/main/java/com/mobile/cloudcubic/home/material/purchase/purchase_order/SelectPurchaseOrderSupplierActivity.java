/*
 * Lets the user pick one item from a server list and returns its id and name to the caller; the
 * intent extra type chooses the endpoint, title and search hint, and only type 0 shows supplier
 * details and an add button. Requests go through the base activity's paged POST helper tagged 355,
 * with pageIndex reset to 1 by pull-down, search and the post-add reload, incremented by pull-up
 * and stepped back on failure. onSuccess fills the list shared with the adapter, replacing it on
 * page 1 and appending otherwise. For type 0 the add button opens NewAddSupplierActivity, and a
 * save that returns result 293 triggers a fresh load.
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
 * purpose:选择供应商
 */
public class SelectPurchaseOrderSupplierActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * Same list instance the adapter reads, so onSuccess only has to notify it after changing the
     * contents.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private RealEstateAdapter mAdapter;
    /**
     * Fixed for the activity's lifetime; onCreate, the response parser, the adapter and the click
     * handler all branch on it.
     */
    private int type;//0供应商、1材料仓库、2测量类别、3定金类别、4工人工资
    /**
     * 1-based page of the last request; page 1 makes onSuccess replace the list, any higher page
     * appends.
     */
    private int pageIndex = 1;
    private String url;
    /**
     * Current search text; pull-up resends it so later pages keep the filter, while pull-down and
     * the post-add reload clear it.
     */
    private String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The project's supplier list is the default and stays in use for type 0 or any value
        // outside 1 to 4.
        url="/newmobilehandle/newGoodsOrder.ashx?action=supplierlist&projectId=" + getIntent().getIntExtra("projectId",0);
        type = getIntent().getIntExtra("type",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索供应商名称");
        searchView.setHintImage(R.drawable.serach3);
        // Only the supplier picker gets the operation image, whose click onIntentClick handles.
        if (type == 0) {
            setOperationImage(R.mipmap.icon_all_add);
        }
        // Types 1 to 4 each replace the endpoint and labels; types 2 and 3 do not pass projectId
        // at all.
        if (type == 1) {
            url="/newmobilehandle/newGoodsOrder.ashx?action=storehouselist&projectId=" + getIntent().getIntExtra("projectId",0);
            setTitleContent("选择材料仓库");
            searchView.setHint("搜索材料仓库名称");
        }else if (type == 2) {
            url="/mobilehandle/publicHandler.ashx?action=configlist&type=9";
            setTitleContent("选择测量类别");
            searchView.setHint("搜索测量类别名称");
        }else if (type == 3) {
            url="/mobilehandle/tender/tenderProject.ashx?action=configlist&type=38";
            setTitleContent("选择定金类别");
            searchView.setHint("搜索定金类别名称");
        }else if (type == 4) {
            url="/mobileHandle/publicHandler.ashx?action=configlist&type=48&version=1&projectId=" + getIntent().getIntExtra("projectId",0);
            setTitleContent("选择工人工资类别");
            searchView.setHint("搜索工人工资类别名称");
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears the search box and restarts at page 1, so onSuccess replaces the whole
                // list.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> dataMap = new HashMap<>();
                keyWords = "";
                // Pull-down clears the search and sends an empty keyWords; pull-up sends the
                // current search filter.
                dataMap.put("keyWords", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderSupplierActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Next page, e.g. after pages 1 and 2 this asks for 3; if it fails, onFailure
                // returns pageIndex to 2.
                pageIndex++;
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("keyWords", keyWords);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderSupplierActivity.this);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                Map<String, String> dataMap = new HashMap<>();
                // The filter is kept in keyWords so pull-up can keep using it on later pages.
                keyWords = editcon.replace("&keyword=", "");
                dataMap.put("keyWords", keyWords);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderSupplierActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("KeyWord", "");
        // Initial load of page 1 with no search text.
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
        // Only type 0 reacts to the operation image, opening the add-supplier screen with request
        // code 357 and the same projectId.
        if(type == 0){
            startActivityForResult(new Intent(this, NewAddSupplierActivity.class).putExtra("projectId", getIntent().getIntExtra("projectId", 0)), 357);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 357 && resultCode == 293){//保存供应商后重新获取供应商
            // The search box and filter are cleared so the reload shows an unfiltered first page.
            searchView.setClear();
            keyWords = "";
            setLoadingDiaLog(true);
            pageIndex = 1;
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("keyWords", "");
            setLoadingDiaLog(true);
            // supplierId is appended for this one request only; url itself is unchanged, so later
            // pages use the plain endpoint. A missing extra sends 0.
            _Volley().volleyStringRequest_POST_PAGE(url+"&supplierId=" +data.getIntExtra("supplierId",0), pageIndex, Config.pageSize, 355, dataMap, SelectPurchaseOrderSupplierActivity.this);
        }
    }

    @Override
    protected String setTitleString() {
        // Default title, kept for type 0 and replaced through setTitleContent for types 1 to 4.
        return "选择供应商";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject backJsonObject = Utils.jsonIsTrue(result);
            if (backJsonObject.getIntValue("status") == 200){
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject rowObject = JSON.parseObject(backJsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(rowObject.getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject arrayObject = JSON.parseObject(jsonArray.get(i).toString());
                        if (arrayObject != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = arrayObject.getIntValue("id");
                            entity.propterName = arrayObject.getString("name");
                            // Only supplier rows carry supplierlocalid, number, userName and
                            // mobile, stored in supplierlocalid, province, city and county; other
                            // types keep just id and name.
                            if (type == 0) {
                                entity.supplierlocalid = arrayObject.getIntValue("supplierlocalid");
                                entity.province = arrayObject.getString("number");
                                entity.city = arrayObject.getString("userName");
                                entity.county = arrayObject.getString("mobile");
                            }
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else {
                DialogBox.alert(this, backJsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Only a failed list request (code 355) past page 1 rolls back the pull-up increment.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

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
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_material_purchase_purchaseorder_supplier_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                holder.supplier = (TextView) convertView.findViewById(R.id.supplier_tx);
                holder.username = (TextView) convertView.findViewById(R.id.usermobile_tx);
                holder.money = (TextView) convertView.findViewById(R.id.money_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(mList.get(position).propterName);
            // type never changes within the activity, so hidden views on recycled rows never have
            // to be shown again; type 0 puts userName, mobile and number into the supplier,
            // username and money fields.
            if (type == 0) {
                holder.supplier.setText(mList.get(position).city);
                holder.username.setText(mList.get(position).county);
                holder.money.setText(mList.get(position).province);
            }else{
                holder.supplier.setVisibility(View.GONE);
                holder.username.setVisibility(View.GONE);
                holder.money.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView name, supplier, username, money;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("projectNameId", mList.get(position).id);
        if (type == 0) {
            // supplierlocalid is added only for suppliers; other types return just projectNameId
            // and projectName with result 293.
            intent.putExtra("supplierlocalid",mList.get(position).supplierlocalid);
        }
        intent.putExtra("projectName", mList.get(position).propterName);
        setResult(293, intent);
        finish();
    }
}
