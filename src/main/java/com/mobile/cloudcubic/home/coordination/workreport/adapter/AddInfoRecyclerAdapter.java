/*
 * Horizontal list over a caller-owned CopyPeople list, which it changes in place: tapping a
 * person's avatar removes that person. When setOnAddClick has a listener, one trailing item shows
 * an add button wired to it. getList returns the same list, so the caller sees removals.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 已选人员（抄送人、执行人、审核人）横向列表，点击头像移除；设了 setOnAddClick 时末尾多一项“添加人员”
 */
public class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<CopyPeople> mList;
    private View.OnClickListener mOnAdd;

    public AddInfoRecyclerAdapter(Context context, ArrayList<CopyPeople> list) {
        this.mContext = context;
        // Kept by reference, not copied.
        this.mList = list;
    }

    public AddInfoRecyclerAdapter setOnAddClick(View.OnClickListener onAdd) {
        mOnAdd = onAdd;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    public ArrayList<CopyPeople> getList() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reached only when the add item exists, because getItemCount adds one. Example: with 3
        // people, positions 0 to 2 are people and position 3 is the add button.
        if (position == mList.size()) {
            holder.nameTv.setText("添加人员");
            holder.headIv.setImageResource(R.mipmap.add);
            holder.headIv.setOnClickListener(mOnAdd);
            return;
        }
        final CopyPeople people = mList.get(position);
        holder.nameTv.setText(people.name);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(people.headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by index, so the right person goes even after
                // earlier removals have shifted positions. notifyDataSetChanged then rebinds every
                // item.
                mList.remove(people);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no people; the add item adds one more.
        return (mList == null ? 0 : mList.size()) + (mOnAdd == null ? 0 : 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        CircleImageView headIv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nickName);
            headIv = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
        }
    }
}
