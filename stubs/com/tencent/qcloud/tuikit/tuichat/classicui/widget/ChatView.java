// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in: a plain chat view (messages of one conversation, an input box and a send
// button). Messages sent go to the local store and are listed here.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;

public class ChatView extends LinearLayout {
    private final boolean group;
    private final String id;
    private final String title;
    private final ArrayAdapter<String> adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    public ChatView(Context context, boolean group, String id, String title) {
        super(context);
        this.group = group;
        this.id = id;
        this.title = TextUtils.isEmpty(title) ? id : title;
        setOrientation(VERTICAL);
        ListView list = new ListView(context);
        list.setTag("chat_list");
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setTag("chat_input");
        bottom.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setTag("chat_send");
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            if (group) {
                V2TIMManager.conversation(null, this.id, this.title);
                V2TIMManager.getInstance().sendGroupTextMessage(text, this.id, 0, null);
            } else {
                V2TIMManager.conversation(this.id, null, this.title);
                V2TIMManager.getInstance().sendC2CTextMessage(text, this.id, null);
            }
            input.setText("");
            refresh();
        });
        bottom.addView(send);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void refresh() {
        adapter.clear();
        V2TIMConversation c = V2TIMManager.findConversation((group ? "group_" : "c2c_") + id);
        if (c != null) {
            for (V2TIMMessage m : c.getMessages()) {
                adapter.add(m.getText());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.addChangeListener(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.removeChangeListener(refresher);
        super.onDetachedFromWindow();
    }
}
