/*
 * Lists customer trend entries, each row showing an icon, a name, a count text and a percentage.
 * Rows are inflated from the layout id given to the constructor, and each row keeps its child
 * views in a holder stored in the view's tag so that reused views skip the lookups.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 客户趋势
 */
public class CustomerTrendsAdapter extends BaseAdapter {
    private List<CustomerTrends> custlist;
    private LayoutInflater inflater;
    public Activity mContext;
    private int resourceId;

    /**
     * resource is the row layout and must contain the four ids looked up in getView; the activity
     * supplies the inflater.
     */
    public CustomerTrendsAdapter(Activity context, List<CustomerTrends> custlist, int resource) {
        super();
        this.custlist = custlist;
        this.mContext = context;
        this.resourceId = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return custlist.size();
    }

    @Override
    public Object getItem(int position) {
        return custlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse; otherwise the holder stored in
        // its tag gives the child views without findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();

            holder.proportion_circle = convertView
                    .findViewById(R.id.proportion_circle);
            holder.proportion_name = convertView
                    .findViewById(R.id.proportion_name);
            holder.proportionnumber_chart = convertView
                    .findViewById(R.id.proportionnumber_chart);
            holder.proportion_chart = convertView
                    .findViewById(R.id.proportion_chart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only positions 0 to 3 set an icon, each a different one. A row at position 4 or later
        // keeps whatever image its view already has, either from the layout or from the row it was
        // reused from.
        if (position == 0) {
            holder.proportion_circle.setImageResource(R.drawable.icon_chart1);
        } else if (position == 1) {
            holder.proportion_circle.setImageResource(R.drawable.icon_chart4);
        } else if (position == 2) {
            holder.proportion_circle.setImageResource(R.drawable.icon_chart3);
        } else if (position == 3) {
            holder.proportion_circle.setImageResource(R.drawable.icon_chart2);
        }
        holder.proportion_name.setText(custlist.get(position).name);
        holder.proportionnumber_chart.setText(custlist.get(position).progressNum);
        // progress is shown with a percent sign appended, so 25 gives "25%".
        holder.proportion_chart.setText(custlist.get(position).progress + "%");
        return convertView;
    }

    class ViewHolder {
        CircleImageView proportion_circle;
        TextView proportion_name, proportionnumber_chart, proportion_chart;
    }

}
