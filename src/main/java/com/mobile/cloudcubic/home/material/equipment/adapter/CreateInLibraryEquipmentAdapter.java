/*
 * Binds a list of CustomAttrs fields to RecyclerView rows. Each row has a name, a required marker,
 * either an editable field or a read-only label, an auxiliary view and a divider. onBindViewHolder
 * sets input type, filters, visibility and colors for each item from its isinput, type and keyId
 * values. User actions go back only through AddCustomerItemClickListener: row and auxiliary
 * clicks, each text change, a mobile lookup trigger and a focus-loss check. The click, watcher and
 * focus handlers read the row position back from view tags that are set during binding.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class CreateInLibraryEquipmentAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private List<CustomAttrs> lists;
    /**
     * Stays null until setOnItemClickListener is called, so every callback path checks it before
     * use and does nothing without it.
     */
    private AddCustomerItemClickListener mListener;
    /**
     * Not used for layout here; it is only passed back as the first argument of each listener
     * callback.
     */
    private RecyclerViewRelease mRecyView;

    public CreateInLibraryEquipmentAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    /**
     * Holds the row's child views, found once per inflated row so that rebinding a reused row does
     * not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView nameTv; // 模块名称
        TextView requiredTx;// 必填
        EditText inputEdit; // 录入信息
        TextView lableTx; // 标签
        TextView auxiliaryTx; // 辅助装饰
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line_view);
            nameTv = (TextView) itemView.findViewById(R.id.name_tx);
            requiredTx = itemView.findViewById(R.id.required_tx);
            inputEdit = (EditText) itemView.findViewById(R.id.input_edit);
            lableTx = (TextView) itemView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) itemView.findViewById(R.id.auxiliary_view_tx);
            view = itemView;
        }

        /**
         * A hidden row is set to GONE and also given 0x0 layout params, so it takes no space in
         * the list. Showing it must restore MATCH_PARENT x WRAP_CONTENT, because a reused holder
         * may still carry the zero size.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_material_equipment_createinlibraryequipment_item, parent);
        ViewHolder viewHolder = new ViewHolder(view);
        // The watcher is attached once per holder, not once per bind, so it cannot store a
        // position. It reads the current one from the EditText tag instead.
        viewHolder.inputEdit.addTextChangedListener(new AttTextWatcher(viewHolder));
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CustomAttrs item = lists.get(position);
        // These tags carry the adapter position to onClick, onFocusChange and the text watcher,
        // which cast them back to int.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        holder.inputEdit.setTag(position);
        holder.inputEdit.setOnFocusChangeListener(this);
        holder.inputEdit.setTag(position);
        //文字右对齐
        holder.inputEdit.setGravity(Gravity.RIGHT);
        holder.lableTx.setGravity(Gravity.RIGHT);
        // isShow == 1 hides the row; any other value shows it.
        if (item.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }
        holder.nameTv.setText(item.name);
        // isRequired 1 or 2 shows the marker. Otherwise keys 1011 and 2013 drop it entirely and
        // narrow the name to 90dp, while other keys keep its space (INVISIBLE) so the names stay
        // aligned at 125dp.
        if (item.isRequired == 1 || item.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
            holder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
        } else {
            if (item.keyId == 1011 || item.keyId == 2013) {//不显示必填项
                holder.requiredTx.setVisibility(View.GONE);
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
            } else {
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
                holder.requiredTx.setVisibility(View.INVISIBLE);
            }

        }
        //是否能够手输 1 是
        if (item.isinput == 1) {
            // Filters and min lines are reset first because a recycled holder may still carry a
            // length limit or the 5-line setting from another field.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // type 9 takes precedence over the keyId cases, e.g. a type-9 item with keyId 4002
            // gets the decimal filter, not the 11-digit phone limit.
            if (item.type == 9) {
                InputFilter[] filters = new InputFilter[]{new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (item.keyId == 4002) {//手机号码
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (item.keyId == 5003 || item.keyId == 5004) {//区号联系电话
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (item.keyId == 2010) {//密码
                // isPass 0 selects the masked input type and any other value selects a visible
                // password. In both cases the cursor is then moved to the end of the text.
                if (item.isPass == 0) {
                    holder.inputEdit.setInputType(0x00000081);
                } else {
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Utils.setEditCursorLast(holder.inputEdit);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (item.keyId == 3004) {//备注
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            // Even when typing is allowed, keys 2007 and 16 show the label instead of the edit
            // field. 2007 also gets grayed name and label colors.
            if (item.keyId == 2007) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else if (item.keyId == 16) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            } else {
                //姓名、手机号码未填写时不可输入
                if ((item.name.contains("姓名") && item.inputHint.contains("未填写"))
                        || (item.name.contains("手机号码") && item.inputHint.contains("未填写"))) {
                    // The field is disabled when the name contains 姓名 or 手机号码 and the hint
                    // contains 未填写. Every other editable row is re-enabled explicitly, since
                    // holders are reused.
                    holder.inputEdit.setEnabled(false);
                    holder.inputEdit.setFocusable(false);
                } else {
                    holder.inputEdit.setEnabled(true);
                    holder.inputEdit.setFocusable(true);
                    holder.inputEdit.setFocusableInTouchMode(true);
                }
                holder.inputEdit.setVisibility(View.VISIBLE);
                holder.lableTx.setVisibility(View.GONE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            //不能手输 隐藏input 默认显示标签
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            // Keys 3000, 3001 and 3002 override the label color just set above with wuse37.
            if (item.keyId == 3000 || item.keyId == 3001 || item.keyId == 3002) {
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse37));
            }
        }

        holder.lableTx.setHint(item.inputHint);
        holder.lableTx.setText(item.inputStr);
        holder.inputEdit.setHint(item.inputHint);
        // The EditText tag was already set to this position above, so the watcher fired by this
        // setText reports the bound item's own stored text through onInputContent.
        holder.inputEdit.setText(item.inputStr);
        holder.auxiliaryTx.setText(item.auStr);
        holder.auxiliaryTx.setBackgroundResource(item.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);
        // The auxiliary view is hidden only when it has the transparent background and no text,
        // and shown otherwise, since holders are reused.
        if (item.auIcon == R.drawable.transparent && TextUtils.isEmpty(item.auStr)) {
            holder.auxiliaryTx.setVisibility(View.GONE);
        } else {
            holder.auxiliaryTx.setVisibility(View.VISIBLE);
        }

        // These four keys get a 10dp full-width section divider with no margin. All other rows get
        // a 0.5dp line indented 10dp from the left.
        if (item.keyId == 3002 || item.keyId == 40002 || item.keyId == 40005 || item.keyId == 3005) {
            //分段粗分隔线
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        // The last row never shows a divider. Every other row shows one again in case its holder
        // was last used for the last row.
        if (position == (lists.size() - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the auxiliary view is matched by id. Any other view with this listener is the row
        // root, which triggers onItemClick.
        switch (v.getId()) {
            case R.id.auxiliary_view_tx:
                if (mListener != null) {
                    mListener.onAuxiliaryClick(mRecyView, (int) v.getTag());
                }
                break;
            default:
                if (mListener != null) {
                    mListener.onItemClick(mRecyView, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * 设置item内容录入事件监听
     */
    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        this.mListener = listener;
    }

    /**
     * item点击事件
     */
    public interface AddCustomerItemClickListener {
        /**
         * Each callback receives the RecyclerViewRelease given to the constructor and the tagged
         * adapter position.
         */
        void onItemClick(RecyclerViewRelease recyclerView, int position);

        void onInputContent(RecyclerViewRelease recyclerView, int position, String content);

        void onMobileRequest(RecyclerViewRelease recyclerView, int position, String content);

        void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position);

        void onContentCheck(RecyclerViewRelease recyclerView, int position); // 检查文本框前后信息
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
            holder.inputEdit.setSelection(0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                // Content is forwarded only for typeable items, and keys 13 and 14 are excluded
                // even when typeable.
                if (lists.get(position).isinput == 1 && (lists.get(position).keyId) != 13 && (lists.get(position).keyId) != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                //请求接口
                if (s.length() == 11 && (lists.get(position).keyId) == 1004) {//联系人手机
                    // This check is separate from the one above, so a 1004 field reaching exactly
                    // 11 characters triggers the lookup even if isinput is not 1. Text at 10 or 12
                    // characters does not trigger it.
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Both guards return early when the list is empty or the tagged position is past the end,
        // so a stale tag never indexes the list.
        if (lists.size() == 0) {
            return;
        }
        int position = (int) ((EditText) view).getTag();
        if (lists.size() <= position) {
            return;
        }
        // Only losing focus triggers onContentCheck; gaining focus is ignored.
        if (!b) {
            if (mListener != null) {
                mListener.onContentCheck(mRecyView, position);
            }
        }
    }
}
