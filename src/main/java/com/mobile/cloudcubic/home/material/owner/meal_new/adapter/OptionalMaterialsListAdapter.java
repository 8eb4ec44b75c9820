/*
 * Reuses the auxiliary equipment list adapter for optional materials, starting it with a new empty
 * list of selected ids. AuxiliaryLis re-exposes the parent's listener type under this class's
 * name.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.material.equipment.adapter.AuxiliaryEquipmentListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * 选配材料列表：勾选记录已选材料 id（getList）
 */
public class OptionalMaterialsListAdapter extends AuxiliaryEquipmentListAdapter {

    public OptionalMaterialsListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        super(mContext, mList, new ArrayList<String>());
    }

    public interface AuxiliaryLis extends AuxiliaryEquipmentListAdapter.AuxiliaryLis {
    }
}
