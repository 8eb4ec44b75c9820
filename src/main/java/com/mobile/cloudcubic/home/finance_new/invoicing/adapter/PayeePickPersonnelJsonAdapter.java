/*
 * Lists payee records grouped under pinyin initial letters for choosing a payee. The caller
 * supplies letterIndexes, which maps a letter to its first row, and sections, which maps an index
 * to a letter. A letter header is drawn on a row only when its initial differs from the row above,
 * so the list must be sorted by pinyin for each letter to appear once. Tapping a row's click area
 * hands that Plan to the registered OnCopyClickListener.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.adapter;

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
 * 收款人选择
 */

public class PayeePickPersonnelJsonAdapter extends BaseAdapter implements View.OnClickListener{
    private Activity mContext;
    private LayoutInflater inflater;
    private OnCopyClickListener onCityClickListener;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private List<Plan> mCities;

    /**
     * 初始化Adapter,把数据源传进来
     *
     * @param cities        数据源
     * @param letterIndexes
     */
    public PayeePickPersonnelJsonAdapter(Activity context, List<Plan> cities, HashMap<String, Integer> letterIndexes, String[] sections) {
        mContext = context;
        mCities = cities;
        inflater = LayoutInflater.from(mContext);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
    }

    /**
     * 根据字母Letter的位置
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        // A letter with no entry gives -1.
        return integer == null ? -1 : integer;
    }

    /**
     * 根据位置获取字母Letter
     */
    public String getLetterName(int position) {
        // position indexes the sections array, not the list rows.
        return sections[position];
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = inflater.inflate(R.layout.home_pick_approvalchosepersonnellist_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.supplier = (TextView) convertView.findViewById(R.id.supplier_tx);
            holder.username = (TextView) convertView.findViewById(R.id.usermobile_tx);
            holder.bankname = (TextView) convertView.findViewById(R.id.bankname_tx);
            holder.money = (TextView) convertView.findViewById(R.id.money_tx);
            holder.click_rela = (RelativeLayout) convertView.findViewById(R.id.click_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mCities.get(position).getName());

        //当前的首字母
        String letter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
        //上一个的首字母
        String lastLetter = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";

        //首字母不同则显示字母，key相同的视为同一类
        if (!TextUtils.equals(letter, lastLetter)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);

        }
        holder.supplier.setText(mCities.get(position).bankName);
        holder.money.setText(mCities.get(position).commonTelephone);
        // Account and personnel views are hidden when their text is empty; the text is still set
        // so no recycled value stays behind.
        if(TextUtils.isEmpty(mCities.get(position).bankAccount)){
            holder.username.setVisibility(View.GONE);
        } else {
            holder.username.setVisibility(View.VISIBLE);
        }
         holder.username.setText(mCities.get(position).bankAccount);
        if(TextUtils.isEmpty(mCities.get(position).personnelName)){
            holder.bankname.setVisibility(View.GONE);
        } else {
            holder.bankname.setVisibility(View.VISIBLE);
        }
        holder.bankname.setText(mCities.get(position).personnelName);
        // The tag is reset on every bind because recycled views move between rows, and the one
        // shared listener reads the row from it.
        holder.click_rela.setTag(position);
        holder.click_rela.setOnClickListener(this);

        return convertView;
    }

    /**
     * Holds a single listener and replaces any earlier one; null is allowed, since onClick checks
     * for it.
     */
    public void setOnCityClickListener(OnCopyClickListener listener) {
        onCityClickListener = listener;
    }

    /*
     * 选择之后的回调接口（向activity,向他的上一页面的传值用）
     */
    public interface OnCopyClickListener {
        void onCopyClick(Plan city);
    }

    @Override
    public void onClick(View view) {
        // Reads back the row index that getView stored on the click area.
        int position = (int)view.getTag();
        if(onCityClickListener != null){
            onCityClickListener.onCopyClick(mCities.get(position));
        }
        // Redraws the list after the callback has run.
        notifyDataSetChanged();
    }
    /**
     * ViewHoder，用于item优化
     */
    public static class ViewHolder {
        TextView letter;
        public TextView name,supplier,money,username,bankname;
        public RelativeLayout click_rela;
    }
}
