/*
 * Shows a paged, searchable list of quick-reference entries for a project and returns the tapped
 * entry to the caller. onCreate builds the list URL from the projectId and ownerRegionMaterialId
 * extras, then getData requests a page tagged 355. Pull-down, pull-up and search each reset or
 * advance pageIndex and keyWord before calling getData again. onSuccess fills two parallel lists
 * of ids and names that share one index. onItemClick reads both lists at the tapped position and
 * sends them back with result code 293, which the selection screens expect on request code 4901.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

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

public class ChoseQuickReferenceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;//搜索
    /**
     * Ids of loaded rows, kept index-aligned with checklist so that a list position points to the
     * same row in both; cleared only when page 1 arrives.
     */
    private List<Integer> checkId = new ArrayList<>();
    private List<String> checklist = new ArrayList<>();
    private String url;
    private int projectId,ownerRegionMaterialId;
    /**
     * 1-based page number; it is incremented before a pull-up load and rolled back by onFailure
     * when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Empty means no search: getData then sends a GET instead of a POST carrying the keyword.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        ownerRegionMaterialId = getIntent().getIntExtra("ownerRegionMaterialId", 0);
        // Both ids default to 0 when the caller omits the extra, and they are built into the URL
        // once, so every page and every search uses the same query string.
        url="/mobileHandle/materialcategory/clientchosematerial.ashx?action=uselist&projectId="+projectId+"&ownerRegionMaterialId="+ownerRegionMaterialId;
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both the pull-down and the pull-up gestures handled below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down drops any search: setClear is called on the search view and keyWord
                // is emptied, so page 1 is fetched by GET.
                searchView.setClear();
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the fetch; onFailure undoes this so the same page can
                // be retried.
                pageIndex++;
                getData();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips any "&keyword=" text from the search string before storing it, e.g.
                // "&keyword=tile" becomes "tile".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();

    }

    private void getData() {
        setLoadingDiaLog(true);
        // Both branches use request tag 355, so onSuccess handles search results and plain pages
        // the same way.
        if (keyWord.length() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(url,pageIndex, Config.pageSize, 355, this);
        }
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View add) {
    }

    @Override
    public void onSuccess(String data, int type) {
        setLoadingDiaLog(false);
        // Refresh is ended before parsing so the pull indicator stops even when the status check
        // fails.
        mScrollView.onRefreshComplete();
        switch (type) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(data);
                if (jsonObject.getIntValue("status") == 200) {
                    // Page 1 replaces the list and later pages append to it; both lists are
                    // cleared together to keep ids and names aligned.
                    if(pageIndex==1){
                        checkId.clear();
                        checklist.clear();
                    }
                    JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                    JSONArray jsonArray = object.getJSONArray("rows");
                    for(int i=0;i<jsonArray.size();i++){
                        JSONObject mobject = jsonArray.getJSONObject(i);
                        checkId.add(mobject.getIntValue("id"));
                        checklist.add(mobject.getString("name"));
                    }
                    // A new adapter is built over the shared checklist on each response rather
                    // than notifying the old one.
                    gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the increment from onPullUpToRefresh; a failed page 1 leaves pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择快速引用";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes checkId and checklist directly, which holds because both were filled in
        // the same loop.
        intent.putExtra("choseId",checkId.get(position));
        intent.putExtra("choseName",checklist.get(position));
        // Result code 293 with the extras choseId and choseName is what both selection activities
        // read in onActivityResult.
        setResult(293,intent);
        finish();
    }

    /**
     * Shows each name string in a single TextView row; getItemId returns only the position, so the
     * row's id has to be taken from checkId.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity mContext, List<String> tenderMarkup) {
            this.mContext = mContext;
            this.general = tenderMarkup;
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
            ViewHolder holder;
            // A row is inflated only when no recycled view is given; a recycled view carries its
            // ViewHolder in its tag, which skips findViewById.
            if (convertView == null) {
                convertView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position));

            return convertView;
        }

        class ViewHolder { //内部类
            public TextView name;
        }
    }
}
