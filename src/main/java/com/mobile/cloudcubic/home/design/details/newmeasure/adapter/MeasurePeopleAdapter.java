/*
 * Binds a list of MeasurePeopleInfo to RecyclerView items that show each person's name and head
 * image, with a default portrait given to the image loader. The adapter keeps the caller's list
 * object, so changes to that list appear once the caller notifies the adapter.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 创建测量_责任人/抄送人头像横向列表
 */
public class MeasurePeopleAdapter extends RecyclerView.Adapter<MeasurePeopleAdapter.ViewHolder> {
    private Activity context;
    private List<MeasurePeopleInfo> list;

    /**
     * The list is stored without copying and must not be null, since getItemCount calls size on
     * it.
     */
    public MeasurePeopleAdapter(Activity context, List<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_measure_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTv.setText(list.get(position).name);
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two views once per inflated item, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        ViewHolder(View view) {
            super(view);
            headIv = view.findViewById(R.id.iv_head);
            nameTv = view.findViewById(R.id.tv_name);
        }
    }
}
