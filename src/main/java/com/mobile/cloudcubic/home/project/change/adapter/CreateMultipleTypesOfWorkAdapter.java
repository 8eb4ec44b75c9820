/*
 * ListView adapter for StockChild rows that shows each row's number, name and cost name, with an
 * editable total price. Edits and delete taps are passed to one OperationCostStructure callback,
 * keyed by the row position. The position is stored as a tag on the amount field and on the
 * clickable views in every getView call, so recycled rows report the row they show now. No
 * callback runs until setOprationListener is called.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.entity.StockChild;

import java.util.List;

/**
 * 创建多个费用类型
 * 输入框的金额管理
 */
public class CreateMultipleTypesOfWorkAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<StockChild> mList;
    /**
     * Null until setOprationListener is called. Every handler checks for null first.
     */
    private CreateMultipleTypesOfWorkAdapter.OperationCostStructure icallBack = null;
    private LayoutInflater mInflater;

    public CreateMultipleTypesOfWorkAdapter(Context context, List<StockChild> list) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_change_addruduce_multiple_types_of_work_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.number = (TextView) convertview.findViewById(R.id.number_tx);
            holder.name = (TextView) convertview.findViewById(R.id.name_tx);
            holder.moeny = (EditText) convertview.findViewById(R.id.total_money_edit);

            holder.costInfo=(TextView)convertview.findViewById(R.id.cost_info);
            holder.mAddNodeLinear = (LinearLayout) convertview.findViewById(R.id.add_node_linear);
            holder.mAddAuxiliaryTx = (TextView) convertview.findViewById(R.id.add_auxiliary_tx);

            // The tag is set here and again when a row is reused, so the watcher attached once
            // below reports the row currently shown.
            holder.moeny.setTag(position);
            convertview.setTag(holder);
            holder.moeny.addTextChangedListener(new CreateMultipleTypesOfWorkAdapter.AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.moeny.setTag(position);
        }

        holder.costInfo.setText(mList.get(position).costInfo);//费用最后一级名称


        holder.number.setText(mList.get(position).number);
        holder.name.setText(mList.get(position).name);
        // totalPrice is joined to an empty string to make the text. setText fires the watcher, so
        // the callback also sees this bound value.
        holder.moeny.setText("" + mList.get(position).totalPrice);

        // The add label is built from the row's cost name.
        holder.mAddAuxiliaryTx.setText("添加"+mList.get(position).costInfo);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        // The add row is hidden for every position.
        holder.mAddNodeLinear.setVisibility(View.GONE);

        return convertview;
    }

    class ViewHolder {
        public EditText moeny;
        public TextView name, number; // 合计
        public TextView costInfo;//费用名称
        public View delete;
        public RelativeLayout deteleRela;
        private TextView mAddAuxiliaryTx;
        //删除footview--->追加增加按钮
        private LinearLayout mAddNodeLinear;

    }

    /**
     * Sends the total-price field's edits to the callback, using the position read from the
     * field's tag at event time.
     */
    private class AttTextWatcher implements TextWatcher {
        CreateMultipleTypesOfWorkAdapter.ViewHolder holder = null;

        public AttTextWatcher(CreateMultipleTypesOfWorkAdapter.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (null != icallBack) {
                int indext = (int) holder.moeny.getTag();
                icallBack.input(indext, charSequence.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // input is called here with the old text, and again from onTextChanged with the new
            // text.
            if (null != icallBack) {
                int indext = (int) holder.moeny.getTag();
                icallBack.input(indext, charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // end gets the final text after each edit.
            if (null != icallBack) {
                int indext = (int) holder.moeny.getTag();
                icallBack.end(indext, editable.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete is passed on for any row here, not only the last one.
            case R.id.delete_view: //删除
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.delete(indext);
                }
                break;
            case R.id.add_node_linear: //加号
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.add(indext);
                }
                break;
            case R.id.rece_pro_post_tx: //岗位
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.post(indext);
                }
                break;
            case R.id.rece_pro_name_tx://编辑资金投入
                if (null != icallBack) {
                    int indext = (int) v.getTag();
                    icallBack.edit(indext);
                }
                break;
        }
    }


    /**
     * Every method gets the row position. The input and end methods also get the field's current
     * text.
     */
    public interface OperationCostStructure {
        void input(int position, String str);  //输入框

        void end(int position, String str);   //编辑框末尾

        void delete(int position);    //删除

        void add(int position);

        void post(int position);    //岗位

        void edit(int position);    //编辑
    }

    public void setOprationListener(CreateMultipleTypesOfWorkAdapter.OperationCostStructure iBack) {
        this.icallBack = iBack;
    }
}
