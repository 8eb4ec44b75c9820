/*
 * Lists estates from the server in pages with pull-to-refresh, and hands the tapped one back to
 * the caller. onCreate sets up the scroll view and the search box, then posts page 1. Every
 * request uses request code 355 and fills the shared mList in onSuccess: a pull-down reloads page
 * 1, and a pull-up asks for pageIndex + 1. onFailure steps pageIndex back, so the next pull-up
 * asks for the same page again. A tap puts the entry's id, coordinates, region string, name and
 * address into an Intent and finishes with result code 293.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * @Description   选择楼盘
 */

public class SelectRealEstateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set to GONE in onCreate, but the pull-down handler still calls setClear on it.
     */
    private SearchView searchView;
    private String url;
    /**
     * The adapter holds this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows without copying.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    //列表
    private RealEstateAdapter mAdapter;
    //页码
    private int pageIndex = 1;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //楼盘列表
        url = "/mobileHandle/client/myclientadd.ashx?action=getqzgroup";
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索楼盘名称");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setVisibility(View.GONE);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on pull-down (reload page 1) and pull-up (next page), both handled by
        // the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                setLoadingDiaLog(true);
                // Resetting to 1 makes onSuccess replace the list instead of appending to it.
                pageIndex = 1;
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, SelectRealEstateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Advanced before the request. If it fails, onFailure undoes it: a failed pull
                // from page 2 to page 3 leaves pageIndex at 2.
                pageIndex++;
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, SelectRealEstateActivity.this);
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again at page 1, so its results replace the current list.
                pageIndex = 1;
                Map<String, String> mMap = new HashMap<String, String>();
                // The text has any "&keyword=" part removed before it is sent as KeyWord.
                mMap.put("KeyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, SelectRealEstateActivity.this);
            }
        });
        // The adapter gets mList itself, not a copy, so it always shows what onSuccess last wrote.
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("KeyWord", "");
        // First load uses page 1 and an empty keyword, the same request a pull-down sends.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, SelectRealEstateActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择目标楼盘";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for any request code, before the reply is checked.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Page 1 means a reload or a new search, so the old rows go. Later pages are added
                // below them.
                if (pageIndex == 1) {
                    mList.clear();
                }

                // The rows come as a JSON string inside "data". If the array is null, nothing is
                // added, but the adapter is still notified, so a cleared page 1 shows as empty.
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = object.getIntValue("id");
                            entity.propterName = object.getString("name");
                            // Province, city, county and address are always blank here. So the
                            // "pca" extra sent on tap is "//", and each row shows only the name.
                            entity.province = "";
                            entity.city = "";
                            entity.county = "";
                            try {
                                // "y" is latitude and "x" is longitude. A missing or empty value
                                // becomes 0.0, and a parse error is caught so the entry is still
                                // added.
                                entity.latitude = TextUtils.isEmpty(object.getString("y")) ? 0.0 : object.getDoubleValue("y");
                                entity.longitude = TextUtils.isEmpty(object.getString("x")) ? 0.0 : object.getDoubleValue("x");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            entity.propterAddress = "";

                            mList.add(entity);
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
            } else {
                // For any status other than 200, the server's msg is shown and the list is left as
                // it was.
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Only a failed page beyond 1 is rolled back. A failed page 1 stays at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Intent intent = new Intent();
        // Callers read these extra keys in onActivityResult and check for result code 293.
        intent.putExtra("projectNameId", mList.get(i).id);
        intent.putExtra("latitude", mList.get(i).latitude);
        intent.putExtra("longitude", mList.get(i).longitude);
        // Joined as "province/city/county". With the blank fields above this is "//", which
        // TransferOfRealEstateActivity turns into an empty prefix by removing the slashes.
        intent.putExtra("pca", mList.get(i).province + "/" + mList.get(i).city + "/" + mList.get(i).county);
        intent.putExtra("projectName", mList.get(i).propterName);
        intent.putExtra("projectAddress", TextUtils.isEmpty(mList.get(i).propterAddress) ? "" : mList.get(i).propterAddress);
        setResult(293, intent);
        finish();
    }

    /**
     * A single-row adapter over the activity's list. getItemId returns the position, not the
     * entity id.
     */
    private class RealEstateAdapter extends BaseAdapter {

        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity mContext, List<PropertiesEntity> mList) {
            this.mContext = mContext;
            this.mList = mList;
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
            // A row is inflated only when no recycled view is given. Its holder is kept as the
            // tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item, null);

                ViewHolder holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.name_tx);

                convertView.setTag(holder);
            }

            ((ViewHolder) convertView.getTag()).name
                    .setText(mList.get(position).province + mList.get(position).city
                            + mList.get(position).county + mList.get(position).propterName);

            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
