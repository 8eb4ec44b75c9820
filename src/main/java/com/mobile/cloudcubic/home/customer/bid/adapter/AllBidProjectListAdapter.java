/*
 * Binds AllCustomerList records as bid-project rows, using the same holder reuse, position tag and
 * contact sheet as the customer-list adapter. The count label carries the customer. The business
 * and design views carry the filler and the liaison. gc shows the actual bid-opening time, and two
 * date views show time and letterTime. The contact button's tag gives onClick the row index, which
 * picks the record whose customerMobile is used to chat or dial.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import java.util.List;

public class AllBidProjectListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AllCustomerList> mList;
    /**
     * Read only by getItemViewType. It stays 0 when the two-argument constructor is used.
     */
    private int projectType;

    public AllBidProjectListAdapter(Context pContext, List<AllCustomerList> pList) {
        super();
        this.mContext = pContext;
        this.mList = pList;
        mInflater = LayoutInflater.from(pContext);
    }

    public AllBidProjectListAdapter(Context pContext, List<AllCustomerList> pList, int type) {
        super();
        this.mContext = pContext;
        this.projectType = type;
        this.mList = pList;
        mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getItemViewType(int position) {
        // With type 8, custTypeInt 1–3 maps to 1, 4 to 3, 6 to 4 and the rest to 0. Any other
        // projectType gives 2 for every row.
        if (projectType == 8) {
            if (mList.get(position).custTypeInt == 1 || mList.get(position).custTypeInt == 2 || mList.get(position).custTypeInt == 3) {
                return 1;
            } else if (mList.get(position).custTypeInt == 6) {
                return 4;
            } else if (mList.get(position).custTypeInt == 4) {
                return 3;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    /**
     * Must stay above the largest value getItemViewType returns, which is 4.
     */
    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values 0..4
        return 5;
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
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Fetched once for the date fields. The other reads index the list again and reach the
        // same object.
        AllCustomerList mBean = mList.get(position);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.home_customer_all_bid_projectlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
            viewHolder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
            viewHolder.slipTime = (TextView) convertView.findViewById(R.id.sliptime_tx);
            viewHolder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);
            viewHolder.business = (TextView) convertView.findViewById(R.id.business_tx);
            viewHolder.design = (TextView) convertView.findViewById(R.id.design_tx);
            viewHolder.service = (TextView) convertView.findViewById(R.id.service_tx);
            viewHolder.gc = (TextView) convertView.findViewById(R.id.gc_tx);
            viewHolder.jl = (TextView) convertView.findViewById(R.id.jl_tx);
            viewHolder.ex = (TextView) convertView.findViewById(R.id.ex_tx);
            viewHolder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
            viewHolder.roleLinear = (LinearLayout) convertView.findViewById(R.id.role_linear);
            viewHolder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            viewHolder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
            viewHolder.time_date1_tx = (TextView) convertView.findViewById(R.id.time_date1_tx);
            viewHolder.time_date2_tx = (TextView) convertView.findViewById(R.id.time_date2_tx);
            viewHolder.mStoreView = convertView.findViewById(R.id.store_view);
            viewHolder.mContactCustomerView = convertView.findViewById(R.id.contact_customer_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mContactCustomerView.setOnClickListener(this);
        viewHolder.mContactCustomerView.setTag(position);
        viewHolder.projectName.setText(mList.get(position).projectName);
        viewHolder.custName.setText("客户：" + mList.get(position).customerName);
        // Labels and views are crossed over: createName goes into the business view and business
        // goes into the design view. The block is hidden only when both values are empty.
        if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).createName)) {
            viewHolder.positionLinear.setVisibility(View.GONE);
        } else {
            viewHolder.positionLinear.setVisibility(View.VISIBLE);
            isTextContent("填报人：", mList.get(position).createName, viewHolder.business);
            isTextContent("外联人：", mList.get(position).business, viewHolder.design);
        }

        // The role block appears only when blanceTime is non-empty, and its time goes into gc with
        // the "实际开标时间：" label.
        if (TextUtils.isEmpty(mList.get(position).blanceTime)) {
            viewHolder.roleLinear.setVisibility(View.GONE);
        } else {
            viewHolder.roleLinear.setVisibility(View.VISIBLE);
            isTextContent("实际开标时间：", mList.get(position).blanceTime, viewHolder.gc);
        }
        // Both dates are written on every bind, so a reused row never keeps an older record's
        // dates.
        viewHolder.time_date1_tx.setText(mBean.time);
        viewHolder.time_date2_tx.setText(mBean.letterTime);

        // These views are hidden on every bind because this list never fills them.
        viewHolder.custTime.setVisibility(View.GONE);
        viewHolder.slipTime.setVisibility(View.GONE);
        viewHolder.service.setVisibility(View.GONE);
        viewHolder.jl.setVisibility(View.GONE);
        viewHolder.ex.setVisibility(View.GONE);
        // lables must be non-null. Zero entries hide the flow layout.
        if (mList.get(position).lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(mList.get(position).lables);
        }
        // Shows a 1-based index over custSum, e.g. position 4 with custSum 10 gives "5/10".
        viewHolder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
        return convertView;
    }

    class ViewHolder {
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
        public TextView time_date1_tx;
        public TextView time_date2_tx;
        public View mStoreView;
        public View mContactCustomerView;
    }

    /**
     * Writes title plus text and shows the view when text is non-empty, else clears the text and
     * hides it. The "客服：" title skips the visibility change either way.
     */
    private void isTextContent(String tilte, String text, TextView mView) {
        if (!TextUtils.isEmpty(text)) {
            mView.setText(tilte + text);
            if (tilte.equals("客服：")) {
                return;
            }
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setText("");
            if (tilte.equals("客服：")) {
                return;
            }
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View pView) {
        // The sheet cannot be closed by back or an outside tap. Only the contact button id is
        // handled.
        switch (pView.getId()) {
            case R.id.contact_customer_view:
                new ActionSheetDialog(mContext)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("发消息", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The conversation id is "C2C_" followed by customerMobile, which
                                // is also the peer id, and the title is customerName. The row
                                // comes from the clicked view's tag when the item is tapped.
                                ConversationInfo conversationInfo = new ConversationInfo();
                                conversationInfo.setGroup(false);
                                conversationInfo.setId(mList.get((Integer) pView.getTag()).customerMobile);
                                conversationInfo.setTitle(mList.get((Integer) pView.getTag()).customerName);
                                conversationInfo.setConversationId("C2C_" + mList.get((Integer) pView.getTag()).customerMobile);
                                TUIConversationUtils.startChatActivity(conversationInfo);
                            }
                        })
                        .addSheetItem("打电话", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The same customerMobile fills both setDial arguments.
                                DialPhoneConstants.getInstance().setDial(mContext, mList.get((Integer) pView.getTag()).customerMobile, mList.get((Integer) pView.getTag()).customerMobile);
                            }
                        })
                        .show();
                break;
        }
    }
}
