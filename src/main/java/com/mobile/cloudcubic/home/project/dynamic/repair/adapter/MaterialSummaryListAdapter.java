/*
 * Shows a list of MaterialEntity groups. Each row has a bill number, a creation-time text and a
 * nested ListViewScroll. Every bind gives that nested list a new MaterialSummaryAdapter over the
 * group's own material list. Tapping a row's header block opens PurchaseMaterialListActivity for
 * that group, and the group's position travels in the header's view tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.MaterialEntity;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

//材料汇总适配器
public class MaterialSummaryListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MaterialEntity> mList;

    private int id, projectId, status;

    public MaterialSummaryListAdapter(Context context, List<MaterialEntity> list) {
        this.mContext = context;
        this.mList = list;
        this.status = status;
        this.id = id;
        this.projectId = projectId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving a count of 0.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int positionGroup, View convertview, ViewGroup arg2) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_dynamic_repair_material_summary_list_item, null);
            holder = new ViewHolder();

            holder.lineView = convertview.findViewById(R.id.line_view);
            holder.positionLinear = convertview.findViewById(R.id.position_linear);
            holder.mPositionTx = convertview.findViewById(R.id.checked_position_tx);
            holder.mPositionMoneyNumberTx = convertview.findViewById(R.id.position_money_number_tx);
            holder.listView = convertview.findViewById(R.id.gencenter_list);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // The first row hides its top divider, so the list starts without a separator.
        if (positionGroup == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The position is re-tagged on each bind because convertview is recycled; onClick reads it
        // back.
        holder.positionLinear.setTag(positionGroup);
        holder.positionLinear.setOnClickListener(this);

        holder.mPositionTx.setText(mList.get(positionGroup).billNo);
        holder.mPositionMoneyNumberTx.setText(mList.get(positionGroup).createTimeText);
        holder.listView.setTag(positionGroup);

        // A new adapter is built on every getView. A recycled row therefore never shows the
        // previous group's materials.
        MaterialSummaryAdapter mAdapte = new MaterialSummaryAdapter(mContext, mList.get(positionGroup).mList);
        holder.listView.setAdapter(mAdapte);

        return convertview;
    }

    @Override
    public void onClick(View arg0) {
        // The Integer cast expects the tag set in getView. Only the header block is registered
        // with this listener.
        int tag = (Integer) arg0.getTag();
        if (arg0.getId() == R.id.position_linear) {
            MaterialEntity entity = mList.get(tag);
            // The entity's projectId and id are passed as "projectId" and "orderId", and "state"
            // is fixed at 0.
            Intent intent = new Intent(mContext, PurchaseMaterialListActivity.class);
            intent.putExtra("projectId", entity.projectId);
            intent.putExtra("orderId", entity.id);
            intent.putExtra("state", 0);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long id) {
        int groupTag = (Integer) parent.getTag();

        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
    }

    class ViewHolder {
        public View lineView;
        public LinearLayout positionLinear;
        public TextView mPositionTx;
        public TextView mPositionMoneyNumberTx;
        public ListViewScroll listView;//列表
    }
}
