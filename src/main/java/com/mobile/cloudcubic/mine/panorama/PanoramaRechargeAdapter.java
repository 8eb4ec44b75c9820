/*
 * Displays recharge packages in a RecyclerView with a single selection tracked by lastposition. A
 * full bind fills the price, count, struck-through original price and discount label, and
 * highlights position 0. Clicks on a row or its price read the position from the view tag, tell
 * the listener, and send partial updates: payload 1 for the new choice and payload 2 for the
 * previous one. The payload overload of onBindViewHolder applies only the highlight change,
 * without rebinding text.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class PanoramaRechargeAdapter extends RecyclerView.Adapter<PanoramaRechargeAdapter.RechargeHolder> implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<PanoramaReChargeEntity> list;
    SelectChangListener listener;
    /**
     * Index of the highlighted item; it starts at 0 to match the default highlight applied in
     * onBindViewHolder.
     */
    private int lastposition = 0;

    public PanoramaRechargeAdapter(Context context, List<PanoramaReChargeEntity> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RechargeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        return new RechargeHolder(inflater.inflate(R.layout.mine_panorama_panoramarecharge_type, null));

    }

    @Override
    public void onBindViewHolder(@NonNull RechargeHolder holder, int position) {
        // Strips any fullwidth or regular yen sign and prefixes exactly one, so "￥99" and "99"
        // both show as "¥99"; the span then sizes only that first character at 16dp.
        SpannableStringBuilder spannable = new SpannableStringBuilder("¥"+list.get(position).price.replace("￥", "").replace("¥", ""));
        holder.priceTv.setMovementMethod(LinkMovementMethod.getInstance());//使超链接可以点击
        spannable.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_count.setText(list.get(position).smsCount);
        holder.priceTv.setText(spannable);
        holder.tv_original_price.setText(list.get(position).hintStr);
        // setFlags replaces all paint flags with strike-through, which is why antialiasing is set
        // again on the next line.
        holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_original_price.getPaint().setAntiAlias(true);//去掉锯齿
        holder.parentLine.setOnClickListener(this);
        holder.priceTv.setOnClickListener(this);
        // Both clickable views store the position as their tag, so onClick can read it back.
        holder.parentLine.setTag(position);
        holder.priceTv.setTag(position);
        // 如果没有优惠描述，不显示标题
        if (TextUtils.isEmpty(list.get(position).isDiscount)) {
            holder.discount_tx.setVisibility(View.GONE);
        } else {
            holder.discount_tx.setVisibility(View.VISIBLE);
            holder.discount_tx.setText(list.get(position).isDiscount);
        }

        // A full bind highlights only position 0; other rows are restyled through the payload
        // updates.
        if (position == 0)
            select(holder);
    }

    private void select(@NonNull RechargeHolder holder) {
        holder.priceTv.setTextColor(Color.parseColor("#FFEA594C"));
        holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_bg_border));
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            // Payload 1 applies the selected style and 2 the unselected one; any other value
            // changes nothing.
            int type = (int) payloads.get(0);
            switch (type) {
                case 1:
                    select(holder);
                    break;
                case 2:
                    holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse50));
                    holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // Clicking the item that is already selected changes nothing. Moving from 0 to 2 notifies
        // the listener with 2, highlights 2 and unhighlights 0.
        if (position != lastposition) {
            if (listener != null)
                listener.select(position);
            notifyItemChanged(position, 1);
            notifyItemChanged(lastposition, 2);
        }
        lastposition = position;
    }

    public void setListener(SelectChangListener listener) {
        this.listener = listener;
    }

    public interface SelectChangListener {
        void select(int index);
    }

    class RechargeHolder extends RecyclerView.ViewHolder {
        TextView priceTv,discount_tx,tv_count,tv_original_price;
        LinearLayout parentLine;
        public RechargeHolder(View itemView) {
            super(itemView);
            discount_tx = itemView.findViewById(R.id.discount_tx);
            priceTv = itemView.findViewById(R.id.tv_price);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_original_price = itemView.findViewById(R.id.tv_original_price);
            parentLine = itemView.findViewById(R.id.line_partent);
        }
    }
}
