/*
 * Shows SmallSingleFeeDetails records as RecyclerView rows built on the project's RecycleAdapter
 * base. It uses the same row layout and binding as the list-view adapter. onCreateViewHolder
 * inflates the row, the ViewHolder constructor looks up its child views once, and onBindViewHolder
 * fills them and stores the position as a tag on the clickable views. The onClick and onItemClick
 * handlers read that tag to reach the record in mList. They open the action sheet, the approval
 * process screen or the picture preview. Unlike the list version, the edit screen also receives
 * billType, and the picture band keeps growing past nine pictures.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.SmallSingleFeeDetails;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.EditSmallSingleFeeActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the one listener for every row's overflow view, process link and picture grid;
 * the clicked view's tag says which row it came from.
 */
public class SmallSingleFeeDetailsRecyclerViewAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private List<SmallSingleFeeDetails> mList;
    private int orderId;
    private int projectId;
    /**
     * billType is only forwarded to the edit screen as the "billType" extra.
     */
    private int billType;
    public SmallSingleFeeDetailsRecyclerViewAdapter(Activity context, List<SmallSingleFeeDetails> mList, int orderId, int projectId,int billType) {
        // The same list is handed to the base class and kept here, so both refer to one
        // collection.
        super(context, mList);
        this.mList = mList;
        this.mContext = context;
        this.orderId = orderId;
        this.projectId = projectId;
        this.billType = billType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_orderactivity_smallsinglefeedetails_item,parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        // The record is read by position straight from mList.
        final SmallSingleFeeDetails mSmallSingleFeeDetailsBean = mList.get(position);
        ViewHolder holder=(ViewHolder)viewHolder;

        holder.disname.setText(mSmallSingleFeeDetailsBean.title);
        holder.changeCostTx.setText(mSmallSingleFeeDetailsBean.money);
        holder.status.setText(" "+mSmallSingleFeeDetailsBean.statusStr+" ");
        holder.status.setBackgroundResource(R.drawable.shape_all_finance_status);
        try{
            // mutate() keeps the recolouring local to this badge. A null or malformed colour
            // string throws and is swallowed by the catch, and any colour already applied stays.
            GradientDrawable gd = (GradientDrawable) holder.status.getBackground().mutate();
            // A value without "#" gets one prepended; for example "00AA00" is parsed as "#00AA00".
            if(mSmallSingleFeeDetailsBean.statusbackcolor.contains("#")) {
                gd.setColor(Color.parseColor(mSmallSingleFeeDetailsBean.statusbackcolor));
            } else {
                gd.setColor(Color.parseColor("#"+mSmallSingleFeeDetailsBean.statusbackcolor));
            }
            gd.setStroke(0,0);
            if(mSmallSingleFeeDetailsBean.statusfontcolor.contains("#")) {
                holder.status.setTextColor(Color.parseColor(mSmallSingleFeeDetailsBean.statusfontcolor));
            }else{
                holder.status.setTextColor(Color.parseColor("#" + mSmallSingleFeeDetailsBean.statusfontcolor));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is reset on every bind, so a recycled holder reports the position it now shows.
        holder.more.setTag(position);
        holder.more.setOnClickListener(this);
        holder.prTx.setText("单据编号:"+mSmallSingleFeeDetailsBean.number);
        holder.reTx.setText("创建时间:"+mSmallSingleFeeDetailsBean.createTime);
        if(TextUtils.isEmpty(mSmallSingleFeeDetailsBean.remark)) {
            holder.remark_tx.setVisibility(View.GONE);
        }else{
            holder.remark_tx.setVisibility(View.VISIBLE);
            holder.remark_tx.setText(mSmallSingleFeeDetailsBean.remark);
        }
        // Without a node name the process link stays hidden and gets no listener or tag.
        if(TextUtils.isEmpty(mSmallSingleFeeDetailsBean.nodeName)) {
            holder.checkProcessRela.setVisibility(View.GONE);
        }else {
            holder.checkProcessRela.setVisibility(View.VISIBLE);
            holder.checkProcessRela.setOnClickListener(this);
            holder.checkProcessRela.setTag(position);
            holder.checkProcess.setText(mSmallSingleFeeDetailsBean.nodeName);
            holder.procedure_nodecurrent_tx.setText(mSmallSingleFeeDetailsBean.nodeCurrentStr);
        }
        if (mSmallSingleFeeDetailsBean.pics != null && mSmallSingleFeeDetailsBean.pics.size() > 0) {
            holder.annex_rela.setVisibility(View.VISIBLE);
            // The cast requires the grid's direct parent in the row layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            int dynamicWidth = DynamicView.dynamicWidth(mContext);
            int columns;
            // The band is 1 for up to 3 pictures, 2 for up to 6, 3 for up to 9, and one more per
            // further three.
            if(mSmallSingleFeeDetailsBean.pics.size() <= 3) {
                columns = 1;
            }else if(mSmallSingleFeeDetailsBean.pics.size() <= 6) {
                columns = 2;
            }else if(mSmallSingleFeeDetailsBean.pics.size() <= 9) {
                columns = 3;
            }else{
                // Example: 10 pictures give (10 + 2) / 3 = 4 and 13 pictures give 5, continuing
                // the earlier bands.
                columns = (mSmallSingleFeeDetailsBean.pics.size() + 2) / 3;
            }
            // Example: 7 pictures give band 3, so width = 3 × dynamicWidth − 7 × (25dp in pixels).
            // Only this width depends on the band.
            params.width = (dynamicWidth*columns) - mSmallSingleFeeDetailsBean.pics.size() * Utils.dp2px(mContext,25);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext,60), Utils.getUISize(mContext,0.25),holder.annex_bg_view);
            holder.mGridView.setLayoutParams(params);
            // The column count equals the picture count, so the pictures always lie in one row.
            holder.mGridView.setNumColumns(mSmallSingleFeeDetailsBean.pics.size());
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(mContext, mSmallSingleFeeDetailsBean.pics));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            holder.annex_size_tx.setText("共 " + mSmallSingleFeeDetailsBean.pics.size() + " 个");
        }else{
            holder.annex_rela.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView disname;
        TextView changeCostTx;
        TextView status;
        View more;
        TextView prTx;
        TextView reTx;
        TextView remark_tx;
        GridView mGridView;
        LinearLayout checkProcessRela;
        TextView checkProcess;
        TextView procedure_nodecurrent_tx;
        TextView annex_size_tx;
        RelativeLayout annex_rela;
        View annex_bg_view;

        /**
         * Runs once per inflated row, so binding never repeats these lookups.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            disname = convertView.findViewById(R.id.disname_tx);
            changeCostTx = convertView.findViewById(R.id.money_tx);
            status = convertView.findViewById(R.id.status_tx);
            more = convertView.findViewById(R.id.change_delete_view);
            prTx = convertView.findViewById(R.id.change_cost_tx);
            reTx = convertView.findViewById(R.id.change_receivables_tx);
            remark_tx = convertView.findViewById(R.id.remark_tx);
            mGridView = convertView.findViewById(R.id.annex_grid);
            checkProcessRela = convertView.findViewById(R.id.procedure_rela);
            checkProcess = convertView.findViewById(R.id.procedure_name_tx);
            procedure_nodecurrent_tx = convertView.findViewById(R.id.procedure_nodecurrent_tx);
            annex_size_tx = convertView.findViewById(R.id.annex_size_tx);
            annex_rela = convertView.findViewById(R.id.annex_rela);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's Integer tag is the bound position; both click targets get one during
        // binding.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.change_delete_view:
                // Entries are added only for flags equal to 1; a record with none set opens a
                // sheet with no action items.
                ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                if(mList.get(position).isEdit==1) {
                    dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //编辑
                            mContext.startActivity(new Intent(mContext, EditSmallSingleFeeActivity.class)
                                    .putExtra("id",mList.get(position).id)
                                    .putExtra("projectId",projectId)
                                    .putExtra("billType",billType)
                                    .putExtra("goodsid",orderId));
                        }
                    });
                }
                if(mList.get(position).isDel==1) {
                    dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // mContext must implement HttpManagerIn, because it is cast when
                            // Delete is tapped; the response carries request code 20872.
                            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=deletebill&projectId=" + projectId + "&id=" + mList.get(position).id,
                                    20872, (HttpManagerIn) mContext);
                        }
                    });
                }
                if(mList.get(position).auditBtn==1) {
                    dialog.addSheetItem("反审核", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The unaudit call uses the same endpoint as delete, with action
                            // unauditbill and request code 357.
                            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=unauditbill&projectId=" + projectId + "&id=" + mList.get(position).id,
                                    357, (HttpManagerIn) mContext);
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.procedure_rela:
                Intent intentProcess = new Intent(mContext, ChangeApprovalProcessActivity.class);
                // The process screen receives type 17 together with the record id and projectId.
                intentProcess.putExtra("type", 17);
                intentProcess.putExtra("id",mList.get(position).id);
                intentProcess.putExtra("projectId",projectId);
                mContext.startActivity(intentProcess);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag is the row position; the position argument is the tapped picture inside
        // that row.
        int parentNum = (int) parent.getTag();
        List<FileProjectDynamic> fileList = new ArrayList<>();
        for (int i = 0; i < mList.get(parentNum).pics.size(); i++) {
            FileProjectDynamic projectDynamic = new FileProjectDynamic();
            projectDynamic.url = mList.get(parentNum).pics.get(i).getImg_url();
            fileList.add(projectDynamic);
        }
        // All of the row's picture URLs are passed with the tapped index, so the preview opens at
        // the chosen picture.
        FileLoaderUtil.getInstance(mContext).mFindFile(fileList, position, "附件预览");
    }
}
