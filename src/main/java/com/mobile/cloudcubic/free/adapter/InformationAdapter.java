/*
 * Binds message entries into RecyclerView rows through the RecycleAdapter base. Each row shows a
 * name and content passed through Utils.isContentHtml, the author and time, and a state label. The
 * label follows a priority: pending review first, then unread, then expired, otherwise blank. Row
 * clicks go to the base's onItem listener with the row position.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**消息**/
public class InformationAdapter extends RecycleAdapter {
	private Context mContext;
	/**
	 * The same list object is handed to the base class, so both read the same entries.
	 */
	private List<Information> entitylist;
	public InformationAdapter(Context context, List<Information> entities) {
		super(context, entities);
		this.mContext = context;
		entitylist = entities;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.free_information_information_item,parent);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
		ViewHolder holder = (ViewHolder) viewHolder;

		holder.decorationName.setText(Utils.isContentHtml(entitylist.get(position).name));
		holder.decorationContent.setText(Utils.isContentHtml(entitylist.get(position).content));
		holder.decorationTime.setText(entitylist.get(position).userName + "  " + entitylist.get(position).createTime);
		// onClick expects this view's tag to hold the row position as an Integer.
		setOnClickListener(holder.view, position);

		// The size is reset on every bind: wrap-content width and a height of 22dp.
		// Without this, a recycled holder would keep the 40x15dp size set by the unread branch.
		DynamicView.dynamicSizeLinear(
				LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dip2px(mContext, 22), holder.informationState);
		// Pending review wins over the other states: an entry with isExmine 1 and isRead 0 shows
		// "待审核", not the unread icon.
		if (entitylist.get(position).isExmine == 1) {
			holder.informationState.setBackgroundResource(R.drawable.munifamered);
			holder.informationState.setText(" 待审核 ");
		} else if (entitylist.get(position).isRead == 0) {
			holder.informationState.setText("");
			// Unread shows no text, only a 40x15dp image background, which is why the size is
			// reset at the start of each bind.
			DynamicView.dynamicSizeLinear(Utils.dip2px(mContext, 40), Utils.dip2px(mContext, 15), holder.informationState);
			holder.informationState.setBackgroundResource(R.mipmap.icon_news_noread);
		} else {
			// Expiry is checked only for read entries that are not pending review.
			if (entitylist.get(position).isgq == 1) {
				holder.informationState.setText(" 已过期 ");
				holder.informationState.setBackgroundResource(R.drawable.munifameblue);
			} else {
				holder.informationState.setText("");
				// A resource id of 0 clears any background left from a recycled row.
				holder.informationState.setBackgroundResource(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
			default:
				if (onItem != null){
					// With no listener set, clicks are ignored; the cast throws if the tag is not
					// an Integer.
					onItem.onItemClick((int)v.getTag());
				}
				break;
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView informationState;
		TextView decorationName;
		TextView decorationContent;
		TextView decorationTime;

		public ViewHolder(View convertView) {
			super(convertView);
			view = convertView;
			decorationName = (TextView) convertView.findViewById(R.id.information_name);
			informationState = (TextView) convertView.findViewById(R.id.information_state);
			decorationContent = (TextView) convertView.findViewById(R.id.information_content);
			decorationTime = (TextView) convertView.findViewById(R.id.information_time);
		}
	}
}
