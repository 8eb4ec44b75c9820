/*
 * Renders each FollowDetailInfo in a list as one row of a BaseAdapter-backed list, with both
 * checkboxes disabled. getView inflates a row only when no view is recycled, caches its children
 * in a FollowResultHolder stored as the view's tag, then rebinds every part on each call: a result
 * label chosen from checkStatus, the reality text, two horizontal picture strips backed by
 * FollowPictureAdapter, a two-colour standard line, an optional explanation and a list of approval
 * controls. processView builds those controls one Process at a time through ApprovalGroupUtils and
 * appends them to the row's LinearLayout, which getView clears first.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;

import java.util.List;

public class FollowResultItemAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater layoutInflater;

    /**
     * Read directly by position in getView; a null list is treated as empty by getCount.
     */
    private List<FollowDetailInfo> followDetailInfoList;


    public FollowResultItemAdapter(Activity mContext, List<FollowDetailInfo> followDetailInfoList) {
        this.followDetailInfoList = followDetailInfoList;
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return null == followDetailInfoList ? 0 : followDetailInfoList.size();
    }

    /**
     * No item objects or stable ids are exposed here; getView reads followDetailInfoList itself,
     * so getItem and getItemId always return null and 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        FollowResultHolder userHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // children are looked up once and kept in the holder tag; a recycled view reuses that
        // holder without further findViewById calls.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.home_project_dynamic_flollow_result_item, null);
            userHolder = new FollowResultHolder();
            userHolder.recyvPic = (RecyclerView) view.findViewById(R.id.recyv_picture);

            userHolder.conformCb = (CheckBox) view.findViewById(R.id.cb_conform);
            userHolder.conformNotCb = (CheckBox) view.findViewById(R.id.cb_not_conform);
            userHolder.recyvPicExplain = (RecyclerView) view.findViewById(R.id.recyv_picture_explain);
            userHolder.standardTv = (TextView) view.findViewById(R.id.tv_standard);
            userHolder.explainTv = (TextView) view.findViewById(R.id.tv_explain);
            userHolder.yesTv = (TextView) view.findViewById(R.id.tv_yes);
            userHolder.noTv = (TextView) view.findViewById(R.id.tv_no);
            userHolder.realityTv = (TextView) view.findViewById(R.id.tv_reality);
            userHolder.mAddContentHintTx = (TextView) view.findViewById(R.id.content_hint_tx);
            userHolder.mApprovalProcessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
            view.setTag(userHolder);
        } else {
            view = convertView;
            userHolder = (FollowResultHolder) view.getTag();
        }
        // Each known checkStatus hides both checkboxes and shows the result only through yesTv: 0
        // shows 不合格 in R.color.wuse388 and checks conformNotCb, while 1 shows 合格 and 2 shows 无,
        // both in the dark text colour and checking conformCb. Any other value skips the switch,
        // so the row keeps the label and visibility from its previous binding.
        switch (followDetailInfoList.get(position).checkStatus) {
            case 0:
                userHolder.yesTv.setText("不合格");
                userHolder.yesTv.setTextColor(ContextCompat.getColor(this.mContext, R.color.wuse388));
                userHolder.conformNotCb.setChecked(true);
                userHolder.conformCb.setVisibility(View.GONE);
                userHolder.yesTv.setVisibility(View.VISIBLE);
                userHolder.conformNotCb.setVisibility(View.GONE);
                userHolder.noTv.setVisibility(View.GONE);
                break;
            case 1:
                userHolder.yesTv.setTextColor(ContextCompat.getColor(this.mContext, R.color.purpose_important_color_212121));
                userHolder.yesTv.setText("合格");
                userHolder.conformCb.setChecked(true);
                userHolder.conformNotCb.setVisibility(View.GONE);
                userHolder.noTv.setVisibility(View.GONE);
                userHolder.conformCb.setVisibility(View.GONE);
                userHolder.yesTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                userHolder.yesTv.setTextColor(ContextCompat.getColor(this.mContext, R.color.purpose_important_color_212121));
                userHolder.yesTv.setText("无");
                userHolder.conformCb.setChecked(true);
                userHolder.conformNotCb.setVisibility(View.GONE);
                userHolder.noTv.setVisibility(View.GONE);
                userHolder.conformCb.setVisibility(View.GONE);
                userHolder.yesTv.setVisibility(View.VISIBLE);
                break;
        }
        // An empty reality string is shown as 无 rather than as a blank line.
        userHolder.realityTv.setText(followDetailInfoList.get(position).reality.equals("") ? "无" : followDetailInfoList.get(position).reality);
        // Disabled on every bind, so the checked state set above can't be toggled by the user.
        userHolder.conformCb.setEnabled(false);
        userHolder.conformNotCb.setEnabled(false);

        // The result picture strip is hidden when pics is empty; otherwise a new horizontal layout
        // manager and FollowPictureAdapter replace whatever an earlier row left on this recycled
        // view.
        if (followDetailInfoList.get(position).pics.size() == 0) {
            userHolder.recyvPic.setVisibility(View.GONE);
        } else {
            userHolder.recyvPic.setVisibility(View.VISIBLE);
            userHolder.recyvPic.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
            FollowPictureAdapter addPictureAdapter = new FollowPictureAdapter(this.mContext, followDetailInfoList.get(position).pics, true);
            userHolder.recyvPic.setAdapter(addPictureAdapter);
        }

        // Unlike the result strip, the explanation strip stays visible and gets a fresh adapter
        // even when addPics is empty.
        userHolder.recyvPicExplain.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));

        FollowPictureAdapter pictureexaddAdapter = new FollowPictureAdapter(this.mContext, followDetailInfoList.get(position).addPics, true);
        userHolder.recyvPicExplain.setAdapter(pictureexaddAdapter);

        // The prefix and the remark share one TextView but get separate colour spans. Example: a
        // remark of "abc" gives a 6-character string; the prefix span covers indexes 0 to 3 and
        // the remark span 3 to 6, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of each span.
        String mstring = "标准：" + followDetailInfoList.get(position).remark;

        SpannableStringBuilder builder = new SpannableStringBuilder(mstring);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#004386"));
        //0是字符索引的起始点
        builder.setSpan(blueSpan, 0, "标准：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan recoverspan = new ForegroundColorSpan(Color.parseColor("#3e3a39"));
        builder.setSpan(recoverspan, "标准：".length(), mstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userHolder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        userHolder.standardTv.setText(builder);
        // TextUtils.isEmpty treats null and "" alike, so the explanation is hidden for both; its
        // text is still set, so a recycled row never keeps an older explanation.
        if (TextUtils.isEmpty(followDetailInfoList.get(position).explainStr)) {
            userHolder.explainTv.setVisibility(View.GONE);
        } else {
            userHolder.explainTv.setVisibility(View.VISIBLE);
        }
        userHolder.explainTv.setText(followDetailInfoList.get(position).explainStr);
        // Controls are rebuilt from mProcess on every bind; removeAllViews runs first because the
        // container may still hold the controls of the row this view last showed, which would
        // otherwise remain alongside the new ones.
        if (followDetailInfoList.get(position).mProcess.size() > 0) {
            userHolder.mAddContentHintTx.setVisibility(View.VISIBLE);
            userHolder.mApprovalProcessLinear.setVisibility(View.VISIBLE);
            userHolder.mApprovalProcessLinear.removeAllViews();
            for (int i = 0; i < followDetailInfoList.get(position).mProcess.size(); i++) {
                Process entity = followDetailInfoList.get(position).mProcess.get(i);
                // The entity's fields are passed alongside the entity itself, which processView
                // uses only as the tag of choice groups and to find the money input.
                processView(entity, userHolder.mApprovalProcessLinear,
                        entity.id,
                        entity.type, entity.labelId, entity.controlId, entity.name, entity.typeStr, entity.contentStr, entity.checkNull);
            }
        } else {
            // With no process entries the hint and the container are hidden, leaving any old child
            // views in place but out of sight.
            userHolder.mAddContentHintTx.setVisibility(View.GONE);
            userHolder.mApprovalProcessLinear.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled view skips the
     * lookups.
     */
    private class FollowResultHolder {
        CheckBox conformCb;//合格
        CheckBox conformNotCb;//不合格
        TextView yesTv;
        TextView noTv;
        TextView explainTv;
        RecyclerView recyvPicExplain;//说明图片
        RecyclerView recyvPic;
        TextView standardTv;
        TextView realityTv;
        TextView mAddContentHintTx;//审批内容列表
        LinearLayout mApprovalProcessLinear;
    }

    /**
     * Appends one control for a Process to mLinearLayout, each followed by a separator from
     * ViewUtils.getLinesView. type picks the ApprovalGroupUtils builder: 0 getGroup, 1
     * getSingleInputGroup, 2 getMultipleLineInputGroup, 7 getPositionGroup, 9
     * getMoneySingleInputGroup, and 3, 4, 5, 6, 8 and 11 getChoiceGroup with an icon view. Choice
     * groups carry the Process as their view tag. A type outside these values adds nothing, not
     * even a separator.
     */
    private void processView(Process entity, LinearLayout mLinearLayout, int id, int type, int labelId, int controlId, String lable, String hint, String contentStr, int checkNull) {
        switch (type) {
            case 0:
                mLinearLayout.addView(ApprovalGroupUtils.getGroup(mContext, labelId, controlId, null, lable, hint, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 1:
                mLinearLayout.addView(ApprovalGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 2:
                mLinearLayout.addView(ApprovalGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lable, hint, 5, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 3:
                RelativeLayout mRelativeLayout = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint, contentStr);

                mRelativeLayout.setTag(entity);
                mLinearLayout.addView(mRelativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 4:
                RelativeLayout gesturesRelativeLayout = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint, contentStr);
                gesturesRelativeLayout.setTag(entity);
                mLinearLayout.addView(gesturesRelativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 5:
            case 11:
                RelativeLayout relativeLayout = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint, contentStr);
                relativeLayout.setTag(entity);
                mLinearLayout.addView(relativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 6:
                RelativeLayout multipleRelativeLayout = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint, contentStr);
                multipleRelativeLayout.setTag(entity);
                mLinearLayout.addView(multipleRelativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 7:
                mLinearLayout.addView(ApprovalGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_location), lable, hint, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 8:
                // Type 8 differs from the other choice groups only in the icon drawable passed in.
                RelativeLayout timeRelativeLayout = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_time), lable, hint, contentStr);
                timeRelativeLayout.setTag(entity);
                mLinearLayout.addView(timeRelativeLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 9:
                // Kept in a local so its EditText can be looked up by the Process's controlId once
                // the group is built.
                RelativeLayout mMoneyLayout = ApprovalGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mLinearLayout.addView(mMoneyLayout);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                EditText etContent = (EditText) mMoneyLayout.findViewById(entity.controlId);
                break;
        }
    }

}
