/*
 * Backs an editable ListView of ServiceQuotation rows, each with name, post, price, count, money
 * and remark fields. The adapter registers itself as the click and focus listener on row views.
 * Each view's tag holds the row index, which is passed to an OperationServiceQuotation callback,
 * so the host makes list changes and then refreshes the adapter. Edits to the money field reach
 * the callback through a per-holder TextWatcher, which reads the holder's current tag when the
 * text changes. The delete control and the "添加新的" link appear only on the last row.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.ServiceQuotation;

import java.util.List;

public class ServiceQuotationAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    @Override
    public int getCount() {

        // mList must be non-null here; unlike the constructor, this method does no null check.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // Finding views and attaching listeners happens only when a view is first inflated.
        // Recycled views keep their listeners, and only their tags are refreshed below.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_dynamic_repair_create_service_quotation_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.remark = (EditText) convertview.findViewById(R.id.rece_name_edit);
            holder.price = (EditText) convertview.findViewById(R.id.price_edit);
            holder.count = (EditText) convertview.findViewById(R.id.count_edit);
            holder.money = (EditText) convertview.findViewById(R.id.receivable_money_edit);
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            holder.post = (TextView) convertview.findViewById(R.id.rece_pro_post_tx);
            holder.name = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.mAddNodeLinear = (LinearLayout) convertview.findViewById(R.id.add_node_linear);
            holder.mAddAuxiliaryTx = (TextView) convertview.findViewById(R.id.add_auxiliary_tx);

            // The money tag is set on both paths (here and on reuse), so the watcher always
            // reports the row the view currently shows rather than the row it was created for.
            holder.money.setTag(position);
            convertview.setTag(holder);
            // There is one watcher per inflated view, so recycling does not stack extra watchers
            // on the same EditText.
            holder.money.addTextChangedListener(new AttTextWatcher(holder));
            holder.price.setOnFocusChangeListener(this);  //应收金额的设置
            holder.count.setOnFocusChangeListener(this);  //应收金额的设置
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.money.setTag(position);
        }
        // The binding below calls setText on the money EditText, which fires the watcher. As a
        // result, every bind calls end(position, money) with the row's own value, because the tag
        // is already set.
        holder.costInfo.setText(mList.get(position).costInfo);
        // Row 0 never shows delete, and only the last row does. With a single row, position 0
        // matches the first branch, so no delete is shown.
        if (position == 0) {
            holder.delete.setVisibility(View.GONE);
        } else if (position == mList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);

            holder.delete.setTag(position);
            holder.delete.setOnClickListener(this);

        } else {
            holder.delete.setVisibility(View.GONE);
        }
        //名字
        holder.name.setText(mList.get(position).name);
        //金额
        holder.price.setText(mList.get(position).price);
        //数量
        holder.count.setText(mList.get(position).count);
        //实际金额
        holder.money.setText(mList.get(position).money);
        //备注
        holder.remark.setText(mList.get(position).remark);
        //名称
        holder.name.setTag(position);
        holder.name.setOnClickListener(this);
        //岗位
        holder.post.setText("" + mList.get(position).postStr);
        // The tags on price and count feed onFocusChange, which turns them back into row indexes.
        holder.post.setTag(position);
        holder.post.setOnClickListener(this);
        holder.price.setTag(position);
        holder.count.setTag(position);
        //补助
        holder.mAddAuxiliaryTx.setText("添加新的" + mList.get(position).costInfo.replace("" + (position + 1), ""));
        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
        if (position == mList.size() - 1) {//只有最后一项显示可见
            holder.mAddNodeLinear.setVisibility(View.VISIBLE);
        } else {
            holder.mAddNodeLinear.setVisibility(View.GONE);
        }
        return convertview;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ServiceQuotation> mList;

    public ServiceQuotationAdapter(Context context, List<ServiceQuotation> list) {
        super();
        this.mContext = context;
        this.mList = list;

        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Caches one row's views and is stored as the convertView tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public TextView costInfo;
        public RelativeLayout deteleRela;
        public View delete;
        public EditText remark;
        public TextView name;
        public EditText price;
        public EditText money;
        public EditText count;
        public TextView post;
        private LinearLayout mAddNodeLinear;
        private TextView mAddAuxiliaryTx;

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The tag is the Integer position set in getView, and
        // each case is skipped if no callback has been set.
        switch (v.getId()) {
            case R.id.delete_view:  // 删除
                if (iCallBack != null) {
                    iCallBack.delete((Integer) v.getTag());
                }
                break;
            case R.id.rece_pro_name_tx: // 名字
                if (iCallBack != null) {
                    iCallBack.edit((Integer) v.getTag());
                }
                break;
            case R.id.rece_pro_post_tx: // 岗位
                if (iCallBack != null) {
                    iCallBack.post((Integer) v.getTag());
                }
                break;
            case R.id.add_node_linear:  // 添加新的
                if (iCallBack != null) {
                    iCallBack.add((Integer) v.getTag());
                }
                break;
        }
    }

    public interface OperationServiceQuotation {
        void edit(int position);

        void post(int position);       // 参与岗位

        void input(int position, String editPrice); // input 输入控件的位置

        void end(int position, String endEdit);      // 监听结束后的控件的位置

        void delete(int position);   //  删除监听的位置

        void add(int position);      //  添加监听的位置
    }

    /**
     * Stays null until setOprationListener is called; until then, every click, focus and text
     * event is dropped.
     */
    private OperationServiceQuotation iCallBack = null;

    public void setOprationListener(OperationServiceQuotation ocallBack) {
        this.iCallBack = ocallBack;
    }

    /**
     * Fires on both gaining and losing focus of price or count. It passes an empty string rather
     * than the field text, so the host has to read the values itself.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (iCallBack != null) {
            iCallBack.input((Integer) v.getTag(), "");
        }
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (iCallBack != null) {
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (iCallBack != null) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (iCallBack != null) {
                int position = (Integer) holder.money.getTag();
                iCallBack.end(position, s.toString());
            }
        }

    }
}
