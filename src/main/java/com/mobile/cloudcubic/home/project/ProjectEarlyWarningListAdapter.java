/*
 * Fills rows of a construction-warning list from AllCustomerList entries, showing or hiding each
 * row's sections according to which fields are filled. getView inflates a row once per recycled
 * view, keeps its children in a ViewHolder tag, and then sets text, visibility and status colors
 * on every call. Any visibility a row can change must therefore be set on each branch, or a
 * recycled view keeps the previous row's state. isTextContent is the shared helper that writes one
 * optional field and toggles its view.
 */
package com.mobile.cloudcubic.home.project;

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

/**
 * 施工预警列表类
 */
public class ProjectEarlyWarningListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllCustomerList> mList;
    /**
     * Built once from the constructor context and reused for every row inflate.
     */
    private LayoutInflater mInflater;


    public ProjectEarlyWarningListAdapter(Context context, List<AllCustomerList> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder hold;
        if (convertview == null) {
            // Inflated with a null parent, so the layout_* attributes on the item's root element
            // are not applied.
            convertview = mInflater.inflate(R.layout.home_project_project_early_warning_list_item, null);
            hold = new ViewHolder();
            hold.companyName = (TextView) convertview.findViewById(R.id.companyName_tx);
            hold.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
            hold.custName = (TextView) convertview.findViewById(R.id.custName_tx);
            hold.slipTime = (TextView) convertview.findViewById(R.id.sliptime_tx);
            hold.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);
            hold.business = (TextView) convertview.findViewById(R.id.business_tx);
            hold.design = (TextView) convertview.findViewById(R.id.design_tx);
            hold.service = (TextView) convertview.findViewById(R.id.service_tx);
            hold.gc = (TextView) convertview.findViewById(R.id.gc_tx);
            hold.jl = (TextView) convertview.findViewById(R.id.jl_tx);
            hold.ex = (TextView) convertview.findViewById(R.id.ex_tx);
            hold.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
            hold.roleLinear = (LinearLayout) convertview.findViewById(R.id.role_linear);
            hold.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
            hold.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);
            hold.minTimeTx = (TextView) convertview.findViewById(R.id.min_time_tx);
            hold.maxTimeTx = (TextView) convertview.findViewById(R.id.max_time_tx);
            hold.mStatusView = (TextView) convertview.findViewById(R.id.status_tx);
            hold.noreadView = convertview.findViewById(R.id.noread_view);
            convertview.setTag(hold);
        } else {
            hold = (ViewHolder) convertview.getTag();
        }
        AllCustomerList allCustomerList = mList.get(position);
        // Visibility follows companyname, but the text is written either way, so a hidden label
        // still holds the prefix.
        if (TextUtils.isEmpty(mList.get(position).companyname)) {
            hold.companyName.setVisibility(View.GONE);
        } else {
            hold.companyName.setVisibility(View.VISIBLE);
        }
        hold.companyName.setText("派单单位:" + mList.get(position).companyname);
        hold.projectName.setText( mList.get(position).projectName);
        hold.custName.setText(mList.get(position).customerName);
        hold.custTime.setText("签单时间："+mList.get(position).time);
        hold.slipTime.setText(mList.get(position).letterTime);

        // noreadView changes only when isRead has text: a value containing "none" hides it, and
        // anything else shows it. An empty isRead leaves whatever visibility the recycled view
        // had.
        if (!TextUtils.isEmpty(mList.get(position).isRead)) {
            if (mList.get(position).isRead.contains("none")) {
                hold.noreadView.setVisibility(View.GONE);
            } else {
                hold.noreadView.setVisibility(View.VISIBLE);
            }
        }
        // Rows with custTypeInt 1 show only the creator: the label and role lines hide, createName
        // goes into the business slot, and design and service hide. Other types show business,
        // design and service through isTextContent and hide the whole position line only when all
        // three are empty. For example, business "A" with the other two empty shows one text and
        // hides two.
        if(allCustomerList.custTypeInt==1){
            hold.lableLinear.setVisibility(View.GONE);
            hold.roleLinear.setVisibility(View.GONE);
            if(TextUtils.isEmpty(mList.get(position).createName)){
                hold.positionLinear.setVisibility(View.GONE);
            }else {
                hold.positionLinear.setVisibility(View.VISIBLE);
                hold.design.setVisibility(View.GONE);
                hold.service.setVisibility(View.GONE);
                isTextContent("", mList.get(position).createName, hold.business);
            }
        }else {
            // Reset to visible because a recycled view may come from a type-1 row that hid them;
            // isTextContent then hides each one whose value is empty.
            hold.design.setVisibility(View.VISIBLE);
            hold.service.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mList.get(position).business)
                    && TextUtils.isEmpty(mList.get(position).design)
                    && TextUtils.isEmpty(mList.get(position).service)){
                hold.positionLinear.setVisibility(View.GONE);
            }else {
                hold.positionLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).business, hold.business);
                isTextContent("", mList.get(position).design, hold.design);
                isTextContent("", mList.get(position).service, hold.service);
            }


            // The role line follows the same rule for gcName, jlName and exName: it is hidden only
            // when all three are empty.
            if(TextUtils.isEmpty(mList.get(position).gcName)
                    && TextUtils.isEmpty(mList.get(position).jlName)
                    && TextUtils.isEmpty(mList.get(position).exName)){
                hold.roleLinear.setVisibility(View.GONE);
            }else {
                hold.roleLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).gcName, hold.gc);
                isTextContent("", mList.get(position).jlName, hold.jl);
                isTextContent("", mList.get(position).exName, hold.ex);
            }

            // An empty label list hides the FlowLayout; otherwise the labels are handed to it to
            // lay out.
            if(mList.get(position).lables.size()== 0){
                hold.lableLinear.setVisibility(View.GONE);
            }else {
                hold.lableLinear.setVisibility(View.VISIBLE);
                hold.lableLinear.setLables(mList.get(position).lables);
            }
        }


        // Planned start comes from blanceTime and planned finish from letterTime, the same field
        // slipTime shows above.
        hold.minTimeTx.setText("计划开工:"+mList.get(position).blanceTime);
        hold.maxTimeTx.setText("计划完工:"+mList.get(position).letterTime);

        // 获取自定义状态栏运算后的颜色值
        if (!TextUtils.isEmpty(mList.get(position).statusStr)) {
            hold.mStatusView.setVisibility(View.VISIBLE);
            hold.mStatusView.setText(mList.get(position).statusStr);
             try {
                // mutate gives this row's background its own drawable state, so recoloring it does
                // not recolor other rows that share the background resource. The cast and
                // Color.parseColor can both throw on unexpected input; the catch logs the error
                // and stops the coloring at that point.
                GradientDrawable gradientDrawable = (GradientDrawable) hold.mStatusView.getBackground().mutate();
                // Colors arrive with or without a leading '#'. For example, "FF8800" is prefixed
                // to "#FF8800" before parsing, while "#FF8800" is parsed as is.
                if (mList.get(position).statusbackcolor.contains("#")) {
                    // 填充的颜色
                    gradientDrawable.setColor(Color.parseColor(mList.get(position).statusbackcolor));
                } else {
                    // 填充的颜色
                    gradientDrawable.setColor(Color.parseColor("#" + mList.get(position).statusbackcolor));
                }
                // 设置边框宽度和颜色
                gradientDrawable.setStroke(0, 0);
                // The font color follows the same prefix rule as the background color.
                if (mList.get(position).statusfontcolor.contains("#")) {
                    hold.mStatusView.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
                } else {
                    hold.mStatusView.setTextColor(Color.parseColor("#" + mList.get(position).statusfontcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without status text the badge is hidden, so a recycled row does not keep the
            // previous row's status.
            hold.mStatusView.setVisibility(View.GONE);
        }
        return convertview;
    }

    class ViewHolder {
        public TextView companyName;
        public TextView projectName;
        public TextView custName;
        public TextView slipTime;
        public TextView custTime;
        public TextView business;
        public TextView design;
        public TextView service;
        public TextView gc;
        public TextView jl;
        public TextView ex;
        public LinearLayout positionLinear;
        public LinearLayout roleLinear;
        public FlowLayout lableLinear;
        public TextView dataRecordTx;
        public TextView minTimeTx;
        public TextView maxTimeTx;
        public TextView mStatusView;// 状态栏
        public View noreadView;
    }

    /**
     * Writes name + content and shows the view when content has text; otherwise it clears the text
     * and hides the view. When name equals the special label literal, visibility is left untouched
     * in both cases. Every call in this adapter passes "", so here visibility is always toggled.
     */
    private void isTextContent(String name, String content, TextView text) {
        if (!TextUtils.isEmpty(content)) {
            text.setText(name + content);
            if (name.equals("客服：")) {
            } else {

                text.setVisibility(View.VISIBLE);
            }
        } else {
            text.setText("");
            if (name.equals("客服：")) {
            } else {
                text.setVisibility(View.GONE);
            }
        }
    }
}
