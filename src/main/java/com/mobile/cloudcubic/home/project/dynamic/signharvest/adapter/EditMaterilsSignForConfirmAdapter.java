/*
 * Shows an editable sign-off list in which each row has a material's name, its ordered, delivered
 * and confirmed quantities, an editable count and a remark. Text typed into either field is
 * written back to the row's CommodityInfo (inputCount, remark) by FieldTextWatcher, using the
 * position held in the recycled row's holder. A second watcher caps the count at the delivered
 * quantity, or at the ordered quantity when nothing was delivered. getView sets the holder's
 * position before it fills the fields, so the writes that the binding itself triggers go to the
 * row being bound.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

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

import java.util.List;

/**
 * 材料签收
 */
public class EditMaterilsSignForConfirmAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    private List<CommodityInfo> commodityInfos;
    private Context mContext;
    /**
     * 0 makes the count field non-focusable in every row; any other value leaves it editable.
     */
    private int signType = 0;

    public EditMaterilsSignForConfirmAdapter(Context context, List<CommodityInfo> commodityinfos, int type) {
        this.mContext = context;
        this.commodityInfos = commodityinfos;
        this.signType = type;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_materilssignforconfirm_item, null);
            holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_qty_count = (TextView) convertView.findViewById(R.id.tv_qty_count);
            holder.input_count = (EditText) convertView.findViewById(R.id.input_count);
            holder.signfor_remark = (EditText) convertView.findViewById(R.id.signfor_remark);
            holder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            // The field is its own tag so onFocusChange can cast v.getTag() back to the EditText
            // and select its text.
            holder.input_count.setTag(holder.input_count);

            holder.input_count.setSelectAllOnFocus(true);
            holder.input_count.setOnFocusChangeListener(this);
            final EditText ed = holder.input_count;
            // 复用的行在getView中更新position，监听里按当前行取数据
            final ViewHolder viewHolder = holder;
            // Added before the cap watcher, so a capped value is stored after the typed one.
            holder.input_count.addTextChangedListener(new FieldTextWatcher(holder, false));
            holder.signfor_remark.addTextChangedListener(new FieldTextWatcher(holder, true));

            holder.input_count.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text, or text that does not parse such as ".", is left as it is and
                    // not capped.
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    int index = viewHolder.position;
                    float value;
                    try {
                        value = Float.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Cap example: postQty 5 and a typed 8 make setText replace it with the cap.
                    // That fires the watchers again, FieldTextWatcher stores the new text, and
                    // this check then finds nothing above 5. A postQty of 0 or less uses qty as
                    // the cap.
                    if (commodityInfos.get(index).postQty > 0) {
                        if (value > commodityInfos.get(index).postQty) {
                            ed.setText("" + commodityInfos.get(index).postQty);
                        }
                    } else {
                        if (value > commodityInfos.get(index).qty) {
                            ed.setText("" + commodityInfos.get(index).qty);
                        }
                    }
                    Utils.setEditCursorLast(ed);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must come before the setText calls below, or their watcher writes would go to the
        // row this view showed before.
        holder.position = postion;
        //signType为0时数量不可编辑
        if (signType == 0) {
            holder.input_count.setFocusable(false);
            holder.input_count.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
        }

        holder.tv_commodity_name.setText(commodityInfos.get(postion).j_name);
        holder.tv_qty_count.setText("订单数量：" + commodityInfos.get(postion).qty);//订单数量

        holder.tv_commodity_size.setText("发货数量：" + commodityInfos.get(postion).postQty); //发货数量
        holder.tv_commodity_check_count.setText("已确认数：" + commodityInfos.get(postion).confirmCount); //已确认
        // setText fires the remark watcher, which writes the same value back into remark.
        holder.signfor_remark.setText(commodityInfos.get(postion).remark);

        // Each bind shows the count last entered in this row (kept in inputCount); a row bound for
        // the first time gets the same cap the watcher enforces.
        if (commodityInfos.get(postion).inputCount != null) {
            // On a first bind the default shown below is stored into inputCount by the watcher, so
            // later binds take this branch.
            holder.input_count.setText(commodityInfos.get(postion).inputCount);
        } else if (commodityInfos.get(postion).postQty > 0) {
            holder.input_count.setText("" + commodityInfos.get(postion).postQty);
        } else {
            holder.input_count.setText("" + commodityInfos.get(postion).qty);
        }
        return convertView;
    }

    private class ViewHolder {
        private int position;
        private TextView tv_commodity_name;
        private TextView tv_qty_count;
        private EditText input_count;
        private EditText signfor_remark; // 备注
        private TextView tv_commodity_size; //发货数量
        private TextView tv_commodity_check_count;  // 已确认数
    }

    /**
     * Selects the whole count when it gains focus, along with setSelectAllOnFocus, so typing
     * replaces the old value.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Selection.selectAll(((EditText) v.getTag()).getText());
        }
    }

    /**
     * Writes an entered count or remark into the row at the holder's position, so a rebind shows it
     * again and the submit reads it from the row.
     */
    private class FieldTextWatcher implements TextWatcher {

        /**
         * The holder is shared with its row, so holder.position is read anew on every change.
         */
        ViewHolder holder = null;
        boolean isRemark;

        public FieldTextWatcher(ViewHolder holder, boolean isRemark) {
            this.holder = holder;
            this.isRemark = isRemark;
        }

        /**
         * Text is stored as it is, empty or not a number, with no parsing; the cap watcher is the
         * only check on the count.
         */
        public void afterTextChanged(Editable s) {
            CommodityInfo info = commodityInfos.get(holder.position);
            if (isRemark) {
                info.remark = s.toString();
            } else {
                info.inputCount = s.toString();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private TextWatcher mIsCountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
}
