/*
 * Shows a list of CustomAttrs as form rows in a RecyclerView, where each row has a label, a
 * required marker, an editable field or a read-only label, an auxiliary icon and a separator.
 * Binding picks the input type, filters, visibility and colours from each item's isinput, type and
 * keyId. The row position is stored as a tag on the row view, on the edit field and on the
 * auxiliary view. The adapter is itself the click and focus listener, and each holder's text
 * watcher reads that tag to report the position to the one AddCustomerItemClickListener. The
 * adapter never writes typed text back into the list; the listener receives it.
 */
package com.mobile.cloudcubic.customer_haier.user.self_organizing.utils;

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
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

/**
 * Description (组织适配器)
 *
 */
public class CreateSelfOrganizingAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * The same list reference is also passed to the base adapter, so both read the same rows.
     */
    private List<CustomAttrs> lists;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called, and every callback path checks it first,
     * so events before then are dropped.
     */
    private AddCustomerItemClickListener mListener;
    /**
     * Passed back unchanged as the first argument of every listener callback.
     */
    private RecyclerViewRelease mRecyView;

    public CreateSelfOrganizingAdapter(Context c, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(c, lists);
        this.context = c;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Every row uses the same layout, so the type argument is not used when binding.
        CustomAttrs info = lists.get(position);

        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        // The tag must be set before the setText further down, because setText fires the holder's
        // watcher, which reads this tag; the watcher therefore reports the stored inputStr under
        // the newly bound position.
        holder.inputEdit.setTag(position);
        holder.inputEdit.setOnFocusChangeListener(this);
        holder.inputEdit.setTag(position);

        // isShow 1 collapses the row instead of removing it, so positions and tags still match
        // list indexes.
        if (info.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }

        holder.nameTv.setText(info.name);
        // isRequired 1 or 2 shows the marker and caps the label at 110dp. Keys 1011 and 2013 hide
        // the marker with GONE, which frees its space, so they are capped at 90dp. Other rows use
        // INVISIBLE, which keeps the marker's space.
        if (info.isRequired == 1 || info.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
            holder.nameTv.setMaxWidth(Utils.dp2px(context, 110));
        } else {
            //客户用户　客户跟进提醒不显示必填
            if (info.keyId == 1011 || info.keyId == 2013) {
                holder.requiredTx.setVisibility(View.GONE);
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
            } else {
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 110));
                holder.requiredTx.setVisibility(View.INVISIBLE);
            }
        }

        if (info.isinput == 1) {
            // Clears the filters and minimum lines a recycled holder may carry from another row
            // before the branches below set new ones.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // These rows get the CustomViewUtils filter and a decimal number keyboard.
            if (info.type == 0x9 || info.keyId == 0x0f || info.keyId == 0x11 || info.keyId == 0xfa4) {//数字、金额、材料百分比
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (info.keyId == 0xfa2) {
                // Phone keyboard limited to 11 characters; the next branch allows 13.
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (info.keyId == 0x138b || info.keyId == 0x138c) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (info.keyId == 0x07da) {
                // isPass 0 masks the text, and any other value shows it with the visible-password
                // variation.
                if (info.isPass == 0) {
                    holder.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Utils.setEditCursorLast(holder.inputEdit);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Only this key gets a multi-line field at least five lines tall; other text rows
                // keep one minimum line from the reset above.
                if (info.keyId == 0xbbc) {
                    holder.inputEdit.setMinLines(5);
                    holder.inputEdit.setSingleLine(false);
                }
            }
            //客户阶段&&客户用户
            if (info.keyId == 0x07d7) {
                // This key shows a read-only label instead of the field, with both texts greyed.
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else {
                if (info.keyId == 0x0010) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.lableTx.setVisibility(View.VISIBLE);
                } else {
                    // && binds tighter than ||, so the field is locked when the name contains 姓名
                    // or 手机号码 and, in either case, the hint contains 未填写. The else branch
                    // re-enables explicitly because a recycled holder may still be disabled.
                    if (info.name.contains("姓名") && info.inputHint.contains("未填写") ||
                            info.name.contains("手机号码") && info.inputHint.contains("未填写")) {
                        holder.inputEdit.setEnabled(false);
                        holder.inputEdit.setFocusable(false);
                    } else {
                        holder.inputEdit.setEnabled(true);
                        holder.inputEdit.setFocusable(true);
                        holder.inputEdit.setFocusableInTouchMode(true);
                    }
                    holder.inputEdit.setVisibility(View.VISIBLE);
                    holder.lableTx.setVisibility(View.GONE);
                }
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // Rows that are not direct input (isinput other than 1) show only the label, which the
            // row click is expected to fill.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            //其他属性
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // Both the label and the field get the hint and the text, so whichever one is visible
        // shows the current value.
        holder.lableTx.setHint(info.inputHint);
        holder.lableTx.setText(info.inputStr);

        holder.inputEdit.setHint(info.inputHint);
        holder.inputEdit.setText(info.inputStr);

        holder.auxiliaryTx.setText(info.auStr);
        // auIcon is used as a background resource id, so it must be a valid drawable id; the
        // transparent drawable stands for "no icon".
        holder.auxiliaryTx.setBackgroundResource(info.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // Keys 40003 to 40005 get a 10dp full-width block separator with no margin; all other rows
        // get a 0.5dp line indented 10dp.
        if (info.keyId == 40003 || info.keyId == 40004 || info.keyId == 40005) {//客户关系
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10.0f), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10.0f), 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }

        // The last row hides its separator, so nothing is drawn under the end of the list.
        if (position == lists.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView nameTv;
        TextView requiredTx;
        EditText inputEdit;
        TextView lableTx;
        TextView auxiliaryTx;
        View view;

        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            requiredTx = (TextView) convertView.findViewById(R.id.required_tx);
            inputEdit = (EditText) convertView.findViewById(R.id.input_edit);
            // Each holder gets one watcher, created once. It reads the tag at event time, so it
            // follows whatever position the holder is bound to next.
            inputEdit.addTextChangedListener(new AttTextWatcher(this));
            lableTx = (TextView) convertView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) convertView.findViewById(R.id.auxiliary_view_tx);
            view = convertView;
        }

        /**
         * show false also sets the layout params to 0 by 0, so the row takes no space; show true
         * restores MATCH_PARENT by WRAP_CONTENT. The params must be RecyclerView.LayoutParams for
         * the cast to succeed.
         */
        public void setVisibility(boolean show) {
            LayoutParams params = (LayoutParams) itemView.getLayoutParams();
            if (show) {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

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
            // This also runs when onBindViewHolder calls setText, not only when the user types.
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                // Only direct-input rows report content, and keys 13 and 14 are left out.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13
                        && lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                //手机号码输入完成之后请求数据
                if (s.length() == 11 && lists.get(position).keyId == 1004) {
                    // Fires whenever key 1004 holds exactly 11 characters, so editing back to 11
                    // characters fires it again.
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }

            }
        }
    }

    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease recyclerView, int position);//点击事件

        void onInputContent(RecyclerViewRelease recyclerView, int position, String content);//手输内容监听

        void onAuxiliaryClick(RecyclerViewRelease recyclerView, int position);

        void onMobileRequest(RecyclerViewRelease recyclerView, int position, String content);//手输内容完成请求

        void onContentCheck(RecyclerViewRelease recyclerView, int position);
    }

    @Override
    public void onClick(View view) {
        // A click on the auxiliary view goes to onAuxiliaryClick; any other click, which is the
        // whole row, goes to onItemClick. Both send the Integer position tag set during binding.
        if (view.getId() != R.id.auxiliary_view_tx) {
            if (mListener != null) {
                mListener.onItemClick(mRecyView, (int) view.getTag());
            }
        } else {
            if (mListener != null) {
                mListener.onAuxiliaryClick(mRecyView, (int) view.getTag());
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all callbacks.
     */
    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Guards stop an empty list or a stale tag past the end of the list from reaching
        // lists.get.
        if (lists.size() == 0) {
            return;
        }
        EditText editText = (EditText) view;
        int position = (int) editText.getTag();
        if (lists.size() <= position) {
            return;
        }
        // Runs only when focus is lost (b false) and only for keys 1001, 1002 and 1007, where the
        // listener is asked to validate the finished value.
        if (!b) {
            if (lists.get(position).keyId == 1001 || lists.get(position).keyId == 1002 || lists.get(position).keyId == 1007) {
                if (mListener != null) {
                    mListener.onContentCheck(mRecyView, position);
                }
            }
        }
    }
}
