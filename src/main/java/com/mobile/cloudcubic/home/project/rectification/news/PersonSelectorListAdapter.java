/*
 * Lists Plan entries grouped under letter headers, each with an avatar, a name and a checkbox, and
 * reports every selection change to an OnCopyClickListener. The checked state lives in the
 * isSelected map passed in by the caller, keyed by row position, so the caller and the adapter
 * share it. A row tap toggles that position, while setChecked and a line_all_select click mark all
 * positions at once; each path then calls notifyDataSetChanged so getView redraws the checkboxes.
 * getLetterPosition and getLetterName look up the caller-supplied letter map and section array.
 * isSelected must hold a value for every position, because getView unboxes it directly.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 基础联系人联系人适配器
 */

public class PersonSelectorListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private Activity mContext;
    private LayoutInflater inflater;
    private List<Plan> mCities;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    /**
     * Select-all flag: set by setChecked and the line_all_select click, and cleared when a single
     * row is deselected with a listener present.
     */
    private boolean isChecked;
    /**
     * Keyed by list position, not by Plan id, so it must be rebuilt whenever the order or length
     * of the list changes.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * When true, getView hides every letter header; only the six-argument constructor sets it.
     */
    private boolean isDepartment;

    /**
     * This constructor leaves isDepartment false, so letter headers are shown.
     */
    public PersonSelectorListAdapter(Activity mContext, List<Plan> cities,
                                     HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected) {
        this.mContext = mContext;
        this.mCities = cities;
        this.inflater = LayoutInflater.from(mContext);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
    }

    public PersonSelectorListAdapter(Activity mContext, List<Plan> cities,
                                     HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected, boolean isDepartment) {
        this.mContext = mContext;
        this.mCities = cities;
        this.inflater = LayoutInflater.from(mContext);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
        this.isDepartment = isDepartment;
    }

    /**
     * 全选
     *
     * @param isChecked true全选  false全不选
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            for (int i = 0; i < mCities.size(); i++) {
                isSelected.put(i, true);
                if (onCityClickListener != null) {
                    if (TextUtils.isEmpty(mCities.get(i).getPinyin()) || !mCities.get(i).getPinyin().equals("↑")) {
                        onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
                    }
                }
            }
        } else {
            for (int i = 0; i < mCities.size(); i++) {
                isSelected.put(i, false);
                if (onCityClickListener != null) {
                    onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the row index stored for the letter, or -1 when the map has no entry for it.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        if (integer == null) {
            return -1;
        }
        return integer;
    }

    /**
     * There is no bounds check, so position must be a valid index into sections.
     */
    public String getLetterName(int position) {
        String string = sections[position];

        return string;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.home_coordination_workplan_item_plan_listview, parent, false);
            holder = new ViewHolder();

            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.planclick = (RelativeLayout) convertView.findViewById(R.id.planclick_rela);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            holder.userplan = (CircleImageView) convertView.findViewById(R.id.img_userplan);
            holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mCities.get(position).getName());
        // The header letter comes from the entry's pinyin. It is shown only when it differs from
        // the previous row's letter, so only the first row of each group has one; row 0 is
        // compared with "" and therefore always differs.
        final String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());

        final String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";

        if (!TextUtils.equals(currentLetter, previousLetter)) {
            // In department mode the grouping still runs but no header is displayed.
            if (isDepartment) {
                holder.letter.setVisibility(View.GONE);
            } else {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(currentLetter);
            }
        } else {
            holder.letter.setVisibility(View.GONE);
        }

        // A null avatar is compared as "", and the ImageView's tag holds the URL it last loaded.
        String avtars = mCities.get(position).getAvtars() == null ? "" : mCities.get(position).getAvtars();
        String avtars1 = holder.userplan.getTag() != null ? holder.userplan.getTag().toString() : "";
        // The image is reloaded only when the recycled view last showed a different URL. Example:
        // tag "a.jpg" and row "a.jpg" with a drawable present means no new load.
        if (!avtars.equals(avtars1)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                    mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
            holder.userplan.setTag(mCities.get(position).getAvtars());
        } else {
            // The URL matches but the view can still be empty, so the image is loaded again when
            // no drawable is set.
            try {
                if (holder.userplan.getDrawable() == null) {
                    ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                            mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Unboxes the map value; the map needs an entry for this position or the call throws.
        holder.check.setChecked(isSelected.get(position));
        // The row position travels on the clickable view's tag and is read back in onClick and
        // onLongClick.
        holder.planclick.setTag(position);
        holder.planclick.setOnClickListener(this);
        holder.planclick.setOnLongClickListener(this);
        return convertView;

    }

    private OnCopyClickListener onCityClickListener;

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; notifyDataSetChanged at the end runs for every
        // case.
        switch (view.getId()) {
            case R.id.planclick_rela:
                Integer tag = (Integer) view.getTag();
                if (isSelected.get(tag)) {
                    isSelected.put(tag, false);
                    if (onCityClickListener != null) {
                        onCityClickListener.onRemoveClick(String.valueOf(mCities.get(tag).getId()), mCities.get(tag));
                        // Deselecting one row also clears the select-all flag, and in this branch
                        // that happens only when a listener is registered.
                        isChecked = false;
                    }
                } else {
                    isSelected.put(tag, true);
                    if (onCityClickListener != null) {
                        onCityClickListener.onCopyClick(String.valueOf(mCities.get(tag).getId()), mCities.get(tag));
                    }
                }
                break;
            // The clicked view's tag must be a CheckBox; the new select-all state is the opposite
            // of its current checked state, then every row is marked just as in setChecked.
            case R.id.line_all_select:
                isChecked = !((CheckBox) view.getTag()).isChecked();
                if (isChecked) {
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, true);
                        if (onCityClickListener != null) {
                            if (TextUtils.isEmpty(mCities.get(i).getPinyin()) || !mCities.get(i).getPinyin().equals("↑")) {
                                onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, false);
                        if (onCityClickListener != null) {
                            onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
                        }
                    }
                }
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        // Position placed on the view in getView.
        Integer tag = (Integer) v.getTag();
        if (onCityClickListener != null) {
            onCityClickListener.onLongClick(v, tag);
        }
        // Returning false leaves the long press unconsumed, so releasing the finger can still
        // trigger onClick and toggle the row.
        return false;
    }


    /**
     * Caches the row's views in the convertView tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        CircleImageView userplan;
        CheckBox check;
    }

    /**
     * Callbacks from the adapter: onRemoveClick fires when an entry is deselected, and onLongClick
     * receives the pressed row view and its list position.
     */
    public interface OnCopyClickListener {
        /**
         * A selection and a removal both report the id as a string together with the Plan.
         */
        void onCopyClick(String str, Plan plan);

        void onRemoveClick(String str, Plan plan);

        void onLongClick(View view, int position);
    }
}
