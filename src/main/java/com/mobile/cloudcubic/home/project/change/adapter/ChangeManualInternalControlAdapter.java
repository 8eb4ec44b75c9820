/*
 * ListView adapter for editable cost rows. Each row shows a cost name, an amount field, a payee
 * picker and, for some rows, a multi-worker link. Every edit and tap is passed to one
 * OperationCostStructure callback together with the row position. Each getView call stores the
 * position as a tag on the amount field and on the clickable views, so recycled rows report the
 * row they show now. Only the last row shows the delete and add controls. Nothing is reported
 * until setOprationListener is called, and the adapter itself never writes to mList.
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
 * 增加费用  收款输入框的金额管理
 */
public class ChangeManualInternalControlAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CostStructure> mList;
    /**
     * Null until setOprationListener is called. Every handler checks for null and does nothing
     * while it is unset.
     */
    private ChangeManualInternalControlAdapter.OperationCostStructure icallBack = null;
    private LayoutInflater mInflater;

    public ChangeManualInternalControlAdapter(Context context, List<CostStructure> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null. Rows read mList directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_change_adapter_change_manualinternalcontrol_item, null);
            holder = new ViewHolder();

            holder.deleteLinear=(LinearLayout)convertview.findViewById(R.id.delete_linear);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.delete_tx = (TextView) convertview.findViewById(R.id.delete_tx);

            holder.money = (EditText) convertview.findViewById(R.id.rece_money_edit);

            holder.nameTx = (TextView) convertview.findViewById(R.id.name_tx);
            holder.multipleNameTx=(TextView)convertview.findViewById(R.id.multiple_name_tx);

            holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo=(TextView)convertview.findViewById(R.id.cost_info);

            holder.multipleNameLinear=(LinearLayout)convertview.findViewById(R.id.multiple_name_linear);
            holder.mAddNodeLinear = (LinearLayout) convertview.findViewById(R.id.add_node_linear);

            // The tag is refreshed in both branches. The watcher is attached only once per
            // EditText, and it reads the tag when each event happens, so after recycling it
            // reports the current row.
            holder.money.setTag(position);
            convertview.setTag(holder);
            holder.money.addTextChangedListener(new ChangeManualInternalControlAdapter.AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.money.setTag(position);
        }

        holder.costInfo.setText(mList.get(position).costInfo);//费用最后一级名称

        // The delete container is always visible; only its two child views are switched below.
        holder.deleteLinear.setVisibility(View.VISIBLE);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        holder.delete_tx.setTag(position);
        holder.delete_tx.setOnClickListener(this);

        // With 3 items only position 2 shows the delete controls, which matches the last-row check
        // in onClick.
        if (position==mList.size()-1){
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete_tx.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.GONE);
            holder.delete_tx.setVisibility(View.GONE);
        }

        // setText fires the attached watcher, so when a listener is set the callback gets input
        // and end for the bound value as well as for user typing.
        holder.money.setText(mList.get(position).money);

        holder.nameTx.setText(mList.get(position).name);

        // The multi-worker link is always tagged and listened on, but it is visible only when
        // isMoreRG is 1.
        holder.multipleNameLinear.setTag(position);
        holder.multipleNameLinear.setOnClickListener(this);
        if (mList.get(position).isMoreRG==1){//多个人工下面的人工名字才显示
            holder.multipleNameLinear.setVisibility(View.VISIBLE);
        }else {
            holder.multipleNameLinear.setVisibility(View.GONE);
        }

        /**
         * 人数点击判断
         */
        if (mList.get(position).isHashValue==1){//是否有值, 用来判断是否查看或者没有值的话以前的金额
            holder.multipleNameTx.setText("查看");
        }else {
            // Without a stored value the label still shows "查看" when totalPrice is above 0, and is
            // blank otherwise.
            if (mList.get(position).totalPrice > 0) {
                holder.multipleNameTx.setText("查看");
            } else {
                holder.multipleNameTx.setText("");
            }
        }

        // The hint is built from the row's name, and the text shows hirePurchase.
        holder.recePro.setHint("请选择"+mList.get(position).name);
        holder.recePro.setText(mList.get(position).hirePurchase);//收款对象
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);

        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        // The add control appears only on the last row, for example position 4 of 5 items.
        if (position == mList.size() - 1) {
            holder.mAddNodeLinear.setVisibility(View.VISIBLE);
        } else {
            holder.mAddNodeLinear.setVisibility(View.GONE);
        }

        return convertview;
    }

    class ViewHolder {
        public EditText money;
        public TextView nameTx; // 人工名称
        LinearLayout multipleNameLinear;//多人工名称
        public TextView recePro, costInfo, multipleNameTx;// 多人工名称
        LinearLayout deleteLinear;
        //删除footview--->追加增加按钮
        public LinearLayout mAddNodeLinear;
        public View delete;
        public TextView delete_tx;

    }

    /**
     * Sends the amount field's edits to the callback, using the position read from the field's tag
     * at event time.
     */
    private class AttTextWatcher implements TextWatcher {
        ChangeManualInternalControlAdapter.ViewHolder holder = null;

        public AttTextWatcher(ChangeManualInternalControlAdapter.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Sends the full text after the change through input.
            if (null != icallBack) {
                int indext = (int) holder.money.getTag();
                icallBack.input(indext, charSequence.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // This also calls input, but with the text before the change, so each edit gives two
            // input calls, old value then new value, followed by end.
            if (null != icallBack) {
                int indext = (int) holder.money.getTag();
                icallBack.input(indext, charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // end gets the final text once the edit has been applied.
            if (null != icallBack) {
                int indext = (int) holder.money.getTag();
                icallBack.end(indext, editable.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both delete views share this case.
            case R.id.delete_view: //删除
            case R.id.delete_tx: //删除
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    // Delete is passed on only for the last row; a stale tag for any other row is
                    // dropped.
                    if (indext==mList.size()-1){
                        icallBack.delete(indext);
                    }

                }
                break;
            case R.id.add_node_linear: //加号
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.add(indext);
                }
                break;
            // A tap on the payee text is passed on as edit.
            case R.id.rece_pro_name_tx://编辑资金投入
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.edit(indext);
                }
                break;
            // A tap on the multi-worker link is passed on as other.
            case R.id.multiple_name_linear: //查看多人工
                if (null != icallBack) {
                     int indext = (int) v.getTag();
                        icallBack.other(indext);
                }
                break;
        }
    }


    /**
     * Every method gets the position of the row that raised the event. The input and end methods
     * also get the amount field's current text.
     */
    public interface OperationCostStructure {
        void input(int position, String str);  //输入框

        void end(int position, String str);   //编辑框末尾

        void delete(int position);    //删除

        void add(int position);
        void other(int position);
        void edit(int position);    //编辑
    }

    public void setOprationListener(ChangeManualInternalControlAdapter.OperationCostStructure iBack) {
        this.icallBack = iBack;
    }
}
