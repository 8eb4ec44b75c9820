/*
 * Backs a list of GlobalRoaming entries, showing each row's zh name and code, with a letter header
 * only on the first row of each run of equal letters. The header letter comes from
 * PinyinUtils.getCopyLetter2 and is compared only with the previous row's letter, so the list must
 * already be ordered with equal letters adjacent or headers repeat. The letterIndexes map supplied
 * by the caller lets it look up the row where a letter starts.
 */
package com.mobile.cloudcubic.login.apapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.login.utils.GlobalRoaming;

import java.util.HashMap;
import java.util.List;

public class ChoseGlobalRoamingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports 0 rows and getItem returns null.
     */
    private List<GlobalRoaming> mCities;// 数据集合
    /**
     * Supplied by the caller and never rebuilt here, so its positions stay correct only while they
     * match the order of mCities.
     */
    private HashMap<String, Integer> letterIndexes;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Activity mContext;

    public ChoseGlobalRoamingAdapter(Activity mContext, List<GlobalRoaming> mCities, HashMap<String, Integer> letterIndexes) {
        this.mContext = mContext;
        this.mCities = mCities;
        this.inflater = LayoutInflater.from(this.mContext);
        this.letterIndexes = letterIndexes;
    }


    // 获取字母索引的位置
    public int getLetterPosition(String c) {
        // A letter missing from the map gives null, which is turned into -1 rather than unboxed
        // into a NullPointerException.
        Integer integer = letterIndexes.get(c);
        return integer == null ? -1 : integer;// 存在返回索引位置，否则返回-1
    }

    // 重写的方法
    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public GlobalRoaming getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row view is inflated and its three TextViews cached in a ViewHolder tag; recycled
        // views reuse that holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_decorate_choseglobalroaming_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.letter = convertView.findViewById(R.id.tv_item_city_listview_letter);
            viewHolder.name = convertView.findViewById(R.id.tv_item_city_listview_name);
            viewHolder.global = convertView.findViewById(R.id.plan_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mCities.get(position).zh);
        String copyLetter2 = PinyinUtils.getCopyLetter2(mCities.get(position).pinyin, mCities.get(position).zh);// 当前汉语拼音首字母
        // 获取前一个首字母
        String previewCopy = position >= 1 ? PinyinUtils.getCopyLetter2(mCities.get(position - 1).pinyin, mCities.get(position - 1).zh) : "";
        if (!TextUtils.equals(copyLetter2, previewCopy)) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            // Any letter containing that character is shown with the fixed two-character label
            // instead of the raw letter.
            if (copyLetter2.contains("常")) {
                viewHolder.letter.setText("常用");
            } else {
                viewHolder.letter.setText(copyLetter2);
            }

        } else {
            // GONE has to be set explicitly because a recycled view may still have its header
            // visible from an earlier row.
            viewHolder.letter.setVisibility(View.GONE);
        }
        // The row position is stored on the name view as its tag, for code that reads it back from
        // the view.
        viewHolder.name.setTag(position);
        viewHolder.global.setText(mCities.get(position).code);
        return convertView;
    }


    public static class ViewHolder {
        TextView letter;
        TextView name;
        TextView global;
    }
}
