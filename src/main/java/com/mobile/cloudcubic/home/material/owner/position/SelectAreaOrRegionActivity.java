/*
 * Shows a paged pick list of either the regions of a project stage or the positions inside one
 * region, and returns the picked entry to the caller. The mode is fixed in onCreate: a
 * chooseRegion extra above 0 selects the position endpoint and sets isRegion to 1. Pull-down
 * reloads page 1, pull-up requests the next page, and every list request uses code 355. onSuccess
 * replaces the list on page 1 and appends on later pages. It reads the id and name fields that
 * match the mode and rolls pageIndex back on a failed load. A tap returns the id and name with
 * result code 293 and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.position;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择位置/选择区域
 */
public class SelectAreaOrRegionActivity extends BaseActivity implements OnItemClickListener {
    private RealEstateAdapter mAdapter;
    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number. It is advanced before a pull-up request and decremented again if that
     * request fails, so the next pull-up asks for the same page.
     */
    private int pageIndex = 1;
    private String url;
    private int isRegion;//1为查询位置，0为查询区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Default endpoint lists regions; it is replaced below when a region is given.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionListnew&stageId=" + getIntent().getIntExtra("stageId", 0) + "&projectId=" +
                getIntent().getIntExtra("projectId", 0);
        int chooseRegion = getIntent().getIntExtra("chooseRegion", 0);
        // For example, chooseRegion 7 switches to the positionlistv1 endpoint with chooseRegion=7
        // and sets isRegion to 1. A missing extra or 0 keeps the region list.
        if (chooseRegion > 0) {
            isRegion = 1;
            setTitleContent("选择位置");
            url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=positionlistv1&stageId=" + getIntent().getIntExtra("stageId", 0) + "&projectId=" + getIntent().getIntExtra("projectId", 0)
                    + "&chooseRegion=" + getIntent().getIntExtra("chooseRegion", 0) + "&from=" + getIntent().getIntExtra("from", 0);
        }
        findViewById(R.id.search_view).setVisibility(View.GONE);
        ListViewScroll listview = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listview, this);

        mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Resetting to page 1 makes onSuccess clear the old rows before adding the new
                // ones.
                pageIndex = 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyword", "");

                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url,
                        pageIndex, Config.pageSize, 355, map,
                        SelectAreaOrRegionActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Moves to the next page; its rows are appended to the ones already shown.
                pageIndex++;
                Map<String, String> map = new HashMap<String, String>();
                map.put("KeyWord", "");

                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url,
                        pageIndex, Config.pageSize, 355, map,
                        SelectAreaOrRegionActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", "");
        // First load, using page 1 from the field's initial value.
        _Volley().volleyStringRequest_POST_PAGE(url,
                pageIndex, Config.pageSize, 355, map,
                this);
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
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject resultJson = Utils.jsonIsTrue(result);
            int status = resultJson.getIntValue("status");
            if (status == 200) {
                // Only the first page replaces the list; later pages are appended to it.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONArray array = JSON.parseArray(JSON.parseObject(resultJson.getString("data")).getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            PropertiesEntity pe = new PropertiesEntity();
                            // Region rows carry chooseRegion and regionname, while position rows
                            // carry regionPosition and name, so the fields read follow the mode.
                            if (isRegion == 0) {
                                pe.id = object.getIntValue("chooseRegion");
                                pe.propterName = object.getString("regionname");
                            } else {
                                pe.id = object.getIntValue("regionPosition");
                                pe.propterName = object.getString("name");
                            }
                            mList.add(pe);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Undoes the pull-up increment so a failed page is not skipped. Page 1 is never
                // decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, resultJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback for a network failure, limited to list requests beyond the first page.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * Holds the activity's own list instance, so notifyDataSetChanged after the activity changes
     * mList is enough to redraw.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context,
                                 List<PropertiesEntity> mList) {
            super();
            this.mContext = context;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The picked entry's id and name are returned under these extra keys whichever mode is
        // active; the caller distinguishes this result by code 293.
        intent.putExtra("projectNameId", mList.get(position).id);
        intent.putExtra("projectName", mList.get(position).propterName);
        setResult(293, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择品类";
    }

}
