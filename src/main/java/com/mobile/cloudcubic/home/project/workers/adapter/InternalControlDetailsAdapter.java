/*
 * Shows each CostStructure as a read-only row: the name after a grey label, a total or balance
 * chosen by the header text, and the limit, used and change amounts, each after a yuan sign. An
 * optional remark follows. Rows reuse their views through a ViewHolder tag, and every text and
 * visibility is set again on each bind.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class InternalControlDetailsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<CostStructure> lists;

    class ViewHolder {
        public LinearLayout used_linear;
        public LinearLayout change_linear;
        public TextView mCostnameTx;
        public TextView totalHint;
        public TextView total_tx;
        public TextView quota_tx;
        public TextView used_tx;
        public TextView change_tx;
        public TextView remark_tx;
    }

    public InternalControlDetailsAdapter(Context context, List<CostStructure> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return lists == null ? 0 : lists.size();
    }


    @Override
    public Object getItem(int n) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_workers_fragment_internalcontroldetails_item, null);
            holder = new ViewHolder();
            holder.used_linear = (LinearLayout)view.findViewById(R.id.used_linear);
            holder.change_linear = (LinearLayout)view.findViewById(R.id.change_linear);
            holder.mCostnameTx = (TextView) view.findViewById(R.id.costname_tx);
            holder.totalHint = (TextView) view.findViewById(R.id.total_hint);
            holder.total_tx = (TextView) view.findViewById(R.id.total_tx);
            holder.quota_tx = (TextView) view.findViewById(R.id.quota_tx);
            holder.used_tx = (TextView) view.findViewById(R.id.used_tx);
            holder.change_tx = (TextView) view.findViewById(R.id.change_tx);
            holder.remark_tx = (TextView) view.findViewById(R.id.remark_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The label and the separator are wrapped in a grey font tag and passed together with the
        // name through Utils.isContentHtml.
        holder.mCostnameTx.setText(Utils.isContentHtml("<font color='#9E9E9E'>"+lists.get(i).nameStr+"："+"</font>"+lists.get(i).name));
        holder.totalHint.setText(lists.get(i).postStr);
        // When the header text contains 总额 the row shows money, otherwise balance; a header
        // containing 总额 with money 500 shows ￥500. postStr must not be null, since contains is
        // called on it.
        if(lists.get(i).postStr.contains("总额")){
            holder.total_tx.setText("￥"+lists.get(i).money);
        }else{
            holder.total_tx.setText("￥"+lists.get(i).balance);
        }
        holder.quota_tx.setText("￥"+lists.get(i).quota);
        holder.used_tx.setText("￥"+lists.get(i).usePrice);
        holder.change_tx.setText("￥"+lists.get(i).changeLimit);
        // Visibility is set in both branches, so a recycled row that had a remark doesn't keep
        // showing it.
        if (TextUtils.isEmpty(lists.get(i).remark)) {
            holder.remark_tx.setVisibility(View.GONE);
        } else {
            holder.remark_tx.setVisibility(View.VISIBLE);
            holder.remark_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + lists.get(i).remark));
        }
        return view;
    }
}
