/*
 * Shows a legend row for each DataSourceChart: its name, a colour swatch and a checkbox. Checked
 * states are stored by position in a SparseBooleanArray so that recycled rows show the right
 * state. Rows never toggled fall back to the checkbox state read from the inflated layout. Tapping
 * a row flips its checkbox, records the new state and passes the position and state to
 * ItemClickListener. Without a listener, taps change nothing.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceChart;

import java.util.List;

public class DiagramExplainAdapter extends RecyclerView.Adapter<DiagramExplainAdapter.Holder> {
    private Context context;
    private List<DataSourceChart> list;
    ItemClickListener clickListener;
    /**
     * The keys are adapter positions, so stored states stay with the position, not the entity, if
     * the list is reordered.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public DiagramExplainAdapter(Context context,List<DataSourceChart> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DiagramExplainAdapter.Holder onCreateViewHolder(ViewGroup parent, int i) {
        return new Holder(LayoutInflater.from(context).inflate(
                R.layout.home_report_from_business_fragment_customersource_item_item_source_explain_item, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        holder.nameTv.setText(list.get(i).name);
        // A position with no stored state uses defaultChecked, which is the checkbox's state as
        // inflated.
        holder.cb.setChecked(checkedStates.get(i, holder.defaultChecked));


        // mutate() gives this row's background its own drawable state, so setting the colour does
        // not recolour other rows sharing the resource. The cast fails if the background is not a
        // GradientDrawable.
        GradientDrawable myGrad =(GradientDrawable) holder.backView.getBackground().mutate();
        // A null or malformed colour string throws in parseColor, and the fallback colour is used
        // instead.
        try {
            myGrad.setColor(Color.parseColor(list.get(i).color));
        } catch (Exception e) {
            myGrad.setColor(Color.parseColor("#386fa8"));
        }
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This returns before toggling, so the checkbox and the stored state stay
                // unchanged until a listener is set.
                if (clickListener == null) {
                    return;
                }
                boolean checked = !holder.cb.isChecked();
                holder.cb.setChecked(checked);
                checkedStates.put(i, checked);
                clickListener.click(i,checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public void setClickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    protected class Holder extends RecyclerView.ViewHolder{

        TextView nameTv;

        View backView;

        LinearLayout allView;

        CheckBox cb;

        boolean defaultChecked;

        public Holder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.tv_name);
            backView = itemView.findViewById(R.id.view_back);
            allView = itemView.findViewById(R.id.all_view);
            cb = itemView.findViewById(R.id.cb);
            // This is read in the constructor before any binding, so it holds the checkbox's state
            // from the layout XML.
            defaultChecked = cb.isChecked();

        }
    }

    public interface ItemClickListener{
        /**
         * i is the row position and is the checked state after the tap.
         */
        void click(int i,boolean is);
    }
}
