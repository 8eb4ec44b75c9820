/*
 * Fills one list row per Coherent entry with a company image, a name, two contact texts, a grid of
 * rating star images and two counters. Tapping the row's clickable layout opens
 * CompanyDepositdeActivity for that entry. Rows are inflated once and then reused through a
 * ViewHolder kept in the view tag. Each bind resets the click listener and every field, so a
 * recycled row shows the current entry. The star grid gets a new PingFenAdapter on each bind,
 * built from the entry's startImgPath array.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.CompanyDepositdeActivity;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 公司列表：图片、名称、联系方式与评分的展示
 * */
public class CoherentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Coherent> cohe;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to the detail screen under the "pageid" key; the adapter itself never
     * branches on it.
     */
    private int pagei;

    /**
     * The list is kept by reference, so changes to it show only after notifyDataSetChanged is
     * called on this adapter.
     */
    public CoherentAdapter(Context mContext, List<Coherent> customer, int generalpurposeItem, int page) {
        this.mContext = mContext;
        this.cohe = customer;
        this.resourceId = generalpurposeItem;
        this.pagei = page;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cohe.size();
    }

    @Override
    public Object getItem(int position) {
        return cohe.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below captures the entry of this bind.
        final Coherent coherent = (Coherent) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ parameters on the row's root element are
            // not applied from a parent.
            convertView = inflater.inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.int_rela = (RelativeLayout) convertView.findViewById(R.id.int_rela);
            viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            viewHolder.cohephone_tx = (TextView) convertView.findViewById(R.id.cohephone_tx);
            viewHolder.pingsum_linear = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
            viewHolder.zan_tx = (TextView) convertView.findViewById(R.id.zan_tx);
            viewHolder.ping_tx = (TextView) convertView.findViewById(R.id.ping_tx);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, which keeps a recycled row opening its current
        // entry.
        viewHolder.int_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompanyDepositdeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", coherent.id);
                bundle.putInt("pageid", pagei);
                // The extras are nested: the detail screen reads the Bundle under "data", then
                // "id" and "pageid" inside it.
                intent.putExtra("data", bundle);
                mContext.startActivity(intent);
            }
        });
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(coherent.CompanyImgUrl, viewHolder.coherent_img, R.drawable.defaultproject);
        viewHolder.cohetitle_tx.setText(coherent.companyName);
        viewHolder.coheconter_tx.setText(coherent.complaintmobile);
        viewHolder.cohephone_tx.setText(coherent.tel);
        viewHolder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, coherent.startImgPath, R.layout.mine_coherent_img_item));
        // Appending "" turns the value into a String, so setText shows it as text and never treats
        // it as a string resource id.
        viewHolder.zan_tx.setText(coherent.goodgrade + "");//点赞
        viewHolder.ping_tx.setText(coherent.commentrecore + "");
        return convertView;
    }

    class ViewHolder {
        RelativeLayout int_rela; // 点击进入详情的布局
        ImageActi coherent_img;
        TextView cohetitle_tx;
        TextView coheconter_tx;
        TextView cohephone_tx;
        TextView ping_tx;
        TextView zan_tx;// 赞数
        GridViewScroll pingsum_linear; // 评分星级图片
    }
}
