/*
 * Shows SelfAlarmEntity rows in a RecyclerView with a name, a time and a type label on a colored
 * badge, and reports taps by position to an optional DecorationIcon listener. The adapter is its
 * own click listener: each bind stores the position as the row's tag, and onClick reads it back.
 * The badge color comes from the entity's statusbackcolor, with or without a "#". The context must
 * be an Activity, because each bind casts it to compute the row width.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.customer_haier.user.entity.SelfAlarmEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * 自主预警 RecyclerView 采购item 单击事件 Adapter
 */

public class HaierSelfAlarmDetails2Adapter extends RecyclerView.Adapter<HaierSelfAlarmDetails2Adapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;//上下文
    /**
     * Layout inflated for every row; it must contain details_linear, content_tx, hint_tx and
     * time_tx.
     */
    private int resourceId;//布局id
    private LayoutInflater inflater;
    private ArrayList<SelfAlarmEntity> modulars;

    public HaierSelfAlarmDetails2Adapter(Context context, int sudokuItem, ArrayList<SelfAlarmEntity> modulars) {
        this.mContext = context;
        this.resourceId = sudokuItem;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(resourceId, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final SelfAlarmEntity entity = modulars.get(i);
        // Row width is recomputed on every bind as Utils.getUISize for the activity with factor
        // 0.4, and the height wraps its content.
        DynamicView.dynamicSizeLinear(Utils.getUISize((Activity) mContext, 0.4), ViewGroup.LayoutParams.WRAP_CONTENT, viewHolder.details_linear);
        viewHolder.content_tx.setText(entity.name);
        viewHolder.time_tx.setText(entity.time);
        viewHolder.hint_tx.setText(entity.typeStr);

        // The tag holds the bound position, so onClick reports the index as of the last bind.
        viewHolder.view.setTag(i);
        viewHolder.view.setOnClickListener(this);
        try {
            // This works only when the badge background is a GradientDrawable; otherwise the cast
            // throws and the catch below leaves the badge unchanged.
            GradientDrawable myGrad = (GradientDrawable) viewHolder.hint_tx.getBackground();

            // A value containing "#" is parsed unchanged; otherwise "#" is prefixed, so "FF5722"
            // becomes "#FF5722".
            if (entity.statusbackcolor.contains("#")) {
                myGrad.setColor(Color.parseColor(entity.statusbackcolor));
            } else {
                myGrad.setColor(Color.parseColor("#" + entity.statusbackcolor));
            }

            // A stroke width of zero removes any border from the badge.
            myGrad.setStroke(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return modulars.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //Item 中的控件
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout details_linear;
        TextView content_tx,hint_tx,time_tx;
        View view;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            details_linear = (LinearLayout) convertView.findViewById(R.id.details_linear);
            content_tx = (TextView) convertView.findViewById(R.id.content_tx);
            hint_tx = (TextView) convertView.findViewById(R.id.hint_tx);
            time_tx = (TextView) convertView.findViewById(R.id.time_tx);
        }
    }

    //item 单击事件
    @Override
    public void onClick(View view) {
        // Unboxing requires the tag to be the Integer set in onBindViewHolder.
        int tag= (int) view.getTag();
        if(decorationIconlis!=null){
            decorationIconlis.itemClick(tag);
        }
    }

    //监听接口
    public interface DecorationIcon{
        void itemClick(int i);
    }

    private DecorationIcon decorationIconlis;

    public void setDecorationIcon(DecorationIcon lis){
        this.decorationIconlis=lis;
    }
}
