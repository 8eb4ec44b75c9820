/*
 * Legend adapter whose entries switch a chart item on and off. Each row is a TextView showing a
 * dot and the name, coloured from the item's countString unless its position is in the hidden set.
 * A tap flips that position in the set, rebinds the row and tells the listener whether the item is
 * now hidden. The set is keyed by position, so it stays correct only while the list keeps its
 * order.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 图例：颜色+名称，点击切换该项是否在图中显示
 */
public class ExplainAdapter extends RecyclerView.Adapter<ExplainAdapter.ExplainHolder> {
    public interface ItemClickListener {
        // isEmpty 为 true 表示取消显示
        void click(int position, boolean isEmpty);
    }

    private Context mContext;
    private ArrayList<CollectInfo> mList;
    private ItemClickListener listener;
    /**
     * Positions currently switched off; it starts empty, so every item starts shown.
     */
    private Set<Integer> hidden = new HashSet<Integer>();

    public ExplainAdapter(Context context, ArrayList<CollectInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ExplainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews made in code, which is what onBindViewHolder casts itemView to.
        return new ExplainHolder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(ExplainHolder holder, final int position) {
        final CollectInfo info = mList.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText("● " + info.name);
        try {
            // Hidden entries turn light gray; otherwise countString is parsed as a colour, e.g.
            // "#FF8800".
            tv.setTextColor(hidden.contains(position) ? Color.LTGRAY : Color.parseColor(info.countString));
        } catch (Exception e) {
            // A null or unparsable colour string falls back to dark gray instead of failing the
            // bind.
            tv.setTextColor(Color.DKGRAY);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True means this tap hides the item, false means it shows it again.
                boolean hide = !hidden.contains(position);
                if (hide) {
                    hidden.add(position);
                } else {
                    hidden.remove(position);
                }
                // Rebinds only this row, so its colour follows the new state.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.click(position, hide);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ExplainHolder extends RecyclerView.ViewHolder {
        ExplainHolder(View itemView) {
            super(itemView);
        }
    }
}
