/*
 * Shows material purchase requests as list rows and passes revoke and delete actions from each
 * row's MenuItem to a registered listener. bindViewData has two layouts, chosen by the bean's
 * type. Type 0 shows an order with a kind-specific icon, amounts, remark, material name and the
 * MenuItem. Any other type shows a numbered summary with an unviewed-count badge and no menu.
 * onLeftItemClick and onRightItemClick get a position, look up the bean in the inherited list,
 * apply a per-kind check, and then call the listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.MenuItem;

import java.util.List;

/**
 * The adapter implements MenuItem.onItemClickListenner, so it receives the menu taps of every row
 * itself.
 */
public class MaterialSubscribe<T> extends NewBaseAdapter<T, MaterialSubscribe<T >.ViewHolder> implements MenuItem.onItemClickListenner {

    /**
     * Set through setOnItemDeleteListenner; it must be registered before any menu action gets past
     * its check, because both click handlers call it directly.
     */
    private OnItemDeleteListenner itemDeleteListenner;

    public MaterialSubscribe(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View initConvertView(ViewGroup parent) {
        return mInflat.inflate(R.layout.home_project_dynamic_project_material_subscribe_item, parent, false);
    }

    @Override
    public ViewHolder bindHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.orderIconView=convertView.findViewById(R.id.order_icon_view);
        holder.orderNameTv=convertView.findViewById(R.id.order_name);
        holder.orderStatusTv=convertView.findViewById(R.id.order_status);
        holder.orderDateTv=convertView.findViewById(R.id.order_date);
        holder.orderCountTv=convertView.findViewById(R.id.order_count);
        holder.alreadySendTv=convertView.findViewById(R.id.already_send_count);

        holder.menuItem=convertView.findViewById(R.id.menu_item);
        holder.unQueryCountTv=convertView.findViewById(R.id.id_unquery_count);
        holder.orderRemarkTv=convertView.findViewById(R.id.order_remark_tv);
        holder.orderMaterialNameTv=convertView.findViewById(R.id.order_material_name_tv);
        return holder;
    }

    @Override
    public void  bindViewData(ViewHolder holder, T t, int position) {
        // Any element that is not a Material.MaterialBean throws a ClassCastException at this
        // cast.
        Material.MaterialBean bean= (Material.MaterialBean) t;
            // The base texts are written first and then overwritten per materialtype, so a kind
            // not matched below keeps them. For materialtype 1 the row still shows "申购数量" and
            // "已经派送" next to the service icon.
            if (bean.type == 0) {
                holder.orderIconView.setVisibility(View.VISIBLE);
                holder.alreadySendTv.setVisibility(View.VISIBLE);
                holder.alreadySendTv.setText("已经派送\t:" + bean.yck);
                holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
                holder.orderDateTv.setText(bean.date);
                // Kinds 0 and 4 replace the count with the amount and the sent text with countStr.
                // Kind 2 shows the paid and declared amounts, and kind 3 blanks the sent text.
                // Each kind picks its own tag icon.
                if (bean.materialtype==0){
                    holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_material)));
                    holder.orderCountTv.setText("¥:"+bean.requestAmount+"           ");
                    holder.alreadySendTv.setText(bean.countStr);
                } else if (bean.materialtype==2){
                    holder.orderDateTv.setText(bean.date);
                    holder.alreadySendTv.setText("已付\t:" + bean.yck);
                    holder.orderCountTv.setText("申报金额\t:"+bean.requestNumberStr);
                    holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_lab)));
                }else if (bean.materialtype==3){
                    holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_device_material)));
                    holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
                    holder.alreadySendTv.setText("");
                }else if (bean.materialtype==4)
                {
                    holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_return)));
                    holder.orderCountTv.setText("¥:"+bean.requestAmount+"           ");
                    holder.alreadySendTv.setText(bean.countStr);
                }
                else{
                    holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_service)));
                }
                // Visibility is set explicitly in both branches, because a recycled row may come
                // from the other layout.
                holder.menuItem.setVisibility(View.VISIBLE);
                holder.unQueryCountTv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bean.exname)) {
                    holder.orderNameTv.setText(bean.billNo);
                } else {
                    holder.orderNameTv.setText(bean.exname + " " + bean.billNo);
                }
                holder.orderStatusTv.setText(bean.status);
                // The remark text is set even when the view is hidden, so a hidden remark still
                // holds "备注：" followed by the description as converted to text.
                if (TextUtils.isEmpty(bean.description)) {
                    holder.orderRemarkTv.setVisibility(View.GONE);
                } else {
                    holder.orderRemarkTv.setVisibility(View.VISIBLE);
                }
                holder.orderRemarkTv.setText("备注：" + bean.description);

                if (TextUtils.isEmpty(bean.materilName)) {
                    holder.orderMaterialNameTv.setVisibility(View.GONE);
                } else {
                    holder.orderMaterialNameTv.setVisibility(View.VISIBLE);
                }
                holder.orderMaterialNameTv.setText(bean.materilName);

                // Same fallback as the picking list: an unparseable or missing fontColor falls
                // back to wuse37 for "已审核" and wuse39 for anything else.
                try {
                    holder.orderStatusTv.setTextColor(Color.parseColor(bean.fontColor));
                } catch (Exception e) {
                    if (TextUtils.equals(bean.status, "已审核")) {
                        holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                    } else {
                        holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                    }
                }

                // The tag and the listener are set on every bind, since recycled rows keep the tag
                // of their previous item.
                holder.menuItem.setTag(position);
                holder.menuItem.setItemClick(this);
            } else {
                // Rows that are not orders drop the icon, menu, sent count, remark and material
                // name, and show the badge instead.
                holder.orderIconView.setVisibility(View.GONE);
                holder.menuItem.setVisibility(View.GONE);
                holder.unQueryCountTv.setVisibility(View.VISIBLE);
                holder.orderNameTv.setText(bean.number);
                holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
                holder.orderDateTv.setText(bean.dateyear + "/" + bean.datemd);
                holder.alreadySendTv.setVisibility(View.GONE);
                holder.orderRemarkTv.setVisibility(View.GONE);
                holder.orderMaterialNameTv.setVisibility(View.GONE);
                // "已提交" gets wuse37 and every other status gets wuse39; the status text is set the
                // same way in both cases.
                if (TextUtils.equals(bean.status, "已提交")) {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                    holder.orderStatusTv.setText(bean.status);
                } else {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                    holder.orderStatusTv.setText(bean.status);
                }

                int color = context.getResources().getColor(R.color.wuse38);
                // A new CircularBeadDrawable in wuse38 is built on each bind as the badge
                // background.
                holder.unQueryCountTv.setBackgroundDrawable(new CircularBeadDrawable(color, 100));
                holder.unQueryCountTv.setText(bean.num);
            }
    }

    @Override
    public void onLeftItemClick(View mView, int position) {
        // position indexes the inherited list directly. Revoke is blocked only for kind-0 beans
        // whose operateBtn is not 1, and every other kind is passed on without a check. For
        // example, materialtype 0 with operateBtn 2 shows "该申购单不可撤销" here but gets through
        // onRightItemClick.
        Material.MaterialBean bean=(Material.MaterialBean) list.get(position);
        if(bean.operateBtn!=1&&bean.materialtype==0){
            DialogBox.alert(context, "该申购单不可撤销");
            return;
        }
        itemDeleteListenner.onItemRevoke(mView, bean);
    }

    @Override
    public void onRightItemClick(View mView, int position) {
        // Delete works like revoke, with operateBtn 2 as the allowed value. A refused kind-0 bean
        // shows the alert and never reaches the listener.
        Material.MaterialBean bean=(Material.MaterialBean) list.get(position);
        if(bean.operateBtn!=2&&bean.materialtype==0){
            DialogBox.alert(context, "该申购单不可删除");
            return;
        }
        itemDeleteListenner.onItemDelete(mView, bean);
    }

    class ViewHolder{
        private View orderIconView;     //左上角标识
        private TextView orderNameTv;   //订单名称（单号）
        private TextView orderStatusTv; //订单当前状态
        private TextView orderDateTv;   //订单时间
        private TextView orderCountTv;  //订单数量
        private TextView orderRemarkTv; //订单备注
        private TextView orderMaterialNameTv; //材料名称
        private TextView alreadySendTv; //已经派送
        private TextView unQueryCountTv;//未查看件数
        private MenuItem menuItem;
    }

    /**
     * Callbacks for the two menu actions. Both receive the tapped view and the bean itself, not
     * its position.
     */
    public interface OnItemDeleteListenner {
        void onItemDelete(View mView, Material.MaterialBean bean);
        void onItemRevoke(View mView, Material.MaterialBean bean);
    }

    public void setOnItemDeleteListenner(OnItemDeleteListenner itemDeleteListenner) {
        this.itemDeleteListenner = itemDeleteListenner;
    }
}
