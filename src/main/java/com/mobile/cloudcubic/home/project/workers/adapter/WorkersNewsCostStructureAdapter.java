/*
 * Binds an editable list of cost rows, each with a name, money and remark field, a tappable
 * payment label and an info line, and reports deletes and label taps to the host by row position.
 * A row view is recycled with its text watchers still attached. Those watchers find their current
 * row from the position kept in the money field's tag, so getView must refresh that tag before it
 * sets any text. Delete controls appear on the last row only, and not at all when that row is also
 * the first.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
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
 * 成本结构adapter
 *
 */
@SuppressLint("InflateParams")
public class WorkersNewsCostStructureAdapter extends BaseAdapter implements android.view.View.OnClickListener
{
    /**
     * Rows are CostStructure entries edited in place. Money changes are reported through
     * OperationCostStructure by row position; typed names and remarks are written into mList.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CostStructure> mList;
    /**
     * Stays null until setOprationListener is called; each use is guarded, so deletes, label taps
     * and money changes made before then are dropped.
     */
    private OperationCostStructure icallBack = null;

    public WorkersNewsCostStructureAdapter(Context mContext, List<CostStructure> mList)
    {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; rows are read from mList directly instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertview == null)
        {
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
            // The watchers added below hold this holder and re-read this tag on every text change,
            // so the tag is the only link from a recycled view to its current row.
            holder.moeny.setTag(position);
            convertview.setTag(holder);
            // Watchers are added only when a view is inflated; adding them on reuse as well would
            // stack one more set per rebind.
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
            holder.name.addTextChangedListener(new FieldTextWatcher(holder, false));
            holder.mCostRemarksEdit.addTextChangedListener(new FieldTextWatcher(holder, true));
        }
        else
        {
            holder = (ViewHolder) convertview.getTag();
            // Must run before the setText calls below, which fire the watchers: with a stale tag,
            // a view moved from row 0 to row 3 would copy row 3's name and remark into row 0.
            holder.moeny.setTag(position);
        }
        holder.costInfo.setText(mList.get(position).costInfo);
        // With three rows, rows 0 and 1 hide the delete view and text and row 2 shows them; with
        // one row the position 0 case is checked first, so nothing is shown.
        if (position == 0)
        {
            holder.delete.setVisibility(View.GONE);
            holder.deleteStr.setVisibility(View.GONE);
        }
        else if (position == mList.size() - 1)
        {
            holder.delete.setVisibility(View.VISIBLE);
            // Both delete controls carry the row position so onClick can pass it to delete.
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(this);
            holder.deleteStr.setVisibility(View.VISIBLE);
            holder.deleteStr.setTag(position);
            holder.deleteStr.setOnClickListener(this);
        }
        else
        {
            holder.delete.setVisibility(View.GONE);
            holder.deleteStr.setVisibility(View.GONE);
        }
        // Each setText here fires the watchers: the name and remark ones store the same value back
        // into the row, and the money one passes the stored money to input and end.
        holder.name.setText(mList.get(position).name);
        holder.moeny.setText(mList.get(position).money);
        holder.mCostRemarksEdit.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);
        // The payment label also carries its position, which onClick passes to edit.
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        return convertview;
    }

    @Override
    public void onClick(View v)
    {
        // Tags are cast to Integer, so this listener relies on getView having tagged each clicked
        // view with its position.
        switch (v.getId())
        {
            case R.id.delete_view:
            case R.id.delete_tx:


                if (null != icallBack)
                {

                    icallBack.delete((Integer) v.getTag());
                }

                break;

            case R.id.rece_pro_name_tx:

                if (null != icallBack)
                {
                    icallBack.edit((Integer) v.getTag());
                }
                break;
        }
    }

    class ViewHolder
    {
        public View delete;
        public TextView deleteStr;
        public EditText name, moeny;
        public TextView recePro, costInfo;
        public EditText mCostRemarksEdit;
        public LinearLayout deteleRela;
    }

    public void setOprationListener(OperationCostStructure iBack)
    {
        icallBack = iBack;
    }

    /**
     * delete and edit take a row position; input receives the money text both before and during a
     * change, and end receives it once the change is complete.
     */
    @SuppressWarnings("unused")
    public interface OperationCostStructure
    {
        void delete(int poi);

        void edit(int poi);

        void end(int poi, String value);

        void input(int poi, String value);
    }

    private class AttTextWatcher implements TextWatcher
    {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder)
        {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            if (null != icallBack)
            {
                // The position is read when the event fires, not when the watcher was built,
                // because the holder may since have been rebound to another row.
                int po = (Integer) holder.moeny.getTag();
                icallBack.input(po, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

            if (null != icallBack)
            {
                int po = (Integer) holder.moeny.getTag();
                // Here s still holds the text from before the edit, so input sees the old value
                // first and the new one from onTextChanged.
                icallBack.input(po, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

            if (null != icallBack)
            {
                int po = (Integer) holder.moeny.getTag();
                icallBack.end(po, s.toString());
            }
        }
    }

    /**
     * Writes a typed cost name or remark into the row read from the money field's tag, so a
     * rebind shows it again and the save sends it.
     */
    private class FieldTextWatcher implements TextWatcher
    {
        ViewHolder holder = null;
        /**
         * True makes this watcher write the remark, false the name.
         */
        boolean isRemark;

        public FieldTextWatcher(ViewHolder holder, boolean isRemark)
        {
            this.holder = holder;
            this.isRemark = isRemark;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Name and remark share the money field's position tag, so all three fields of a
            // holder resolve to the same row; unlike the money watcher this needs no listener.
            CostStructure cost = mList.get((Integer) holder.moeny.getTag());
            if (isRemark)
            {
                cost.remark = s.toString();
            }
            else
            {
                cost.name = s.toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }
}
