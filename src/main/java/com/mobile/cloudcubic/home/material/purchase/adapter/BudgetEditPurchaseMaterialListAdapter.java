package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 预算申购材料列表：加减、输入数量的操作交给 PurchaseCount 处理
 */
public class BudgetEditPurchaseMaterialListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private PurchaseCount icallBack;

    public BudgetEditPurchaseMaterialListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        icallBack = iBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            convertview = LayoutInflater.from(mContext).inflate(R.layout.home_material_purchase_editmateriallist_item, null);
            final EditText number = (EditText) convertview.findViewById(R.id.material_number);
            number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (icallBack != null && number.getTag() != null)
                        icallBack.input((Integer) number.getTag(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (icallBack != null && number.getTag() != null)
                        icallBack.end((Integer) number.getTag(), s.toString());
                }
            });
        }
        Material.AuxiliaryPurchaseMaterialList item = mList.get(position);
        ((TextView) convertview.findViewById(R.id.material_title)).setText(item.name);
        ((TextView) convertview.findViewById(R.id.material_Specifications)).setText("规格：" + item.spec);
        ((TextView) convertview.findViewById(R.id.material_model)).setText("型号：" + item.barCode);
        ((TextView) convertview.findViewById(R.id.material_price)).setText("¥" + item.j_salePrice);
        ((TextView) convertview.findViewById(R.id.material_unit)).setText(TextUtils.isEmpty(item.unit) ? "" : "/" + item.unit);
        EditText number = (EditText) convertview.findViewById(R.id.material_number);
        number.setTag(null);
        number.setText(Utils.setExcludeZero(item.count));
        number.setTag(position);
        View reduce = convertview.findViewById(R.id.material_count_reduce);
        View add = convertview.findViewById(R.id.material_count_add);
        reduce.setTag(position);
        add.setTag(position);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        return convertview;
    }

    @Override
    public void onClick(View v) {
        if (icallBack == null) return;
        int position = (Integer) v.getTag();
        Material.AuxiliaryPurchaseMaterialList item = mList.get(position);
        if (v.getId() == R.id.material_count_reduce) {
            item.count = item.count >= 1 ? item.count - 1 : 0;
            notifyDataSetChanged();
            icallBack.subtract(position);
        } else {
            item.count = item.count + 1;
            notifyDataSetChanged();
            icallBack.operation(position);
        }
    }

    public interface PurchaseCount {
        void edit(int position);

        void input(int position, String number);

        void operation(int position);

        void subtract(int position);

        void delete(int position);

        void end(int position, String number);

        void setAdd(String goodid);

        void setRemove(String goodid);

        void itemIntent(int position);
    }
}
