/*
 * Binds change-order entries into RecyclerView rows: text fields, a coloured status and an
 * attachment thumbnail grid whose width follows the picture count. Each clickable view carries its
 * row position as a tag. The one onClick and onItemClick handlers read that tag back to open the
 * detail screen, the approval-flow screen or a file preview. The project id stays 0 unless
 * setProjectId is called before a row is tapped. The isDetails flag, set only by the
 * three-argument constructor, turns off row-to-detail navigation when it is 1.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.change.entity.ChangeListEntity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
*更改清单
 */

public class ChangeListRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private List<ChangeListEntity> mList;
    private int projectId;//项目id
    /**
     * Read only in onClick: the value 1 makes row taps do nothing, and any other value opens the
     * detail screen.
     */
    private int isDetails=0;//0 正常   1详情
    public ChangeListRecyclerAdapter(Context context, List<ChangeListEntity> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
        // The inherited layoutInflater is set again from the given context after the super call.
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    public ChangeListRecyclerAdapter(Context context, List<ChangeListEntity> list,int isDetails) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
        this.isDetails = isDetails;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置项目id
     * @param projectId
     */
    public void setProjectId(int projectId){
        // Only read when a row is tapped, where it is sent as a string extra.
        this.projectId = projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The child views of the row are looked up once, in ViewHolder.
        View root = inflate(R.layout.home_project_change_projectchangelist_item, parent);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int realPosition) {
        ViewHolder h = (ViewHolder) holder;
        // mList is indexed with position; realPosition is not used in this method.
        ChangeListEntity entity = mList.get(position);
        h.disname.setText(entity.name);
        h.status.setText(entity.statuStr);
        // Color.parseColor needs a leading '#'. A value that contains '#' anywhere is passed as it
        // is, otherwise one is prefixed, so "FF0000" becomes "#FF0000".
        if (entity.statusfontcolor.contains("#")) {
            h.status.setTextColor(Color.parseColor(entity.statusfontcolor));
        } else {
            h.status.setTextColor(Color.parseColor("#" + entity.statusfontcolor));
        }
        // The amount goes through Double.valueOf and the shared Utils.df format, with a yuan sign
        // in front.
        h.changeCostTx.setText("¥"+Utils.df.format(Double.valueOf(entity.amount)));
        h.prTx.setText(entity.costRate);
        h.reTx.setText("¥"+entity.costPrice);
        h.prMoenyTx.setText(entity.changePayNumber);
        h.changeNameTx.setText(entity.userName);
        h.changeContractTx.setText(entity.contractAssociation);
        h.disciptime.setText(entity.createTime);
        h.contentrem.setText(entity.remark);//备注

        // A workflow id of 0 hides the approval box. Otherwise the box is shown and tagged with
        // the position, so onClick can read that entry's myWorkFlowId.
        if (entity.myWorkFlowId==0){//审批流id为0 流程
            h.procedureRela.setVisibility(View.GONE);
        }else {//审批流id不为0 流程
            h.procedureRela.setVisibility(View.VISIBLE);
            h.procedureRela.setTag(position);
            h.procedureRela.setOnClickListener(this);
        }
        // The node name is set in both cases, even when its box is hidden.
        h.procedureNameTx.setText(entity.nodeName);


        // With null or empty pics the attachment area is hidden and the grid is left untouched.
        if (mList.get(position).pics == null || mList.get(position).pics.size() <= 0) {
            h.annex_rela.setVisibility(View.GONE);
        } else {
            h.annex_rela.setVisibility(View.VISIBLE);
            // The background overlay and the count bar are shown only when there are three or more
            // pictures.
            if (mList.get(position).pics.size() >= 3) {
                h.annex_bg_view.setVisibility(View.VISIBLE);
                h.annex_linear.setVisibility(View.VISIBLE);
            } else {
                h.annex_bg_view.setVisibility(View.GONE);
                h.annex_linear.setVisibility(View.GONE);
            }

            // The cast assumes the grid sits in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.mGridView.getLayoutParams();

            // Maps the picture count to a multiplier of the base width: 1–3 → 1, 4–6 → 2, 7–9 → 3,
            // and one more per further three.
            int piccount = mList.get(position).pics.size() <= 3 ? 1 : mList.get(position).pics.size() <= 6 ? 2 : mList.get(position).pics.size() <= 9 ? 3 : (mList.get(position).pics.size() + 2) / 3;
            // linewidth is used only when the count is a multiple of 3. With W = dynamicWidth and
            // d = 25dp in pixels, 6 pictures give piccount 2 and a width of 2W - 6d, and 12
            // pictures give 4W - 12d.
            int linewidth = (piccount * DynamicView.dynamicWidth((Activity) mContext)) - (mList.get(position).pics.size() * Utils.dp2px(mContext, 25));
            // Any other count uses (W/3)*n - n*d. For 2 pictures that is 2*(W/3) - 2d.
            layoutParams.width = (mList.get(position).pics.size() % 3) != 0 ? (DynamicView.dynamicWidth((Activity) mContext) / 3) * (mList.get(position).pics.size()) - (mList.get(position).pics.size() * Utils.dp2px(mContext, 25)) : linewidth;

            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            // The overlay view is resized through DynamicView with a 60dp value and a 0.255
            // screen-size factor.
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize((Activity) mContext, 0.255), h.annex_bg_view);
            h.mGridView.setLayoutParams(layoutParams);
            // There is one column per picture, so all thumbnails sit in a single row of the width
            // set above.
            h.mGridView.setNumColumns(mList.get(position).pics.size());
            h.mGridView.setHorizontalSpacing(10);
            // A new ImgGridAdapter is built on every bind, over this entry's pics list.
            h.mGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).pics));
            // The grid is tagged with the row position because onItemClick's own position is the
            // thumbnail index, not the row.
            h.mGridView.setTag(position);
            h.mGridView.setOnItemClickListener(this);
            h.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        }
        // The whole row is tagged and listened on. The click is ignored in onClick when isDetails
        // is 1.
        h.click_item.setTag(position);
        h.click_item.setOnClickListener(this);

    }


    /**
     * Holds the views of one row, found once by id when the holder is created and reused on each
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView disname, contentrem,changeCostTx,status, disciptime, changeNameTx, //描述
                procedureNameTx,//流程节点名称
                prTx,//变更比例
                reTx,//变更金额
                changeContractTx,//更改涉及合同清单
                prMoenyTx;//变更比例一揽子金额
        RelativeLayout procedureRela;//流程框
        private LinearLayout click_item;

        private RelativeLayout annex_rela;
        private TextView annex_size_tx;
        private LinearLayout annex_linear;
        private View annex_bg_view;
        private MyGridView mGridView;

        public ViewHolder(View convertView) {
            super(convertView);
            disname = (TextView) convertView.findViewById(R.id.disname_tx);
            changeCostTx = (TextView) convertView.findViewById(R.id.change_cost_tx);
            status = (TextView) convertView.findViewById(R.id.status_tx);
            contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);

            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);

            disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
            changeNameTx = (TextView) convertView.findViewById(R.id.change_name_tx);

            procedureRela = (RelativeLayout) convertView.findViewById(R.id.procedure_rela);
            procedureNameTx = (TextView) convertView.findViewById(R.id.procedure_name_tx);

            prTx = (TextView) convertView.findViewById(R.id.change_proportion_tx);
            reTx = (TextView) convertView.findViewById(R.id.change_receivables_tx);
            changeContractTx = (TextView) convertView.findViewById(R.id.change_contract_tx);
            prMoenyTx = (TextView) convertView.findViewById(R.id.change_proportionmoney_tx);


            click_item = (LinearLayout) convertView.findViewById(R.id.click_item);

        }
    }

    @Override
    public void onClick(View v) {
        // Every view sent here was tagged with an Integer position during bind, which is unboxed
        // to int here.
        int position = (int) v.getTag();
        switch (v.getId()) {

            case R.id.click_item://点击跳转详情
                // In detail mode the row click returns early and opens nothing.
                if (isDetails == 1) {
                    return;
                }
                // 更改清单详情
                Intent detailIntent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
                detailIntent.putExtra("id",mList.get(position).id);
                // The project id is sent as a string, so 0 arrives as "0" if setProjectId was
                // never called.
                detailIntent.putExtra("projectIdStr","" + projectId);
                mContext.startActivity(detailIntent);
                break;
            case R.id.procedure_rela://流程
                // The approval screen gets the entry's workflow id and intentType 1.
                mContext.startActivity(new Intent(mContext, ApprovalDetailsNewActivity.class)
                        .putExtra("id", mList.get(position).myWorkFlowId)
                        .putExtra("intentType", 1));
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the grid, and its tag is the row. The position parameter is the tapped
        // thumbnail.
        int positon = (int) parent.getTag();
        List<FileProjectDynamic> stringList = new ArrayList<>();
        // One FileProjectDynamic is built per picture, in the same order, with only url set, so
        // the thumbnail index points at the same picture in this list.
        for (int i = 0; i < mList.get(positon).pics.size(); i++) {
            FileProjectDynamic fileEntity = new FileProjectDynamic();
            fileEntity.url = mList.get(positon).pics.get(i).getImg_url();
            stringList.add(fileEntity);
        }
        // The list and the tapped index go to FileLoaderUtil with a fixed preview title.
        FileLoaderUtil.getInstance(mContext).mFindFile(stringList, position, "详情预览");
    }
}
