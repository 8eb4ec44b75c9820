/*
 * Shows the signed-in user's friend contacts in a pull-to-refresh list and opens a
 * private-conversation settings screen for a tapped friend. Each resume or pull-down runs
 * initData. initData empties the shared friend list and sends a GET. The base class then calls
 * onSuccess or onFailure. onSuccess hands the JSON to Bind, which appends one PeopleModel per row
 * and refreshes the adapter. The add button in the title bar opens FriendSearchActivity.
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
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class FriendActivity extends BaseActivity {
    private ListViewScroll friend_list;

    private FriendAdapter adapter;
    /**
     * Passed to FriendAdapter as the same instance and changed in place, so notifyDataSetChanged
     * is enough to redraw after clear or add.
     */
    private ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();

    /**
     * Request code sent with the GET and handed back to onSuccess/onFailure; neither callback
     * checks it, because this is the only request this screen sends.
     */
    private final int LIST_CODE = 291;
    private String url;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        friend_list = (ListViewScroll) findViewById(R.id.friend_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends its own
        // spinner, since there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(friend_list,this);

        setOperationImage(R.mipmap.icon_all_add);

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

        adapter = new FriendAdapter(this, friend, R.layout.im_friend_item);
        friend_list.setAdapter(adapter);
        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes friend directly, which matches the rows because the adapter
                // was built on this same list.
                PeopleModel model = friend.get(position);
                //启动会话界面
                Uri uri = Uri.parse(ProjectDisUtils.getRongUrl())
                        .buildUpon()
                        .appendPath("conversationSetting")
                        .appendPath("PRIVATE")
                        .appendQueryParameter("boolea", "2")
                        .appendQueryParameter("targetId", model.getusername()).build();
                // ACTION_VIEW with a URI of the form
                // base/conversationSetting/PRIVATE?boolea=2&targetId=<username>; the system picks
                // whichever activity declares a match for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this is also the first load; returning from the
        // search screen reloads the list too.
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.im_friend_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(FriendActivity.this, FriendSearchActivity.class));
    }

    /**
     * Stops the pull spinner and the loading dialog before parsing, so both end whatever Bind
     * finds.
     */
    @Override
    public void onSuccess(String str, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(str);
    }

    @Override
    public void onFailure(Object str, int requestCode) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // On failure the list stays empty, because initData already cleared it before sending the
        // request.
        Config.setRequestFailure(this,str);
    }

    @Override
    protected String setTitleString() {
        return "好友";
    }


    private void initData() {
        // Clearing here is required, since Bind only appends; without it every refresh would
        // duplicate all friends.
        friend.clear();
        adapter.notifyDataSetChanged();
        setLoadingDiaLog(true);
        SharedPreferences sp=getSharedPreferences("cloudiomain",MODE_PRIVATE);
        boolean isdio = sp.getBoolean("isdio", false);
        if (isdio)
        {
            url = Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=contact";
        }
        else
        {
            url = Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=contact";
        }
        // Asynchronous; the reply comes back through onSuccess or onFailure on this activity.
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    //绑定list
    public void Bind(String json) {
        // Expects an object with an int "status" and, on 200, a "rows" array; any other status
        // shows the server's "msg" in an alert.
        JSONObject obj = JSON.parseObject(json);
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each array element is turned back into a string and parsed again, which
                    // yields a JSONObject whatever type fastjson gave the element.
                    JSONObject  row = JSON.parseObject(rows.get(i).toString());
                    PeopleModel item=new PeopleModel();
                    // The id is stored as a string through setUserId, while the search screen
                    // stores it as an int through setid.
                    item.setUserId(row.getString("id"));
                    item.settype(row.getString("type"));
                    item.setMessage(row.getString("Message"));
                    item.setrealname(row.getString("realname"));
                    item.setavatars(row.getString("avatars"));
                    item.setusername(row.getString("username"));
                    item.setsecusername(row.getString("secusername"));
                    friend.add(item);
                }
            }
            // Runs even when rows is null or empty, so the cleared list is redrawn and the list's
            // empty view can show.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this,obj.getString("msg"));
        }
    }
}
