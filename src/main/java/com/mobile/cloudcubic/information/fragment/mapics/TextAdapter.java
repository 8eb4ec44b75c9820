/*
 * Adapter that shows one text button per string in the given array. It inflates the supplied
 * layout resource and writes the string into that layout's btn_btn view.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 文字 Adapter
 */
public class TextAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] name;
	/**
	 * Layout resource id passed in as btnItem; the layout must contain a TextView with id btn_btn.
	 */
	private int recource;

	public TextAdapter(Context context, String[] name, int btnItem) {
		this.context = context;
		this.name = name;
		this.recource = btnItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its TextView is kept in a ViewHolder tag. A recycled row
		// reuses that holder, so each bind only rewrites the text with name[position].
		if (convertView == null) {
			convertView = inflater.inflate(recource, null);
			TextView sty_btn = (TextView) convertView
					.findViewById(R.id.btn_btn);
			sty_btn.setText(name[position]);
			convertView.setTag(new ViewHolder(sty_btn));
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.sty_btn.setText(name[position]);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView sty_btn;

		public ViewHolder(TextView sty_btn) {
			this.sty_btn = sty_btn;
		}
	}

}
