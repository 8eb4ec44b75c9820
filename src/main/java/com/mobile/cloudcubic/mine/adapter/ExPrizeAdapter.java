/*
 * Binds each PrizeEx to a reward row with a name, a remark and a time. Only for prize type "1"
 * does the row also show a state label and an extra marker view. The state label's background from
 * the layout is captured once when the row is inflated. That lets a recycled row switch between
 * the highlighted background and the original one. Rows are reused through a ViewHolder stored in
 * the view tag.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PrizeEx;

import java.util.List;

/**
 * @see 我的奖励  获取的奖励的页面
 * */
public class ExPrizeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrizeEx> general;
    private LayoutInflater inflater;
    private int resourceId;

    public ExPrizeAdapter(Context mContext, List<PrizeEx> customer, int generalpurposeItem) {
        this.mContext = mContext;
        this.general = customer;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeEx prizeEx = (PrizeEx) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.intent_linear = (LinearLayout) convertView.findViewById(R.id.intent_linear);
            holder.apartment_it_tx = (TextView) convertView.findViewById(R.id.apartment_it_tx); // 奖励名字
            holder.area_it_tx = (TextView) convertView.findViewById(R.id.area_it_tx);           // 提交或者未提交
            // Saved before any change, so a row whose state is no longer "未领取" can get the
            // layout's background back after it was highlighted.
            holder.area_default_bg = holder.area_it_tx.getBackground();
            holder.company_it_tx = (TextView) convertView.findViewById(R.id.company_it_tx);     // 备注
            holder.time_it_tx = (TextView) convertView.findViewById(R.id.time_it_tx);           // 奖励产生的时间
            holder.tunerr_im = (TextView) convertView.findViewById(R.id.tunerr_im);             // 带的封套
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.apartment_it_tx.setText(prizeEx.getPrizesname());
        // Only type "1" shows the state label and the marker; every other type, including an empty
        // string, hides both.
        if (prizeEx.getPrizestype().equals("1")) {
            if (prizeEx.getState().equals("未领取")) {
                // Unclaimed rewards get the orange background. Both branches set a background, so
                // a recycled row never keeps the one from its previous entry.
                holder.area_it_tx.setBackgroundResource(R.drawable.prizeorangebk);
            } else {
                // setBackgroundDrawable is the older form of setBackground and puts the saved
                // drawable back.
                holder.area_it_tx.setBackgroundDrawable(holder.area_default_bg);
            }
            holder.area_it_tx.setText(prizeEx.getState());
            holder.area_it_tx.setVisibility(View.VISIBLE);
            holder.tunerr_im.setVisibility(View.VISIBLE);
        } else {
            holder.area_it_tx.setVisibility(View.GONE);
            holder.tunerr_im.setVisibility(View.GONE);
        }

        holder.company_it_tx.setText(prizeEx.getRemarks());
        holder.time_it_tx.setText(prizeEx.getTime());
        return convertView;
    }

    class ViewHolder {
        LinearLayout intent_linear;//主布局
        TextView apartment_it_tx;//奖励名字
        TextView area_it_tx;//提交或者未提交
        Drawable area_default_bg;
        TextView company_it_tx;    //备注
        TextView time_it_tx;//奖励产生的时间
        TextView tunerr_im;// 带的封套
    }
}
