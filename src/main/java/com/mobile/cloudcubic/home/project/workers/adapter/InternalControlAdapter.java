/*
 * Binds each CostStructure row to an item with limit, money and remark fields, a selector and a
 * delete control. Each item view keeps its holder in its tag, and the money field's tag holds the
 * row position that the text watchers read when they fire. getView updates that tag before it
 * calls setText, so watchers triggered by rebinding act on the newly bound row. Money edits go to
 * the listener, while limit and remark edits are written straight into the list.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * Editable list of cost-structure rows. The list is kept by reference, so changes made through the
 * callbacks show up after notifyDataSetChanged; typed limits and remarks are written to their
 * rows. Edits and clicks are reported by row position to the listener set with
 * setOprationListener; without a listener they are dropped.
 */
public class InternalControlAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    /**
     * Replaced, not chained, by each setOprationListener call.
     */
    private OperationCostStructure icallBack=null;

    /**
     * Each position comes from a view tag read when the event fires, so after a deletion and
     * rebind it follows the current list order.
     */
    public interface OperationCostStructure {
        /**
         * Receives the money text both before and after each change; end then receives the text
         * once the change is complete.
         */
        public void input(int positoin, String moeny);

        public void end(int pisition, String money);

        public void edit(int position);

        public void delete(int position);
    }

    class ViewHolder {
        public LinearLayout deteleRela;
        public EditText quota;
        public EditText moeny;
        public View delete;
        public TextView deleteStr;
        public EditText remark;
        public TextView name_hint_tx;
        public TextView recePro;
        public TextView costInfo;
    }

    public InternalControlAdapter(Context context, List<CostStructure> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new item gets its watchers only here and a recycled item keeps them, which is why the
        // watchers look up the row through the tag instead of capturing position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_internalcontrol_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (LinearLayout) convertView.findViewById(R.id.delete_linear);
            holder.delete = convertView.findViewById(R.id.delete_view);
            holder.deleteStr = (TextView) convertView.findViewById(R.id.delete_tx);
            holder.quota = (EditText) convertView.findViewById(R.id.rece_name_edit);
            holder.moeny = (EditText) convertView.findViewById(R.id.rece_money_edit);
            holder.remark = (EditText)convertView.findViewById(R.id.remark_edit);
            holder.name_hint_tx = (TextView) convertView.findViewById(R.id.name_hint_tx);
            holder.recePro = (TextView) convertView.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo =  (TextView) convertView.findViewById(R.id.cost_info);
            // Set before the watchers are attached and before any setText below, so every watcher
            // callback finds a valid position.
            holder.moeny.setTag(position);
            convertView.setTag(holder);
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
            holder.quota.addTextChangedListener(new RowTextWatcher(holder, true));
            holder.remark.addTextChangedListener(new RowTextWatcher(holder, false));
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Must run before the setText calls below, because they fire this recycled view's
            // watchers; with the old tag those watchers would write this row's text into the
            // previously bound row.
            holder.moeny.setTag(position);
        }
        holder.name_hint_tx.setText(mList.get(position).nameStr);
        holder.recePro.setHint("请选择"+mList.get(position).nameStr);
        holder.costInfo.setText(mList.get(position).costInfo);
        holder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row gets a delete control; with 3 rows, only position 2 shows it. Both
        // branches set visibility because a recycled view may come from a former last row.
        if (position == mList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(this);
            holder.deleteStr.setVisibility(View.VISIBLE);
            holder.deleteStr.setTag(position);
            holder.deleteStr.setOnClickListener(this);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.deleteStr.setVisibility(View.GONE);
        }
        // These setText calls trigger the watchers, so binding a row also sends input and end
        // callbacks with its stored money and rewrites its limit and remark with the same values.
        holder.quota.setText(mList.get(position).quota);
        holder.moeny.setText(mList.get(position).money);
        holder.remark.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);
        // The selector carries its own position tag, which onClick reports through edit.
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        return convertView;
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;
        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reports the text after the change; beforeTextChanged reports the text before it, and
            // both go through input.
            if(icallBack!=null) {
                int index = (Integer) (holder.moeny.getTag());
                icallBack.input(index, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if(icallBack!=null) {
                int index = (Integer) (holder.moeny.getTag());
                icallBack.input(index, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(icallBack!=null) {
                // end gets the final text, and an emptied field sends an empty string.
                int index = (Integer)(holder.moeny.getTag());
                icallBack.end(index,editable.toString());
            }
        }
    }

    /**
     * Writes typed limit or remark text into its row, so a rebind on measure keeps it. The row is
     * read from the money field's tag, as in AttTextWatcher.
     */
    private class RowTextWatcher implements TextWatcher {
        ViewHolder holder = null;
        boolean isQuota;
        public RowTextWatcher(ViewHolder holder, boolean isQuota) {
            this.holder = holder;
            this.isQuota = isQuota;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This needs no listener, so limit and remark reach the list even when no callback is
            // set.
            CostStructure data = mList.get((Integer) (holder.moeny.getTag()));
            if (isQuota) {
                data.quota = editable.toString();
            } else {
                data.remark = editable.toString();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The delete icon and the delete text share one case and carry the same position tag
            // set in getView.
            case R.id.delete_view:
            case R.id.delete_tx:
                if (icallBack != null) {
                    icallBack.delete((Integer) (v.getTag()));
                }
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    icallBack.edit((Integer) (v.getTag()));
                }
                break;
        }
    }

    public void setOprationListener(OperationCostStructure iBack) {
        icallBack = iBack;
    }
}
