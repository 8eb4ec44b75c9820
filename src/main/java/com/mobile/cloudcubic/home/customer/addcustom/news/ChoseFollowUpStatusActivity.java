/*
 * Lists the follow-up statuses of one project and returns the one the user picks to the calling
 * screen. onCreate builds the request URL from the "projectId" extra and loads the first page.
 * onSuccess for request code 355 refills two parallel lists of ids and names and sets a new
 * adapter. Tapping a row sends back the id and name at that position with result code 293 and
 * closes the screen. Pull-down reloads page 1, while pull-up only ends the refresh gesture, so one
 * page is the most ever shown.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news;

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

/**
 * Description 选择状态
 */

public class ChoseFollowUpStatusActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * Kept parallel to checklist: index i here is the id of the status named at index i there, and
     * onItemClick depends on that alignment.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    private List<String> checklist = new ArrayList<String>();
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Only ever set to 1 here, so each successful response replaces the lists instead of appending
     * to them.
     */
    private int pageIndex = 1;
    /**
     * Holds the project id as a query parameter; getData and the search handler both reuse it and
     * pass page index and size separately.
     */
    private String url;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the caller sends no project id, and the request is still made with
        // projectid=0.
        projectId = getIntent().getIntExtra("projectId", 0);
        url = "/mobilehandle/client/mymerchandisdetail.ashx?action=trackingstatelist"
                + "&projectid=" + projectId;
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索名称");
        // The search bar is hidden, so its search handler below is not reached from the visible
        // screen.
        searchView.setVisibility(View.GONE);
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but the pull-up listener below only completes the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears any search text so the unfiltered reload is not shown under an old
                // keyword.
                searchView.setClear();
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No next page is requested; the pull-up indicator is simply closed.
                mScrollView.onRefreshComplete();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // Removes any "&keyword=" fragment from the search text so only the bare keyword
                // is posted.
                map.put("keyWord", editcon.replace("&keyword=", ""));
                // Uses the same request code 355 as getData, so onSuccess treats search results
                // exactly like a normal load.
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
                        Config.pageSize, 355, map, ChoseFollowUpStatusActivity.this);
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /**
     * Shows the loading dialog; onSuccess or onFailure hides it again and ends the pull refresh.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex,
                Config.pageSize, 355, this);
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
        return "选择跟进状态";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The lists are cleared only for page 1; since the page is always 1 here, every
                // response replaces the old rows.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                JSONArray dataArray = jsonObject.getJSONArray("rows");
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject oneObject = dataArray.getJSONObject(i);
                    checkId.add(oneObject.getIntValue("id"));
                    checklist.add(oneObject.getString("name"));
                }
                // A new adapter is set on each response; it keeps a reference to checklist itself
                // rather than a copy.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                // A non-200 status shows the server message and leaves the current list unchanged.
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
        Intent intent = new Intent();
        intent.putExtra("choseId", checkId.get(position));
        intent.putExtra("choseName", checklist.get(position));
        // The caller must check for result code 293; position indexes both parallel lists, so they
        // must be the same length.
        setResult(293, intent);
        finish();
    }

    /**
     * Shows only the status names; the ids stay in the activity's checkId list.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled row keeps its TextView in the tag, so findViewById
            // runs only when a row is first inflated.
            ViewHolder mHodle = null;
            if (convertView == null) {
                mHodle = new ViewHolder();

                // Inflating with a null parent means layout params set on the item layout's root
                // are not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item,
                        null);
                mHodle.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(mHodle);
            } else {
                mHodle = (ViewHolder) convertView.getTag();
            }
            mHodle.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
