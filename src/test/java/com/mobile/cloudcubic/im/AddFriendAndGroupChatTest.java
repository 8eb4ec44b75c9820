/*
 * Two IM paths. In the first, the message tab's plus menu opens friend search, the single result
 * opens AddFriendActivity, and submitting posts addFriend with the found user's account. In the
 * second, the project tab reply is given an isShowGroup entry so the project hub shows a group
 * page; that page must load with the project id, and the hub's "start group chat" menu item must
 * open a group conversation whose id is the project id.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.project.dynamic.fragment.GroupConversationFragment;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.im.newchat.activity.SearchFriendActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import androidx.viewpager.widget.ViewPager;

/**
 * B04: 消息页“+”→添加好友, 查到用户后发出好友申请; 项目中心的群组页进入项目群, “发起群聊”由主页面打开项目群聊
 */
public class AddFriendAndGroupChatTest extends AppTestBase {

    @Test
    public void plusMenuAddsAFriend() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the message tab; the pause lets its page attach before the plus button is
        // clicked.
        main.findViewById(R.id.main_tab_im).performClick();
        idleFor(300);
        main.findViewById(R.id.all_operation_btn).performClick();
        // The plus menu is a popup window, so it is read from the application shadow, not from the
        // activity views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Menu labels begin with two spaces, so the exact text is matched; the clickable view is
        // the label's parent.
        assertTrue(text(menu).contains("  创建群组"));
        ((View) Views.withText(menu, "  添加好友").getParent()).performClick();

        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, nextStarted(main, SearchFriendActivity.class)).setup().get();
        ((com.mobile.cloudcubic.widget.view.SearchView) search.findViewById(R.id.search_view)).setIntoSearch("赵六");
        ListView results = search.findViewById(R.id.search_list);
        // One search result is expected.
        idleUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, nextStarted(search, AddFriendActivity.class)).setup().get();
        assertTrue(text(add).contains("赵六"));
        ((EditText) add.findViewById(R.id.message_edit)).setText("我是张三");
        add.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/friends/friendaddconpeop.ashx", "addFriend") != null);
        // username must be the found user's account, not the message text.
        assertEquals("13800000004", server.lastPost("/mobileHandle/friends/friendaddconpeop.ashx", "addFriend").params.get("username"));
    }

    @Test
    public void projectGroupTabAndStartGroupChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tabs = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/y_project/getgongdiprojecttab.json")), StandardCharsets.UTF_8);
        // The string replace puts an isShowGroup entry first in setRows; if that exact text is not
        // in the file, the reply is unchanged and groupPage stays -1 until the wait fails.
        server.answer("/api/Y_project", "GetGongdiProjectTab", tabs.replace("\"setRows\":[", "\"setRows\":[{\"name\":\"isShowGroup\"},"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ProjectSummaryNewActivity hub = Robolectric.buildActivity(ProjectSummaryNewActivity.class,
                new Intent(app, ProjectSummaryNewActivity.class).putExtra("projectId", 101)).setup().get();
        ViewPager pager = hub.findViewById(R.id.approval_tab_viewpage);
        // The pager adapter is set only after the tab reply, and the group page must be among its
        // items.
        idleUntil(() -> pager.getAdapter() != null && groupPage(pager) >= 0);
        GroupConversationFragment group = (GroupConversationFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(groupPage(pager));
        // The group fragment gets the project id through its arguments.
        assertEquals(101, group.getArguments().getInt("projectId"));
        pager.setCurrentItem(groupPage(pager));
        // 群组为首个页签: 页签先被设为可见再建视图, 首次加载也要带上项目 id
        idleUntil(() -> server.calls().stream().anyMatch(c -> "creategroup".equals(c.action)));
        // The first creategroup call sends the project id as "101" under projectid.
        assertEquals("101", server.calls().stream().filter(c -> "creategroup".equals(c.action)).findFirst().get().params.get("projectid"));

        hub.findViewById(R.id.all_operation_btn).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        ((View) Views.withText(menu, "  发起群聊").getParent()).performClick();
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = nextStarted(app, TUIChatActivity.class)) != null);
        Intent chat = opened[0];
        // chatInfo is a serialized ConversationInfo that must be a group named by the project id.
        ConversationInfo info = (ConversationInfo) chat.getSerializableExtra("chatInfo");
        assertTrue(info.isGroup());
        assertEquals("101", info.getId());
    }

    /**
     * Scans pages in order and returns the first index whose item is a GroupConversationFragment,
     * or -1 when there is none or before the tab reply arrives.
     */
    private static int groupPage(ViewPager pager) {
        androidx.fragment.app.FragmentPagerAdapter adapter = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GroupConversationFragment) {
                return i;
            }
        }
        return -1;
    }
}
