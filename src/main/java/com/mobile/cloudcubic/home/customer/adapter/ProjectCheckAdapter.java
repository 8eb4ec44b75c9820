/*
 * Shows a RecyclerView list of projects, each with an icon chosen by type and with a marker and
 * highlight colour on the current project, and reports taps by position. onBindViewHolder stores
 * the bound position as the row's tag and makes the adapter itself the click listener. onClick
 * reads that tag back and forwards it to the callback registered through setOnClickItem.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;

import java.util.List;

public class ProjectCheckAdapter extends RecyclerView.Adapter<ProjectCheckAdapter.ViewHolder> implements View.OnClickListener{
    private List<ProjectListEntity> mList;
    private LayoutInflater inflater;
    private Activity       context;
    /**
     * Null until setOnClickItem is called, and taps are ignored while it is null.
     */
    private onClickItem    mClickItem;
    public ProjectCheckAdapter(Activity context, List<ProjectListEntity> mList) {
        this.mList = mList;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout parameters on the item layout's root are not
        // applied.
        return new ViewHolder(inflater.inflate(R.layout.home_customer_addcustom_detailsprojectlist_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A type of 1 gets the add icon, and every other value gets the project icon.
        if(mList.get(i).type==1){
            viewHolder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_add_n);
        }else{
            viewHolder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_project_n);
        }
        // Both branches set visibility and colour, so a recycled row never keeps the previous
        // project's highlight.
        if(mList.get(i).isCurrentProject==1){
            viewHolder.icon_right_view.setVisibility(View.VISIBLE);
            viewHolder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        }else{
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            viewHolder.icon_right_view.setVisibility(View.INVISIBLE);
            viewHolder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
        }
        viewHolder.projectname_tx.setText(mList.get(i).name);
        // The tag is the position at bind time, and onClick casts it back to int.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        int position=(int)view.getTag();
        if(mClickItem!=null) {
            mClickItem.click(position);
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public View icon_left_view;
        public View icon_right_view;
        public TextView projectname_tx;
        /**
         * Shadows RecyclerView.ViewHolder's own itemView field and is assigned the same view.
         */
        public View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            icon_left_view=itemView.findViewById(R.id.icon_left_view);
            icon_right_view=itemView.findViewById(R.id.icon_right_view);
            projectname_tx=(TextView)itemView.findViewById(R.id.projectname_tx);
        }
    }
    public interface onClickItem{
        void click(int position);
    }
    public void setOnClickItem(onClickItem onClick){
        mClickItem = onClick;
    }
}
