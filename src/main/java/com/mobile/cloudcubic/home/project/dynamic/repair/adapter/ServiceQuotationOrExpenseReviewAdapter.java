/*
 * Read-only ListView adapter that shows TotalCost rows for a quotation or expense review. Each row
 * shows name and count, price and money prefixed with "¥", and a remark passed through
 * Utils.isContentHtml with a grey "备注：" font-tag label. The real-money and discount sections are
 * shown only when their strings are non-empty, and both are reset on every bind because
 * convertView is recycled.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ServiceQuotationOrExpenseReviewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference from the caller; getCount and getView assume it is non-null.
     */
    private List<TotalCost> datas;


    public ServiceQuotationOrExpenseReviewAdapter(Context context, List<TotalCost> commodityInfo) {
        this.mContext = context;
        this.datas = commodityInfo;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new view gets its lookups done once, and the holder is stored in the tag. A recycled
        // view takes its holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_repair_service_quotation_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.count = (TextView) convertView.findViewById(R.id.count_tx);
            holder.money = (TextView) convertView.findViewById(R.id.money_tv);
            holder.VATAmount = (TextView) convertView.findViewById(R.id.VATAmount_tv);
            holder.number = (TextView) convertView.findViewById(R.id.number_tv);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_tv);
            holder.realLinear = (LinearLayout) convertView.findViewById(R.id.real_linear);
            holder.discountLinear = (LinearLayout) convertView.findViewById(R.id.discount_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //名字
        holder.name.setText(datas.get(position).name);
        //金额
        holder.price.setText("¥" + datas.get(position).price);
        //数量
        holder.count.setText(datas.get(position).count);
        //实际金额
        holder.money.setText("¥" + datas.get(position).money);
        //备注
        holder.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + datas.get(position).remark));

        //实际金额
        if (TextUtils.isEmpty(datas.get(position).realMoney)) {
            // A null or empty realMoney hides the whole real_linear section. Setting GONE
            // explicitly matters because a recycled row may have had it visible.
            holder.realLinear.setVisibility(View.GONE);
        } else {
            holder.realLinear.setVisibility(View.VISIBLE);
            // The real amount is shown in the VATAmount view, with the same "¥" prefix as price
            // and money.
            holder.VATAmount.setText("¥" + datas.get(position).realMoney);
        }
        //优惠金额
        if (TextUtils.isEmpty(datas.get(position).discountMoney)) {
            // A null or empty discountMoney hides discount_linear, for the same recycling reason
            // as the real-money section.
            holder.discountLinear.setVisibility(View.GONE);
        } else {
            holder.discountLinear.setVisibility(View.VISIBLE);
            // The discount amount goes into the view bound to number_tv.
            holder.number.setText("¥" + datas.get(position).discountMoney);
        }

        return convertView;
    }


    /**
     * Holds the nine views looked up once per inflated row, so getView only sets text and
     * visibility.
     */
    private class ViewHolder {

        TextView name;
        TextView price;
        TextView count;
        TextView number;
        TextView money;
        TextView VATAmount;
        TextView remark;
        LinearLayout realLinear;
        LinearLayout discountLinear;
    }


}
