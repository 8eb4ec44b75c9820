/*
 * Binds AllCustomerList entries to work-assignment rows. Each row shows company, project, owner
 * name, two times, an unread marker, a "position/total" counter and an optional coloured status
 * badge. When custTypeInt is 1, a row shows only its creator, in the business slot. Other rows
 * show separate sections for positions (business, design, service), roles (foreman, supervisor,
 * executor) and labels. Views are recycled through a ViewHolder, so every branch sets visibility
 * both ways to clear state left by the row previously shown in that view.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class WorkManagementListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AllCustomerList> mList;
    private Context mContext;

    public WorkManagementListAdapter(Context mContext, List<AllCustomerList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // mList must not be null, because there is no guard here.
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row position itself serves as the item id.
        return arg0;
    }

    // 派工列表的侧滑"分配"菜单只建在类型 2 的行上
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 2, within the 0 to 2 range that a view type count of 3
        // allows, so all rows share one recycle pool.
        return 2;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
			/*** 载入Holder ***/
            holder = new ViewHolder();
            holder.companyName = (TextView) convertview.findViewById(R.id.companyName_tx);
            holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
            holder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
            holder.slipTime = (TextView) convertview.findViewById(R.id.sliptime_tx);
            holder.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);
            //岗位
            holder.business = (TextView) convertview.findViewById(R.id.business_tx);//商务
            holder.design = (TextView) convertview.findViewById(R.id.design_tx);//设计
            holder.service = (TextView) convertview.findViewById(R.id.service_tx);//客服
            //角色
            holder.gc = (TextView) convertview.findViewById(R.id.gc_tx);//工长
            holder.jl = (TextView) convertview.findViewById(R.id.jl_tx);//监理
            holder.ex = (TextView) convertview.findViewById(R.id.ex_tx);//执行人

            holder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
            holder.roleLinear = (LinearLayout) convertview.findViewById(R.id.role_linear);
            holder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
            holder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);
            holder.mStatusView = (TextView) convertview.findViewById(R.id.status_tx);
            holder.noreadView = convertview.findViewById(R.id.noread_view);
            /*** 设置Tag ***/
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        AllCustomerList customerList = mList.get(position);
        // An empty company name hides the label, but the text is still set, so it reads "派工公司:"
        // followed by the empty value.
        if (TextUtils.isEmpty(mList.get(position).companyname)) {
            holder.companyName.setVisibility(View.GONE);
        } else {
            holder.companyName.setVisibility(View.VISIBLE);
        }
        holder.companyName.setText("派工公司:" + mList.get(position).companyname);
        holder.projectName.setText(mList.get(position).projectName);
        holder.custName.setText("业主姓名：" + mList.get(position).customerName);
        holder.custTime.setText(mList.get(position).time);
        holder.slipTime.setText(mList.get(position).letterTime);
        // isRead must be non-null. A value containing "none", such as "none", hides the unread
        // marker; anything else shows it.
        if (mList.get(position).isRead.contains("none")) {
            holder.noreadView.setVisibility(View.GONE);
        } else {
            holder.noreadView.setVisibility(View.VISIBLE);
        }

        // For type 1, labels and roles are hidden. The position section shows only when createName
        // is present, with design and service hidden so that only the business slot holds the
        // creator.
        if (customerList.custTypeInt == 1) {
            holder.lableLinear.setVisibility(View.GONE);
            holder.roleLinear.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mList.get(position).createName)) {
                holder.positionLinear.setVisibility(View.GONE);
            } else {
                holder.positionLinear.setVisibility(View.VISIBLE);
                //只在商务位置显示创建人
                holder.design.setVisibility(View.GONE);
                holder.service.setVisibility(View.GONE);
                isTextContent("", mList.get(position).createName, holder.business);
            }
        } else {
            // design and service are made visible again because this view may have last shown a
            // type-1 row, which hid them.
            holder.design.setVisibility(View.VISIBLE);
            holder.service.setVisibility(View.VISIBLE);
            //岗位信息(商务，设计，客服)
            if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design)
                    && TextUtils.isEmpty(mList.get(position).service)) {
                holder.positionLinear.setVisibility(View.GONE);
            } else {
                holder.positionLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).business, holder.business);
                isTextContent("", mList.get(position).design, holder.design);
                isTextContent("", mList.get(position).service, holder.service);
            }
            //角色身份信息(工长，监理，执行人)
            if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName)
                    && TextUtils.isEmpty(mList.get(position).exName)) {
                holder.roleLinear.setVisibility(View.GONE);
            } else {
                holder.roleLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).gcName, holder.gc);
                isTextContent("", mList.get(position).jlName, holder.jl);
                isTextContent("", mList.get(position).exName, holder.ex);
            }

            // lables must be non-null; an empty list hides the FlowLayout.
            if (mList.get(position).lables.size() == 0) {
                holder.lableLinear.setVisibility(View.GONE);
            } else {
                holder.lableLinear.setVisibility(View.VISIBLE);
                holder.lableLinear.setLables(mList.get(position).lables);
            }
        }

        // The counter is one-based; for example, position 0 with custSum 25 reads "1/25".
        holder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
        if (!TextUtils.isEmpty(mList.get(position).statusStr)) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setText(mList.get(position).statusStr);
            try {
                // mutate() gives this view its own copy of the drawable, so changing its colour
                // does not recolour other badges that share it. A background that is not a
                // GradientDrawable throws ClassCastException, which is caught below.
                GradientDrawable background = (GradientDrawable) holder.mStatusView.getBackground().mutate();
                // Colours work with or without a leading "#"; for example, "FF5722" becomes
                // "#FF5722" before parsing. An unparsable value throws, and the exception is
                // logged.
                if (mList.get(position).statusbackcolor.contains("#")) {
                    background.setColor(Color.parseColor(mList.get(position).statusbackcolor));
                } else {
                    background.setColor(Color.parseColor("#" + mList.get(position).statusbackcolor));
                }
                // A zero-width stroke removes the badge border, leaving only the fill colour.
                background.setStroke(0, 0);

                if (mList.get(position).statusfontcolor.contains("#")) {
                    holder.mStatusView.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
                } else {
                    holder.mStatusView.setTextColor(Color.parseColor("#" + mList.get(position).statusfontcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.mStatusView.setVisibility(View.GONE);
        }
        return convertview;
    }

    /**
     * Sets title plus txt and shows the view, or clears it and hides it when txt is empty. With
     * title "客服：" the visibility is left unchanged. Every call here passes "", so visibility is
     * always updated.
     */
    private void isTextContent(String title, String txt, TextView text) {
        if (!TextUtils.isEmpty(txt)) {
            text.setText(title + txt);
            if (title.equals("客服：")){
            }else text.setVisibility(View.VISIBLE);
        } else {
            text.setText("");
            if (title.equals("客服：")){
            }else text.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        public TextView companyName, projectName, custName;
        public LinearLayout positionLinear, roleLinear;
        public FlowLayout lableLinear;
        public TextView slipTime, custTime, business, design, service, gc, jl, ex, dataRecordTx, mStatusView;
        public View noreadView;
    }
}
