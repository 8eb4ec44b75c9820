/*
 * Lists person entries (Plan rows with a name, a mobile number, a bracketed second label and an
 * avatar) and groups them under letter headers taken from each row's pinyin. Both constructors put
 * a "#" placeholder Plan at the front of the given list and keep that list itself rather than a
 * copy. They also store a letter-to-position map and a section array for an index bar to query.
 * getView binds each row and tags its clickable views with the row position. onClick reads that
 * tag back to either dial the row's number or pass the row's id, name and type to the registered
 * OnCopyClickListener.
 */
package com.mobile.cloudcubic.home.project;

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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XzPersonAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<Plan> mCities;
    private LayoutInflater inflater;
    private OnCopyClickListener onCityClickListener;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private boolean isDepartment;

    /**
     * The list reference is kept, so the placeholder inserted below also shows up in the caller's
     * list; letterIndexes and sections are stored exactly as given.
     */
    public XzPersonAdapter(Activity context, List<Plan> data,
                           HashMap<String, Integer> letterIndexes, String[] sections) {
        this.mContext = context;
        this.mCities = data;
        inflater = LayoutInflater.from(context);
        // Only a non-null list receives the placeholder in mCities; when data is null, mCities
        // stays null and getCount reports zero rows.
        if (data == null) {
            data = new ArrayList<>();
        }
        /**列表首位的"#"占位项*/
        data.add(0, new Plan(0, "", 0, "#", "0"));
        this.letterIndexes = letterIndexes;
        this.sections = sections;
    }


    /**
     * @param isDepartment  true 时不显示字母分组标题
     */
    public XzPersonAdapter(Activity context, List<Plan> data,
                           HashMap<String, Integer> letterIndexes, String[] sections, boolean isDepartment) {
        this.mContext = context;
        this.mCities = data;
        inflater = LayoutInflater.from(context);
        if (data == null) {
            data = new ArrayList<>();
        }
        /**列表首位的"#"占位项*/
        data.add(0, new Plan(0, "", 0, "#", "0"));
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isDepartment = isDepartment;
    }

    /**
     * A letter missing from the map yields -1 instead of a position, so callers must check for it
     * before scrolling.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    /**
     * selectSection must be a valid index into sections, or the array access throws.
     */
    public String getLetterName(int selectSection) {
        return sections[selectSection];
    }


    @Override
    public int getCount() {

        // The "#" placeholder is counted as a row.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Plan getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached on the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
            holder = new ViewHolder();
            holder.planclickRela = (RelativeLayout) convertView.findViewById(R.id.planclick_rela);
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            holder.mobile_tx = (TextView) convertView.findViewById(R.id.mobile_tx);
            holder.positionName = (TextView) convertView.findViewById(R.id.tv_item_position_name);
            holder.userplan = (CircleImageView) convertView.findViewById(R.id.img_userplan);
            holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
            holder.line_show_linear = convertView.findViewById(R.id.line_show_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mCities.get(position).getName());
        holder.mobile_tx.setText(mCities.get(position).mobile);
        // Each clickable view stores its row position as its tag, and onClick casts it back to
        // Integer.
        holder.mobile_tx.setTag(position);
        holder.mobile_tx.setOnClickListener(this);
        if (TextUtils.isEmpty(mCities.get(position).mobile)) {
            holder.mobile_tx.setVisibility(View.GONE);
        } else {
            holder.mobile_tx.setVisibility(View.VISIBLE);
        }
        // The label is cleared as well as hidden, so a recycled row cannot keep text from an
        // earlier Plan.
        if (TextUtils.isEmpty(mCities.get(position).stockerName)) {
            holder.positionName.setVisibility(View.GONE);
            holder.positionName.setText("");
        } else {
            holder.positionName.setText("(" + mCities.get(position).stockerName + ")");
            holder.positionName.setVisibility(View.VISIBLE);
        }
        if (position == mCities.size() - 1) {
            holder.line_show_linear.setVisibility(View.GONE);
        } else {
            holder.line_show_linear.setVisibility(View.VISIBLE);
        }

        // A header appears only where this row's letter differs from the row above, and row 0 is
        // compared with "". Example: letters "#", "A", "A", "B" give headers at positions 0, 1 and
        // 3.
        String currentStr = PinyinUtils.getCopyLetter(mCities.get(position)
                .getPinyin());
        String previewStr = position >= 1 ? PinyinUtils
                .getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentStr, previewStr)) {
            if (isDepartment) {
                holder.letter.setVisibility(View.GONE);
            } else {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(currentStr);
            }

        } else {
            holder.letter.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
        // The check box is hidden for every row.
        holder.check.setVisibility(View.GONE);
        holder.name.setTag(position);
        holder.positionName.setTag(position);
        holder.planclickRela.setTag(position);
        holder.name.setOnClickListener(this);
        holder.positionName.setOnClickListener(this);
        holder.planclickRela.setOnClickListener(this);
        return convertView;
    }

    public static class ViewHolder {
        public RelativeLayout planclickRela;
        TextView letter;
        TextView name;
        TextView positionName;
        TextView mobile_tx;
        CircleImageView userplan;
        CheckBox check;
        View line_show_linear;
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;

    }


    /**
     * Receives the tapped row's id as a string, its name and its type.
     */
    public interface OnCopyClickListener {
        void onCopyClick(String id, String name,String companyType);
    }

    @Override
    public long getItemId(int position) {

        // The position itself serves as the id, so ids shift whenever rows are inserted or
        // removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.mobile_tx) {
            // Tapping the number only dials; the listener is not told and the list is not
            // refreshed.
            DialPhoneConstants.getInstance().setDial(mContext, mCities.get(position).mobile);
            return;
        }
        if (onCityClickListener != null) {
            onCityClickListener.onCopyClick(
                    String.valueOf(mCities.get(position).getId()),
                    mCities.get(position).getName(), mCities.get(position).getType()
            );
        }
        // All rows are refreshed after any tap other than on the number, even when no listener is
        // set.
        notifyDataSetChanged();
    }
}
