/*
 * Lists the user's projects with a home icon and name, and marks the one whose isCurrentProject
 * equals 1 with a right-side icon and a different text color. Each row stores its position as a
 * tag, and a click passes that position to the onClickItem listener when one is set.
 */
package com.mobile.cloudcubic.fragment.haier.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;

import java.util.List;

public class HaierProjectCheckAdapter extends RecyclerView.Adapter<HaierProjectCheckAdapter.ViewHolder> implements View.OnClickListener {

    private List<ProjectListEntity> mList;
    private LayoutInflater inflater;
    /**
     * An Activity is used to resolve the color resources for the project name.
     */
    private Activity context;
    public HaierProjectCheckAdapter(Activity context,List<ProjectListEntity> list){
        mList = list;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.haier_home_projectlist_item,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row gets the same left icon, whatever the project's state.
        holder.icon_left_view.setBackgroundResource(R.mipmap.my_home_icon_d);
        // Both branches set visibility and color, because a recycled holder keeps whatever state
        // its previous project left.
        if (mList.get(position).isCurrentProject == 1) {
            holder.icon_right_view.setVisibility(View.VISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        }else {
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a
            // row is current.
            holder.icon_right_view.setVisibility(View.INVISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
        }
        holder.projectname_tx.setText(mList.get(position).name);
        // The tag carries the adapter position read back in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View v) {
        final int pos = (int) v.getTag();
        // Clicks do nothing until setOnClickItem is called. The listener receives only the
        // position and must look up the project itself.
        if (mClickItem != null) {
            mClickItem.click(pos);
        }
    }
    class ViewHolder extends  RecyclerView.ViewHolder{
        public View itemView;
        public  View icon_left_view,icon_right_view;
        public  TextView projectname_tx;
        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            icon_left_view=view.findViewById(R.id.icon_left_view);
            icon_right_view=view.findViewById(R.id.icon_right_view);
            projectname_tx=view.findViewById(R.id.projectname_tx);
        }
    }
    private  onClickItem mClickItem;

    public void setOnClickItem(onClickItem listener) {
        this.mClickItem = listener;
    }
    public interface onClickItem {
        void click(int pos);
    }


}
