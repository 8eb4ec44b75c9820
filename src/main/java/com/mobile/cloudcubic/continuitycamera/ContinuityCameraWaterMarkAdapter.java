/*
 * Supplies watermark entries to an AdapterView, drawing each one as a single "name：content" text
 * line with the logo image hidden. An empty name or content is replaced by placeholder text, and
 * item ids are just list positions.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.utils.WaterMarkEntity;

import java.util.List;

/**
 * @作 用：连续拍照水印Adapter
 */
public class ContinuityCameraWaterMarkAdapter extends BaseAdapter {
    /**
     * Held by reference and read directly by getCount and getView, so it must be non-null; changes
     * to it show only after the owner refreshes the view.
     */
    private List<WaterMarkEntity> general;
    private Activity mContext;

    public ContinuityCameraWaterMarkAdapter(Activity context, List<WaterMarkEntity> general) {
        this.mContext = context;
        this.general = general;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id is stable only as long as the list order is unchanged.
        return position;
    }

    /**
     * 负责为每一个item项绘制所显示的内容
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // 重用已存在的view对象
        if (convertView == null) {
            // A new row is inflated only when none is offered for reuse; its holder goes into the
            // view tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.continuitycamera_continutitycamera_new_watermark_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name_tx);
            holder.logo = convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each half falls back on its own, e.g. name "A" with empty content gives "A：" followed by
        // the content placeholder, and both empty gives both placeholders.
        holder.name.setText((TextUtils.isEmpty(general.get(position).name) ? "标题未填写" : general.get(position).name) + "：" + (TextUtils.isEmpty(general.get(position).content) ? "内容未填写" : general.get(position).content));
        // The logo is hidden on every bind, including recycled rows.
        holder.logo.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * ViewHolder类优化listview
     */
    class ViewHolder {
        public TextView name;
        public ImageView logo;
    }
}
