/*
 * Adapter that shows one swatch per entry in bgcolor by tinting the shape background of the
 * layout's text_btn view. Only position 0 keeps the text defined in the layout; every later
 * position shows no text.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 颜色   Adapter
 */
public class TextColorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int[] bgcolor;
	private int recource;

	public TextColorAdapter(Context context, int[] bgcolor, int btnItem) {
		this.context = context;
		this.bgcolor = bgcolor;
		this.recource = btnItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bgcolor.length;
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
		if (convertView == null) {
			convertView = inflater.inflate(recource, null);
			TextView sty_btn = (TextView) convertView
					.findViewById(R.id.text_btn);
			// mutate() gives this view its own drawable state, so setColor tints only this swatch
			// and not other views inflated with the same background.
			GradientDrawable myGrad = (GradientDrawable) sty_btn.getBackground().mutate();
			myGrad.setColor(bgcolor[position]);
			// The layout's original text is saved before it may be cleared. A view first built for
			// position 2 is blanked, but if it is later recycled for position 0 it can restore
			// this label.
			CharSequence label = sty_btn.getText();
			if (position >=1 ) {
				sty_btn.setText("");
			}
			ViewHolder newHolder = new ViewHolder(sty_btn);
			newHolder.label = label;
			convertView.setTag(newHolder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (position >=1 ) {
				holder.text_btn.setText("");
			} else {
				holder.text_btn.setText(holder.label);
			}
			// No mutate here, because this background was already mutated when the view was
			// created.
			GradientDrawable myGrad = (GradientDrawable) holder.text_btn.getBackground();
			myGrad.setColor(bgcolor[position]);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView text_btn;
		public CharSequence label;

		public ViewHolder(TextView text_btn) {
			this.text_btn = text_btn;
		}
	}
}
