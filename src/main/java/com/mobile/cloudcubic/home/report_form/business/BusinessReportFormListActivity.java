/*
 * Shows a searchable, paged list of sources and returns the chosen one to the caller. getData is
 * the shared loader: it POSTs the keyword when one is set and otherwise GETs, always for
 * pageIndex, Config.pageSize and request code 355. Pull-down clears the keyword and restarts at
 * page 1, pull-up moves to the next page, and a search restarts at page 1 with the new keyword.
 * onSuccess replaces the rows on page 1 and appends on later pages, while onFailure rolls back a
 * failed page step. Tapping a row returns its id and name with result code 293.
 */
package com.mobile.cloudcubic.home.report_form.business;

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

public class BusinessReportFormListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SearchView searchView;//查询框
    private PullToRefreshScrollView mScrollView;//滚动页面
    private ListViewScroll gencenter_list;//来源列表
    private String url;
    /**
     * checkId and checklist are parallel: index i in both belongs to the same row, which is also
     * its list position.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    private List<String> checklist = new ArrayList<String>();
    /**
     * Pages are 1-based. Any fetch with pageIndex 1 replaces the list in onSuccess.
     */
    private int pageIndex = 1;
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        url = "/mobileHandle/client/myclientadd.ashx?action=list";
        initView();//初始化相关控件
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {setContentView(R.layout.home_coordination_process_choiseproject_activity);}

    private void initView(){
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Both pull directions are enabled: pull-down reloads and pull-up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list,this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search box and keyword, so the reload uses the GET branch.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page through getData, which sends the current keyword if any.
                pageIndex++;
                getData();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                // Any "&keyword=" text in the search input is removed. The result is stored so
                // later pull-ups keep filtering by it.
                keyWord = editcon.replace("&keyword=", "");
                map.put("keyWord",keyWord);
                // Same request as getData's POST branch, but built here after pageIndex is reset.
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, BusinessReportFormListActivity.this);
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData(){
        setLoadingDiaLog(true);
        // An empty keyword means an unfiltered GET.
        if (keyWord.length() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, BusinessReportFormListActivity.this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, BusinessReportFormListActivity.this);
        }
    }

    @Override
    protected void onBackClick(View v) {finish();}

    @Override
    protected void onIntentClick(View v) {}

    @Override
    protected String setTitleString() {return "业务类报表";}

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Stopping the refresh indicator on both success and failure keeps the pull gesture
        // usable.
        mScrollView.onRefreshComplete();
        if(requestCode==355){
            JSONObject object = Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){
                // Page 1 replaces the rows; later pages are appended after the existing ones.
                if(pageIndex==1){
                    checkId.clear();
                    checklist.clear();
                }
                // "data" arrives as a string and is parsed again before its "source" array is
                // read.
                JSONArray jsonArray = JSON.parseObject(object.getString("data")).getJSONArray("source");
                for(int i=0;i<jsonArray.size();i++){
                    JSONObject data = jsonArray.getJSONObject(i);
                    checkId.add(data.getIntValue("id"));
                    checklist.add(data.getString("sourceName"));
                }
                // A new adapter is set after each page over the same checklist, so the list
                // redraws with all rows so far.
                gencenter_list.setAdapter(new ChangeProcessAdapter(BusinessReportFormListActivity.this, checklist));
            }
            else{
                DialogBox.alert(BusinessReportFormListActivity.this,object.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object voidObject, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoing the pull-up increment makes the next pull-up ask for the same page again; page 1
        // is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(BusinessReportFormListActivity.this, voidObject);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller gets the row's id and name as "choseId" and "choseName" with result code 293.
        intent.putExtra("choseId",checkId.get(position));
        intent.putExtra("choseName",checklist.get(position));
        setResult(293, intent);
        finish();
    }

    /**
     * Shows one name per row from the list it was given.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity mContext, List<String> general) {
            super();
            this.mContext = mContext;
            this.general = general;
        }

        @Override
        public int getCount() {return general.size();}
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
            // Views are inflated only when there is none to reuse, and the holder saves a
            // findViewById on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(general.get(position));
            return convertView;
        }
        class ViewHolder {
            public TextView name;
        }
    }
}
