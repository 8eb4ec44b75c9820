/*
 * Binds a list of FlowItem approval steps into a vertical timeline, one list row per step, and
 * routes the taps on each row to an ApprovalOperation listener. getView reuses inflated rows
 * through a ViewHolder. It then picks one of two layouts: a read-only one for steps whose
 * isCurrentNode is 0 (signature and attached image grid), or an editable one (notes field, photo
 * picker, action buttons). Row positions are stored as view tags, so onClick and onItemClick can
 * map a tapped view back to its FlowItem. The fields isAutio and isReject carry values from one
 * row's bind to later drawing and clicks. setOperationListener must be called before the rows are
 * tapped, because listener calls go through operationlistener without a null check.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.coordination.process.RejectCommentActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批详情的适配器
 */
public class ApprovalDetailsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The caller's list, held by reference; every position tag set in getView indexes into it, so
     * it must not shrink while the rows are shown.
     */
    private List<FlowItem> flowlist;
    private Activity mContext;
    /**
     * Layout id inflated for every row; it must contain every view id looked up in getView.
     */
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * 1 when the editable row bound most recently has isChonseNode 1, else 0; onClick uses it to
     * choose between rejectSetup and reject.
     */
    private int isReject;
    /**
     * Picker created by the latest bind of an editable row; each such bind replaces it.
     */
    private ImageSelectView mSelectView;
    private ApprovalOperation operationlistener;

    /**
     * generalpurposeItem is the row layout resource, kept in resourceId.
     */
    public ApprovalDetailsAdapter(Activity context, List<FlowItem> flowlist, int generalpurposeItem) {
        this.flowlist = flowlist;
        mContext = context;
        this.resourceId = generalpurposeItem;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null until an editable row has been bound; afterwards it is the picker from the most recent
     * such bind.
     */
    public ImageSelectView getImageSelectView(){
        return mSelectView;
    }
    @Override
    public int getCount() {
        return flowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change if the list is reordered.
        return position;
    }

    /**
     * Whether the ApprovalIdea of the second-to-last row contains the fixed substring checked
     * below; read when the last row has no idea text.
     */
    private boolean isAutio;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no recycled view, inflate the row and cache its children in a ViewHolder kept as
        // the view tag. A recycled view keeps whatever the previous row set, so the code below
        // sets both the shown and hidden states of each view it touches.
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.line_view = view.findViewById(R.id.line_view);
            holder.line_view2 = view.findViewById(R.id.line_view2);
            holder.line_vertical = view.findViewById(R.id.line_vertical);
            holder.line_horizontal = view.findViewById(R.id.line_horizontal);
            holder.numberofsteps = (TextView) view.findViewById(R.id.numberofsteps_tx);
            holder.toexamine = (TextView) view.findViewById(R.id.toexamine_tx);
            holder.auditperson = (TextView) view.findViewById(R.id.auditperson_tx);
            holder.auditnotes = (TextView) view.findViewById(R.id.auditnotes_tx);
            holder.addtime = (TextView) view.findViewById(R.id.addtime_tx);
            holder.pasttime = (TextView) view.findViewById(R.id.pasttime_tx);
            holder.agree_btx = (TextView) view.findViewById(R.id.agree_btx);
            holder.reject_btx = (TextView) view.findViewById(R.id.reject_btx);
            holder.tovoid_btx = (TextView) view.findViewById(R.id.tovoid_btx);
            holder.transfer_btx = (TextView) view.findViewById(R.id.transfer_btx);
            holder.comment_btx = (TextView) view.findViewById(R.id.comment_btx);
            holder.state_tx = (TextView) view.findViewById(R.id.state_tx);
            holder.mAddCommentLinear = (LinearLayout) view.findViewById(R.id.add_comment_linear);
            holder.mRejectHintTx = (TextView) view.findViewById(R.id.reject_hint_tx);
            holder.mListCommentLv = (ListViewScroll) view.findViewById(R.id.list_comment_lv);
            holder.mAddCommentTx = (TextView)view.findViewById(R.id.add_comment_tx);
            holder.mDeleteSignView = view.findViewById(R.id.delete_sign_view);
            holder.mSignImg = (ImageView) view.findViewById(R.id.sign_img);
            holder.notes = (EditText) view.findViewById(R.id.auditnotes_edit);
            holder.guideTx = (TextView) view.findViewById(R.id.guide_tx);
            holder.mSelectView = (ImageView) view.findViewById(R.id.pai_photo);
            holder.approvalGrid = (GridViewScroll) view.findViewById(R.id.approval_grid);
            holder.addPhotoLinear = (RelativeLayout) view.findViewById(R.id.add_photo_linear);
            holder.comptisRela = (RelativeLayout) view.findViewById(R.id.comptis_rela);
            holder.compTx = (TextView) view.findViewById(R.id.comp_tx);
            holder.choiseNoticeTx = (TextView) view.findViewById(R.id.choise_notice_tx);
            holder.notesLinear = (LinearLayout) view.findViewById(R.id.notes_linear);
            holder.changeApproverLinear = (LinearLayout) view.findViewById(R.id.change_the_next_step_approver);
            holder.choiseApproverTx = (TextView) view.findViewById(R.id.choise_approver_tx);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Two-digit step numbers: position 0 shows "01", position 8 shows "09", position 9 shows
        // "10".
        if (position + 1 < 10) {
            holder.numberofsteps.setText("0" + (position + 1));
        } else {
            holder.numberofsteps.setText((position + 1) + "");
        }
        holder.auditperson.setText(flowlist.get(position).userName);
        holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);

        // The add time is hidden both when it is null and when it is empty.
        if (flowlist.get(position).addtime != null) {
            if (flowlist.get(position).addtime.equals("")) {
                holder.addtime.setVisibility(View.GONE);
            } else {
                holder.addtime.setVisibility(View.VISIBLE);
                holder.addtime.setText(flowlist.get(position).addtime);
            }
        } else {
            holder.addtime.setVisibility(View.GONE);
        }

        // The elapsed-time label shows waitDateStr after a fixed prefix and is hidden when
        // waitDateStr is null or empty.
        if (TextUtils.isEmpty(flowlist.get(position).waitDateStr)) {
            holder.pasttime.setVisibility(View.GONE);
        } else {
            holder.pasttime.setVisibility(View.VISIBLE);
            if (flowlist.get(position).isAudit == 1) {
                holder.pasttime.setText("\u8017\u65f6" + flowlist.get(position).waitDateStr);
            } else {
                holder.pasttime.setText("\u8017\u65f6" + flowlist.get(position).waitDateStr);
            }
        }
        // Only the second-to-last row updates isAutio, and only when its idea text is non-empty.
        // With three steps that is position 1; an empty idea leaves the earlier value in place.
        if (position == flowlist.size() - 2) {
            if(!TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)){
                if (flowlist.get(position).ApprovalIdea.contains("\u901a\u8fc7")) {
                    isAutio = true;
                } else {
                    isAutio = false;
                }
            }
        }
        // Reset first, since a recycled row may have shown comments; it is shown again below only
        // when replies exist.
        holder.mAddCommentLinear.setVisibility(View.GONE);
        int layType = mContext.getResources().getColor(R.color.wuse39);
        ForegroundColorSpan span1 = new ForegroundColorSpan(layType);
        // With no idea text the notes are hidden and the timeline dot depends on position. The
        // last row is blue when isAutio is true, the first row is blue, and other rows get the
        // neutral icon. With idea text the dot is blue if the text contains the fixed substring
        // and red otherwise.
        if (TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
            holder.auditnotes.setVisibility(View.GONE);
            if ((flowlist.size() - 1) == position) {
                if (isAutio) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
                }
            } else {
                if (position == 0) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
                }
            }
        } else {
            holder.auditnotes.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
                String approvalIdea = flowlist.get(position).ApprovalIdea;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(approvalIdea);
                // 高亮前4个字符，文本不足4个时高亮全部
                stringBuilder.setSpan(span1, 0, Math.min(4, approvalIdea.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.auditnotes.setText(stringBuilder);
                // Same substring test as the isAutio check, so a passed step is drawn with a blue
                // dot and any other commented step with a red one.
                if (flowlist.get(position).ApprovalIdea.contains("\u901a\u8fc7")) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_red);
                }
            } else {
                holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
            }
        }
        holder.mAddCommentTx.setVisibility(View.GONE);
        // replysList must be non-null here. A new RejectCommentAdapter is built on every bind, so
        // the nested list always matches this row's replies.
        if (flowlist.get(position).replysList.size() > 0) {
            holder.mAddCommentLinear.setVisibility(View.VISIBLE);
            holder.mRejectHintTx.setVisibility(View.VISIBLE);
            holder.mListCommentLv.setVisibility(View.VISIBLE);
            holder.mListCommentLv.setAdapter(new RejectCommentAdapter(mContext, flowlist.get(position).replysList));
        } else {
            holder.mRejectHintTx.setVisibility(View.GONE);
            holder.mListCommentLv.setVisibility(View.GONE);
        }
        // isAudit 1 marks the step as in progress: line_view2 replaces line_view and the status
        // label is shown. Any other value hides the label and greys the texts.
        if (flowlist.get(position).isAudit == 1) {
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.line_view.setVisibility(View.GONE);
            holder.line_view2.setVisibility(View.VISIBLE);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.state_tx.setText("\u5ba1\u6279\u4e2d");
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            holder.state_tx.setVisibility(View.VISIBLE);
        } else {
            holder.state_tx.setVisibility(View.GONE);
            holder.state_tx.setText("\u5df2\u5ba1\u6279");
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt1));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_graybg);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt1));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt1));
            holder.line_view2.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.VISIBLE);
        }
        // Position tags let onClick find the FlowItem for signature taps and deletes.
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);
        holder.mDeleteSignView.setTag(position);
        holder.mDeleteSignView.setOnClickListener(this);
        // The last row hides its connecting lines so the timeline stops at its dot.
        if (position == flowlist.size() - 1) {
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }
        // Read-only step. A saved signature is loaded after removing "_thum" from its path; with
        // no signature the image is hidden and the delete icon is never shown.
        if (flowlist.get(position).isCurrentNode == 0) {
            holder.mDeleteSignView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(flowlist.get(position).signImg)){
                holder.mSignImg.setVisibility(View.GONE);
            }else{
                holder.mSignImg.setVisibility(View.VISIBLE);
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(TextUtils.isEmpty(flowlist.get(position).signImg) ? "" :flowlist.get(position).signImg.replace("_thum", ""),holder.mSignImg, R.drawable.transparent);
                holder.mSignImg.setBackgroundResource(R.drawable.transparent);
            }
            // Thumbnail cells are 19% of the dynamic width square; the grid is then sized to three
            // times Utils.getUISize(mContext, 0.2).
            holder.approvalGrid.setAdapter(new DetailsImageAdapter(mContext, flowlist.get(position).imagePath, R.layout.home_push_subord_cardbusiness_item, (int)((DynamicView.dynamicWidth(mContext) * 0.19)), (int) ((DynamicView.dynamicWidth(mContext)) * 0.19), R.drawable.loadin));
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2) * 3, LinearLayout.LayoutParams.WRAP_CONTENT, holder.approvalGrid);
            // onItemClick reads this tag to find which step's imagePath to open.
            holder.approvalGrid.setTag(position);
            holder.approvalGrid.setVisibility(View.VISIBLE);
            holder.approvalGrid.setOnItemClickListener(this);
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);
        } else {
            // Editable step: guide text, signature, photo picker, notes and action buttons.
            if (TextUtils.isEmpty(flowlist.get(position).guide)) {//流程指引
                holder.guideTx.setVisibility(View.GONE);
            } else {
                holder.guideTx.setVisibility(View.VISIBLE);
                holder.guideTx.setText("[\u6d41\u7a0b\u6307\u5f15] " + flowlist.get(position).guide);
            }
            // The delete icon appears only when a signature exists. The signature image is always
            // shown, with the add icon standing in when signImg is empty.
            if(TextUtils.isEmpty(flowlist.get(position).signImg)){
                holder.mDeleteSignView.setVisibility(View.GONE);
            }else{
                holder.mDeleteSignView.setVisibility(View.VISIBLE);
            }
            holder.mSignImg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                holder.mSignImg.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_process_add_n));
            } else {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(TextUtils.isEmpty(flowlist.get(position).signImg) ? "" : flowlist.get(position).signImg.replace("_thum", ""), holder.mSignImg, R.drawable.transparent);
            }
            holder.mSignImg.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
            holder.approvalGrid.setVisibility(View.GONE);
            // Tapping the camera icon only reports this row's position to the listener.
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationlistener.toimg(position);
                }
            });
            // Any picker left in a recycled row is removed before a fresh one is added, and the
            // fresh one becomes mSelectView.
            holder.addPhotoLinear.removeAllViews();
            mSelectView = new ImageSelectView(holder.addPhotoLinear.getContext());
            mSelectView.clearStyle(R.color.white);
            mSelectView.clearMargin();
            mSelectView.clearWithinMargin(0, 0, Utils.dip2px(mContext, 10), 0);
            mSelectView.setGridNum(9);//建议不要超过9张图片上传
            // The listener is told the position first; the selector then opens with at most 9
            // images, starting from this step's mResults. The result comes back to the activity
            // under request code 732, which its onActivityResult has to match.
            mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                @Override
                public void click() {
                    operationlistener.toimg(position);
                    Intent intent = new Intent(mContext, ImagesSelectorActivity.class);
                    // max number of images to be selected
                    intent.putExtra("selector_max_image_number", 9);
                    // min size of image which will be shown; to filter tiny images (mainly icons)
                    intent.putExtra("selector_min_image_size", 100000);
                    // show camera or not
                    intent.putExtra("selector_show_camera", true);
                    // pass current selected images as the initial value
                    intent.putStringArrayListExtra("selector_initial_selected_list", flowlist.get(position).mResults);
                    // start the selector
                    mContext.startActivityForResult(intent, 732);
                }
            });
            mSelectView.setOnContinuityCameraClick(new ImageSelectView.onContinuityCamera() {
                @Override
                public void click() {
                    operationlistener.toimg(position);
                }
            });
            // Earlier selections are restored only when mResults is non-null and non-empty.
            if (flowlist.get(position).mResults != null) {
                if (flowlist.get(position).mResults.size() > 0) {
                    mSelectView.setResults(flowlist.get(position).mResults);
                }
            }
            holder.addPhotoLinear.addView(mSelectView);

            // The count badge is hidden when imgSum is 0 and otherwise shows the number.
            if (flowlist.get(position).imgSum == 0) {
                holder.comptisRela.setVisibility(View.GONE);
            } else {
                holder.comptisRela.setVisibility(View.VISIBLE);
                holder.compTx.setText(flowlist.get(position).imgSum + "");
            }
            holder.notesLinear.setVisibility(View.VISIBLE);
            holder.choiseNoticeTx.setTag(position);
            holder.choiseNoticeTx.setOnClickListener(this);
            // The notice text is replaced only when noteNoticeStr is non-null.
            if (flowlist.get(position).noteNoticeStr != null) {
                holder.choiseNoticeTx.setText(flowlist.get(position).noteNoticeStr);
            }
            // The next-approver chooser appears only when isApprover is non-zero, and only then is
            // its tap routed to choiseApproverUser.
            if (flowlist.get(position).isApprover == 0) {
                holder.changeApproverLinear.setVisibility(View.GONE);
            } else {
                holder.changeApproverLinear.setVisibility(View.VISIBLE);
                holder.choiseApproverTx.setTag(position);
                holder.choiseApproverTx.setOnClickListener(this);
                if (flowlist.get(position).noteApproverStr != null) {
                    holder.choiseApproverTx.setText(flowlist.get(position).noteApproverStr);
                }
            }
            holder.toexamine.setText(flowlist.get(position).NodeName);
            // The notes EditText holds the row position, and the action buttons hold the EditText.
            // onClick reads the typed text from it, and for agree also the position.
            holder.notes.setTag(position);
            holder.agree_btx.setTag(holder.notes);
            holder.agree_btx.setOnClickListener(this);
            // When isTransferToPerson is 1, reject and void are hidden and get no new tag or
            // listener.
            if (flowlist.get(position).isTransferToPerson == 1) {
                holder.reject_btx.setVisibility(View.GONE);
                holder.tovoid_btx.setVisibility(View.GONE);
            } else {
                holder.reject_btx.setVisibility(View.VISIBLE);
                holder.tovoid_btx.setVisibility(View.VISIBLE);
                holder.reject_btx.setTag(holder.notes);
                holder.tovoid_btx.setTag(holder.notes);
                holder.reject_btx.setOnClickListener(this);
                holder.tovoid_btx.setOnClickListener(this);
            }
            // This overwrites the shared isReject, so the value onClick sees is the one from the
            // last editable row bound.
            if (flowlist.get(position).isChonseNode == 1) {
                isReject = 1;
            } else {
                isReject = 0;
            }
            if (flowlist.get(position).workFlowSetup == 1) {//是否转交当前审批和传阅审批人员true可以转交，false不设转交
                holder.transfer_btx.setVisibility(View.VISIBLE);
                holder.transfer_btx.setTag(holder.notes);
                holder.transfer_btx.setOnClickListener(this);
            } else {
                holder.transfer_btx.setVisibility(View.GONE);
            }
            // The comment button carries the position so onClick can pass the node and workflow
            // ids.
            holder.comment_btx.setTag(position);
            holder.comment_btx.setOnClickListener(this);
        }

        return view;
    }

    /**
     * Cached child views of one row, so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView numberofsteps, toexamine, auditnotes, comment_btx, addtime, auditperson,
                pasttime, agree_btx, reject_btx, tovoid_btx, transfer_btx, state_tx,choiseNoticeTx,choiseApproverTx;
        ListViewScroll mListCommentLv;
        View line_view, line_view2, line_vertical, line_horizontal;
        EditText notes;//审批意见的编辑框
        GridViewScroll approvalGrid;
        TextView guideTx;//流程指引
        LinearLayout mAddCommentLinear, notesLinear,changeApproverLinear;//添加评论线模型
        TextView mRejectHintTx,mAddCommentTx;//添加驳回提示;
        View mDeleteSignView;//删除签名view模型
        ImageView mSignImg;//签批图片
        ImageView mSelectView;
        RelativeLayout addPhotoLinear, comptisRela;//添加图片线模型
        TextView compTx;
    }

    /**
     * Views tagged with a position are matched by id first, each returning at once. Any other id
     * falls through to the code that casts the tag to the notes EditText.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.add_comment_tx){
            // Opens the comment screen with this step's approvalIdeaId as commentId.
            this.mContext.startActivity(new Intent(this.mContext, RejectCommentActivity.class).putExtra("commentId",flowlist.get((Integer) v.getTag()).approvalIdeaId));
            return;
        }
        if (v.getId() == R.id.comment_btx) {
            // For the comment button, commentId is the step's workFlowNode and myworkflowid goes
            // along with it.
            this.mContext.startActivity(new Intent(this.mContext, RejectCommentActivity.class).putExtra("commentId", flowlist.get((Integer) v.getTag()).workFlowNode).putExtra("myworkflowid", flowlist.get((Integer) v.getTag()).myworkflowid));
            return;
        }
        if(v.getId()==R.id.choise_notice_tx){
            operationlistener.choiseNoticeUser((Integer) v.getTag());
            return;
        }
        if(v.getId()==R.id.choise_approver_tx){
            operationlistener.choiseApproverUser((Integer) v.getTag());
            return;
        }
        if(v.getId()==R.id.sign_img){
            operationlistener.clickSignImg((Integer) v.getTag());
            return;
        }
        if(v.getId()==R.id.delete_sign_view){
            operationlistener.deleteSignImg((Integer) v.getTag());
            return;
        }
        // Only agree, reject, void and transfer reach this point with an EditText tag, set in
        // getView on editable rows.
        EditText editText = (EditText) v.getTag();
        switch (v.getId()) {
            case R.id.agree_btx:
                // The position stored on the notes field is passed with the typed text.
                operationlistener.agree((Integer)editText.getTag(),editText.getText().toString());
                break;
            case R.id.reject_btx:
                // isReject decides between rejectSetup and reject; both receive only the typed
                // text.
                if (isReject == 1) {
                    operationlistener.rejectSetup(editText.getText().toString());
                } else {
                    operationlistener.reject(editText.getText().toString());
                }
                break;
            case R.id.tovoid_btx:
                operationlistener.tovoid(editText.getText().toString());
                break;
            case R.id.transfer_btx:
                operationlistener.transfer(editText.getText().toString());
                break;
        }
    }

    /**
     * parent is a row's thumbnail grid, whose tag is that row's position. Each imagePath URL is
     * wrapped in a FileProjectDynamic, and the list opens at the tapped index under a fixed title.
     * With two images and the second tapped, position is 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = (int) parent.getTag();
        ArrayList<FileProjectDynamic> fileArray = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < flowlist.get(index).imagePath.length; i++) {
            FileProjectDynamic mFileProjectDynamic = new FileProjectDynamic();
            mFileProjectDynamic.url = flowlist.get(index).imagePath[i];
            fileArray.add(mFileProjectDynamic);
        }
        FileLoaderUtil.getInstance(mContext).mFindFile(fileArray, position, "\u5ba1\u6279\u8be6\u60c5");
    }

    /**
     * Callbacks for every action on a step. reject, tovoid, transfer and rejectSetup get only the
     * typed notes; agree also gets the row position; the remaining callbacks get the row position
     * alone.
     */
    public interface ApprovalOperation {
        //不同意时的处理
        void reject(String words);
        //同意时的处理
        void agree(int wotkflowId,String words);
        //作废的处理
        void tovoid(String words);
        //转交时的处理
        void transfer(String words);
        //流程驳回处理
        void rejectSetup(String words);
        //点击图标的时候需要的处理
        void toimg(int words);
        //选择通知人的处理
        void choiseNoticeUser(int str);
        //选择下一步审批人员
        void choiseApproverUser(int str);
        //点击签批图片
        void clickSignImg(int position);
        //删除签批图片
        void deleteSignImg(int position);
    }

    /**
     * Must be set before any row is tapped, since every click handler calls it without a null
     * check.
     */
    public void setOperationListener(ApprovalOperation listener) {
        this.operationlistener = listener;
    }

}
