/*
 * Feeds a PinnedListView with a flat list of acceptance entries, where each entry's type field
 * decides whether it draws as a pinned header row or as a child row. getView inflates one of two
 * layouts per view type, caches the TextViews in a ViewHolder stored as the row tag, then binds
 * either header fields (name, submit state) or child fields (stage name, time, remark, state). A
 * look-all view, when the inflated layout has one, carries the row position as its tag. onClick
 * reads that position back and opens the single-acceptance detail screen, passing the project ids
 * kept from the constructor.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.SingleAllAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import java.util.List;

/**
 * 验收子列表
 *
 */
public class AcceptanceProjectChildAdapter extends BaseAdapter implements
		PinnedListView.PinnedSectionListAdapter, View.OnClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<AcceptanceProjectChild> datas;
	/**
	 * cspId and projectId are fixed at construction and passed unchanged into every detail-screen
	 * Intent.
	 */
	private int cspId;
	private int projectId;

	public AcceptanceProjectChildAdapter(Context context,
			List<AcceptanceProjectChild> lists, int cspId, int projectId) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.datas = lists;
		this.cspId = cspId;
		this.projectId = projectId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas == null ? null : this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two recycle pools, 0 for header rows and 1 for child rows; this count must cover every
		// value getItemViewType can return.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// type 0 maps to view type 0, the pinned header. Any other type falls through:
		// isItemViewTypePinned(1) is false, so the result is 1, e.g. type 2 still gives a child
		// row.
		if (datas.get(position).type == 0) {
			return isItemViewTypePinned(0) ? 0 : 0;
		}

		return isItemViewTypePinned(1) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			View view = null;
			// Only the child layout supplies the remark TextView; on header rows rectificationTv
			// stays null and is never touched, because binding below follows the same view type.
			if (getItemViewType(position) == 1) {
				view = mInflater
						.inflate(
								R.layout.home_project_dynamic_project_acceptance_child_item,
								viewgroup, false);
				holder.rectificationTv = (TextView) view
						.findViewById(R.id.rectification_follow_up_child_list_item);
			} else {
				view = mInflater
						.inflate(
								R.layout.home_project_dynamic_project_acceptance_child_top_item,
								viewgroup, false);
			}

			// Looked up on both layouts; fields absent from the inflated layout stay null, so each
			// binding branch below only touches the ones its layout has.
			holder.lookAllView = view.findViewById(R.id.id_look_all);
			holder.acceptanceCount = (TextView) view
					.findViewById(R.id.id_acceptance_time_count);
			holder.acceptanceDate = (TextView) view
					.findViewById(R.id.id_acceptance_date);
			holder.stageName = (TextView) view.findViewById(R.id.stage_name);
			holder.childDate = (TextView) view
					.findViewById(R.id.acceptance_date);
			holder.acceptanceState = (TextView) view
					.findViewById(R.id.acceptance_state);

			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getItemViewType(position) == 1) {
			holder.stageName.setText(datas.get(position).childname);
			holder.childDate.setText(datas.get(position).time);
			// An explicit empty text clears a remark left behind by a recycled row.
			if (datas.get(position).remouldRemark != null) {
				holder.rectificationTv
						.setText(datas.get(position).remouldRemark);
			} else {
				holder.rectificationTv.setText("");
			}
			holder.acceptanceState.setText(datas.get(position).stateStr);
			// State 1 gets the green background and 0 the red one; any other value keeps whatever
			// background the recycled view already had.
			if (datas.get(position).state == 1) {
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
			} else if (datas.get(position).state == 0) {
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
			}

		} else {
			holder.acceptanceCount.setText(datas.get(position).name);
			// submitState 1 greys the submit-state text; every other value uses the wuse37 color.
			if (datas.get(position).submitState == 1) {
				holder.acceptanceDate.setTextColor(context.getResources()
						.getColor(R.color.Gray_Auxiliary_Label_Prompt));
			} else {
				holder.acceptanceDate.setTextColor(context.getResources()
						.getColor(R.color.wuse37));
			}
			holder.acceptanceDate.setText(datas.get(position).submitStateStr);
		}
		// The position is rewritten on every bind because recycled views move between rows;
		// onClick depends on this tag matching the row currently shown.
		if (holder.lookAllView != null) {
			holder.lookAllView.setTag(position);
			holder.lookAllView.setOnClickListener(this);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView stageName;
		public TextView rectificationTv;
		public TextView childDate;
		public TextView acceptanceState;
		public TextView acceptanceCount;
		public TextView acceptanceDate;
		private View lookAllView;

	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		if (viewType == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_look_all:
			// The tag set in getView is the adapter position, used to read that row's submitState
			// and num.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(context,
					SingleAllAcceptanceDetails.class);
			intent.putExtra("submitState", datas.get(position).submitState);
			intent.putExtra("cspId", cspId);
			intent.putExtra("projectId", projectId);
			intent.putExtra("acceptId", datas.get(position).num);
			// CLEAR_TOP makes an existing detail activity in the task come forward with everything
			// above it cleared, rather than stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;

		default:
			break;
		}

	}
}
