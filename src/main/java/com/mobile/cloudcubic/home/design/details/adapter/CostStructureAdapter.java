/*
 * Lists the cost entries of a contract payment plan (CostStructure) in a ListView, showing a name,
 * instalment plan text, amount and an optional remark. A row's TextViews are found once, kept in a
 * ViewHolder on the row tag, and refilled from the entry at each position.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * 合同收款计划
 * @ClassName: CostStructureAdapter
 */
public class CostStructureAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case getCount returns zero and no rows are built.
     */
    private List<CostStructure> lists = null;
    private LayoutInflater mInflater;

    public CostStructureAdapter(Context context, List<CostStructure> lists){
        this.context=context;
        this.mInflater=LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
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
        // Only a new row is inflated; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_costinfo_item, null);
            holder = new ViewHolder();
            holder.mCostnameTx=(TextView)convertView.findViewById(R.id.costname_tx);
            holder.mReceivablesPlan=(TextView)convertView.findViewById(R.id.receivablesplan_tx);
            holder.mCostmoneyTx=(TextView)convertView.findViewById(R.id.costmoney_tx);
            holder.remark=(TextView)convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mCostnameTx.setText(lists.get(position).name);
        holder.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holder.mCostmoneyTx.setText(lists.get(position).money);
        holder.remark.setText(lists.get(position).remark);

        // TextUtils.isEmpty treats null and empty text alike, so a missing remark hides the view.
        // The else branch makes it visible again for recycled rows.
        if(TextUtils.isEmpty(lists.get(position).remark)){
            holder.remark.setVisibility(View.GONE);
        }else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        }
        return convertView;
    }

    class ViewHolder{
        public TextView mCostnameTx;//费用结构名称
        public TextView mReceivablesPlan;//合同收款计划
        public TextView mCostmoneyTx;//费用金额
        public TextView remark;//备注信息
    }

}
