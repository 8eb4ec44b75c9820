/*
 * Shows incoming requests as a list whose rows are the raw server JSON objects, and lets the user
 * accept a pending one. RowsListActivity loads from getUrl and parses each row through parseRow,
 * which passes the object through unchanged. createAdapter binds the avatar, name, message and
 * time of each row. Subclasses supply getAgreeUrl; the agree button sends a GET with request code
 * 732 and this activity as the callback, so the reply arrives in this activity's response handler.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 申请列表 (新的朋友、群通知): 每行为申请人、申请内容与时间; 未处理 (state 0) 的行可“同意”, 同意后重新加载
 */
public abstract class RequestListActivity extends RowsListActivity<JSONObject> {

    /** 同意某条申请的接口 */
    protected abstract String getAgreeUrl(int id);

    /**
     * No mapping is needed, because the adapter reads avatars, realname, Message, createtime,
     * state and id straight from each JSON object.
     */
    @Override
    protected JSONObject parseRow(JSONObject row) {
        return row;
    }

    @Override
    protected BaseAdapter createAdapter(final ArrayList<JSONObject> rows) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row view is reused when given; every field, including the button's
                // listener, is rebound below, so nothing from the row it showed before carries
                // over.
                if (view == null) {
                    view = LayoutInflater.from(RequestListActivity.this).inflate(R.layout.im_newchat_request_item, parent, false);
                }
                final JSONObject row = rows.get(position);
                ImagerLoaderUtil.getInstance(RequestListActivity.this).displayMyImage(Utils.getImageFileUrl(row.getString("avatars")),
                        (ImageView) view.findViewById(R.id.req_avatar_img), R.drawable.defaultportrait);
                ((TextView) view.findViewById(R.id.req_name_tx)).setText(row.getString("realname"));
                ((TextView) view.findViewById(R.id.req_msg_tx)).setText(row.getString("Message"));
                ((TextView) view.findViewById(R.id.req_time_tx)).setText(row.getString("createtime"));
                Button agree = (Button) view.findViewById(R.id.req_agree_btn);
                // Only state 0 counts as pending; fastjson's getIntValue yields 0 for a missing
                // state, so such a row also shows as pending.
                boolean pending = row.getIntValue("state") == 0;
                agree.setText(pending ? "同意" : "已同意");
                // Handled requests get a disabled button, so they cannot be agreed again from the
                // list.
                agree.setEnabled(pending);
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog opens before the request, and the response callback
                        // is left to close it.
                        setLoadingDiaLog(true);
                        // The id comes from the row captured when this view was last bound, so the
                        // click acts on the request the view is showing. Code 732 marks this reply
                        // in the shared callback.
                        _Volley().volleyRequest_GET(getAgreeUrl(row.getIntValue("id")), 732, RequestListActivity.this);
                    }
                });
                return view;
            }
        };
    }
}
