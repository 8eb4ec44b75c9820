/*
 * Shows MealMarking entries as tappable filter chips that allow at most one selection. A tap
 * clears every entry's state, toggles the tapped one, and reports its id (or -1 when it was
 * deselected) with its position to onFilterSetClick. A state of 1 draws the chip with the blue
 * tint and text color; any other state draws it grey.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 说明：筛选
 */
public class StandardMarkingFilterSetListAdapter extends RecyclerView.Adapter<StandardMarkingFilterSetListAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private List<MealMarking> mList;
    /**
     * Until setOnSetClick is called, taps change nothing, because onClick does all its work inside
     * the null check.
     */
    private onFilterSetClick onSetClick;

    public StandardMarkingFilterSetListAdapter(Activity context, List<MealMarking> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public StandardMarkingFilterSetListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated without a parent, so sizing and margins are applied in ViewHolder rather than
        // taken from the layout's parent params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.free_roles_assignrolepermissions_child_item, null);
        return new StandardMarkingFilterSetListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StandardMarkingFilterSetListAdapter.ViewHolder viewHolder, int position) {
        if (mList.get(position).state == 1) {
            // mutate() gives this view its own drawable state, so recoloring one chip does not
            // recolor the others that share the background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.tvNickName.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor("#141F79FF"));
            viewHolder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.tvNickName.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor("#149E9E9E"));
            viewHolder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
        }
        viewHolder.tvNickName.setText(mList.get(position).regionname);
        // The position tag tells onClick which entry was tapped.
        viewHolder.tvNickName.setTag(position);
        viewHolder.tvNickName.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNickName;

        public ViewHolder(View view) {
            super(view);
            tvNickName = view.findViewById(R.id.btn_btn);
            // Every chip gets at least 54dp of width, 5dp of side padding, a 12dp right margin and
            // a fixed 26dp height, with width wrapping the text.
            tvNickName.setMinWidth(Utils.dp2px(mContext, 54));
            tvNickName.setPadding(Utils.dp2px(mContext, 5), 0, Utils.dp2px(mContext, 5), 0);
            DynamicView.dynamicMarginLinear(0, 0, Utils.dp2px(mContext, 12), 0, tvNickName);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(mContext, 26), tvNickName);
        }
    }

    @Override
    public void onClick(View v) {
        if (onSetClick != null) {
            MealMarking item = mList.get((Integer) v.getTag());
            // The old state is saved before every entry is cleared; otherwise tapping the selected
            // chip could not be told apart from tapping an unselected one.
            int state = item.state;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).state = 0;
            }
            // Tapping an unselected chip selects it and reports its id. Tapping the selected chip
            // leaves nothing selected and reports -1 with the same position.
            if (state == 0) {
                item.state = 1;
                onSetClick.onItemClick(mList.get((Integer) v.getTag()).id, (Integer) v.getTag());
            } else {
                item.state = 0;
                onSetClick.onItemClick(-1, (Integer) v.getTag());
            }
            mList.set((Integer) v.getTag(), item);
            // Every row is rebound because a chip other than the tapped one may have just lost its
            // selection.
            notifyDataSetChanged();
        }

    }

    public void setOnSetClick(onFilterSetClick tabClick) {
        this.onSetClick = tabClick;
    }

    public interface onFilterSetClick {
        void onItemClick(int id, int pos);
    }
}
