// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in: the conversation list placed in the message tab's layout. It lists the
// local conversations (name and last message). A tap broadcasts "Intent.set.click" (extras userId,
// userTitle, isGroup) for the host screen, which checks the contact and opens the chat; when the
// list has loaded it broadcasts "Loding.set" so the host closes its loading dialog.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends ListView {
    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            post(ConversationLayout.this::loadConversations);
        }
    };

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            V2TIMConversation c = conversations.get(position);
            Intent intent = new Intent("Intent.set.click");
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("isGroup", c.getGroupID() != null);
            intent.putExtra("userId", c.getGroupID() != null ? c.getGroupID() : c.getUserID());
            intent.putExtra("userTitle", c.getShowName());
            getContext().sendBroadcast(intent);
        });
    }

    public void loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                conversations.clear();
                adapter.clear();
                for (V2TIMConversation c : result.getConversationList()) {
                    V2TIMMessage last = c.getLastMessage();
                    conversations.add(c);
                    adapter.add(c.getShowName() + (last == null ? "" : "\n" + last.getText()));
                }
                adapter.notifyDataSetChanged();
                Intent done = new Intent("Loding.set");
                done.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(done);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.addChangeListener(refresher);
        post(this::loadConversations);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.removeChangeListener(refresher);
        super.onDetachedFromWindow();
    }
}
