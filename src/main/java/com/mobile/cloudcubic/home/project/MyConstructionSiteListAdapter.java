/*
 * Binds a list of AllCustomerList site entries to rows of one layout, reusing each row's views
 * through a ViewHolder stored in the row's tag. getView fills in the project and customer names,
 * hides the role and label sections that have no content, and colours the balance-time text from
 * the entry's custType hex string. It also shows a position counter and a cooperation marker. The
 * adapter keeps the list it was given rather than a copy, so every call reads its current
 * contents.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

/**
 * 我的工地列表适配器
 */
public class MyConstructionSiteListAdapter extends BaseAdapter{

    private List<AllCustomerList> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyConstructionSiteListAdapter(Context context, List<AllCustomerList> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // The list view recycles a row only into a position of the same type, so entries with
        // paiDanStatu 2 and all others use separate row pools, even though getView inflates the
        // same layout for both.
        return mList.get(position).paiDanStatu == 2 ? 0 : 1;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is supplied; otherwise the holder is
        // read back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_construction_sitelist_item, null);
            holder = new ViewHolder();
            holder.projectName = (TextView) view.findViewById(R.id.projectName_tx);
            holder.mCheckCooperationView = view.findViewById(R.id.check_cooperation_view);
            holder.custName = (TextView) view.findViewById(R.id.custName_tx);
            holder.gc = (TextView) view.findViewById(R.id.gc_tx);
            holder.jl = (TextView) view.findViewById(R.id.jl_tx);
            holder.business = (TextView) view.findViewById(R.id.business_tx);
            holder.design = (TextView) view.findViewById(R.id.design_tx);
            holder.service = (TextView) view.findViewById(R.id.service_tx);
            holder.positionLinear = (LinearLayout) view.findViewById(R.id.position_linear);
            holder.lableLinear = (FlowLayout) view.findViewById(R.id.lable_linear);
            holder.progressDay = (TextView) view.findViewById(R.id.progress_day);
            holder.blanceTimeStatus = (TextView) view.findViewById(R.id.blanceTime_status);
            // The layout's default text colours are captured once per row, so a recycled row can
            // be restored when an entry has no custType.
            holder.blanceTimeDefaultColors = holder.blanceTimeStatus.getTextColors();
            holder.dataRecordTx = (TextView) view.findViewById(R.id.dataRecord_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.projectName.setText(mList.get(i).projectName);
        holder.custName.setText("客户:"+ mList.get(i).customerName);

        // The whole role row is hidden only when all three roles are empty; otherwise
        // isTextContent shows or hides each role on its own.
        if (TextUtils.isEmpty(mList.get(i).business) && TextUtils.isEmpty(mList.get(i).design) && TextUtils.isEmpty(mList.get(i).service)) {
            holder.positionLinear.setVisibility(View.GONE);
        }else {
            holder.positionLinear.setVisibility(View.VISIBLE);
            isTextContent("",mList.get(i).business,holder.business);
            isTextContent("",mList.get(i).design,holder.design);
            isTextContent("",mList.get(i).service,holder.service);
        }
        isTextContent("",mList.get(i).gcName,holder.gc);
        isTextContent("",mList.get(i).jlName,holder.jl);

        // lables must be non-null; an empty list hides the label area.
        if(mList.get(i).lables.size() == 0){
            holder.lableLinear.setVisibility(View.GONE);
        }else {
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(mList.get(i).lables);
        }

        // The "dayOrTime/" text and the blanceTime view next to it read as one "day/balance" pair.
        holder.progressDay.setText(mList.get(i).dayOrTime +"/");
        holder.blanceTimeStatus.setText(mList.get(i).blanceTime);
        if(mList.get(i).custType != null) {
            // custType is a hex colour without '#'; for example "FF0000" becomes "#FF0000", which
            // is red. Color.parseColor throws IllegalArgumentException for text it cannot parse.
            holder.blanceTimeStatus.setTextColor(Color.parseColor("#" + mList.get(i).custType));
        } else {
            // Without this reset, a recycled row would keep the previous entry's colour.
            holder.blanceTimeStatus.setTextColor(holder.blanceTimeDefaultColors);
        }
        // A 1-based position over custSum; for example row 0 with custSum 20 shows "1/20".
        holder.dataRecordTx.setText((i+1) +"/" + mList.get(i).custSum);

        // Both branches set the visibility because rows are recycled between entries.
        if(mList.get(i).isCooperation == 1){
            holder.mCheckCooperationView.setVisibility(View.VISIBLE);

        }else {
            holder.mCheckCooperationView.setVisibility(View.GONE);
        }
        return view;
    }
    class ViewHolder {
        public TextView projectName;
        public View mCheckCooperationView;
        public TextView custName;
        public TextView gc;
        public TextView jl;
        public TextView business;
        public TextView design;
        public TextView service;
        public LinearLayout positionLinear;
        public FlowLayout lableLinear;
        public TextView progressDay;
        public TextView blanceTimeStatus;
        public ColorStateList blanceTimeDefaultColors;
        public TextView dataRecordTx;
    }

    /**
     * A null or empty string hides the view. The empty case also clears the text, while the null
     * case leaves the old text in the hidden view.
     */
    private void isTextContent(String name, String str, TextView txt) {
        if (str == null) {
            txt.setVisibility(View.GONE);
        } else {
            if (!str.equals("")) {
                txt.setText(str);
                txt.setVisibility(View.VISIBLE);
            } else {
                txt.setText("");
                txt.setVisibility(View.GONE);
            }
        }
    }
}
