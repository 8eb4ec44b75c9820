/*
 * Binds a list of AllCustomerList records to rows of an inspection dispatch list and reuses each
 * row's views through a ViewHolder kept in the row's tag. getView fills fixed labelled text
 * fields. It then shows or hides the position group, the role group, the label flow and the status
 * badge, depending on which fields of the record are non-empty. The helper isTextContent writes a
 * label plus a value into a view and hides the view when the value is empty. Status badge colours
 * are hex strings that are accepted with or without a leading '#'.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class InspectionDispatchListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list passed to the constructor is kept as given, not copied, so getCount and getView
     * read whatever it holds at the moment they are called.
     */
    private List<AllCustomerList> mList;
    private LayoutInflater mInflater;

    public InspectionDispatchListAdapter(Context context, List<AllCustomerList> list) {
        mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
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
        // The row id is simply the row's position in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
            holder = new ViewHolder();
            holder.companyName = (TextView) convertview.findViewById(R.id.companyName_tx);
            holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
            holder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
            holder.slipTime = (TextView) convertview.findViewById(R.id.sliptime_tx);
            holder.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);
            holder.business = (TextView) convertview.findViewById(R.id.business_tx);
            holder.design = (TextView) convertview.findViewById(R.id.design_tx);
            holder.service = (TextView) convertview.findViewById(R.id.service_tx);
            holder.gc = (TextView) convertview.findViewById(R.id.gc_tx);
            holder.jl = (TextView) convertview.findViewById(R.id.jl_tx);
            holder.ex = (TextView) convertview.findViewById(R.id.ex_tx);
            holder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
            holder.roleLinear = (LinearLayout) convertview.findViewById(R.id.role_linear);
            holder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
            holder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);
            holder.mStatusView = (TextView) convertview.findViewById(R.id.status_tx);
            holder.noreadView = convertview.findViewById(R.id.noread_view);
            convertview.setTag(holder);
        } else {
            // A recycled row brings its holder from the tag, so every view below must be set again
            // for the current record; otherwise it keeps the previous record's state.
            holder = (ViewHolder) convertview.getTag();
        }
        AllCustomerList allCustomerList = mList.get(position);
        // The company name view and the unread marker are hidden on every row, whatever the record
        // contains.
        holder.companyName.setVisibility(View.GONE);
        holder.projectName.setText(mList.get(position).projectName);
        holder.custName.setText("巡检监理：" + mList.get(position).customerName);
        holder.custTime.setText("计划巡检时间：" + mList.get(position).companyname);
        holder.noreadView.setVisibility(View.GONE);
        // Both views are forced visible here, and isTextContent then decides their final
        // visibility inside the position group.
        holder.design.setVisibility(View.VISIBLE);
        holder.service.setVisibility(View.VISIBLE);
        // The position group is shown when any one of business, design or service is non-empty; if
        // all three are empty, the whole group is hidden.
        if (!TextUtils.isEmpty(mList.get(position).business) ||
                !TextUtils.isEmpty(mList.get(position).design) ||
                !TextUtils.isEmpty(mList.get(position).service)) {
            holder.positionLinear.setVisibility(View.VISIBLE);
            isTextContent("巡检次数：", mList.get(position).business, holder.business);
            // The design view gets only the fixed label as its text, and the record's design value
            // is not shown. Because the second argument is a non-empty constant, this view always
            // ends up visible.
            isTextContent("", "实际巡检时间：", holder.design);
            // The service value is shown with no label in front of it.
            isTextContent("", mList.get(position).service, holder.service);
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.design);
            // bgcolor is parsed exactly as given, outside the try below. When it is empty, the
            // text colour is left as it was.
            if (!TextUtils.isEmpty(mList.get(position).bgcolor)) {
                holder.service.setTextColor(Color.parseColor(mList.get(position).bgcolor));
            }
        } else {
            holder.positionLinear.setVisibility(View.GONE);
        }
        // The role group follows the same rule as the position group: it is visible if gcName,
        // jlName or exName has text.
        if (!TextUtils.isEmpty(mList.get(position).gcName) ||
                !TextUtils.isEmpty(mList.get(position).jlName) ||
                !TextUtils.isEmpty(mList.get(position).exName)) {
            holder.roleLinear.setVisibility(View.VISIBLE);
            isTextContent("客户姓名：", mList.get(position).gcName, holder.gc);
            isTextContent("项目经理：", mList.get(position).jlName, holder.jl);
            isTextContent("", mList.get(position).exName, holder.ex);
        } else {
            holder.roleLinear.setVisibility(View.GONE);
        }
        // lables must not be null here, because size() is called on it directly. An empty list
        // hides the flow layout.
        if (mList.get(position).lables.size() == 0) {
            holder.lableLinear.setVisibility(View.GONE);
        } else {
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(mList.get(position).lables);
        }
        // The int addition runs before the string joins, so the numbering is 1-based. For example,
        // position 0 with custSum 25 shows "1/25", not "01/25".
        holder.dataRecordTx.setText(position + 1 + "/" + mList.get(position).custSum);
        //设置状态
        if (!TextUtils.isEmpty(mList.get(position).statusStr)) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setText(mList.get(position).statusStr);
            // If Color.parseColor rejects a malformed colour, or a colour string is null, the
            // exception is caught and printed. The badge then keeps any colours it already had.
            try {
                // mutate() gives this view its own copy of the drawable state, so changing its
                // colour does not tint other views that share the same background resource.
                GradientDrawable background = (GradientDrawable) holder.mStatusView.getBackground().mutate();
                // A value such as "FF0000" gets a '#' added in front, while "#FF0000" is parsed as
                // it is.
                if (mList.get(position).statusbackcolor.contains("#")) {
                    background.setColor(Color.parseColor(mList.get(position).statusbackcolor));
                } else {
                    background.setColor(Color.parseColor("#" + mList.get(position).statusbackcolor));
                }
                // A stroke width of 0 removes the border from the badge shape.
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
     * Writes the label joined with the value, or clears the text when the value is empty. It then
     * shows or hides the view to match. When the label is exactly "客服：", the text is still updated
     * but the view's visibility is left unchanged.
     */
    private void isTextContent(String text, String text2, TextView textView) {
        if (!TextUtils.isEmpty(text2)) {
            textView.setText(text + text2);
            if (text.equals("客服：")) {
                return;
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            if (text.equals("客服：")) {
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        public TextView companyName;//所在公司
        public TextView projectName;//项目名称
        public TextView custName;//巡检监理
        public TextView slipTime;//签单时间
        public TextView custTime;//计划巡检时间
        public TextView business;//巡检次数
        public TextView design;//实际巡检时间
        public TextView service;//客服
        public TextView gc;//客户姓名
        public TextView jl;//项目经理
        public TextView ex;//下单员
        public LinearLayout positionLinear;//职位布局
        public LinearLayout roleLinear;//角色标签
        public FlowLayout lableLinear;//标签
        public TextView dataRecordTx;//1/xxx
        public TextView mStatusView;//状态文本
        public View noreadView;//自己是否回复线
    }
}
