/*
 * Shows a list of people, each with an optional letter header, a name, a second name, a phone text
 * and bank name and account lines that are hidden when empty. A tap on a row reports its id, a
 * combined label and its type to the registered listener. Headers are worked out for each row as
 * it is drawn, by comparing its letter with the row above; the caller's letterIndexes and sections
 * are used only for lookups.
 */
package com.mobile.cloudcubic.home.pick;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;

import java.util.HashMap;
import java.util.List;

public class ApprovalChosePickPersonnelAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<Plan> mCities;
    private LayoutInflater inflater;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private OnCopyClickListener onCityClickListener;

    public ApprovalChosePickPersonnelAdapter(Activity context, List<Plan> list, HashMap<String, Integer> letterIndexes, String[] sections) {
        this.mContext = context;
        mCities = list;
        inflater = LayoutInflater.from(context);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
    }

    /**
     * Returns the first row index recorded for the letter, or -1 when the map has no row for it.
     */
    public int getLetterPosition(String letter) {
        Integer pos = letterIndexes.get(letter);
        return pos == null ? -1 : pos;
    }

    public String getLetterName(int section) {
        // Returns null for a row that does not start a section, and throws for an index outside
        // the array.
        return sections[section];
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        ViewHolder viewHolder;
        // A new row view is inflated only when there is no recycled view to reuse; recycled views
        // keep their holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_pick_approvalchosepersonnellist_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
            viewHolder.supplier = (TextView) convertView.findViewById(R.id.supplier_tx);
            viewHolder.username = (TextView) convertView.findViewById(R.id.usermobile_tx);
            viewHolder.bankname = (TextView) convertView.findViewById(R.id.bankname_tx);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_tx);
            viewHolder.click_rela = (RelativeLayout) convertView.findViewById(R.id.click_rela);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name view shows personnelName, and the supplier view below shows getName().
        viewHolder.name.setText(mCities.get(position).personnelName);
        // Row 0 is compared with "", and every later row with the row above it; the header shows
        // only when the two letters differ.
        String currentStr = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
        String previewStr = (position - 1) >= 0 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentStr, previewStr)) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(currentStr);
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }
        viewHolder.supplier.setText(mCities.get(position).getName());
        viewHolder.money.setText(mCities.get(position).commonTelephone);
        // Each bank line is hidden when its value is null or empty. The text is set anyway, so a
        // recycled view never keeps an older row's value.
        if (TextUtils.isEmpty(mCities.get(position).bankName)) {
            viewHolder.username.setVisibility(View.GONE);
        } else {
            viewHolder.username.setVisibility(View.VISIBLE);
        }
        viewHolder.username.setText(mCities.get(position).bankName);
        if (TextUtils.isEmpty(mCities.get(position).bankAccount)) {
            viewHolder.bankname.setVisibility(View.GONE);
        } else {
            viewHolder.bankname.setVisibility(View.VISIBLE);
        }
        viewHolder.bankname.setText(mCities.get(position).bankAccount);
        // The row position is stored in the tag so that the one shared listener, this adapter, can
        // find which row was tapped.
        viewHolder.click_rela.setTag(position);
        viewHolder.click_rela.setOnClickListener(this);
        return convertView;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView supplier;
        public TextView username;
        public TextView bankname;
        public TextView money;
        public RelativeLayout click_rela;
        TextView letter;
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCopyClickListener {
        void onCopyClick(String id, String plan, String type);
    }

    @Override
    public void onClick(View v) {
        // Builds the label as personnelName + ",开户姓名：" + name; for example, personnelName "A" and
        // name "B" give "A,开户姓名：B".
        int position = (int) v.getTag();
        if (onCityClickListener != null) {
            onCityClickListener.onCopyClick(String.valueOf(mCities.get(position).getId()), mCities.get(position).personnelName + ",开户姓名：" +
                    mCities.get(position).getName(), mCities.get(position).getType());
        }
        // Redraws the list after each tap, whether or not a listener is set.
        notifyDataSetChanged();
    }
}
