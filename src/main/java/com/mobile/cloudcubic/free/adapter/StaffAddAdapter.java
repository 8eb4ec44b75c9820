/*
 * Binds a list of CustomAttrs form fields into RecyclerView rows, each with a name, a required
 * marker, either an editable input or a read-only label holding the stored value, an auxiliary
 * button and a separator line. The isinput flag, keyId and type of each field decide how its row
 * looks and which input rules apply. Each bind stores the row's position as a view tag, so the
 * shared click, focus and text callbacks can find their field. Every event goes to one
 * AddCustomerItemClickListener together with the RecyclerViewRelease given at construction. Typed
 * text is not written back into the list here; it is only reported through onInputContent.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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

public class StaffAddAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;

    /**
     * Held by reference, so later changes to the caller's list are seen by the next bind and by
     * the callbacks, which index it with tag positions.
     */
    private List<CustomAttrs> lists;	//数据
    private RecyclerViewRelease mRecyView;

    /**
     * Stays null until setOnItemClickListener is called; every dispatch checks for null, so events
     * before then are dropped.
     */
    private AddCustomerItemClickListener mListener;

    /**
     * Each position passed to these callbacks comes from a view tag set during the latest bind of
     * that row.
     */
    public interface AddCustomerItemClickListener {

        void onItemClick(RecyclerViewRelease parent, int position);

        void onAuxiliaryClick(RecyclerViewRelease parent, int position);

        void onInputContent(RecyclerViewRelease parent, int position, String content);

        void onContentCheck(RecyclerViewRelease parent, int position);

        /**
         * Raised only for keyId 1004, when the edit holds exactly 11 characters and the row is not
         * being bound.
         */
        void onMobileRequest(RecyclerViewRelease parent,int position,String mobile);
    }

    public StaffAddAdapter(Context _context,
                           List<CustomAttrs> _lists, RecyclerViewRelease recyclerViewRelease) {
        super(_context, _lists);
        this.context = _context;
        lists = _lists;
        this.mRecyView = recyclerViewRelease;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every row uses the same layout; the viewType argument is ignored here and in binding.
        return new ViewHolder(inflate(R.layout.home_customer_addcustom_definedadd_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, int type) {
        ViewHolder holder = (ViewHolder) holder1;
        CustomAttrs attrs = lists.get(position);
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        // addTextChangedListener adds to a list of watchers, so a recycled holder gets its watcher
        // only once; otherwise each rebind would add another and every callback would repeat.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        // The tag must be set before setText below, because the watcher that setText fires reads
        // its position from this tag.
        holder.inputEdit.setTag(position);
        holder.inputEdit.setOnFocusChangeListener(this);//焦点变化
        holder.inputEdit.setTag(position);
        // An isShow of 1 hides the row, shrinking it to zero size; any other value shows it.
        if (attrs.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }

        holder.nameTv.setText(attrs.name);		//名称
        // Required fields (isRequired 1 or 2) show the marker. keyId 1011 and 2013 drop the marker
        // with GONE and allow a 90dp name. Every other field keeps an INVISIBLE marker, so its
        // space stays and names line up with the required rows.
        if (attrs.isRequired == 1 || attrs.isRequired == 2) {	//必填
            holder.requiredTx.setVisibility(View.VISIBLE);
            holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
        } else {
            if (attrs.keyId == 1011 || attrs.keyId == 2013) {
                holder.requiredTx.setVisibility(View.GONE);
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
            } else {
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
                holder.requiredTx.setVisibility(View.INVISIBLE);
            }
        }

        if (attrs.isinput == 1) {	//可输入
            // Filters and line count are reset first because holders are reused. A row that had an
            // 18-character limit must not pass it on to a plain text row.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // Decimal number input, with the filter from CustomViewUtils as its only filter.
            if (attrs.type == 9 || attrs.keyId == 15 || attrs.keyId == 17) {
                CustomViewUtils customViewUtils = new CustomViewUtils();
                InputFilter[] filters = {customViewUtils.getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            } else if (attrs.keyId == 6002 || attrs.keyId == 6003 || attrs.keyId == 6004) {
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (attrs.keyId == 1005) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (attrs.keyId == 1007) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener is set after the input type, so this character set is the one
                // in force. The 18-character limit applies on top of it.
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else if (attrs.keyId == 1002 || attrs.keyId == 2009) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
            } else if (attrs.keyId == 1004 || attrs.keyId == 4007) {
                // Phone keypad, limited to 11 characters for keyId 1004 and 4007 and to 13 for
                // 5003 and 5004.
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else if (attrs.keyId == 5003 || attrs.keyId == 5004) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            } else if (attrs.keyId == 2010) {
                // An isPass of 0 shows the text masked; any other value shows it in plain view.
                if (attrs.isPass == 0) {
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Utils.setEditCursorLast(holder.inputEdit);
            } else if (attrs.keyId == 3004) {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // The only branch that allows several lines, with room for at least five.
                holder.inputEdit.setMinLines(5);
                holder.inputEdit.setSingleLine(false);
            } else {
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // keyId 2007 is shown read-only: the edit is hidden and both name and label turn gray,
            // even though the field is marked as input.
            if (attrs.keyId == 2007) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else {
                if (attrs.keyId == 16) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.lableTx.setVisibility(View.VISIBLE);
                } else {
                    // A field whose name contains "登录密码" and whose hint contains "未填写" keeps its
                    // edit visible but disabled. The else branch turns focus back on, because a
                    // recycled row may have been disabled.
                    if (attrs.name.contains("登录密码") && attrs.inputHint.contains("未填写")) {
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
            // Fields that take no input show only the label, in the normal text color.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // Label and edit get the same hint and text, so whichever one is visible shows the stored
        // value. setText fires the attached watchers, so onInputContent can be called during
        // binding; onMobileRequest is held back while binding, as the stored value is no input.
        holder.lableTx.setHint(attrs.inputHint);
        holder.lableTx.setText(attrs.inputStr);
        holder.inputEdit.setHint(attrs.inputHint);//填写提示
        holder.binding = true;
        holder.inputEdit.setText(attrs.inputStr);
        holder.binding = false;
        // The auxiliary view shows the field's auStr over its auIcon. Its tag lets onClick tell
        // which row was tapped.
        holder.auxiliaryTx.setText(attrs.auStr);//辅助视图
        holder.auxiliaryTx.setBackgroundResource(attrs.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // keyIds 1010, 2004, 2008 and 2012 end a section, so their line becomes a 10dp band with
        // no margin. Other rows get a 0.5dp line indented 10dp from the left.
        if (attrs.keyId == 1010 || attrs.keyId == 2004 || attrs.keyId == 2008 || attrs.keyId == 2012) { //分段间隔线
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        // The last row has no line below it. The else branch restores the line on a recycled
        // holder.
        if (position == lists.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The auxiliary view goes to onAuxiliaryClick. Any other view with this listener, which is
        // only the row itself, goes to onItemClick. Both read the Integer position tag.
        switch (v.getId()) {
            case R.id.auxiliary_view_tx:// 辅助视图
                if (mListener != null) {
                    mListener.onAuxiliaryClick(mRecyView, (Integer) v.getTag());
                }
                break;
            default:// 点击事件
                if (mListener != null) {
                    mListener.onItemClick(mRecyView, (Integer) v.getTag());
                }
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        View line;
        TextView nameTv;
        TextView requiredTx;
        EditText inputEdit;
        TextView lableTx;
        TextView auxiliaryTx;
        AttTextWatcher textWatcher;
        boolean binding;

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
         * Cast to RecyclerView.LayoutParams, so the item view must already have been laid out
         * under a RecyclerView.
         */
        public void setVisibility(boolean visibility) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                // GONE alone leaves a slot here; zero width and height make the row take no space.
                // Showing it again restores MATCH_PARENT width and WRAP_CONTENT height.
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 输入框输入事件
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the position tag of the edit this watcher belongs to, which the last bind
            // updated before setting the text.
            int position = (Integer) holder.inputEdit.getTag(); // 取出存储的位置
            if (mListener != null) {
                // Reported for input fields except keyId 13 and 14, on every change, including the
                // text put back during binding.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 && lists.get(position).keyId != 14) {
                    mListener.onInputContent(mRecyView, position, s.toString());
                }
                // Fires on every edit that leaves exactly 11 characters, but not when a bind puts
                // the stored value back. For example, changing one digit of a full 11-digit number
                // calls onMobileRequest again.
                if(s.length()==11 && !holder.binding){
                    if(lists.get(position).keyId == 1004){// 手机号满11位时回调
                        mListener.onMobileRequest(mRecyView,position,s.toString());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {//焦点变化事件

        // Focus can change after the list has been emptied or shortened. Both guards keep a stale
        // tag from indexing past the end.
        if (lists.size() == 0) {
            return;
        }
        int position = (Integer) ((EditText) arg0).getTag(); // 取出存储的位置

        if (lists.size() <= position) {
            return;
        }
        // Only losing focus counts: when a keyId 1001, 1002 or 1007 field is left, the listener is
        // asked to check it. Gaining focus does nothing.
        if (!arg1) {

            if (lists.get(position).keyId == 1001 || lists.get(position).keyId == 1002 || lists.get(position).keyId == 1007) {//失去焦点时校验内容
                if (mListener != null) {
                    mListener.onContentCheck(mRecyView, position);
                }
            }
        }
    }
}
