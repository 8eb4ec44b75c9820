/*
 * Renders a list of BidCustomAttrs as form rows. Each row has a name, an optional required marker,
 * either an editable field or a read-only label, an optional auxiliary view and a divider. The
 * look of each row is chosen on every bind from the entry's isShow, isRequired, isinput, type,
 * keyId and isPass values. The branches set visibility, colour, input type and filters each time,
 * so a recycled holder does not keep a previous row's look. Edits, row taps, auxiliary taps and
 * 11-character text in the keyId 1004 row go to AddCustomerItemClickListener, with the row
 * position read from view tags set in onBindViewHolder.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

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
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

public class BidFileAttachmentAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context; //上下文
    private List<BidCustomAttrs> lists; //集合数据
    /**
     * Passed back as the first argument of every listener callback, so the receiver can tell which
     * list raised the event.
     */
    private RecyclerViewRelease mRecyView;

    /**
     * Every int argument receives the adapter position of the row, read from a view tag. It is not
     * an id taken from the entry.
     */
    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease recyclerView, int idStr); //列表点击事件

        void onInputContent(RecyclerViewRelease recyclerView, int id, String content); //输入内容

        void onMobileRequest(RecyclerViewRelease recyclerView, int id, String content); //手机号

        void onAuxiliaryClick(RecyclerViewRelease recyclerView, int id); //辅助点击事件
    }

    /**
     * Optional; while it is null, clicks and text changes are dropped.
     */
    private AddCustomerItemClickListener mListener;

    /**
     * The same list object is read on each bind and in the text watcher, so the caller edits it in
     * place and the adapter sees the change on the next bind or keystroke.
     */
    public BidFileAttachmentAdapter(Context context, List<BidCustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_material_equipment_createinlibraryequipment_item, parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ViewHolder mHolder = (ViewHolder) holder;
        BidCustomAttrs dynamicView = lists.get(position);
        // The row tag and the field tag carry the position that onClick, the text watcher and
        // onFocusChange read back when an event arrives.
        mHolder.view.setTag(position);
        mHolder.view.setOnClickListener(this);
        // A holder gets one watcher for its whole life; adding one per bind would stack watchers
        // and report each keystroke several times. The watcher reads the position from the tag
        // when an event arrives, so it follows the holder to new rows.
        if (mHolder.textWatcher == null) {
            mHolder.textWatcher = new AttTextWatcher(mHolder);
            mHolder.inputEdit.addTextChangedListener(mHolder.textWatcher);
        }
        mHolder.inputEdit.setTag(position);
        mHolder.inputEdit.setOnFocusChangeListener(this);
        mHolder.inputEdit.setTag(position);
        mHolder.inputEdit.setGravity(Gravity.RIGHT);
        mHolder.lableTx.setGravity(Gravity.RIGHT);
        //不显示隐藏掉
        if (dynamicView.isShow == 1) {
            mHolder.setVisibility(false);
        } else {
            mHolder.setVisibility(true);
        }
        mHolder.nameTv.setText(dynamicView.name); //名称
        // isRequired 1 or 2 shows the marker. Rows with keyId 1011 or 2013 drop the marker with
        // GONE and get a narrower 90dp name. Other rows keep the marker's space with INVISIBLE,
        // and the name gets 125dp.
        if (dynamicView.isRequired == 1 || dynamicView.isRequired == 2) {
            mHolder.requiredTx.setVisibility(View.VISIBLE);
            mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
        } else if (dynamicView.keyId == 1011 || dynamicView.keyId == 2013) {
            mHolder.requiredTx.setVisibility(View.GONE);
            mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
        } else {
            mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
            mHolder.requiredTx.setVisibility(View.INVISIBLE);
        }
        if (dynamicView.isinput == 1) {//输入框
            // Filters and line count are reset first, because a recycled holder may still carry
            // the decimal filter of a type 9 row or the five lines of a keyId 3004 row.
            mHolder.inputEdit.setFilters(new InputFilter[]{});
            mHolder.inputEdit.setMinLines(1);
            // type 9 is checked before keyId, so such a row is a decimal field filtered by
            // CustomViewUtils even if its keyId is 2010 or 3004.
            if (dynamicView.type == 9) {
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                mHolder.inputEdit.setFilters(filters);
                mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); //小数
            } else if (dynamicView.keyId == 2010) {
                // keyId 2010 is a password field; isPass 0 masks the text and any other value
                // shows it in clear.
                if (dynamicView.isPass == 0) {
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Utils.setEditCursorLast(mHolder.inputEdit);
            } else {
                mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (dynamicView.keyId == 3004) {
                    mHolder.inputEdit.setMinLines(5);
                    mHolder.inputEdit.setSingleLine(false);
                }
            }
            // keyIds 2007 and 16 show the stored value in the read-only label even though isinput
            // is 1. Row 2007 is drawn in the grey prompt colour, row 16 in the normal one.
            if (dynamicView.keyId == 2007) {
                mHolder.inputEdit.setVisibility(View.GONE);
                mHolder.lableTx.setVisibility(View.VISIBLE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else if (dynamicView.keyId == 16) {
                mHolder.inputEdit.setVisibility(View.GONE);
                mHolder.lableTx.setVisibility(View.VISIBLE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            } else {
                //未填写的姓名或手机号码输入框不可编辑
                if ((dynamicView.name.contains("姓名") && dynamicView.inputHint.contains("未填写")) ||
                        (dynamicView.name.contains("手机号码") && dynamicView.inputHint.contains("未填写"))) {
                    mHolder.inputEdit.setEnabled(false);
                    mHolder.inputEdit.setFocusable(false);
                } else {
                    mHolder.inputEdit.setEnabled(true);
                    mHolder.inputEdit.setFocusable(true);
                    // Focus in touch mode is only turned on in this branch; the disabled branch
                    // clears plain focusability only.
                    mHolder.inputEdit.setFocusableInTouchMode(true);
                }
                mHolder.inputEdit.setVisibility(View.VISIBLE);
                mHolder.lableTx.setVisibility(View.GONE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // Non-input rows only show the value in the label; taps on them still reach
            // onItemClick through the row listener.
            mHolder.inputEdit.setVisibility(View.GONE);
            mHolder.lableTx.setVisibility(View.VISIBLE);
            mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            // keyIds 3000, 3001 and 3002 replace the label colour set just above with wuse37.
            if (dynamicView.keyId == 3000 || dynamicView.keyId == 3001 || dynamicView.keyId == 3002) {
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse37));
            }
        }
        // Label and field both get the same hint and text, whichever of them is visible, so a
        // holder that switches mode still shows the current entry.
        mHolder.lableTx.setHint(dynamicView.inputHint);
        mHolder.lableTx.setText(dynamicView.inputStr);
        mHolder.inputEdit.setHint(dynamicView.inputHint);
        // setText runs the TextWatchers on this EditText, which read the row position from the
        // tag. That is why the tag is set before this line. The watcher holds back the mobile
        // lookup while binding, as the stored value is no input.
        mHolder.binding = true;
        mHolder.inputEdit.setText(dynamicView.inputStr);
        mHolder.binding = false;
        mHolder.auxiliaryTx.setText(dynamicView.auStr);
        mHolder.auxiliaryTx.setBackgroundResource(dynamicView.auIcon);
        mHolder.auxiliaryTx.setTag(position);
        mHolder.auxiliaryTx.setOnClickListener(this);
        // The auxiliary view is hidden only when it has no text and its background is the
        // transparent drawable; either one alone keeps it visible.
        if (dynamicView.auIcon == R.drawable.transparent && TextUtils.isEmpty(dynamicView.auStr)) {
            mHolder.auxiliaryTx.setVisibility(View.GONE);
        } else {
            mHolder.auxiliaryTx.setVisibility(View.VISIBLE);
        }
        // For these keyIds the divider becomes a full-width 10dp band with no indent. Other rows
        // get a 0.5dp line indented 10dp from the left.
        if (dynamicView.keyId == 3002 || dynamicView.keyId == 40002 || dynamicView.keyId == 40005 || dynamicView.keyId == 3005) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, mHolder.line);
            mHolder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), mHolder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, mHolder.line);
            mHolder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, (float) 0.5), mHolder.line);
        }
        // The last row never shows a divider, whatever its keyId.
        if (position == lists.size() - 1) {
            mHolder.line.setVisibility(View.GONE);
        } else {
            mHolder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, lableTx, requiredTx; //属性名称、辅助名称和必填标记
        EditText inputEdit;  //输入
        AttTextWatcher textWatcher;
        /**
         * True only around the setText call in onBindViewHolder.
         */
        boolean binding;
        TextView auxiliaryTx; //辅助文本
        View line, view;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line_view);
            nameTv = itemView.findViewById(R.id.name_tx);
            requiredTx = itemView.findViewById(R.id.required_tx);
            inputEdit = itemView.findViewById(R.id.input_edit);
            lableTx = itemView.findViewById(R.id.lable_tx);
            auxiliaryTx = itemView.findViewById(R.id.auxiliary_view_tx);
            view = itemView;
        }

        /**
         * 为item设置 是否隐藏
         */
        public void setVisibility(boolean visibility) {
            // Hiding also zeroes both sizes so the row takes no room. The visible branch restores
            // MATCH_PARENT and WRAP_CONTENT, because the holder may have been hidden for an
            // earlier row.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /*控件点击事件*/
    @Override
    public void onClick(View view) {
        // The auxiliary view is told apart by its id; any other clicked view is the row itself.
        // Both cases read the position from the tag set in onBindViewHolder.
        if (view.getId() == R.id.auxiliary_view_tx) {
            if (null != mListener)
                mListener.onAuxiliaryClick(mRecyView, (int) view.getTag());
        } else {
            if (null != mListener)
                mListener.onItemClick(mRecyView, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    private class AttTextWatcher implements TextWatcher {
        public AttTextWatcher(ViewHolder h) {
            holder = h;
            holder.inputEdit.setSelection(0);
        }

        ViewHolder holder = null;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The position comes from the field's tag when the event arrives, so it names the row
            // the holder is bound to now.
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                // As the operators stand, content is reported for every row except one whose keyId
                // is 14 and whose isinput is not 1. For example, keyId 13 with isinput 0 still
                // passes through the right-hand test. This call does not check binding, so each
                // bind also reports the stored value back.
                if ((lists.get(position).isinput == 1 && lists.get(position).keyId != 13) ||
                        lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, editable.toString());
                }
                // The mobile lookup fires only for keyId 1004, each time the text is exactly 11
                // characters long, but not when a bind puts the stored value back.
                if (editable.length() == 11 && !holder.binding) {
                    if (lists.get(position).keyId == 1004) //手机号码
                        mListener.onMobileRequest(mRecyView, position, editable.toString());
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) { //输入框焦点
        if (lists.size() == 0) return;
        int position = (int) ((EditText) v).getTag();
        if (lists.size() <= position) return;
    }
}
