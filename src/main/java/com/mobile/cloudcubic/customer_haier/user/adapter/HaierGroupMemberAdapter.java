/*
 * Shows group members in a RecyclerView, one name and avatar per LinkManInfo, and reports taps to
 * a DeleteListener. Members with membertype 1 or 2 get one name color and all others get another.
 * Avatars come from the head URL through ImagerLoaderUtil with a default portrait placeholder. The
 * one exception is the entry whose id is -2402, whose membertype is used as a drawable resource
 * id. The listener is optional and can be set at any time, since it is read only when a tap
 * happens.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class HaierGroupMemberAdapter extends RecyclerView.Adapter<HaierGroupMemberAdapter.ViewHolder> {

	public List<LinkManInfo> list;
	private Context context;
	private LayoutInflater inflater;
	
	public HaierGroupMemberAdapter(Context context, List<LinkManInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.haier_user_group_im_groupmember_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		LinkManInfo linkManInfo = list.get(position);
		holder.nameTv.setText(linkManInfo.name);
		// Both branches set a color because a recycled holder keeps the last color applied to it.
		if (linkManInfo.membertype == 1||linkManInfo.membertype == 2) {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse39));
		} else {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
		}
		if (linkManInfo.id == -2402) {
			holder.headIv.setImageResource(linkManInfo.membertype);
		} else {
			ImagerLoaderUtil.getInstance(context).displayMyImage(linkManInfo.headUrl, holder.headIv,
					R.drawable.default_portrait);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					// This reports the position captured at bind time. After the list changes, the
					// adapter has to be notified so rows rebind and report their new positions.
					listener.delete(position);
				}
			}
		});
	}
	DeleteListener listener;

	public void setListener(DeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list gives an empty view instead of an exception. onBindViewHolder still reads
		// the list, which works because it is only called when the count is above zero.
		return list == null ? 0 : list.size();
	}

	//item 中的控件
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageActi headIv;
		TextView nameTv;
		View itemView;
		public ViewHolder(View v) {
			super(v);
			headIv = (ImageActi) v.findViewById(R.id.iv_head);
			nameTv = (TextView) v.findViewById(R.id.tv_name);
			itemView = v;
		}
	}

	// 监听接口
	public interface DeleteListener {
		void delete(int position);
	}
}
