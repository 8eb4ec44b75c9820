/*
 * Shows acceptance groups in a RecyclerView. Each group row has a title header and an expandable
 * list backed by a CreateAcceptanceItemAdapter built from the group's entries and the project,
 * node and acceptance ids. Tapping a header flips the group's isExpanded flag and calls
 * notifyItemChanged. The rebind then rotates the arrow and shows or hides the nested list.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptance;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

public class CreateAcceptanceAdapter extends RecyclerView.Adapter<CreateAcceptanceAdapter.CreateAcceptanceHolder>{

    private List<CreateAcceptance> followDetailList;
    private Context context;
    private int cspId;//节点id
    private int acceptId;//验收id
    private int projectId;
    private int isMustUploadFile;


    /**
     * The list is kept by reference; each group's isExpanded flag is changed in place by the
     * header taps.
     */
    public CreateAcceptanceAdapter(Context context, List<CreateAcceptance> followDetailInfoList, int projectId, int cspId, int acceptId, int isMustUploadFile) {
        this.followDetailList = followDetailInfoList;
        this.context = context;
        this.cspId = cspId;
        this.acceptId = acceptId;
        this.projectId = projectId;
        this.isMustUploadFile = isMustUploadFile;
    }

    @Override
    public CreateAcceptanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent.
        CreateAcceptanceHolder holder = new CreateAcceptanceHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_create_acceptance_item, null));
        return holder;

    }

    /**
     * Payloads are ignored, so every notifyItemChanged rebinds the whole row, including a new
     * nested adapter.
     */
    @Override
    public void onBindViewHolder(CreateAcceptanceHolder holder, int position, List<Object> payloads) {
        //忽略payloads，刷新整个条目
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(CreateAcceptanceHolder holder, final int position) {
        // A new nested adapter is created on every bind. It uses the acceptId held at that moment,
        // so setAcceptId only reaches rows bound afterwards.
        holder.mListView.setAdapter(new CreateAcceptanceItemAdapter(context,followDetailList.get(position).mList,projectId,cspId,acceptId,isMustUploadFile));
        // Only the first row, and only when its entry list is not empty, expands group 0 of its
        // nested list, and it does so on every bind.
        if (position == 0 && followDetailList.get(0).mList.size()>0) {
             holder.mListView.expandGroup(0);
         }
        holder.standardTv.setText(followDetailList.get(position).title);
        // The listener captures the position from this bind and toggles that group's flag.
        holder.line_standard.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAcceptance bean = followDetailList.get(position);
                if (followDetailList.get(position).isExpanded) {
                    bean.isExpanded = false;
                } else {
                    bean.isExpanded = true;
                }
                followDetailList.set(position, bean);
                // The rebind this triggers applies the arrow rotation and list visibility below.
                notifyItemChanged(position);
            }
        });

        //箭头旋转
        if (followDetailList.get(position).isExpanded) {
            // Expanded groups show the arrow rotated 180 degrees and the nested list visible;
            // collapsed groups show 0 degrees with the list GONE. For example, tapping a collapsed
            // header sets isExpanded to true, and after the rebind the arrow is at 180 and the
            // list shows.
            holder.arrowIcon .setRotation(180);
            holder.mListView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setRotation(0);
            holder.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * No refresh is triggered, so rows already bound keep the old id until they are bound again.
     */
    public void setAcceptId(int acceptId){
        this.acceptId = acceptId;
    }
    @Override
    public int getItemCount() {
        return  followDetailList.size();
    }


    public class CreateAcceptanceHolder extends RecyclerView.ViewHolder {
        MyExpandListView mListView;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;
        public CreateAcceptanceHolder(View itemView) {
            super(itemView);
            mListView = (MyExpandListView) itemView.findViewById(R.id.id_expandlistview);
            standardTv = (TextView) itemView.findViewById(R.id.tv_standard);
            arrowIcon = itemView.findViewById(R.id.id_arrows_icon);
            line_standard = (LinearLayout) itemView.findViewById(R.id.line_standard);
        }
    }

}
