/*
 * Shows each SmallSingleFeeDetails record as a row in a list-style adapter. A row holds the title,
 * the amount, a coloured status badge, the number and creation time, an optional remark, an
 * optional approval-process link and a grid of attached pictures. getView stores the row position
 * as a tag on each clickable view, and the shared onClick and onItemClick handlers read that tag
 * back to find the record in mList. The overflow view opens an action sheet with Edit, Delete and
 * unaudit entries, each shown according to a per-record flag. Delete and unaudit send GET requests
 * whose results go to the hosting Activity.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance listens for clicks on every row's overflow view and process link, and for
 * item clicks on every row's picture grid. The handlers learn which row was hit only from the tag
 * of the clicked view or grid.
 */
public class SmallSingleFeeDetailsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private List<SmallSingleFeeDetails> mList;
    /**
     * orderId goes to the edit screen as the "goodsid" extra; projectId goes into the edit,
     * delete, unaudit and process-screen calls.
     */
    private int orderId;
    private int projectId;
    /**
     * The list is stored by reference, so later changes the caller makes to it show up after the
     * adapter is told the data changed.
     */
    public SmallSingleFeeDetailsAdapter(Activity context, List<SmallSingleFeeDetails> mList, int orderId, int projectId) {
        this.mList = mList;
        this.mContext = context;
        this.orderId = orderId;
        this.projectId = projectId;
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
        // The id is just the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SmallSingleFeeDetails mSmallSingleFeeDetailsBean = (SmallSingleFeeDetails) getItem(position);
        ViewHolder holder;
        // The holder is built only when a row is freshly inflated and is kept as the view's tag,
        // so a recycled row skips every findViewById call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_orderactivity_smallsinglefeedetails_item, null);
            holder = new ViewHolder();
            holder.disname = convertView.findViewById(R.id.disname_tx);
            holder.changeCostTx = convertView.findViewById(R.id.money_tx);
            holder.status = convertView.findViewById(R.id.status_tx);
            holder.more = convertView.findViewById(R.id.change_delete_view);
            holder.prTx = convertView.findViewById(R.id.change_cost_tx);
            holder.reTx = convertView.findViewById(R.id.change_receivables_tx);
            holder.remark_tx = convertView.findViewById(R.id.remark_tx);
            holder.mGridView = convertView.findViewById(R.id.annex_grid);
            holder.checkProcessRela = convertView.findViewById(R.id.procedure_rela);
            holder.checkProcess = convertView.findViewById(R.id.procedure_name_tx);
            holder.procedure_nodecurrent_tx = convertView.findViewById(R.id.procedure_nodecurrent_tx);
            holder.annex_size_tx = convertView.findViewById(R.id.annex_size_tx);
            holder.annex_rela = convertView.findViewById(R.id.annex_rela);
            holder.annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.disname.setText(mSmallSingleFeeDetailsBean.title);
        holder.changeCostTx.setText(mSmallSingleFeeDetailsBean.money);
        // The spaces pad the status text inside its rounded badge.
        holder.status.setText(" "+mSmallSingleFeeDetailsBean.statusStr+" ");
        // The background is reset from the resource on every bind, so each row starts from the
        // same shape before it is recoloured.
        holder.status.setBackgroundResource(R.drawable.shape_all_finance_status);
        try{
            // mutate() lets setColor change only this badge's drawable and not other views built
            // from the same resource.
            GradientDrawable gd = (GradientDrawable) holder.status.getBackground().mutate();
            // Colours are accepted with or without a leading "#"; for example "FF0000" becomes
            // "#FF0000". A null or malformed value throws and is caught below, and any colour
            // already applied is kept.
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
        // The tag is refreshed on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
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
        // The process link gets its listener and tag only when a node name exists; otherwise it
        // stays hidden and cannot be clicked.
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
            // The cast assumes the grid sits directly inside a LinearLayout in the row layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
            int dynamicWidth = DynamicView.dynamicWidth(mContext);
            int columns;
            // Picture count picks a width band: 1 up to 3 pictures, 2 up to 6, 3 up to 9, and 4
            // for anything more.
            if(mSmallSingleFeeDetailsBean.pics.size() <= 3) {
                columns = 1;
            }else if(mSmallSingleFeeDetailsBean.pics.size() <= 6) {
                columns = 2;
            }else if(mSmallSingleFeeDetailsBean.pics.size() <= 9) {
                columns = 3;
            }else{
                columns = 4;
            }
            // Example: with 5 pictures the band is 2, so width = 2 × dynamicWidth − 5 × (25dp in
            // pixels). The band affects only this width.
            params.width = (dynamicWidth*columns) - mSmallSingleFeeDetailsBean.pics.size() * Utils.dp2px(mContext,25);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext,60), Utils.getUISize(mContext,0.25),holder.annex_bg_view);
            holder.mGridView.setLayoutParams(params);
            // The grid gets one column per picture, so all pictures lie in a single row whatever
            // band was chosen.
            holder.mGridView.setNumColumns(mSmallSingleFeeDetailsBean.pics.size());
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(mContext, mSmallSingleFeeDetailsBean.pics));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            holder.annex_size_tx.setText("共 " + mSmallSingleFeeDetailsBean.pics.size() + " 个");
        }else{
            holder.annex_rela.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both click targets carry the row position as an Integer tag set during getView.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.change_delete_view:
                // An item is added only when its flag equals 1, so a record with no flags set
                // opens a sheet with no action items.
                ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                if(mList.get(position).isEdit==1) {
                    dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //编辑
                            mContext.startActivity(new Intent(mContext, EditSmallSingleFeeActivity.class)
                                    .putExtra("id",mList.get(position).id)
                                    .putExtra("projectId",projectId)
                                    .putExtra("goodsid",orderId));
                        }
                    });
                }
                if(mList.get(position).isDel==1) {
                    dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // mContext is cast to HttpManagerIn here, so tapping Delete fails with
                            // a ClassCastException if the Activity does not implement it. The
                            // response is tagged with request code 20872.
                            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=deletebill&projectId=" + projectId + "&id=" + mList.get(position).id,
                                    20872, (HttpManagerIn) mContext);
                        }
                    });
                }
                if(mList.get(position).auditBtn==1) {
                    dialog.addSheetItem("反审核", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The unaudit request goes to the same endpoint as delete, with a
                            // different action and request code 357.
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

    /**
     * Caches the row's child views so that getView on a recycled row only reassigns their
     * contents.
     */
    class ViewHolder {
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag holds the row position set in getView; position here is the tapped
        // picture within that row.
        int parentNum = (int) parent.getTag();
        List<FileProjectDynamic> fileList = new ArrayList<>();
        for (int i = 0; i < mList.get(parentNum).pics.size(); i++) {
            FileProjectDynamic projectDynamic = new FileProjectDynamic();
            projectDynamic.url = mList.get(parentNum).pics.get(i).getImg_url();
            fileList.add(projectDynamic);
        }
        // Every picture URL of the row is passed along with the tapped index, so the preview opens
        // on the picture the user touched.
        FileLoaderUtil.getInstance(mContext).mFindFile(fileList, position, "附件预览");
    }
}
