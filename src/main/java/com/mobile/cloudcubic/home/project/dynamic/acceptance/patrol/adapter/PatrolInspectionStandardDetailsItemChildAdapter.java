/*
 * Renders the inspection records nested under one acceptance standard, one row per
 * AcceptanceStandardEntity in the list it is given. Each row shows the inspector, the result
 * label, the time, the remark and an inspection ordinal, with a horizontal picture strip below
 * them. The class carries the same listener, focus and processView form-building machinery as the
 * parent adapter. Here, processView also records an IdType per call in listID and tags choice and
 * money views so handlers can find this adapter and the row position.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter;

import android.app.Activity;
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

public class PatrolInspectionStandardDetailsItemChildAdapter extends RecyclerView.Adapter<PatrolInspectionStandardDetailsItemChildAdapter.ViewHolder>
        implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * Kept by reference, not copied. The parent passes the entity's mChildList directly, so edits
     * to that child list are what this adapter displays.
     */
    private List<AcceptanceStandardEntity> followDetailInfoList;
    private Activity mContext;
    /**
     * The parent passes this adapter's own RecyclerView here, so setScroll scrolls the nested
     * record list.
     */
    private RecyclerView recyvPic;
    /**
     * Optional and null unless set. Both onClick and onFocusChange check it before calling.
     */
    private ApprovalGroupIn mApprovalLisnter;
    private PatrolInspectionStandardDetailsItemChildAdapter.ClickPic clickPic = null;
    /**
     * Filled only by processView and returned live by getListID, so callers see entries as they
     * are added.
     */
    private List<IdType> listID = new ArrayList<>();

    public PatrolInspectionStandardDetailsItemChildAdapter(Activity mContext, List<AcceptanceStandardEntity> followDetailInfoList, RecyclerView recyvPic) {
        this.followDetailInfoList = followDetailInfoList;
        this.mContext = mContext;
        this.recyvPic = recyvPic;
    }

    @Override
    public PatrolInspectionStandardDetailsItemChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_acceptance_patrol_details_standard_child_item_child,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Any payload-based update falls back to a complete rebind of the row.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Text is set on every bind because holders are recycled between records. Each field gets
        // a fixed Chinese prefix before the entity value, and a null value shows as the text
        // "null".
        holder.name.setText("巡检人：" + followDetailInfoList.get(position).realName);
        holder.result.setText("巡检结果：" + followDetailInfoList.get(position).lable);
        holder.time.setText("巡检时间：" + followDetailInfoList.get(position).createTime);
        holder.remark.setText(followDetailInfoList.get(position).remark);
        // The ordinal is wrapped between the two characters of the label, so num 3 shows as
        // "第3次巡检".
        holder.count.setText("第"+followDetailInfoList.get(position).num+"次巡检");
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The picture strip gets a new layout manager and adapter per bind, built from this
        // record's pics.
        holder.recyvPic.setAdapter(new FollowPictureAdapter(mContext,followDetailInfoList.get(position).pics,true));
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

    public PatrolInspectionStandardDetailsItemChildAdapter setClickPic(PatrolInspectionStandardDetailsItemChildAdapter.ClickPic lis) {
        clickPic = lis;
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Handles only the delete_tx view. Its plain tag is read as the position to report through
        // delete.
        if (viewId==R.id.delete_tx){

            int position = (int) view.getTag();
            if (mApprovalLisnter!=null){
                mApprovalLisnter.delete(position);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // An empty list means there is no record behind the field, so the method exits before
        // casting the view.
        if(followDetailInfoList.size()==0){
            return;
        }
        EditText mEditText = (EditText) view;
        // Depends on the EditText tags set in the case-9 branch of processView, where this adapter
        // is also registered as the listener.
        Process mProcess = (Process) mEditText.getTag(R.id.tag_first);
        int type = mProcess.type;

        // onMoneyCheck runs only when a money field (type 9) loses focus.
        if (type == 9 && !b){
            if (mApprovalLisnter!=null) mApprovalLisnter.onMoneyCheck();
        }
    }

    /**
     * 滚动到指定位置
     */
    public void setScroll(int scroll){
        // Scrolls whatever RecyclerView was passed to the constructor, which is the nested list
        // itself when the parent adapter creates this one.
        recyvPic.scrollToPosition(scroll);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyvPic;
        /**
         * This field hides the base ViewHolder.itemView, so itemView here refers to the item_view
         * LinearLayout rather than the inflated root.
         */
        LinearLayout itemView;
        TextView name,result,time,remark,count;
        public ViewHolder(View view){
            super(view);

            itemView = view.findViewById(R.id.item_view);
            // The inspector name goes into the view with id tv_standard_title, which this child
            // layout reuses.
            name = view.findViewById(R.id.tv_standard_title);
            result = view.findViewById(R.id.tv_standard_result);
            time = view.findViewById(R.id.tv_standard_time);
            remark = view.findViewById(R.id.tv_standard_remark);
            count = view.findViewById(R.id.tv_standard_count);
            recyvPic = view.findViewById(R.id.recyv_picture);

        }

    }

    public List<IdType> getListID() {
        return listID;
    }

    public PatrolInspectionStandardDetailsItemChildAdapter setApprovalLisnter(ApprovalGroupIn c) {
        mApprovalLisnter = c;
        return this;
    }

    /**
     * @Description 组装 View
     */
    private void processView(Process thisProcess, LinearLayout processLinear, int id, int type,
                             int parentControlId, int childControlId , String lable, String hint,
                             String content , int isOpen,int position) {

        // Recorded before the switch, so every call yields one IdType, including calls whose type
        // adds no view.
        listID.add(new IdType(id,parentControlId,type,childControlId,isOpen));

        // Each handled type adds its group and then a separator line, keeping the same row and
        // separator order as in the parent adapter.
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
            // The choice rows carry the Process, this adapter and the position under tag_first,
            // tag_second and tag_tenth, so a shared click handler can tell which record and
            // adapter the tap came from.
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
            // Type 7 adds a position group with the arrow icon but sets no tags on it.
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
                // If no view inside moneyView has thisProcess.controlId as its id, the branch adds
                // the row without any focus handling.
                EditText mEditText = (EditText) moneyView.findViewById(thisProcess.controlId);
                if (mEditText != null){
                    mEditText.setOnFocusChangeListener(this);
                    mEditText.setTag(R.id.tag_first,thisProcess);
                    mEditText.setTag(R.id.tag_second,this);
                    mEditText.setTag(R.id.tag_tenth, position);
                }
                break;

            // Unrecognised types add nothing to processLinear.
            default:
                break;
        }

    }
}
