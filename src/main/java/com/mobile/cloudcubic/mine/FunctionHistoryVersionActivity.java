/*
 * Lists published app versions page by page and marks the one that matches the installed build.
 * getData posts the current pageIndex and Config.pageSize to the version-list endpoint. Pull-down
 * resets pageIndex to 1 and pull-up advances it; initDatas then replaces the list on page 1 or
 * appends to it on later pages. mList is shared with the adapter, which sees each change once
 * notifyDataSetChanged runs. Tapping a row opens FunctionActivity with that version's id.
 */
package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.mobile.cloudcubic.mine.entity.HistoryVersion;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史版本
 */
public class FunctionHistoryVersionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Moved before the request is sent and moved back in onFailure, so it names the page last
     * asked for or, after a failed pull-up, the last page loaded.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    private String versionName;
    private List<HistoryVersion> mList = new ArrayList<HistoryVersion>();
    private ListView mListView;
    private FunctionHistoryVersionAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        try {
            // The installed versionName is read once. If the package lookup throws it becomes an
            // empty string, so only a row whose version is also empty would be marked.
            versionName = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        mListView = (ListView) findViewById(R.id.template_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        // The adapter receives mList itself, so initDatas can clear and refill it and then only
        // needs notifyDataSetChanged.
        mAdapter= new FunctionHistoryVersionAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down and pull-up, which the listener below maps to reload
        // and next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        /******************** 刷新事件 ********************/
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉
                pageIndex += 1;
                getData();
            }
        });
        getData();
    }
    /**
     * Every load, first or paged, goes through here with request code 355 and shows the loading
     * dialog until a reply arrives.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/users/version.ashx?action=versionlist", pageIndex, Config.pageSize, 355,ProjectDisUtils.getUpdateUrl(), this);
    }

    @Override
    protected void  onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_function_history_version_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "历史版本";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is ended on both success and failure, so a failed request does not
        // leave it spinning.
        mScrollView.onRefreshComplete();
        if(code==355){
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the page a failed pull-up tried to load. For example, a failure on page 3
        // sets pageIndex to 2, so the next pull-up asks for page 3 again. A failure on page 1
        // leaves it at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        Config.setRequestFailure(this, data);
    }
    private void initDatas(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Clearing happens only after a 200 reply, so a rejected refresh keeps the rows
            // already shown.
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONObject js = JSON.parseObject(jsonObject.getString("data"));
            // Rows are read from data.rows. A missing rows array adds nothing but still refreshes
            // the list, which on page 1 leaves it empty.
            JSONArray data = JSON.parseArray(js.getString("rows"));
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    // Each element is turned to text and parsed again, and entries that parse to
                    // null are skipped.
                    JSONObject jsonData = JSON.parseObject(data.get(i).toString());
                    if (jsonData != null) {
                        HistoryVersion histo = new HistoryVersion();
                        histo.id = jsonData.getIntValue("id");
                        histo.name = jsonData.getString("name");
                        histo.time = jsonData.getString("publishDate");
                        histo.androidversion = jsonData.getString("version");
                        mList.add(histo);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(FunctionHistoryVersionActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped version's id is passed as the id extra that FunctionActivity reads.
        startActivity(new Intent(this,FunctionActivity.class).putExtra("id",mList.get(position).id));
    }


    /**
     * 历史版本
     */
    private class FunctionHistoryVersionAdapter extends BaseAdapter {
        private List<HistoryVersion> general;
        private Activity mContext;

        public FunctionHistoryVersionAdapter(Activity context,
                               List<HistoryVersion> general) {
            this.mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public TextView name;
            public TextView version;
            public TextView time;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with their three TextViews kept in a
            // ViewHolder tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.mine_function_history_version_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                holder.version = (TextView) convertView.findViewById(R.id.is_my_version_tx);
                holder.time = (TextView) convertView.findViewById(R.id.time_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position).name);
            holder.time.setText(general.get(position).time);
            // marks the entry matching the installed version
            if(general.get(position).androidversion.equals(""+versionName)){
                holder.version.setVisibility(View.VISIBLE);
            }else{
                holder.version.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
