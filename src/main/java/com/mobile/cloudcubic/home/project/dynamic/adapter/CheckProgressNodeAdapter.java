/*
 * Lists TemplateNode names for picking a progress node, one row per node, with views cached in a
 * ViewHolder kept as the row tag. Every bind hides the check icon, the lower-level view and the
 * tuner view, so each row shows only the node name.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

/**
 * 选择进度节点
 *
 */
public class CheckProgressNodeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<TemplateNode> mList;

	public CheckProgressNodeAdapter(Context mContext, List<TemplateNode> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// No null check: the list given to the constructor must be non-null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers have to look nodes up in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder holder;

		if (convertview == null) {
			// Inflated with a null root, so the row XML root's layout params are not resolved
			// against the ListView.
			convertview = mInflater.inflate(
					R.layout.home_project_node_template_getprogressnode_item,
					null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertview
					.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertview
					.findViewById(R.id.name_member);
			holder.downLeve = (TextView) convertview
					.findViewById(R.id.down_leve);
			holder.tunerWuse = convertview
					.findViewById(R.id.tuner_wuse);
			holder.freeSubordinateView = convertview
					.findViewById(R.id.free_subordinate_view);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// checkId 1 picks the selected icon and any other value the unchecked one, while the
		// ImageView itself is kept GONE here.
		holder.checkedIv.setVisibility(View.GONE);
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_select);
		} else {
			holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
		}
		holder.downLeve.setVisibility(View.GONE);
		holder.tunerWuse.setVisibility(View.GONE);
		holder.name.setText(mList.get(position).name);

		return convertview;
	}

	class ViewHolder {
		public ImageView checkedIv;
		public TextView name;
		public TextView downLeve;
		public View freeSubordinateView;
		public View tunerWuse;
	}
}
