/*
 * List adapter for monitoring devices. Each row shows the device name, then the project name
 * followed by an online or offline mark. Taps on that second line and on the share button are
 * passed as the row position to the IntentFace set through setInterface, and are ignored while
 * none is set.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;

import java.util.List;

/**
 * 监控设备列表：名称、项目与在线状态；点击第二行看回放，点“分享”分享该设备
 */
public class MonitoringCenterAdapter extends BaseAdapter {
    /**
     * Callback for row actions; the position indexes the list given to the constructor.
     */
    public interface IntentFace {
        void onShareClick(int position);

        void onVodClick(int position);
    }

    private Context mContext;
    private List<Equipment> mList;
    private IntentFace face;

    public MonitoringCenterAdapter(Context context, List<Equipment> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setInterface(IntentFace face) {
        this.face = face;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_coordination_videocamera_monitoringcenter_item, null);
        }
        Equipment item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
        TextView second = (TextView) convertView.findViewById(android.R.id.text2);
        // A null project name shows as blank. Only isonline == 1 counts as 在线; any other value
        // shows 离线.
        second.setText((item.projectName == null ? "" : item.projectName) + (item.isonline == 1 ? "  在线" : "  离线"));
        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not the one it was first created for.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (face != null) {
                    face.onVodClick(position);
                }
            }
        });
        convertView.findViewById(R.id.share_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (face != null) {
                    face.onShareClick(position);
                }
            }
        });
        return convertView;
    }
}
