/*
 * Shows materials awaiting sign-off in a list, one recycled row per CommodityInfo, with name and
 * unit, status, spec, model, image and the order, delivered, signed and refused counts. Tapping a
 * row's checkbox area goes to onClick, which flips that item's isChoise flag in the caller's list.
 * It then calls the optional MaterilsSignForConfirmListener and redraws the list, so getView shows
 * the new state. The list is kept by reference, so a toggle changes the caller's own objects.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 材料签收
 */
public class DistributionDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The caller's list is kept without copying; getCount and every row read from it, and onClick
     * writes isChoise into its elements.
     */
    private List<CommodityInfo> commodityInfos;
    private Context mContext;
    /**
     * Stays null until setMaterilsSignForConfirmListener is called, and onClick skips the callback
     * while it is null.
     */
    private MaterilsSignForConfirmListener listener = null;

    public DistributionDetailsAdapter(Context context, List<CommodityInfo> commodityinfos) {
        this.mContext = context;
        this.commodityInfos = commodityinfos;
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
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_signharvest_distributiondetails_item, null);
            holder.mOrderChoiseRela = (RelativeLayout) convertView.findViewById(R.id.order_choise_rela);
            holder.mOrderChoiseView = convertView.findViewById(R.id.order_choise_view);
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_commodity_status = (TextView) convertView.findViewById(R.id.tv_commodity_status);
            holder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_number = (TextView) convertView.findViewById(R.id.tv_commodity_number);
            holder.tv_commodity_check_status = (TextView) convertView.findViewById(R.id.tv_commodity_check_status);
            holder.tv_commodity_deliver_count = (TextView) convertView.findViewById(R.id.tv_commodity_deliver_count);
            holder.tv_commodity_order_count = (TextView) convertView.findViewById(R.id.tv_commodity_order_count);
            holder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            holder.tv_commodity_deny_visa_count = (TextView) convertView.findViewById(R.id.tv_commodity_deny_visa_count);
            convertView.setTag(holder);

            // One listener serves every row and is attached only on inflation; the row is found
            // through the position tag, which is refreshed on each bind.
            holder.mOrderChoiseRela.setOnClickListener(this);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // onClick reads this tag to find the item, and the (int) cast there unboxes this Integer.
        holder.mOrderChoiseRela.setTag(Integer.valueOf(postion));
        // An isAllConfirm of 0 shows the tap area and any other value hides it, though the
        // isShowPostQty check below can still hide it.
        if (commodityInfos.get(postion).isAllConfirm == 0) {
            holder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderChoiseRela.setVisibility(View.GONE);
        }

        // An isChoise of 0 draws the empty box and any other value the checked one; a value of 2
        // hides the box entirely, while its tap area may still be shown.
        if (commodityInfos.get(postion).isChoise == 0) {
            holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }
        if (commodityInfos.get(postion).isChoise == 2) {
            holder.mOrderChoiseView.setVisibility(View.GONE);
        } else {
            holder.mOrderChoiseView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(commodityInfos.get(postion).unitName)) {
            holder.tv_commodity_name.setText(commodityInfos.get(postion).j_name);
        } else {
            holder.tv_commodity_name.setText(commodityInfos.get(postion).j_name + "(" + commodityInfos.get(postion).unitName + ")");
        }
        if (commodityInfos.get(postion).isConfirm == 1) {
            holder.tv_commodity_status.setText("单项确认");
        } else {
            holder.tv_commodity_status.setText("");
        }

        // An orderStatus of -2 shows the refused count and colours the status red; otherwise the
        // status text is made transparent, so orderStatusStr set below can be read only for -2.
        if (commodityInfos.get(postion).orderStatus == -2) {
            holder.tv_commodity_deny_visa_count.setVisibility(View.VISIBLE);
            holder.tv_commodity_check_status.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_red_color_ff3d3e));
        } else {
            holder.tv_commodity_deny_visa_count.setVisibility(View.GONE);
            try {
                holder.tv_commodity_check_status.setTextColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tv_commodity_check_status.setText(commodityInfos.get(postion).orderStatusStr);
        holder.tv_commodity_size.setText("规格：" + commodityInfos.get(postion).j_spec);
        holder.tv_commodity_number.setText("型号：" + commodityInfos.get(postion).j_barCode);

        // The image loads only when its path differs from the one tagged on the view, so rebinding
        // the same item makes no new load call; a null path and an untagged view both count as "".
        String path = commodityInfos.get(postion).imgPath == null ? "" : commodityInfos.get(postion).imgPath;//图片
        String urlPath = holder.img.getTag() == null ? "" : (String) holder.img.getTag();
        if (!path.equals(urlPath)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(commodityInfos.get(postion).imgPath, holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(commodityInfos.get(postion).imgPath);
        }

        // Any value other than 1 hides the delivered count (INVISIBLE keeps its space) and also
        // hides the tap area, overriding the isAllConfirm result above.
        if (commodityInfos.get(postion).isShowPostQty == 1) {
            holder.tv_commodity_deliver_count.setText("发货数：" + commodityInfos.get(postion).postQty);
            holder.tv_commodity_deliver_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_commodity_deliver_count.setVisibility(View.INVISIBLE);
            holder.mOrderChoiseRela.setVisibility(View.GONE);
        }

        holder.tv_commodity_order_count.setText("订单数：" + commodityInfos.get(postion).qty);
        holder.tv_commodity_check_count.setText("签收数：" + commodityInfos.get(postion).confirmCount);
        holder.tv_commodity_deny_visa_count.setText("拒签数：" + commodityInfos.get(postion).refuseSignQty);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Items marked as confirmed one by one, or with an orderStatus of 2, get a toast and keep
        // their isChoise unchanged.
        int index = (int) view.getTag();
        if (commodityInfos.get(index).isConfirm == 1) {
            ToastUtils.showShortCenterToast(mContext, "该材料已单项确认");
            return;
        }
        if (commodityInfos.get(index).orderStatus == 2) {
            ToastUtils.showShortCenterToast(mContext, "已拒单材料不可签收！");
            return;
        }
        // 0 becomes 1 and any other value, 2 included, becomes 0; set stores the same object back
        // at its index.
        if (commodityInfos.get(index).isChoise == 0) {
            CommodityInfo info = commodityInfos.get(index);
            info.isChoise = (1);
            commodityInfos.set(index, info);
        } else {
            CommodityInfo info = commodityInfos.get(index);
            info.isChoise = (0);
            commodityInfos.set(index, info);
        }
        // The callback runs after the flag is written, so it sees the updated list before the
        // redraw.
        if (listener != null) {
            listener.checkChoise();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views after one findViewById pass so recycled rows skip the lookups.
     */
    private class OrderViewHolder {
        private RelativeLayout mOrderChoiseRela;//点击热区
        private View mOrderChoiseView;
        private ImageActi img;
        private TextView tv_commodity_name;
        private TextView tv_commodity_status;
        private TextView tv_commodity_size; // 规格
        private TextView tv_commodity_number; // 型号
        private TextView tv_commodity_check_status;
        private TextView tv_commodity_deliver_count;
        private TextView tv_commodity_order_count;
        private TextView tv_commodity_check_count;
        private TextView tv_commodity_deny_visa_count;
    }

    public void setMaterilsSignForConfirmListener(MaterilsSignForConfirmListener listener) {
        this.listener = listener;
    }

    //勾选监听
    public interface MaterilsSignForConfirmListener {
        /**
         * Called after each accepted toggle, before notifyDataSetChanged; refused taps do not call
         * it.
         */
        void checkChoise();
    }
}
