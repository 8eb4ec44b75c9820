/*
 * Lays out filter options as tappable chips in a RecyclerView, tinting blue those whose state is 1
 * and grey the rest. A tap clears every option's state, then marks the tapped option and reports
 * its id. When the adapter is built without isCheck, tapping the option that is already selected
 * leaves every option cleared and reports 0 instead. Each tap thus leaves at most one option
 * selected, and the whole list is redrawn afterwards.
 */
package com.mobile.cloudcubic.home.project.rectification.news.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 类说明 未整改、已整改、我发出的、抄送给我的
 */
public class RectificationFilterSetListAdapter extends RecyclerView.Adapter<RectificationFilterSetListAdapter.ViewHolder> implements View.OnClickListener{

	private Activity mContext;
	private List<FilterSet> mList;
	private onFilterSetClick onSetClick;
	/**
	 * Set only by the three-argument constructor; when true, a tap always selects, so tapping
	 * cannot clear the selection.
	 */
	private boolean isCheck;

	public RectificationFilterSetListAdapter(Activity context, List<FilterSet> list) {
		this.mContext = context;
		this.mList = list;
	}

	public RectificationFilterSetListAdapter(Activity context, List<FilterSet> list,boolean isCheck) {
		this.mContext = context;
		this.mList = list;
		this.isCheck = isCheck;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.free_roles_assignrolepermissions_child_item,null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// mutate() gives this chip its own background state, so setting its colour does not tint
		// other chips that share the drawable.
		if(mList.get(position).state == 1){
			((GradientDrawable) holder.tvNickName.getBackground().mutate()).setColor(Color.parseColor("#141F79FF"));
			holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
		}else{
			((GradientDrawable) holder.tvNickName.getBackground().mutate()).setColor(Color.parseColor("#149E9E9E"));
			holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
		}
		holder.tvNickName.setText(mList.get(position).value);
		holder.tvNickName.setTag(position);
		holder.tvNickName.setOnClickListener(this);
	}
	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onClick(View view) {
		// Without a listener, taps change no state.
		if (onSetClick != null) {
			FilterSet filterSet = mList.get((int) view.getTag());
			// The previous state is saved before the loop clears it, because it decides between
			// selecting and deselecting.
			int state = filterSet.state;
			//先将所有状态都设置为未选中
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).state = 0;
			}
			if (isCheck){
				//始终选中当前点击项
				filterSet.state = 1;
				onSetClick.onItemClick(mList.get((int) view.getTag()).id);
			}else {
				//判断点击的时候，是之前选中的还是没选中的
				if (state == 0) {
					//之前没选中，就将当前的设置为选中状态
					filterSet.state = 1;
					onSetClick.onItemClick(mList.get((int) view.getTag()).id);
				} else {
					//如果之前就是选中的话，就取消选中
					filterSet.state = 0;
					onSetClick.onItemClick(0);
				}
			}
			mList.set((int) view.getTag(), filterSet);
			notifyDataSetChanged();
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvNickName;
		public ViewHolder(View itemView) {
			super(itemView);
			tvNickName = (TextView) itemView.findViewById(R.id.btn_btn);
			// Chips are 54dp by 26dp, with a 12dp right margin.
			DynamicView.dynamicMarginLinear(0,0, Utils.dp2px(mContext,12),0, tvNickName);
			DynamicView.dynamicSizeLinear(Utils.dp2px(mContext,54), Utils.dp2px(mContext,26), tvNickName);
		}
	}

	/**点击事件*/
	public void setOnSetClick(onFilterSetClick tabClick) {
		this.onSetClick = tabClick;
	}

	/**
	 * pid is the id of the selected option, or 0 when a tap cleared the selection.
	 */
	public interface onFilterSetClick {
		void onItemClick(int pid);//点击筛选项
	}
}
