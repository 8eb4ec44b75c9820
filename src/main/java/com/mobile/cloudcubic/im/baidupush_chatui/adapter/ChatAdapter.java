/*
 * Renders chat messages as plain TextViews. Each row shows a text body, or a placeholder for
 * images, plus a suffix while sending or after failure. A row is aligned to the end when its
 * sender matches PushChatActivity.mSenderId.
 */
package com.mobile.cloudcubic.im.baidupush_chatui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ImageMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgSendStatus;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.TextMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.utils.BaseQuickAdapter;
import com.mobile.cloudcubic.im.baidupush_chatui.activity.PushChatActivity;

import java.util.List;

/**
 * 聊天消息列表: 自己发的靠右, 对方的靠左; 发送中/失败在后面标出
 */
public class ChatAdapter extends BaseQuickAdapter<Message, ChatAdapter.ViewHolder> {
    private final Context mContext;

    public ChatAdapter(Context context, List<Message> data) {
        super(data);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These padding values are in pixels.
        tv.setPadding(24, 16, 24, 16);
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message msg = mData.get(position);
        // Bodies other than text and image leave the text empty, so only a status suffix, if any,
        // is shown.
        String text = "";
        if (msg.getBody() instanceof TextMsgBody) {
            text = ((TextMsgBody) msg.getBody()).getMessage();
        } else if (msg.getBody() instanceof ImageMsgBody) {
            text = "[图片]";
        }
        // For example, a text hi that is still sending shows hi (发送中), while a sent one shows just
        // hi.
        if (msg.getSentStatus() == MsgSendStatus.SENDING) {
            text += " (发送中)";
        } else if (msg.getSentStatus() == MsgSendStatus.FAILED) {
            text += " (发送失败)";
        }
        holder.text.setText(text);
        // mSenderId must be set before rows bind, since equals is called on it; your own messages
        // align to the end.
        holder.text.setGravity(PushChatActivity.mSenderId.equals(msg.getSenderId()) ? Gravity.END : Gravity.START);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
