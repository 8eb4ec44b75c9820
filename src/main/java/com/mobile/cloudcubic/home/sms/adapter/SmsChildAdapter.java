/*
 * Shows sent-SMS records in a ListView, one row per SmsDetailBean, with the content, title, send
 * time and a send count. Rows are recycled through a ViewHolder kept in each row's tag. The
 * adapter is also the click listener for each row's details link. The bean is passed through that
 * link's tag, so the click opens SmsCountEmployeesActivity for the right record.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCountEmployeesActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;

import java.util.List;

public class SmsChildAdapter extends BaseAdapter implements View.OnClickListener {
    private List<SmsDetailBean> beanList;
    private LayoutInflater inflater;
    private Context context;

    public SmsChildAdapter(Context context, List<SmsDetailBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any position.
        return beanList == null ? 0 : beanList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child lookups are cached in a ViewHolder stored as the
        // tag. A recycled row reuses that holder and skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_detail_child_item, null);
            holder = new ViewHolder();
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.mDetailsTx = (LinearLayout) convertView.findViewById(R.id.details_tx);
            holder.sendCountTv = (TextView) convertView.findViewById(R.id.tv_count_send);
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            holder.accountTypeTv = (TextView) convertView.findViewById(R.id.tv_account_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       SmsDetailBean bean = beanList.get(position);
        // The details link shows only when isDetails equals 3 and is hidden for every other value.
        // Both branches must set visibility, because a recycled row keeps whatever the previous
        // bean left.
        if (bean.isDetails == 3) {
            holder.mDetailsTx.setVisibility(View.VISIBLE);
        } else {
            holder.mDetailsTx.setVisibility(View.GONE);
        }
        // The tag is reset on every bind so the shared onClick reads the bean now shown in this
        // row, not the one from before recycling.
        holder.mDetailsTx.setTag(bean);
        holder.mDetailsTx.setOnClickListener(this);
        // Despite its name, sendTimeTv receives the content. The send time goes to dateTv.
        holder.sendTimeTv.setText(bean.content);
        holder.sendCountTv.setText(bean.sendCount + "条");
        holder.dateTv.setText(bean.sendTime);
        holder.accountTypeTv.setText(bean.title);
        return convertView;
    }


    private class ViewHolder {
        TextView sendTimeTv;
        LinearLayout mDetailsTx;
        TextView sendCountTv;
        TextView dateTv;
        TextView accountTypeTv;
    }

    @Override
    public void onClick(View v) {
        // Only the details link is handled, and clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.details_tx:
                SmsDetailBean bean=(SmsDetailBean) v.getTag();
                Intent intent = new Intent(context, SmsCountEmployeesActivity.class);
                // The record id travels under the extra key "id".
                intent.putExtra("id",bean.id);
                context.startActivity(intent);
                break;
        }
    }
}
