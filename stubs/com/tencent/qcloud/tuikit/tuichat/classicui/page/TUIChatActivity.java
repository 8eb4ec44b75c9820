// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in: the chat screen. Opened with extra "chatInfo" (ConversationInfo), or with
// a legacy conversation link <rong url>/conversationSetting/PRIVATE|GROUP?targetId=...
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class TUIChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationInfo info = (ConversationInfo) getIntent().getSerializableExtra("chatInfo");
        Uri uri = getIntent().getData();
        if (info == null && uri != null) {
            info = new ConversationInfo();
            info.setGroup(uri.getPathSegments().contains("GROUP"));
            info.setId(uri.getQueryParameter("targetId"));
        }
        if (info == null || info.getId() == null) {
            finish();
            return;
        }
        setTitle(info.getTitle() == null ? info.getId() : info.getTitle());
        setContentView(new ChatView(this, info.isGroup(), info.getId(), info.getTitle()));
    }
}
