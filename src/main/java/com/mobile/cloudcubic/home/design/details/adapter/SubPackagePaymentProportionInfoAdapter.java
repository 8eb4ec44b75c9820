/*
 * Binds editable payment-proportion rows from a ProportionInfo list, each with a proportion label,
 * an editable hire-purchase value, an editable money value, a remark and three computed amounts.
 * Both EditTexts carry the row position as their tag, rewritten on every bind, and the watchers
 * and the focus handler read it back to find their row. Hire-purchase edits go to the
 * OperationProportionInfo listener through input and end, and money edits go through endMoney.
 * Focus on the hire-purchase field records in the row's isInputPurchase whether that field has
 * focus. The nested InputMoney filter is not applied in getView; callers attach it to their own
 * fields.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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

public class SubPackagePaymentProportionInfoAdapter extends BaseAdapter implements View.OnFocusChangeListener {

    private LayoutInflater mInflater;

    private Context context;

    private List<ProportionInfo> lists;

    private OperationProportionInfo icallBack = null;

    public SubPackagePaymentProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_contract_createdsubpackagesplan_proportion_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion_tx);
            holder.mHireMoney = (EditText) convertView.findViewById(R.id.rece_amountofmoney_edit);
            holder.mHirepurchase = (EditText) convertView.findViewById(R.id.rece_proportion_edit);
            holder.mProportionSettingEdit = (EditText) convertView.findViewById(R.id.proportion_setting_edit);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);

            // Tags are set before the watchers are added and are refreshed on each rebind, because
            // the watchers stay with the recycled view while its position changes.
            holder.mHirepurchase.setTag(position);
            holder.mHireMoney.setTag(position);
            convertView.setTag(holder);

            // The focus listener goes only on the hire-purchase field, so only that field updates
            // isInputPurchase.
            holder.mHirepurchase.addTextChangedListener(new AttTextWatcher(holder));
            holder.mHirepurchase.setOnFocusChangeListener(this);
            holder.mHireMoney.addTextChangedListener(new AttMoneyWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mHirepurchase.setTag(position);
            holder.mHireMoney.setTag(position);
        }

        holder.mProportion.setText(lists.get(position).Proportion);
        // Values that parse as doubles are reformatted with Utils.mPlanDf. Text that
        // Double.valueOf rejects is shown as stored, and empty values are set unchanged. Setting
        // the text also fires the watchers, so the listener receives input and end for this
        // position.
        if (!TextUtils.isEmpty(lists.get(position).hirePurchase)) {
            try {
                holder.mHirepurchase.setText(Utils.mPlanDf.format(Double.valueOf(lists.get(position).hirePurchase)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.mHirepurchase.setText(lists.get(position).hirePurchase);
            }
        } else {
            holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        }

        // Same parsing rule for the money value; this setText makes the money watcher send
        // endMoney for the rebound position.
        if (!TextUtils.isEmpty(lists.get(position).hireMoney)) {
            try {
                holder.mHireMoney.setText(Utils.mPlanDf.format(Double.valueOf(lists.get(position).hireMoney)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.mHireMoney.setText(lists.get(position).hireMoney);
            }
        } else {
            holder.mHireMoney.setText(lists.get(position).hireMoney);
        }

        holder.mProportionSettingEdit.setText(lists.get(position).remark);

        // The three computed amounts are formatted straight from their numeric fields and have no
        // watchers.
        holder.mInstallment.setText("" + Utils.mPlanDf.format(lists.get(position).fqMoeny));
        holder.mFixed.setText("" + Utils.mPlanDf.format(lists.get(position).gdMoeny));
        holder.mAggregate.setText("" + Utils.mPlanDf.format(lists.get(position).hjMoeny));
        return convertView;
    }

    public void setOprationListener(OperationProportionInfo iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.rece_proportion_edit:
                // An empty list returns early, before the tag lookup below.
                if (lists.size() == 0) {
                    return;
                }
                EditText proEdit = (EditText) v;
                String money = proEdit.getText().toString();
                // The position is the Integer tag set in getView for the row currently using this
                // view.
                int pos = (int) proEdit.getTag();
                ProportionInfo info = lists.get(pos);
                // Gaining focus sets the flag to 1 and losing it sets 0, so at most the focused
                // row is marked while the user types there.
                if (hasFocus) {
                    info.isInputPurchase = 1;
                } else {
                    info.isInputPurchase = 0;
                }
                lists.set(pos, info);
                break;
        }
    }

    class ViewHolder {
        public TextView mProportion;
        public EditText mHirepurchase;
        public EditText mHireMoney;
        public EditText mProportionSettingEdit;
        public TextView mInstallment;
        public TextView mFixed;
        public TextView mAggregate;
    }

    /**
     * Hire-purchase changes call input twice, with the text before and after the change, then call
     * end with the final text.
     */
    private class AttTextWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.mHirepurchase.getTag();
                icallBack.end(position, s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (icallBack != null) {
                int position = (int) holder.mHirepurchase.getTag();
                icallBack.input(position, s.toString());
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int position = (int) holder.mHirepurchase.getTag();
                icallBack.input(position, s.toString());
            }
        }
    }

    /**
     * Only afterTextChanged forwards, so each money change produces a single endMoney call with
     * the final text.
     */
    private class AttMoneyWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttMoneyWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.mHireMoney.getTag();
                icallBack.endMoney(position, s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    //限定金额输入最多两位小数
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //如果第一个字符是"."则前面加上0
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                return "0" + source;
            }

            // Rejects the insertion when the text already has two digits after the point and the
            // cursor is within the decimal part. For "12.34" (length 5, point at index 2), 5 - 2 =
            // 3 > 2. At dstart 3, 5 - 3 = 2 < 3, so the keystroke is dropped. At dstart 2, before
            // the point, 3 < 3 fails, so integer digits are still accepted.
            if (dest.toString().indexOf(".") != -1 && (dest.length() - dest.toString().indexOf(".") > 2) && ((dest.length() - dstart) < 3)) {
                return "";
            }
            // Returning null keeps the source text as typed.
            return null;
        }

    }

    /**
     * end and input carry the hire-purchase field's text; endMoney carries the money field's text
     * after each change.
     */
    public interface OperationProportionInfo {
        /**
         * 结束输入
         *
         * @param position 位置
         * @param input    input
         */
        void end(int position, String input);

        /**
         * 监听输入
         *
         * @param input    input
         * @param position 位置
         */
        void input(int position, String input);

        /**
         * 结束金额输入
         *
         * @param position 位置
         * @param input    input
         */
        void endMoney(int position, String input);
    }
}
