/*
 * Binds a list of CostStructure account entries into editable rows, each with an account picker,
 * an amount field, a remark field, a delete button and an add-account button. billType switches
 * every row's labels between the receipt wording (0) and the payment wording (any other value).
 * Amount text changes and clicks on the picker, delete and add are forwarded with the row position
 * to an OperationCostStructure listener set through setOprationListener. The list itself is never
 * changed here.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.adapter;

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
 * 收款/付款账户列表适配器
 */
public class OverpaymentAccountAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<CostStructure> mList;  //对应列表数组集
    private Context mContext;
    private OperationCostStructure icallBack = null;
    private int billType = 0;//0:收款；其他:付款

    public OverpaymentAccountAdapter(Context mContext, List<CostStructure> mList, int billType) {
        this.mContext = mContext;
        this.mList = mList;
        this.billType = billType;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_finance_new_project_payment_activity_overpayment_account_item, null);
            holder = new ViewHolder();
            holder.deleteLinear = convertview.findViewById(R.id.delete_linear);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.delete_tx = convertview.findViewById(R.id.delete_tx);
            holder.money = convertview.findViewById(R.id.rece_money_edit);
            holder.remark = convertview.findViewById(R.id.remark_edit);
            holder.recePro = convertview.findViewById(R.id.rece_pro_name_tx);
            holder.moneyTx = convertview.findViewById(R.id.money_tx);
            holder.costInfo = convertview.findViewById(R.id.cost_info);
            holder.mAddNodeLinear = convertview.findViewById(R.id.add_node_linear);
            holder.addNodeTx = convertview.findViewById(R.id.add_node_tx);
            // The position tag is set before the watcher is attached, and set again on every
            // recycle, so watcher callbacks always use the row currently bound.
            holder.money.setTag(position);
            convertview.setTag(holder);
            holder.money.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.money.setTag(position);
        }
        // setText fires the watcher, so binding itself sends input and end for this row with its
        // stored money value.
        holder.money.setText(mList.get(position).money);
        if (billType == 0) {
            holder.recePro.setHint("请选择收款账户");
            holder.moneyTx.setText("收款金额");
            holder.addNodeTx.setText("添加收款账户");
        } else {
            holder.recePro.setHint("请选择付款账户");
            holder.moneyTx.setText("付款金额");
            holder.addNodeTx.setText("添加付款账户");
        }
        holder.recePro.setText(mList.get(position).name);
        // The remark field has no watcher, so its edits are neither reported to the listener nor
        // stored by this adapter.
        holder.remark.setText(mList.get(position).remark);
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        holder.deleteLinear.setTag(position);
        holder.deleteLinear.setOnClickListener(this);
        return convertview;
    }

    @Override
    public void onClick(View v) {
        // Each of the three clickable views gets an Integer position tag in getView before its
        // listener is set.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.delete_linear: //删除操作
                if (icallBack != null) {
                    icallBack.delete(position);
                }
                break;
            case R.id.rece_pro_name_tx: //选择账户
                if (icallBack != null) {
                    icallBack.edit(position);
                }
                break;
            case R.id.add_node_linear: //添加账户
                if (icallBack != null) {
                    icallBack.add(position);
                }
                break;
        }
    }

    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    //属性的初始化
    class ViewHolder {
        public LinearLayout deleteLinear;
        public View delete;
        public TextView delete_tx;//删除
        public EditText money;//收款金额
        public EditText remark;//收款备注
        public TextView recePro;//收款账户
        public TextView moneyTx;//收款金额TextView
        public TextView costInfo;//收款信息
        public LinearLayout mAddNodeLinear; //添加账户
        public TextView addNodeTx;//添加账户 名称
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * 改变中
         */
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (icallBack != null) {
                int position = (int) holder.money.getTag();
                icallBack.input(position, s.toString());
            }
        }

        /**
         * 改变前
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // This callback also sends input, but with the text as it was before the edit. Each
            // keystroke therefore gives input(old), input(new), then end(new); typing 5 after 12
            // gives 12, 125, 125.
            if (icallBack != null) {
                int position = (int) holder.money.getTag();
                icallBack.input(position, s.toString());
            }
        }

        /**
         * 改变完成
         */
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.money.getTag();
                icallBack.end(position, s.toString());
            }
        }
    }

    /**
     * Callback contract for the hosting screen. Each method receives the row position taken from
     * the tag of the view involved.
     */
    public interface OperationCostStructure {
        void input(int position, String s);

        void end(int position, String s);

        void delete(int position);   //删除当前整列

        void add(int position);   //添加账户

        void edit(int position);
    }
}
