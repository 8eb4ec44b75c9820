/*
 * Renders an editable list of advance-receipt rows from a shared List<BillReceipt>, each with
 * three amount fields for the order amount, the discount and the input amount. When the order or
 * discount field loses focus, its value is parsed and written back into the list item. Then
 * calculation fills in or recomputes one of the three fields from the other two, and the host is
 * told through onFocus. Edits to the input-amount field, and clicks on the row, its name and its
 * add control, are forwarded by position to the OperationCostStructure callback, which stays null
 * until setOprationListener is called.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Serves as the single click listener for the row views it binds; each view carries its row
 * position in its tag.
 */
public class AdvanceCollectionAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    /**
     * Owned by the caller and read live: getCount and every bind index straight into it, so
     * changes to it need notifyDataSetChanged to be shown.
     */
    private List<BillReceipt> mList;
    private LayoutInflater mInflater;
    public AdvanceCollectionAdapter(Context _context,List<BillReceipt> list){
        this.mContext=_context;
        this.mList=list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The text watcher is attached only when a row view is first inflated, so recycled views
        // do not stack watchers. On reuse only the number field's tag is refreshed, so that the
        // same watcher reports the row now shown.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_finance_new_project_payment_activity_advance_collection_order_list_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertView.findViewById(R.id.materials_list_item_relative);
            holder.deleteLinear = (LinearLayout) convertView.findViewById(R.id.delete_linear);
            holder.delete = convertView.findViewById(R.id.delete_view);
            holder.delete_tx = (TextView) convertView.findViewById(R.id.delete_tx);
            holder.hintTx = (TextView) convertView.findViewById(R.id.hint_tx);
            holder.model = (TextView) convertView.findViewById(R.id.material_model);
            holder.price = (EditText) convertView.findViewById(R.id.order_money);
            holder.money = (EditText) convertView.findViewById(R.id.discount_money);
            holder.number = (EditText) convertView.findViewById(R.id.material_number);
            holder.mAddNodeLinear = (LinearLayout) convertView.findViewById(R.id.add_node_linear);
            holder.number.setTag(position);
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            holder.number.setTag(position);
        }
        // The first row shows the bare prefix and later rows append their index, e.g. position 2
        // gives "预收款2".
        holder.hintTx.setText("预收款" +(position>0?+position : ""));
        holder.model.setText(mList.get(position).projectName);
        holder.price.setText(mList.get(position).thisOrderMoney+"");
        final ViewHolder finalHolder = holder;
        // Each bind replaces the focus listeners, so they capture the current position. Nothing is
        // stored while the field is left empty.
        holder.price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus&&!TextUtils.isEmpty(finalHolder.price.getText().toString())) {
                    // The order amount is stored before deriving. Under type 1, once all three
                    // fields are non-zero, a change to it leaves the other two fields untouched.
                    mList.get(position).thisOrderMoney=Utils.setDouble(finalHolder.price.getText().toString());
                    calculation(finalHolder.price,finalHolder.money,finalHolder.number,1);
                    if (icallBack!=null){
                        icallBack.onFocus();
                    }
                }
            }
        });
        holder.money.setText(mList.get(position).discountPrice+"");
        holder.money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus&&!TextUtils.isEmpty(finalHolder.money.getText().toString())) {
                    mList.get(position).discountPrice=Utils.setDouble(finalHolder.money.getText().toString());
                    calculation(finalHolder.price,finalHolder.money,finalHolder.number,2);
                    if (icallBack!=null){
                        icallBack.onFocus();
                    }
                }
            }
        });
        // The watcher is already attached, so setting this text also fires input and end for this
        // position on every bind.
        holder.number.setText(mList.get(position).thisInputMoney+"");
        holder.number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus&&!TextUtils.isEmpty(finalHolder.number.getText().toString())) {
                    calculation(finalHolder.price,finalHolder.money,finalHolder.number,3);
                    // The calculation runs first, so if it recomputed the discount from the order
                    // and input amounts, that value is what gets stored. The input amount itself
                    // reaches the host only through the watcher callbacks.
                    mList.get(position).discountPrice=Utils.setDouble(finalHolder.money.getText().toString());
                    if (icallBack!=null){
                        icallBack.onFocus();
                    }
                }
            }
        });
        holder.model.setTag(position);
        holder.model.setOnClickListener(this);
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        // Only the last row shows the add control, so new rows are requested from the end of the
        // list.
        if (position==mList.size()-1){
            holder.mAddNodeLinear.setVisibility(View.VISIBLE);
        }else{
            holder.mAddNodeLinear.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder {
        public LinearLayout deleteLinear;
        public TextView model;
        public EditText price;
        public EditText money;
        public EditText number;
        public LinearLayout mAddNodeLinear;
        public View mMaterialsListItemRelative;
        public TextView delete_tx;
        public TextView hintTx;
        public View delete;
    }
    /**
     * Fills the first zero field, in the order edit1, edit2, edit3, from the other two, but only
     * when both of those are non-zero: edit1 becomes edit2 plus edit3, and the others become edit1
     * minus the remaining one. For example, 0, 200, 800 sets edit1 to 1000. When all three are
     * non-zero, type 2 recomputes edit3 as edit1 minus edit2 and type 3 recomputes edit2 as edit1
     * minus edit3. For example, 1000, 300, 800 with type 2 sets edit3 to 700. Type 1 changes
     * nothing in that case.
     */
    private void calculation(EditText edit1,EditText edit2,EditText edit3,int type){
        if (Utils.setDouble(edit1.getText().toString())==0){
            if (Utils.setDouble(edit2.getText().toString())!=0&&Utils.setDouble(edit3.getText().toString())!=0) {
                edit1.setText((Utils.setDouble(edit2.getText().toString())+Utils.setDouble(edit3.getText().toString())) + "");
            }
        }else if (Utils.setDouble(edit2.getText().toString())==0){
            if (Utils.setDouble(edit1.getText().toString())!=0&&Utils.setDouble(edit3.getText().toString())!=0) {
                edit2.setText((Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit3.getText().toString())) + "");
            }
        }else if (Utils.setDouble(edit3.getText().toString())==0){
            if (Utils.setDouble(edit1.getText().toString())!=0&&Utils.setDouble(edit2.getText().toString())!=0) {
                edit3.setText((Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit2.getText().toString())) + "");
            }
        }else{
            if (type==1){
                return;
            }
            if (Utils.setDouble(edit2.getText().toString())!=0&&Utils.setDouble(edit3.getText().toString())!=0) {
                if (type==2) {
                    edit3.setText((Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit2.getText().toString())) + "");
                }else{
                    edit2.setText((Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit3.getText().toString())) + "");
                }
            }
        }
    }
    /**
     * Forwards each change of the number field to the host as text, once during and once after the
     * edit. It uses the position held in that field's tag at the moment of the change.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder=null;
        public AttTextWatcher(ViewHolder _holder){
            this.holder=_holder;
        }
        @Override
        public void onTextChanged(CharSequence s, int begin, int before,
                                  int count) {
            if(icallBack!=null){
                int pos=(Integer) holder.number.getTag();
                icallBack.input(pos, s.toString());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int begin, int before,
                                      int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(icallBack!=null){
                int pos=(Integer) holder.number.getTag();
                icallBack.end(pos, s.toString());
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_node_linear:
                if (icallBack!=null){
                    icallBack.add((int)v.getTag());
                }
                break;
            case R.id.material_model:
                if (icallBack!=null){
                    icallBack.edit((int)v.getTag());
                }
                break;
            case R.id.delete_linear:
                if (icallBack!=null){
                    // A delete is forwarded only for the last row; taps on earlier rows are
                    // ignored.
                    if ((int)v.getTag()==(mList.size()-1)){
                        icallBack.delete((int)v.getTag());
                    }
                }
                break;
            case R.id.materials_list_item_relative:
                if (icallBack!=null){
                    icallBack.itemIntent((int)v.getTag());
                }
                break;
        }
    }
    /**
     * Host-side hooks, each given the adapter position of the row that raised it; onFocus signals
     * that a stored amount may have changed.
     */
    public interface OperationCostStructure {
        public void add(int position);
        public void input(int position, String str);
        public void end(int position, String str);
        public void delete(int position);
        public void edit(int position);
        public void itemIntent(int position);
        public void onFocus();
    }

    /**
     * Every call site checks for null, so events are dropped until a listener is set.
     */
    private OperationCostStructure icallBack = null;

    public void setOprationListener(OperationCostStructure iBack) {//设置接口监听
        icallBack = iBack;
    }
}
