/*
 * Feeds a list-backed view with one row per BillBoard entry, showing an avatar, name, position
 * text, count text, a progress bar and an exception marker. The adapter keeps the caller's list by
 * reference, so the caller must call notifyDataSetChanged after changing it. getView inflates a
 * row only when no recycled view is given. It caches the looked-up child views in a ViewHolder
 * stored as the view's tag, then rebinds every field from the entry at that index.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class FieldStatisticsCountAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in. getCount, getItem and getView all index into it, so
     * it must not be null.
     */
    private List<BillBoard> mList;
    private LayoutInflater inflater;
    private Activity mContext;

    public FieldStatisticsCountAdapter(Activity context, List<BillBoard> signlist) {
        this.mList = signlist;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row reuses the holder from its tag. Every field is set below on each call, so
        // no value from the row's previous entry survives.
        if (view == null) {
            view = inflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_fieldstatisticscount_item, null);
            holder = new ViewHolder();
            holder.boardImg = view.findViewById(R.id.board_img);
            holder.boardName = view.findViewById(R.id.name_tx);
            holder.exception_tx = view.findViewById(R.id.exception_tx);
            holder.boardPosition = view.findViewById(R.id.position_tx);
            holder.boardCount = view.findViewById(R.id.count_tx);
            holder.boardProgress = view.findViewById(R.id.board_progress);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(i).img, holder.boardImg, R.drawable.userhead_portrait);
        holder.boardName.setText(mList.get(i).name);
        holder.boardPosition.setText(mList.get(i).positionStr);
        holder.boardCount.setText(mList.get(i).countStr);
        holder.boardProgress.setProgress(mList.get(i).progressCount);
        // The marker is shown when isException is 0 and hidden for any other value. Both branches
        // set visibility because the row may be recycled.
        if (mList.get(i).isException == 0) {
            holder.exception_tx.setVisibility(View.VISIBLE);
        } else {
            holder.exception_tx.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        CircleImageView boardImg;
        TextView boardName;
        TextView boardPosition;
        TextView boardCount;
        TextView exception_tx;
        ProgressBar boardProgress;
    }
}
