/*
 * Binds a list of AllCustomerList records into rows of one bid-customer layout. Each row shows the
 * project name, a count label, the filler, the liaison and representative, tag labels and an
 * index/total counter. getView reuses rows through a ViewHolder kept in the row's tag, and it tags
 * the contact button with the row position. onClick reads that position back and opens an action
 * sheet that either starts a one-to-one chat with the record's customerMobile or dials it. The
 * adapter stores the caller's list itself, so edits to that list appear once the adapter is
 * notified.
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

public class AllBidCustomerListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AllCustomerList> mList;
    /**
     * Only compared against 8, in getItemViewType. The two-argument constructor leaves it at 0,
     * which makes every row type 2.
     */
    private int projectType;

    public AllBidCustomerListAdapter(Context pContext, List<AllCustomerList> pList) {
        super();
        this.mContext = pContext;
        this.mList = pList;
        mInflater = LayoutInflater.from(pContext);
    }

    public AllBidCustomerListAdapter(Context pContext, List<AllCustomerList> pList, int type) {
        super();
        this.mContext = pContext;
        this.projectType = type;
        this.mList = pList;
        mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 8 splits rows by custTypeInt: 1, 2 or 3 gives 1, 6 gives 4, 4 gives 3, and anything
        // else (for example 5) gives 0. Every other projectType gives 2. Each type gets its own
        // recycled views, although getView inflates the same layout for all of them.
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
     * ListView needs every value from getItemViewType to be below this count, so it must stay
     * above the largest type returned.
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
        // The position serves as the id, so ids follow list order rather than the records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first inflation every child lookup is cached in a ViewHolder stored in the row's tag.
        // Reused rows fetch the holder back instead of searching the tree again.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.home_customer_all_bid_customerlist_item, null);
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
            viewHolder.mStoreView = convertView.findViewById(R.id.store_view);
            viewHolder.mContactCustomerView = convertView.findViewById(R.id.contact_customer_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The tag is rewritten on every bind because a recycled row may now show a different
        // record. onClick turns this tag back into the list index.
        viewHolder.mContactCustomerView.setOnClickListener(this);
        viewHolder.mContactCustomerView.setTag(position);
        viewHolder.projectName.setText(mList.get(position).projectName);
        viewHolder.custName.setText("项目数量：" + mList.get(position).customerName);
        viewHolder.custTime.setText("填报人：" + mList.get(position).createName);
        // The position block is hidden only when both business and design are empty. If just one
        // is set, isTextContent shows that one and hides the empty one's view.
        if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design)) {
            viewHolder.positionLinear.setVisibility(View.GONE);
        } else {
            viewHolder.positionLinear.setVisibility(View.VISIBLE);
            isTextContent("外联人：", mList.get(position).business, viewHolder.business);
            isTextContent("客户代表：", mList.get(position).design, viewHolder.design);
        }
        // These views are in the shared layout but this adapter only ever hides them. They are
        // hidden on every bind so that no reused row brings them back.
        viewHolder.slipTime.setVisibility(View.GONE);
        viewHolder.service.setVisibility(View.GONE);
        viewHolder.roleLinear.setVisibility(View.GONE);
        // lables must be non-null. An empty list hides the flow layout, and a non-empty one
        // replaces its contents.
        if (mList.get(position).lables.size() == 0) {
            viewHolder.lableLinear.setVisibility(View.GONE);
        } else {
            viewHolder.lableLinear.setVisibility(View.VISIBLE);
            viewHolder.lableLinear.setLables(mList.get(position).lables);
        }
        // The counter is the 1-based position over the record's custSum, e.g. position 0 with
        // custSum 25 reads "1/25".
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
        public View mStoreView;
        public View mContactCustomerView;
    }

    /**
     * With non-empty text, writes title plus text and shows the view. Otherwise it blanks the text
     * and hides the view. For the title "客服：" the text is still written but visibility is left as
     * it was. Example: ("外联人：", "", view) clears the text and sets GONE.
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
        // Only the contact button is handled. setCancelable(false) and
        // setCanceledOnTouchOutside(false) stop back presses and outside taps from closing the
        // sheet.
        switch (pView.getId()) {
            case R.id.contact_customer_view:
                new ActionSheetDialog(mContext)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("发消息", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens a one-to-one chat keyed by the mobile number. The id is
                                // the number, the conversation id is "C2C_" plus the number, and
                                // the title is customerName. The index is read from the clicked
                                // view's tag when the item is chosen, not when the sheet opens.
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
                                // customerMobile is passed as both of setDial's string arguments.
                                DialPhoneConstants.getInstance().setDial(mContext, mList.get((Integer) pView.getTag()).customerMobile, mList.get((Integer) pView.getTag()).customerMobile);
                            }
                        })
                        .show();
                break;
        }
    }
}
