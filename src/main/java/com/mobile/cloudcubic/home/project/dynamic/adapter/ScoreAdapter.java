/*
 * Binds Speed entries to rows inflated from a layout the caller supplies, each row showing a
 * title, two counts and a row of small icons. Tapping a row's score container opens
 * ScoreListActivity with the entry's id and the adapter-wide id given at construction.
 * setLinearPingFenView rebuilds the icon row from the entry's image path list on every bind.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ScoreListActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
	private List<Speed> speed;
	LayoutInflater inflater;
	private Context mContext;
	/**
	 * Layout resource inflated for every new row, supplied by the caller.
	 */
	private int resourceId;

	/**
	 * Sent as "priid" with every launch, alongside the tapped entry's own id.
	 */
	private int id;

	public ScoreAdapter (Context context, List<Speed> list, int textViewResourceId,int id) {

		mContext = context;
		speed = list;
		this.id = id;
		resourceId = textViewResourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount () {
		// A null list counts as empty.
		return speed == null ? 0 : speed.size();
	}

	public Object getItem (int position) {
		return speed.get(position);
	}

	public long getItemId (int position) {
		return position;
	}

	public View getView (int position, View convertView, ViewGroup parent) {

		final Speed entity = (Speed) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();

			holder.scorelinear = convertView.findViewById(R.id.score_linear);
			holder.pingfen = convertView.findViewById(R.id.pingfen_ll);

			holder.gentitle = convertView.findViewById(R.id.gentitle);
			holder.planDays_tx = convertView.findViewById(R.id.left_red_tx);
			holder.actualDays_tx = convertView.findViewById(R.id.right_red_tx);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

			// The listener is replaced on each bind, so a recycled row captures its current entity
			// rather than the one it was first built for. Both ids travel in a Bundle stored under
			// the "data" extra.
			holder.scorelinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					Intent intent = new Intent(mContext,ScoreListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", entity.getId());
					bundle.putInt("priid",id);
					intent.putExtra("data",bundle);
					mContext.startActivity(intent);
				}
			});

		holder.gentitle.setText(entity.getName());
		holder.planDays_tx.setText(entity.getTotalPerson());
		holder.actualDays_tx.setText(entity.getTotalcomment());
		setLinearPingFenView(holder.pingfen, entity.getMyavgstartimgpath());
		return convertView;
	}

	public void setLinearPingFenView (LinearLayout ll, List<ImagePath> path) {
		// Clears icons left by an earlier bind before new ones are added.
		ll.removeAllViews();

		for (int i = 0; i < path.size(); i++) {
			ImageView image = new ImageView(mContext);
			// Branch order matters: a path ending in "xx2.png" does not contain "xx.png", so it
			// falls to the second branch. Any path that matches neither gets xx3.
			if (path.get(i).getPath().contains("xx.png")) {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx1, image);
			} else if (path.get(i).getPath().contains("xx2.png")) {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx2, image);
			} else {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx3, image);
			}
			ll.addView(image);
			// Each icon is sized to 18 dp square, converted to pixels through Utils.dip2px.
			DynamicView.dynamicSizeLinear(Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18), image);
		}
	}

	class ViewHolder {
		TextView gentitle, planDays_tx, actualDays_tx;
		LinearLayout pingfen, scorelinear;
	}
}
