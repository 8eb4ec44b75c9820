/*
 * Binds each DataSourceChart as a titled row with two clickable panels. Each panel's colour, inner
 * background and size come from the entity's plain or "1"-suffixed fields. A tap on either panel
 * flips the entity's isClick and isClick1 flags so that exactly one is 1. It then reports the row
 * position to the optional onItemLayoutClick listener. onClick does not notify the adapter, so
 * changes to the colours show only after a rebind.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;
import com.mobile.cloudcubic.utils.DynamicView;

import java.util.List;

/**
 * 图表适配器
 */
public class DataChartAdapter extends RecyclerView.Adapter<DataChartAdapter.ViewHolder> implements View.OnClickListener{

    private List<DataSourceChart> mList ;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * The field shares its name with the interface type declared below.
     */
    private onItemLayoutClick onItemLayoutClick;

    public DataChartAdapter(Activity context, List<DataSourceChart> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DataChartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_item_source_chart_fragment, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DataChartAdapter.ViewHolder holder, final int position) {
        holder.nameTx.setText(mList.get(position).name);//标题
        /**实现图标双面切换点击事件**/
        holder.layout.setOnClickListener(this);
        // The bind-time position is kept in the tag and read back in onClick.
        holder.layout.setTag(position);
        holder.layout1.setOnClickListener(this);
        holder.layout1.setTag(position);


        // Color.parseColor throws IllegalArgumentException for a malformed string, so color and
        // color1 must be valid colour strings.
        holder.layout.setBackgroundColor(Color.parseColor(mList.get(position).color));
        holder.layout1.setBackgroundColor(Color.parseColor(mList.get(position).color1));

        // Only the exact string "#000000" gets the shape drawable. Any other value is parsed as a
        // colour, and colorback must not be null because equals is called on it.
        if (mList.get(position).colorback.equals("#000000")){
            holder.ll.setBackgroundResource(R.drawable.shape_diagram_black_light);
        }else {holder.ll.setBackgroundColor(Color.parseColor(mList.get(position).colorback));}

        if (mList.get(position).colorback1.equals("#000000")){
            holder.ll1.setBackgroundResource(R.drawable.shape_diagram_black_light);
        }else {holder.ll1.setBackgroundColor(Color.parseColor(mList.get(position).colorback1));}

        DynamicView.dynamicSizeLinear(mList.get(position).width,mList.get(position).height,holder.layout);
        DynamicView.dynamicSizeLinear(mList.get(position).width1,mList.get(position).height1,holder.layout1);
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here, so mList must be set.
        return mList.size();
    }

    @Override
    public void onClick(View view) {

        int position = (int) view.getTag();
        DataSourceChart dataSourceChart = mList.get(position);
        switch (view.getId()) {
            case R.id.layout1_linear:
                // A tap on the second panel gives isClick 0 and isClick1 1. A tap on the first
                // panel gives the reverse.
                dataSourceChart.isClick = 0;
                dataSourceChart.isClick1 = 1;
                mList.set(position,dataSourceChart);
                break;
            case R.id.layout_linear:
                dataSourceChart.isClick = 1;
                dataSourceChart.isClick1 = 0;
                mList.set(position,dataSourceChart);
                break;
        }
        // The listener is optional, and the flags are updated whether or not one is set.
        if (onItemLayoutClick != null) {
            onItemLayoutClick.itemClick(position);
        }
    }
    /**
     * 图表点击监听需要用到
     */
    public void setOnItemLayoutClick(onItemLayoutClick onItemLayoutClick) {

        this.onItemLayoutClick = onItemLayoutClick;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTx,name1Tx;

        public LinearLayout ll;

        public LinearLayout ll1;

        public LinearLayout layout;
        public LinearLayout layout1;

        public ViewHolder(View convertView) {
            super(convertView);
            nameTx = convertView.findViewById(R.id.name_tx);//标题
            name1Tx = convertView.findViewById(R.id.name1_tx);//标题

            // The field names cross the IDs: ll and ll1 are the inner R.id.layout and
            // R.id.layout1, while layout and layout1 are the clickable R.id.layout_linear and
            // R.id.layout1_linear.
            ll = convertView.findViewById(R.id.layout);
            ll1 = convertView.findViewById(R.id.layout1);

            layout = convertView.findViewById(R.id.layout_linear);
            layout1 = convertView.findViewById(R.id.layout1_linear);

        }
    }

    public interface onItemLayoutClick{
        /**
         * Receives the position of the row whose panel was tapped, after that row's flags have
         * been updated.
         */
        void itemClick(int position);
    }

}
