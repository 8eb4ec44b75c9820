/*
 * Binds DataSourceTreeBar entries as rows of one table column. Row 0 is a header: smaller gray
 * text on the page background, the unit shown in parentheses, and a sort icon chosen by its sort
 * value. Later rows use larger dark text on alternating backgrounds and hide the unit and the
 * icon. Names longer than five characters are cut to five plus an ellipsis in every row.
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

public class CustomerSourceContentItemAdapter extends RecyclerView.Adapter<CustomerSourceContentItemAdapter.Holder> implements View.OnClickListener {
    private Context context;
    private List<DataSourceTreeBar> list;

    public CustomerSourceContentItemAdapter(Context context,List<DataSourceTreeBar> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public CustomerSourceContentItemAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the item's root element are not
        // applied.
        return new Holder(LayoutInflater.from(context).inflate(
                R.layout.home_report_from_business_fragment_customersource_details_content_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String name = list.get(position).name;
        holder.nameTv.setText(name);
        // For example, a seven-character name shows its first five characters followed by "…". A
        // name of exactly five characters is shown whole.
        if(name.length() > 5){
            holder.nameTv.setText(name.substring(0,5) + "…");
        }
        if (position==0){
            holder.nameTv.setTextSize(13);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.rela.setBackgroundColor(context.getResources().getColor(R.color.background_all));
            holder.figureTv.setText("("+list.get(position).unit+")");
            holder.figureTv.setVisibility(View.VISIBLE);
            // Sort 1 shows the high-to-low icon and 2 the low-to-high icon. Any other value,
            // including 0, shows the default icon.
            if (list.get(position).sort == 1){
                holder.sort_view.setBackgroundResource(R.mipmap.icon_high_to_low);
            }else if (list.get(position).sort == 2){
                holder.sort_view.setBackgroundResource(R.mipmap.icon_low_to_high);
            }else {
                holder.sort_view.setBackgroundResource(R.mipmap.icon_sort_default);
            }
            holder.sort_view.setVisibility(View.VISIBLE);
        }else {
            holder.figureTv.setVisibility(View.GONE);
            holder.nameTv.setTextSize(15);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            // Only data rows reach here, so positions 2, 4, 6… get the pale blue tint and 1, 3, 5…
            // get white.
            if (position % 2 == 0) {
                holder.rela.setBackgroundColor(Color.parseColor("#FFF8FCFF"));
            }else {
                holder.rela.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            }
            // Both branches set the visibility of figureTv and sort_view because a recycled holder
            // can move between the header and a data row.
            holder.sort_view.setVisibility(View.GONE);
        }
        // The listener and tag are set on every row, but the only case in onClick is empty, so a
        // tap has no effect.
        holder.sort_view.setOnClickListener(this);
        holder.sort_view.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sort_view:
                break;
        }
    }

    protected class Holder extends RecyclerView.ViewHolder{

        TextView nameTv;

        RelativeLayout rela;

        TextView figureTv;

        View sort_view;

        public Holder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.tv_name1);
            figureTv = itemView.findViewById(R.id.tv_figure);

            rela = itemView.findViewById(R.id.rela);
            sort_view = itemView.findViewById(R.id.sort_view);
        }
    }
}
