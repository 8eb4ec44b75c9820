/*
 * Shows a pull-to-refresh list of choices loaded from the server and hands the tapped choice back
 * to the calling screen. The "type" extra picks what is loaded: 1 loads project categories and 2
 * loads acceptance templates for a node. onCreate builds a URL, and both the first load and each
 * pull-down send the same GET with tag 355. onSuccess refills two parallel lists of ids and names
 * and sets a new adapter. onItemClick reads the same position from both lists and returns them
 * with result code 293.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news;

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

import java.util.ArrayList;
import java.util.List;

public class SelectProjectTypeAndAcceptanceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Built once in onCreate from type, then reused unchanged by every pull-down refresh.
     */
    private String url;
    private ListViewScroll mList;
    private PullToRefreshScrollView mScrollView;
    /**
     * checkId and checklist are parallel lists, so index i in both describes the same row;
     * onSuccess clears and refills them together so onItemClick can index both by list position.
     */
    private List<Integer> checkId = new ArrayList<>();
    private List<String> checklist = new ArrayList<>();
    /**
     * 1 or 2; besides the title and URL it also decides which JSON shape onSuccess expects.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // getIntExtra returns 0 for any extra the caller did not put.
        int projectId = getIntent().getIntExtra("projectId", 0);
        int cspId = getIntent().getIntExtra("cspId", 0);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitleContent("项目类别");
            url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=getconstructionscheduletype&projectId=" + projectId;
        }else if (type == 2) {
            setTitleContent("验收模板");
            // The template query also carries cspId, which the category query does not.
            url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=getAcceptanceTemplate&projectId=" + projectId + "&cspId=" + cspId;
        }

        mList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH allows a pull-up gesture too, but the listener below ends it at once because
        // there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mList, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Tag 355 routes the response to the list-building branch of onSuccess.
                _Volley().volleyRequest_GET(url, 355,
                        SelectProjectTypeAndAcceptanceActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        mList.setOnItemClickListener(this);
        // The first load runs straight away without waiting for a pull.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355,
                SelectProjectTypeAndAcceptanceActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int totag) {
        // The loading dialog and the refresh indicator are stopped before the status is checked,
        // so they end on an error reply as well.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (totag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                checkId.clear();
                checklist.clear();
                // For templates, data is a JSON array whose items use "ID"/"Name"; otherwise data
                // is an object whose "rows" array uses lowercase "id"/"name".
                if(type == 2){
                    JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                    if(jsonArray != null){
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                            // Null items are skipped, and since both adds happen together the two
                            // lists stay the same length.
                            if(object != null){
                                checkId.add(object.getIntValue("ID"));
                                checklist.add(object.getString("Name"));
                            }
                        }
                    }
                }else {
                    //项目类别
                    JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                    if(jsonArray != null){
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                            if(object != null){
                                checkId.add(object.getIntValue("id"));
                                checklist.add(object.getString("name"));
                            }
                        }
                    }
                }
                // A new adapter is set on every success, wrapping the checklist list itself.
                mList.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                // On a non-200 status the lists are not cleared, so the rows already shown stay in
                // place.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int totag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    /**
     * Shows names only; the matching ids stay in checkId.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> order) {
            this.mContext = context;
            this.general = order;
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated and given a ViewHolder only when no recycled view is passed in;
            // recycled rows reuse the holder from their tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name_tx);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.name.setText(general.get(i));
            return view;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // The caller receives the tapped row as extras "id" and "name" with result code 293, and
        // this screen then closes.
        intent.putExtra("id", checkId.get(i));
        intent.putExtra("name", checklist.get(i));
        setResult(293, intent);
        finish();
    }
}
