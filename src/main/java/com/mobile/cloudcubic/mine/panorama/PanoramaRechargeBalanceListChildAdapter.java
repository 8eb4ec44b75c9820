/*
 * Feeds a list with one row per SmsDetailBean, showing its title, its count and its send time.
 * Rows are recycled through a ViewHolder kept in each view's tag. A details panel is shown only
 * for some beans, and the adapter itself is that panel's click listener.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;

import java.util.List;

public class PanoramaRechargeBalanceListChildAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private List<SmsDetailBean> beanList;
    /**
     * The list is kept as given, so getCount and getView always read its current contents.
     */
    public PanoramaRechargeBalanceListChildAdapter(Context context, List<SmsDetailBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called to index into it.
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
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // avoids repeated findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.mine_panorama_panoramarechargebalancelist_child_item,null);
            holder = new ViewHolder();
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.mDetailsTx= (LinearLayout) convertView.findViewById(R.id.details_tx);
            holder.sendCountTv= (TextView) convertView.findViewById(R.id.tv_count_send);
            holder.dateTv= (TextView) convertView.findViewById(R.id.tv_date);
            holder.accountTypeTv= (TextView) convertView.findViewById(R.id.tv_account_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SmsDetailBean bean = beanList.get(position);
        // Only an isDetails value of 3 shows the panel. Both branches must set visibility, because
        // a recycled row still has the visibility left by its previous bean.
        if(bean.isDetails==3){
            holder.mDetailsTx.setVisibility(View.VISIBLE);
        } else {
            holder.mDetailsTx.setVisibility(View.GONE);
        }

        // The tag carries this row's bean, so the shared click handler can tell which row was
        // tapped.
        holder.mDetailsTx.setTag(bean);
        holder.mDetailsTx.setOnClickListener(this);

        holder.sendTimeTv.setText(bean.title);
        // For example, a sendCount of 5 is shown as "+5次".
        holder.sendCountTv.setText("+" + bean.sendCount + "次");
        holder.dateTv.setText(bean.sendTime);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.details_tx){
            SmsDetailBean bean=(SmsDetailBean) v.getTag();
        }
    }

    private class ViewHolder{
        TextView sendTimeTv;
        LinearLayout mDetailsTx;
        TextView sendCountTv;
        TextView dateTv;
        TextView accountTypeTv;
    }
}
