/*
 * Binds a list of consumption records to recycled list rows and offers a revoke action per row.
 * getView inflates the row layout only when no recycled view is given, caches its child views in a
 * ViewHolder stored as the view tag, and then fills every field from the record at that position
 * on each bind. Rows whose operateBtn is 1 show a more button that opens an action sheet. Its
 * single item sends a revoke GET request whose response goes to the HttpManagerIn passed to the
 * constructor.
 */
package com.mobile.cloudcubic.home.material.consume.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.consume.entity.ConsumptionList;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.List;

public class ConsumptionListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list reference, not a copy, so the caller's later changes show up once
     * the adapter is told its data changed.
     */
    private List<ConsumptionList> datas;
    private HttpManagerIn httpManagerIn;

    public ConsumptionListAdapter(Context context, List<ConsumptionList> commodityInfos, HttpManagerIn httpManagerIn) {
        mContext = context;
        datas = commodityInfos;
        this.httpManagerIn = httpManagerIn;
    }

    @Override
    public int getCount() {
        // Unlike the details adapter, there is no null check here, so the list passed in must not
        // be null.
        return datas.size();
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
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // it when getView returns.
            view = LayoutInflater.from(mContext).inflate(R.layout.home_material_consume_consumption_list_item, null);
            viewHolder.orderIconView = view.findViewById(R.id.order_icon_view);
            viewHolder.orderNameTv = (TextView) view.findViewById(R.id.order_name);
            viewHolder.orderStatusTv = (TextView) view.findViewById(R.id.order_status);
            viewHolder.number = (TextView) view.findViewById(R.id.device_number);
            viewHolder.brand = (TextView) view.findViewById(R.id.device_brand);
            viewHolder.type = (TextView) view.findViewById(R.id.device_type);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_order_people);
            viewHolder.count = (TextView) view.findViewById(R.id.consume_count);
            viewHolder.money = (TextView) view.findViewById(R.id.consume_money);
            viewHolder.remark = (TextView) view.findViewById(R.id.consume_remark);
            viewHolder.more = (ImageView) view.findViewById(R.id.btn_more);
            // Storing the holder as the tag lets a recycled convertView reuse these lookups
            // instead of calling findViewById again.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
                R.mipmap.icon_list_tag_consume)));
        // String concatenation turns the value into text, so a null field shows as the literal
        // "null".
        viewHolder.orderNameTv.setText(datas.get(position).numberStr + "");
        viewHolder.orderStatusTv.setText(" " + datas.get(position).statusStr + " ");
        // A null or empty project name puts the creator in the first line in gray and hides the
        // second line. Otherwise the first line shows the project and the second shows the
        // creator.
        if (TextUtils.isEmpty(datas.get(position).projectName)) {
            viewHolder.number.setTextColor(ContextCompat.getColor(mContext,
                    R.color.Gray_Auxiliary_Label_Prompt));
            viewHolder.number.setText("创建人：" + datas.get(position).name);
            viewHolder.brand.setVisibility(View.GONE);
        } else {
            viewHolder.number.setTextColor(ContextCompat.getColor(mContext,
                    R.color.purpose_important_color_212121));
            viewHolder.number.setText("项目名称：" + datas.get(position).projectName);
            // The row must be set back to VISIBLE because a recycled view may still be GONE from
            // an earlier row that had no project.
            viewHolder.brand.setVisibility(View.VISIBLE);
            viewHolder.brand.setText("创建人：" + datas.get(position).name);
        }
        viewHolder.type.setText("创建日期：" + datas.get(position).createDate);
        viewHolder.name.setText(datas.get(position).userTypeStr);
        viewHolder.count.setText("数量：" + datas.get(position).totalQty);
        viewHolder.money.setText("金额：" + datas.get(position).totalAmount);
        viewHolder.remark.setText("备注：" + datas.get(position).remark);
        try {
            // The server's colour string is used when Color.parseColor accepts it. A malformed or
            // null value throws, and the catch picks one of two fixed colours depending on whether
            // the status text equals one specific status label.
            viewHolder.orderStatusTv.setTextColor(Color.parseColor(datas.get(position).fontColor));
        } catch (Exception e) {
            if (TextUtils.equals(datas.get(position).statusStr, "已审核"))
                viewHolder.orderStatusTv.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            else
                viewHolder.orderStatusTv.setTextColor(mContext.getResources().getColor(R.color.wuse39));
        }
        // The button visibility is set on every bind, not only at inflation, so a recycled row
        // never keeps the previous record's state.
        if (datas.get(position).operateBtn == 1) {
            viewHolder.more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.more.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so that the captured final position always
        // matches the record now shown in this recycled row.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog dialog = new ActionSheetDialog(mContext);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem("撤销", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The revoke request carries type 5 and the row's id and projectId. It is
                        // tagged with request code 5717 and sent to httpManagerIn, so handling the
                        // result and refreshing the list happen outside this adapter.
                        HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/PublicMethod.ashx" +
                                        "?action=revokebill&type=5&id=" + datas.get(position).id + "&projectId=" +
                                        datas.get(position).projectId, 5717,
                                httpManagerIn);
                    }
                }).show();
            }
        });
        return view;
    }

    /**
     * Holds one reference per child view of a row layout, filled once at inflation and reused on
     * every later bind of that view.
     */
    private class ViewHolder {
        View orderIconView;
        TextView orderNameTv;
        TextView orderStatusTv;
        TextView number;
        TextView brand;
        TextView type;
        TextView name;
        TextView count;
        TextView money;
        TextView remark;
        ImageView more;
    }
}
