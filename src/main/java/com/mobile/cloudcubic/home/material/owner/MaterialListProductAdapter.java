/*
 * Extends MaterialListAdapter: super.getView builds each row, and this class then wires the taps
 * and shows or hides the quantity box, the add button and the tick box for each item. Each action
 * goes to one OwnerCount listener as a position. With no listener set, taps do nothing, except the
 * tick box, which still flips isSelect. The quantity EditText keeps its row position in its tag,
 * and getView clears that tag while refilling the text so the watcher ignores changes made by
 * code.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 选材产品列表适配器：行显示同选材列表，点击、长按、改数量、添加材料、勾选交给 OwnerCount
 */
public class MaterialListProductAdapter extends MaterialListAdapter {
    private List<Material.MaterialList> mList;
    /**
     * Null until setPurchaseCountListener is called, so every callback below checks it first.
     */
    private OwnerCount icallBack;

    public MaterialListProductAdapter(Context context, List<Material.MaterialList> list) {
        super(context, list);
        mList = list;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public MaterialListProductAdapter setPurchaseCountListener(OwnerCount iBack) {
        icallBack = iBack;
        return this;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // Listeners are set again on every call because a recycled row may now show a different
        // position.
        View view = super.getView(position, convertview, parent);
        final Material.MaterialList item = mList.get(position);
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
        // 已选材料（goodsId>0）可改数量；未选材料的行点“添加材料”；位置头部都不显示
        boolean isMaterial = item.isRegionItem != 2 && item.goodsId > 0;
        final EditText count = (EditText) view.findViewById(R.id.input_count_edit);
        // The watcher is added only when no recycled row was passed in. A reused row already
        // carries one, and adding more would fire each change several times.
        if (convertview == null) {
            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int after) {
                    // Reads the position from the tag at change time rather than capturing it,
                    // because the recycled row may now belong to another item.
                    if (icallBack != null && count.getTag() != null)
                        icallBack.input((Integer) count.getTag(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (icallBack != null && count.getTag() != null)
                        icallBack.end((Integer) count.getTag(), s.toString());
                }
            });
        }
        // The tag is cleared before setText so the watcher's null check skips this change made by
        // code; it is then set to this row's position for later user edits.
        count.setTag(null);
        count.setText(Utils.setExcludeZero(item.count));
        count.setTag(position);
        count.setVisibility(isMaterial ? View.VISIBLE : View.GONE);
        // Rows without an editable box show material_number in its place.
        view.findViewById(R.id.material_number).setVisibility(isMaterial ? View.GONE : View.VISIBLE);
        View add = view.findViewById(R.id.add_tx);
        add.setVisibility(item.isRegionItem != 2 && item.goodsId == 0 ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icallBack != null) {
                    icallBack.click(position);
                }
            }
        });
        // 申购模式下（isGenerateSubscription==2）可勾选
        View select = view.findViewById(R.id.checked_selected_item);
        select.setVisibility(item.isGenerateSubscription == 2 ? View.VISIBLE : View.GONE);
        select.setBackgroundResource(item.isSelect == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 0 on the item itself before the refresh, so the state
                // survives recycling; the listener gets only the position.
                item.isSelect = item.isSelect == 1 ? 0 : 1;
                notifyDataSetChanged();
                if (icallBack != null) {
                    icallBack.select(position);
                }
            }
        });
        return view;
    }

    /**
     * Callbacks are keyed by adapter position. input fires on each text change and end after it,
     * both with the current text. click has an empty default body, so implementers may leave it
     * out.
     */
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
