/*
 * Shows a list of Plan people, each row with a name and optional account, contact and personnel
 * lines. Rows carry a pinyin initial-letter header, shown only where the letter changes from the
 * row above. The caller builds letterIndexes and sections so an index bar can jump to a letter
 * through getLetterPosition and getLetterName. Taps on a row's click area go to onClick, which
 * reads the row position from the view tag and reports the person's id, name and type to the
 * registered OnCopyClickListener.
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

/**
 * 选人器里相关人员
 */
public class ApprovalChosePickPersonnelJsonAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity mContext;
    private List<Plan> mCities;// 全部人员
    private LayoutInflater inflater;
    /**
     * Letter-to-position map supplied by the caller; it is not checked against mCities, so
     * positions stay correct only if both were built from the same list.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Read by getLetterName with no bounds check, so a position outside the array throws.
     */
    private String[] sections;
    private OnCopyClickListener onCityClickListener;

    public interface OnCopyClickListener {
        public void onCopyClick(String id, String name, String type);
    }

    public ApprovalChosePickPersonnelJsonAdapter(Activity context, List<Plan> areas,
                                                 HashMap<String, Integer> letterIndexes, String[] sections) {
        mContext = context;
        this.mCities = areas;
        inflater = LayoutInflater.from(context);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
    }

    /**
     * 获取汉语拼音首字母对应的列表位置，不存在时返回-1
     */
    public int getLetterPosition(String letter) {
        // A letter missing from the map yields null, which is turned into -1 so callers can test
        // for "no such section".
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    public String getLetterName(int position) {
        return sections[position];
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view shows nothing instead of failing.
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
        // Rows are inflated once and their views cached in the tag, so recycled rows skip the
        // findViewById lookups.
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
        viewHolder.name.setText(mCities.get(position).getName());

        // The header depends on the list being sorted by pinyin. For letters A, A, B, row 0 shows
        // "A" because the previous letter is "", row 1 hides its header, and row 2 shows "B".
        String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());

        String previewLetter = null;
        previewLetter = (position >= 1) ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentLetter, previewLetter)) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(currentLetter);
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }
        viewHolder.supplier.setText(mCities.get(position).bankName);
        viewHolder.money.setText(mCities.get(position).commonTelephone);

        // Empty fields hide their line instead of leaving a blank gap. The text is still set, so a
        // recycled row never keeps an old value.
        if (TextUtils.isEmpty(mCities.get(position).bankAccount)) {
            viewHolder.username.setVisibility(View.GONE);
        } else {
            viewHolder.username.setVisibility(View.VISIBLE);
        }

        viewHolder.username.setText(mCities.get(position).bankAccount);

        if (TextUtils.isEmpty(mCities.get(position).personnelName)) {
            viewHolder.bankname.setVisibility(View.GONE);
        } else {
            viewHolder.bankname.setVisibility(View.VISIBLE);
        }

        viewHolder.bankname.setText(mCities.get(position).personnelName);
        // The position goes into the tag so the single shared listener, this adapter, can tell
        // which row was tapped.
        viewHolder.click_rela.setTag(position);
        viewHolder.click_rela.setOnClickListener(this);
        return convertView;
    }

    public static class ViewHolder {
        TextView letter;
        public TextView name;
        public TextView supplier;
        public RelativeLayout click_rela;
        public TextView username;
        public TextView bankname;
        public TextView money;
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer stored by getView for this row.
        Integer index = (Integer) v.getTag();
        if (null != onCityClickListener) {
            onCityClickListener.onCopyClick(String.valueOf(mCities.get(index).getId()), mCities.get(index).getName(), mCities.get(index).getType());
        }
        // Redraws all rows once the listener has run.
        notifyDataSetChanged();
    }
}
