/*
 * Binds a list of ProjectUser records into RecyclerView rows. Each row shows a job label followed
 * by a colon, a user name and a head image. The holder looks up its views once, and
 * onBindViewHolder fills them by position from the list given to the constructor.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class AllocationAdapter extends RecyclerView.Adapter<AllocationAdapter.AllocationViewHolder> {
    private List<ProjectUser> projectUsers;
    private Context context;
    private LayoutInflater layoutInflater;

    public AllocationAdapter(Context context, List<ProjectUser> projectUsers) {
        this.context = context;
        this.projectUsers = projectUsers;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AllocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllocationViewHolder(layoutInflater.inflate(R.layout.home_customer_allocation_item, null));
    }

    @Override
    public void onBindViewHolder(AllocationViewHolder holder, int position) {
        // The last row hides its divider with INVISIBLE, which keeps the divider's space. Every
        // other row must set VISIBLE again because holders are reused between positions.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.allocationTypeTv.setText(projectUsers.get(position).projectJobStr + ":");
        holder.nameTv.setText(projectUsers.get(position).username);
        // Both head views are made visible on every bind, so a reused holder never keeps an old
        // hidden state.
        holder.headIv.setVisibility(View.VISIBLE);
        holder.headNameTv.setVisibility(View.VISIBLE);
        // With no avatar, a 50 by 50 bitmap filled with the record's colour becomes the
        // background, and the xing text is shown over it. color must be hex that Color.parseColor
        // accepts once "#" is put in front, such as "3A8FE0"; otherwise parseColor throws
        // IllegalArgumentException.
        if (projectUsers.get(position).avatar == null || projectUsers.get(position).avatar.equals("")) {
            Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor("#" + projectUsers.get(position).color));
            holder.headIv.setImageBitmap(bitmap);
            holder.headNameTv.setText(projectUsers.get(position).xing);
        } else {
            // Clearing the text matters because a reused holder may still hold text from a
            // no-avatar row. The loader shows userhead_portrait as its fallback image.
            holder.headNameTv.setText("");
            ImagerLoaderUtil.getInstance(context).displayMyImage(projectUsers.get(position).avatar, holder.headIv, R.drawable.userhead_portrait);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return projectUsers == null ? 0 : projectUsers.size();
    }

    public class AllocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, allocationTypeTv, headNameTv;
        View line;
        ImageHeadView headIv;

        public AllocationViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            allocationTypeTv = (TextView) itemView.findViewById(R.id.tv_allocation_tpye);
            headIv = (ImageHeadView) itemView.findViewById(R.id.iv_head);
            headNameTv = (TextView) itemView.findViewById(R.id.tv_name_head);
        }
    }
}
