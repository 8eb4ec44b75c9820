/*
 * Horizontal list of avatars and names where tapping a row selects that person and tapping the
 * selected row again clears the selection. Selection lives in each item's isChose field, and after
 * any tap at most one item holds 1. The RecyClick listener gets the tapped position through
 * onClick on select or onClickCancel on deselect.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.SignHistoryPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 签到历史分布：人员头像横向列表，点选查看某人的签到，再点取消
 */
public class SignHistoryMapAdapter extends RecyclerView.Adapter<SignHistoryMapAdapter.ViewHolder> {
    /**
     * Both methods receive the adapter position of the tapped row, whatever the parameter name
     * suggests.
     */
    public interface RecyClick {
        void onClick(int type);

        void onClickCancel(int type);
    }

    private Context mContext;
    private ArrayList<SignHistoryPeopleInfo> mList;
    private RecyClick recyClick;

    public SignHistoryMapAdapter(Context context, ArrayList<SignHistoryPeopleInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setRecyClick(RecyClick recyClick) {
        this.recyClick = recyClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SignHistoryPeopleInfo info = mList.get(position);
        holder.nameTv.setText(info.Name);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.Img, holder.headIv, R.drawable.userhead_portrait);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the reset below, so a tap on the row already marked 1 yields false
                // and deselects it.
                boolean chose = info.isChose != 1;
                // Clears every item so that only the tapped one can end up selected.
                for (SignHistoryPeopleInfo item : mList) {
                    item.isChose = 0;
                }
                info.isChose = chose ? 1 : 0;
                // Rebinds all rows because the previously selected row may be anywhere in the
                // list.
                notifyDataSetChanged();
                // Without a listener the selection still changes, but no callback fires.
                if (recyClick != null) {
                    if (chose) {
                        recyClick.onClick(position);
                    } else {
                        recyClick.onClickCancel(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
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
