/*
 * Builds a RecyclerView form from BidCustomAttrs fields, where each row has a label, a required
 * marker, an input box or a read-only label, and an auxiliary button. onBindViewHolder configures
 * the input box for each field from its type and keyId, setting filters, keyboard type and line
 * count, and then writes the field's stored inputStr and inputHint into both the box and the
 * label. All user actions go out through the single AddCustomerItemClickListener set by
 * setOnItemClickListener: row clicks, auxiliary button clicks, typed text, and 11-character values
 * for certain keyIds. Positions travel as view tags, so every handler reads the position set at
 * the most recent bind.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

public class BidDefinedAddAdapter extends RecycleAdapter implements View.OnClickListener {

    private Context context;

    private List<BidCustomAttrs> lists;
    /**
     * This RecyclerViewRelease is passed back in every callback, so one listener can tell which
     * list fired the event.
     */
    private RecyclerViewRelease mRecyView;

    private AddCustomerItemClickListener mListener;

    public BidDefinedAddAdapter(Context mContext, List<BidCustomAttrs> mDatas, RecyclerViewRelease recyclerView) {
        super(mContext, mDatas);
        this.context = mContext;
        this.lists = mDatas;
        this.mRecyView = recyclerView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View item = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        return new ViewHolder(item);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BidCustomAttrs data = lists.get(position);
        // The adapter position is stored as the row's tag for onClick to read back.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        // The watcher is attached only once per holder, because adding one on every bind would
        // stack watchers on recycled views. It finds its row through the edit box tag, which is
        // refreshed on every bind.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        holder.inputEdit.setTag(position);

        // An isShow value of 1 hides the row, and any other value shows it.
        if (data.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }
        holder.nameTv.setText(data.name);
        // Both isRequired 1 and 2 show the marker; INVISIBLE rather than GONE keeps its space so
        // the labels stay aligned.
        if (data.isRequired == 1 || data.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
        } else {
            holder.requiredTx.setVisibility(View.INVISIBLE);
        }
        //文本content处理
        //可输入
        if (data.isinput == 1) {
            //输入时
            holder.inputEdit.setFilters(new InputFilter[]{});
            // Together with clearing the filters, resetting the minimum lines to 1 keeps a
            // recycled holder from carrying over limits set for another field.
            holder.inputEdit.setMinLines(1);
            // A field of type 9 takes precedence over every keyId check and gets a decimal number
            // keyboard with the filter from CustomViewUtils.
            if (data.type == 9) {
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else
                //手机号/电话
                if (data.keyId == 4) {
                    // Input is capped at 11 characters on a number keyboard.
                    holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else
                    //座机
                    if (data.keyId == 5) {
                        holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    } else
                        //微信
                        if (data.keyId == 11) {
                            holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                        } else
                            //邮箱
                            if (data.keyId == 12) {
                                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            } else
                                //日期
                                if (data.keyId == 14) {
                                    holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                } else
                                    //身份证
                                    if (data.keyId == 31) {
                                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        // The key listener set after the input type limits
                                        // accepted characters to digits and the letters x, y and
                                        // z, and the next line caps the value at 18 characters.
                                        holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
                                        holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                    } else {
                                        // Any other field falls back to plain text, and type 2 or
                                        // keyId 30 becomes a multi-line box at least five lines
                                        // tall.
                                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                                        //多行
                                        if (data.type == 2 || data.keyId == 30) {
                                            holder.inputEdit.setMinLines(5);//限制高度
                                            holder.inputEdit.setSingleLine(false);
                                        }
                                    }

            //自动获取文本框
            if (data.keyId == 100) {
                // A field with keyId 100 swaps the edit box for the read-only label and greys both
                // texts, even though the field is marked as input.
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else {
                holder.inputEdit.setVisibility(View.VISIBLE);
                holder.lableTx.setVisibility(View.GONE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // Non-input fields always show the read-only label instead of the edit box, in the
            // normal text colour.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));

        }
        holder.lableTx.setHint(data.inputHint);
        holder.lableTx.setText(data.inputStr);

        holder.inputEdit.setHint(data.inputHint);
        // setText fires the watcher attached above, so binding a row can itself call
        // onInputContent or onMobileRequest with the stored value for this position.
        holder.inputEdit.setText(data.inputStr);


        holder.auxiliaryTx.setText(data.auStr);
        // auIcon is used as a drawable resource id for the button background.
        holder.auxiliaryTx.setBackgroundResource(data.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // The row at position 7 gets a full-width divider 10dp thick; every other row gets a 0.5dp
        // line indented 10dp from the left.
        if (position == 7) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        // The last row shows no divider.
        if (position == (lists.size() - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        View line;             //分隔线
        TextView nameTv;         //名称
        TextView requiredTx;     //是否必填
        EditText inputEdit;          //输入
        AttTextWatcher textWatcher;
        TextView lableTx;
        TextView auxiliaryTx;    //辅助按钮

        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = convertView.findViewById(R.id.name_tx);
            requiredTx = convertView.findViewById(R.id.required_tx);
            inputEdit = convertView.findViewById(R.id.input_edit);
            lableTx = convertView.findViewById(R.id.lable_tx);
            auxiliaryTx = convertView.findViewById(R.id.auxiliary_view_tx);
            this.view = convertView;
        }

        /**
         * 用于显示或隐藏Item.
         *
         * @param visibleForList 如果为false则在列表中不显示此Item
         */
        public void setVisibility(boolean visibleForList) {
            // The width and height are zeroed along with GONE so a hidden row takes no space;
            // showing the row again restores MATCH_PARENT width and WRAP_CONTENT height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibleForList) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            // Reapplying the params makes the size change take effect.
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // The auxiliary button reports onAuxiliaryClick and the row view reports onItemClick; both
        // cast the tag to int, and nothing happens while no listener is set.
        switch (v.getId()) {
            case R.id.auxiliary_view_tx:
                if (mListener != null) mListener.onAuxiliaryClick(mRecyView, (int) v.getTag());
                break;
            default:
                if (mListener != null) mListener.onItemClick(mRecyView, (int) v.getTag());
                break;
        }
    }

    //给编辑框添加监听
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder mHolder) {
            this.holder = mHolder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The position comes from the tag set at the last bind, so a recycled holder reports
            // the row it is currently showing.
            int pos = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                if (lists.get(pos).isinput == 1 && lists.get(pos).keyId != 13 || lists.get(pos).keyId != 14)
                    mListener.onInputContent(mRecyView, pos, s.toString());
                // An 11-character value for keyId 3, 9 or 19 also triggers onMobileRequest. For
                // example, typing the 11th digit sends the whole string once, while a 10- or
                // 12-character value does not trigger it.
                if (s.length() == 11 && (lists.get(pos).keyId == 3 || lists.get(pos).keyId == 9 || lists.get(pos).keyId == 19))
                    mListener.onMobileRequest(mRecyView, pos, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public interface AddCustomerItemClickListener {
        /**
         * 点击对应Recycle的列表项.
         *
         * @param recycle            Recycleview本身
         * @param position           在该适配器中的位置.
         */
        void onItemClick(RecyclerViewRelease recycle, int position);

        /**
         * 点击对应Recycle的按钮
         *
         * @param recycle            Recycleview本身
         * @param position           在该适配器中的位置.
         */
        void onAuxiliaryClick(RecyclerViewRelease recycle, int position);

        /**
         * 处理输入的数据
         *
         * @param recycle      Recycleview本身
         * @param position     在该适配器中的位置.
         * @param val          当前对应的值.
         */
        void onInputContent(RecyclerViewRelease recycle, int position, String val);

        /**
         * 手机号返回去后台查询客户列表
         *
         * @param recycle      Recycleview本身
         * @param position     在该适配器中的位置.
         * @param val          当前对应的值.
         */
        void onMobileRequest(RecyclerViewRelease recycle, int position, String val);
    }

    /**
     * Until a listener is set, every click and text event is dropped by the null checks in the
     * handlers.
     */
    public void setOnItemClickListener(AddCustomerItemClickListener clickListener) {
        this.mListener = clickListener;
    }
}
