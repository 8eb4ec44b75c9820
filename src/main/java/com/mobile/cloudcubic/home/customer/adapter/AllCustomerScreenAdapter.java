/*
 * Renders a list of filter groups, each a title row with an expand toggle above a grid of options,
 * and turns taps in those grids into selections. Each selection is stored twice and kept in step:
 * in the option's state field, and in the selectId map. That map goes from a group's name to a
 * comma-joined list of option ids or, for the date option, to a date string. The same map is
 * handed to each grid's text adapter. The onClick listener, if set, hears every select and
 * deselect except date picks, and each change ends with notifyDataSetChanged so the grids rebind
 * from the updated data.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 客户--》全部客户--》筛选
 */
public class AllCustomerScreenAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<AllCustomerEntity> mList;
	private Context mContext;
	/**
	 * Held by reference, not copied, so every put and remove here changes the caller's map as
	 * well.
	 */
	private HashMap<String, String> selectId;
	private onClick onClick;

	public AllCustomerScreenAdapter(Context mContext, List<AllCustomerEntity> mList, HashMap<String, String> selectId) {
		this.mContext = mContext;
		this.mList = mList;
		this.selectId = selectId;
		try {
			mInflater = LayoutInflater.from(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_customer_allcustomerscreen_item, null);
			holder = new ViewHolder();
			holder.extend_linear = convertView.findViewById(R.id.extend_linear);
			holder.name = convertView.findViewById(R.id.screen_name_tx);
			holder.extend_view = convertView.findViewById(R.id.extend_view);
			holder.grid = convertView.findViewById(R.id.screen_grid_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).name);
		holder.grid.setNumColumns(mList.get(position).number);
		// A fresh text adapter is built on every bind, so each grid redraws from its group's
		// current option states and selectId.
		AllCustomerScreenTextAdapter mScreenTextAdapter = new AllCustomerScreenTextAdapter(mContext,
				mList.get(position).mScreenList, selectId);
		holder.grid.setAdapter(mScreenTextAdapter);
        // The group's position rides on the grid's tag. One listener serves every grid, so
        // onItemClick reads the position back through parent.getTag() to find which group was
        // tapped.
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);
				
		// isExtend 0 means expanded, with an up arrow and a visible grid; any other value
		// collapses the grid and shows the down arrow.
		if (mList.get(position).isExtend == 0) {
			holder.extend_view.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
			holder.grid.setVisibility(View.VISIBLE);
		} else {
			holder.extend_view.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
			holder.grid.setVisibility(View.GONE);
		}

		holder.extend_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips isExtend on the entity and rebinds so the arrow and grid follow. A 1
				// becomes 0, and any other value, including 0, becomes 1.
				AllCustomerEntity mBean = mList.get(position);
				if (mBean.isExtend == 1) {
					mBean.isExtend = 0;
				} else {
					mBean.isExtend = 1;
				}
				mList.set(position, mBean);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public void setOnClick(AllCustomerScreenAdapter.onClick onClick) {
		this.onClick = onClick;
	}

	/**
	 * type is 1 for a multiple-choice group and 0 for a single-choice group; isSelect is 1 on
	 * select and 0 on deselect; key is the group name and value is the option id as a string.
	 */
	public interface onClick{
		void click(int type, int isSelect,String key, String value);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		// Taps in groups flagged isClick 1 are ignored.
		if (mList.get((Integer) parent.getTag()).isClick == 1) {
			return;
		}
        ChangeScreen changeScreen = mList.get((Integer) parent.getTag()).mScreenList.get(position);
        // The option with id 123456 opens a date picker instead of toggling. The picked date
        // becomes the option's label and the group's selectId value, replacing any earlier value,
        // and no onClick callback fires.
        if (changeScreen.id == 123456) {
			Locale.setDefault(mContext.getResources().getConfiguration().locale);
			// The picker opens on today's date from this calendar, and the same calendar is set to
			// the picked day before it is formatted.
			Calendar c = Calendar.getInstance();
			DatePickerDialog dlg = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							changeScreen.name = (String) android.text.format.DateFormat.format("yyy-MM-dd", c);
							
							if (selectId.containsKey(mList.get((Integer) parent.getTag()).name)) {
								selectId.remove(mList.get((Integer) parent.getTag()).name);
							}
							selectId.put(mList.get((Integer) parent.getTag()).name, (String) android.text.format.DateFormat.format("yyy-MM-dd", c));
							mList.get((Integer) parent.getTag()).mScreenList.set(position, changeScreen);
							notifyDataSetChanged();
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

			dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dlg.setTitle("选择时间");
			dlg.show();
			return;
		}


        int isSelect = changeScreen.state;


        // Multiple-choice groups keep a comma-joined id list: tapping a selected option removes
        // its id, and tapping an unselected one appends it.
        if (mList.get((Integer) parent.getTag()).isMultipleChoice == 1) {
        	if (isSelect == 1) {
        		//取消选中状态
        		mList.get((Integer) parent.getTag()).mScreenList.get(position).state = 0;
        		String selectTexts = selectId.get(mList.get((Integer) parent.getTag()).name) == null ? "" : selectId.get(mList.get((Integer) parent.getTag()).name);
				if (selectTexts.contains(",")) {
					//还有多个选项，只去掉当前这一项
					selectTexts = selectId.get(mList.get((Integer) parent.getTag()).name) == null ? "" : selectId.get(mList.get((Integer) parent.getTag()).name);
					if (selectId.containsKey(mList.get((Integer) parent.getTag()).name)) {
						selectId.remove(mList.get((Integer) parent.getTag()).name);
					}
					// Removing 5 from "3,5,7": replacing "5," gives "3,7". Removing 7 from
					// "3,5,7": "7," is absent and 7 is still present, so ",7" is stripped instead,
					// giving "3,5".
					String text = changeScreen.id + ",";
					String last = selectTexts.replace(text, "");
					if (last.contains("" + changeScreen.id)) {
						if (last.contains(",")) {
							last = (selectTexts.replace(text, "")).replace("," + changeScreen.id, "");
						} else {
							last = (selectTexts.replace(text, "")).replace("" + changeScreen.id, "");
						}
					}
					selectId.put(mList.get((Integer) parent.getTag()).name, last);
					
				} else {
					//只剩这一项, 要移除
					if (selectId.containsKey(mList.get((Integer) parent.getTag()).name)) {
						selectId.remove(mList.get((Integer) parent.getTag()).name);
					}
				}

				if (onClick != null) {
					onClick.click(1, 0, mList.get((Integer) parent.getTag()).name, "" + changeScreen.id);
				}
				notifyDataSetChanged();
				return;
			}
			
        	// An absent or empty entry starts the list with this id; otherwise ",id" is appended,
        	// so picking 3 then 5 yields "3,5".
        	if (TextUtils.isEmpty(selectId.get(mList.get((Integer) parent.getTag()).name) == null ? "" : selectId.get(mList.get((Integer) parent.getTag()).name))) {
        		selectId.put(mList.get((Integer) parent.getTag()).name, changeScreen.id + "");
			} else {
				selectId.put(mList.get((Integer) parent.getTag()).name, selectId.get(mList.get((Integer) parent.getTag()).name) == null ? "" : 
					selectId.get(mList.get((Integer) parent.getTag()).name) + "," + changeScreen.id);
			}
        	changeScreen.state = 1;
        	if (onClick != null) {
				onClick.click(1, 1, mList.get((Integer) parent.getTag()).name, "" + changeScreen.id);
			}
		} else {
			// In a single-choice group every option is cleared and the key removed first, so at
			// most one option stays selected.
			for (int i = 0; i < mList.get((Integer) parent.getTag()).mScreenList.size(); i++) {
				mList.get((Integer) parent.getTag()).mScreenList.get(i).state = 0;
			}
			if (selectId.containsKey(mList.get((Integer) parent.getTag()).name)) {
				selectId.remove(mList.get((Integer) parent.getTag()).name);
			}
			// Tapping the option that was already selected leaves the group with no selection.
			if (isSelect == 1) {
				//取消选中状态
				if (onClick != null) {
					onClick.click(0, 0, mList.get((Integer) parent.getTag()).name, "" + changeScreen.id);
				}
				notifyDataSetChanged();
				return;
			}
			selectId.put(mList.get((Integer) parent.getTag()).name, changeScreen.id + "");
			changeScreen.state = 1;
			if (onClick != null) {
				onClick.click(0, 1, mList.get((Integer) parent.getTag()).name, "" + changeScreen.id);
			}
		}
        
        // Writes the tapped option back at its index and rebinds so the grids show the new states.
        mList.get((Integer) parent.getTag()).mScreenList.set(position, changeScreen);
		notifyDataSetChanged();		
	}

	class ViewHolder {
		public LinearLayout extend_linear;
		public TextView name;
		public View extend_view;
		public GridViewScroll grid;
	}
}
