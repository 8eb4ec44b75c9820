/*
 * Renders a list of CustomAttrs form fields in a RecyclerView. Each row is either an editable
 * EditText or a read-only label, with a name header in a single-line or multiline layout, a
 * required marker, an auxiliary view and a divider. Row and auxiliary clicks pass through this
 * adapter's onClick to an AddCustomerItemClickListener, using the row position stored in the
 * view's tag. Typed text goes back through a per-holder AttTextWatcher, which reads the EditText's
 * tag to find its row. The adapter only reads the shared list, and no callback fires until
 * setOnItemClickListener is called, because every dispatch checks mListener for null.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class AddRepairOrderAdapter extends RecycleAdapter implements View.OnClickListener {

    private Context context;
    private List<CustomAttrs> lists;
    private AddCustomerItemClickListener mListener;
    /**
     * Handed back unchanged in every listener call, so the receiver can tell which list raised the
     * event.
     */
    private RecyclerViewRelease mRecyView;

    public AddRepairOrderAdapter(Context context, List<CustomAttrs> lists, RecyclerViewRelease mRecyView) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.mRecyView = mRecyView;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View layout = inflate(R.layout.home_project_dynamic_repair_add_repair_order_item, parent);

        ViewHolder myHolder = new ViewHolder(layout);
        return myHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;

        CustomAttrs attrsBean = lists.get(position);
        // The position is re-tagged on every bind because holders are recycled across rows;
        // onClick reads it back with an int cast.
        viewHolder.view.setTag(position);
        viewHolder.view.setOnClickListener(this);
        // Only one watcher is attached per holder. Adding one on every bind would stack watchers,
        // and each edit would then fire the callbacks once per stacked watcher. The watcher reads
        // the tag, not a captured position, so it follows the holder through rebinds.
        if (viewHolder.textWatcher == null) {
            viewHolder.textWatcher = new AttTextWatcher(viewHolder);
            viewHolder.inputEdit.addTextChangedListener(viewHolder.textWatcher);
        }
        // This tag must be updated before setText further down, because setText fires the watcher,
        // and the watcher uses this tag to pick the row it reports on.
        viewHolder.inputEdit.setTag(position);
        // isShow == 1 collapses the row. Any other value shows it again, which matters when a
        // recycled holder was hidden for an earlier row.
        if (attrsBean.isShow == 1) {
            viewHolder.setVisibility(false);
        } else {
            viewHolder.setVisibility(true);
        }
        viewHolder.nameTv.setText(attrsBean.name);
        viewHolder.nameMultilineTv.setText(attrsBean.name);
        // isRequired values 1 and 2 both show the marker. INVISIBLE, unlike GONE, keeps the
        // marker's space in the layout.
        if (attrsBean.isRequired == 1 || attrsBean.isRequired == 2) {
            viewHolder.requiredTx.setVisibility(View.VISIBLE);
            viewHolder.requiredMultilineTx.setVisibility(View.VISIBLE);
        } else {
            viewHolder.requiredTx.setVisibility(View.INVISIBLE);
            viewHolder.requiredMultilineTx.setVisibility(View.INVISIBLE);
        }


        if (attrsBean.isinput == 1) {
            // Filters and minimum lines are reset first, so an 11-character filter or a 5-line
            // minimum left over from a previous row does not carry into this one.
            viewHolder.inputEdit.setFilters(new InputFilter[]{});
            viewHolder.inputEdit.setMinLines(1);
            // keyId 42 gets a digit keyboard capped at 11 characters. type 9 gets a decimal
            // keyboard plus the filter from CustomViewUtils. Everything else is plain text, and
            // type 2 is additionally made multi-line with at least 5 lines.
            if (attrsBean.keyId == 42) {
                //手机号
                viewHolder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                viewHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (attrsBean.type == 9) {
                //判断小数点
                InputFilter[] filters = {new CustomViewUtils().getFilter()};
                viewHolder.inputEdit.setFilters(filters);
                viewHolder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                viewHolder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (attrsBean.type == 2) {
                    viewHolder.inputEdit.setMinLines(5);
                    viewHolder.inputEdit.setSingleLine(false);
                }
            }
            viewHolder.inputEdit.setVisibility(View.VISIBLE);
            viewHolder.lableTx.setVisibility(View.GONE);
        } else {
            // Non-input rows show lableTx instead, so a tap there reaches onItemClick through the
            // row view.
            viewHolder.inputEdit.setVisibility(View.GONE);
            viewHolder.lableTx.setVisibility(View.VISIBLE);
        }

        // type 2 shows the multiline title block and left-aligns the input. Every other type uses
        // the single-line title and right-aligns the input.
        if (attrsBean.type == 2) {
            viewHolder.titleLinear.setVisibility(View.GONE);
            viewHolder.titleMultilineLinear.setVisibility(View.VISIBLE);
            viewHolder.inputEdit.setGravity(Gravity.LEFT);
        } else {
            viewHolder.titleLinear.setVisibility(View.VISIBLE);
            viewHolder.titleMultilineLinear.setVisibility(View.GONE);
            viewHolder.inputEdit.setGravity(Gravity.RIGHT);
        }
        // Both the label and the EditText get the same hint and text whatever isinput is, so
        // whichever one is visible shows the current value.
        viewHolder.lableTx.setHint(attrsBean.inputHint);
        viewHolder.lableTx.setText(attrsBean.inputStr);

        viewHolder.inputEdit.setHint(attrsBean.inputHint);
        viewHolder.inputEdit.setText(attrsBean.inputStr);

        viewHolder.auxiliaryTx.setText(attrsBean.auStr);
        // auIcon is used as a drawable resource id. An id of 0 removes the background.
        viewHolder.auxiliaryTx.setBackgroundResource(attrsBean.auIcon);
        viewHolder.auxiliaryTx.setTag(position);
        viewHolder.auxiliaryTx.setOnClickListener(this);

        // Row index 10 gets a full-width divider 10dp tall with no left margin. Every other row
        // gets a 0.5dp divider inset 10dp from the left.
        if (position == 10) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, viewHolder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), viewHolder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, viewHolder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), viewHolder.line);
        }
        // The last row's divider is hidden. For a 5-item list, only position 4 loses it.
        if (position == lists.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only two views are tagged and registered here: the auxiliary view, matched by id, and
        // the row view, which takes the else branch.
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

    /**
     * Caches one row's views. Hidden rows are handled through setVisibility rather than by
     * removing items from the list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        LinearLayout titleMultilineLinear;
        LinearLayout titleLinear;
        TextView nameTv;
        TextView requiredTx;
        TextView nameMultilineTv;
        TextView requiredMultilineTx;
        EditText inputEdit;
        AttTextWatcher textWatcher;
        TextView lableTx;
        TextView auxiliaryTx;
        View view;


        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line_view);
            titleMultilineLinear = itemView.findViewById(R.id.title_multiline_linear);
            titleLinear = itemView.findViewById(R.id.title_linear);
            nameTv = itemView.findViewById(R.id.name_tx);
            requiredTx = itemView.findViewById(R.id.required_tx);
            nameMultilineTv = itemView.findViewById(R.id.name_multiline_tx);
            requiredMultilineTx = itemView.findViewById(R.id.required_multiline_tx);
            inputEdit = itemView.findViewById(R.id.input_edit);
            lableTx = itemView.findViewById(R.id.lable_tx);
            auxiliaryTx = itemView.findViewById(R.id.auxiliary_view_tx);
            view = itemView;
        }

        //设置是否隐藏
        public void setVisibility(boolean isVisibility) {
            // Hiding sets GONE and also a 0×0 size. Showing restores MATCH_PARENT × WRAP_CONTENT,
            // because the holder may come back from a row that was hidden.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisibility) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    public void setOnItemClickListener(AddCustomerItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Every position passed to these callbacks comes from a view tag set in onBindViewHolder. The
     * two text callbacks are raised from AttTextWatcher.afterTextChanged.
     */
    public interface AddCustomerItemClickListener {
        void onItemClick(RecyclerViewRelease view, int position);

        void onAuxiliaryClick(RecyclerViewRelease view, int position);

        void onInputContent(RecyclerViewRelease view, int position, String content);

        void onMobileRequest(RecyclerViewRelease view, int position, String content);
    }

    /**
     * Holds the holder rather than a position, so it stays valid as the holder is rebound to other
     * rows.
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
            // Because setText during binding also lands here, the listener receives the row's
            // stored text again on each bind.
            int edittextTag = (int) holder.inputEdit.getTag();
            if (mListener != null) {
                if (lists.get(edittextTag).isinput == 1 && lists.get(edittextTag).keyId != 13 || lists.get(edittextTag).keyId != 14) {
                    mListener.onInputContent(mRecyView, edittextTag, s.toString());
                }
                // An 11-character entry in a row whose keyId is 3, 9 or 19 also triggers
                // onMobileRequest. This check is independent of the one above, so one edit can
                // raise both callbacks.
                if (s.length() == 11 && (lists.get(edittextTag).keyId == 3 || lists.get(edittextTag).keyId == 9 || lists.get(edittextTag).keyId == 19)) {
                    mListener.onMobileRequest(mRecyView, edittextTag, s.toString());
                }
            }
        }
    }

}
