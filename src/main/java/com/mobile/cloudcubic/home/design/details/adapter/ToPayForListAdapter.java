/*
 * Binds ToPayForEntity records to list rows that show a name, a receivable amount, a net-receipts
 * amount and a status label, reusing rows through a ViewHolder stored in each row's tag. The
 * net-receipts color depends on the record's status. The status label is drawn on a shaped
 * background whose text and fill colors come from hex strings in the record.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;

import java.util.List;

public class ToPayForListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater mInflater;
    private List<ToPayForEntity> lists;
    public ToPayForListAdapter(Context context, List<ToPayForEntity> lists)
    {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount()
    {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem( int position)
    {
        return null;
    }

    @Override
    public long getItemId( int position)
    {

        return 0;
    }

    @Override
    public View getView( int position,  View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment_item,null);
            holder = new ViewHolder();
            holder.mToPayForName = (TextView) convertView.findViewById(R.id.topayfor_name);
            holder.mReceivable = (TextView) convertView.findViewById(R.id.topayfor_receivable);
            holder.mNetReceipts = (TextView) convertView.findViewById(R.id.topayfor_netReceipts);
            holder.statusTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mToPayForName.setText(lists.get(position).name);

        holder.mReceivable.setText(lists.get(position).receivable);

        holder.mNetReceipts.setText(lists.get(position).netReceipts);
        // Status 1 selects one color and every other value gets the gray label color. Setting a
        // color in both branches stops a recycled row from keeping the previous record's color.
        if (lists.get(position).status == 1) {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.wuse48));
        } else {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
        holder.statusTx.setText(lists.get(position).statusStr);

        // Color parsing and the GradientDrawable cast can throw; the catch lets the row still be
        // returned with its texts already set.
        try {
            holder.statusTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            // The record's colors are stored without a leading '#', so a fontColor of "FF5722"
            // becomes "#FF5722" for Color.parseColor.
            holder.statusTx.setTextColor(Color.parseColor("#" + lists.get(position).fontColor));
            // mutate() gives this view its own drawable state, so changing the fill color does not
            // repaint every other label that shares the same background resource.
            GradientDrawable myGrad = (GradientDrawable) holder.statusTx.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#" + lists.get(position).backColor));
        } catch (Exception e) {
        }

        return convertView;
    }

    class ViewHolder
    {
        public TextView mToPayForName;
        public TextView mReceivable;
        public TextView mNetReceipts;
        public TextView statusTx;
    }

}
