/*
 * Binds a list of Budget entries to ListView rows, one row per entry. getView inflates a row once,
 * keeps its views in a ViewHolder stored as the row's tag, and then fills them from the entry at
 * that position on every call. Each row also holds a three-column RecyclerView that cannot scroll
 * vertically and gets a new DesignImgItemAdapter over the entry's imageRows. The list given to the
 * constructor is kept by reference and read on every bind.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.Budget;

import java.util.List;

/**
 * 设计报价详情
 * @ClassName: BudgetAdapter
 */
public class BudgetAdapter extends BaseAdapter{
    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<Budget> lists = null;
    private LayoutInflater mInflater;

    public BudgetAdapter(Context context,List<Budget> lists){
        this.context=context;
        this.mInflater=LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once. A recycled row takes its cached holder from the tag instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_budget_fragment_item, null);
            holder = new ViewHolder();
            holder.mBudgetType=(TextView)convertView.findViewById(R.id.design_type);
            holder.mBudgetTime=(TextView)convertView.findViewById(R.id.create_date);
            holder.mName=(TextView)convertView.findViewById(R.id.budget_name);
            holder.mNameinfo=(TextView)convertView.findViewById(R.id.measure_info);
            holder.mContent=(TextView)convertView.findViewById(R.id.measure_content);
            holder.gridlist=(RecyclerView)convertView.findViewById(R.id.listview_measure_rl);
            holder.findRela=(RelativeLayout)convertView.findViewById(R.id.find_file_rela);
            holder.mCount=(TextView)convertView.findViewById(R.id.file_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mBudgetType.setText(lists.get(position).budgetType);
        holder.mBudgetTime.setText(lists.get(position).createDate);
        holder.mName.setText(lists.get(position).budgetName);
        holder.mNameinfo.setText(lists.get(position).budgetInfo);
        // Only status values 0, 1 and 2 set a background on the info label; any other value leaves
        // the background unchanged here.
        if (lists.get(position).status==0) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifamered);
        }else if (lists.get(position).status==1) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifameblue);
        }else if (lists.get(position).status==2) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifameorange);
        }
        // budgetContent must not be null here. An empty string hides the content view, and the
        // else branch makes it visible again, because a recycled row may have been hidden.
        if(lists.get(position).budgetContent.equals("")){
            holder.mContent.setVisibility(View.GONE);
        }else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(lists.get(position).budgetContent);
        }
        holder.mCount.setText("共"+lists.get(position).count+"个");
        // Three columns with vertical scrolling turned off, so the image grid does not scroll on
        // its own inside the list row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.gridlist.setLayoutManager(gridLayoutManager);
        // The context must be an Activity or this cast throws. A new adapter is built on every
        // bind, so the grid always shows the current entry's imageRows.
        DesignImgItemAdapter imgList = new DesignImgItemAdapter((Activity) context, lists.get(position).imageRows);
        holder.gridlist.setAdapter(imgList);
        return convertView;
    }

    class ViewHolder{
        public TextView mBudgetType;
        public TextView mBudgetTime;
        public TextView mName;
        public TextView mNameinfo;
        public TextView mContent;
        public RecyclerView gridlist;
        public RelativeLayout  findRela;

        public TextView mCount;//文件数量

    }

}
