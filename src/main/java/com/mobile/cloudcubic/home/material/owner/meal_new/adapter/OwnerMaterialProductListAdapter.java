/*
 * Renders a list of product groups, each with a header row (name, quantity and amount) above a
 * nested swipeable list of that group's materials, driven by a fresh MaterialListProductAdapter.
 * Tapping a header either toggles selection of the whole group (when isGenerateSubscription is 2)
 * or expands and collapses it. In both cases it edits flags on the shared entities and calls
 * notifyDataSetChanged, so getView redraws from those flags. Select and delete actions go to the
 * OwnerClick callback registered with setPurchaseCountListener; while none is set, those actions
 * do nothing. Tapping a material row opens MaterialDetailsActivity with the adapter's status, id
 * and projectId.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.MaterialListProductAdapter;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.List;

public class OwnerMaterialProductListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.OwnerProductList> mList;
    /**
     * Stays null until setPurchaseCountListener is called; every use checks for null first, so
     * selection and deletion are silently ignored without it.
     */
    private OwnerClick icallBack = null;
    /**
     * status, id and projectId are fixed at construction and only forwarded as the "status",
     * "chonseRegionId" and "projectId" extras when a material's details are opened.
     */
    private int status;
    private int id;
    private int projectId;

    public OwnerMaterialProductListAdapter(Context context, List<Material.OwnerProductList> list, int status, int id, int projectId) {
        mContext = context;
        mList = list;
        this.status = status;
        this.id = id;
        this.projectId = projectId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; the code in this class reads groups from mList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positionGroup, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only when there is no recycled row; otherwise the
        // cached holder is reused from the view's tag.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_material_product_list_item, null);
            holder = new ViewHolder();
            holder.lineView = convertview.findViewById(R.id.line_view);
            holder.positionLinear = convertview.findViewById(R.id.position_linear);
            holder.mPositionTx = convertview.findViewById(R.id.checked_position_tx);
            holder.mPositionMoneyNumberTx = convertview.findViewById(R.id.position_money_number_tx);
            holder.extendView = convertview.findViewById(R.id.extend_view);
            holder.deleteView = convertview.findViewById(R.id.delete_view);
            holder.listView = convertview.findViewById(R.id.gencenter_list);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // The separator line is hidden on the first row only, so no line appears above the list.
        if (positionGroup == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        if (mList.get(positionGroup).isShowPosition == 0) {
            holder.positionLinear.setVisibility(View.GONE);
        } else {
            holder.positionLinear.setVisibility(View.VISIBLE);
        }
        // Tags and listeners are set again on every bind because recycled views may still carry a
        // previous row's position; onClick reads the group position back from this tag.
        holder.positionLinear.setTag(positionGroup);
        holder.positionLinear.setOnClickListener(this);
        // The group delete button is shown only for groups whose status is 0.
        if (mList.get(positionGroup).status == 0) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.deleteView.setTag(positionGroup);
        holder.deleteView.setOnClickListener(this);
        // In subscription mode (isGenerateSubscription 2), extendView acts as a checkbox for
        // isRegionItemSelect. Otherwise it shows an arrow: up for isExtend 0, where the nested
        // list is visible, and down for isExtend 1, where it is hidden.
        if (mList.get(positionGroup).isGenerateSubscription == 2) {
            if (mList.get(positionGroup).isRegionItemSelect == 1) {
                holder.extendView.setBackgroundResource(R.drawable.selected_work);
            } else {
                holder.extendView.setBackgroundResource(R.drawable.uncheck_work);
            }
        } else {
            if (mList.get(positionGroup).isExtend == 0) {
                holder.extendView.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
            } else {
                holder.extendView.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
            }
        }
        holder.mPositionTx.setText(mList.get(positionGroup).name);
        // For number 3 and totalAmount 120.5 this shows "（数量:3   金额:¥120.5）".
        holder.mPositionMoneyNumberTx.setText("（数量:" + mList.get(positionGroup).number + "   金额:¥" + mList.get(positionGroup).totalAmount + "）");
        // The nested list carries its group position so onItemClick can find the group from the
        // AdapterView alone.
        holder.listView.setTag(positionGroup);
        // Builds a swipe menu with a single red, 100dp-wide delete item; a new creator is attached
        // on every bind.
        SwipeMenuCreator o = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item = new SwipeMenuItem(
                        mContext);
                // set item background
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                item.setWidth(Utils.dp2px(mContext, 100));
                // set item title
                item.setTitle("删除");
                // set item title fontsize
                item.setTitleSize(18);
                // set item title font color
                item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item);
            }
        };

        holder.listView.setMenuCreator(o);
        // A swipe delete asks for confirmation first, and only the positive button reports
        // deleteMaterials with this group's position and the swiped child's position.
        holder.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name)
                        + "]").setMsg("您确定要删除该材料？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icallBack != null) {
                            icallBack.deleteMaterials(positionGroup, position);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                return false;
            }
        });


        // A group with no materials hides the nested list, and no new adapter is attached to it.
        if (mList.get(positionGroup).mateScreens.size() == 0) {
            holder.listView.setVisibility(View.GONE);
        } else {
            if (mList.get(positionGroup).isExtend == 1) {
                holder.listView.setVisibility(View.GONE);
            } else {
                holder.listView.setVisibility(View.VISIBLE);
            }
            // The nested adapter wraps the group's own mateScreens list, so edits made through it
            // change the same objects this adapter renders.
            MaterialListProductAdapter materialListAdapter = new MaterialListProductAdapter(mContext, mList.get(positionGroup).mateScreens);
            materialListAdapter.setPurchaseCountListener(new MaterialListProductAdapter.OwnerCount() {
                @Override
                public void input(int position, String num) {
                    // Both input and end parse the typed text into count. For "2.5", count becomes
                    // 2.5; empty or unparsable text leaves count unchanged, and the parse
                    // exception is swallowed.
                    if (!TextUtils.isEmpty(num)) {
                        Material.MaterialList data = mList.get(positionGroup).mateScreens.get(position);
                        try {
                            data.count = Double.valueOf(num);
                            mList.get(positionGroup).mateScreens.set(position, data);
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void end(int position, String num) {
                    if (!TextUtils.isEmpty(num)) {
                        Material.MaterialList data = mList.get(positionGroup).mateScreens.get(position);
                        try {
                            data.count = Double.valueOf(num);
                            mList.get(positionGroup).mateScreens.set(position, data);
                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                public void select(int position) {
                    if (icallBack != null) {
                        // The callback receives the material's id, not its position.
                        icallBack.select(mList.get(positionGroup).mateScreens.get(position).id);
                    }
                }

                @Override
                public void edit(int position) {
                }

                @Override
                public void itemClick(int position) {

                    // Builds the same extras as onItemClick: goodsId is sent as a string, the
                    // material id is sent as both "id" and "productId", and isAdd is false.
                    Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("chonseRegionId", id);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("goodsId", "" + mList.get(positionGroup).mateScreens.get(position).goodsId);
                    intent.putExtra("id", mList.get(positionGroup).mateScreens.get(position).id);
                    intent.putExtra("setmealtype", mList.get(positionGroup).mateScreens.get(position).setmealType);
                    intent.putExtra("productId", mList.get(positionGroup).mateScreens.get(position).id);
                    intent.putExtra("productType", mList.get(positionGroup).mateScreens.get(position).productType);
                    intent.putExtra("isAdd", false);
                    mContext.startActivity(intent);

                }

                @Override
                public void onLong(int position) {
                    // Unlike a swipe delete, a long press requests deletion without a confirmation
                    // dialog.
                    if (icallBack != null) {
                        icallBack.deleteMaterials(positionGroup, position);
                    }
                }
            });
            holder.listView.setAdapter(materialListAdapter);
        }
        return convertview;
    }

    class ViewHolder {
        public View lineView;
        public LinearLayout positionLinear;
        public TextView mPositionTx;
        public TextView mPositionMoneyNumberTx;
        public View extendView;
        public View deleteView;
        public SideslipListView listView;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public OwnerMaterialProductListAdapter setPurchaseCountListener(OwnerClick iBack) {
        icallBack = iBack;
        return this;
    }

    /**
     * allSelect and deletePosition take a group position, deleteMaterials takes a group and child
     * position, and select takes a material id.
     */
    public interface OwnerClick {
        void allSelect(int position);

        void select(int id);

        void deleteMaterials(int itemPosition, int childPosiion);

        void deletePosition(int itemPosition);
    }

    @Override
    public void onClick(View v) {
        // The group position that getView stored on the clicked header or delete view.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.position_linear:
                Material.OwnerProductList data = mList.get(position);
                // Selection mode: groups with status 1 are refused with a toast. For other groups,
                // the selection only toggles when a callback is set, and allSelect runs before the
                // flags flip, so it sees the old isRegionItemSelect.
                if (data.isGenerateSubscription == 2) {
                    if (data.status != 1) {
                        if (icallBack != null) {
                            icallBack.allSelect(position);
                            // Sets or clears the group flag together with every child's isSelect.
                            // For example, a group at 0 with three materials becomes 1, and all
                            // three children become 1.
                            if (data.isRegionItemSelect == 0) {
                                data.isRegionItemSelect = 1;
                                for (int i = 0; i < data.mateScreens.size(); i++) {
                                    Material.MaterialList list = data.mateScreens.get(i);
                                    list.isSelect = 1;
                                    data.mateScreens.set(i, list);
                                }
                                mList.set(position, data);
                                notifyDataSetChanged();
                            } else {
                                data.isRegionItemSelect = 0;
                                for (int i = 0; i < data.mateScreens.size(); i++) {
                                    Material.MaterialList list = data.mateScreens.get(i);
                                    list.isSelect = 0;
                                    data.mateScreens.set(i, list);
                                }
                                mList.set(position, data);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastUtils.showShortCenterToast(mContext, "请选择已确认、已审核、可申购并且未申购完的材料");
                    }
                } else {
                    // Outside selection mode, a header tap flips isExtend between 0 and 1, which
                    // getView turns into list visibility and the arrow icon.
                    if (data.isExtend == 0) {
                        data.isExtend = 1;
                        mList.set(position, data);
                        notifyDataSetChanged();
                    } else {
                        data.isExtend = 0;
                        mList.set(position, data);
                        notifyDataSetChanged();
                    }
                }
                break;
            // Group deletion is only forwarded; removing the data and refreshing is left to the
            // callback.
            case R.id.delete_view:
                if (icallBack != null) {
                    icallBack.deletePosition(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The group position comes from the tag that getView set on the nested list, so this
        // handler only works for those lists.
        int positionGroup = (int) adapterView.getTag();

        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("chonseRegionId", this.id);
        intent.putExtra("projectId", projectId);
        intent.putExtra("goodsId", "" + mList.get(positionGroup).mateScreens.get(position).goodsId);
        intent.putExtra("id", mList.get(positionGroup).mateScreens.get(position).id);
        intent.putExtra("setmealtype", mList.get(positionGroup).mateScreens.get(position).setmealType);
        intent.putExtra("productId", mList.get(positionGroup).mateScreens.get(position).id);
        intent.putExtra("productType", mList.get(positionGroup).mateScreens.get(position).productType);
        intent.putExtra("isAdd", false);
        mContext.startActivity(intent);
    }
}
