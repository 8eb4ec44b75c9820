/*
 * Lets the user pick one entry from a paged list that the server returns for the caller's type and
 * project, and sends the picked id and name back to the caller. The pull-to-refresh scroll view,
 * the search box and the initial load all go through getData, which posts the current keyword and
 * page under request code 355. onSuccess either replaces or extends the list that the adapter
 * shares, depending on pageIndex. A tap on a row returns the row's id and name, plus the caller's
 * positionId, with result code 293 and closes the screen.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
 * 选择材料大类
 *
 */
public class ChoseMaterialCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * This same list instance is handed to the adapter, so clearing or appending here shows on
     * screen after notifyDataSetChanged.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    private RealEstateAdapter mAdapter;
    /**
     * Reset to an empty string by pull-down refresh, and set from the search box on search.
     */
    private String keyWords = "";
    /**
     * One-based page number. Pull-up raises it before the request, and both failure paths lower it
     * again so the same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Not used for loading; it is echoed back unchanged in the result so the caller can tell which
     * of its rows the pick belongs to.
     */
    private int positionId;
    private Button mAddress;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        positionId = getIntent().getIntExtra("positionId", 0);
        // Built once per screen; type and projectId fall back to 0 when the caller did not pass
        // them.
        url = "/mobileHandle/publicHandler.ashx?action=configlist&type="+getIntent().getIntExtra("type",0)+"&projectId="+getIntent().getIntExtra("projectId",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        mAddress = (Button) findViewById(R.id.add_address);
        mAddress.setVisibility(View.GONE);
        searchView.setHint("请输入名称搜索");
        searchView.setHintImage(R.drawable.serach3);
        this.gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        this.mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down (refresh from page 1) and pull-up (load the next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down also drops any active search, so the refresh always shows the
                // unfiltered first page.
                searchView.setClear();
                keyWords = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request. If page 3 fails, onSuccess or onFailure brings it
                // back to 2, so the next pull-up asks for page 3 again.
                pageIndex++;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Any "&keyword=" fragment the search view puts into the text is removed, so only
                // the typed words go into the keyWord parameter. The list is replaced only when
                // the page-1 reply arrives.
                keyWords = editcon.replace("&keyword=", "");
                getData();
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /**
     * Shows the loading dialog, which both callbacks close. Request code 355 is what onSuccess and
     * onFailure match on.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("keyWord", keyWords);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onCreateView(Bundle state) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择材料大类";
    }

    @Override
    protected void onBackClick(View view) {//返回键
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every reply so the pull indicator stops even on error codes.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject mainData = JSON.parseObject(jsonObject.getString("data"));
                JSONArray rows = JSON.parseArray(mainData.getString("rows"));
                // With no rows array the list stays as it was (already emptied for page 1) and the
                // adapter is still refreshed.
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(rows.get(i).toString());
                        if (jsonObject1 != null) {
                            PropertiesEntity mAttr = new PropertiesEntity();
                            mAttr.id = jsonObject1.getIntValue("id");
                            mAttr.propterName = jsonObject1.getString("name");
                            mList.add(mAttr);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-200 status undoes the pull-up increment so that page is not skipped.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback for network failures, limited to this screen's request code.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly, since the adapter shows mList in order.
        Intent intent = new Intent();
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("name", mList.get(position).propterName);
        intent.putExtra("positionId", positionId);
        setResult(293, intent);
        finish();
    }

    /**
     * Reads the activity's list through its own reference. getItemId returns the position, not the
     * entry's id.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private List<PropertiesEntity> mList;
        private Activity mContext;

        public RealEstateAdapter(Activity mContext, List<PropertiesEntity> list) {
            this.mContext = mContext;
            this.mList = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row and its holder only when no recycled view is given; recycled views
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(viewHolder);
            }
            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
            mViewHolder.name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
