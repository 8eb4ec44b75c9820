/*
 * Drives a personnel picker list. Row 0 is a header showing the picked people's avatars in a
 * one-row grid, plus a select-all box and a head count. Every later row is an employee with a
 * letter heading, an avatar, a name and a checkbox. Selection state lives in the caller's
 * position-keyed map: row clicks and select-all write to it, report each change through
 * OnCopyClickListener, then redraw. The constructor inserts a placeholder Plan at index 0 of the
 * supplied list so that positions line up with that header, and updateLocateState supplies the
 * header's avatar paths.
 */
package com.mobile.cloudcubic.home.pick;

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
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanCopyAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonnelListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private Activity mContext;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private List<Plan> mCities;
    private LayoutInflater inflater;
    /**
     * Avatar paths shown in the header grid; replaced wholesale by updateLocateState, and an empty
     * list shows the ImageActi placeholder instead.
     */
    private List<String> paths = new ArrayList<>();
    private boolean isChecked;//全选
    private OnCopyClickListener onCityClickListener;
    private static final int VIEW_TYPE_COUNT = 2;
    private PlanCopyAdapter  gallery;
    /**
     * The caller's own map object, keyed by list position, so selections written here are visible
     * to the caller; getView unboxes the entry for every row from 1 upward, so each such position
     * needs a value.
     */
    private HashMap<Integer, Boolean> isSelected; //存放checkbox的状态
    public PersonnelListAdapter(Activity mContext, List<Plan> list, HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected) {
        this.mContext = mContext;
        this.mCities = list;
        inflater = LayoutInflater.from(mContext);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Adds to the caller's list itself, shifting every employee up by one so that position 0
        // can become the header row and employees start at 1.
        list.add(0, new Plan(0, "", 0, "↑", "0"));
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected=isSelected;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Copies the array into paths and redraws, which rebuilds the header grid with a fresh
     * PlanCopyAdapter.
     */
    public void updateLocateState(String[] lvc) {
        paths.clear();
        for (int i = 0; i < lvc.length; i++) {
            paths.add(lvc[i]);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取该字母首次出现的位置
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        // Returns -1 when the letter has no entry, so callers can tell an absent letter from
        // position 0.
        return integer == null ? -1 : integer;
    }

    /**
     * 获取字母索引的内容
     */
    public String getLetterName(int section) {
        return sections[section];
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
    public int getItemViewType(int position) {
        // Position 0 maps to type 0, the header, and every position from 1 upward maps to type 1;
        // for example position 5 gives 1.
        return position >= 1 ? 1 : position;
    }
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The header is inflated anew on every call and convertView is ignored for it, so the
        // CheckBox, count and grid always reflect current state.
        View view = null;
        ViewHolder holder;
        switch (getItemViewType(position)) {
            case 0://所选中 已选中的人员
                view = inflater.inflate(R.layout.home_coordination_workplan_view_plan_copy, parent, false);
                GridView plan_gridView = (GridView) view.findViewById(R.id.plan_grid_view);
                ImageActi imageActi = (ImageActi)view.findViewById(R.id.img_plan);
                LinearLayout line_all_select=(LinearLayout)view.findViewById(R.id.line_all_select);
                CheckBox cb_check = (CheckBox)view.findViewById(R.id.cb_check);
                // isChecked is the adapter's record of select-all, so the box is redrawn from it
                // rather than from its own previous state.
                cb_check.setChecked(isChecked);
                TextView tv_all_count =(TextView)view.findViewById(R.id.tv_all_count);
                // Subtracts the placeholder at index 0: a list of 6 entries shows "(5)人".
                tv_all_count.setText("("+(mCities.size()-1)+")人");
                line_all_select.setOnClickListener(this);
                // The CheckBox travels as the tag so onClick can read its displayed state.
                line_all_select.setTag(cb_check);
                if (paths != null) {
                    if (paths.size() > 0) {
                        imageActi .setVisibility(View.GONE);
                    } else {
                        imageActi .setVisibility(View.VISIBLE);
                    }
                    // One column per path keeps every picked avatar on a single row.
                    plan_gridView.setNumColumns(paths.size());
                    LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) plan_gridView.getLayoutParams();
                    // Each avatar slot takes 0.119 of the width from DynamicView.dynamicWidth;
                    // with a width of 1000 and 3 paths, (int) 119.0 is 119 and the grid becomes
                    // 357 wide.
                    layoutParams0.width = paths.size() * (int) (DynamicView.dynamicWidth(mContext) * 0.119);
                    layoutParams0.height = (int) (DynamicView.dynamicWidth(mContext) * 0.118);
                    plan_gridView.setLayoutParams(layoutParams0);

                    LinearLayout.LayoutParams layoutParams00 = (LinearLayout.LayoutParams) imageActi.getLayoutParams();
                    layoutParams00.width = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    layoutParams00.height = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    imageActi .setLayoutParams(layoutParams00);

                     gallery = new PlanCopyAdapter(this.mContext, paths,
                            R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.113), (int) (DynamicView.dynamicWidth(mContext) * 0.113), R.drawable.userhead_portrait);
                    plan_gridView.setAdapter(gallery);
                }
                break;
            case 1://员工列表
                // Only employee rows are recycled, since the view type keeps header views out of
                // this branch.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
                    holder.planclick = (RelativeLayout) view.findViewById(R.id.planclick_rela);
                    holder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
                    holder.userplan = (CircleImageView) view.findViewById(R.id.img_userplan);
                    holder.check = (CheckBox) view.findViewById(R.id.plan_check);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                //处理数据
                if (position >= 1) {

                    holder.name.setText(mCities.get(position).getName());
                    final String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
                    // Each letter is compared with the row above, so a heading appears only at the
                    // first row of each letter group; at position 1 the row above is the
                    // placeholder with pinyin "↑".
                    final String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    } else {//同一个字母，不显示字母布局
                        holder.letter.setVisibility(View.GONE);
                    }
                    String userplans = mCities.get(position).getAvtars() == null ? "" : mCities.get(position).getAvtars();
                    // The image view's tag holds the avatar URL last loaded into it, so a recycled
                    // view that already shows this URL is reloaded only if its drawable is
                    // missing.
                    Object postImage = holder.userplan.getTag() == null ? "" : holder.userplan.getTag();
                    if(userplans.equals(postImage)){

                        try {
                            if(holder.userplan.getDrawable()==null){
                                ImagerLoaderUtil.getInstance(this.mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        ImagerLoaderUtil.getInstance(this.mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
                        // Recording the URL after the load lets the next bind of this view skip
                        // the reload.
                        holder.userplan.setTag(mCities.get(position).getAvtars());
                    }
                    holder.check.setChecked(isSelected.get(position));
                    // The position tag tells onClick and onLongClick which row and which map entry
                    // were touched.
                    holder.planclick.setTag(position);
                    holder.planclick.setOnClickListener(this);
                    holder.planclick.setOnLongClickListener(this);
                }
                break;
        }

        return view;
    }
    public static class ViewHolder {
        TextView letter;
        TextView name;
        CircleImageView userplan;
        CheckBox check;
        RelativeLayout planclick;
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planclick_rela: //列表状态
                Integer integerClick = (Integer) v.getTag();
                // Flips the row's entry in the shared map; the listener gets the Plan's id as a
                // string, and the Plan itself only on selection.
                if(isSelected.get(integerClick)){//已选中
                    isSelected.put((Integer) v.getTag(), false);
                    // 移除
                    if (onCityClickListener != null) {
                        onCityClickListener.onRemoveClick(String.valueOf(mCities.get(integerClick).getId()));
                        // Deselecting any row clears the select-all flag, but only when a listener
                        // is set, so the header box unchecks on the redraw below.
                        isChecked = false;
                    }
                }else{//未选中
                    isSelected.put((Integer) v.getTag(), true);
                    if (onCityClickListener != null) {
                        onCityClickListener.onCopyClick(String.valueOf(mCities.get(integerClick).getId()),mCities.get(integerClick));
                    }
                }
                break;
            case R.id.line_all_select:
                CheckBox checkBox3 = (CheckBox)v.getTag();
                // The new state is the inverse of what the box currently shows, since the click
                // lands on the surrounding layout rather than on the box.
                isChecked = !checkBox3.isChecked();
                if (isChecked) {
                    // Marks every index, the placeholder included, as selected in the map.
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, true);
                        if (onCityClickListener != null) {
                            // The placeholder is recognised by its "↑" pinyin and is not reported
                            // as a copy.
                            if (TextUtils.isEmpty(mCities.get(i).getPinyin()) || !mCities.get(i).getPinyin().equals("↑")) {
                                onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()),mCities.get(i));
                            }
                        }
                    }
                }else{
                    // Unlike the select loop, this one reports onRemoveClick for every index, the
                    // placeholder included.
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, false);
                        if (onCityClickListener != null) {
                            onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()));
                        }
                    }
                }
                break;
        }
        // One redraw after either branch refreshes the header count, the header checkbox and every
        // row's checkbox.
        this.notifyDataSetChanged();
    }
    @Override
    public boolean onLongClick(View v) {
        Integer integer = (Integer) v.getTag();
        if (onCityClickListener != null) {
            // Forwards the row position set by getView; without a listener the press is still
            // consumed.
            onCityClickListener.onLongClick(v,integer);
        }
        // Returning true consumes the long press, so the row's click does not also fire on
        // release.
        return true;
    }

    /**
     * Callback for selection changes: onCopyClick receives the Plan id as a string with the Plan,
     * onRemoveClick receives the id alone, and onLongClick receives the row view and its position.
     */
    public interface OnCopyClickListener {
        void onCopyClick(String text, Plan data);
        void onRemoveClick(String text);
        void onLongClick(View v, int position);

    }
}
