/*
 * Builds the list rows for an approval form made of repeated field groups: getView writes a
 * group's title and delete controls, then clears the row's container and calls processView once
 * per Process of that group to add one view per field type. Edits flow back by three routes. The
 * delete controls go through onClick and money fields' focus loss through onFocusChange, while the
 * image grid's callbacks change the Process entries in mList directly. Listeners set through
 * setOnPicListClick and setApprovalLisnter are told what happened. getListID later walks mList in
 * the same group and field order to collect each field's ids.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click and focus listener for the views it creates, so those handlers
 * find their row or field through the view's tag rather than through captured variables.
 */
public class ApprovalGroupAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Groups shown as rows; the adapter reads this list and edits its Process entries in place but
     * never replaces it.
     */
    private ArrayList<ProcessGroupType> mList;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Optional; every use is null-checked, so it can be left unset.
     */
    private onPicListClick onClick;
    /**
     * Optional receiver of delete requests and money checks; null-checked before each call.
     */
    private ApprovalGroupIn mApprovalLisnter;
   /**
    * 0, the default kept by the two-argument constructor, selects editing mode with numbered
    * titles and delete controls; any other value shows plain titles with no delete control.
    */
   private int typeDetails;

    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list){
        this.mContext = context;
        this.mList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list, int typeDetails){
        this.mContext = context;
        this.mList = list;
        this.typeDetails = typeDetails;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; row data is read from mList by position, as getView does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * getListID refills this with one IdType for every field of every group, in list order.
     * getListID returns this same list object.
     */
    private List<IdType> listID = new ArrayList<>();

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its children cached in a ViewHolder only when the list offers
        // no view to recycle.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.home_coordination_process_approvalprocess_group_child_item, null);
            holder.mAddContentHintTx = (TextView) view.findViewById(R.id.content_hint_tx);
            holder.deleteView = view.findViewById(R.id.delete_view);
            holder.mDeleteTx = (TextView) view.findViewById(R.id.delete_tx);
            holder.mApprovalProcessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
            view.setTag(holder);
        } else {
            holder = (ApprovalGroupAdapter.ViewHolder) view.getTag();
        }
        if(typeDetails == 0) {
            // Titles are numbered from 1, so group "A" at position 0 reads "A(1)".
            holder.mAddContentHintTx.setText(mList.get(i).groupName + "(" + (i + 1) + ")");
            // A lone group cannot be deleted, so both delete views stay hidden until a second
            // group exists.
            if (mList.size() == 1) {
                holder.mDeleteTx.setVisibility(View.GONE);
               holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.mDeleteTx.setVisibility(View.VISIBLE);
                // The position is stored as the tag because this adapter is the shared click
                // listener; onClick reads it back to know which group to delete.
                holder.mDeleteTx.setTag(i);
                holder.mDeleteTx.setOnClickListener(this);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setTag(i);
                holder.deleteView.setOnClickListener(this);
            }
        }else{
            holder.mAddContentHintTx.setText(mList.get(i).groupName);
          holder.mDeleteTx.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        }
        // A recycled row still holds the field views of the group it showed before, so they are
        // removed before this group's fields are added.
        holder.mApprovalProcessLinear.removeAllViews();
        for (int n = 0; n < mList.get(i).mProcess.size(); n++){
            com.mobile.cloudcubic.home.coordination.process.entity.Process mProcessType = mList.get(i).mProcess.get(n);
            processView(i, mProcessType, holder.mApprovalProcessLinear, mProcessType.id, mProcessType.type, mProcessType.labelId, mProcessType.controlId, mProcessType.name, mProcessType.typeStr, mProcessType.contentStr, mProcessType.checkNull, mProcessType.mResults);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both delete views lead to the same handling.
        switch (v.getId()) {
            case R.id.delete_tx:
            case R.id.delete_view:
                if(onClick != null){
                    // Reports mList.get(0).controlId first, then hands the tapped position, the
                    // tag set in getView, to the delete listener.
                    onClick.change(mList.get(0).controlId);
                }
                if(mApprovalLisnter != null){
                    mApprovalLisnter.delete((int) v.getTag());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // With no groups there is nothing to check.
        if(mList.size() == 0){
            return;
        }
        // The cast holds because processView attaches this listener only to the money EditText,
        // whose tag it sets to that field's Process.
        EditText text = (EditText)view;
        com.mobile.cloudcubic.home.coordination.process.entity.Process mProcessType = (com.mobile.cloudcubic.home.coordination.process.entity.Process)text.getTag();
        // 9: money input field
        if(mProcessType.type == 9){
            // Acts only on focus loss: it reports the field's parent control first, then calls
            // onMoneyCheck.
            if(!b){
                if(onClick != null){
                    onClick.change(mProcessType.controlParentId);
                }
                if(mApprovalLisnter != null) {
                    mApprovalLisnter.onMoneyCheck();
                }
            }
        }
    }

    public List<IdType> getListID() {
        // Cleared first so repeated calls do not pile up duplicate entries.
        listID.clear();
        for (int g = 0; g < mList.size(); g++) {
            for (int n = 0; n < mList.get(g).mProcess.size(); n++) {
                com.mobile.cloudcubic.home.coordination.process.entity.Process item = mList.get(g).mProcess.get(n);
                // One entry per field in group-then-field order; groups with 2 and 3 fields give 5
                // entries, the third being the second group's first field.
                listID.add(new IdType(item.id, item.labelId, item.type, item.controlId, item.checkNull));
            }
        }
        return listID;
    }

    public void setApprovalLisnter(ApprovalGroupIn approvalLisnter){
        this.mApprovalLisnter = approvalLisnter;

    }

    /**
     * The one-argument form reports a parent control id; the three-argument form adds the field's
     * controlId and a flag, which is 10 when the image picker is about to open.
     */
    public interface onPicListClick{
        void change(int controlParentId);
        void change(int controlParentId, int controlId, int flag);
    }
    public void setOnPicListClick(onPicListClick onPicListChange){
        this.onClick = onPicListChange;
    }

    /**
     * Caches the row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHolder {
        TextView mAddContentHintTx;
        View deleteView;
        TextView mDeleteTx;
        LinearLayout mApprovalProcessLinear;
    }

    /**
     * Renders one field into the group's container. Every type
     * handled here is followed by a separator line. Unknown types render nothing, but getListID
     * still records them in listID.
     */
    private void processView(final int p, final com.mobile.cloudcubic.home.coordination.process.entity.Process mProcessType, LinearLayout mLinearLayout, int id, int type, int labelId, final int controlId, String mName, String mHint, String mContent, int mCheckNull, final ArrayList<String> mResults){
        // The type code picks the builder; each case passes the field's ids and texts so the built
        // view shows its current content.
        switch (type){
            case 0:
                mLinearLayout.addView(ApprovalGroupUtils.getGroup(mContext, labelId, controlId,null, mName, mHint, mContent));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 1:
                mLinearLayout.addView(ApprovalGroupUtils.getSingleInputGroup(mContext, labelId, controlId,mName, mHint, 1, mContent));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 2:
                mLinearLayout.addView(ApprovalGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, mName, mHint, 5,  mContent));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                // These codes share one selectable row with an arrow icon; the row is tagged with
                // its Process so whatever handles taps on it can reach the field.
                RelativeLayout mChoiceGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext,100564654, 18, 18, R.mipmap.icon_all_more), mName,  mHint, mContent);
                mChoiceGroup.setTag(mProcessType);
                mLinearLayout.addView(mChoiceGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 7:
                mLinearLayout.addView(ApprovalGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext,100564654,18, 18, R.mipmap.icon_all_more), mName, mHint, mContent));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 9:
                RelativeLayout moneySingleInputGroup = ApprovalGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId,mName, mHint, 1, mContent);
                mLinearLayout.addView(moneySingleInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                // The money input is looked up by the field's controlId as its view id; if it is
                // not found, the field keeps its view but gets no focus listener, and the return
                // ends this call.
                EditText mEditText = (EditText) moneySingleInputGroup.findViewById(mProcessType.controlId);
                if(mEditText == null){
                    return;
                }
                mEditText.setOnFocusChangeListener(this);
                // The tag lets onFocusChange recover the Process from the EditText alone.
                mEditText.setTag(mProcessType);
                break;
            case 17:
                // Title width is the screen width from DynamicView minus 48dp; on a 1080px screen
                // at density 3 that is about 1080 - 144 = 936px.
                TextView mTitleHintTextView = ViewUtils.getTitleHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15,
                        DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext,48), LinearLayout.LayoutParams.WRAP_CONTENT, mName);
                mTitleHintTextView.setPadding(ViewUtils.dip2px(mContext,12), ViewUtils.dip2px(mContext,12),ViewUtils.dip2px(mContext,12),0);
                mLinearLayout.addView(mTitleHintTextView);
                ImageSelectView mTable = new ImageSelectView(mContext);
                mTable.clearStyle(R.color.transparent);
                mTable.clearWithinMargin(Utils.dip2px(mContext,12), Utils.dip2px(mContext,12), Utils.dip2px(mContext,12), Utils.dip2px(mContext,12));
                mTable.clearMargin();
                // Uses 9, the same number passed below as the picker's maximum selection.
                mTable.setGridNum(9);
                mTable.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // Reports the parent control, this field's controlId and flag 10 before
                        // the picker is started.
                        if (onClick != null) {
                            onClick.change(mProcessType.controlParentId, controlId, 10);
                        }
                        Intent intent = new Intent(mContext, ImagesSelectorActivity.class);
                        intent.putExtra("selector_max_image_number", 9);
                        intent.putExtra("selector_min_image_size", 100000);
                        intent.putExtra("selector_show_camera", true);
                        // The field's current paths are passed as the initial selection, so the
                        // picker opens with them already chosen.
                        intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                        // The request code is controlId + 732, so controlId 5 gives 737; the
                        // result goes to the activity, since this adapter has no result handler.
                        mContext.startActivityForResult(intent, controlId + 732);
                    }
                });
                mTable.setonPicListChange(new ImageSelectView.onPicListChange() {
                    @Override
                    public void change(ArrayList<String> mlsit, int position) {
                        // Finds the field by controlId within this row's group p; this inner
                        // mProcessType shadows the outer one.
                        for (int l = 0; l < mList.get(p).mProcess.size(); l++) {
                            com.mobile.cloudcubic.home.coordination.process.entity.Process mProcessType = mList.get(p).mProcess.get(l);
                            if (mProcessType.controlId == controlId) {
                                String mStr = "";
                                // Drops the entry at position from the comma-separated content, so
                                // "a,b,c" with position 1 becomes "a,c".
                                String[] srtarr = mProcessType.contentStr.split(",");
                                if(srtarr.length>0) {
                                    for (int k = 0; k < srtarr.length; k++) {
                                        if (k != position) {
                                            // The first kept entry starts the string and later
                                            // ones are joined with a comma, so no leading comma
                                            // appears.
                                            if(TextUtils.isEmpty(mStr)){
                                                mStr = srtarr[k];
                                            }else{
                                                mStr += "," + srtarr[k];
                                            }
                                        }
                                    }
                                    // The path list and contentStr stay in step by losing the same
                                    // index.
                                    mProcessType.mResults.remove(position);
                                    mProcessType.contentStr = mStr;
                                }
                                // Stops at the first field whose controlId matches.
                                break;
                            }
                        }
                    }
                });
                mTable.setResults(mResults);
                mLinearLayout.addView(mTable);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext,15));
                break;
            default:
                break;
        }
    }
}
