/*
 * Builds the rows of a custom-field form in a RecyclerView, one row per BidCustomAttrs entry, and
 * reports row taps, auxiliary-button taps and typed text to one registered
 * AddCustomerItemClickListener. onBindViewHolder sets up each recycled ViewHolder from its entry:
 * whether the row is collapsed, whether there is a required mark, an editable field or a read-only
 * label, and the input filters, input type and divider style. Each view carries its adapter
 * position as a tag, which onClick and AttTextWatcher read back to tell the listener which row
 * fired. The adapter only reports events; the listener must write any changes back into the list
 * and refresh it.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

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
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

/*项目报价——自定义*/

public class BidProjectDefinedAddAdapter extends RecycleAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The same list is passed to the superclass; indexes into it are the positions carried in view
     * tags.
     */
    private List<BidCustomAttrs> lists;
    private AddCustomerItemClickListener mListener;
    /**
     * Passed back unchanged in every listener callback, so one listener can serve several
     * adapters.
     */
    private RecyclerViewRelease mRecyView;

    public BidProjectDefinedAddAdapter(Context context, List<BidCustomAttrs> list, RecyclerViewRelease recyView) {
        super(context, list);
        this.context = context;
        this.lists = list;
        this.mRecyView = recyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item,parent);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, int viewType) {
        ViewHolder holder = (ViewHolder) holder1;
        BidCustomAttrs bean = lists.get(position);
        // The root view's tag is the position; a tap on the row falls to the default branch of
        // onClick.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        // A holder gets its watcher only once and keeps it across recycling; adding one on every
        // bind would stack watchers on the same field.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        // The tag is updated before setText below, because setText fires afterTextChanged, which
        // must see this row's position and not the one the holder was last bound to.
        holder.inputEdit.setTag(position);
        // isShow == 1 collapses the row to zero size; any other value restores it.
        if (bean.isShow == 1){
            holder.setVisibility(false);
        }else {
            holder.setVisibility(true);
        }
        holder.nameTv.setText(bean.name);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is required.
        if (bean.isRequired == 1 || bean.isRequired == 2){
            holder.requiredTx.setVisibility(View.VISIBLE);
        }else {
            holder.requiredTx.setVisibility(View.INVISIBLE);
        }
        if (bean.isinput == 1){//1=可输入
            // Clears any length or decimal filter left by the row this holder showed before;
            // branches below set their own.
            holder.inputEdit.setFilters(new InputFilter[] {});
            holder.inputEdit.setMinLines(1);
            // type 9 takes precedence over every keyId branch, since it is tested first.
            if (bean.type == 9) {
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (bean.keyId == 7) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.keyId == 8) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if(bean.keyId == 10){
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if(bean.keyId == 11){
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }else if (bean.keyId == 34){
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (bean.type == 2 || bean.keyId == 30) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            // Even when the entry accepts input, type 101 or isNoEdit == 1 swaps the field for a
            // grayed label.
            if (bean.type == 101 || bean.isNoEdit == 1){
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }else {
                holder.inputEdit.setVisibility(View.VISIBLE);
                holder.lableTx.setVisibility(View.GONE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        }else {//不可输入
            // Non-input rows show the label in the normal color; a tap reaches the listener
            // through the row click.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // The label and the edit text both get the hint and value, because either may be the
        // visible one after the branches above.
        holder.lableTx.setHint(bean.inputHint);
        holder.lableTx.setText(bean.inputStr);
        holder.inputEdit.setHint(bean.inputHint);
        holder.inputEdit.setText(bean.inputStr);
        holder.auxiliaryTx.setText(bean.auStr);
        // auIcon is used directly as a drawable resource id.
        holder.auxiliaryTx.setBackgroundResource(bean.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);
        // Position 7 gets a full-width 10dp band with no left inset; every other row gets a 0.5dp
        // line inset by 10dp.
        if(position == 7){
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context,10), holder.line);//适应宽高
        }else{
            DynamicView.dynamicMarginLinear(Utils.dip2px(context,10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context,0.5f), holder.line);//适应宽高
        }
        // The last row shows no divider; for a one-row list that is position 0.
        if(position == lists.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The auxiliary view's id selects onAuxiliaryClick; any other clicked view is the row root
        // and selects onItemClick.
        switch (v.getId()){
            case R.id.auxiliary_view_tx:
                if(mListener != null){
                    mListener.onAuxiliaryClick(mRecyView,(int)v.getTag());
                }
                break;
            default:
                if(mListener != null){
                    mListener.onItemClick(mRecyView, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * Caches the child views of one row and the watcher attached to its edit text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View line,view;
        TextView nameTv,requiredTx;
        EditText inputEdit;
        AttTextWatcher textWatcher;
        TextView lableTx;
        TextView auxiliaryTx;
        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = convertView.findViewById(R.id.name_tx);
            requiredTx = convertView.findViewById(R.id.required_tx);
            inputEdit = convertView.findViewById(R.id.input_edit);
            lableTx = convertView.findViewById(R.id.lable_tx);
            auxiliaryTx = convertView.findViewById(R.id.auxiliary_view_tx);
            view = convertView;
        }
        /**
         * Sets the item's layout width and height along with its visibility; hiding sets both to 0
         * so the row takes no space in the list.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Forwards edits of one holder's field, reading the current position from the field's tag on
     * each change.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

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
            // Reads the tag set during bind, so a recycled holder reports the row it now shows.
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                // With && binding tighter than ||, text is forwarded when keyId is not 14, or when
                // the entry accepts input and keyId is not 13.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 ||
                        lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                // A lookup fires only at exactly 11 characters for keyId 3, 9 or 19; with 10 or 12
                // characters nothing is sent.
                if (s.length() == 11 && (lists.get(position).keyId == 3 || lists.get(position).keyId == 9 ||
                        lists.get(position).keyId == 19)) {
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }
            }
        }
    }
    /**
     * Until this is called, clicks and text changes are dropped, because every dispatch checks for
     * null.
     */
    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }
    // 自己定义的监听器
    public interface AddCustomerItemClickListener {
        /**
         * position is the index into the adapter's list, taken from the tapped row's tag.
         */
        void onItemClick(RecyclerViewRelease mRecyView, int position);

        void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position);

        /**
         * Called on each text change that passes the keyId test, with the full current text of the
         * field.
         */
        void onInputContent(RecyclerViewRelease mRecyView, int position, String content);

        /**
         * Receives the 11-character value typed into a row whose keyId is 3, 9 or 19.
         */
        void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile);
    }
}
