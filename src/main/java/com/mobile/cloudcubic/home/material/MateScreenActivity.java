/*
 * Shows one level of a material category tree fetched from the server and lets the user either
 * drill down or pick a category. onCreate reads "num" and "id" from the "data" bundle to build the
 * request URL, and each pull-down refresh sends that same request again. On success, the shared
 * list setStrat is cleared, refilled by Bind, and wrapped in a new adapter. Tapping a row's expand
 * area reopens this activity for that row's children, while tapping the row itself opens
 * MaterialCollectionBdActivity with the row's id.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class MateScreenActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * Shared state: Bind fills this list, the adapter holds the same reference, and onItemClick
     * indexes it by the clicked position.
     */
    private List<MateScreen> setStrat = new ArrayList<MateScreen>();
    private ListViewScroll gencenter_list;
    /**
     * A num of 1 selects the top level; any other value makes id the parent category to list.
     */
    private int num, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Expects the caller to supply a "data" bundle; getBundleExtra returns null without one,
        // and the getInt call would then throw.
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Example: num 1 requests action=category with no parent, while num 2 with id 7 appends
        // &parentId=7.
        if (num == 1) {
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category";
        } else {
            id = bundle.getInt("id");
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category&parentId="
                    + id;
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, but pull-up has no paging and only ends its own
        // refresh.
        ScrollConstants.setScrollInit(mScrollView,
                PullToRefreshBase.Mode.BOTH, false);
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getData(url);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Completing at once keeps the pull-up indicator from staying visible,
                        // since no request is made.
                        mScrollView.onRefreshComplete();
                    }
                });
        getData(url);
    }

    /**
     * 获取物料分类列表
     *
     * @param url
     */
    private void getData(String url) {
        // 355 comes back as `what` in onSuccess and onFailure, neither of which checks it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        // Both callbacks end the refresh so the pull indicator never stays stuck after a request.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        int status = json.getIntValue("status");
        if (status == 200) {
            // Clearing first makes each refresh replace the rows instead of appending duplicates.
            setStrat.clear();
            Bind(result);
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle onSavedInstanceState) {
        setContentView(R.layout.home_material_screen_main);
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
        return ("筛选");
    }

    /**
     * 绑定物料列表
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject job = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(job.getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("row"));
        // Absent or empty rows leave the list empty, yet a fresh adapter is still attached, so
        // older rows disappear from the view.
        if (rows != null && rows.size() > 0) {
            for (int i = 0, count = rows.size(); i < count; i++) {
                // Each element is parsed again from its string form, and entries that parse to
                // null are skipped.
                JSONObject maObject = JSON.parseObject(rows.get(i).toString());
                if (maObject != null) {
                    setStrat.add(new MateScreen(
                            maObject.getIntValue("id"), maObject
                            .getString("name"), maObject
                            .getIntValue("isExists")));
                }
            }
        }

        // A new adapter is built on every successful response, always over the same setStrat list.
        DesignTeamAdapter adapter = new DesignTeamAdapter(this, setStrat,
                R.layout.home_material_matescreen_text_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    private class MateScreen {
        private int id;// 编号
        private String name;// 名称
        /**
         * 0 hides the row's expand area in getView; any other value shows it.
         */
        private int isExists;// 是否还存在孩子

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsExists() {
            return isExists;
        }

        public MateScreen(int id, String name, int isExists) {
            super();
            this.id = id;
            this.name = name;
            this.isExists = isExists;
        }

    }

    /**
     * Renders each category as its name plus an expand area, and also serves as the single click
     * listener for every expand area.
     */
    private class DesignTeamAdapter extends BaseAdapter implements
            View.OnClickListener {

        private List<MateScreen> material;
        private LayoutInflater inflater;
        private int resourceId;
        private Activity mContext;

        public DesignTeamAdapter(Activity context, List<MateScreen> material,
                                 int generalpurposeItem) {
            this.material = material;
            this.mContext = context;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MateScreen mat = (MateScreen) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.matescreen_tx);
                holder.extend = (LinearLayout) convertView
                        .findViewById(R.id.matescreenend_linear);

                // Caching the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mat.getName());
            // Visibility is set in both branches because a recycled view keeps whatever state its
            // previous row left behind.
            if (mat.getIsExists() == 0) {
                holder.extend.setVisibility(View.GONE);
            } else {
                holder.extend.setVisibility(View.VISIBLE);
            }
            // The position is re-tagged on every bind so the shared onClick reads the current row
            // rather than a stale one from a recycled view.
            holder.extend.setTag(position);
            holder.extend.setOnClickListener(this);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            LinearLayout extend;
        }

        @Override
        public void onClick(View v) {
            // Reads the row position stored by getView to find which category was tapped.
            int position = (Integer) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(MateScreenActivity.this, MateScreenActivity.class);
            bundle.putInt("id", material.get(position).getId());
            // Opening with num 2 makes the new instance request this id's children, stacking one
            // screen per tree level.
            bundle.putInt("num", 2);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        MateScreen material = setStrat.get(position);
        // Asks SysApplication to remove any registered MaterialCollectionBdActivity before a new
        // one is started for the chosen category.
        SysApplication.getInstance().removeActivity(
                MaterialCollectionBdActivity.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(MateScreenActivity.this,
                MaterialCollectionBdActivity.class);
        bundle.putInt("id", material.getId());
        bundle.putInt("num", 1);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

}
