/*
 * Shows a searchable, paged list of work types for one project and returns the tapped one to the
 * caller. onCreate builds the request URL from the projectId extra and wires pull-to-refresh and
 * search. Each of those resets or advances pageIndex and keyWords before calling getData, which
 * posts them with request code 355. onSuccess turns the rows of the reply into PropertiesEntity
 * items in mList, which the adapter reads directly. onItemClick sends the chosen item back with
 * result code 0x125 and closes the screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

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
 *  选择工种
 */
public class ChoseTypeOfWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    private SearchView searchView;//搜索

    /**
     * Shared by reference with the adapter, so clearing or adding here changes what the list shows
     * once notifyDataSetChanged is called.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    private RealEstateAdapter mAdapter;

    private String keyWords = ""; //搜索关键字
    private String url;
    /**
     * Page number starting at 1; it is reset to 1 on refresh or search and incremented on each
     * pull-up, and onSuccess uses it to decide whether old rows are dropped.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);


        // The project id comes from the projectId extra; if the extra is absent the query carries
        // projectid=0.
        url = "/mobileHandle/myproject/workPersonHourHandler.ashx?action=stockerlist&module=1&projectid=" +getIntent().getIntExtra("projectId",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        findViewById(R.id.add_address).setVisibility(View.GONE);
        searchView.setHint("请输入名称搜索");
        searchView.setHintImage(R.drawable.serach3);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, ChoseTypeOfWorkActivity.this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {  //下拉刷新
                // Pull-down is a full reset: the search box and keyword are cleared and the list
                // restarts at page 1, so onSuccess replaces the rows rather than appending.
                searchView.setClear();
                keyWords = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {    //上拉加载
                // Asks for the next page with the current keyword; for example, after pages 1 and
                // 2 are shown, pageIndex becomes 3 and its rows are appended to mList.
                pageIndex++;
                getData();
            }
        });

        //搜索点击事件
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {   //搜索具体内容方法
                pageIndex = 1;
                // Strips any "&keyword=" text from the searched string so only the bare keyword is
                // posted; pageIndex goes back to 1 so the results replace the old list.
                keyWords = editcon.replace("&keyword=", "");
                getData();
            }
        });

        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();

    }

    /**
     * Posts the current keyWords under keyWord, together with pageIndex and Config.pageSize, to
     * the URL built in onCreate. It shows the loading dialog and tags the request with 355, the
     * code onSuccess checks for.
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWords);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, ChoseTypeOfWorkActivity.this);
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
    protected String setTitleString() {
        return "选择工种";
    }

    @Override
    public void onSuccess(String result, int what) {
        // The dialog and refresh indicator are cleared first, so they stop for any reply,
        // including one with an error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(what == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Only the first page drops earlier rows; later pages append to what is already
                // shown.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                String data = json.getString("rows");

                JSONArray array = JSON.parseArray(data);

                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        if (null != obj) {
                            PropertiesEntity type = new PropertiesEntity();
                            // Maps reply fields onto PropertiesEntity: stockerid to id,
                            // stockerName to propterName, workerId to supplierlocalid and
                            // workerName to propterAddress; onItemClick reads them back in the
                            // same pairing.
                            type.id=obj.getIntValue("stockerid");
                            type.propterName= obj.getString("stockerName");
                            type.supplierlocalid=obj.getIntValue("workerId");
                            type.propterAddress=obj.getString("workerName");
                            mList.add(type);
                        }
                    }
                }
                // Runs even when rows is missing, so an empty first page still clears the list on
                // screen.
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-200 status leaves mList untouched and shows the server's msg text.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }



    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Returns the four fields of the tapped entry under id, name, workerId and workerName; the
        // caller receives them with result code 0x125.
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("name", mList.get(position).propterName);
        intent.putExtra("workerId", mList.get(position).supplierlocalid);
        intent.putExtra("workerName", mList.get(position).propterAddress);
        setResult(0x125, intent);
        finish();
    }

    /**
     * Adapter over the activity's mList that shows only each entry's propterName, in one text view
     * per row.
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
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                // New rows are inflated only when no recycled view is passed in; the ViewHolder
                // stored in the tag avoids repeating findViewById when a row is reused.
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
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
