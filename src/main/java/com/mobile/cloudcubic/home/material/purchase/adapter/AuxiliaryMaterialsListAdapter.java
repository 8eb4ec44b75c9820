/*
 * Material-selection adapter that reuses the equipment list adapter without changes, always
 * passing a new empty String list as the third constructor argument.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.material.equipment.adapter.AuxiliaryEquipmentListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择材料列表：与选择设备列表相同（勾选时记录已选材料 id）
 */
public class AuxiliaryMaterialsListAdapter extends AuxiliaryEquipmentListAdapter {

    public AuxiliaryMaterialsListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        super(mContext, mList, new ArrayList<String>());
    }

    /**
     * Empty subinterface that lets this package refer to the equipment callback by its own name.
     */
    public interface AuxiliaryLis extends AuxiliaryEquipmentListAdapter.AuxiliaryLis {
    }
}
