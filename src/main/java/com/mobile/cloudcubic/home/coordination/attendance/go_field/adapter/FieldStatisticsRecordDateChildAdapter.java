/*
 * Renders one field sign record per row. Each row has a sign-in part (avatar, photos, labels,
 * address, remark, customer, deviation) and a nested sign-out part read from the record's entity
 * field. getView sets every visible state on each call, because rows are recycled, and tags each
 * clickable view with its row position; onClick reads that tag back to find the record. A tap
 * either broadcasts a SignOut intent, opens GeocoderActivity on the sign-in or sign-out
 * coordinates, opens the customer details screen, or flips the record's isSignOutGone flag to
 * expand or collapse the sign-out part. The list is held by reference, and that toggle changes its
 * entries in place.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.FieldSignRecordChild;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayoutFieldSign;

import java.util.List;

public class FieldStatisticsRecordDateChildAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The caller's list, not a copy. onClick mutates entries in it, so the caller sees the
     * isSignOutGone changes.
     */
    private List<FieldSignRecordChild> mList;
    private LayoutInflater inflater;
    private Activity mContext;

    public FieldStatisticsRecordDateChildAdapter(Activity context, List<FieldSignRecordChild> signlist) {
        this.mList = signlist;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Child views are looked up once per inflated row. The holder is stored as the tag and
            // reused when the framework passes the view back.
            view = inflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_fieldstatisticsminechild_item, null);
            holder = new ViewHolder();
            holder.boardImg = view.findViewById(R.id.board_img);
            holder.name_tx = view.findViewById(R.id.name_tx);
            holder.remark_tx = view.findViewById(R.id.remark_tx);
            holder.mGridView = view.findViewById(R.id.gridview_comment_message);
            holder.mSignOutGridView = view.findViewById(R.id.signout_gridview_comment_message);
            holder.mWorkStageTx = view.findViewById(R.id.sign_state_tx);
            holder.mWorkTimeTx = view.findViewById(R.id.sign_time_tx);
            holder.mSignPhoneTx = view.findViewById(R.id.from_phone_tx);
            holder.mWorkAddressTx = view.findViewById(R.id.work_address_tx);
            holder.mSignCustomerTx = view.findViewById(R.id.sign_customer_tx);
            holder.mSignGoFieldTx = view.findViewById(R.id.sign_go_field_tx);
            holder.mWorkAddressIconView = view.findViewById(R.id.work_address_icon_view);
            holder.mWorkSignRemarkLinear = view.findViewById(R.id.work_sign_remark_linear);
            holder.lableLinear = view.findViewById(R.id.lable_linear);
            holder.deviation_tx = view.findViewById(R.id.deviation_tx);
            holder.sign_deviationtime_linear = view.findViewById(R.id.sign_deviationtime_linear);
            holder.sign_deviationtime_tx = view.findViewById(R.id.sign_deviationtime_tx);

            holder.signout_linear = view.findViewById(R.id.signout_linear);
            holder.signout_time_tx = view.findViewById(R.id.signout_time_tx);
            holder.signout_state_tx = view.findViewById(R.id.signout_state_tx);
            holder.signoutnext_time_tx = view.findViewById(R.id.signoutnext_time_tx);
            holder.signoutremark_tx = view.findViewById(R.id.signoutremark_tx);
            holder.signout_from_phone_tx = view.findViewById(R.id.signout_from_phone_tx);
            holder.signout_work_address_tx = view.findViewById(R.id.signout_work_address_tx);
            holder.sign_deviationtime_view = view.findViewById(R.id.sign_deviationtime_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.boardImg, R.drawable.userhead_portrait);
        // A fresh 3-column GridLayoutManager and DynamicImgItemAdapter are set on each bind, so a
        // recycled row never shows the previous record's photos. A null or empty imageRows hides
        // the grid.
        if (mList.get(position).imageRows != null && mList.get(position).imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.mGridView.setLayoutManager(manager);
            holder.mGridView.setAdapter(new DynamicImgItemAdapter(mContext, mList.get(position).imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        // lables is read without a null check, so every record must carry a non-null list. An
        // empty list hides the label flow.
        if (mList.get(position).lables.size() == 0) {
            holder.lableLinear.setVisibility(View.GONE);
        } else {
            holder.lableLinear.setVisibility(View.VISIBLE);
            holder.lableLinear.setLables(mList.get(position).lables);
        }
        // The address icon follows the address text, so an empty address hides both and leaves no
        // icon on its own.
        if (TextUtils.isEmpty(mList.get(position).address)) {
            holder.mWorkAddressTx.setVisibility(View.GONE);
            holder.mWorkAddressIconView.setVisibility(View.GONE);
        } else {
            holder.mWorkAddressIconView.setVisibility(View.VISIBLE);
            holder.mWorkAddressTx.setVisibility(View.VISIBLE);
            holder.mWorkAddressTx.setText(mList.get(position).address);
        }
        holder.name_tx.setText(mList.get(position).userName);
        holder.remark_tx.setText(mList.get(position).remark);
        if (TextUtils.isEmpty(mList.get(position).remark)) {
            holder.remark_tx.setVisibility(View.GONE);
        } else {
            holder.remark_tx.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mList.get(position).deviation)) {
            holder.deviation_tx.setVisibility(View.GONE);
        } else {
            holder.deviation_tx.setVisibility(View.VISIBLE);
            holder.deviation_tx.setText(mList.get(position).deviation);
        }
        holder.mWorkStageTx.setText(mList.get(position).signState);
        // The phone line is always the fixed prefix plus iphoneType. String concatenation turns a
        // null iphoneType into the text null after the prefix.
        holder.mSignPhoneTx.setText("来自" + mList.get(position).iphoneType);
        holder.mWorkTimeTx.setText(mList.get(position).signTime);
        holder.mSignCustomerTx.setText(mList.get(position).clientName);
        // The whole customer line is hidden when clientName is empty. That line is also the tap
        // target for customer details.
        if (TextUtils.isEmpty(mList.get(position).clientName)) {
            holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
        } else {
            holder.mWorkSignRemarkLinear.setVisibility(View.VISIBLE);
        }
        // An isSignOutGone of 0 collapses the sign-out part and leaves the arrow at 0 degrees. Any
        // other value expands it and turns the arrow 180 degrees. onClick flips this flag.
        if (mList.get(position).isSignOutGone == 0) {
            holder.signout_linear.setVisibility(View.GONE);
            holder.sign_deviationtime_view.setRotation(0);
        } else {
            holder.signout_linear.setVisibility(View.VISIBLE);
            holder.sign_deviationtime_view.setRotation(180);
        }
        // The sign-out action is offered only when isSignOut is non-zero.
        if (mList.get(position).isSignOut == 0) {
            holder.mSignGoFieldTx.setVisibility(View.GONE);
        } else {
            holder.mSignGoFieldTx.setVisibility(View.VISIBLE);
        }
        holder.sign_deviationtime_tx.setText(mList.get(position).visitStr);
        if (TextUtils.isEmpty(mList.get(position).visitStr)) {
            holder.sign_deviationtime_linear.setVisibility(View.GONE);
        } else {
            holder.sign_deviationtime_linear.setVisibility(View.VISIBLE);
        }
        // Listeners and position tags are set again on every bind because a recycled view still
        // carries the tag of the row it showed before. onClick casts these tags back to int.
        holder.mSignGoFieldTx.setOnClickListener(this);
        holder.mSignGoFieldTx.setTag(position);
        holder.sign_deviationtime_linear.setOnClickListener(this);
        holder.sign_deviationtime_linear.setTag(position);
        holder.mWorkAddressTx.setOnClickListener(this);
        holder.mWorkAddressTx.setTag(position);
        holder.signout_work_address_tx.setOnClickListener(this);
        holder.signout_work_address_tx.setTag(position);
        holder.mWorkSignRemarkLinear.setOnClickListener(this);
        holder.mWorkSignRemarkLinear.setTag(position);
        // entity holds the sign-out data and must be non-null, since it is dereferenced here
        // without a check.
        if (mList.get(position).entity.imageRows != null && mList.get(position).entity.imageRows.size() > 0) {
            holder.mSignOutGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.mSignOutGridView.setLayoutManager(manager);
            holder.mSignOutGridView.setAdapter(new DynamicImgItemAdapter(mContext, mList.get(position).entity.imageRows));
            holder.mSignOutGridView.setTag(position);
        } else {
            holder.mSignOutGridView.setVisibility(View.GONE);
        }
        holder.signout_time_tx.setText(mList.get(position).entity.signTime);
        holder.signout_state_tx.setText(mList.get(position).entity.signState);
        // The text below is set even when trackingTime is empty; in that case it stays hidden.
        if (TextUtils.isEmpty(mList.get(position).entity.trackingTime)) {
            holder.signoutnext_time_tx.setVisibility(View.GONE);
        } else {
            holder.signoutnext_time_tx.setVisibility(View.VISIBLE);
        }
        holder.signoutnext_time_tx.setText("下次跟单日期：" + mList.get(position).entity.trackingTime);
        if (TextUtils.isEmpty(mList.get(position).entity.remark)) {
            holder.signoutremark_tx.setVisibility(View.GONE);
        } else {
            holder.signoutremark_tx.setVisibility(View.VISIBLE);
        }
        holder.signoutremark_tx.setText(mList.get(position).entity.remark);
        holder.signout_from_phone_tx.setText("来自" + mList.get(position).entity.iphoneType);
        holder.signout_work_address_tx.setText(mList.get(position).entity.address);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view routed here had its tag set to its row position in getView, which makes this
        // cast hold.
        int position = (int) v.getTag();
        FieldSignRecordChild entity = mList.get(position);
        Intent intent = new Intent();
        switch (v.getId()) {
            // Sends the sign-in coordinates, record id and date as a broadcast with action SignOut
            // rather than starting a screen, so any receiver registered for that action handles
            // it.
            case R.id.sign_go_field_tx:
                intent.putExtra("SigninLatitude", entity.SigninLatitude);
                intent.putExtra("SigninLongitude", entity.SigninLongitude);
                intent.putExtra("signId", entity.id);
                intent.putExtra("time", entity.signDate);
                intent.setAction("SignOut");
                mContext.sendBroadcast(intent);
                break;
            // Opens the map screen on the sign-out location. The coordinates are turned into
            // Strings by concatenation and passed to GeocoderActivity in a Bundle under the extra
            // data.
            case R.id.signout_work_address_tx:
                intent = new Intent(mContext, GeocoderActivity.class);
                Bundle signbundles = new Bundle();
                signbundles.putInt("num", 1);
                signbundles.putString("addressId", entity.entity.address);
                signbundles.putString("longitude", entity.entity.SignoutLongitude + "");
                signbundles.putString("latitude", entity.entity.SignoutLatitude + "");
                intent.putExtra("data", signbundles);
                mContext.startActivity(intent);
                break;
            // Same as the sign-out case, but with the sign-in address and coordinates.
            case R.id.work_address_tx:
                intent = new Intent(mContext, GeocoderActivity.class);
                signbundles = new Bundle();
                signbundles.putInt("num", 1);
                signbundles.putString("addressId", entity.address);
                signbundles.putString("longitude", entity.SigninLongitude + "");
                signbundles.putString("latitude", entity.SigninLatitude + "");
                intent.putExtra("data", signbundles);
                mContext.startActivity(intent);
                break;
            case R.id.work_sign_remark_linear:
                intent = new Intent(mContext, CustomerDefineDetailsNewActivity.class);
                intent.putExtra("id", entity.ClientID);
                int isFree = SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_companyisfree");
                intent.putExtra("isFree",isFree);
                // custType is 1 for projectType 2, 2 for projectType 6 and 3 otherwise. For
                // projectType 6 the else branch first puts 3, then the second check overwrites the
                // same key with 2, since a later putExtra replaces an earlier one.
                if (entity.projectType == 2)
                    intent.putExtra("custType", 1);
                else
                    intent.putExtra("custType", 3);
                if (entity.projectType == 6)
                    intent.putExtra("custType", 2);
                // projectType is passed again as a String under both number and custlistType; for
                // example 6 becomes the text 6.
                intent.putExtra("number", entity.projectType + "");
                intent.putExtra("custlistType", entity.projectType + "");
                mContext.startActivity(intent);
                break;
            case R.id.sign_deviationtime_linear:
                // Flips the flag between 0 and 1 on the shared record and redraws. getView then
                // shows or hides the sign-out part and rotates the arrow to match.
                if (entity.isSignOutGone == 0)
                    entity.isSignOutGone = 1;
                else
                    entity.isSignOutGone = 0;
                mList.set(position, entity);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches one inflated row's child views for both the sign-in part and the sign-out part.
     */
    class ViewHolder {
        CircleImageView boardImg;
        TextView name_tx, remark_tx;
        RecyclerView mGridView, mSignOutGridView;
        TextView mWorkStageTx;
        TextView mWorkTimeTx;
        TextView mSignPhoneTx;
        TextView mWorkAddressTx;
        TextView mSignCustomerTx;
        TextView mSignGoFieldTx;
        View mWorkAddressIconView;
        LinearLayout mWorkSignRemarkLinear;
        FlowLayoutFieldSign lableLinear;
        TextView deviation_tx;
        LinearLayout sign_deviationtime_linear;
        TextView sign_deviationtime_tx;
        LinearLayout signout_linear;
        TextView signout_time_tx, signout_state_tx, signoutnext_time_tx;
        TextView signoutremark_tx, signout_from_phone_tx, signout_work_address_tx;
        View sign_deviationtime_view;

    }
}
