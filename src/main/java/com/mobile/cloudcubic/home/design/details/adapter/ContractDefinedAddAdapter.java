/*
 * Renders a form of custom contract fields (CustomAttrs) in a RecyclerViewRelease. Each row shows
 * a name, a required marker, and either an editable input or a read-only label. Row taps and taps
 * on the auxiliary view go to a single AddCustomerItemClickListener, together with the row
 * position read from the tapped view's tag. Each holder gets one AttTextWatcher, which reports
 * edits through onInputContent. An 11-character value in rows with keyId 3, 9 or 19 also triggers
 * onMobileRequest. Rows whose isShow is 1 are collapsed to zero size rather than dropped, so
 * adapter positions still match the indices of lists.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

/**
 * 描述：设计合同自定义字段
 */
public class ContractDefinedAddAdapter extends RecycleAdapter implements View.OnClickListener {

    private Context context;
    private List<CustomAttrs> lists;
    /**
     * Handed to every listener callback along with the position.
     */
    private RecyclerViewRelease mRecyView;

    public ContractDefinedAddAdapter(Context context, List<CustomAttrs> objects, RecyclerViewRelease recyclerView) {
        super(context, objects);
        this.context = context;
        this.lists = objects;
        this.mRecyView = recyclerView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_design_details_contract_addcustom_definedadd_item, parent);
        return new ViewHolder(view);
    }
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder2, int position, int type) {
        ViewHolder holder = (ViewHolder) holder2;
        final CustomAttrs info = lists.get(position);

        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        // A holder gets exactly one watcher, added on its first bind, because adding one per bind
        // would stack listeners on a reused EditText. The watcher reads the position from the
        // EditText tag, which is set again just below for the row being bound.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        holder.inputEdit.setTag(position);

        // isShow 1 collapses the row. The else branch restores it, because a recycled holder may
        // have been collapsed earlier.
        if (info.isShow == 1) {
            holder.setVisibility(false);
        }else {
            holder.setVisibility(true);
        }

        holder.nameTv.setText(info.name);
        // isRequired 1 or 2 shows the required marker. INVISIBLE, unlike GONE, keeps the marker's
        // space in the layout.
        if (info.isRequired == 1 || info.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
        } else {
            holder.requiredTx.setVisibility(View.INVISIBLE);
        }
        // Editable rows first reset the input filters and minimum lines, because a reused EditText
        // may still carry the settings of a type 9 or type 2 row.
        if (info.isinput == 1) {// 可操作
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // Type 9 accepts decimal numbers through the CustomViewUtils filter, type 2 is
            // multi-line text with at least five lines, and other types are plain text.
            if (info.type == 9) {
                InputFilter[] filters = new InputFilter[]{new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (info.type == 2) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            holder.inputEdit.setVisibility(View.VISIBLE);
            holder.lableTx.setVisibility(View.GONE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        } else {
            // Read-only rows hide the EditText and show the same value in lableTx.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        holder.lableTx.setHint(info.inputHint);
        holder.lableTx.setText(info.inputStr);

        holder.inputEdit.setHint(info.inputHint);
        // Setting the text here fires the AttTextWatcher that is already attached, so the listener
        // callbacks can run during binding with the stored inputStr, not only on user edits.
        holder.inputEdit.setText(info.inputStr);

        holder.auxiliaryTx.setText(info.auStr);
        // auIcon is used as a drawable resource id for the background.
        holder.auxiliaryTx.setBackgroundResource(info.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // The row at position 5 gets a full-width divider of dip2px(10) height with no left
        // margin. Every other row gets a dip2px(0.5f) divider indented by dip2px(10).
        if (position == 5) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        // The last row has no divider; the else branch restores it on recycled holders.
        if(position==lists.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        View line;
        TextView nameTv;
        TextView lableTx;
        TextView requiredTx;
        EditText inputEdit;
        AttTextWatcher textWatcher;
        TextView auxiliaryTx;

        public ViewHolder(View view2) {
            super(view2);
            this.line = view2.findViewById(R.id.line_view);
            this.nameTv = (TextView) view2.findViewById(R.id.name_tx);
            this.requiredTx = (TextView) view2.findViewById(R.id.required_tx);
            this.inputEdit = (EditText) view2.findViewById(R.id.input_edit);
            this.lableTx = (TextView) view2.findViewById(R.id.lable_tx);
            this.auxiliaryTx = (TextView) view2.findViewById(R.id.auxiliary_view_tx);
            this.view = view2;
        }
        /**
         * Hiding sets GONE and also shrinks the item's layout params to 0 by 0. Showing restores
         * WRAP_CONTENT height and MATCH_PARENT width. The params are written back with
         * setLayoutParams so the change takes effect.
         */
        public void setVisibility(boolean isVisibility){
            RecyclerView.LayoutParams oparams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(isVisibility){
                oparams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                oparams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else{
                itemView.setVisibility(View.GONE);
                oparams.height=0;
                oparams.width=0;
            }
            itemView.setLayoutParams(oparams);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the auxiliary one, here the row view, counts as a row click. Both
        // paths need a listener and an Integer position tag.
        if (v.getId() != R.id.auxiliary_view_tx) {
            if (mListener != null) {
                mListener.onItemClick(mRecyView, (Integer) v.getTag());
            }
        } else {
            if (mListener != null) {
                mListener.onAuxiliaryClick(mRecyView, (Integer) v.getTag());
            }
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    /**
     * Null until setOnItemClickListener is called. Every callback checks it first, so events
     * before then are dropped.
     */
    private AddCustomerItemClickListener mListener;

    public interface AddCustomerItemClickListener {
        public void onItemClick(RecyclerViewRelease recyclerView, int position);

        public void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position);

        public void onInputContent(RecyclerViewRelease recyclerView, int position, String content);

        public void onMobileRequest(RecyclerViewRelease recyclerView, int position, String content);// 数据请求
    }

    /**
     * Keeps the holder rather than a position, because the row a holder shows changes as it is
     * recycled.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;// 交流关联，以便id区别

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The position comes from the EditText tag at the moment of the change, which
            // onBindViewHolder keeps current.
            int position=(Integer) holder.inputEdit.getTag();
            if (mListener != null) {
                if(lists.get(position).isinput==1&&lists.get(position).keyId!=13||lists.get(position).keyId!=14){
                    mListener.onInputContent(mRecyView, position,s.toString());
                }
                // Exactly 11 characters in a row with keyId 3, 9 or 19 also sends the text to
                // onMobileRequest; other lengths or keys do not.
                if(s.length()==11){
                    if(lists.get(position).keyId==3||lists.get(position).keyId==9||lists.get(position).keyId==19){
                        mListener.onMobileRequest(mRecyView, position,s.toString());
                    }
                }
            }
        }
    }
}
