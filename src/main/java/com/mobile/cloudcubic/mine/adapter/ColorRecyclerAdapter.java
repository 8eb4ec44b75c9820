/*
 * Shows each color string in the list as a round swatch and reports the tapped color string to a
 * registered ColorListen. The adapter itself is the click listener for every row. The row's
 * position is stored in its tag at bind time and read back in onClick to look up the color. Each
 * string must be in a form Color.parseColor accepts, such as "#RRGGBB", or binding throws.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 海报编辑颜色选择
 * */
public class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and kept by reference, so edits to it show only after the adapter is notified.
     */
    public List<String> list;
    private ColorListen listen;

    public ColorRecyclerAdapter(Context context, List<String> lists) {
        this.context = context;
        this.list = lists;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mine_myposter_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.headIv.setBackgroundColor(Color.parseColor(list.get(position)));
        holder.headIv.setBackgroundResource(R.drawable.shape_mine_poster_color_oval);
        // mutate() gives this view its own copy of the shape, so the stroke and color set here do
        // not spread to other swatches that load the same drawable resource.
        GradientDrawable myGrad = (GradientDrawable) holder.headIv.getBackground().mutate();

        // Strings containing "ffffff", such as "#ffffff", get a 1px grey outline so the swatch
        // stays distinguishable. The match is case-sensitive, so "#FFFFFF" takes the zero-width
        // stroke branch.
        if (list.get(position).contains("ffffff")) {
            myGrad.setStroke(1, Color.parseColor("#949495"));
        } else {
            myGrad.setStroke(0, Color.parseColor(list.get(position)));
        }
        myGrad.setColor(Color.parseColor(list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored in onBindViewHolder; with no listener set, the tap is ignored.
        int position = (int) v.getTag();
        if (listen != null) {
            listen.getColor(list.get(position));
        }
    }

    public interface ColorListen {
        void getColor(String color);
    }

    public void setColorListen(ColorListen color) {
        listen = color;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View headIv;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = itemView.findViewById(R.id.iv_head);


        }
    }
}
