/*
 * Binds each AllCustomerList entry to a recycled row of a batch-signing customer list, caching the
 * row's child views in a ViewHolder stored as the view tag so reused rows skip findViewById.
 * getView first sets the selection marker from isSelect and fills the project name, customer and
 * times. It then uses custTypeInt to choose which staff rows and labels show, writes a
 * "position/total" counter, and picks a store badge from treasureId, isExpired and isReach.
 * isTextContent is the shared helper that writes a staff name into a TextView and hides that view
 * when the name is empty.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 批量签单客户列表adapter
 *
 */
public class AllBatchCustomerSignthebillListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllCustomerList> mList;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list reference rather than a copy, so getCount and getView read whatever
     * the list holds at bind time; the inflater is created once here and reused for every row.
     */
    public AllBatchCustomerSignthebillListAdapter(Context context, List<AllCustomerList> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the looked-up child views of one inflated row; one instance lives in each row's tag
     * for as long as that row view is recycled.
     */
    class ViewHolder {
        public TextView projectName, custName, slipTime, custTime, business, design, service, gc, jl, ex, dataRecordTx;
        public LinearLayout positionLinear,roleLinear;
        public FlowLayout lableLinear;
        public View mStoreView, mSelectView;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the number of rows shown.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the customer,
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_allbatch_signthebill_customerlist_item, null);
            holder = new ViewHolder();
            holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
            holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);//客户
            holder.slipTime = (TextView) convertView.findViewById(R.id.sliptime_tx);//发新时间
            holder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);//成交时间
            holder.business = (TextView) convertView.findViewById(R.id.business_tx);//业务
            holder.design = (TextView) convertView.findViewById(R.id.design_tx);//设计
            holder.service = (TextView) convertView.findViewById(R.id.service_tx);//客服
            holder.gc = (TextView) convertView.findViewById(R.id.gc_tx);//工程主管
            holder.jl = (TextView) convertView.findViewById(R.id.jl_tx);//工程监理
            holder.ex = (TextView) convertView.findViewById(R.id.ex_tx);//量房设计
            holder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
            holder.roleLinear = (LinearLayout) convertView.findViewById(R.id.role_linear);
            holder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            holder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
            holder.mStoreView = convertView.findViewById(R.id.store_view);
            holder.mSelectView = convertView.findViewById(R.id.select_view);
            // Storing the holder in the tag is what lets the else branch below recover the same
            // views when this row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AllCustomerList allCustomerList = mList.get(position);
        // Only the value 1 counts as selected; any other value shows the unselected box. Both
        // branches set a background so a recycled row never keeps the previous customer's marker.
        if (allCustomerList.isSelect == 1) {
            holder.mSelectView.setBackgroundResource(R.drawable.selected_work);
        } else {
            holder.mSelectView.setBackgroundResource(R.drawable.select_check_nor);
        }

        holder.projectName.setText(mList.get(position).projectName);
        holder.custName.setText("客户:" + mList.get(position).customerName);
        holder.custTime.setText(mList.get(position).time);
        holder.slipTime.setText(mList.get(position).letterTime);
        //去掉所有的标签
        if (allCustomerList.custTypeInt == 1) {
            holder.lableLinear.setVisibility(View.GONE);
            holder.roleLinear.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mList.get(position).createName)) {
                holder.positionLinear.setVisibility(View.GONE);
            } else {
                holder.positionLinear.setVisibility(View.VISIBLE);
                holder.design.setVisibility(View.GONE);
                holder.service.setVisibility(View.GONE);
                // The empty prefix never equals the service label checked in isTextContent, so
                // every call in this adapter also sets the TextView's visibility from whether the
                // name is empty.
                isTextContent("", mList.get(position).createName, holder.business);
            }
        } else {
            holder.design.setVisibility(View.VISIBLE);
            holder.service.setVisibility(View.VISIBLE);
            // The whole position row is hidden only when all three names are empty; otherwise each
            // name is filled or hidden on its own, so one empty name leaves a gap-free row of the
            // others.
            if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design) && TextUtils.isEmpty(mList.get(position).service)) {
                holder.positionLinear.setVisibility(View.GONE);
            } else {
                holder.positionLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).business, holder.business);
                isTextContent("", mList.get(position).design, holder.design);
                isTextContent("", mList.get(position).service, holder.service);
            }
            if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName) && TextUtils.isEmpty(mList.get(position).exName)) {
                holder.roleLinear.setVisibility(View.GONE);
            } else {
                holder.roleLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).gcName, holder.gc);
                isTextContent("", mList.get(position).jlName, holder.jl);
                isTextContent("", mList.get(position).exName, holder.ex);
            }
            // lables must be non-null; an empty list hides the FlowLayout instead of handing it
            // nothing to draw.
            if (mList.get(position).lables.size() == 0) {
                holder.lableLinear.setVisibility(View.GONE);
            } else {
                holder.lableLinear.setVisibility(View.VISIBLE);
                holder.lableLinear.setLables(mList.get(position).lables);
            }
        }
        // Example: the first row (position 0) of an entry with custSum 25 shows "1/25"; the total
        // is read from each entry, not from getCount.
        holder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
        // A badge appears only when treasureId is above 0: isExpired 1 shows the
        // icon_customer_store_not_expired image, otherwise isReach 1 shows icon_customer_store,
        // and any other case clears it. Each bind reads a new bitmap through Utils.readBitMap.
        if (mList.get(position).treasureId > 0) {
            if (mList.get(position).isExpired == 1) {//时效过了
                holder.mStoreView.setVisibility(View.VISIBLE);
                holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store_not_expired)));
            } else {
                if (mList.get(position).isReach == 1) {//1-到了保存时间，0-没到
                    holder.mStoreView.setVisibility(View.VISIBLE);
                    holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store)));
                } else {
                    // Clearing the background as well as hiding the view keeps a recycled row from
                    // showing the previous customer's badge if it is made visible later.
                    holder.mStoreView.setBackgroundResource(0);
                    holder.mStoreView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mStoreView.setBackgroundResource(0);
            holder.mStoreView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Writes str + text into the view and shows it, or clears the text and hides it when text is
     * empty or null; when str equals the service label only the text changes and the view's
     * visibility is left as it was.
     */
    private void isTextContent(String str, String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(str + text);
            if (str.equals("客服：")) {
                return;
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            if (str.equals("客服：")) {
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }
}
