/*
 * Picker for a customer source: it pages through sources from the myclientadd list endpoint, shows
 * their names, and returns the tapped entry to the caller. pageIndex and searchKeyWord are the
 * shared state that pull-down, pull-up and search change before calling getData. onSuccess, keyed
 * on request code 355, clears or extends two parallel lists of ids and names. A tapped row
 * finishes the screen with result 293 and the id and name at that position.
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
 * 选择客户来源
 *
 */
public class ChoseSourceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private SearchView searchView;

    private PullToRefreshScrollView mScrollView;

    /**
     * checkId and checklist grow in step, so one index gives a source's id and its shown name.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    private List<String> checklist = new ArrayList<String>();
    private int pageIndex = 1;

    private String url;
    /**
     * null means no search is active and selects the GET branch in getData; any non-null string,
     * even an empty one, selects the POST branch.
     */
    private String searchKeyWord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both branches of getData use this one endpoint; only the method and the keyword differ.
        url = "/mobileHandle/client/myclientadd.ashx?action=list";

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
                searchView.setClear();
                // Set back to null, not an empty string, so the next request is the plain GET.
                searchKeyWord = null;
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up requests the next page through getData, keeping any active search, and the rows are appended.
                pageIndex = pageIndex + 1;
                getData();
            }
        });

        //搜索
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Starting at page 1 makes onSuccess replace the rows instead of appending search
                // results to old ones.
                pageIndex = 1;
                // Any "&keyword=" prefix from the search view is stripped first.
                searchKeyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        gencenter_list.setOnItemClickListener(this);

        getData();
    }


    private void getData() {
        setLoadingDiaLog(true);
        // A search in force is sent as a paging POST, otherwise a paging GET; both share request
        // code 355, so both responses go through the same handler.
        if (searchKeyWord != null) {
            Map<String, String> map = new HashMap<String, String>();
            // This parameter is named "keyWord" with a capital W.
            map.put("keyWord", searchKeyWord);
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
            return;
        }
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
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
                // Rows are cleared only for page 1, so a first page or a new search replaces the
                // list while later pages append.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                // data is read as text and parsed again, and the sources sit in its source array,
                // each giving id and sourceName.
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = json.getJSONArray("source");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    checkId.add(jsonObject1.getIntValue("id"));
                    checklist.add(jsonObject1.getString("sourceName"));
                }
                // Each successful page binds a new adapter over the full checklist, so the list
                // shows every row loaded since the last page 1.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on failure as well, so a failed pull does not leave it
        // running.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择客户来源";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The id and name handed back share the tapped position, which matches the adapter's row
        // order.
        intent.putExtra("choseId", checkId.get(position));
        intent.putExtra("choseName", checklist.get(position));
        setResult(293, intent);
        finish();
    }

    /**
     * Adapter showing one name per row over the list it is given, which is checklist itself,
     * reusing rows through ViewHolder tags.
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
            // A row is inflated and its TextView found only once per view; recycled views return
            // their holder from the tag.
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
