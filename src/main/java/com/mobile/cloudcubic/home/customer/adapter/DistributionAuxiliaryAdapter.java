/*
 * Shows a read-only list of Distribution entries with name, post, proportion and remark, and an
 * arrow only for entries that have a user id. Each row caches its views in a ViewHolder kept as
 * the row's tag.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.Distribution;

import java.util.List;

public class DistributionAuxiliaryAdapter extends BaseAdapter {
	private List<Distribution> general;  //数据
	private Activity mContext;

	public DistributionAuxiliaryAdapter(Activity context, List<Distribution> general) {
		mContext = context;
		this.general = general;
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing row is inflated and given a fresh holder.
		View views = convertView;
		if (views == null) {
			views = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_customer_batch_distributionauxiliary_item,
					null);
			ViewHolder vh = new ViewHolder();
			vh.name = views.findViewById(R.id.name_tx);
			vh.post = views.findViewById(R.id.post_tx);
			vh.proportion = views.findViewById(R.id.proportion_tx);
			vh.remark = views.findViewById(R.id.remark_tx);
			vh.arrowView = views.findViewById(R.id.arrow_view);
			views.setTag(vh);
		}
		// The holder is read from the tag in both cases, so a new row and a recycled row are bound
		// the same way.
		ViewHolder vh = (ViewHolder) views.getTag();
		vh.name.setText(general.get(position).name);
		// Concatenation turns postStr into text; a null shows as the word null.
		vh.post.setText(""+general.get(position).postStr);
		vh.proportion.setText(general.get(position).proportion);
		vh.remark.setText(general.get(position).remark);
		// A userid of 0 hides the arrow with INVISIBLE, which keeps its space in the layout; any
		// other value shows it.
		if(general.get(position).userid == 0) {
			vh.arrowView.setVisibility(View.INVISIBLE);
		}else{
			vh.arrowView.setVisibility(View.VISIBLE);
		}
		return views;
	}

	class ViewHolder {
		public TextView name;
		public TextView post;
		public TextView proportion;
		public TextView remark;
		public View arrowView;
	}
}
