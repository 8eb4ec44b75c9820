/*
 * Lists panoramas with a share link on each row and starts the share-info request on behalf of
 * MyPanoramaFragment. onClick records the tapped row in position and sends the request with code
 * 732, with the fragment as the callback. The fragment can then call getPosition to find which
 * entity the reply belongs to.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 我的全景列表：标题、项目与时间，点“分享”取分享信息（请求码 732，由 MyPanoramaFragment 处理）
 */
public class MyPanoramaAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<PanoramaEntity> lists;
    private MyPanoramaFragment fragment;
    /**
     * The last tapped share row, which is 0 before any tap.
     */
    private int position;

    public MyPanoramaAdapter(Context context, List<PanoramaEntity> lists, MyPanoramaFragment fragment) {
        this.mContext = context;
        this.lists = lists;
        this.fragment = fragment;
    }

    /** 最近点击分享的行 */
    public int getPosition() {
        return position;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PanoramaEntity entity = lists.get(position);
        // A new row is built on every call, and convertView is ignored.
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(30, 20, 30, 20);
        TextView text = new TextView(mContext);
        text.setText(entity.nodeName + "\n" + entity.projectName + "  " + entity.remainingTime);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView share = new TextView(mContext);
        share.setText("分享");
        // The row index is stored as a tag so that the single shared click listener knows which
        // entity to share.
        share.setTag(position);
        // Keeping the share text unfocusable lets the list row itself still receive item clicks.
        share.setFocusable(false);
        share.setOnClickListener(this);
        row.addView(share);
        return row;
    }

    @Override
    public void onClick(View v) {
        // A second tap before the first reply arrives overwrites position, so getPosition then
        // reports the later row.
        position = (Integer) v.getTag();
        fragment._Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=panorama&projectid="
                + lists.get(position).projectID, 732, fragment);
    }
}
