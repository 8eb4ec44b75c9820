/*
 * Shows a paged, searchable list of suppliers for one project and hands the chosen supplier's id
 * and name back to the calling screen. The initial load, pull-down, pull-up and search all send
 * the same request, tagged 355, through _Volley(). They differ only in pageIndex and keyword, and
 * onSuccess or onFailure receives every reply. pageIndex and keyword are shared state: page 1
 * replaces the list, later pages append to it, and a failed page rolls pageIndex back so the next
 * pull-up asks for it again. mList is the same object the adapter reads, so changing it and
 * calling notifyDataSetChanged redraws the list.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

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

/**选择供应商*/
public class SelectSupplierActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter keeps a reference to this exact list, so it must only be changed in place with
     * clear and add, never reassigned.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    private RealEstateAdapter mAdapter;
    private String url;
    /**
     * One-based page number. A pull-up raises it before the request, and onSuccess or onFailure
     * lowers it again if that page fails.
     */
    private int pageIndex = 1;
    /**
     * The last search term, kept so that pull-up pages continue the same filtered query. Pull-down
     * resets it to empty.
     */
    private String keyword = "";
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Built once from the launching intent. If there is no "projectId" extra, getIntExtra
        // falls back to 0.
        url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=supplierlist&pId="+getIntent().getIntExtra("projectId",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索供应商名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search box, the page and the keyword, so the list restarts
                // from page 1 with no filter.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String,String> map = new HashMap<>();
                keyword = "";
                map.put("keyword","");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, SelectSupplierActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page is raised before the reply arrives. For example, 2 becomes 3, and if
                // page 3 fails it drops back to 2.
                pageIndex = pageIndex + 1;
                Map<String,String> map = new HashMap<>();
                map.put("KeyWord",keyword);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, SelectSupplierActivity.this);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1 so that onSuccess clears the old results instead
                // of appending to them.
                pageIndex = 1;
                Map<String,String> map = new HashMap<>();
                // Removes any "&keyword=" fragment from the text the search view hands over, so
                // only the bare term is sent and remembered.
                keyword = editcon.replace("&keyword=","");
                map.put("KeyWord",keyword);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, SelectSupplierActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // First load: page 1 with an empty keyword.
        setLoadingDiaLog(true);
        Map<String,String> map = new HashMap<>();
        map.put("KeyWord","");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected String setTitleString() {
        return "选择供应商";
    }

    /**导航点击响应*/
    @Override
    protected void onIntentClick(View v) {
    }

    /**返回效果*/
    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the pull indicator are stopped before the code is checked, so
        // they stop for any reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code==355)
        {
            JSONObject bean = Utils.jsonIsTrue(result);
            // Only status 200 counts as success. Any other status shows the server's "msg" and
            // leaves the list as it was.
            if (bean.getIntValue("status")==200)
            {
                // Page 1 replaces the whole list. Higher pages append to it.
                if (pageIndex==1){
                    mList.clear();
                }
                // "rows" sits inside the "data" object. The null check skips the loop when no
                // array comes back.
                JSONArray array=JSON.parseArray(JSON.parseObject(bean.getString("data")).getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        if (jsonObject != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = jsonObject.getIntValue("id");
                            // The location parts are left empty because the adapter joins them in
                            // front of the name. "" + "" + "" + name shows just the name.
                            entity.province = "";
                            entity.city = "";
                            entity.county = "";
                            entity.propterName = jsonObject.getString("name");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else {
                // Undoes the page increment from a pull-up so the failed page can be requested
                // again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
                DialogBox.alert(this,bean.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as a non-200 reply, here for a request that failed outright.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        Config.setRequestFailure(this, volleyError);
    }

    /**物业适配器*/
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList = null;

        /**
         * Stores the caller's list by reference, which is why the activity mutates mList in place.
         */
        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            mContext = context;
            mList = list;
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
            // The id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are inflated only when there is no view to reuse. A reused view carries its
            // ViewHolder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Joins province, city, county and name. This screen fills only the name.
            viewHolder.name.setText(mList.get(position).province + mList.get(position).city
                    + mList.get(position).county + mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes mList directly. The supplier's id and name go back under the
        // "projectNameId" and "projectName" keys.
        intent.putExtra("projectNameId",mList.get(position).id);
        intent.putExtra("projectName",mList.get(position).propterName);
        // The caller has to check for result code 293 to read these extras.
        setResult(293, intent);
        finish();
    }
}
