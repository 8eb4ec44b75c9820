/*
 * Backs a ListView of cost-structure rows where each row shows a type label, a name, an editable
 * amount and a selectable item, and only the last row offers add and delete. The adapter keeps no
 * edits itself: every tap and every text change is forwarded by position to an
 * OperationCostStructure set with setOprationListener. Row positions travel as view tags, and the
 * amount field's tag is rewritten on each bind so its single text watcher reports the row
 * currently shown.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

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
 * 产值内控的adapter
 */
public class ChangeInternalControlAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    /**
     * Null until setOprationListener is called; every callback site checks it, so taps and edits
     * before that are dropped.
     */
    private OperationCostStructure icallBack = null;

    public ChangeInternalControlAdapter(Context mContext, List<CostStructure> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so code needing a row reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        LinearLayout deleteLinear;
        public View delete;
        public EditText money;
        public TextView nameTx;
        public TextView costInfo;
        public TextView delete_tx;
        public LinearLayout mAddNodeLinear;
        public TextView recePro;
    }

    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and attaches one AttTextWatcher for the view's lifetime;
        // recycled rows keep that watcher and only get a new position tag.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_change_adapter_changeinternalcontrol_item, null);
            holder = new ViewHolder();
            holder.deleteLinear = convertview.findViewById(R.id.delete_linear);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.delete_tx = convertview.findViewById(R.id.delete_tx);
            holder.money = convertview.findViewById(R.id.rece_money_edit);
            holder.nameTx = convertview.findViewById(R.id.name_tx);
            holder.recePro = convertview.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = convertview.findViewById(R.id.cost_info);
            holder.mAddNodeLinear = convertview.findViewById(R.id.add_node_linear);
            holder.money.setTag(position);
            convertview.setTag(holder);
            holder.money.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.money.setTag(position);
        }
        //显示类型
        holder.costInfo.setText(mList.get(position).costInfo);
        if (position == 0) {
            holder.deleteLinear.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLinear.setVisibility(View.VISIBLE);
        }
        // Delete controls are tagged and wired on every row but shown only on the last row.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        holder.delete_tx.setTag(position);
        holder.delete_tx.setOnClickListener(this);
        if (position == mList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete_tx.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.delete_tx.setVisibility(View.GONE);
        }
        // Setting the text fires the watcher's callbacks; because the tag was already set to this
        // position, input and end report this row's value, not the row the view showed before.
        holder.money.setText(mList.get(position).money);
        holder.nameTx.setText(mList.get(position).name);
        holder.recePro.setHint("请选择" + mList.get(position).name);
        holder.recePro.setText(mList.get(position).hirePurchase);
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        // The add control is likewise shown only on the last row, so add is reached from the last
        // position only.
        if (position == mList.size() - 1) {
            holder.mAddNodeLinear.setVisibility(View.VISIBLE);
        } else {
            holder.mAddNodeLinear.setVisibility(View.GONE);
        }
        return convertview;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_node_linear:
                if (icallBack != null) {
                    icallBack.add((Integer) view.getTag());
                }
                break;
            case R.id.delete_tx:
            case R.id.delete_view:
                // The index check also rejects deleting any row but the last, matching the
                // visibility rule in getView.
                if (icallBack != null && ((Integer) view.getTag() == (mList.size() - 1))) {
                    icallBack.delete((Integer) view.getTag());
                }
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    icallBack.edit((Integer) view.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the position from the holder's amount tag at callback time instead of storing it, so
     * recycling keeps it correct.
     */
    private class AttTextWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // end receives the field's full text after each change.
            if (icallBack != null) {
                int position = (Integer) holder.money.getTag();
                icallBack.end(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // beforeTextChanged passes the old text and onTextChanged the new one, so each edit
            // calls input twice before end.
            if (icallBack != null) {
                int position = (Integer) holder.money.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (icallBack != null) {
                int position = (Integer) holder.money.getTag();
                icallBack.input(position, s.toString());
            }
        }

    }

    public void setOprationListener(OperationCostStructure iBack) {
        icallBack = iBack;
    }

    /**
     * 回调接口
     */
    public interface OperationCostStructure {

        /**
         * Fired by a tap on a row's selectable item.
         */
        public void edit(int position);

        public void add(int position);

        /**
         * Fired only for the last position.
         */
        public void delete(int position);

        /**
         * May be called with both the old and new text of one edit.
         */
        public void input(int position, String money);

        public void end(int position, String money);

    }
}
