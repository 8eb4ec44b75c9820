/*
 * Supplies rows for a prize-winner list, each showing an avatar, a user name, remarks and a time.
 * setdata only replaces the held list reference. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

/**
 * Description: 获奖Adapter
 * 
 */
public class PrizeAdapter extends BaseAdapter {
	private ArrayList<PrizeModel> list;
	private LayoutInflater inflater;
	private int resourceId;

	public PrizeAdapter(Context context,
			ArrayList<PrizeModel> list,int listItemAdapter) {
		this.list = list;
		resourceId = listItemAdapter;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the reference only; the list is not copied and the view is not refreshed here.
	 */
	public void setdata(ArrayList<PrizeModel> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position, not the PrizeModel.
		return postion;
	}

	@Override
	public long getItemId(int postion) {

		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		// A holder is created on every call, but for recycled rows it is replaced by the one
		// stored in the tag.
		ViewHolder hold = new ViewHolder();
		PrizeModel data = list.get(postion);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			hold.image_friendtou = (ImageActi) convertView
					.findViewById(R.id.image_friendtou);
			hold.text_friendname = (TextView) convertView
					.findViewById(R.id.text_friendname);
			hold.record_text = (TextView) convertView
					.findViewById(R.id.record_text);
			hold.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();

		}
		hold.record_text.setText(data.getremarks());
		hold.text_friendname.setText(data.getuserName());
		hold.time_text.setText(data.gettime());
		// Every avatar goes to the image loader, with the default portrait as placeholder; no
		// empty-string check is made.
		ImagerLoaderUtil.getInstance(hold.image_friendtou.getContext()).displayMyImage(data.getAvatars(),
				hold.image_friendtou, R.drawable.userhead_portrait);

		return convertView;
	}

	class ViewHolder {
		TextView text_friendname, record_text, time_text;
		ImageActi image_friendtou;
	}
}
