package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;

import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * 选材产品列表适配器：行显示同选材列表，数量等操作交给 OwnerCount
 */
public class MaterialListProductAdapter extends MaterialListAdapter {
    private OwnerCount icallBack;

    public MaterialListProductAdapter(Context context, List<Material.MaterialList> list) {
        super(context, list);
    }

    public MaterialListProductAdapter setPurchaseCountListener(OwnerCount iBack) {
        icallBack = iBack;
        return this;
    }

    public interface OwnerCount {
        void input(int position, String number);

        void end(int position, String number);

        void select(int position);

        void edit(int position);

        void itemClick(int position);

        void onLong(int position);

        default void click(int position) {
        }
    }
}
