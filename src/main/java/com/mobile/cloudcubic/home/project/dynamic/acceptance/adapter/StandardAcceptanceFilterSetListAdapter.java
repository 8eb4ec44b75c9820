/*
 * Shows filter options as tappable chips, where state 1 marks the selected one. Each bind colours
 * a chip by its state and tags it with its position, and the adapter itself handles the taps. A
 * tap clears every state, toggles the tapped option and tells the onFilterSetClick listener:
 * selecting reports the option's id, and deselecting reports tableIndex in its place. Taps do
 * nothing until setOnSetClick supplies a listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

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

//搜索筛选条件分组adapter
public class StandardAcceptanceFilterSetListAdapter extends RecyclerView.Adapter<StandardAcceptanceFilterSetListAdapter.ViewHolder> implements View.OnClickListener {

    private Activity mContext;
    private List<MealMarking> mList;

    private onFilterSetClick onSetClick;

    /**
     * Sent to the listener instead of an option id when the selected chip is tapped again.
     */
    private int tableIndex;

    public interface onFilterSetClick {
        void onItemClick(int id, int index);
    }

    public StandardAcceptanceFilterSetListAdapter(Activity context, List<MealMarking> marking, int index) {
        mContext = context;
        mList = marking;
        tableIndex = index;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNickName;

        public ViewHolder(View convertView) {
            super(convertView);
            tvNickName = convertView.findViewById(R.id.btn_btn);

            // Sizing is the same for every chip: at least 54dp wide, 5dp side padding, a 12dp
            // right margin and a fixed 26dp height with width wrapping the text.
            tvNickName.setMinWidth(Utils.dp2px(mContext, 54));
            tvNickName.setPadding(Utils.dp2px(mContext, 5), 0, Utils.dp2px(mContext, 5), 0);
            DynamicView.dynamicMarginLinear(0, 0, Utils.dp2px(mContext, 12), 0, tvNickName);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(mContext, 26), tvNickName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied; the ViewHolder
        // sets size and margin itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.free_roles_assignrolepermissions_child_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int po) {
        if (mList.get(po).state == 1) {
            // mutate() gives this chip its own drawable state, so recolouring it does not change
            // other chips that share the same background.
            GradientDrawable tvColor = (GradientDrawable) holder.tvNickName.getBackground().mutate();
            tvColor.setColor(Color.parseColor("#141F79FF"));
            holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        } else {
            GradientDrawable tvColor = (GradientDrawable) holder.tvNickName.getBackground().mutate();
            tvColor.setColor(Color.parseColor("#149E9E9E"));
            holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
        }
        holder.tvNickName.setText(mList.get(po).regionname);
        holder.tvNickName.setTag(po);
        holder.tvNickName.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener a tap changes no state.
        if (onSetClick != null) {
            MealMarking marking = mList.get((Integer) view.getTag());
            // The state is saved before the loop because the loop also clears the tapped option;
            // with A selected and B tapped, B becomes 1 and B's id is reported, and tapping B
            // again leaves all at 0 and reports tableIndex.
            int nowState = marking.state;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).state = 0;
            }
            if (nowState == 0) {
                marking.state = 1;
                onSetClick.onItemClick(mList.get((Integer) view.getTag()).id, (Integer) view.getTag());
            } else {
                marking.state = 0;
                onSetClick.onItemClick(tableIndex, (Integer) view.getTag());
            }
            // Every chip is rebound because the previously selected one may have been cleared too.
            mList.set((Integer) view.getTag(), marking);
            notifyDataSetChanged();
        }
    }

    public void setOnSetClick(onFilterSetClick tabClick) {
        this.onSetClick = tabClick;
    }
}
