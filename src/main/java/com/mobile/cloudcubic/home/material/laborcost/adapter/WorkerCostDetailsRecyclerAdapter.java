/*
 * Binds worker cost records into recycler rows, showing the worker, the fee, the bank details, the
 * remark and a status text whose colour can come from the record. A confirmation block with a
 * signature image, a work remark and a confirm time appears only when the record is marked fully
 * confirmed or rejected. When a record has pictures, the row sizes a one-row thumbnail grid from
 * the picture count and fills it. Tapping a thumbnail reads the row position stored in the grid's
 * tag, collects that record's picture URLs and opens them in the file loader at the tapped index.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostDetails;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the item-click listener for every row's grid, so one shared handler serves all
 * rows and tells them apart by the grid tag.
 */
public class WorkerCostDetailsRecyclerAdapter extends RecycleAdapter implements AdapterView.OnItemClickListener {

    /**
     * Holds the same list passed to the base class, and bind positions index it directly.
     */
    private List<WorkerCostDetails> mList;

    private Context context;

    /**
     * The context must be an Activity, because binding a row with pictures casts it to Activity
     * for width and size calculations.
     */
    public WorkerCostDetailsRecyclerAdapter(Context context, List<WorkerCostDetails> data) {
        super(context, data);
        this.context = context;
        this.mList = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Uses the base class's inflate helper with the inherited layoutInflater that the
        // constructor sets.
        View convertView = inflate(R.layout.home_project_worker_cost_detail_new_item, parent);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameTv.setText(mList.get(position).workerName);
        // The fee string is shown as given, only prefixed with the currency sign.
        viewHolder.feeTv.setText("¥ " + mList.get(position).feeStr);
        viewHolder.fee_type_tx.setText(mList.get(position).feeType);
        viewHolder.type_of_work_tx.setText(mList.get(position).typeOfWork);
        viewHolder.bank_name_tx.setText(mList.get(position).bankName);
        viewHolder.bank_account_tx.setText(mList.get(position).accountName);
        // The HTML font tag greys the label while the remark text keeps the view's own colour.
        viewHolder.remark_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + mList.get(position).remark));
        // Color.parseColor throws on a malformed colour string, and this catch leaves the status
        // in the default colour set just before.
        try {
            viewHolder.status_tx.setText(mList.get(position).statusStr);
            // Resets to the layout's original colours first, because a recycled holder would
            // otherwise keep the previous row's custom colour.
            viewHolder.status_tx.setTextColor(viewHolder.statusDefaultColors);
            if (!TextUtils.isEmpty(mList.get(position).statusColor)) {
                viewHolder.status_tx.setTextColor(Color.parseColor(mList.get(position).statusColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            viewHolder.work_remark_tx.setText(mList.get(position).workerFeeRemark);
            if (!TextUtils.isEmpty(mList.get(position).workerFeeWriteStr)) {//整体签字
                ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).workerFeeWriteStr, viewHolder.write_img);
            } else {
                // Clears the image so a recycled holder does not show another record's signature.
                viewHolder.write_img.setImageResource(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Confirmed is checked first, so a record with both flags set to 1 shows the confirm time
        // rather than the reject time.
        if (mList.get(position).isAllWorkerFeeConfirm == 1) {//是否全部支付状态为已通过
            viewHolder.write_linear.setVisibility(View.VISIBLE);
            viewHolder.work_remark_tx.setVisibility(View.VISIBLE);
            viewHolder.confirm_time_tx.setVisibility(View.VISIBLE);
            viewHolder.confirm_time_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>确认时间：</font>" + mList.get(position).workerFeeConfirmTime));
        } else if (mList.get(position).isRejectWorkerFeeConfirm == 1) {//是否全部支付状态为已驳回
            viewHolder.write_linear.setVisibility(View.VISIBLE);
            viewHolder.work_remark_tx.setVisibility(View.VISIBLE);
            viewHolder.confirm_time_tx.setVisibility(View.VISIBLE);
            viewHolder.confirm_time_tx.setText(Utils.isContentHtml("<font color='#9E9E9E'>确认时间：</font>" + mList.get(position).workerFeeRejectTime));
        } else {
            viewHolder.write_linear.setVisibility(View.GONE);
            viewHolder.confirm_time_tx.setVisibility(View.GONE);
            viewHolder.work_remark_tx.setVisibility(View.GONE);
        }
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            // The extra overlay views appear only for three or more pictures.
            if (mList.get(position).pics.size() >= 3) {
                viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
                viewHolder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.annex_bg_view.setVisibility(View.GONE);
                viewHolder.annex_linear.setVisibility(View.GONE);
            }
            // This cast assumes the grid sits inside a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            int mWidth = 0;
            // These branches set the width only when the count is a multiple of 3, for example 6
            // pictures give 2 × W − 6 × 25dp, where W is DynamicView.dynamicWidth.
            if (mList.get(position).pics.size() <= 3) {//3个或不足以一行为单位
                mWidth = DynamicView.dynamicWidth((Activity) context) * 1 - (Utils.dp2px(context, 25) * mList.get(position).pics.size());
            } else if (mList.get(position).pics.size() <= 6) {//6个或不足以两行为单位
                mWidth = DynamicView.dynamicWidth((Activity) context) * 2 - (Utils.dp2px(context, 25) * mList.get(position).pics.size());
            } else if (mList.get(position).pics.size() <= 9) {//9个或不足以三行为单位
                mWidth = DynamicView.dynamicWidth((Activity) context) * 3 - (Utils.dp2px(context, 25) * mList.get(position).pics.size());
            } else if (mList.get(position).pics.size() > 9) {//9个以上或不足以四行为单位
                // (n + 2) / 3 rounds up to whole rows, for example 12 pictures give 4.
                mWidth = DynamicView.dynamicWidth((Activity) context) * ((mList.get(position).pics.size() + 2) / 3) - (Utils.dp2px(context, 25) * mList.get(position).pics.size());
            }
            // For any count not divisible by 3 this replaces the width above with W/3 per picture.
            // For example, W = 900 and 25dp = 75 px with 4 pictures give 300 × 4 − 300 = 900.
            if (mList.get(position).pics.size() % 3 != 0) {
                mWidth = (DynamicView.dynamicWidth((Activity) context) / 3) * (mList.get(position).pics.size()) - (Utils.dp2px(context, 25) * mList.get(position).pics.size());
            }
            linearParams.width = mWidth;
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(linearParams);
            // One column per picture keeps every thumbnail in a single row.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(context, mList.get(position).pics));
            // The tag is rewritten on every bind because the holder may have served another
            // position before.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the row position stored at bind time, not the thumbnail index, which arrives
        // as position.
        int pos = (int) parent.getTag();
        List<FileProjectDynamic> lists = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < mList.get(pos).pics.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            // Only the URL is copied into each preview entry.
            file.url = mList.get(pos).pics.get(i).getImg_url();
            lists.add(file);
        }
        // The tapped thumbnail's index becomes the starting item of the preview list.
        FileLoaderUtil.getInstance(context).mFindFile(lists, position, "详情预览");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the row's views once per inflated layout so binding avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView annex_size_tx;
        private RelativeLayout annex_rela;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private MyGridView mGridView;
        private TextView nameTv;
        private TextView feeTv;
        private TextView fee_type_tx;
        private TextView status_tx;
        /**
         * Holds the status text colours as inflated, the baseline each bind restores before
         * applying a record colour.
         */
        private ColorStateList statusDefaultColors;
        private TextView type_of_work_tx;
        private TextView bank_name_tx;
        private TextView bank_account_tx;
        private TextView remark_tx;
        private ImageView write_img;
        private TextView work_remark_tx;
        private TextView confirm_time_tx;
        private LinearLayout write_linear;

        public ViewHolder(View view) {
            super(view);
            annex_size_tx = view.findViewById(R.id.annex_size_tx);
            annex_rela = view.findViewById(R.id.annex_rela);
            annex_linear = view.findViewById(R.id.annex_linear);
            annex_bg_view = view.findViewById(R.id.annex_bg_view);
            mGridView = view.findViewById(R.id.gridview_comment_message);
            nameTv = view.findViewById(R.id.worker_name_tx);
            feeTv = view.findViewById(R.id.fee_tx);
            fee_type_tx = view.findViewById(R.id.fee_type_tx);
            status_tx = view.findViewById(R.id.status_tx);
            // This must be read here, before any bind changes the colour, or the baseline would be
            // a record's colour.
            statusDefaultColors = status_tx.getTextColors();
            type_of_work_tx = view.findViewById(R.id.type_of_work_tx);
            bank_name_tx = view.findViewById(R.id.bank_name_tx);
            bank_account_tx = view.findViewById(R.id.bank_account_tx);
            remark_tx = view.findViewById(R.id.remark_tx);
            confirm_time_tx = view.findViewById(R.id.confirm_time_tx);
            write_linear = view.findViewById(R.id.write_linear);
            write_img = view.findViewById(R.id.write_img);
            work_remark_tx = view.findViewById(R.id.work_remark_tx);
        }
    }
}
