/*
 * Shows a list of project warning categories, each with a count, and opens the matching warning
 * list when a row is tapped. onCreate wires the pull-to-refresh view and fires the first GET.
 * onSuccess routes each response by its request code: 355 rebuilds one fixed row through Bind, and
 * 357 rebuilds rows from a server array through staticBind and then asks for 355 again. strName is
 * shared by both parsers, the adapter and the click handlers, so list positions index straight
 * into it. The activity registers with EventBus on create and unregisters on destroy.
 */
package com.mobile.cloudcubic.home.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 紧急预警展示类
 */
public class ProjectEarlyWarningActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Rows currently bound. Each parser clears and refills it, and every ClientAdapter built here
     * wraps this same list object, so list view positions map directly onto it.
     */
    private List<Client> strName = new ArrayList<Client>();
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    /**
     * Every reload path requests this endpoint with code 355: the first load, pull-down, the
     * event, and the follow-up after a 357 response.
     */
    private String mRequestUrl = "/api/ConstructionAcceptanceWarning/GetWarningProgTotalCount";

    @Override
    protected String setTitleString() {
        return "项目预警";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives the
        // reload broadcast.
        EventBus.getDefault().register(this);
        // A non-empty "title" extra replaces the default title returned by setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        mListView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON(mRequestUrl, 355, ProjectEarlyWarningActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing further to load, so it only ends the refresh animation to
                // release the gesture.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON(mRequestUrl, 355, this);
    }

    /**
     * EventBus delivers String events here on the main thread. Only "ClientArchives" triggers a
     * reload; any other string is ignored.
     */
    public void onEventMainThread(String event){
        if (event.equals("ClientArchives")){
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_GET_JSON(mRequestUrl, 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int requestPort) {
        // The loading dialog and pull indicator are cleared for every request code, including 732
        // from the long-press dialog, which gets no further handling here.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestPort == 355){
            Bind(result);
        }else if (requestPort == 357){
            staticBind(result);
            // After the server rows are bound, the 355 request runs again. Its response goes
            // through Bind, which clears strName and replaces those rows with the single fixed
            // row.
            _Volley().ok_http_netCodeRequest_GET_JSON(mRequestUrl, 355, this);
        }
    }

    @Override
    public void onFailure(Object error, int requestPort) {
        // Failures of any request code come here, so the dialog and pull indicator are released on
        // both outcomes.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allclient_main);
    }

    @Override
    protected void onIntentClick(View intentView) {
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    /**
     * Builds the single construction-warning row, taking its count from the integer data field;
     * for example, data 7 shows "7" in the count column. strName is emptied before the status
     * check, and on a non-200 status the server msg is toasted and no new adapter is set.
     */
    public void Bind(String result){
        strName.clear();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200){
            ToastUtils.showShortToast(this, obj.getString("msg"));
            return;
        }
        Client client = new Client();
        client.name = "施工预警";
        client.content = "待开工、待验收、待完工等施工预警";
        client.number = obj.getIntValue("data");
        client.pics = R.mipmap.early_warning1;
        strName.add(client);
        mListView.setAdapter(new ClientAdapter(strName));
    }

    public void staticBind(String result){
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200){
            ToastUtils.showShortToast(this, obj.getString("msg"));
            return;
        }
        // The data field holds JSON text whose "rows" member is an array, so it is parsed in two
        // steps. When no array results, strName is not cleared and the previous rows are rebound
        // below.
        JSONArray list = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
        if (list != null){
            strName.clear();
            JSONObject object;
            Client client;
            // Each parsed row becomes one Client, and getIntValue turns a missing clientnumber
            // into 0. Only clientType "1" also sets value.
            for(int i=0; i<list.size(); i++){
                object = JSON.parseObject(list.get(i).toString());
                if (object != null){
                    client = new Client();
                    client.name = object.getString("clienttitle");
                    client.content = object.getString("clientremark");
                    client.number = object.getIntValue("clientnumber");
                    client.num = object.getString("clientType");
                    if (client.num.equals("1")){
                        client.value = "SGYJ";
                    }
                    client.icon = object.getString("clientIcon");
                    strName.add(client);
                }
            }
        }
        // The adapter is recreated rather than notified, so the list view always re-reads strName
        // after a parse.
        mListView.setAdapter(new ClientAdapter(strName));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (strName.get(position).isShield == 0){
            showListDialog(position, "屏蔽该模块");
        }else {
            showListDialog(position, "开放该模块");
        }
        return true;
    }

    /**
     * Shows the label as a one-item list. Picking it posts the row id as treasureId and as the
     * projectId query parameter, with request code 732. Only rows whose isShield is 1 also send
     * isReach "0". position is captured when the dialog opens, so strName must still hold that row
     * when the item is picked.
     */
    private void showListDialog(final int position, String str) {
        final String[] items = {str};
        AlertDialog.Builder listDialog = new AlertDialog.Builder (this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", ""+strName.get(position).id);
                if (strName.get(position).isShield == 1){
                    map.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+strName.get(position).id,
                            732, map, ProjectEarlyWarningActivity.this);
                }else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+strName.get(position).id,
                            732, map, ProjectEarlyWarningActivity.this);
                }
            }
        });
        listDialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A reload can clear and refill strName while the view still shows older positions. An
        // out-of-range index is therefore logged and the click ignored.
        Client client = null;
        try {
            client = strName.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Client", e.toString());
        }
        if ((client == null)) {
            return;
        }
        // Only the row name reaches the list screen, as its "title" extra.
        Intent intent = new Intent(ProjectEarlyWarningActivity.this, ProjectEarlyWarningListActivity.class);
        intent.putExtra("title", client.name);
        startActivity(intent);
    }


    /**
     * 客户数据模型
     */
    class Client {
        public int pics;          // 客户图片
        public String name;
        public String content;
        /**
         * Shown in the row's count column with two trailing spaces; it stays 0 when no value is
         * parsed.
         */
        public int number = 0;        // 客户数量
        public String num;
        public String icon;         // 客户图标地址
        public String value;          // 用于判断类型
        /**
         * Sent by the long-press dialog as both treasureId and projectId.
         */
        public int id;
        /**
         * 1 adds isReach "0" to the dialog's post; 0 selects the shield label.
         */
        public int isShield;
    }

    private class ClientAdapter extends BaseAdapter {
        /**
         * This is the activity's strName itself, not a copy, so clearing strName changes what
         * getCount reports before the next setAdapter.
         */
        private List<Client> material;

        public ClientAdapter(List<Client> material) {
            this.material = material;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when convertView is null, and its four child views are
            // cached in a ViewHolder tag; recycled views reuse the tag. The image is set from the
            // icon string through HomeJudgmentIcon.
            final Client object = (Client) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.home_customer_allclient_item, null);
                holder = new ViewHolder();
                holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
                holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
                holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);
                holder.strnumber_client = (TextView) convertView.findViewById(R.id.strnumber_client);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeJudgmentIcon.setClientIcon(holder.client_img.getContext(), object.icon, holder.client_img);
            holder.strname_client.setText(object.name);
            holder.strcontent_client.setText(object.content);
            // The int becomes text with two trailing spaces; for example, 7 becomes "7  ".
            holder.strnumber_client.setText(object.number +"  ");
            return convertView;
        }

        class ViewHolder {
            ImageView client_img;
            TextView strname_client;
            TextView strcontent_client;
            TextView strnumber_client;
        }
    }
}
