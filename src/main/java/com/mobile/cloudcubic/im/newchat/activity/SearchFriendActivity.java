/*
 * Searches users by phone number or name and lists the matches; tapping a match opens
 * AddFriendActivity with that user's SortModel. onCreate wires the search view, the result list
 * and three shortcut links. A search sends a GET whose reply reaches onSuccess, which refills the
 * results list that the adapter shares and then refreshes the list. onFailure only hides the
 * loading dialog and reports the error through Config.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.AddFriendActivity;
import com.mobile.cloudcubic.im.FriendActivity;
import com.mobile.cloudcubic.im.FriendSearchActivity;
import com.mobile.cloudcubic.im.GroupActivity;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;

/**
 * 添加好友: 按手机号或姓名查找用户, 点结果去加好友; 上方可进入新的朋友、我的好友、我的群组
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Owned here and shared by reference with the adapter; it is cleared and refilled on each
     * successful search but never replaced, so the adapter always sees the current matches.
     */
    private final ArrayList<SortModel> results = new ArrayList<>();
    private SortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入手机号或姓名");
        searchView.setHintImage(R.drawable.serach1);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                // The entered text is URL-encoded, so a space or an & in a name cannot break the
                // query string. The reply comes back to onSuccess under Config.GETDATA_CODE.
                _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=searchstranger&param="
                        + Uri.encode(editcon.replace("&keyword=", "")), Config.GETDATA_CODE, SearchFriendActivity.this);
            }
        });
        ListView list = (ListView) findViewById(R.id.search_list);
        // The adapter holds the same results list, so later changes need only
        // notifyDataSetChanged.
        adapter = new SortAdapter(this, results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.new_friend_tx).setOnClickListener(this);
        findViewById(R.id.my_friend_tx).setOnClickListener(this);
        findViewById(R.id.my_group_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each shortcut link opens its own screen; any other view id is ignored.
        if (v.getId() == R.id.new_friend_tx) {
            startActivity(new Intent(this, NewFriendActivity.class));
        } else if (v.getId() == R.id.my_friend_tx) {
            startActivity(new Intent(this, FriendActivity.class));
        } else if (v.getId() == R.id.my_group_tx) {
            startActivity(new Intent(this, GroupActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped result travels as a Serializable extra under FriendSearchActivity's key; no
        // header rows are added to the list, so position indexes results directly.
        bundle.putSerializable(FriendSearchActivity.key, results.get(position));
        startActivity(new Intent(this, AddFriendActivity.class).putExtras(bundle));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and returns before the clear below, so
        // the previous matches stay listed.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Old matches are dropped only once a reply with status 200 has arrived.
        results.clear();
        JSONArray rows = obj.getJSONArray("rows");
        // A missing rows array is treated as zero matches rather than as an error.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            SortModel model = new SortModel();
            model.setpeopleid(row.getIntValue("id"));
            // realname fills name, which SortAdapter displays, and also realname.
            model.setname(row.getString("realname"));
            model.setrealname(row.getString("realname"));
            // The avatar is stored as a full URL, so SortAdapter can load it as given when
            // portrait is null.
            model.setavatars(Utils.getImageFileUrl(row.getString("avatars")));
            model.setusername(row.getString("username"));
            model.setsecusername(row.getString("secusername"));
            model.settype(row.getString("type"));
            model.setMessage(row.getString("Message"));
            results.add(model);
        }
        // Zero matches show an alert, and the list is still refreshed so that earlier matches
        // disappear.
        if (results.isEmpty()) {
            DialogBox.alert(this, "没有找到该用户");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Closes the loading dialog that the search opened before reporting the failure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views that onCreate looks up after super.onCreate come from this layout.
        setContentView(R.layout.im_newchat_searchfriend_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加好友";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
