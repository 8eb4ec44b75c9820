/*
 * Builds a new group from the user's friends. onCreate shows the owner alone and requests the
 * contact list, whose rows fill two parallel lists: friends holds the models and friendNames feeds
 * the multiple-choice ListView. Each tap rebuilds members from the checked positions. submit posts
 * the group name with the usernames of every member except the owner, and the success response
 * opens the new group chat using the returned groupid.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.news.util.ClickUtils;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.GroupGridAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 建群 (groupStatus 2, 消息页“创建群组”): 从好友中勾选成员, 成员 (自己为群主) 显示在上方, 填群名称后创建并进入群聊
 */
public class EditGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int FRIENDS_CODE = 291;
    /**
     * friends and friendNames are filled together, so position i in the ListView is
     * friends.get(i).
     */
    private final ArrayList<PeopleModel> friends = new ArrayList<>();
    private final ArrayList<String> friendNames = new ArrayList<>();
    /**
     * Index 0 is always the current user, and checked friends follow in list order.
     */
    private final ArrayList<Object> members = new ArrayList<>();
    private GroupGridAdapter memberAdapter;
    private ArrayAdapter<String> friendAdapter;
    private ListView friendList;
    private EditText nameEdit;
    /**
     * Kept from submit because the success response uses it as the chat title.
     */
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        memberAdapter = new GroupGridAdapter(this, members, R.layout.im_newchat_groupmember_item);
        ((GridViewScroll) findViewById(R.id.member_grid)).setAdapter(memberAdapter);
        friendList = (ListView) findViewById(R.id.friend_list);
        // Multiple choice keeps a checked flag for each position, which showMembers reads back.
        friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        friendAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, friendNames);
        friendList.setAdapter(friendAdapter);
        friendList.setOnItemClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 连点只建一个群
                if (!ClickUtils.isFastClick(v.getId())) {
                    submit();
                }
            }
        });
        // Until the contacts load, the grid shows only the owner.
        showMembers();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=contact", FRIENDS_CODE, this);
    }

    /** 成员: 自己 (群主) 与勾选的好友 */
    private void showMembers() {
        // Rebuilt from scratch each time, so unchecked friends drop out and the order follows the
        // list, not the order of taps.
        members.clear();
        PeopleModel me = new PeopleModel();
        me.setrealname(Utils.getCustomerUserInfo(this, "realname"));
        me.setavatars(Utils.getCustomerUserInfo(this, "avatars"));
        me.setstate(1);
        members.add(me);
        for (int i = 0; i < friends.size(); i++) {
            if (friendList.isItemChecked(i)) {
                members.add(friends.get(i));
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showMembers();
    }

    private void submit() {
        groupName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showShortCenterToast(this, "请输入群名称");
            return;
        }
        StringBuilder usernames = new StringBuilder();
        // Starts at 1 to leave out the owner: members me, A and B give A's and B's usernames
        // joined as a,b.
        for (int i = 1; i < members.size(); i++) {
            usernames.append(i > 1 ? "," : "").append(((PeopleModel) members.get(i)).getusername());
        }
        // An empty string means only the owner is left, with no one to invite.
        if (usernames.length() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择群成员");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("groupname", groupName);
        map.put("members", usernames.toString());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=creategroup", Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Only the create request uses SUBMIT_CODE; every other response here is the contact list.
        if (requestCode == Config.SUBMIT_CODE) {
            // 建好后进入群聊
            ConversationInfo info = new ConversationInfo();
            info.setGroup(true);
            info.setId(obj.getString("groupid"));
            info.setTitle(groupName);
            // The conversation id is group_ followed by the returned groupid.
            info.setConversationId("group_" + info.getId());
            TUIConversationUtils.startChatActivity(info);
            // Finished after the chat starts, so going back does not return to this form.
            finish();
            return;
        }
        // Contacts are replaced, not appended; this response has rows at the top level, not under
        // data.
        friends.clear();
        friendNames.clear();
        JSONArray rows = obj.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            PeopleModel friend = new PeopleModel();
            friend.setrealname(row.getString("realname"));
            // The avatar goes through Utils.getImageFileUrl, while name and username are stored as
            // they arrive.
            friend.setavatars(Utils.getImageFileUrl(row.getString("avatars")));
            friend.setusername(row.getString("username"));
            friends.add(friend);
            friendNames.add(row.getString("realname"));
        }
        // Only the name list redraws; members is not rebuilt here.
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_newchat_editgroup_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建群组";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
