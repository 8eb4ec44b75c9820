/*
 * Binds ProportionInfo rows into read-only receivable-plan list items showing the proportion, the
 * hire-purchase text, three amounts prefixed with "¥ " and an optional grey-labelled remark.
 * getView recycles rows through a ViewHolder kept in each row's tag and shows the collect-payment
 * button only when isShowFuKuanBtn is 1. Each button carries its row position as its tag. onClick
 * reads that tag back and passes it to the callback registered with setCodeClick. Taps made before
 * setCodeClick is called are dropped.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ProportionInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    private Context context;

    private List<ProportionInfo> lists;

    /**
     * Callback for the collect-payment button; index is the adapter position read back from the
     * button's tag.
     */
    public interface onCodeClick {
        void click(int index);
    }

    private onCodeClick onClick;


    public ProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data is loaded.
        return lists == null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the item's root layout_* attributes are not resolved
            // against the list at this point.
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion);
            holder.mHirepurchase = (TextView) convertView.findViewById(R.id.hirepurchase);
            holder.mGoCollectPaymentTx = (TextView) convertView.findViewById(R.id.go_collect_payment_tx);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mProportion.setText(lists.get(position).Proportion);
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        if (lists.get(position).isShowFuKuanBtn == 1) {
            holder.mGoCollectPaymentTx.setVisibility(View.VISIBLE);
        } else {
            holder.mGoCollectPaymentTx.setVisibility(View.GONE);
        }
        // The tag is rewritten on every bind because a recycled row can move to another position;
        // onClick casts it back to int.
        holder.mGoCollectPaymentTx.setTag(position);
        holder.mGoCollectPaymentTx.setOnClickListener(this);
        holder.mInstallment.setText("¥ " + lists.get(position).installmentPayment);
        holder.mFixed.setText("¥ " + lists.get(position).fixedCollection);
        holder.mAggregate.setText("¥ " + lists.get(position).aggregateCollection);

        // The remark line is hidden for a null or empty remark, so recycled rows don't keep a
        // previous row's text visible.
        if (TextUtils.isEmpty(lists.get(position).remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            // The grey label is built as font markup in front of the remark, and the combined
            // string goes through Utils.isContentHtml before it is shown.
            holder.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + lists.get(position).remark));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the collect-payment button is handled here; the cast relies on the Integer tag set
        // in getView.
        switch (v.getId()) {
            case R.id.go_collect_payment_tx:
                if (onClick != null) {
                    onClick.click((int) v.getTag());
                }
                break;
        }
    }

    public void setCodeClick(onCodeClick onClick) {
        this.onClick = onClick;
    }

    /**
     * 编辑框标签
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String leftHit, String hintNumber) {
        // Builds a white row with a transparent background drawable, a grey 14-size hint label on
        // the left and a dark 14-size value that is ellipsized at the end.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams layParamZero = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView leftHitText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, leftHit);
        relaLayout.addView(leftHitText, layParamZero);

        RelativeLayout.LayoutParams laypm1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF uses the same id value that was passed when the left label was created, which
        // places the value beside that label and centres it vertically.
        laypm1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        laypm1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView rightNumberText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintNumber);
        rightNumberText.setText(hintNumber);
        rightNumberText.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(rightNumberText, laypm1);

        // The Activity itself becomes the row's click listener, so it must implement
        // View.OnClickListener or this cast throws ClassCastException.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    /**
     * 横线 *
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        // The width fills the parent and the height is taken in dp, converted to pixels with
        // Utils.dip2px; for example, a height of 1 gives a one-dp line.
        LinearLayout.LayoutParams laypm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height));
        view.setLayoutParams(laypm);
        return view;
    }

    /**
     * Holds the row's views so that recycled rows skip the findViewById lookups; it is stored as
     * the row view's tag.
     */
    class ViewHolder {
        public TextView mProportion;
        public TextView mHirepurchase;
        public TextView mGoCollectPaymentTx;
        public TextView mInstallment;
        public TextView mFixed;
        public TextView mAggregate;
        public TextView remark;
    }
}
