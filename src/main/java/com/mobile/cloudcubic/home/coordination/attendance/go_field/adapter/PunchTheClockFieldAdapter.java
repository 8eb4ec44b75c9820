/*
 * Lists in-progress field sign records, one row each, showing address, a fixed visiting status
 * text, device text, sign date, customer name and labels. getView sets every field on each call,
 * since rows are recycled, and tags the two clickable views with their row position. onClick turns
 * taps into calls on a SignOnclick callback set through setSignOnClick, so the host decides what
 * happens next.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class PunchTheClockFieldAdapter extends BaseAdapter implements View.OnClickListener {
    private List<SignRecord> mList;
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Optional. It stays null until setSignOnClick is called, and onClick checks it before each
     * call.
     */
    private SignOnclick mOnclick;

    public PunchTheClockFieldAdapter(Activity context, List<SignRecord> custlist) {
        this.mList = custlist;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_fragmentpunchtheclockfield_item, null);
            holder = new ViewHolder();
            holder.mWorkStageTx = view.findViewById(R.id.sign_state_tx);
            holder.mWorkTimeTx = view.findViewById(R.id.sign_time_tx);
            holder.mSignPhoneTx = view.findViewById(R.id.from_phone_tx);
            holder.mWorkAddressTx = view.findViewById(R.id.work_address_tx);
            holder.mSignCustomerTx = view.findViewById(R.id.sign_customer_tx);
            holder.mSignGoFieldTx = view.findViewById(R.id.sign_go_field_tx);
            holder.mWorkAddressIconView = view.findViewById(R.id.work_address_icon_view);
            holder.mWorkSignRemarkLinear = view.findViewById(R.id.work_sign_remark_linear);
            holder.lableLinear = view.findViewById(R.id.lable_linear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // lables must be non-null. An empty list hides the label flow; otherwise the labels are
        // passed into it.
        if (mList.get(position).lables.size() == 0) {
            holder.lableLinear.setVisibility(View.GONE);
        } else {
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(mList.get(position).lables);
        }
        if (TextUtils.isEmpty(mList.get(position).signAddress)) {
            holder.mWorkAddressTx.setVisibility(View.GONE);
            holder.mWorkAddressIconView.setVisibility(View.GONE);
        } else {
            holder.mWorkAddressIconView.setVisibility(View.VISIBLE);
            holder.mWorkAddressTx.setVisibility(View.VISIBLE);
            holder.mWorkAddressTx.setText(mList.get(position).signAddress);
        }
        // The status text is the same for every row; only the data fields below vary.
        holder.mWorkStageTx.setText("已签到，拜访中...");
        // The device line is the fixed prefix followed by signStateStr.
        holder.mSignPhoneTx.setText("来自" + mList.get(position).signStateStr);
        holder.mWorkTimeTx.setText(mList.get(position).signDate);
        // The customer line shows userName and is hidden when userName is empty, which also
        // removes it as a tap target.
        holder.mSignCustomerTx.setText(mList.get(position).userName);
        if (TextUtils.isEmpty(mList.get(position).userName)) {
            holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
        } else {
            holder.mWorkSignRemarkLinear.setVisibility(View.VISIBLE);
        }
        // Position tags are reset on every bind so that a tap on a recycled row reports the row it
        // now shows.
        holder.mWorkSignRemarkLinear.setOnClickListener(this);
        holder.mWorkSignRemarkLinear.setTag(position);
        holder.mSignGoFieldTx.setOnClickListener(this);
        holder.mSignGoFieldTx.setTag(position);
        return view;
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
    public void onClick(View v) {
        // sign_go_field_tx and the customer line are acted on. If no callback has been set, the tap does nothing.
        if (v.getId() == R.id.sign_go_field_tx) {
            int position = (int) v.getTag();
            if (mOnclick != null)
                mOnclick.refresh(position);
        } else if (v.getId() == R.id.work_sign_remark_linear) {
            int position = (int) v.getTag();
            if (mOnclick != null)
                mOnclick.findDetails(position);
        }
    }

    /**
     * Callback for row taps. refresh receives the position of a sign_go_field_tx tap, and
     * findDetails receives the position of a customer line tap.
     */
    public interface SignOnclick {
        void refresh(int position);

        void carsh(int position);

        void findDetails(int position);
    }

    /**
     * Replaces any earlier callback. Passing null makes taps do nothing.
     */
    public void setSignOnClick(SignOnclick onClick) {
        mOnclick = onClick;
    }


    class ViewHolder {
        TextView mWorkStageTx;
        TextView mWorkTimeTx;
        TextView mSignPhoneTx;
        TextView mWorkAddressTx;
        TextView mSignCustomerTx;
        TextView mSignGoFieldTx;
        View mWorkAddressIconView;
        LinearLayout mWorkSignRemarkLinear;
        FlowLayout lableLinear;

    }
}
