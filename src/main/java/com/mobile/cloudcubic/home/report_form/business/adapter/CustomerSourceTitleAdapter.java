/*
 * Binds DataSourceTreeBar names as a title column, using the same item layout as
 * CustomerSourceContentItemAdapter. Row 0 is a header with smaller gray text on the page
 * background, and later rows alternate between a pale blue tint and white. Names longer than five
 * characters are cut to five plus an ellipsis. No unit and no sort state are read here, and
 * sort_view keeps the layout's own setting.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;

import java.util.List;

public class CustomerSourceTitleAdapter extends RecyclerView.Adapter<CustomerSourceTitleAdapter.Holder> {
    private Context context;
    private List<DataSourceTreeBar> list;


    public CustomerSourceTitleAdapter(Context context,List<DataSourceTreeBar> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root element's layout params are ignored.
        return new Holder(LayoutInflater.from(context).inflate(
                R.layout.home_report_from_business_fragment_customersource_details_content_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        String name = list.get(position).name;
        holder.nameTv.setText(name);
        if(name.length() > 5){
            holder.nameTv.setText(name.substring(0,5) + "…");
        }
        if (position==0){
            holder.nameTv.setTextSize(13);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.rela.setBackgroundColor(context.getResources().getColor(R.color.background_all));
            // INVISIBLE keeps the figure's space in the header row, while GONE in data rows
            // removes it. The header's height can therefore differ from the other rows.
            holder.figureTv.setVisibility(View.INVISIBLE);
        }else {
            holder.nameTv.setTextSize(15);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            // Position 0 is handled above, so even positions from 2 onward get the tint and odd
            // positions get white.
            if (position % 2 == 0) {
                holder.rela.setBackgroundColor(Color.parseColor("#FFF8FCFF"));
            }else {
                holder.rela.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            }
            holder.figureTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder{
        TextView nameTv;

        TextView figureTv;

        RelativeLayout rela;

        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name1);
            figureTv = itemView.findViewById(R.id.tv_figure);
            rela = itemView.findViewById(R.id.rela);

        }
    }
}
