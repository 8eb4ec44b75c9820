/*
 * Checks IM conversations. After login and an earlier message, the message tab lists the
 * conversation; a click checks the friend with the server and opens TUIChatActivity. A message
 * sent there must show as the second chat item and as the last text in the conversation list.
 * Other tests load the friend list through the contact action and send two messages back to back
 * in PushChatActivity, which must both end as SENT and stored.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper.ChatDataManager;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgSendStatus;
import com.mobile.cloudcubic.im.baidupush_chatui.activity.PushChatActivity;
import com.mobile.cloudcubic.im.baidupush_chatui.adapter.ChatAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * B04: 消息页列出会话, 点开与好友的会话 (先向服务器核对好友), 发出的消息显示在会话里和会话列表上
 */
public class ChatJobTest extends AppTestBase {

    @Test
    public void messageSentInChatShowsInChatAndConversationList() {
        Application app = RuntimeEnvironment.getApplication();
        // The app reads the logged-in user from the "cloudcubic" preferences, so username is set
        // before any screen starts.
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000001").commit();
        // Logging in first makes the earlier message belong to this user's conversations.
        TUILogin.login(app, 0, "13800000001", "sig", null, null);
        // 之前与好友李四的一次对话
        V2TIMManager.getInstance().sendC2CTextMessage("你好", "13800000002", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_im).performClick();
        idleFor(300);
        ListView conversations = main.findViewById(R.id.conversation_layout);
        // The conversation row is found by its text ending in the last message.
        idleUntil(() -> position(conversations, "你好") >= 0);

        int row = position(conversations, "你好");
        conversations.performItemClick(conversations.getAdapter().getView(row, null, conversations), row, row);
        // Opening a friend's chat first sends getfrienddetail; the pause lets the chat launch
        // follow.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getfrienddetail".equals(c.action)));
        idleFor(300);
        // Other activities started on the application are skipped until TUIChatActivity; if none
        // is found, open is null and the next line fails.
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !TUIChatActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        ConversationInfo info = (ConversationInfo) open.getSerializableExtra("chatInfo");
        assertEquals("13800000002", info.getId());
        assertEquals("李四", info.getTitle());

        TUIChatActivity chat = Robolectric.buildActivity(TUIChatActivity.class, open).setup().get();
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("chat_input")).setText("明天九点工地见");
        // Tags are used because the chat views are found through the decor view rather than by id.
        root.findViewWithTag("chat_send").performClick();
        idleFor(100);

        ListAdapter messages = ((ListView) root.findViewWithTag("chat_list")).getAdapter();
        // Two items: the earlier message and the one just sent.
        assertEquals(2, messages.getCount());
        assertEquals("明天九点工地见", messages.getItem(1));
        // The conversation list row now ends with the new message.
        assertTrue(position(conversations, "明天九点工地见") >= 0);
    }

    /** 开着私有化服务器时, 好友列表取自所设的服务器 (原先此时会去访问代码里写死的地址) */
    @Test
    public void friendListComesFromTheConfiguredServer() {
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = friends.findViewById(R.id.friend_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // The friend list is loaded through the contact action.
        assertTrue(server.calls().stream().anyMatch(c -> "contact".equals(c.action)));
    }

    /** 旧版推送聊天: 回复到达前连发两条, 两条都标为已发送并存入记录 */
    @Test
    public void twoQuickPushMessagesAreBothMarkedSentAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000001").commit();
        PushChatActivity chat = Robolectric.buildActivity(PushChatActivity.class, new Intent()
                .putExtra("title", "李四").putExtra("userchatmobile", "13800000002").putExtra("deviceChatId", "dev2")).setup().get();
        EditText input = chat.findViewById(R.id.et_content);
        // Both sends happen without idling, so the second goes out before the first reply arrives.
        input.setText("第一条");
        chat.findViewById(R.id.btn_send).performClick();
        input.setText("第二条");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits for both send requests to be recorded, then idles for the replies.
        idleUntil(() -> server.calls().size() >= 2);
        idleFor(300);
        List<Message> shown = ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat_list)).getAdapter()).getData();
        assertEquals(MsgSendStatus.SENT, shown.get(0).getSentStatus());
        assertEquals(MsgSendStatus.SENT, shown.get(1).getSentStatus());
        // Both messages are stored under the sender and receiver pair.
        assertEquals(2, ChatDataManager.findContactByActiveUser(app, "13800000001", "13800000002").size());
    }

    /**
     * Returns the first row whose item text ends with the given text, or -1; endsWith lets rows
     * that carry a prefix before the message still match.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).endsWith(text)) {
                return i;
            }
        }
        return -1;
    }
}
