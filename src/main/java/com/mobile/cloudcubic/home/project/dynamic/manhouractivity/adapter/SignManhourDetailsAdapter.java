/*
 * Fills a list of sign-in detail rows, one per SignDetailsEntity. Each row shows stage, up/down
 * state, time, address and an optional one-row strip of attached images. getView binds the texts
 * and greys out the time when it is the placeholder 暂未签到. It hides the address block when the
 * address is empty and sizes the image grid from the image count. Each grid is tagged with its row
 * position, so the shared onItemClick can rebuild that row's image URLs and open the preview at
 * the tapped image.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the list adapter and as the click listener for every row's image grid. The grid's
 * tag, not the listener, tells which row was tapped.
 */
public class SignManhourDetailsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * The backing list is held by reference, so caller changes show after notifyDataSetChanged.
     * getCount reads its size directly, so it must not be null.
     */
    private List<SignDetailsEntity> mList;
    private Activity mContext;

    public SignManhourDetailsAdapter(Activity context, List<SignDetailsEntity> custlist) {
        this.mList = custlist;
        this.mContext = context;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder stored as the view tag. Every branch below must
        // therefore set each view's color and visibility explicitly, or a recycled row keeps the
        // previous item's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_item, null);
            holder = new ViewHolder();
            holder.mWorkStageTx = (TextView) convertView.findViewById(R.id.work_stage_tx);
            holder.mIsUpDownTx = (TextView) convertView.findViewById(R.id.isupdown_tx);
            holder.mWorkTimeTx = (TextView) convertView.findViewById(R.id.work_time_tx);
            holder.mWorkAddressTx = (TextView) convertView.findViewById(R.id.work_address_tx);
            holder.mAddressLinear = (LinearLayout) convertView.findViewById(R.id.address_linear);
            holder.mWorkStageLineView = convertView.findViewById(R.id.work_stage_line_view);
            holder.mWorkAddressIconView = convertView.findViewById(R.id.work_address_icon_view);
            holder.annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            holder.annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            holder.annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            holder.annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mWorkStageTx.setText(mList.get(position).signStage);
        holder.mIsUpDownTx.setText(mList.get(position).signIsUpDown);
        holder.mWorkAddressTx.setText(mList.get(position).signAddress);
        holder.mWorkTimeTx.setText(mList.get(position).signTime);
        // Comparing against the fixed placeholder text picks the color: the placeholder gets the
        // auxiliary grey and any real time gets the important dark color.
        if (mList.get(position).signTime.equals("暂未签到")) {
            holder.mWorkTimeTx.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_auxiliary_color_9e9e9e));
        } else {
            holder.mWorkTimeTx.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_color_212121));
        }

        // An empty or null address hides the whole address row, not just its text.
        if (TextUtils.isEmpty(mList.get(position).signAddress)) {
            holder.mAddressLinear.setVisibility(View.GONE);
        } else {
            holder.mAddressLinear.setVisibility(View.VISIBLE);
        }

        // The annex area is shown only when the entity has at least one image; otherwise it is
        // hidden entirely.
        if (mList.get(position).imageRows != null && mList.get(position).imageRows.size() > 0) {
            holder.annex_rela.setVisibility(View.VISIBLE);
            // The background overlay and the count label appear only from three images upward.
            if (mList.get(position).imageRows.size() >= 3) {
                holder.annex_bg_view.setVisibility(View.VISIBLE);
                holder.annex_linear.setVisibility(View.VISIBLE);
            } else {
                holder.annex_bg_view.setVisibility(View.GONE);
                holder.annex_linear.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            // Number of three-image rows: 1–3 images give 1, 4–6 give 2, 7–9 give 3, and so on.
            int ch = mList.get(position).imageRows.size() <= 3 ? 1 : mList.get(position).imageRows.size() <= 6 ? 2 : mList.get(position).imageRows.size() <= 9 ? 3 : (mList.get(position).imageRows.size() + 2) / 3;
            // The width is the unit width times the row count, minus 25dp per image. For example,
            // with a unit width of 900px and 25dp = 75px, six images give 2*900 - 6*75 = 1350px.
            int setWidth = (DynamicView.dynamicWidth(mContext) * ch - (mList.get(position).imageRows.size() * Utils.dp2px(mContext,25)));
            parames.width = setWidth;
            // When the count is not a multiple of three, the width is recomputed per image from a
            // third of the unit width, using integer division. For example, two images give 300*2
            // - 2*75 = 450px, while three images keep 900 - 225 = 675px from the line above.
            if (mList.get(position).imageRows.size() % 3 != 0) {
                parames.width = DynamicView.dynamicWidth(mContext) / 3 * mList.get(position).imageRows.size() - mList.get(position).imageRows.size() * Utils.dp2px(mContext,25);
            }

            parames.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.255), holder.annex_bg_view);
            holder.mGridView.setLayoutParams(parames);
            // One column per image puts all images in a single horizontal row whose total width
            // was set above.
            holder.mGridView.setNumColumns(mList.get(position).imageRows.size());
            holder.mGridView.setHorizontalSpacing(10);

            // A new grid adapter is made on every bind, so a recycled grid always shows this row's
            // images.
            ImgGridAdapter imgGridAdapter = new ImgGridAdapter(mContext, mList.get(position).imageRows);
            holder.mGridView.setAdapter(imgGridAdapter);
            // The position stored on the grid lets onItemClick find which entity's images were
            // tapped.
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            // The count label puts the image count between the fixed prefix and suffix.
            holder.annex_size_tx.setText("共 " + mList.get(position).imageRows.size() + " 张");
        } else {
            holder.annex_rela.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        int mPosition = (int) adapterView.getTag();
        // Converts the row's image entries into FileProjectDynamic objects holding only the URL.
        // They keep the grid's order, so position still points at the tapped image.
        List<FileProjectDynamic> mLisy = new ArrayList<>();
        for (int i = 0; i < mList.get(mPosition).imageRows.size(); i++) {
            FileProjectDynamic mFile = new FileProjectDynamic();
            mFile.url = mList.get(mPosition).imageRows.get(i).getImg_url();
            mLisy.add(mFile);
        }
        // Hands the full URL list and the tapped index to the file loader, with a fixed title.
        FileLoaderUtil.getInstance(mContext).mFindFile(mLisy, position, "详情预览");
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView mWorkStageTx;
        TextView mIsUpDownTx;
        TextView mWorkTimeTx;
        TextView mWorkAddressTx;
        LinearLayout mAddressLinear;
        View mWorkStageLineView;
        View mWorkAddressIconView;
        private TextView annex_size_tx; //当前图片/多少张
        private RelativeLayout annex_rela; //当前图片/多少张
        private LinearLayout annex_linear; //包含图片列布局
        private View annex_bg_view; //背景图
        private MyGridView mGridView; //列布局
    }
}
