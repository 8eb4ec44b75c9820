/*
 * Binds DataIndex entries as cells showing a name, a count string and a proportion string. An
 * arrow icon is chosen from isProportion, and a divider line is shown on every other cell. The
 * strings are displayed as given, with no formatting here.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.entity.DataIndex;

import java.util.List;

public class DataIndexAdapter extends RecyclerView.Adapter<DataIndexAdapter.ViewHolder> implements View.OnClickListener{

    private List<DataIndex> mList ;
    private Activity context;
    private LayoutInflater inflater;

    public DataIndexAdapter(Activity context, List<DataIndex> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DataIndexAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_item_fragment, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nameTx.setText(mList.get(position).name);//标题
        holder.countTx.setText(mList.get(position).countStr);//客户数
        holder.proportionTx.setText(mList.get(position).proportionStr);//占比
        // isProportion 1 shows the down icon. Any other value shows the up icon.
        if (mList.get(position).isProportion==1){
            holder.proportionView.setBackgroundResource(R.mipmap.icon_data_down);
        }else {holder.proportionView.setBackgroundResource(R.mipmap.icon_data_up);}

        // The test is true for positions 0, 2, 4…: position 0 gives 1 % 2 = 1, so the line is
        // visible, and position 1 gives 2 % 2 = 0, so it is hidden.
        if ((position+1)%2==1){
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null.
        return mList.size();
    }

    @Override
    public void onClick(View view) {

        int position = (int) view.getTag();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when rows are added or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTx;

        public TextView countTx;

        public TextView proportionTx;
        public View proportionView;

        public View lineView;

        public ViewHolder(View convertView) {
            super(convertView);
            nameTx = convertView.findViewById(R.id.name_tx);//标题
            countTx = convertView.findViewById(R.id.count_tx);//客户数
            proportionTx = convertView.findViewById(R.id.proportion_tx);//占比

            proportionView = convertView.findViewById(R.id.proportion_view);//占比
            lineView = convertView.findViewById(R.id.line_view);

        }
    }

}
