/*
 * Shows a searchable, paged list of procedure names loaded from the server and hands the tapped
 * entry's id and name back to the calling screen. Pull-down, pull-up and search each adjust the
 * shared keyWord and pageIndex fields and then call getData. The response returns under request
 * code 355 to onSuccess, which fills two parallel lists, checkId and checklist, and rebuilds the
 * adapter. A row tap reads the same position from both lists, sets the result and closes the
 * screen. A failed or rejected page request moves pageIndex back, so the next pull-up asks for
 * that page again.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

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
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：选择工序
 */
public class ChoseWorkingProcedureActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * Parallel to checkId: index i in both lists describes the same entry, and onItemClick relies
     * on this.
     */
    private List<String> checklist = new ArrayList<String>();
    private List<Integer> checkId = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number sent with each request; on an error status or a failure it is lowered
     * again (never below 1).
     */
    private int pageIndex = 1;
    private String keyWord = "";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        url = "/newmobilehandle/ProjectRemould.ashx?action=getgxulist&projectid=" + getIntent().getStringExtra("projectId") + "&cspId=" + getIntent().getIntExtra("cspId", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索工序名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing the search box and keyword first makes the refresh reload page 1
                // without the last search term.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onSuccess and onFailure step it back if the page
                // does not arrive.
                pageIndex++;
                getData();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Any "&keyword=" text in the search string is removed, so only the typed words
                // are sent as the name parameter.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Code 355 routes this response to the matching branch of onSuccess; page and size come
        // from pageIndex and Config.pageSize.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/workingprocedurelist", pageIndex, Config.pageSize, 355, mapParameter(put("name", keyWord)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择工序";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Called for every response so the pull indicator stops, whatever the request code.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Page 1 replaces both lists; later pages append to them.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONArray json = JSON.parseArray(jsonObject.getString("data"));
                if (json != null) {
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject item = JSON.parseObject(json.get(i).toString());
                        // Null entries are skipped, and id and name are added together, so the two
                        // lists keep the same length.
                        if (item == null) continue;
                        checkId.add(item.getIntValue("id"));
                        checklist.add(item.getString("name"));
                    }
                }
                // A new adapter is built on each response, wrapping the same checklist, so the
                // list shows every page loaded so far.
                gencenter_list.setAdapter(new ChangeProcessAdapter(ChoseWorkingProcedureActivity.this, checklist));
            } else {
                // Example: pull-up moved pageIndex from 2 to 3, the server rejects it, and
                // pageIndex returns to 2.
                if (pageIndex > 1) pageIndex--;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (pageIndex > 1) pageIndex--;
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        // The position indexes both parallel lists; they are filled in the same order.
        intent.putExtra("nodeId", checkId.get(position));
        intent.putExtra("nodeName", checklist.get(position));
        // The intent only carries the nodeId and nodeName extras back with result code 5414;
        // setResult does not start the named activity.
        setResult(5414, intent);
        finish();
    }


    /**
     * Shows each name in one TextView and reads from the list reference it was given, without
     * copying it.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private List<String> general;
        private Activity mContext;

        public ChangeProcessAdapter(Activity context, List<String> mList) {
            this.mContext = context;
            this.general = mList;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is available; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item,
                        null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
