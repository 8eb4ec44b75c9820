/*
 * Shows the user's groups in a pull-to-refresh list and opens a group-conversation settings screen
 * for a tapped group. Each resume or pull-down calls initData, which sends a GET. onSuccess hands
 * the reply to Bind. Bind builds a fresh list of GroupModel objects and gives it to the adapter
 * through setdata. The add button in the title bar opens GroupSearchActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.adapter.GroupAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity {

    private ListViewScroll group_list;

    private GroupAdapter adapter;
    /**
     * Null until the first successful Bind; every Bind replaces it with a new list, and the
     * adapter gets each new list through setdata.
     */
    private ArrayList<Object> groups;
    private final int LIST_CODE = 291;
    private String url;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        group_list = (ListViewScroll)findViewById(R.id.group_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up only ends its
        // spinner.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(group_list,this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // groups is still null here, so the adapter's real data comes only from setdata in Bind.
        adapter = new GroupAdapter(this, groups, R.layout.im_group_item);
        group_list.setAdapter(adapter);

        setOperationImage(R.mipmap.icon_all_add);

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because Bind only ever adds GroupModel objects to groups.
                GroupModel model =(GroupModel) groups.get(position);
                Uri uri = Uri.parse(ProjectDisUtils.getRongUrl())
                        .buildUpon()
                        .appendPath("conversationSetting")
                        .appendPath("GROUP")
                        .appendQueryParameter("boolea","2")
                        .appendQueryParameter("targetId", model.getgroupid()).build();
                // Opens base/conversationSetting/GROUP?boolea=2&targetId=<group id> through
                // ACTION_VIEW, leaving the system to choose the handling activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.im_group_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(GroupActivity.this, GroupSearchActivity.class));
    }

    @Override
    public void onSuccess(String str, int requestCode) {
        // Ends the pull spinner and the loading dialog before parsing, on success as on failure.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(str);
    }

    @Override
    public void onFailure(Object str, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,str);
    }

    @Override
    protected String setTitleString() {
        return "群组";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well, and coming
        // back from the search screen reloads.
        initData();
    }

    private void initData() {
        // Unlike the friend list, nothing is cleared first; the old groups stay visible until a
        // successful reply replaces them.
        setLoadingDiaLog(true);
        SharedPreferences sp=getSharedPreferences("cloudiomain",MODE_PRIVATE);
        boolean isdio = sp.getBoolean("isdio", false);
        if (isdio)
        {
            url =Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
        }
        else
        {
            url= Utils.getHost() +"/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
        }
        // Asynchronous; the reply arrives in onSuccess or onFailure with LIST_CODE.
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    //绑定list
    public void Bind(String json) {
        JSONObject obj = JSON.parseObject(json);
        // A new list each time means no clearing is needed and repeated refreshes never duplicate
        // groups.
        groups = new ArrayList<Object>();
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject  row = JSON.parseObject(rows.get(i).toString());
                    GroupModel item=new GroupModel();
                    // The row's "id" becomes the group id that the item click later sends as
                    // targetId.
                    item.setgroupid(row.getString("id"));
                    item.setcreat_datetime(row.getString("creat_datetime"));
                    item.setcreate_user_id(row.getString("create_user_id"));
                    item.setintroduce(row.getString("introduce"));
                    item.setmax_number(row.getString("max_number"));
                    item.setname(row.getString("name"));
                    item.setportrait(row.getString("portrait"));
                    item.setnumber(row.getString("number"));
                    groups.add(item);
                }
            }
            // The new list must reach the adapter before notifyDataSetChanged, or the adapter
            // would redraw its old list.
            adapter.setdata(groups);
            adapter.notifyDataSetChanged();
        } else {
            // On a non-200 status the earlier groups stay on screen and the server's "msg" is
            // alerted.
            DialogBox.alert(this,obj.getString("msg"));
        }
    }
}
