/*
 * Shows one row per ProportionInfo with a proportion label, an editable installment value, a
 * remark and three amounts formatted by Utils.mPlanDf. Installment edits are forwarded to the host
 * by row position through OperationProportionInfo. The installment watcher is attached once per
 * inflated view and finds its row from that field's tag, which getView refreshes before setting
 * any text. InputMoney is a separate input filter for money entry that turns a leading point into
 * "0." and refuses typing after the point once two decimal digits are there.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 比例adapter
 *
 */
@SuppressLint("InflateParams")
public class WorkersNewsProportionInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ProportionInfo> lists;
    private Context context;
    /**
     * Null until setOprationListener is called; watcher events before then are ignored.
     */
    private OperationProportionInfo icallBack = null;

    public WorkersNewsProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row of it.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_contract_createdreceivablesplan_proportion_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion_tx);
            holder.mHirepurchase = (EditText) convertView.findViewById(R.id.rece_proportion_edit);
            holder.mProportionSettingEdit = (EditText) convertView.findViewById(R.id.proportion_setting_edit);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            // The watcher below keeps this holder and reads this tag on each change to learn its
            // row.
            holder.mHirepurchase.setTag(position);
            convertView.setTag(holder);
            holder.mHirepurchase.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Refreshed before the setText calls below, which fire the watcher; a stale tag would
            // report this row's value under the previous row's position.
            holder.mHirepurchase.setTag(position);
        }
        holder.mProportion.setText(lists.get(position).Proportion);
        // This setText fires the watcher, so each bind passes the stored value to input and end
        // for this row.
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        holder.mProportionSettingEdit.setText(lists.get(position).remark);
        // The three amounts are display-only text formatted with Utils.mPlanDf.
        holder.mInstallment.setText(Utils.mPlanDf.format(lists.get(position).fqMoeny) + "");
        holder.mFixed.setText(Utils.mPlanDf.format(lists.get(position).gdMoeny) + "");
        holder.mAggregate.setText(Utils.mPlanDf.format(lists.get(position).hjMoeny) + "");
        return convertView;
    }

    class ViewHolder {
        public TextView mProportion, mInstallment, mFixed, mAggregate;
        public EditText mHirepurchase, mProportionSettingEdit;
    }

    public void setOprationListener(OperationProportionInfo iBack) {
        icallBack = iBack;
    }

    @SuppressWarnings("unused")
    public interface OperationProportionInfo {

        /**
         * input receives the text both before and during a change; end receives it after the
         * change.
         */
        void end(int poi, String value);

        void input(int poi, String value);
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (null != icallBack) {
                int po = (Integer) holder.mHirepurchase.getTag();
                icallBack.input(po, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            if (null != icallBack) {
                int po = (Integer) holder.mHirepurchase.getTag();
                // s here is the text from before the edit.
                icallBack.input(po, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (null != icallBack) {
                int po = (Integer) holder.mHirepurchase.getTag();
                icallBack.end(po, s.toString());
            }
        }
    }

    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // A point typed at the very start is expanded: typing "." into an empty field gives
            // "0.".
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                return "0" + source;
            }
            // Example: with dest "12.34" the point is at index 2 and 5 - 2 = 3 > 2, so a character
            // typed at dstart 3, 4 or 5 leaves 5 - dstart below 3 and is replaced by "", while one
            // typed at dstart 2 or earlier is kept.
            if (dest.toString().indexOf(".") != -1) {
                if (dest.length() - dest.toString().indexOf(".") > 2) {
                    if (dest.length() - dstart < 3) {
                        return "";
                    }
                }
            }
            // null keeps the typed source unchanged.
            return null;
        }
    }

}
