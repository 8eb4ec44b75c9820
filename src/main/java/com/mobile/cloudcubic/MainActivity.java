/*
 * Hosts three bottom tabs whose fragments are created on first selection and afterwards only shown
 * or hidden, so a tab's fragment stays alive while the activity lives. Subclasses change what
 * fills a tab by overriding createTab. The activity also listens for an in-app group-chat
 * broadcast that opens a project group conversation, and as HttpManagerIn it answers request 5414
 * by opening the customer entry screen or showing the server's message. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.BottomFragmentActivity;
import com.mobile.cloudcubic.fragment.FragmentHome;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

/**
 * 主页面：底部 首页 / 资讯 / 消息 三个标签，标签页第一次打开时创建；
 * 首页模块 1010200 (客户录入) 的权限检查 (5414) 回到这里
 */
public class MainActivity extends BottomFragmentActivity implements View.OnClickListener, HttpManagerIn {

    /**
     * A label's array position is its tab index, which is also the suffix of that tab's fragment
     * tag.
     */
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) call is never skipped by the
     * same-index check.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this page to the shared page stack so that SysApplication.exit() can finish it.
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.main_tab_activity);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_news), (TextView) findViewById(R.id.main_tab_im)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Runs only after tabs is filled, because selectTab walks that array.
        selectTab(0);
        IntentFilter filter = new IntentFilter("RongCloud.GroupIm");
        // On API 33 and up the receiver is registered as not exported, so only broadcasts sent
        // from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(groupImReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(groupImReceiver, filter);
        }
    }

    /** 项目“发起群聊”建好项目群后发来 RongCloud.GroupIm (projectId、projectName): 打开该项目的群聊 (群 ID 即项目 ID) */
    private final BroadcastReceiver groupImReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConversationInfo info = new ConversationInfo();
            info.setGroup(true);
            info.setId(intent.getStringExtra("projectId"));
            info.setTitle(intent.getStringExtra("projectName"));
            // The conversation ID is the group ID with a group_ prefix, e.g. projectId 88 gives
            // group_88.
            info.setConversationId("group_" + info.getId());
            TUIConversationUtils.startChatActivity(info);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; a receiver left registered after destroy would
        // keep this activity referenced.
        unregisterReceiver(groupImReceiver);
    }

    /**
     * 标签页：0 首页 1 资讯 2 消息
     */
    protected Fragment createTab(int index) {
        if (index == 1) {
            return new FragmentNews();
        } else if (index == 2) {
            return new FragmentIM();
        }
        return new FragmentHome();
    }

    /**
     * Shows the tab at index and adds its fragment under tag "tab" + index on first use, hides
     * every other existing tab fragment and recolors all labels; selecting the current tab again
     * does nothing. Because fragments are found by tag, a fragment the FragmentManager restored
     * after recreation is shown again rather than added twice.
     */
    protected void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_tab_content, createTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.Gray_Auxiliary_Label_Prompt));
        }
        // Lets a tab switch go through even after state has been saved, at the cost of that switch
        // not being kept in the saved state.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked label by identity and uses its position as the tab index.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    @Override
    public void onSuccess(String jsonString, int reqCode) {
        // Other request codes are ignored here, while a failure of any request shows the same
        // toast.
        if (reqCode == 5414) {
            JSONObject json = Utils.jsonIsTrue(jsonString);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));//显示提示控件
                return;
            }
            // A non-empty title from the server is passed on as the title extra; otherwise the
            // entry screen opens without one.
            if (!TextUtils.isEmpty(json.getString("title"))) {
                startActivity(new Intent(this, CustomerDefinedAddActivity.class).putExtra("title", json.getString("title")));
            } else {
                startActivity(new Intent(this, CustomerDefinedAddActivity.class));
            }
        }
    }

    @Override
    public void onFailure(Object t, int reqCode) {
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }
}
