/*
 * Picker for a customer category: it loads categories page by page from a JSON POST, shows their
 * names in a list, and returns the tapped one to the caller. pageIndex and keyWord are the shared
 * paging state; pull-down, search and pull-up change them and then call getData. onSuccess, keyed
 * on request code 355, rebuilds or extends two parallel lists. onItemClick reads both lists at the
 * tapped position and finishes with result 293.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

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
import java.util.List;

/**
 * 选择客户类别
 */
public class ChoseCustomerTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private SearchView searchView;

    private PullToRefreshScrollView mScrollView;

    /**
     * checkId and checklist are filled together in onSuccess, so index i in one matches index i in
     * the other and the list row at position i.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    private List<String> checklist = new ArrayList<String>();
    private int pageIndex = 1;
    /**
     * An empty keyword, not null, means no search; it is sent as is in every request.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索名称");
        searchView.setHintImage(R.drawable.serach3);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets to an unfiltered first page, clearing the search box as well as
                // the stored keyword.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page with the current keyword still applied; onSuccess
                // then appends rather than clears.
                pageIndex = pageIndex + 1;
                getData();
            }
        });

        //搜索
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again from page 1, so the old rows are dropped when the
                // reply arrives.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        gencenter_list.setOnItemClickListener(this);

        getData();
    }


    private void getData() {
        setLoadingDiaLog(true);
        // Page number and Config.pageSize travel with the request; code 355 routes the reply to
        // onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/CommanManage/GetClientGrade", pageIndex, Config.pageSize,
                355, mapParameter(put("keyword", keyWord)),
                this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The lists are emptied only for page 1; with 20 rows already shown, for example,
                // a page-2 reply adds its rows from index 20 on.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A missing data array adds nothing but still rebinds the list below.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject json =  jsonArray.getJSONObject(i);
                        checkId.add(json.getIntValue("id"));
                        checklist.add(json.getString("name"));
                    }
                }
                // A new adapter over the whole checklist is set on every successful page, so the
                // list shows every row loaded since the last page 1.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择客户类别";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes straight into the parallel lists, which holds because the adapter shows
        // checklist in its own order.
        intent.putExtra("choseId", checkId.get(position));
        intent.putExtra("choseName", checklist.get(position));
        setResult(293, intent);
        finish();
    }

    /**
     * Adapter that shows one name per row; it keeps the list it is given rather than a copy, and
     * reuses rows through ViewHolder.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int i) {
            return general.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag gives the TextView without another lookup.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.home_project_change_projectchange_process_item, null);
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
