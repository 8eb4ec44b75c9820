/*
 * Binds a list of ProportionInfo records to the rows of a payment-plan list, reusing rows through
 * a ViewHolder stored in each row's tag. Each row shows the proportion and installment text, three
 * amounts prefixed with "¥ ", an optional remark, and a collect-payment button that is shown or
 * hidden by the record's isShowFuKuanBtn flag. The adapter is itself the button's click listener.
 * It reads the row position stored on the button and passes it to the callback set with
 * setCodeClick, if there is one.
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

public class SubPackageProportionInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference and may be null; in that case getCount reports zero rows, so
     * the ListView never asks getView for a row.
     */
    private List<ProportionInfo> lists;

    public SubPackageProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        // A null convertView means no row is free for reuse. The layout is inflated and its views
        // are looked up once, then cached in a ViewHolder kept as the tag. A recycled row skips
        // the lookups and takes the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_subpackageplan_fragment_item, null);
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

        // Only a flag value of exactly 1 shows the button; any other value hides it with GONE, so
        // it takes no space. Both branches are needed because a recycled row may still carry the
        // state of another record.
        if (lists.get(position).isShowFuKuanBtn == 1) {
            holder.mGoCollectPaymentTx.setVisibility(View.VISIBLE);
        } else {
            holder.mGoCollectPaymentTx.setVisibility(View.GONE);
        }

        // The position is written on every bind, not just at inflation, because rows are reused.
        // Without it, a tap on a recycled row would report the position of the record that row
        // first showed.
        holder.mGoCollectPaymentTx.setTag(position);
        holder.mGoCollectPaymentTx.setOnClickListener(this);

        // Amounts are shown as given with a currency prefix, so an installmentPayment of 1200
        // displays as "¥ 1200".
        holder.mInstallment.setText("¥ " + lists.get(position).installmentPayment);

        holder.mFixed.setText("¥ " + lists.get(position).fixedCollection);

        holder.mAggregate.setText("¥ " + lists.get(position).aggregateCollection);
        // An empty or null remark hides the remark view. Otherwise a gray label in font markup is
        // put in front of the remark, and the combined string goes through Utils.isContentHtml
        // before display.
        if (TextUtils.isEmpty(lists.get(position).remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + lists.get(position).remark));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The id check limits the handler to the collect-payment button. The Integer cast relies
        // on the tag set in getView. With no callback registered, the tap does nothing.
        if (v.getId() == R.id.go_collect_payment_tx) {
            if (onClick != null) {
                onClick.click((Integer) v.getTag());
            }
        }
    }

    /**
     * There is a single listener slot: a later setCodeClick call replaces the earlier listener,
     * and passing null stops forwarding.
     */
    private onCodeClick onClick;

    public void setCodeClick(onCodeClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the position, in the constructor's list, of the row whose collect-payment button
     * was tapped.
     */
    public interface onCodeClick {
        void click(int position);
    }

    private RelativeLayout getDetailsGroup(Activity mContext, String hintStr, String nameStr) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams textListPar1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView hintTextView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().
                getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hintStr);
        relaLayout.addView(hintTextView, textListPar1);

        RelativeLayout.LayoutParams textListPar2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textListPar2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textListPar2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView nameTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().
                getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, nameStr);
        nameTextView.setText(nameStr);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(nameTextView, textListPar2);

        relaLayout.setOnClickListener((View.OnClickListener) mContext);

        return relaLayout;
    }

    private View getLinesView(Activity mContext, int ssd) {
        View view = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, ssd));
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Caches the row's TextViews so that rebinding a recycled row needs no findViewById calls.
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
