/*
 * Shows a list of opinions, one row per MeasureOpinion, with a round head image, the person's
 * name, a time and the opinion text. Rows reuse converted views through a ViewHolder kept in the
 * view's tag, and the adapter holds the list as passed in.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/***
 * 量房B适配器
 */
public class MeasureOpinionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<MeasureOpinion> lists;

    public MeasureOpinionAdapter(Context context, List<MeasureOpinion> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and getItem returns null, so a click listener has only the
        // position to go on.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_measure_freagment_opinion_item, null);
            holder.mImg = convertView.findViewById(R.id.project_name_img);
            holder.mName = convertView.findViewById(R.id.project_name);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mOpinion = convertView.findViewById(R.id.opinion_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The headImg value, the round image view and a head-portrait drawable are handed to the
        // shared ImagerLoaderUtil instance, which does the loading.
        ImagerLoaderUtil.getInstance(context).displayMyImage(lists.get(position).headImg, holder.mImg, R.drawable.userhead_portrait);
        holder.mName.setText(lists.get(position).name);
        holder.mTime.setText(lists.get(position).time);
        holder.mOpinion.setText(lists.get(position).opinion);
        return convertView;
    }

    /**
     * Created once per inflated row and reused with the view.
     */
    class ViewHolder {
        public CircleImageView mImg; // 头像
        public TextView mName; // 名字
        public TextView mTime; // 时间
        public TextView mOpinion; // 意见
    }
}
