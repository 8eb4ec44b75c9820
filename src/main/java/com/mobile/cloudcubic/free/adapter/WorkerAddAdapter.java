/*
 * Turns a list of CustomAttrs into form rows in a RecyclerView and passes user actions to one
 * AddCustomerItemClickListener. For each row, onBindViewHolder reads isShow, isRequired, isinput,
 * type and keyId to decide four things: whether the row is collapsed, whether the required marker
 * shows, whether the value is an editable EditText or a read-only label, and which input type and
 * filters the EditText gets. The row view, the EditText and the auxiliary view each carry the
 * row's position as an Integer tag. The click, focus and text callbacks read that tag back and
 * report it. Every callback checks the listener for null, so events are dropped until
 * setOnItemClickListener is called.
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
import android.widget.LinearLayout;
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
 * The one adapter instance is the click and focus listener for every row, so the handlers can tell
 * rows apart only by the Integer tags set during binding.
 */
public class WorkerAddAdapter extends RecycleAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    /**
     * Held by reference, not copied. Callbacks read it when the event happens, so a position
     * reported to the listener indexes this same list.
     */
    private List<CustomAttrs> lists;
    /**
     * Null until setOnItemClickListener runs.
     */
    private AddCustomerItemClickListener mListener;
    /**
     * Handed back unchanged as the first argument of every listener callback.
     */
    private RecyclerViewRelease mRecyView;

    public WorkerAddAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int mViewType) {
        ViewHolder mholder = (ViewHolder) holder;
        CustomAttrs customAtt = lists.get(position);
        // onClick reports this tag for taps on the row itself.
        mholder.view.setTag(position);
        mholder.view.setOnClickListener(this);
        // A reused holder still has the watcher from its previous row. Removing that watcher
        // before adding the new one keeps exactly one watcher per EditText, so a keystroke is not
        // reported twice.
        AttTextWatcher attTextWatcher = new AttTextWatcher(mholder);
        mholder.inputEdit.removeTextChangedListener(mholder.attTextWatcher);
        mholder.attTextWatcher = attTextWatcher;
        mholder.inputEdit.addTextChangedListener(attTextWatcher);
        // afterTextChanged and onFocusChange read this tag, not a bound variable, so they always
        // see the latest position of the reused view.
        mholder.inputEdit.setTag(position);
        mholder.inputEdit.setOnFocusChangeListener(this);
        mholder.inputEdit.setTag(position);
        if (customAtt.isShow == 1) { // 服务端返回的是否显示，1不显示，0显示
            mholder.setVisibility(false);
        } else {
            mholder.setVisibility(true);
        }
        mholder.nameTv.setText(customAtt.name);
        // The background is reset on every bind because key 321 rows set a coloured one below;
        // without the reset a reused view would keep it.
        mholder.view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // 是否是必填项
        if (customAtt.isRequired == 1 || customAtt.isRequired == 2) {
            // Both 1 and 2 count as required: the marker is shown and the name is capped at 80dp.
            mholder.requiredTx.setVisibility(View.VISIBLE);
            mholder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
        } else {
            // Keys 32 and 2019 remove the marker with GONE, which frees room for a 150dp name.
            if (customAtt.keyId == 32 || customAtt.keyId == 2019) {
                mholder.requiredTx.setVisibility(View.GONE);
                mholder.nameTv.setMaxWidth(Utils.dp2px(context, 150));
            } else {
                if (customAtt.keyId == 321) {
                    mholder.requiredTx.setVisibility(View.GONE);
                    mholder.nameTv.setMaxWidth(Utils.dp2px(context, 150));
                    mholder.view.setBackgroundColor(context.getResources().getColor(R.color.wuseback));
                } else {
                    mholder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
                    // Other optional rows hide the marker with INVISIBLE, which keeps its space,
                    // so the 80dp names line up with those of required rows.
                    mholder.requiredTx.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Only isinput == 1 makes the value editable; any other value shows the stored text in the
        // read-only label.
        if (customAtt.isinput == 1) {
            // 重置输入限制
            mholder.inputEdit.setFilters(new InputFilter[]{});
            // Min lines also go back to 1 because keys 2011 and 2016 raise it to 5 and holders are
            // reused.
            mholder.inputEdit.setMinLines(1);
            // 金额输入
            if (customAtt.type == 109 || customAtt.keyId == 1500 || customAtt.keyId == 1700) {
                // Assigning this array drops any length filter a previous row left behind.
                InputFilter[] filters = new InputFilter[]{new CustomViewUtils().getFilter()};
                mholder.inputEdit.setFilters(filters);
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (customAtt.keyId == 5005) {
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (customAtt.keyId == 2004) {
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (customAtt.keyId == 3001) {
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener limits typed characters to digits and x, y, z in either case,
                // and the length filter caps the text at 18.
                mholder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
                mholder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else if (customAtt.keyId == 1002 || customAtt.keyId == 1011 || customAtt.keyId == 1017) {
                // The cap of 11 matches afterTextChanged, which calls onMobileRequest for these
                // same keys at exactly 11 characters.
                mholder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                mholder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Keys 2011 and 2016 get a multi-line box at least five lines tall; key 2005 is
                // multi-line with the minimum of 1.
                if (customAtt.keyId == 2011 || customAtt.keyId == 2016) {
                    mholder.inputEdit.setMinLines(5);
                    mholder.inputEdit.setSingleLine(false);
                } else if (customAtt.keyId == 2005) {
                    mholder.inputEdit.setSingleLine(false);
                }
            }

            // Keys 2007 and 321 show a grey read-only label even though isinput is 1.
            if (customAtt.keyId == 2007 || customAtt.keyId == 321) {
                mholder.inputEdit.setVisibility(View.GONE);
                mholder.lableTx.setVisibility(View.VISIBLE);
                mholder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
                mholder.lableTx.setTextColor(context.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
            } else {
                // Key 16 is also label-only but keeps the dark text colour.
                if (customAtt.keyId == 16) {
                    mholder.inputEdit.setVisibility(View.GONE);
                    mholder.lableTx.setVisibility(View.VISIBLE);
                } else {
                    mholder.inputEdit.setVisibility(View.VISIBLE);
                    mholder.lableTx.setVisibility(View.GONE);
                }
                mholder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
                mholder.lableTx.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            }
        } else {
            // Rows that are not input rows always show the label in dark text.
            mholder.inputEdit.setVisibility(View.GONE);
            mholder.lableTx.setVisibility(View.VISIBLE);
            mholder.nameTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            mholder.lableTx.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
        }

        // Both views get the same hint and text, so the value appears whichever of the two is
        // visible.
        mholder.lableTx.setHint(customAtt.inputHint);
        mholder.lableTx.setText(customAtt.inputStr);
        mholder.inputEdit.setHint(customAtt.inputHint);
        // The watcher is attached and the tag is set before this call. So setting the text runs
        // afterTextChanged, which reports the stored inputStr through onInputContent, and through
        // onMobileRequest when it is 11 characters on keys 1002, 1011 or 1017.
        mholder.inputEdit.setText(customAtt.inputStr);
        mholder.auxiliaryTx.setText(customAtt.auStr);
        // auIcon is used as a drawable resource id; 0 clears the background.
        mholder.auxiliaryTx.setBackgroundResource(customAtt.auIcon);
        // The auxiliary view has its own id, so onClick sends taps on it to onAuxiliaryClick
        // instead of onItemClick.
        mholder.auxiliaryTx.setTag(position);
        mholder.auxiliaryTx.setOnClickListener(this);

        // The divider is full width and 0.5dp tall with a 10dp left margin. It is hidden only
        // under the last row.
        DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10.0f), 0, 0, 0, mholder.line);
        mholder.line.setBackgroundColor(context.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), mholder.line);
        if (position == lists.size() - 1) {
            mholder.line.setVisibility(View.GONE);
        } else {
            mholder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The watcher keeps the holder, not a position, so the position is looked up from the EditText
     * tag at the moment the text changes.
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
            // The cast needs onBindViewHolder to have already tagged this EditText with an
            // Integer.
            int curpos = (Integer) holder.inputEdit.getTag();
            if (null != mListener) {
                // Every change is forwarded for input rows except keys 13 and 14.
                if (lists.get(curpos).isinput == 1 && lists.get(curpos).keyId != 13 && lists.get(curpos).keyId != 14) {
                    mListener.onInputContent(mRecyView, curpos, s.toString());
                }
                // onMobileRequest is not gated on isinput. For example, typing the 11th digit on
                // key 1002 calls it; the length filter on that key stops a 12th.
                if (s.length() == 11) {
                    if (lists.get(curpos).keyId == 1002 || lists.get(curpos).keyId == 1011 || lists.get(curpos).keyId == 1017) {
                        mListener.onMobileRequest(mRecyView, curpos, s.toString());
                    }
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView nameTv;
        TextView requiredTx;
        EditText inputEdit;
        TextView lableTx;
        TextView auxiliaryTx;
        View line;
        /**
         * Kept so that the next bind of this holder can detach this watcher.
         */
        AttTextWatcher attTextWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line_view);
            nameTv = (TextView) itemView.findViewById(R.id.name_tx);
            requiredTx = (TextView) itemView.findViewById(R.id.required_tx);
            inputEdit = (EditText) itemView.findViewById(R.id.input_edit);
            lableTx = (TextView) itemView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) itemView.findViewById(R.id.auxiliary_view_tx);
            view = itemView;
        }

        // 隐藏时将宽高置0，避免占位
        public void setVisibility(boolean visible) {
            // The cast needs the item view's layout params to be RecyclerView.LayoutParams.
            // Showing the row restores full width and wrap-content height, undoing a collapse from
            // an earlier bind of this holder.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
                    .getLayoutParams();
            if (visible) {
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // The params are set again so the new width and height take effect in layout.
            itemView.setLayoutParams(param);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click view other than the auxiliary one counts as a row tap; both paths read the
        // Integer position tag.
        if (v.getId() == R.id.auxiliary_view_tx) {
            if (null != mListener) {
                mListener.onAuxiliaryClick(mRecyView, (Integer) v.getTag());
            }
        } else {
            if (null != mListener) {
                mListener.onItemClick(mRecyView, (Integer) v.getTag());
            }
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * In every callback, tag is the list position taken from the view tags. onContentCheck is
     * raised on focus loss and onMobileRequest when the text reaches 11 characters.
     */
    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease recyclerView, int tag);

        void onAuxiliaryClick(RecyclerViewRelease recyclerView, int tag);

        void onInputContent(RecyclerViewRelease recyclerView, int tag, String inputStr);

        void onMobileRequest(RecyclerViewRelease recyclerView, int tag, String inputStr);

        void onContentCheck(RecyclerViewRelease recyclerView, int tag);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The guards return early when the tagged position is no longer in the list, for example
        // tag 5 when the list now has 5 items.
        if (lists.size() == 0) {
            return;
        }
        EditText view = (EditText) v;
        int position = (Integer) view.getTag();
        if (lists.size() <= position) {
            return;
        }
        // Only focus loss counts, and only for keys 1002, 1011, 1017 and 2004.
        if (!hasFocus && null != mListener) {
            if (lists.get(position).keyId == 1002 || lists.get(position).keyId == 1011 || lists.get(position).keyId == 1017 || lists.get(position).keyId == 2004) {
                mListener.onContentCheck(mRecyView, position);
            }
        }
    }
}
