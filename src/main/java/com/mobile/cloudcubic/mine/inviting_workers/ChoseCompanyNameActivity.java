/*
 * Lists the companies that the getexcompany handler returns for the current user, one page at a
 * time, with a keyword search, and opens the invite-code screen for the tapped row. Pull-down
 * clears the keyword and reloads page 1 by GET. Pull-up moves to the next page, using GET with no
 * keyword or POST with one. A search restarts at page 1 by POST. Every response arrives in
 * onSuccess under request code 355, which fills four parallel lists that onItemClick reads by row
 * position.
 */
package com.mobile.cloudcubic.mine.inviting_workers;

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
 * 选择公司名称
 */
public class ChoseCompanyNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    /**
     * Built once in onCreate with the current username; the paging calls send the page number and
     * size alongside it.
     */
    private String url;
    /**
     * An empty keyword means an unfiltered list, and it decides whether pull-up sends GET or POST.
     */
    private String keyWord = "";

    /**
     * The four lists are parallel and indexed by row position: branch office ids, company codes,
     * company names shown as rows, and parent names. Each response row is appended to all four
     * together, so they stay the same length and order as the adapter rows.
     */
    private List<Integer> checkId = new ArrayList<>();
    private List<String> checkCode = new ArrayList<>();
    private List<String> checklist = new ArrayList<String>();
    private List<String> mlist = new ArrayList<String>();
    /**
     * Only the value 1 makes onSuccess replace the lists rather than append to them.
     */
    private int pageIndex = 1;//当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        url = "/mobileHandle/publicHandler.ashx?action=getexcompany&mobile=" + Utils.getUsername(this);

        searchView = (SearchView) this.findViewById(R.id.search_view);
        searchView.setHint("请输入公司名称");
        searchView.setHintImage(R.drawable.serach3);

        gencenter_list = (ListViewScroll) this.findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The search box and keyword are cleared so the refreshed page 1 is unfiltered.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                // With no keyword, page 2 is fetched by GET; after a search for "abc", page 2 is
                // posted with keyWord "abc" so later pages keep the same filter.
                if (TextUtils.isEmpty(keyWord)) {
                    getData();
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("keyWord", keyWord);
                    _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, ChoseCompanyNameActivity.this);
                }
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // Removes every "&keyword=" substring from the search text, so "&keyword=abc" is
                // sent as "abc".
                keyWord = editcon.replace("&keyword=", "");
                map.put("keyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, ChoseCompanyNameActivity.this);
            }
        });
        gencenter_list.setOnItemClickListener(this);

        // The first load is page 1 with no keyword.
        getData();
    }
    /**
     * Requests the current pageIndex with Config.pageSize rows and no keyword, and the result goes
     * to onSuccess under code 355.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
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
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for every response, whichever direction started it.
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 355:
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    // Page 1 replaces the list contents and later pages append to them. For
                    // example, 10 rows from page 1 and then 4 from page 2 give 14 rows.
                    if (pageIndex == 1) {
                        checkId.clear();
                        checkCode.clear();
                        checklist.clear();
                        mlist.clear();
                    }
                    // The data field is read as a string and parsed again to get its rows array.
                    JSONArray jsonArray = JSON.parseObject(object.getString("data")).getJSONArray("rows");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        checkId.add(obj.getIntValue("branchofficeInfo"));
                        checkCode.add(obj.getString("comapnyCode"));
                        checklist.add(obj.getString("companyName"));
                        mlist.add(obj.getString("parentName"));
                    }
                    // The adapter is rebuilt over every row gathered so far. Company names are
                    // passed as the second argument and parent names as the third.
                    ChangeProcessAdapter adapter = new ChangeProcessAdapter(ChoseCompanyNameActivity.this, checklist, mlist);
                    gencenter_list.setAdapter(adapter);
                } else {
                    // On a non-200 status the server message is shown and the lists keep their
                    // earlier rows.
                    DialogBox.alert(this, object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object arg, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, arg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(ChoseCompanyNameActivity.this, InvitingWorkersCodeActivity.class);
        // Position i picks the same entry from the parallel lists, and the id travels as an int
        // extra.
        intent.putExtra("branchofficeInfo",checkId.get(i));
        intent.putExtra("comapnyCode",checkCode.get(i));
        startActivity(intent);
        // This screen finishes, so going back from the invite screen does not return here.
        finish();
    }

    /**
     * Row count and names come from general. The parent name at the same position comes from list.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> list;
        private List<String> general;

        /**
         * The second argument is stored as general and the third as list.
         */
        public ChangeProcessAdapter(Activity context, List<String> general, List<String> list) {
            this.mContext = context;
            this.general = general;
            this.list = list;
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
            // A row view is inflated only when none is recycled, and its TextViews are kept in a
            // holder on the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_inviting_workers_chosecompanyname_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                holder.upname = (TextView) convertView.findViewById(R.id.upname_tx);
                convertView.setTag(holder);
            }
            ViewHolder tag = (ViewHolder) convertView.getTag();
            tag.name.setText(general.get(position));
            // An empty or null parent name hides the second line. Visibility is set in both
            // branches because a recycled row keeps its earlier state.
            if(TextUtils.isEmpty(list.get(position))){
                tag.upname.setVisibility(View.GONE);
            }else{
                tag.upname.setVisibility(View.VISIBLE);
            }
            tag.upname.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public TextView upname;
        }
    }
}
