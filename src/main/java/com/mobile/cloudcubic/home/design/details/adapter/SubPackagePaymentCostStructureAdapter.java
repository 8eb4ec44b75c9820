/*
 * Binds editable cost rows from a CostStructure list, each with a name, a money amount, a remark,
 * a hire-purchase selector and a delete control. A row's identity is kept in one place: the money
 * EditText's tag. That tag is set to the current position on every bind, before any text is set.
 * The three text watchers created with the view stay with it across recycling, so all of them read
 * that tag to find their row. Click handlers read position tags set on the tapped control and
 * report them to the listener set by setOprationListener.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
 * Editable cost rows. Deletes, edits and money input are forwarded by position to
 * OperationCostStructure; typed names and remarks are written into mList.
 */
public class SubPackagePaymentCostStructureAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    private Context mContext;

    private List<CostStructure> mList;

    private OperationCostStructure icallBack = null;

    public SubPackagePaymentCostStructureAdapter(Context mContext, List<CostStructure> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // mList must not be null, because size() is called on it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_workers_contract_createdreceuvablesplan_cost_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (LinearLayout) convertview.findViewById(R.id.delete_linear);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.deleteStr = (TextView) convertview.findViewById(R.id.delete_tx);
            holder.name = (EditText) convertview.findViewById(R.id.rece_name_edit);
            holder.moeny = (EditText) convertview.findViewById(R.id.rece_money_edit);
            holder.mCostRemarksEdit = (EditText) convertview.findViewById(R.id.cost_remarks_edit);
            holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            // The tag is set before the watchers are attached and before the text is filled in, so
            // the first change they see already resolves to a row.
            holder.moeny.setTag(position);

            convertview.setTag(holder);
            // Each watcher is created once per inflated view and keeps the holder rather than a
            // position, which is why every watcher reads the tag.
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
            holder.name.addTextChangedListener(new FieldTextWatcher(holder, false));
            holder.mCostRemarksEdit.addTextChangedListener(new FieldTextWatcher(holder, true));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.moeny.setTag(position);
        }

        holder.costInfo.setText(mList.get(position).costInfo);

        // Only the last row shows delete, and the first row never does. So rows are removed from
        // the end, and a single remaining row cannot be deleted. For example, with 3 rows,
        // position 2 shows delete while positions 0 and 1 hide it.
        if (position == 0) {
            holder.delete.setVisibility(View.GONE);
            holder.deleteStr.setVisibility(View.GONE);
        } else if (position == mList.size() - 1) {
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
        // These setText calls fire the watchers. The name and remark watchers write the same
        // values back into mList, and the money watcher reports input and end for this position to
        // the listener.
        holder.name.setText(mList.get(position).name);
        holder.moeny.setText(mList.get(position).money);
        holder.mCostRemarksEdit.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);


        // The hire-purchase text acts as a button that reports edit for this row.
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);

        return convertview;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_view:
            case R.id.delete_tx:
                if (icallBack != null) {
                    // The tag holds the Integer position set when the control was shown for the
                    // last row.
                    int position = (int) view.getTag();
                    icallBack.delete(position);
                }
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    int position = (int) view.getTag();
                    icallBack.edit(position);
                }
                break;
        }
    }

    class ViewHolder {
        public LinearLayout deteleRela;
        public View delete;
        public TextView deleteStr;
        public EditText name;
        public EditText moeny;
        public EditText mCostRemarksEdit;
        public TextView recePro;
        public TextView costInfo;
    }

    /**
     * Money edits reach the listener three times per change: beforeTextChanged sends the old text
     * to input, onTextChanged sends the new text to input, and afterTextChanged sends the final
     * text to end.
     */
    private class AttTextWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.moeny.getTag();
                icallBack.end(position, s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (icallBack != null) {
                int position = (int) holder.moeny.getTag();
                icallBack.input(position, s.toString());
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int position = (int) holder.moeny.getTag();
                icallBack.input(position, s.toString());
            }
        }
    }

    /**
     * Writes a typed cost name or remark into the row read from the money field's tag, so a
     * rebind shows it again and the save sends it.
     */
    private class FieldTextWatcher implements TextWatcher {

        ViewHolder holder = null;
        boolean isRemark;

        public FieldTextWatcher(ViewHolder holder, boolean isRemark) {
            this.holder = holder;
            this.isRemark = isRemark;
        }

        public void afterTextChanged(Editable s) {
            // The row comes from the money field's tag, which is the only tag this holder
            // refreshes on rebind. Clearing the field stores an empty string.
            CostStructure cost = mList.get((int) holder.moeny.getTag());
            if (isRemark) {
                cost.remark = s.toString();
            } else {
                cost.name = s.toString();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * 设置操作回调
     *
     * @param iBack
     */
    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    /**
     * input can be called twice per money edit, once with the text before the change and once
     * after it; end then follows with the final text.
     */
    public interface OperationCostStructure {
        /**
         * 删除事件
         *
         * @param position 位置
         */
        void delete(int position);

        /**
         * 编辑事件
         *
         * @param position 位置
         */
        void edit(int position);

        /**
         * 结束输入
         *
         * @param position 位置
         */
        void end(int position, String input);

        /**
         * 监听输入
         */
        void input(int position, String input);
    }
}
