/*
 * Shows order line items from a list of CommodityInfo, each with a selection toggle, image, name
 * with base unit, status, spec, barcode, amount, shipped, ordered, confirmed and stocked counts,
 * remark and supplier. getView binds a recycled row and stores the row position in the tag of the
 * selection area. A click there reaches onClick, which checks whether the item may be selected,
 * flips its isChoise flag, calls the registered OrderDeailAdapterListener and redraws the list.
 * The list given to the constructor is changed in place, so a caller holding it sees the new
 * isChoise values when checkChoise runs.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能: 订单详情 adapter
 */

public class OrderDetailsAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * This is null until setMaterilsSignForConfirmListener is called, and onClick skips the
     * callback while it is null.
     */
    private OrderDeailAdapterListener listener = null;

    public OrderDetailsAdapter(Context mContext, List<CommodityInfo> commodityInfos) {
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
    }

    /**
     * This is called after each accepted toggle and before notifyDataSetChanged, so the caller can
     * read the updated isChoise flags.
     */
    public interface OrderDeailAdapterListener {
        public void checkChoise();
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_fragment_order_form_detail_item, null);
            holder.mOrderChoiseRela = convertView.findViewById(R.id.order_choise_rela);//选择
            holder.mOrderChoiseView = convertView.findViewById(R.id.order_choise_view);
            holder.img =  convertView.findViewById(R.id.img_material_list_item);
            holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_commodity_status = (TextView) convertView.findViewById(R.id.tv_commodity_status);
            holder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_barCode_status = (TextView) convertView.findViewById(R.id.tv_barCode_status);
            holder.tv_commodity_deliver_count = (TextView) convertView.findViewById(R.id.tv_commodity_deliver_count);
            holder.tv_commodity_check_status = (TextView) convertView.findViewById(R.id.tv_commodity_check_status);
            holder.tv_commodity_order_count = (TextView) convertView.findViewById(R.id.tv_commodity_order_count);
            holder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            holder.inqty_tx = (TextView)convertView.findViewById(R.id.inqty_tx);
            holder.tv_commodity_order_remark = (TextView) convertView.findViewById(R.id.tv_commodity_order_remark);
            holder.materialSupplierNameTx = convertView.findViewById(R.id.material_supplier_name_tx);

            // One listener is set per inflated row; the item it acts on comes from the tag set on
            // each bind, not from this call.
            holder.mOrderChoiseRela.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Rebinding updates the tag so a recycled view's click acts on the row it now shows;
        // onClick casts it back to Integer.
        holder.mOrderChoiseRela.setTag(position);
        // The selection area is shown only for items whose isAllConfirm is 0.
        if (commodityInfos.get(position).isAllConfirm == 0) {
            holder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderChoiseRela.setVisibility(View.GONE);
        }
        // Any isChoise other than 0 draws the selected icon.
        if (commodityInfos.get(position).isChoise == 0) {
            holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }
        // A null imgPath counts as an empty string for the comparison below.
        String img;
        if (commodityInfos.get(position).imgPath == null) {
            img = "";
        } else {
            img = commodityInfos.get(position).imgPath;
        }
        String imgTag;
        // The image view's tag holds the path it last loaded; a missing tag counts as empty.
        if (holder.img.getTag() != null) {
            imgTag = (String) holder.img.getTag();
        } else {
            imgTag = "";
        }
        // The image is loaded only when the path differs, so rebinding the same row does not
        // reload it. For example, a recycled view tagged "a.jpg" that is bound to an item with
        // "b.jpg" loads and retags, while binding "a.jpg" again skips the load. A null path stores
        // a null tag, which reads back as empty and so matches the next null path.
        if (!img.equals(imgTag)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(commodityInfos.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(commodityInfos.get(position).imgPath);
        }

        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name+"("+commodityInfos.get(position).j_baseUnit+")");
        // There are three cases: a confirmed item whose status equals the given string shows a
        // fixed label only; a confirmed item with any other status shows that label, a dash and
        // the status; an unconfirmed item shows the status text alone.
        if (commodityInfos.get(position).isConfirm == 1 && commodityInfos.get(position).orderStatusStr.equals("已接单") ) {
            holder.tv_commodity_status.setText("单项确认");
        } else if (commodityInfos.get(position).isConfirm == 1) {
            holder.tv_commodity_status.setText("单项确认-" + commodityInfos.get(position).orderStatusStr);
        } else {
            holder.tv_commodity_status.setText(commodityInfos.get(position).orderStatusStr);
        }
        holder.tv_commodity_size.setText("规格："+commodityInfos.get(position).j_spec);
        holder.tv_barCode_status.setText("型号："+commodityInfos.get(position).j_barCode);
        // The amount row is visible only when viewPrice is 1, though its text is set either way.
        if (commodityInfos.get(position).viewPrice == 1) {
            holder.tv_commodity_deliver_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_commodity_deliver_count.setVisibility(View.GONE);
        }
        holder.tv_commodity_deliver_count.setText("金额："+commodityInfos.get(position).amount);
        holder.tv_commodity_check_status .setText("发货数量："+commodityInfos.get(position).postQty);
        holder.tv_commodity_order_count.setText("订单数量："+commodityInfos.get(position).qty);
        holder.tv_commodity_check_count.setText("已确认数："+commodityInfos.get(position).confirmCount);
        holder.inqty_tx.setText("已入库数："+commodityInfos.get(position).inQty);
        // TextUtils.isEmpty treats null as empty, so a null or empty remark hides the row.
        if (TextUtils.isEmpty(commodityInfos.get(position).remark)) {
            holder.tv_commodity_order_remark.setVisibility(View.GONE);
        } else {
            holder.tv_commodity_order_remark.setVisibility(View.VISIBLE);
            holder.tv_commodity_order_remark.setText("备注："+commodityInfos.get(position).remark);
        }
        holder.materialSupplierNameTx.setText(commodityInfos.get(position).supplierName);
        return convertView;
    }

    private class OrderViewHolder {
        RelativeLayout mOrderChoiseRela;
        View mOrderChoiseView;
        ImageActi img;
        TextView tv_commodity_name;
        TextView tv_commodity_status;
        TextView tv_commodity_size;
        TextView tv_barCode_status;
        TextView tv_commodity_deliver_count;
        TextView tv_commodity_check_status;
        TextView tv_commodity_order_count;
        TextView tv_commodity_check_count;
        TextView inqty_tx;
        TextView tv_commodity_order_remark;
        TextView materialSupplierNameTx;
    }

    @Override
    public void onClick(View v) {
        // This is the position stored on the selection area in getView.
        int tag = (Integer) v.getTag();
        // Items with isConfirm 1, or with orderStatus 2, cannot be toggled: a toast is shown, no
        // flag changes and the listener is not called.
        if (commodityInfos.get(tag).isConfirm == 1) {
            ToastUtils.showShortCenterToast(mContext, "该材料已单项确认");
            return;
        }
        if (commodityInfos.get(tag).orderStatus == 2) {
            ToastUtils.showShortCenterToast(mContext, "已拒单材料不可签收！");
            return;
        }
        // This flips 0 to 1 and any other value to 0, then writes the same object back at its
        // index.
        if (commodityInfos.get(tag).isChoise == 0) {
            CommodityInfo commodityInfo = commodityInfos.get(tag);
            commodityInfo.isChoise = 1;
            commodityInfos.set(tag, commodityInfo);
        } else {
            CommodityInfo commodityInfo = commodityInfos.get(tag);
            commodityInfo.isChoise = 0;
            commodityInfos.set(tag, commodityInfo);
        }
        if (listener != null) {
            listener.checkChoise();
        }
        // The rows are redrawn so the checkbox icon matches the new flag.
        notifyDataSetChanged();
    }

    public void setMaterilsSignForConfirmListener(OrderDeailAdapterListener listener) {
        this.listener = listener;
    }

}
