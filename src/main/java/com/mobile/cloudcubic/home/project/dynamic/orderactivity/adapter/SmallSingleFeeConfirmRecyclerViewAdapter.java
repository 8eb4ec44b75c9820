/*
 * Shows an order's small single-fee bills in a RecyclerView, using the RecycleAdapter base for
 * inflate and for holder creation and binding. Each bound row shows the title, amount, a status
 * badge coloured from hex strings, number, creation time, remark, an approval-process link, a
 * selection toggle and a single-row strip of attachment thumbnails. The adapter is the one click
 * listener for every row, and handlers read the row position from the clicked view's tag. They
 * open the approval-process screen, show an edit/delete/unaudit action sheet whose choices send
 * GET requests answered through the hosting Activity as HttpManagerIn, flip the item's isSelect
 * flag, or preview attachments through FileLoaderUtil. Selection is stored on the list items
 * themselves, the same objects the caller passed in.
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

public class SmallSingleFeeConfirmRecyclerViewAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    /**
     * Sent to the edit screen under the "goodsid" extra.
     */
    private int orderId;
    private int projectId;
    /**
     * The same list is handed to the base class, so changes to its items appear in both places.
     */
    private List<SmallSingleFeeDetails> mList;

    public SmallSingleFeeConfirmRecyclerViewAdapter(Activity mContext, List<SmallSingleFeeDetails> mList, int orderId, int projectId) {
        super(mContext, mList);
        this.mList = mList;
        this.mContext = mContext;
        this.orderId = orderId;
        this.projectId = projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row layout is inflated against parent by the base class's inflate helper.
        View convertView = inflate(R.layout.home_project_dynamic_orderactivity_smallsinglefeeconfirm_item, parent);
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        final SmallSingleFeeDetails item = mList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.disname.setText(item.title);
        holder.changeCostTx.setText(item.money);
        // Spaces pad the badge text on both sides.
        holder.status.setText(" " + item.statusStr + " ");
        // The background is reset on each bind and then mutated, so the colour set below changes
        // only this badge and not other views sharing the same drawable state.
        holder.status.setBackgroundResource(R.drawable.shape_all_finance_status);
        try {
            GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
            // Colours are accepted with or without a leading '#'; for example "FF0000" becomes
            // "#FF0000".
            if (item.statusbackcolor.contains("#")) {
                myGrad.setColor(Color.parseColor(item.statusbackcolor));
            } else {
                myGrad.setColor(Color.parseColor("#" + item.statusbackcolor));
            }
            // A zero-width stroke leaves the badge without a border.
            myGrad.setStroke(0, 0);
            if (item.statusfontcolor.contains("#")) {
                holder.status.setTextColor(Color.parseColor(item.statusfontcolor));
            } else {
                holder.status.setTextColor(Color.parseColor("#" + item.statusfontcolor));
            }
        } catch (Exception e) {
            // Color.parseColor throws on malformed strings; the catch skips the rest of the block,
            // so a bad background colour also leaves the text colour unset.
            e.printStackTrace();
        }
        // The row position goes into the tag for onClick, as it does for every clickable view in
        // this row.
        holder.more.setTag(position);
        holder.more.setOnClickListener(this);

        holder.more.setVisibility(View.GONE);

        holder.prTx.setText("单据编号:" + item.number);
        holder.reTx.setText("创建时间:" + item.createTime);

        // TextUtils.isEmpty treats null like an empty remark, so both hide the line.
        if (TextUtils.isEmpty(item.remark)) {
            holder.remark_tx.setVisibility(View.GONE);
        } else {
            holder.remark_tx.setVisibility(View.VISIBLE);
            holder.remark_tx.setText(item.remark);
        }

        // When isCheck is 1, no toggle is shown and any click listener from an earlier bind is cleared.
        if (item.isCheck == 1) {
            holder.check_confirm_view.setVisibility(View.GONE);
            holder.check_confirm_rela.setOnClickListener(null);
        } else {
            holder.check_confirm_view.setVisibility(View.VISIBLE);
            // isSelect 1 shows the selected drawable; any other value shows the unchecked one.
            if (item.isSelect == 1) {
                holder.check_confirm_view.setBackgroundResource(R.drawable.selected_work);
            } else {
                holder.check_confirm_view.setBackgroundResource(R.drawable.uncheck_work);
            }
            // The listener and tag are set only here, so only rows that show the toggle respond to
            // taps.
            holder.check_confirm_rela.setOnClickListener(this);
            holder.check_confirm_rela.setTag(position);
        }

        // The approval row appears only when nodeName is non-empty; its click opens
        // ChangeApprovalProcessActivity.
        if (TextUtils.isEmpty(item.nodeName)) {
            holder.checkProcessRela.setVisibility(View.GONE);
        } else {
            holder.checkProcessRela.setVisibility(View.VISIBLE);
            holder.checkProcessRela.setOnClickListener(this);
            holder.checkProcessRela.setTag(position);
            holder.checkProcess.setText(item.nodeName);//流程审批名称
            holder.procedure_nodecurrent_tx.setText(item.nodeCurrentStr);//流程当前审批人/审批状态
        }

        // A null or empty pics list hides the whole attachment section.
        if (item.pics != null && item.pics.size() > 0) {
            holder.annex_rela.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams(); //取控件当前的布局参数
            // Width factor by picture count: 1–3 pictures gives 1, 4–6 gives 2, 7–9 gives 3, and
            // one more per further three.
            int columns = 1;
            if (item.pics.size() > 3) {
                if (item.pics.size() > 6) {
                    if (item.pics.size() > 9) {
                        // This is the number of pictures divided by three, rounded up: 10 or 12
                        // pictures give 4, and 13 give 5.
                        columns = (item.pics.size() + 2) / 3;
                    } else {
                        columns = 3;
                    }
                } else {
                    columns = 2;
                }
            }

            // Width is dynamicWidth times the factor, minus 25dp per picture; for 5 pictures it is
            // 2 × width − 5 × dp(25).
            linearParams.width = DynamicView.dynamicWidth(mContext) * columns - item.pics.size() * Utils.dp2px(mContext, 25);
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.25), holder.annex_bg_view);
            holder.mGridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            // One column per picture puts every thumbnail in a single row.
            holder.mGridView.setNumColumns(item.pics.size());
            holder.mGridView.setHorizontalSpacing(10);
            holder.mGridView.setAdapter(new ImgGridAdapter(mContext, item.pics));
            // The row position lets onItemClick find which item's pictures were tapped.
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);

            // Shows the attachment count, for example "共 3 个".
            holder.annex_size_tx.setText("共 " + item.pics.size() + " 个");
        } else {
            holder.annex_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view that registers this listener carries an Integer position tag, which the cast
        // unboxes.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.procedure_rela:
                Intent intent = new Intent(mContext, ChangeApprovalProcessActivity.class);
                intent.putExtra("type", 17);//小额费用单据类型
                intent.putExtra("id", mList.get(position).id);//业务id
                intent.putExtra("projectId", projectId);//工程id
                mContext.startActivity(intent);
                break;
            case R.id.change_delete_view:
                // The sheet cannot be dismissed by back or outside touch; each option is added
                // only when its item flag equals 1.
                ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                if (mList.get(position).isEdit == 1) {
                    mActionSheetDialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The listener captures the position, not the item, so the
                                    // list is read again when the option is tapped.
                                    mContext.startActivity(new Intent(mContext, EditSmallSingleFeeActivity.class).putExtra("id", mList.get(position).id).putExtra("projectId", projectId).putExtra("goodsid", orderId));
                                }
                            });
                }
                if (mList.get(position).isDel == 1) {
                    mActionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The hosting Activity must implement HttpManagerIn; it
                                    // receives the delete result under request code 20872.
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=deletebill&projectId=" + projectId + "&id=" + mList.get(position).id,
                                            20872, (HttpManagerIn) mContext);
                                }
                            });
                }
                if (mList.get(position).auditBtn == 1) {
                    mActionSheetDialog.addSheetItem("反审核", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The unaudit result comes back to the Activity under request
                                    // code 357.
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=unauditbill&projectId=" + projectId + "&id=" + mList.get(position).id,
                                            357, (HttpManagerIn) mContext);
                                }
                            });
                }
                mActionSheetDialog.show();
                break;
            case R.id.check_confirm_rela:
                // isSelect 0 becomes 1, and any other value becomes 0.
                SmallSingleFeeDetails item = mList.get(position);
                if (item.isSelect == 0) {
                    item.isSelect = 1;
                } else {
                    item.isSelect = 0;
                }
                mList.set(position, item);
                // Rebinding only this row redraws its toggle drawable from the updated flag.
                notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag is the row index; the tapped thumbnail's position becomes the preview's
        // starting index.
        int index = (int) parent.getTag();
        List<FileProjectDynamic> fileList = new ArrayList<>();
        // Every picture of that row goes into the preview list in order, so positions line up with
        // the grid.
        for (int i = 0; i < mList.get(index).pics.size(); i++) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = mList.get(index).pics.get(i).getImg_url();
            fileList.add(fileProjectDynamic);
        }
        FileLoaderUtil.getInstance(mContext).mFindFile(fileList, position, "附件预览");
    }

    /**
     * All views are looked up once when the holder is created, then refilled by onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView disname, changeCostTx, status, prTx, reTx, remark_tx,annex_size_tx;
        RelativeLayout check_confirm_rela,annex_rela;
        LinearLayout checkProcessRela;
        TextView checkProcess,procedure_nodecurrent_tx;
        GridView mGridView;
        View more, check_confirm_view,annex_bg_view;

        public ViewHolder(View convertView) {
            super(convertView);
            disname = (TextView) convertView.findViewById(R.id.disname_tx);
            changeCostTx = (TextView) convertView.findViewById(R.id.money_tx);
            status = (TextView) convertView.findViewById(R.id.status_tx);
            check_confirm_rela = (RelativeLayout) convertView.findViewById(R.id.check_confirm_rela);
            // This view's id, change_delete_view, is the one onClick handles with the action
            // sheet.
            more = convertView.findViewById(R.id.change_delete_view);
            check_confirm_view = convertView.findViewById(R.id.check_confirm_view);

            prTx = (TextView) convertView.findViewById(R.id.change_cost_tx);
            reTx = (TextView) convertView.findViewById(R.id.change_receivables_tx);
            remark_tx = (TextView) convertView.findViewById(R.id.remark_tx);

            mGridView = (GridView) convertView.findViewById(R.id.annex_grid);

            // procedure_rela is the id onClick handles by opening the approval-process screen.
            checkProcessRela = (LinearLayout) convertView.findViewById(R.id.procedure_rela);
            checkProcess = (TextView) convertView.findViewById(R.id.procedure_name_tx);
            procedure_nodecurrent_tx = (TextView) convertView.findViewById(R.id.procedure_nodecurrent_tx);

            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
        }
    }
}
