/*
 * Binds a list of CustomAttrs form fields to rows that each show a name, an EditText or a
 * read-only label, and an auxiliary button. The row's position is stored as a tag on its views.
 * The click, focus and text callbacks read that tag back, so they always refer to the row's
 * current binding even after recycling. onBindViewHolder chooses input type, filters, visibility
 * and separator style mainly from keyId. Text edits, focus loss on some fields, taps and an
 * 11-character phone entry are all forwarded through a single AddCustomerItemClickListener
 * together with mRecyView and the position.
 */
package com.mobile.cloudcubic.home.e_sign_treasure;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class LaunchSignAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private List<CustomAttrs> lists;
    /**
     * Stays null until setOnItemClickListener is called. Every callback checks it, so events
     * before then are dropped.
     */
    private AddCustomerItemClickListener mListener;
    private RecyclerViewRelease mRecyView;

    public LaunchSignAdapter(Context context, List<CustomAttrs> lists,
                             RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        ViewHolder viewHolder = new ViewHolder(view);
        // The watcher is attached once per holder here rather than in onBindViewHolder, so
        // recycled rows never stack several watchers on one EditText.
        viewHolder.inputEdit.addTextChangedListener(new AttTextWatcher(viewHolder));
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int itemType) {
        ViewHolder mHolder = (ViewHolder) holder;
        final CustomAttrs mAttrs = lists.get(position);

        // The tag is read back as an int by onClick and onFocusChange. Rebinding overwrites it, so
        // a recycled row reports its new position.
        mHolder.view.setTag(position);
        mHolder.view.setOnClickListener(this);

        // The tag must be set before setText below. The setText call fires afterTextChanged, which
        // reads this tag and reports inputStr for this position to onInputContent.
        mHolder.inputEdit.setTag(position);
        mHolder.inputEdit.setOnFocusChangeListener(this);
        mHolder.inputEdit.setTag(position);

        // An isShow of 1 collapses the row through ViewHolder.setVisibility. Any other value
        // restores it, which is needed because holders are reused across rows.
        if (mAttrs.isShow == 1) {//展开与收起
            mHolder.setVisibility(false);
        } else {
            mHolder.setVisibility(true);
        }
        mHolder.nameTv.setText(mAttrs.name);

        if (mAttrs.isRequired == 1 || mAttrs.isRequired == 2) {
            mHolder.requiredTx.setVisibility(View.VISIBLE);
            mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 110));// 设置最大宽度
        } else {
            // keyId 1011 and 2013 narrow the name to 90 dp. Every other optional field keeps 110
            // dp.
            if (mAttrs.keyId == 1011 || mAttrs.keyId == 2013) {
                mHolder.requiredTx.setVisibility(View.GONE);
                mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 90));// 设置最大宽度
            } else {
                mHolder.nameTv.setMaxWidth(Utils.dp2px(context, 110));// 设置最大宽度
                mHolder.requiredTx.setVisibility(View.INVISIBLE);
            }
        }
        mHolder.requiredTx.setVisibility(View.GONE);
        if (mAttrs.isinput == 1) {
            // Clearing the filters and line count first resets whatever a previous row left on
            // this recycled EditText. Without it, an 18-character limit from an ID row could carry
            // over to a text row.
            mHolder.inputEdit.setFilters(new InputFilter[]{});//过滤器
            mHolder.inputEdit.setMinLines(1);//重新渲染操作 重新设置行高
            // Type 9 or keyId 15/17 accept decimal numbers through the CustomViewUtils filter,
            // which replaces the empty filter set above.
            if (mAttrs.type == 9 || mAttrs.keyId == 15 || mAttrs.keyId == 17) {//数字输入
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                mHolder.inputEdit.setFilters(filters);//过滤器
                mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                if (mAttrs.keyId == 4008) {//手机号码
                    mHolder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//设置输入框长度限制
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (mAttrs.keyId == 4005) {//邮箱
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (mAttrs.keyId == 4003 || mAttrs.keyId == 4010) {//身份证
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Only the characters in the listed set are accepted, up to 18 of them.
                    // Setting a key listener here follows the input type, so the listener decides
                    // which characters are allowed.
                    mHolder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
                    mHolder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//设置输入框长度限制
                } else if (mAttrs.keyId == 1004 || mAttrs.keyId == 4004) {//电话
                    mHolder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//设置输入框长度限制
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (mAttrs.keyId == 5003 || mAttrs.keyId == 5004) {//电话 月份工资 基本工资
                    mHolder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});//设置输入框长度限制
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (mAttrs.keyId == 2010) {//密码
                    // An isPass of 0 masks the password and any other value shows it. The cursor
                    // is then moved to the end, since switching the input type redraws the field.
                    if (mAttrs.isPass == 0) {
                        mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    Utils.setEditCursorLast(mHolder.inputEdit);
                } else { // 文本（用于文本格式)
                    mHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (mAttrs.keyId == 3004) {//备注
                        mHolder.inputEdit.setMinLines(5);//重新渲染操作 重新设置行高
                        mHolder.inputEdit.setSingleLine(false);//重新渲染操作
                    }
                }
            }
            // keyId 2007 and 16 show the value in the read-only label instead of the EditText.
            // 2007 uses the grey prompt colour and 16 uses the normal colour.
            if (mAttrs.keyId == 2007) {//项目法人
                mHolder.inputEdit.setVisibility(View.GONE);
                mHolder.lableTx.setVisibility(View.VISIBLE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else if (mAttrs.keyId == 16) {//性别
                mHolder.inputEdit.setVisibility(View.GONE);
                mHolder.lableTx.setVisibility(View.VISIBLE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            } else {
                /// 不可编辑字段：姓名，手机号码
                if ((mAttrs.name.contains("姓名") && mAttrs.inputHint.contains("未填写")) ||
                        (mAttrs.name.contains("手机号码") && mAttrs.inputHint.contains("未填写"))) {
                    mHolder.inputEdit.setEnabled(false);
                    mHolder.inputEdit.setFocusable(false);//设置不可通过点击获得焦点
                } else {
                    mHolder.inputEdit.setEnabled(true);
                    mHolder.inputEdit.setFocusable(true);//设置可通过点击获得焦点
                    mHolder.inputEdit.setFocusableInTouchMode(true);
                }
                mHolder.inputEdit.setVisibility(View.VISIBLE);
                mHolder.lableTx.setVisibility(View.GONE);
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
                mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            }
        } else {
            // Fields with isinput other than 1 are display-only and use the label in place of the
            // EditText.
            mHolder.inputEdit.setVisibility(View.GONE);
            mHolder.lableTx.setVisibility(View.VISIBLE);
            mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            mHolder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // Hint and text go to both the label and the EditText, so whichever view the branches
        // above left visible shows the current value.
        mHolder.lableTx.setHint(mAttrs.inputHint);
        mHolder.lableTx.setText(mAttrs.inputStr);

        mHolder.inputEdit.setHint(mAttrs.inputHint);
        mHolder.inputEdit.setText(mAttrs.inputStr);

        mHolder.auxiliaryTx.setText(mAttrs.auStr);
        // auIcon is passed as a drawable resource id for the background of the auxiliary button.
        mHolder.auxiliaryTx.setBackgroundResource(mAttrs.auIcon);
        mHolder.auxiliaryTx.setTag(position);
        mHolder.auxiliaryTx.setOnClickListener(this);

        // keyId 4003, 4004 and 4005 end with a full-width 10 dp block separator. Other rows get a
        // 0.5 dp line inset 10 dp from the left.
        if (mAttrs.keyId == 4003 || mAttrs.keyId == 4004 || mAttrs.keyId == 4005) {//身份证与邮箱
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, mHolder.line);
            mHolder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), mHolder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, mHolder.line);
            mHolder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), mHolder.line);
        }
        // The last row hides its separator. For a 5-item list only position 4 hides it, and every
        // other row is set visible again in case it was recycled from the last row.
        if (position == lists.size() - 1) {
            mHolder.line.setVisibility(View.GONE);
        } else {
            mHolder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line, view;
        TextView nameTv;
        TextView requiredTx, lableTx;
        EditText inputEdit;
        TextView auxiliaryTx;

        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);

            nameTv = (TextView) convertView.findViewById(R.id.name_tx);
            requiredTx = (TextView) convertView.findViewById(R.id.required_tx);
            inputEdit = (EditText) convertView.findViewById(R.id.input_edit);
            lableTx = (TextView) convertView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) convertView.findViewById(R.id.auxiliary_view_tx);

            view = convertView;
        }

        /**
         * Hiding alone would still leave space for the row, so a collapsed row is also set to zero
         * width and height. Showing it restores MATCH_PARENT by WRAP_CONTENT. The params are
         * reassigned so the layout is requested again.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.width = LayoutParams.MATCH_PARENT;
                param.height = LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    @Override
    public void onClick(View v) {
        // The auxiliary button and the row root both use this adapter as click listener. The view
        // id decides which callback receives the tagged position.
        if (v.getId() == R.id.auxiliary_view_tx) {
            if (mListener != null) {
                mListener.onAuxiliaryClick(mRecyView, (int) v.getTag());
            }
        } else {
            if (mListener != null) {
                mListener.onItemClick(mRecyView, (int) v.getTag());
            }
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * All five callbacks receive mRecyView and an adapter position. The String argument carries
     * the EditText text where one is passed.
     */
    public interface AddCustomerItemClickListener {//创建一个接口
        void onItemClick(RecyclerViewRelease parent, int position);

        void onAuxiliaryClick(RecyclerViewRelease parent, int position);

        void onInputContent(RecyclerViewRelease parent, int position, String type);

        void onContentCheck(RecyclerViewRelease parent, int position);

        void onMobileRequest(RecyclerViewRelease parent, int position, String type);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // These guards stop a stale tag from indexing past the list after it has shrunk, for
        // example a tag of 5 when the list now has 3 items.
        if (lists.size() == 0) return;
        int position = (int) ((EditText) v).getTag();
        if (lists.size() <= position) return;
        // Only losing focus counts, and only for keyId 1001, 1002 or 1007, so the content check
        // runs once the user leaves one of those fields.
        if (!hasFocus) {
            if (lists.get(position).keyId == 1001 || lists.get(position).keyId == 1002 || lists.get(position).keyId == 1007) {
                if (mListener != null) {
                    mListener.onContentCheck(mRecyView, position);
                }
            }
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
            // The position comes from the holder's tag at the time of the change, not from
            // construction, so it follows the row's latest binding.
            int position = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 || lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                // For keyId 1004 the 11-character length filter set in onBindViewHolder makes this
                // fire when the field is full. For example, typing the eleventh digit of
                // "13800000000" triggers onMobileRequest with that text.
                if (s.length() == 11 && lists.get(position).keyId == 1004) {//电话
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }
            }
        }
    }
}
