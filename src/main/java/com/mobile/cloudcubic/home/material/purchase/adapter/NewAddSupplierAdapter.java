/*
 * Shows a list of CustomAttrs form fields in a RecyclerView; each row has a name, a required
 * marker, either an editable input or a read-only label, an auxiliary text view and a divider
 * line. onBindViewHolder picks the visibility, input type, length filter, colours and divider
 * style for each field from its keyId, type, isinput and isRequired values, then writes inputHint
 * and inputStr into both the input and the label. User actions are passed to one
 * AddCustomerItemClickListener: row taps, auxiliary taps, text changes through a per-holder
 * AttTextWatcher, loss of focus for validation, and an 11-character mobile entry. The row position
 * travels in view tags, which the click, focus and text handlers read back, and no event is
 * forwarded until setOnItemClickListener has been called.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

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

public class NewAddSupplierAdapter extends RecycleAdapter implements
        View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private List<CustomAttrs> lists;
    /**
     * Passed back unchanged as the parent argument of every listener callback.
     */
    private RecyclerViewRelease mRecyView;

    /**
     * Null until setOnItemClickListener is called; every callback checks for null first, so events
     * before that are dropped.
     */
    private AddCustomerItemClickListener mListener;

    public NewAddSupplierAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView) {
        View view = inflate(R.layout.home_material_equipment_createinlibraryequipment_item, parentView);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holderView, int position, int viewType) {
        final ViewHolder holder = (ViewHolder) holderView;
        CustomAttrs data = lists.get(position);

        // The row view carries its position in its tag so onClick can report which row was tapped.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);

        // The watcher is created once per holder and never re-added, so a recycled row keeps
        // exactly one watcher; the watcher reads the position from the tag at event time instead
        // of keeping a bound position.
        if (holder.textWatcher == null) {
            holder.textWatcher = new AttTextWatcher(holder);
            holder.inputEdit.addTextChangedListener(holder.textWatcher);
        }
        // The tag must be set before setText below, because setText fires the watcher, and the
        // watcher and onFocusChange read this tag to find the row.
        holder.inputEdit.setTag(position);
        holder.inputEdit.setOnFocusChangeListener(this);
        holder.inputEdit.setTag(position);
        holder.inputEdit.setGravity(Gravity.RIGHT);
        holder.lableTx.setGravity(Gravity.RIGHT);

        // An isShow of 1 collapses the row to zero size and any other value restores it; both
        // branches are needed because holders are reused.
        if (data.isShow == 1) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }

        holder.nameTv.setText(data.name);

        // An isRequired of 1 or 2 shows the marker with a 125dp name; keyIds 1011 and 2013 remove
        // the marker's space (GONE) and narrow the name to 90dp; all others keep the space with an
        // INVISIBLE marker.
        if (data.isRequired == 1 || data.isRequired == 2) {
            holder.requiredTx.setVisibility(View.VISIBLE);
            holder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
        } else {
            if (data.keyId == 1011 || data.keyId == 2013) {
                holder.requiredTx.setVisibility(View.GONE);
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
            } else {
                holder.nameTv.setMaxWidth(Utils.dp2px(context, 125));
                holder.requiredTx.setVisibility(View.INVISIBLE);
            }
        }

        if (data.isinput == 1) {
            // Filters and minimum lines are reset first so a reused holder does not carry the
            // filter or the multi-line height of the field it showed before.
            holder.inputEdit.setFilters(new InputFilter[]{});
            holder.inputEdit.setMinLines(1);
            // Type 9 takes precedence over every keyId case: it allows decimal numbers only, with
            // the filter supplied by CustomViewUtils.
            if (data.type == 9) {
                CustomViewUtils customViewUtils = new CustomViewUtils();
                InputFilter[] filters = {customViewUtils.getFilter()};
                holder.inputEdit.setFilters(filters);
                holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                // KeyIds 104 and 107 use a phone keypad capped at 11 characters; 109 and 110 use
                // the same keypad capped at 13.
                if (data.keyId == 104 || data.keyId == 107) {
                    holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    if (data.keyId == 109 || data.keyId == 110) {
                        holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    } else {
                        if (data.keyId == 113) {
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        } else if (data.keyId == 114) {
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        } else if (data.keyId == 115) {
                            holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else if (data.keyId == 116) {
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        } else if (data.keyId == 2010) {
                            // For keyId 2010, an isPass of 0 masks the text and any other value
                            // shows it; the cursor is then moved to the end.
                            if (data.isPass == 0) {
                                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            } else {
                                holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            }
                            Utils.setEditCursorLast(holder.inputEdit);
                        } else {
                            holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            // Only keyId 3004 becomes multi-line, with at least 5 lines; other
                            // plain-text fields keep the single line reset above.
                            if (data.keyId == 3004) {
                                holder.inputEdit.setMinLines(5);
                                holder.inputEdit.setSingleLine(false);
                            }
                        }
                    }
                }
            }
            // KeyId 2007 is shown as a read-only grey label even though the field is marked as
            // input.
            if (data.keyId == 2007) {
                holder.inputEdit.setVisibility(View.GONE);
                holder.lableTx.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(context.getResources().
                        getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.lableTx.setTextColor(context.getResources().
                        getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else {
                if (data.keyId == 16) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.lableTx.setVisibility(View.VISIBLE);
                } else {
                    // A field whose name contains either listed phrase, and whose hint contains
                    // the listed phrase, is disabled and unfocusable; every other field is enabled
                    // again, because a reused holder may arrive disabled.
                    if ((data.name.contains("姓名") && data.inputHint.contains("未填写")) ||
                            (data.name.contains("手机号码") && data.inputHint.contains("未填写"))) {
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
            // Non-input fields show only the label; keyIds 3000, 3001 and 3002 then switch the
            // label to a different colour.
            holder.inputEdit.setVisibility(View.GONE);
            holder.lableTx.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
            if (data.keyId == 3000 || data.keyId == 3001 || data.keyId == 3002) {
                holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse37));
            }
        }

        // Hint and value go into both views, so whichever one is visible shows them.
        holder.lableTx.setHint(data.inputHint);
        holder.lableTx.setText(data.inputStr);
        holder.inputEdit.setHint(data.inputHint);
        holder.inputEdit.setText(data.inputStr);

        holder.auxiliaryTx.setText(data.auStr);
        // The auIcon value is used as a drawable resource id for the background.
        holder.auxiliaryTx.setBackgroundResource(data.auIcon);
        holder.auxiliaryTx.setTag(position);
        holder.auxiliaryTx.setOnClickListener(this);

        // The auxiliary view is hidden only when it has both a transparent icon and empty text,
        // and shown otherwise, since holders are reused.
        if (data.auIcon == R.drawable.transparent && TextUtils.isEmpty(data.auStr)) {
            holder.auxiliaryTx.setVisibility(View.GONE);
        } else {
            holder.auxiliaryTx.setVisibility(View.VISIBLE);
        }

        // These four keyIds get a full-width, 10dp tall divider with no left margin, which
        // separates sections; all other rows get a 0.5dp line indented 10dp.
        if (data.keyId == 3002 || data.keyId == 40002 || data.keyId == 40005 || data.keyId == 3005) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().
                    getColor(R.color.Light_Gray_White_Segmenting_line_back));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10),
                    holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            holder.line.setBackgroundColor(context.getResources().
                    getColor(R.color.Gray_White_Segmenting_line));
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f),
                    holder.line);
        }
        // The last row never shows a divider; the else branch restores it when a holder is reused
        // for another row.
        if (position == lists.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The auxiliary view and the row view share this handler and are told apart by id; both
        // read the Integer position set in onBindViewHolder.
        if (v.getId() == R.id.auxiliary_view_tx) {
            if (mListener != null)
                mListener.onAuxiliaryClick(mRecyView, (Integer) v.getTag());
        } else {
            if (mListener != null)
                mListener.onItemClick(mRecyView, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener listener) {
        mListener = listener;
    }
    
    /**
     * Reports edits to the listener for the row whose position is currently in the holder's input
     * tag.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
            // Sets the cursor to the start when the watcher is first attached, before any bound
            // text arrives.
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
            int position = (Integer) holder.inputEdit.getTag();
            if (mListener != null) {
                // Because && binds tighter than ||, this means (isinput == 1 and keyId != 13) or
                // keyId != 14; for example, keyId 13 with isinput 0 is still reported, because 13
                // != 14. It is skipped only for keyId 14 on a field whose isinput is not 1.
                if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 ||
                        (lists.get(position).keyId != 14))
                    mListener.onInputContent(mRecyView, position, s.toString());

                // For keyId 1004 this fires after each change that leaves exactly 11 characters,
                // including the setText made during binding.
                if (s.length() == 11 && lists.get(position).keyId == 1004) {
                    mListener.onMobileRequest(mRecyView, position, s.toString());
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Leaves quietly when the list is empty or the tag points past its end, for example after
        // the list shrank while a field still held focus.
        if (lists.size() == 0) {
            return;
        }
        int position = (int) ((EditText) view).getTag();
        if (lists.size() <= position) {
            return;
        }
        // Validation runs only when focus is lost, not when it is gained.
        if (!hasFocus) {
            if (mListener != null) {
                mListener.onContentCheck(mRecyView, position);
            }
        }
    }

    /**
     * Caches the child views of one row; textWatcher stays null until the first bind attaches one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        View line;
        TextView nameTv;
        TextView requiredTx;
        EditText inputEdit;
        AttTextWatcher textWatcher;
        TextView lableTx;
        TextView auxiliaryTx;

        public ViewHolder(View holderView) {
            super(holderView);
            line = holderView.findViewById(R.id.line_view);
            nameTv = (TextView) holderView.findViewById(R.id.name_tx);
            requiredTx = (TextView) holderView.findViewById(R.id.required_tx);
            inputEdit = (EditText) holderView.findViewById(R.id.input_edit);
            lableTx = (TextView) holderView.findViewById(R.id.lable_tx);
            auxiliaryTx = (TextView) holderView.findViewById(R.id.auxiliary_view_tx);

            view = holderView;
        }

        /**
         * Besides toggling visibility, this sets the layout size to zero so a hidden row leaves no
         * gap, and sets it back to MATCH_PARENT by WRAP_CONTENT when shown; it assumes the item's
         * layout params are RecyclerView.LayoutParams.
         */
        public void setVisibility(boolean isVisibility) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisibility) {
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

    /**
     * Each position is the adapter position read from a view tag, and each parent is the
     * RecyclerViewRelease given to the constructor.
     */
    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease parent, int position);
        void onAuxiliaryClick(RecyclerViewRelease parent, int position);//辅助事件
        void onInputContent(RecyclerViewRelease parent, int position, String inputContent);
        void onContentCheck(RecyclerViewRelease parent, int position);//判断输入的数据是否合法
        void onMobileRequest(RecyclerViewRelease parent, int position, String inputContent);//手机信息
    }
}
