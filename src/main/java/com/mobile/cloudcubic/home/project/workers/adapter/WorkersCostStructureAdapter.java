/*
 * Binds CostStructure items to rows showing name, hirePurchase text and money with a "¥ " prefix,
 * for example "1200" becomes "¥ 1200". A remark is shown under a grey "备注：" label passed through
 * Utils.isContentHtml, and the remark view is hidden when there is none. A null list gives zero
 * rows, and views are reused through a ViewHolder.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class WorkersCostStructureAdapter extends BaseAdapter {
    private List<CostStructure> lists;
    private LayoutInflater mInflater;
    private Context context;

    public WorkersCostStructureAdapter(Context context, List<CostStructure> lists) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holders;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment_costinfo_item, null);
            holders = new ViewHolder();
            holders.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            holders.mReceivablesPlan = (TextView) convertView.findViewById(R.id.receivablesplan_tx);
            holders.mCostmoneyTx = (TextView) convertView.findViewById(R.id.costmoney_tx);
            holders.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holders);
        } else {
            holders = (ViewHolder) convertView.getTag();
        }
        holders.mCostnameTx.setText(lists.get(position).name);
        holders.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holders.mCostmoneyTx.setText("¥ " + lists.get(position).money);
        // The plain remark is set first and then replaced by the labelled HTML form when it is
        // non-empty. Visibility is set in both branches so a recycled view never keeps a stale
        // remark.
        holders.remark.setText(lists.get(position).remark);

        if (TextUtils.isEmpty(lists.get(position).remark)) {
            holders.remark.setVisibility(View.GONE);
        } else {
            holders.remark.setVisibility(View.VISIBLE);
            holders.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + lists.get(position).remark));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mCostnameTx, mReceivablesPlan, mCostmoneyTx, remark;
    }
}
