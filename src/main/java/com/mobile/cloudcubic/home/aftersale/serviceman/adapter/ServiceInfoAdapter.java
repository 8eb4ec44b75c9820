/*
 * Feeds a list widget with service records, one row per ServiceInfo, showing a fixed banner image,
 * title, content and time. Rows are recycled through convertView. The ViewHolder built when a row
 * is first inflated is stored as the view's tag and read back on reuse, so the findViewById
 * lookups run once per row view rather than once per bind.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;

import java.util.List;

public class ServiceInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceInfo> list;
    private LayoutInflater inflater;

    public ServiceInfoAdapter(Context context, List<ServiceInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // This is the first-time branch: the row is inflated and its child views are cached in a
        // new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.home_after_sale_serviceman_fragment_item, null);
            holder.contentIv = (ImageView) view.findViewById(R.id.iv_content);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            holder.statusTv = (TextView) view.findViewById(R.id.tv_status);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            // In the reuse branch, the holder is the one attached when this view was first
            // inflated.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Position ranges from 0 to getCount() - 1; list.get is called without a bounds check.
        ServiceInfo info = list.get(position);
        // The drawable is loaded from resources on every bind, whichever record the row shows.
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        holder.timeTv.setText(info.time);
        return view;
    }

    private class ViewHolder {
        ImageView contentIv;
        TextView statusTv, titleTv, contentTv, timeTv;
    }
}
