/*
 * Adapts a list of ContactsMessageList entries to rows of a recent-contacts list, each showing the
 * portrait, user name, send time and a preview of the latest message. getView inflates a row once
 * and caches its child views in a ViewHolder stored as the row's tag. It then fills them from the
 * entry at that position on every call. The adapter keeps the list reference it was given rather
 * than a copy, so changes to that list show only after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ContactsMessageList;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ImageMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.TextMsgBody;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LatelyContactsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactsMessageList> datas;

    public LatelyContactsAdapter(Context context, ArrayList<ContactsMessageList> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ContactsMessageList entry at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View rowView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null rowView means no recycled row is available; otherwise the holder saved in its tag
        // is reused, which avoids repeated findViewById calls.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.im_rongyun_chat_lately_contacts_item, null);
            holder = new ViewHolder();

            holder.img = (ImageActi) rowView.findViewById(R.id.rc_left);
            holder.rc_unread_message_icon = (ImageView) rowView.findViewById(R.id.rc_unread_message_icon);
            holder.rc_conversation_status = (ImageView) rowView.findViewById(R.id.rc_conversation_status);
            holder.rc_conversation_msg_block = (ImageView) rowView.findViewById(R.id.rc_conversation_msg_block);
            holder.rc_unread_message = (TextView) rowView.findViewById(R.id.rc_unread_message);
            holder.rc_conversation_title = (TextView) rowView.findViewById(R.id.rc_conversation_title);
            holder.rc_conversation_time = (TextView) rowView.findViewById(R.id.rc_conversation_time);
            holder.rc_conversation_content = (TextView) rowView.findViewById(R.id.rc_conversation_content);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        Message msg = datas.get(position).getMsg();
        if (!TextUtils.isEmpty(datas.get(position).getPortraitUrl())) {
            // The tag holds the raw portrait URL last requested for this view, so a recycled row
            // already showing this contact's portrait is not reloaded. The loader gets the URL
            // passed through Utils.getImageFileUrl, while the comparison uses the untransformed
            // value.
            if (!datas.get(position).getPortraitUrl().equals(holder.img.getTag())) {
                ImagerLoaderUtil.getInstance(context).displayMyImage(
                        Utils.getImageFileUrl(datas.get(position).getPortraitUrl()), holder.img,
                        R.drawable.rc_default_portrait);
                holder.img.setTag(datas.get(position).getPortraitUrl());
            }
        }
        holder.rc_conversation_title.setText(datas.get(position).getUserName());
        holder.rc_conversation_time.setText(stampToDate(msg.getSentTime()));
        // Only text and image bodies set the preview: a text body shows its message, an image body
        // a fixed placeholder label.
        if (msg.getBody() instanceof TextMsgBody) {
            holder.rc_conversation_content.setText(((TextMsgBody) msg.getBody()).getMessage());
        } else if (msg.getBody() instanceof ImageMsgBody) {
            holder.rc_conversation_content.setText("[图片]");
        }

        return rowView;
    }

    class ViewHolder {
        //unread_view
        ImageView rc_unread_message_icon;
        ImageView rc_conversation_status;
        ImageView rc_conversation_msg_block;
        TextView rc_unread_message;
        //username
        TextView rc_conversation_title;
        //time
        TextView rc_conversation_time;
        //message content
        TextView rc_conversation_content;
        ImageActi img;
    }

    /**
     * Formats a millisecond epoch timestamp in the device's default time zone, so 0 becomes
     * "1970-01-01 00:00:00" where that zone is UTC. A fresh SimpleDateFormat per call means no
     * formatter instance is shared between calls.
     */
    private String stampToDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }
}
