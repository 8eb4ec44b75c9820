/*
 * Backs a selectable, letter-grouped list of Plan people. The constructor inserts a placeholder
 * Plan with pinyin "↑" at index 0 of the caller's list, so row 0 is a header (view type 0) and the
 * people occupy rows 1 to n. The header shows a select-all box, the head count and a grid of
 * avatar URLs supplied through updateLocateState. Person rows show a letter divider, the name, the
 * avatar and a checkbox taken from isSelected. Clicks flip entries in isSelected and isChecked,
 * report ids to OnCopyClickListener and redraw. letterIndexes and sections come from the caller
 * and are only looked up.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanListAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mContext;
	private List<Plan> mCities;
	private LayoutInflater inflater;
	private PlanCopyAdapter gallery;
	/**
	 * Avatar URLs for the header grid; updateLocateState replaces the whole list.
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * The header checkbox state, reapplied each time row 0 is drawn.
	 */
	private boolean isChecked;
	private HashMap<String, Integer> letterIndexes; // 字母索引
	private String[] sections; // 存放存在的汉语拼音首字母
	/**
	 * Keyed by list position, with the header counted as 0. getView and onClick unbox these
	 * values, so every drawn or clicked position needs an entry.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private OnCopyClickListener onCityClickListener;

	public PlanListAdapter(Activity context, List<Plan> list, HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected) {
		mContext = context;
		mCities = list;
		inflater = LayoutInflater.from(mContext);
		(mCities == null ? new ArrayList<Plan>() : mCities).add(0, new Plan(0, "", 0, "↑", "0"));
		this.letterIndexes = letterIndexes;
		this.sections = sections;
		this.isSelected = isSelected;
	}

	public void setChecked(boolean isCheck) {
		this.isChecked = isCheck;
	}

	/**
	 * Copies the array into paths in order, then redraws so the header rebuilds its grid.
	 */
	public void updateLocateState(String[] sensor) {
		paths.clear();
		for (int i = 0; i < sensor.length; i++) {
			paths.add(sensor[i]);
		}

		notifyDataSetChanged();
	}

	/**
	 *
	 * 根据字母获取其第一次在listview中出现的位置.
	 *
	 */
	public int getLetterPosition(String letter) {
		Integer integer = letterIndexes.get(letter);
		// Returns -1 for a letter with no entry.
		return null == integer ? -1 : integer;
	}

	/**
	 *
	 * 根据传入的item position 获得sections里的拼音首字母
	 *
	 */
	public String getLetterName(int position) {
		return sections[position];
	}

	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Plan getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final int VIEW_TYPE_COUNT = 2;

	@Override
	public int getItemViewType(int position) {
		// Position 0 gives type 0 and every other position gives type 1.
		return position < 1 ? position : 1;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder;
		switch (type) {
			case 0: {
				// 第一项的操作
				convertView = inflater.inflate(R.layout.home_coordination_workplan_view_plan_copy, parent, false);

				GridView planGrid = (GridView) convertView.findViewById(R.id.plan_grid_view);
				ImageActi img_plan = (ImageActi) convertView.findViewById(R.id.img_plan);
				LinearLayout line_all_select = (LinearLayout) convertView.findViewById(R.id.line_all_select);

				CheckBox allCheck = (CheckBox) convertView.findViewById(R.id.cb_check);

				allCheck.setChecked(isChecked);

				TextView count_all = (TextView) convertView.findViewById(R.id.tv_all_count);
				// The count subtracts 1 so the placeholder row is not counted.
				count_all.setText("(" + (mCities.size() - 1) + ")人");
				line_all_select.setOnClickListener(this);
				// The checkbox is stored as the tag so onClick can read the state it currently
				// shows.
				line_all_select.setTag(allCheck);

				if (paths != null) {
					if (paths.size() > 0) {
						img_plan.setVisibility(View.GONE);
					} else {
						img_plan.setVisibility(View.VISIBLE);
					}
					// Zero paths gives zero columns and a zero-width grid, and the placeholder
					// image is shown instead.
					planGrid.setNumColumns(paths.size());
					LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) planGrid.getLayoutParams();// 获取GridView布局参数
					// Each avatar gets 11.9% of the width from dynamicWidth. If that width is
					// 1080, each cell is (int)128.52 = 128, so three paths make a 384-wide grid,
					// and the height is (int)127.44 = 127.
					linearParam.width = paths.size() * (int) (DynamicView.dynamicWidth(mContext) * 0.119);// 重新设置GridView布局参数
					linearParam.height = (int) (DynamicView.dynamicWidth(mContext) * 0.118);// 重新设置GridView布局参数
					planGrid.setLayoutParams(linearParam);
					LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) img_plan.getLayoutParams();// 获取Img布局参数
					imgParam.width = (int) (DynamicView.dynamicWidth(mContext) * 0.113);// 重新设置Img布局参数
					imgParam.height = (int) (DynamicView.dynamicWidth(mContext) * 0.113);// 重新设置Img布局参数
					img_plan.setLayoutParams(imgParam);
					gallery = new PlanCopyAdapter(mContext, paths, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.113), (int) (DynamicView.dynamicWidth(mContext) * 0.113), R.drawable.userhead_portrait);
					planGrid.setAdapter(gallery);
				}
				break;
			}
			case 1: {
				String currentStr = "";
				if (null == convertView) {
					convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
					viewHolder.planclick = (RelativeLayout) convertView.findViewById(R.id.planclick_rela);
					viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
					viewHolder.userplan = (CircleImageView) convertView.findViewById(R.id.img_userplan);
					viewHolder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// For position 1 the previous item is the placeholder, whose pinyin is the arrow.
				// A divider appears only when a row's letter differs from the row above, so
				// consecutive rows with the same letter share one divider.
				if (position >= 1) {
					viewHolder.name.setText(mCities.get(position).getName());
					currentStr = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
					String previewStr = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
					if (!TextUtils.equals(currentStr, previewStr)) {
						viewHolder.letter.setVisibility(View.VISIBLE);
						viewHolder.letter.setText(currentStr);
					} else {
						viewHolder.letter.setVisibility(View.GONE);
					}

					// A null avatar is compared as "". When the tagged URL matches, the image is
					// reloaded only if the view has no drawable. Otherwise it is loaded and the
					// raw URL becomes the tag.
					String currentTag = mCities.get(position).getAvtars() == null ? "" : mCities.get(position).getAvtars();
					Object userTag = viewHolder.userplan.getTag() != null ? viewHolder.userplan.getTag() : "";
					if (currentTag.equals(userTag)) {
						try {
							if (viewHolder.userplan.getDrawable() == null) {
								ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(), viewHolder.userplan, R.drawable.userhead_portrait);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ImagerLoaderUtil.getInstance(mContext).displayMyImage(
								mCities.get(position).getAvtars(), viewHolder.userplan,
								R.drawable.userhead_portrait);
						viewHolder.userplan.setTag(mCities.get(position).getAvtars());
					}

					// The position tag is read back by onClick to find the row and its isSelected
					// entry.
					viewHolder.check.setChecked(isSelected.get(position));
					viewHolder.planclick.setTag(position);
					viewHolder.planclick.setOnClickListener(this);
				}
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout planclick;
		TextView name;
		TextView letter;
		CheckBox check;
		CircleImageView userplan;
	}

	//上层点击监听
	public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
		this.onCityClickListener = onCityClickListener;
	}

	//上层点击监听接口
	public interface OnCopyClickListener {
		void onCopyClick(String id, Plan adapter);

		void onRemoveClick(String id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_all_select: {
				CheckBox allCheck = (CheckBox) v.getTag();
				// The new select-all state is the inverse of what the header checkbox currently
				// shows.
				isChecked = !allCheck.isChecked();
				if (isChecked) {
					// Index 0 is also marked selected, but the pinyin check keeps the arrow
					// placeholder from reaching onCopyClick.
					for (int i = 0; i < mCities.size(); i++) {
						isSelected.put(i, true);
						if (onCityClickListener != null) {
							if (TextUtils.isEmpty(mCities.get(i).getPinyin()) || !mCities.get(i).getPinyin().equals("↑")) {
								onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
							}
						}
					}
				} else {
					// Deselecting reports onRemoveClick for every index, including the
					// placeholder's id.
					for (int i = 0; i < mCities.size(); i++) {
						isSelected.put(i, false);
						if (onCityClickListener != null) {
							onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()));
						}
					}
				}
				this.notifyDataSetChanged();
				break;
			}case R.id.planclick_rela:{
				// Toggles one row. When the row is deselected, isChecked is cleared only if a
				// listener is set.
				int tag = (Integer)v.getTag();
				if (isSelected.get(tag)) {
					isSelected.put(tag, false);
					if (onCityClickListener != null) {
						onCityClickListener.onRemoveClick(String.valueOf(mCities.get(tag).getId()));
						isChecked = false;
					}
				} else {
					isSelected.put(tag, true);
					if (onCityClickListener != null) {
						onCityClickListener.onCopyClick(String.valueOf(mCities.get(tag).getId()), mCities.get(tag));
					}
				}
				this.notifyDataSetChanged();
				break;
			}
		}
	}

}
