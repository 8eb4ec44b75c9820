/*
 * Shows a list of acceptance standards, one card per AcceptanceStandardEntity. Each card shows the
 * standard's name and remark, a status label coloured from the entity's own colour strings, a
 * horizontal strip of its pictures, and a nested vertical list of its mChildList rows, which
 * PatrolInspectionStandardDetailsItemChildAdapter draws. The class also holds an ApprovalGroupIn
 * callback. A delete click forwards the tagged position to it, and a type-9 money field that loses
 * focus triggers its money check. processView builds one form row per Process type into a
 * LinearLayout and records an IdType for each call in listID, which getListID exposes.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddDetailsGroupUtils;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.FollowPictureAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatrolInspectionStandardDetailsItemAdapter extends RecyclerView.Adapter<PatrolInspectionStandardDetailsItemAdapter.ViewHolder>
        implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * The caller's list is kept by reference rather than copied, and getItemCount reads its size
     * on every call. Changes the caller makes to the list therefore appear after the usual notify
     * calls.
     */
    private List<AcceptanceStandardEntity> followDetailInfoList;
    private Activity mContext;
    /**
     * This is the RecyclerView handed to the constructor, which setScroll scrolls. It is separate
     * from the per-row recyvPic field in ViewHolder.
     */
    private RecyclerView recyvPic;
    /**
     * May stay null. Every use below checks it first, so without a listener, delete clicks and
     * money checks are silently dropped.
     */
    private ApprovalGroupIn mApprovalLisnter;
    private ClickPic clickPic = null;
    /**
     * processView appends one entry per call, and getListID hands out this same list instance. No
     * method here clears it, so repeated builds keep accumulating entries.
     */
    private List<IdType> listID = new ArrayList<>();

    public PatrolInspectionStandardDetailsItemAdapter(Activity mContext, List<AcceptanceStandardEntity> followDetailInfoList, RecyclerView recyvPic) {
        this.followDetailInfoList = followDetailInfoList;
        this.mContext = mContext;
        this.recyvPic = recyvPic;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_acceptance_patrol_details_standard_child_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial-update notification still performs a full rebind of
        // the row.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder is reused for many positions, so every view it touches must be set on every
        // bind. Otherwise a recycled row would show stale values.
        holder.standardTitleTv.setText(followDetailInfoList.get(position).name);
        holder.standardTv.setText(followDetailInfoList.get(position).remark);
        // The first card gets the "half" border shape and all later cards get the full one, so the
        // choice depends only on adapter position.
        if (position == 0){
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        // A new layout manager and picture adapter are created on every bind. The row's strip
        // therefore always reflects the current entity's pics.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.recyvPic.setAdapter(new FollowPictureAdapter(mContext,followDetailInfoList.get(position).pics,true));
        // The shape is reassigned before it is mutated, so a recycled row starts again from the
        // plain resource. mutate() keeps the colour change from leaking into other views that
        // share the same drawable state.
        holder.acceptanceState.setBackgroundResource(R.drawable.shape_all_finance_status);
        try {
            // Colours are accepted with or without a leading '#': "FF5500" becomes "#FF5500", and
            // "#FF5500" is used as is. A non-shape background, a null colour string or an
            // unparseable colour throws inside this try. The label then keeps whatever colours
            // were applied before the failure.
            GradientDrawable myGrad = (GradientDrawable)holder.acceptanceState.getBackground().mutate();
            if (followDetailInfoList.get(position).backColor.contains("#")) {
                myGrad.setColor(Color.parseColor(followDetailInfoList.get(position).backColor));
            }else {
                myGrad.setColor(Color.parseColor("#" + followDetailInfoList.get(position).backColor));
            }
            // A zero-width stroke removes any border, so only the fill colour shows.
            myGrad.setStroke(0, 0);

            if (followDetailInfoList.get(position).textColor.contains("#")){
                holder.acceptanceState.setTextColor(Color.parseColor(followDetailInfoList.get(position).textColor));
            }else {
                holder.acceptanceState.setTextColor(Color.parseColor("#" + followDetailInfoList.get(position).textColor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The label is padded with a space on each side so its text does not touch the coloured
        // background's edges.
        holder.acceptanceState.setText(" " + followDetailInfoList.get(position).lable + " ");
        holder.recyvChild.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the inner list does not scroll by itself and moves
        // together with the outer list.
        holder.recyvChild.setNestedScrollingEnabled(false);
        // The child adapter receives the row's own recyvChild as its scroll target, so setScroll
        // on it affects only this card's inner list.
        holder.recyvChild.setAdapter(new PatrolInspectionStandardDetailsItemChildAdapter(mContext,followDetailInfoList.get(position).mChildList,holder.recyvChild));
    }

    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    /**
     * 点击
     */
    public interface ClickPic {
        /**
         * 点击对应的position
         */
        void onClickPosition(int position);
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public PatrolInspectionStandardDetailsItemAdapter setClickPic(ClickPic lis) {
        clickPic = lis;
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only views with the delete_tx id are handled. Their plain (untagged-key) tag is unboxed
        // as the row position passed to delete.
        if (viewId==R.id.delete_tx){

            int position = (int) view.getTag();
            if (mApprovalLisnter!=null){
                mApprovalLisnter.delete(position);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // With no rows there is nothing to check, so the method returns before reading any tags.
        if(followDetailInfoList.size()==0){
            return;
        }
        // Expects an EditText carrying a Process under tag_first. The case-9 branch of processView
        // sets up exactly this when it registers this adapter as the focus listener.
        EditText mEditText = (EditText) view;
        Process mProcess = (Process) mEditText.getTag(R.id.tag_first);
        int type = mProcess.type;

        // Fires only when a type-9 (money) field loses focus (b is false). Gaining focus, or any
        // other type, does nothing.
        if (type == 9 && !b){
            if (mApprovalLisnter!=null) mApprovalLisnter.onMoneyCheck();
        }
    }

    /**
     * 滚动到指定位置
     */
    public void setScroll(int scroll){
        // Scrolls the constructor-supplied RecyclerView, not any row's picture strip.
        recyvPic.scrollToPosition(scroll);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyvPic;
        RecyclerView recyvChild;
        TextView standardTitleTv,standardTv;
        LinearLayout processLinear;
        /**
         * This field hides RecyclerView.ViewHolder.itemView. In onBindViewHolder, holder.itemView
         * is the LinearLayout with id item_view, not the inflated root.
         */
        LinearLayout itemView;
        TextView acceptanceState;
        public ViewHolder(View view){
            super(view);

            recyvPic = view.findViewById(R.id.recyv_picture);
            recyvChild = view.findViewById(R.id.recyv_child);
            standardTitleTv = view.findViewById(R.id.tv_standard_title);
            standardTv = view.findViewById(R.id.tv_standard);
            processLinear = view.findViewById(R.id.process_lienar);
            itemView = view.findViewById(R.id.item_view);
            acceptanceState = view.findViewById(R.id.acceptance_state);

        }

    }

    public List<IdType> getListID() {
        return listID;
    }

    public PatrolInspectionStandardDetailsItemAdapter setApprovalLisnter(ApprovalGroupIn c) {
        mApprovalLisnter = c;
        return this;
    }

    /**
     * @Description 组装 View
     */
    private void processView(Process thisProcess, LinearLayout processLinear, int id, int type,
                             int parentControlId, int childControlId ,String lable, String hint,
                             String content ,int isOpen,int position) {

        // The IdType is recorded before the switch, so even a type that falls to default and adds
        // no view still gets an entry.
        listID.add(new IdType(id,parentControlId,type,childControlId,isOpen));

        // Every handled case appends its input group followed by a separator from
        // ViewUtils.getLinesView, so rows and separators alternate in processLinear.
        switch (type) {
            case 0:
                //无 固定文字描述
                processLinear.addView(StandardAddDetailsGroupUtils.getGroup(0.59, mContext, parentControlId,
                        childControlId,null, lable, hint, content));
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 1:
                // 普通成员变单独输入框
                processLinear.addView(StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, parentControlId,
                        childControlId, lable, hint, 1, content));
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));

                break;
            case 2:
                // 多行输入框
                processLinear.addView(StandardAddDetailsGroupUtils.getMultipleLineInputGroup(mContext, parentControlId,
                        childControlId, lable, hint, 5, content));
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            // Types 3, 4, 5, 6, 8 and 11 are built the same way: a choice group with a trailing
            // arrow icon. Each is tagged with the Process (tag_first), this adapter (tag_second)
            // and the row position (tag_tenth), so a click handler can recover all three from the
            // view alone.
            case 3:
                // 单选 跳转框
                RelativeLayout singleChoice = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content);
                singleChoice.setTag(R.id.tag_first,thisProcess);
                singleChoice.setTag(R.id.tag_second,this);
                singleChoice.setTag(R.id.tag_tenth,position);

                processLinear.addView(singleChoice);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 4:
                RelativeLayout payMent = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content);
                payMent.setTag(R.id.tag_first,thisProcess);
                payMent.setTag(R.id.tag_second,this);
                payMent.setTag(R.id.tag_tenth,position);

                processLinear.addView(payMent);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 5:
            case 11:
                RelativeLayout commonChoice = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content);
                commonChoice.setTag(R.id.tag_first,thisProcess);
                commonChoice.setTag(R.id.tag_second,this);
                commonChoice.setTag(R.id.tag_tenth,position);

                processLinear.addView(commonChoice);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 6:
                RelativeLayout processChoice = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content);
                processChoice.setTag(R.id.tag_first,thisProcess);
                processChoice.setTag(R.id.tag_second,this);
                processChoice.setTag(R.id.tag_tenth,position);

                processLinear.addView(processChoice);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            // The position group for type 7 gets no tags, unlike the choice rows.
            case 7:
                // 定位选择
                processLinear.addView(StandardAddDetailsGroupUtils.getPositionGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content));
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));

                break;
            case 8:
                RelativeLayout personChoice = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, parentControlId,
                        childControlId, ViewUtils.getDrawView(mContext, 100564654, 15
                                , 15, R.mipmap.icon_all_more), lable, hint, content);
                personChoice.setTag(R.id.tag_first,thisProcess);
                personChoice.setTag(R.id.tag_second,this);
                personChoice.setTag(R.id.tag_tenth,position);

                processLinear.addView(personChoice);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 9:
                //金额单独输入框
                RelativeLayout moneyView = StandardAddDetailsGroupUtils.getMoneySingleInputGroup(mContext, parentControlId,
                        childControlId, lable, hint, 1, content);
                processLinear.addView(moneyView);
                processLinear.addView(ViewUtils.getLinesView(mContext, 12));
                // The EditText is looked up by thisProcess.controlId inside the group just built.
                // If no view has that id, the field gets no focus listener or tags, and
                // onFocusChange is never reached for it.
                EditText mEditText = moneyView.findViewById(thisProcess.controlId);
                if (mEditText != null){
                    mEditText.setOnFocusChangeListener(this);
                    mEditText.setTag(R.id.tag_first,thisProcess);
                    mEditText.setTag(R.id.tag_second,this);
                    mEditText.setTag(R.id.tag_tenth, position);
                }
                break;

            // Unknown types add no view, but their IdType entry was already recorded above.
            default:
                break;
        }

    }

}
