/*
 * Renders an approval flow as a numbered list of steps. A step with isCurrentNode 0 shows its node
 * name and a grid of attached images; any other step shows the opinion box, a photo button, an
 * image count badge and agree, reject and void buttons. Button and photo taps are passed to the
 * ApprovalOperation registered through setOperationListener, which must be set before the user can
 * tap them. Tapping an attachment opens all images of that step through FileLoaderUtil, starting
 * at the tapped one.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.DetailsImageAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChangeApprovalAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used for colour lookups, screen-size helpers and as the context of the image adapter and
     * file loader.
     */
    private Activity mContext;

    private LayoutInflater inflater;
    private List<FlowItem> flowlist;
    /**
     * Layout inflated for every row; it must contain every id that getView looks up.
     */
    private int resourceId;
    /**
     * Null until setOperationListener is called; the click handlers call it without a check.
     */
    private ApprovalOperation operationlistener;

    public ChangeApprovalAdapter(Activity context, List<FlowItem> flowlist, int generalpurposeItem) {
        this.flowlist = flowlist;
        this.mContext = context;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return flowlist.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return this.flowlist.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.line_view = convertView.findViewById(R.id.line_view);
            vh.line_view2 = convertView.findViewById(R.id.line_view2);
            vh.line_vertical = convertView.findViewById(R.id.line_vertical);
            vh.line_horizontal = convertView.findViewById(R.id.line_horizontal);
            vh.numberofsteps = (TextView) convertView.findViewById(R.id.numberofsteps_tx);// 步数
            vh.toexamine = (TextView) convertView.findViewById(R.id.toexamine_tx);// 待审核
            vh.auditperson = (TextView) convertView.findViewById(R.id.auditperson_tx);// 审核人
            vh.auditnotes = (TextView) convertView.findViewById(R.id.auditnotes_tx);//审核描述、意见
            vh.addtime = (TextView) convertView.findViewById(R.id.addtime_tx);//添加时间
            vh.agree_btx = (TextView) convertView.findViewById(R.id.agree_btx);//通过
            vh.reject_btx = (TextView) convertView.findViewById(R.id.reject_btx);// 拒绝
            vh.tovoid_btx = (TextView) convertView.findViewById(R.id.tovoid_btx);//作废
            vh.state_tx = (TextView) convertView.findViewById(R.id.state_tx);// 审核状态
            vh.notes = (EditText) convertView.findViewById(R.id.auditnotes_edit);// 审批意见
            vh.mSelectView = (ImageView) convertView.findViewById(R.id.pai_photo);//添加照片按钮
            vh.approvalGrid = (GridViewScroll) convertView.findViewById(R.id.approval_grid);//审批附件
            vh.comptisRela = convertView.findViewById(R.id.comptis_rela);//数量提示
            vh.compTx = convertView.findViewById(R.id.comp_tx);//数量填充
            vh.notesLinear = convertView.findViewById(R.id.notes_linear);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Step numbers are 1-based and padded to two digits: position 8 gives nu 9 and "09",
        // position 9 gives "10".
        int nu = position + 1;
        if (nu < 10) {
            vh.numberofsteps.setText("0" + nu);
        } else {
            vh.numberofsteps.setText("" + nu);
        }
        vh.auditperson.setText(flowlist.get(position).userName);//审核人

        vh.auditnotes.setText(flowlist.get(position).ApprovalIdea);
        // The time is hidden when addtime is null or empty and shown otherwise.
        if (flowlist.get(position).addtime != null) {
            if (flowlist.get(position).addtime.equals("")) {
                vh.addtime.setVisibility(View.GONE);
            } else {
                vh.addtime.setVisibility(View.VISIBLE);
                vh.addtime.setText(flowlist.get(position).addtime);
            }
        } else {
            vh.addtime.setVisibility(View.GONE);
        }
        int color = mContext.getResources().getColor(R.color.wuse39);
        ForegroundColorSpan colortx = new ForegroundColorSpan(color);
        // ApprovalIdea must be non-null, since equals is called on it; an empty idea hides the
        // notes view.
        if (flowlist.get(position).ApprovalIdea.equals("")) {//审批内容描述
            vh.auditnotes.setVisibility(View.GONE);
        } else {
            vh.auditnotes.setVisibility(View.VISIBLE);
            if (!flowlist.get(position).ApprovalIdea.equals("")) {
                String priceZhe = flowlist.get(position).ApprovalIdea;
                SpannableStringBuilder spb = new SpannableStringBuilder(priceZhe);
                // Colours characters 0 to 3 with wuse39; the span end of 4 requires the idea text
                // to be at least four characters long.
                spb.setSpan(colortx, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.auditnotes.setText(spb);
            } else {
                vh.auditnotes.setText(flowlist.get(position).ApprovalIdea);
            }
        }
        // isAudit 1 marks the step now under review: highlight colours, a visible "审批中" tag on the
        // red background and line_view2 in place of line_view.
        if (flowlist.get(position).isAudit == 1) {//当前正在审核状态
            vh.auditperson.setTextColor(mContext.getResources().getColor(
                    R.color.wuse41));
            vh.numberofsteps.setTextColor(mContext.getResources().getColor(
                    R.color.wuse37));
            vh.line_view.setVisibility(View.GONE);
            vh.line_view2.setVisibility(View.VISIBLE);
            vh.toexamine.setTextColor(mContext.getResources().getColor(
                    R.color.wuse37));
            vh.state_tx.setText("审批中");
            vh.state_tx.setTextColor(mContext.getResources().getColor(
                    R.color.wuse39));
            vh.state_tx
                    .setBackgroundResource(R.drawable.approvaldetails_btn_redbg);
            vh.state_tx.setVisibility(View.VISIBLE);
        } else {//不是审核状态
            // The tag is hidden but its text, colour and background are still reset, so a recycled
            // row never keeps the in-review look.
            vh.state_tx.setVisibility(View.GONE);
            vh.state_tx.setText("已审批");
            vh.auditperson.setTextColor(mContext.getResources().getColor(
                    R.color.Gray_Auxiliary_Label_Prompt));
            vh.state_tx.setTextColor(mContext.getResources().getColor(
                    R.color.Gray_Auxiliary_Label_Prompt1));
            vh.state_tx
                    .setBackgroundResource(R.drawable.approvaldetails_btn_graybg);
            vh.toexamine.setTextColor(mContext.getResources().getColor(
                    R.color.Gray_Auxiliary_Label_Prompt1));
            vh.numberofsteps.setTextColor(mContext.getResources().getColor(
                    R.color.Gray_Auxiliary_Label_Prompt1));
            vh.line_view2.setVisibility(View.GONE);
            vh.line_view.setVisibility(View.VISIBLE);
        }

        // The last step has nothing below it, so its connector lines are hidden.
        if (position == flowlist.size() - 1) {//是否是最后一条数据
            vh.line_vertical.setVisibility(View.GONE);
            vh.line_horizontal.setVisibility(View.GONE);
        } else {
            vh.line_vertical.setVisibility(View.VISIBLE);
            vh.line_horizontal.setVisibility(View.VISIBLE);
        }
        if (flowlist.get(position).isCurrentNode == 0) {//非当前节点：显示审批附件
            // A new image adapter is built on every bind, with square thumbnails 19% of the
            // dynamic width; the grid is sized to three times 20% of the UI width.
            vh.approvalGrid.setAdapter(new DetailsImageAdapter(mContext, flowlist.get(position).imagePath, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.20) * 3, ViewGroup.LayoutParams.WRAP_CONTENT, vh.approvalGrid);
            // The grid's tag holds the row position, which onItemClick uses to find that step's
            // images.
            vh.approvalGrid.setTag(Integer.valueOf(position));
            vh.approvalGrid.setVisibility(View.VISIBLE);
            vh.approvalGrid.setOnItemClickListener(this);

            vh.notesLinear.setVisibility(View.GONE);
            vh.toexamine.setText(flowlist.get(position).NodeName);
        } else {//当前节点：显示审批操作
            vh.approvalGrid.setVisibility(View.GONE);
            // The photo button reports the row position so the listener knows which step the
            // images belong to.
            vh.mSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    operationlistener.toimg(position);
                }
            });
            // An imgSum of 0 hides the count badge; otherwise the badge shows the count.
            if (flowlist.get(position).imgSum == 0) {
                vh.comptisRela.setVisibility(View.GONE);
            } else {
                vh.comptisRela.setVisibility(View.VISIBLE);
                vh.compTx.setText(flowlist.get(position).imgSum + "");
            }
            vh.notesLinear.setVisibility(View.VISIBLE);
            vh.toexamine.setText(flowlist.get(position).NodeName);
            // Each button carries this row's EditText as its tag, so onClick can read the typed
            // opinion without knowing the row.
            vh.agree_btx.setTag(vh.notes);
            vh.reject_btx.setTag(vh.notes);
            vh.tovoid_btx.setTag(vh.notes);
            vh.agree_btx.setOnClickListener(this);
            vh.reject_btx.setOnClickListener(this);
            vh.tovoid_btx.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's EditText set in getView; only the three action ids respond, each
        // passing the current text, which may be empty.
        EditText et = (EditText) v.getTag();
        int id = v.getId();
        if (id == R.id.agree_btx) {//通过
            operationlistener.agree(et.getText().toString());
        } else if (id == R.id.reject_btx) {//拒绝
            operationlistener.reject(et.getText().toString());
        } else if (id == R.id.tovoid_btx) {//作废
            operationlistener.tovoid(et.getText().toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent tag is the row position stored in getView; that step's imagePath must be
        // non-null, and its entries are wrapped as FileProjectDynamic items and opened at the
        // tapped index.
        int mposition = (Integer) parent.getTag();
        List<FileProjectDynamic> mImges = new ArrayList<>();
        for (int i = 0; i < flowlist.get(mposition).imagePath.length; i++) {
            FileProjectDynamic item = new FileProjectDynamic();
            item.url = flowlist.get(mposition).imagePath[i];
            mImges.add(item);
        }
        FileLoaderUtil.getInstance(mContext).mFindFile(mImges, position, "审批附件");
    }

    public void setOperationListener(ApprovalOperation listener) {
        this.operationlistener = listener;
    }

    /**
     * agree, reject and tovoid receive the opinion text from the current node's box; toimg
     * receives the position of the row whose photo button was tapped.
     */
    public interface ApprovalOperation {
        void agree(String strtext);

        void reject(String strtext);

        void tovoid(String strtext);

        void toimg(int mposition);
    }

    class ViewHolder {
        TextView numberofsteps, toexamine, auditperson, state_tx, auditnotes, addtime;
        TextView agree_btx, reject_btx, tovoid_btx;//同意、拒绝、作废
        EditText notes;//审批意见
        ImageView mSelectView;//点击图片
        View line_vertical, line_horizontal, line_view, line_view2;//分隔线
        GridViewScroll approvalGrid;//审核过的附件
        RelativeLayout comptisRela;
        TextView compTx;
        LinearLayout notesLinear;
    }
}
