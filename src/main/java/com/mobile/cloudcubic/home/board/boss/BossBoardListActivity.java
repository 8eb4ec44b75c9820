/*
 * Shows a list of board items, then fills each item's chart data one request at a time. The list
 * request (tag 355) rebuilds mList and starts a chain of tag 357 requests that walks position from
 * 0 to the last index. Each response fills one item and then asks for the next. Tapping an item
 * sends a separate tag 732 request for that one row, tracked by clickPosition, so the chain's
 * position is left alone. chartBusy and chartStale keep a single chain running when the year
 * toggle or a configuration change reloads the list mid-chain.
 */
package com.mobile.cloudcubic.home.board.boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.BoosWebViewActivity;
import com.mobile.cloudcubic.home.board.adapter.BossBoardList;
import com.mobile.cloudcubic.home.board.adapter.BossBoardListAdapter;
import com.mobile.cloudcubic.home.board.adapter.BossBoardListChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @explain BOSS看板
 */
public class BossBoardListActivity extends BaseActivity implements View.OnClickListener, RefreshRecyclerListener, BossBoardListAdapter.ClickStatusListens {

    private TextView mSelectWebBoss;
    private TextView checkYear;
    private RecyclerViewLayout swipeRefreshLayout;
    private BossBoardListAdapter mAdapter;
    /**
     * Rows shown by mAdapter; the adapter holds this same list, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<BossBoardList> mList = new ArrayList<>();
    /**
     * Index of the item whose tag 357 chart request is outstanding; reset to 0 on each list reload
     * and raised by one after each chain response or failure.
     */
    private int position;

    /**
     * Index of the tapped row, read when its tag 732 response arrives.
     */
    private int clickPosition;
    /**
     * Passed as the change parameter of every chart request, so toggling it changes what both the
     * chain and tap requests fetch.
     */
    private int change = 0;// 切换年标识 0表示本年  1表示上年
    /** True while a tag 357 request of the chain is outstanding. */
    private boolean chartBusy;
    /** True when the outstanding tag 357 response belongs to a list that has since been reloaded. */
    private boolean chartStale;

    /**
     * Wires the year toggle, the web-report button and the recycler to this activity, then starts
     * the first list load. The adapter must be attached before getData so Bind's
     * notifyDataSetChanged has a view to refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setOperationContent("配置");
        checkYear = (TextView) findViewById(R.id.check_year);
        checkYear.setOnClickListener(this);
        mSelectWebBoss = (TextView) findViewById(R.id.select_web_boss);
        mSelectWebBoss.setOnClickListener(this);
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.setLinearLayoutManager(this);

        mAdapter = new BossBoardListAdapter(this, mList);
        swipeRefreshLayout.setAdapter(mAdapter);
        swipeRefreshLayout.setRefreshRecyclerListener(this);

        mAdapter.setClickListens(this);

        getData();
    }

    /**
     * Requests the item list for the branch given by the stored permission value; the host name is
     * built from the stored company code and the reply comes back to onSuccess with tag 355.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET("https://"+ SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                +".boardhost.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=getBossReportList&companyId="+
                PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo"),355,this);
    }

    //获取图表数据
    private void getDataChild() {
        // Requests chart data for mList.get(position) with the current year flag; the caller must
        // make sure position is a valid index, as onSuccess and dropStaleChart check mList.size()
        // first.
        _Volley().volleyStringRequest_GET("https://"+SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                +".boardhost.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=getBossReportData&num="+mList.get(position).keyName
                +"&source="+mList.get(position).source+"&change="+change+"&companyId="+PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo"),357,this);
    }

    /**
     * Called first for each tag 357 result. If the list was reloaded while this request was in
     * flight, the result belongs to the old list and is discarded. The chain restarts at the new
     * position 0, or stops if the new list is empty. Returns true when the caller must ignore the
     * result.
     */
    private boolean dropStaleChart() {
        if (!chartStale) return false;
        chartStale = false;
        if (mList.size() > 0) getDataChild();
        else chartBusy = false;
        return true;
    }

    /**
     * The parameter shadows the field position; only clickPosition is set, so a tap runs alongside
     * the chain without moving it.
     */
    @Override
    public void onClickItem(int position) {
        clickPosition = position;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET("https://"+SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                +".boardhost.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=getBossReportData&num="+
                mList.get(position).keyName+"&source="+mList.get(position).source+"&change="+change+"&companyId="+PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo"),
                732,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_year:
                // Flips between 0 and 1; the button text then offers the other year, e.g. after
                // switching to 1 it reads as switching back to this year.
                if (change == 0) {
                    change = 1;
                    checkYear.setText("   切换到本年   ");
                } else {
                    change = 0;
                    checkYear.setText("   切换到上年   ");
                }
                // Reloading the list resets position and, through the busy/stale flags, restarts
                // chart loading for the new year.
                getData();
                break;
            case R.id.select_web_boss:
                // Opens the full web report, passing company and inner user id as query
                // parameters.
                Intent intent = new Intent(this, BoosWebViewActivity.class).
                        putExtra("title", "BOSS看板").
                        putExtra("path","https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") +
                                ".boardhost.example/login/appreport/bossReport.aspx?ucompany="+PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo")+
                        "&uid="+SharePreferencesUtils.getBasePreferencesInteger(this,"innerUserId"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Pull-to-refresh only ends the refresh animation; it reloads nothing.
     */
    @Override
    public void onRefresh() {
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMore() {
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes results by tag: 355 is the list, 357 a chain chart, 732 a tapped chart. The loading
     * dialog and refresh state are cleared for every tag, including chain responses.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // position must be reset together with the clear, because the chain indexes mList
                // by it.
                mList.clear();
                position = 0;
                Bind(result);
                // If a chain request is still pending, it is not doubled: that response is marked
                // stale and dropStaleChart restarts from 0 when it arrives.
                if (chartBusy) {
                    chartStale = true;
                } else if (mList.size() > 0) {
                    chartBusy = true;
                    getDataChild();
                }
            } else {
                // On a non-200 list status, the response and the list URL are handed to
                // Config.setAddRongCloud.
                String url2 = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") +
                        ".boardhost.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=getBossReportList&companyId="+
                        PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo");
                Config.setAddRongCloud(this, _Volley(), url2, result, new HashMap<String, String>());
            }
        } else if (tag == 357) {
            if (dropStaleChart()) return;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The row object is edited in place; its child list is cleared first so a refill
                // does not append to old children.
                BossBoardList list = mList.get(position);
                list.count = object.getString("totalcount");
                list.count1 = object.getString("totalcount2");
                list.chartTitle = object.getString("chartTitle");
                list.dateTimeList = object.getString("dateTimeList");
                list.mList.clear();
                JSONArray array = JSON.parseArray(object.getString("data"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        if (object1 != null) {
                            BossBoardListChild child = new BossBoardListChild();
                            child.id = object1.getIntValue("id");
                            child.name = object1.getString("name");
                            child.num = object1.getFloatValue("num");
                            child.num1 = object1.getFloatValue("num2");
                            JSONArray array1 = JSON.parseArray(object1.getString("data"));
                            if (array1 != null) {
                                child.dataList.clear();
                                for (int j = 0; j < array1.size(); j++) {
                                    try {
                                        // maxNumber keeps the largest value parsed across all
                                        // children of this item. Entries that are not valid
                                        // numbers are skipped by the catch, so dataList may be
                                        // shorter than the raw array.
                                        if (list.maxNumber < Float.valueOf(array1.getString(j)))
                                            list.maxNumber = Float.valueOf(array1.getString(j));
                                        child.dataList.add(Float.valueOf(array1.getString(j)));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            list.mList.add(child);
                        }
                    }
                }
                // notifyItemChanged redraws only the filled row, not the whole list.
                mList.set(position, list);
                mAdapter.notifyItemChanged(position);
            } else {
                String url2 = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") +
                        ".boardhost.example/login/appreport/bossReport.aspx?ucompany="+PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo")+
                        "&uid="+SharePreferencesUtils.getBasePreferencesInteger(this,"innerUserId");
                Config.setAddRongCloud(this, _Volley(), url2, result, new HashMap<String, String>());
            }
            // Every current chart response, success or not, advances position by one and fetches the next
            // item, so charts load one at a time in list order and stop after the last index.
            if (position < (mList.size() - 1)) {
                position++;
                getDataChild();
            } else {
                chartBusy = false;
            }
        }else if (tag == 732){
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                BossBoardList list = mList.get(clickPosition);
                list.count = object.getString("totalcount");
                list.count1 = object.getString("totalcount2");
                list.chartTitle = object.getString("chartTitle");
                list.dateTimeList = object.getString("dateTimeList");
                list.mList.clear();
                JSONArray array = JSON.parseArray(object.getString("data"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        if (object1 != null) {
                            BossBoardListChild child = new BossBoardListChild();
                            child.id = object1.getIntValue("id");
                            child.name = object1.getString("name");
                            child.num = object1.getFloatValue("num");
                            child.num1 = object1.getFloatValue("num2");

                            // These maxima are only raised here, e.g. children with num 3 and 7
                            // leave countSum at least 7.
                            if(object1.getFloatValue("num")>list.countSum){
                                list.countSum=object1.getFloatValue("num");
                            }
                            if(object1.getFloatValue("num2")>list.countSum1){
                                list.countSum1=object1.getFloatValue("num2");
                            }

                            JSONArray array1 = JSON.parseArray(object1.getString("data"));
                            if (array1 != null) {
                                child.dataList.clear();
                                for (int j = 0; j < array1.size(); j++) {
                                    try {
                                        if (list.maxNumber < Float.valueOf(array1.getString(j)))
                                            list.maxNumber = Float.valueOf(array1.getString(j));
                                        child.dataList.add(Float.valueOf(array1.getString(j)));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            list.mList.add(child);
                        }
                    }
                }
                mList.set(clickPosition, list);
                mAdapter.notifyItemChanged(clickPosition);
            } else {
                String url2 = "https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") +
                        ".boardhost.example/login/appreport/bossReport.aspx?ucompany="+PermissionUtils.getSignPermission(this,"permission_params_main_branchOfficeInfo")+
                        "&uid="+SharePreferencesUtils.getBasePreferencesInteger(this,"innerUserId");
                Config.setAddRongCloud(this, _Volley(), url2, result, new HashMap<String, String>());
            }
        }

    }

    /**
     * A failed chain request still advances to the next item, so one bad item does not stop the
     * rest from loading.
     */
    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stale failure is handled like a stale success: dropStaleChart restarts the chain for
        // the new list instead of advancing.
        if (tag == 357 && !dropStaleChart()) {
            if (position < (mList.size() - 1)) {

                position++;
                getDataChild();
            } else {
                chartBusy = false;
            }
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_boss_bossboardlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "BOSS看板";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The configuration screen is opened for a result; onActivityResult reloads the list when it
     * reports result code 355.
     */
    @Override
    protected void onIntentClick(View view) {
        startActivityForResult(new Intent(this, BossBoardConfigureActivity.class), 0x123);
    }

    /**
     * Appends one item per non-null object in the response's data array. The caller clears mList
     * first, so a reload replaces rather than duplicates. A missing data array leaves the list
     * empty.
     */
    private void Bind(String result) {
        JSONArray jsonArray = JSONArray.parseArray(JSONObject.parseObject(result).getString("data"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object != null) {
                    BossBoardList list = new BossBoardList();
                    list.id = object.getIntValue("id");
                    list.sort = object.getIntValue("sort");
                    list.type = object.getIntValue("type");
                    list.name = object.getString("name");
                    list.keyName = object.getString("keyName");
                    mList.add(list);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code and a result code of 355 reload the list; any other result
        // leaves the current charts as they are.
        if (requestCode == 0x123 && resultCode == 355) {
            getData();
        }
    }
}
