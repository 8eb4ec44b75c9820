/*
 * Binds AuxiliaryPurchaseMaterialList rows into EditCountListAdapter's editable-quantity row. It
 * writes name, spec, barCode, price and unit, and reads and writes count directly on the item.
 * Button taps and typed input are reported to the PurchaseCount listener set through
 * setPurchaseCountListener.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * 预算申购材料列表：加减、输入数量的操作交给 PurchaseCount 处理
 */
public class BudgetEditPurchaseMaterialListAdapter extends EditCountListAdapter<Material.AuxiliaryPurchaseMaterialList> {

    public BudgetEditPurchaseMaterialListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        super(mContext, mList);
    }

    public void setPurchaseCountListener(PurchaseCount iBack) {
        // Stored as the parent's icallBack. Until it is set, plus and minus do nothing and typed
        // numbers are not reported.
        icallBack = iBack;
    }

    @Override
    protected void setTexts(View convertview, Material.AuxiliaryPurchaseMaterialList item) {
        ((TextView) convertview.findViewById(R.id.material_title)).setText(item.name);
        ((TextView) convertview.findViewById(R.id.material_Specifications)).setText("规格：" + item.spec);
        ((TextView) convertview.findViewById(R.id.material_model)).setText("型号：" + item.barCode);
        ((TextView) convertview.findViewById(R.id.material_price)).setText("¥" + item.j_salePrice);
        ((TextView) convertview.findViewById(R.id.material_unit)).setText(TextUtils.isEmpty(item.unit) ? "" : "/" + item.unit);
    }

    @Override
    protected double getCount(Material.AuxiliaryPurchaseMaterialList item) {
        return item.count;
    }

    @Override
    protected void setCount(Material.AuxiliaryPurchaseMaterialList item, double count) {
        // Changes the list item itself, so the caller's list holds the new count.
        item.count = count;
    }

    public interface PurchaseCount extends CountCallBack {
        void setAdd(String goodid);

        void setRemove(String goodid);
    }
}
