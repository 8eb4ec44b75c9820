package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * 选材产品列表适配器：行显示同选材列表，点击、长按交给 OwnerCount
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

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        View view = super.getView(position, convertview, parent);
        // 点击查看材料详情，长按交给 onLong（如删除）
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icallBack != null) {
                    icallBack.itemClick(position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (icallBack != null) {
                    icallBack.onLong(position);
                }
                return true;
            }
        });
        return view;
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
