/*
 * Shows groups of not-yet-accepted items as collapsible rows, each holding a nested vertical list
 * built by NotAcceptanceAdapter from the group's mList. Tapping a group header flips that group's
 * isExpanded flag and rebinds the row, which sets the arrow, the background and whether the nested
 * list shows. Tapping a nested item opens StandardAddAcceptanceActivity for that item, or shows a
 * toast instead while isOpen is 0. isOpen and isMustUploadFile are read at click time, so callers
 * set them through their setters.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceGroupDetails;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 *未验收记录的适配
 */
public class NotAcceptanceGroupAdapter extends RecycleAdapter {

    private Activity context;
    private List<AcceptanceGroupDetails> acceptanceDetailList;
    private int projectId;
    private int id;
    private int isMustUploadFile;

    /**
     * Defaults to 0, which blocks every nested click with a toast until setIsOpen gives a nonzero
     * value.
     */
    private int isOpen;//施工进度项是否开工

    public NotAcceptanceGroupAdapter(Activity context, List<AcceptanceGroupDetails> list, int projectId, int id) {
        super(context, list);
        this.acceptanceDetailList = list;
        this.context = context;
        this.projectId = projectId;
        this.id = id;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_notacceptance_group_item, viewGroup, 1);
        return new GroupViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int po, int type) {

        final GroupViewHolder holder = (GroupViewHolder) viewHolder;
        // A new layout manager and nested adapter are made on each bind, so the inner list always
        // matches the group's current mList; nested scrolling is off so the inner list leaves
        // scrolling to the outer one.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyvPic.setNestedScrollingEnabled(false);
        holder.recyvPic.setAdapter(new NotAcceptanceAdapter(context, acceptanceDetailList.get(po).mList).setClickListens(new NotAcceptanceAdapter.AcceptanceClickListens() {
            @Override
            public void onClick(int po1) {
                // Checked when the click happens, so a later setIsOpen call takes effect without
                // rebinding.
                if (isOpen == 0) {
                    ToastUtils.showShortToast(context, "该施工进度项还未开工，不能进行验收");
                    return;
                }
                Intent intent = new Intent(context, StandardAddAcceptanceActivity.class);
                // po comes from the bind and po1 from the nested click; for group 2, item 0, the
                // id of mList.get(2).mList.get(0) is sent as templateId, while this adapter's id
                // goes out as cspId.
                intent.putExtra("templateId", acceptanceDetailList.get(po).mList.get(po1).id);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", id);
                intent.putExtra("isMustUploadFile", isMustUploadFile);
                // If the activity already exists in the task, the activities above it are finished
                // instead of a new one being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }));
        holder.standardTv.setText(acceptanceDetailList.get(po).title);
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the group object itself; set() writes the same object back,
                // and notifyItemChanged rebinds only this row so the branch below redraws it.
                AcceptanceGroupDetails info = acceptanceDetailList.get(po);
                if (acceptanceDetailList.get(po).isExpanded){
                    info.isExpanded = false;
                }else {
                    info.isExpanded = true;
                }
                acceptanceDetailList.set(po, info);
                notifyItemChanged(po);
            }
        });
        // Expanded shows the arrow at 0 degrees with the half-border background; collapsed turns
        // it 180 degrees and uses GONE so the hidden list takes no space.
        if (acceptanceDetailList.get(po).isExpanded) {
            holder.arrowIcon.setRotation(0);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue_half);
            holder.recyvPic.setVisibility(View.VISIBLE);
        }else {
            holder.arrowIcon.setRotation(180);
            holder.recyvPic.setVisibility(View.GONE);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue);
        }
    }

    public List<AcceptanceGroupDetails> getList() {
        return acceptanceDetailList;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        // Counts the list from the constructor, the same one getList returns, so edits made
        // through getList show after a notify call.
        return acceptanceDetailList.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        TextView standardTv;
        LinearLayout line_standard;
        View arrowIcon;

        public GroupViewHolder(View conventView) {
            super(conventView);
            recyvPic = (RecyclerView) conventView.findViewById(R.id.recyv);
            standardTv = (TextView) conventView.findViewById(R.id.tv_standard);
            arrowIcon = conventView.findViewById(R.id.id_arrows_icon);
            line_standard = (LinearLayout) conventView.findViewById(R.id.line_standard);

        }
    }

    /**
     * Stored here and sent as the isMustUploadFile extra on the next nested click.
     */
    public void setIsMustUploadFile(int isUploadPhoto) {
        this.isMustUploadFile = isUploadPhoto;
    }


    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
