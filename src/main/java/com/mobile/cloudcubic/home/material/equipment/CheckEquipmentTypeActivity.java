/*
 * Shows one level of an equipment category tree and lets the user either drill down or pick a
 * category. onCreate builds a request URL from the parentId extra. Both getData and the search box
 * send it with request code 355, and onSuccess passes the reply to Bind. Bind fills two lists:
 * "rows" go into gencenter_list with a drill-down button, and "categoryRows" go into child_list
 * without one. A drill-down tap opens another instance of this activity for that node, while a row
 * tap broadcasts the choice under the action "ChoseType" and passes this class to
 * SysApplication.removeActivity.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择设备类别页面
 */
public class CheckEquipmentTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list, child_list;
    private SearchView searchView;
    /**
     * Entries from "rows", built with isExists 1 so each row shows the drill-down area; index i is
     * row i of gencenter_list.
     */
    private List<MateScreen> setStrat = new ArrayList<>();
    /**
     * Entries from "categoryRows", built with isExists 0 so no drill-down area shows; index i is
     * row i of child_list.
     */
    private List<MateScreen> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Built once in onCreate and reused by pull-down refresh and by search, so both always query
     * the same parent node.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with SysApplication, which onItemClick later calls with this activity class
        // after a pick.
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        child_list = (ListViewScroll) findViewById(R.id.child_list);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索设备类别名称");
        searchView.setHintImage(R.drawable.serach3);

        // The title changes only when a parent screen passed a node name; otherwise the title from
        // setTitleString stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name")))
            setTitleContent(getIntent().getStringExtra("name"));
        // The parentId defaults to 0 when the extra is absent. For example, parentId 12 gives
        // "...action=categorylist&parentId=12".
        url = "/newmobilehandle/deviceManagement.ashx?action=categorylist&parentId=" + getIntent().getIntExtra("parentId", 0);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        //下拉刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing because this screen makes no paged request; it only ends
                // the refresh animation so the footer does not stay spinning.
                mScrollView.onRefreshComplete();
            }
        });

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search posts keyWord to the same url with code 355, so its reply goes
                // through onSuccess and Bind like a normal load. The "&keyword=" text is stripped
                // first, so "&keyword=pump" is sent as "pump".
                setLoadingDiaLog(true);
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("keyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST(url, 355, paramsMap, CheckEquipmentTypeActivity.this);
            }
        });
        getData(url);
    }

    /**
     * 获取数据
     */
    private void getData(String url) {
        // Sent as a GET with request code 355; the reply arrives in onSuccess or onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        // Both callbacks stop the loading dialog and end the refresh, so a pull-down never stays
        // stuck whatever the outcome.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(obj);
        // Only status 200 rebuilds the lists; any other status shows the server's msg and keeps
        // the rows already on screen.
        if (json.getIntValue("status") == 200) {
            setStrat.clear();
            Bind(obj);
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure the lists are left untouched and Config.setRequestFailure reports the error.
        Config.setRequestFailure(this, string);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_chosematerialstype_activity);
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
        return "选择设备类别";
    }

    /**
     * 类别数据
     */
    private class MateScreen {
        private int id;
        private String name;
        /**
         * 1 shows the drill-down area and 0 hides it; Bind sets this from which JSON array the
         * entry came from, not from the server data.
         */
        private int isExists;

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
            this.id = id;
            this.name = name;
            this.isExists = isExists;
        }
    }

    /**
     * Renders a MateScreen list with a view holder, and also handles taps on each row's drill-down
     * area, separately from the list's own item clicks.
     */
    private class DesignTeamAdapter extends BaseAdapter implements View.OnClickListener {
        private List<MateScreen> material;
        private LayoutInflater inflater;
        private int resourceId;
        private Activity mContext;

        public DesignTeamAdapter(Activity uploadFilesActivity, List<MateScreen> material, int resource) {
            this.material = material;
            this.mContext = uploadFilesActivity;
            resourceId = resource;
            inflater = (LayoutInflater) uploadFilesActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MateScreen obj = (MateScreen) getItem(i);
            ViewHolder holder = null;
            if (view == null) {
                // Only newly inflated rows look up their views; recycled rows reuse the holder
                // stored in the view tag.
                view = inflater.inflate(resourceId, null);

                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.matescreen_tx);
                holder.extend = (LinearLayout) view.findViewById(R.id.matescreenend_linear);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(obj.getName());
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the item it showed before.
            if (obj.getIsExists() == 0) {
                holder.extend.setVisibility(View.GONE);
            } else {
                holder.extend.setVisibility(View.VISIBLE);
            }
            // The tag carries the row position so that onClick can find the item; the listener is
            // reattached on every bind.
            holder.extend.setTag(i);
            holder.extend.setOnClickListener(this);
            return view;
        }

        class ViewHolder {
            TextView name;
            LinearLayout extend;
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag. For example, tapping row 2's drill-down area opens
            // a child screen with parentId and name taken from material.get(2).
            int position = (int) view.getTag();
            Intent intent = new Intent(mContext, CheckEquipmentTypeActivity.class);
            intent.putExtra("parentId", material.get(position).getId());//节点id
            intent.putExtra("name", material.get(position).getName());//节点名称
            // A pick made in the child screen comes back through the same "ChoseType" broadcast,
            // so this screen needs no result handling.
            startActivity(intent);
        }
    }

    /**
     * 数据绑定
     */
    public void Bind(String obj) {
        JSONObject data = JSON.parseObject(JSON.parseObject(obj).getString("data"));
        // Both lists are cleared before refilling, so a refresh or search replaces the rows rather
        // than appending to them.
        setStrat.clear();
        mList.clear();
        JSONArray jsonArray = JSON.parseArray(data.getString("rows"));
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                // Elements that parse to null are skipped, so a list can be shorter than its JSON
                // array while indexes still match the rows shown.
                if (item != null) {
                    setStrat.add(new MateScreen(item.getIntValue("id"),
                            item.getString("name"), 1));
                }
            }
        }
        // A new adapter is built over the same list object on each bind. Both lists share this
        // activity's onItemClick, which tells them apart by view id.
        gencenter_list.setAdapter(new DesignTeamAdapter(this, setStrat, R.layout.home_material_purchase_chosematerialstype_item));
        gencenter_list.setOnItemClickListener(this);
        JSONArray childArray = JSON.parseArray(data.getString("categoryRows"));
        if (childArray != null && childArray.size() > 0) {
            for (int i = 0; i < childArray.size(); i++) {
                JSONObject item = JSON.parseObject(childArray.get(i).toString());
                if (item != null) {
                    mList.add(new MateScreen(item.getIntValue("id"),
                            item.getString("name"), 0));
                }
            }
        }
        child_list.setAdapter(new DesignTeamAdapter(this, mList, R.layout.home_material_purchase_chosematerialstype_item));
        child_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MateScreen obj;
        // Choosing the backing list by view id matters because i is a position within whichever
        // list was tapped; using the other list would return the wrong item.
        if (adapterView.getId() == R.id.child_list)
            obj = mList.get(i);
        else
            obj = setStrat.get(i);
        Intent intent = new Intent();
        intent.putExtra("choseId", obj.getId());
        intent.putExtra("choseName", obj.getName());
        // Receivers registered for "ChoseType" get the id and name of the chosen category.
        intent.setAction("ChoseType");
        sendBroadcast(intent);
        SysApplication.getInstance().removeActivity(CheckEquipmentTypeActivity.class);
    }
}
