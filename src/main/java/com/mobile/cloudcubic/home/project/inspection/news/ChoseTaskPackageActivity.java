/*
 * Lets the user pick one item from a server-backed list that can be searched and paged, and
 * returns it to the caller as an activity result. The "type" intent extra picks the endpoint and
 * title in onCreate. getData, onSuccess and onItemClick branch on the same value to vary the
 * request parameters, the response parsing and the returned extras. pageIndex and keyWords are
 * shared state: pull-down and search reset to page 1, pull-up moves to the next page. onSuccess
 * clears mList only for page 1, so later pages append. The adapter holds the same list instance,
 * so notifyDataSetChanged shows whatever onSuccess has put into it.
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

/**
 * 资源选择页
 * 包含任务包、工序、奖罚项目等列表页面
 *
 */
public class ChoseTaskPackageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //1=任务包;2=工序;3=奖罚项目;
    private int type;
    private ListViewScroll gencenter_list;
    private RealEstateAdapter mAdapter;
    /**
     * Shared by reference with RealEstateAdapter; it is cleared and filled in place, never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();

    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    /**
     * 检索关键字
     */
    private String keyWords = "";
    /**
     * Assigned only when type is 1, 2 or 3; for any other value onCreate leaves it unset.
     */
    private String url;//请求地址
    /**
     * 页数
     **/
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //1=任务包;2=工序;3=奖罚项目;
        type = getIntent().getIntExtra("type",0);
        // A missing "type" extra reads as 0 and matches none of these branches, so no title or url
        // is set here.
        if (type == 1){
            setTitleContent("选择任务包");
            url = "/api/ProjectRewardAndPenalty/gettaskpackage";
        }else if (type == 2){
            setTitleContent("选择工序");
            url = "/api/ProjectRewardAndPenalty/gettaskpackageitem";
        }else if (type == 3){
            setTitleContent("选择赏罚项目");
            url = "/api/CommanManage/GetConlist";
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        findViewById(R.id.add_address).setVisibility(View.GONE);
        searchView.setHint("请输入名称搜索");
        searchView.setHintImage(R.drawable.serach3);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, which lead to the two callbacks of the refresh
        // listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears the search box as well as the keyword, so a pull-down always reloads the
                // unfiltered first page.
                searchView.setClear();
                keyWords = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request, so onSuccess sees pageIndex > 1 and appends instead
                // of clearing.
                ++pageIndex;
                getData();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
			public void startSearch(String editcon) {
            	pageIndex = 1;
				// Removes every "&keyword=" occurrence from the text SearchView passes in and
				// keeps the rest as the bare keyword sent as keyWord.
				keyWords = editcon.replace("&keyword=","");
				getData();
			}
		});

        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        // First load: page 1 with an empty keyword.
        getData();
    }

    /**
     * Requests the current pageIndex and keyWords for the active type. Every branch uses action
     * code 355, which onSuccess checks before parsing. Types 1 and 3 send the same body; type 2
     * also sends the "id" extra. The map built below is used only by the final fallback branch.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("keyWord", keyWords);
        setLoadingDiaLog(true);
        if (type == 1){
            _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url,pageIndex,Config.pageSize, 355,
                    mapParameter(put("type",52),
                            put("projectId",getIntent().getIntExtra("projectId",0)),
                            put("keyWord",keyWords)), ChoseTaskPackageActivity.this);
        }else if (type == 2){
            _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url,pageIndex,Config.pageSize, 355,
                    mapParameter(put("type",52),
                            put("projectId",getIntent().getIntExtra("projectId",0)),
                            put("id",getIntent().getIntExtra("id",0)),
                            put("keyWord",keyWords)), ChoseTaskPackageActivity.this);
        }else if (type == 3){
            _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url,pageIndex,Config.pageSize, 355,
                    mapParameter(put("type",52),
                            put("projectId",getIntent().getIntExtra("projectId",0)),
                            put("keyWord",keyWords)), ChoseTaskPackageActivity.this);
        }else {
            // Fallback for any other type: a plain string POST whose parameters hold only keyWord.
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(final String result, final int action) {
        setLoadingDiaLog(false);
        // Ends the pull indicator on every response, whether or not the status is 200.
        mScrollView.onRefreshComplete();
        if (action == 355) {
            final JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Page 1 replaces the list; any later page appends to what is already shown.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONArray resultsList;
                // Response shapes differ: for type 3 "data" is the array itself, e.g.
                // {"data":[...]}; for the others it is an object holding the array under "rows",
                // e.g. {"data":{"rows":[...]}}.
                if (type == 3){
                    resultsList = JSON.parseArray(object.getString("data"));
                }else {
                    resultsList = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                }
                // A null array adds nothing, but on page 1 the list was already cleared, so the
                // view shows empty after the notify.
                if (resultsList != null) {
                    for (int i = 0; i < resultsList.size(); i++) {
                        JSONObject obj = JSON.parseObject(resultsList.get(i).toString());
                        if (obj != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = obj.getIntValue("id");
                            entity.propterName = obj.getString("name");
                            // Only task packages carry a worker. The worker id and name are stored
                            // in the entity's supplierlocalid and propterAddress fields and read
                            // back from there in onItemClick.
                            if (type == 1){
                                entity.supplierlocalid = obj.getIntValue("workerId");
                                entity.propterAddress = obj.getString("workerName");
                            }
                            mList.add(entity);
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // On a non-200 status the message is shown and mList is left as it was.
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(final Object error, final int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure the loading dialog and the pull indicator are closed and the list keeps its
        // previous contents.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "选择";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        it.putExtra("id", mList.get(position).id);
        it.putExtra("name", mList.get(position).propterName);
        if (type == 1){
            it.putExtra("workerId", mList.get(position).supplierlocalid);
            it.putExtra("workerName", mList.get(position).propterAddress);
        }
        setResult(293, it);
        finish();
    }

    /**
     * Shows only the name of each entry; the ViewHolder kept in the view tag avoids repeated
     * findViewById calls on recycled rows.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity mContext, List<PropertiesEntity> mList) {
            this.mContext = mContext;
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
            // Uses the row position as the id, since the entities are not looked up by id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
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
}
