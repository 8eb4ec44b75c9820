/*
 * Embeds a group chat for a project. executeLoad asks the server to create the project's group. On
 * status 200, onSuccess opens a TUIGroupChatFragment for the returned group id and then requests
 * that group's base info. The project id and name come from the "projectId" and "projectName"
 * arguments and are kept as strings in targetId and targerName, which the request URL and the chat
 * title use.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;

public class GroupConversationFragment extends SingleBaseFragment {
    private GroupChatPresenter presenter;
    private TUIGroupChatFragment chatFragment = null;
    private String targetId = "";// 目标ID
    private String targerName = "";// 会话标题
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_rongyun_groupconversation,null);
        try {
            Bundle bundle = this.getArguments();
            // These reads sit inside try, so a missing argument Bundle only logs the exception and
            // leaves both fields as empty strings. A missing projectId gives "0", and a missing
            // projectName becomes the text "null" through string concatenation.
            targetId = bundle.getInt("projectId", 0) + "";//projectId
            targerName = bundle.getString("projectName") + "";//projectName
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * 群聊
     * @param groupId 群ID
     */
    private void newenterFragment(String groupId) {
        GroupInfo info = new GroupInfo();
        info.setGroupName(targerName);
        info.setId(groupId);
        // Every call builds a new chat fragment and a new presenter, and the presenter gets its
        // listeners before it is attached.
        chatFragment = new TUIGroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", info);
        chatFragment.setArguments(bundle);
        presenter = new GroupChatPresenter();
        presenter.initListener();
        chatFragment.setPresenter(presenter);
        // The transaction uses the activity's fragment manager, so R.id.conversation1 must exist
        // in the activity's view hierarchy. commitAllowingStateLoss lets the commit go through
        // even after the activity's state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.conversation1, chatFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void executeLoad() {
        // 首个页签在 onCreateView 之前就已可见并加载, 先读参数
        targetId = getArguments().getInt("projectId", 0) + "";
        targerName = getArguments().getString("projectName") + "";
        setLoadingDiaLog(true);
        // Request code 338 sends the reply to the group-creation branch in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + targetId, 338, this);
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 338) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The chat is opened with the returned groupid before the group info request for
                // that same id is sent.
                newenterFragment(json.getString("groupid"));
                String param = "/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + json.getString("groupid") + "&pageSize=999";
                HttpClientManager.getInstance().volleyRequest_GET(param, 357, this);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            }
        } else if (requestCode == 339) {
            // A 339 reply with status 200 requests the friend detail for targetId under code 355.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                String param = "/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + targetId;
                HttpClientManager.getInstance().volleyRequest_GET(param, 355, this);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure only hides the dialog; no chat is opened and no message is shown.
        setLoadingDiaLog(false);
    }

    /**
     * 补全头像地址
     * @param avatar 数据
     * @param type 类型
     * @return 完整的头像地址
     */
    private String isAvatars(String avatar, String type) {
        String photo;
        // A value containing "http" is used as it is; anything else is treated as a path and
        // prefixed with Utils.getHost().
        if (avatar.contains("http")) {
            photo = avatar;
        } else {
            photo = Utils.getHost() + avatar;
        }
        return photo;
    }
}
