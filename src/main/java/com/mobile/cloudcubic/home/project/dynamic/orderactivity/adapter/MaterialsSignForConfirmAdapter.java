/*
 * Binds a list of CommodityInfo rows to editable sign-for rows. Each row shows the item name,
 * order quantity, shipped quantity, a hint, the confirmed count and a remark, plus a count field.
 * getView inflates a row once per recycled view, stores a ViewHolder in its tag and attaches a
 * TextWatcher that caps the typed count. Each bind then records the row position in the holder and
 * prefills the count with DoubleArithUtil.subNot applied to postQty (or qty when postQty is not
 * positive) and confirmCount. The watcher reads that stored position, so it checks the row the
 * view currently shows, and the adapter itself is the focus listener that selects all of the count
 * text.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.util.List;

public class MaterialsSignForConfirmAdapter extends BaseAdapter implements View.OnFocusChangeListener{
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * Given by the caller and fixed for the adapter's life; a value of 0 makes each bound count
     * field non-focusable with a white background.
     */
    private int signType;

    public MaterialsSignForConfirmAdapter(Context mContext, List<CommodityInfo> commodityInfos,int signType) {
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
        this.signType = signType;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_materilssignforconfirm_item, null);
            viewHolder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            viewHolder.tv_qty_count = (TextView) convertView.findViewById(R.id.tv_qty_count);
            viewHolder.input_count = (EditText) convertView.findViewById(R.id.input_count);
            viewHolder.signfor_remark = (EditText) convertView.findViewById(R.id.signfor_remark);
            viewHolder.tv_commodity_size = convertView.findViewById(R.id.tv_commodity_size);
            viewHolder.deny_or_confirm_tx = (TextView) convertView.findViewById(R.id.deny_or_confirm_tx);
            viewHolder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            // The field is its own tag, so onFocusChange, which receives only a View, can fetch it
            // back as an EditText.
            viewHolder.input_count.setTag(viewHolder.input_count);
            viewHolder.input_count.setSelectAllOnFocus(true);
            viewHolder.input_count.setOnFocusChangeListener(this);
            // These final copies let the watcher below reach this row's field and holder; the
            // holder outlives any single bind, so its position changes with the row it shows.
            final EditText ed = viewHolder.input_count;
            final ViewHolder holder = viewHolder;
            viewHolder.input_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the text changes rather than captured from
                    // getView, because a recycled view may now show another row.
                    int position = holder.position;
                    // If the field is emptied and the row's qty is negative, the text is put back
                    // to "-1", which reruns this watcher; on that pass the text is not empty and
                    // qty is negative, so no cap is applied.
                    if (TextUtils.isEmpty(s.toString())) {
                        if (commodityInfos.get(position).qty < 0) {
                            ed.setText("-1");
                            Utils.setEditCursorLast(ed);
                        }
                        return;
                    } else {
                        // Rows with unControl equal to 1 accept any typed value; only the cursor
                        // call runs.
                        if(commodityInfos.get(position).unControl == 1)
                        {
                            Utils.setEditCursorLast(ed);
                            return;
                        }
                        // The cap is checked only when qty is zero or more.
                        if(commodityInfos.get(position).qty>=0)
                        {
                            try
                            {
                                // The limit comes from postQty when it is positive, else from qty,
                                // the same choice getView uses for the prefilled value. For
                                // example, if subNot returns 7 and the user types 9, the text is
                                // replaced by the string form of 7; setText reruns this watcher,
                                // and since 7 is not greater than 7 the second pass keeps it.
                                if(commodityInfos.get(position).postQty>0)
                                {
                                    if(Float.valueOf(s.toString())> DoubleArithUtil.subNot(commodityInfos.get(position).postQty,commodityInfos.get(position).confirmCount))
                                    {
                                        ed.setText(DoubleArithUtil.subNot(commodityInfos.get(position).postQty,commodityInfos.get(position).confirmCount)+"");
                                    }
                                }else
                                {
                                    if(Float.valueOf(s.toString())> DoubleArithUtil.subNot(commodityInfos.get(position).qty,commodityInfos.get(position).confirmCount))
                                    {
                                        ed.setText(DoubleArithUtil.subNot(commodityInfos.get(position).qty,commodityInfos.get(position).confirmCount)+"");
                                    }
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // This runs after the cap check, whether it replaced the text, left it or
                        // failed to parse.
                        Utils.setEditCursorLast(ed);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This must be set before the count text below, because setText fires the watcher, which
        // reads this position.
        viewHolder.position = position;
        if (signType == 0) {
            viewHolder.input_count.setFocusable(false);
            viewHolder.input_count.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
        }
        viewHolder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        viewHolder.tv_qty_count.setText("订单数量：" + commodityInfos.get(position).qty);
        viewHolder.tv_commodity_size.setText("发货数量：" + commodityInfos.get(position).postQty);
        viewHolder.deny_or_confirm_tx.setText(commodityInfos.get(position).hintStr);
        viewHolder.tv_commodity_check_count.setText("已确认数：" + commodityInfos.get(position).confirmCount);
        viewHolder.signfor_remark.setText(commodityInfos.get(position).remark);
        // The count is prefilled with the same limit the watcher enforces, so an untouched row
        // already holds the largest value allowed.
        if(commodityInfos.get(position).postQty>0)
        {
            viewHolder.input_count.setText(""+ DoubleArithUtil.subNot(commodityInfos.get(position).postQty,commodityInfos.get(position).confirmCount));
        }else
        {
            viewHolder.input_count.setText(""+ DoubleArithUtil.subNot(commodityInfos.get(position).qty,commodityInfos.get(position).confirmCount));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_commodity_name;
        public TextView tv_qty_count;
        public EditText input_count;
        public EditText signfor_remark;
        public TextView tv_commodity_size;
        public TextView deny_or_confirm_tx;
        public TextView tv_commodity_check_count;
        /**
         * The row index of the last bind, read by the count watcher.
         */
        public int position;
    }
    private TextWatcher mIsCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * 全选
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts. Only count fields register this listener, and their tag is the
        // field itself (set in getView), so the cast holds. Selecting all lets typing replace the
        // prefilled count at once.
        if(hasFocus) {
            EditText ed = (EditText) v.getTag();
            Selection.selectAll(ed.getText());
        }
    }
}
