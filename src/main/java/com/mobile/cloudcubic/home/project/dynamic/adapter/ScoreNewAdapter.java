/*
 * Binds ProjectAcceptanceBean entries to rows that show a stage name and three hint/value text
 * pairs. When an entry has no stateStr, each pair is shown only if its score string is non-empty.
 * When stateStr is set, all three pairs are hidden and the first hint is reused to show stateStr
 * instead. getBackground applies the text and the paired visibility for one hint/value pair.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

public class ScoreNewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ProjectAcceptanceBean> datas;

	public ScoreNewAdapter (Context context, List<ProjectAcceptanceBean> list) {
		this.context = context;
		this.datas = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount () {
		return datas.size();
	}

	public Object getItem (int position) {
		return datas.get(position);
	}

	public long getItemId (int position) {
		return position;
	}

	public View getView (final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows cache their seven text views in a holder kept in the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_score_new_item, null);
			holder = new ViewHolder();

			holder.stageName = convertView.findViewById(R.id.stage_name);
			holder.construction_services_hint_tx = convertView.findViewById(R.id.construction_services_hint_tx);
			holder.construction_services_tx = convertView.findViewById(R.id.construction_services_tx);
			holder.service_attitude_hint_tx = convertView.findViewById(R.id.service_attitude_hint_tx);
			holder.service_attitude_tx = convertView.findViewById(R.id.service_attitude_tx);
			holder.score_hint_tx = convertView.findViewById(R.id.score_hint_tx);
			holder.score_tx = convertView.findViewById(R.id.score_tx);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.stageName.setText(datas.get(position).name);
		if (TextUtils.isEmpty(datas.get(position).stateStr)) {
			getBackground(holder.construction_services_hint_tx, holder.construction_services_tx, datas.get(position).constructionScoreStr);
			getBackground(holder.service_attitude_hint_tx, holder.service_attitude_tx, datas.get(position).serviceScoreStr);
			getBackground(holder.score_hint_tx, holder.score_tx, datas.get(position).scoreStr);
		} else {
			// Passing "" clears leftover text from a recycled row and hides both views of each
			// pair. The first hint must be made visible again afterwards, because this call has
			// just hidden it. For example, a stateStr of "X" leaves only that hint visible,
			// showing "X".
			getBackground(holder.construction_services_hint_tx, holder.construction_services_tx, "");
			getBackground(holder.service_attitude_hint_tx, holder.service_attitude_tx, "");
			getBackground(holder.score_hint_tx, holder.score_tx, "");
			holder.construction_services_hint_tx.setVisibility(View.VISIBLE);
			holder.construction_services_hint_tx.setText(datas.get(position).stateStr);
		}

		return convertView;
	}

//页面赋值
	private void getBackground (TextView hint, TextView name, String str) {
		// The value text is set first, even when it is empty, so no stale text survives. The hint
		// and value are then hidden together for a null or empty string and shown together
		// otherwise.
		name.setText(str);

		if (TextUtils.isEmpty(str)) {
			hint.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
		} else {
			hint.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
		}
	}

	class ViewHolder {
		TextView stageName;

		TextView construction_services_hint_tx;
		TextView construction_services_tx;

		TextView service_attitude_hint_tx;
		TextView service_attitude_tx;

		TextView score_hint_tx;
		TextView score_tx;
	}
}
