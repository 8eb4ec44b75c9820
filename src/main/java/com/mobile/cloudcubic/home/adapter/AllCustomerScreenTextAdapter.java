/*
 * Uses the same row layout and styling as the custom-field filter adapter: each ChangeScreen is a
 * tag button highlighted when state is 1, with an extra date button when isCheckTime is 1. Here
 * every picked date is stored in selectId under one fixed key. The map therefore holds at most one
 * date, whichever row was tapped, while nameTx changes only on the tapped row. Positions reach the
 * click and date callbacks through view tags. Without a selectId map (two-argument constructor)
 * the date button is inert.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllCustomerScreenTextAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context mContext;

	private List<ChangeScreen> mList;

	private LayoutInflater mInflater;

	/**
	 * Caller-owned map of filter values; only the fixed date key is written here.
	 */
	private HashMap<String, String> selectId;

	public AllCustomerScreenTextAdapter(Context mContext, List<ChangeScreen> mList)
	{
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	public AllCustomerScreenTextAdapter(Context mContext, List<ChangeScreen> mList, HashMap<String, String> selectId)
	{
		this.mContext = mContext;
		this.mList = mList;
		this.selectId = selectId;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		// Inflates only when no recycled row is offered; otherwise the ViewHolder is taken from
		// the view's tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.free_roles_assignrolepermissions_child_item, null);
			holder = new ViewHolder();

			holder.sty_btn = (TextView) convertView.findViewById(R.id.btn_btn);
			holder.check_time_line_view = (TextView) convertView.findViewById(R.id.check_time_line_view);
			holder.check_time_btn = (TextView) convertView.findViewById(R.id.check_time_btn);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both colors so recycled rows drop their previous look; sty_btn's
		// background must be a GradientDrawable for the cast.
		if (mList.get(position).state == 1)
		{
			((GradientDrawable) holder.sty_btn.getBackground()).setColor(Color.parseColor("#141F79FF"));

			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
		} else
		{
			((GradientDrawable) holder.sty_btn.getBackground()).setColor(mContext.getResources().getColor(R.color.purpose_search_color_f8f8f8));

			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));
		}

		holder.sty_btn.setText(mList.get(position).name);

		// Date parts are shown only when isCheckTime is exactly 1; GONE removes their space
		// otherwise.
		if (mList.get(position).isCheckTime == 1)
		{
			holder.check_time_line_view.setVisibility(View.VISIBLE);
			holder.check_time_btn.setVisibility(View.VISIBLE);

			((GradientDrawable) holder.check_time_btn.getBackground()).setColor(mContext.getResources().getColor(R.color.purpose_search_color_f8f8f8));

			holder.check_time_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));

			holder.check_time_btn.setText(mList.get(position).nameTx);
		} else
		{
			holder.check_time_line_view.setVisibility(View.GONE);
			holder.check_time_btn.setVisibility(View.GONE);
		}

		// Positions are refreshed on each bind because the views are reused for other rows.
		holder.check_time_line_view.setTag(position);
		holder.check_time_line_view.setOnClickListener(this);

		holder.check_time_btn.setTag(position);
		holder.check_time_btn.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		// Only check_time_btn opens the picker; the line view has the listener but no case.
		case R.id.check_time_btn: // 关联时间

			if (selectId == null)
				return;

			//设置时间选择器语言为当前配置的语言
			Locale.setDefault(mContext.getResources().getConfiguration().locale);

			// 获取Calendar对象，用于获取当前时间
			final Calendar c = Calendar.getInstance();

			// Starts the picker on today's date from c, and the same Calendar later receives the
			// chosen day.
			DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener()
			{
				// 日期选定时的响应函数
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					// Months are zero-based in both DatePicker and Calendar: choosing December
					// gives monthOfYear 11.
					c.set(year, monthOfYear, dayOfMonth);

					// Every row writes this one key, so a date picked on a second row replaces the
					// first row's value in selectId, while the first row's nameTx keeps its old
					// text.
					if (selectId.containsKey("到店日期时间"))
					{
						selectId.remove("到店日期时间");
					}

					// The row is found by v's tag at the moment the date is confirmed.
					final ChangeScreen item = mList.get((Integer) v.getTag());

					item.nameTx = (String) DateFormat.format("yyy-MM-dd", c);

					selectId.put("到店日期时间", (String) DateFormat.format("yyy-MM-dd", c));

					mList.set((Integer) v.getTag(), item);

					// Redraws so the tapped row's button shows the new nameTx.
					notifyDataSetChanged();

				}
			}
			// 设置初始日期
			, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			//设置对话框背景透明
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setTitle("选择时间");
			dialog.show();

			break;
		}
	}

	class ViewHolder
	{
		TextView sty_btn;
		TextView check_time_line_view;
		TextView check_time_btn;
	}
}
