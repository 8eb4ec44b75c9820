/*
 * Builds the contract detail rows in code rather than from layout XML. Each row helper creates a
 * full-width RelativeLayout holding a grey or dark title TextView and a content TextView or
 * EditText. It pads the row by 10dp on the sides and bottom and 9dp on top, then returns it for
 * the caller to add. getDetailsLinear places two such rows side by side in equal halves,
 * optionally followed by a trailing view. Every row helper casts the Activity to
 * View.OnClickListener, so the calling Activity must implement that interface or the cast throws
 * ClassCastException.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * Stateless holder of static factories; each call returns a new view tree and keeps no reference
 * to it.
 */
public class ContractConfigView {
    /**
     * 初始化文本相关
     * 标题 + 文本
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String leftStr, String rightStr){
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        // 标题
        RelativeLayout.LayoutParams lp_head = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title and content use fixed ids 100000003 and 10000005. These only need to be unique
        // inside one row, because RelativeLayout resolves RIGHT_OF rules against siblings in the
        // same parent, so many rows can reuse them.
        TextView leftText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftStr);
        relaLayout.addView(leftText, lp_head);
        // 内容
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The content starts right after the title and is centred against the row's height, so a
        // content line taller or shorter than the title still sits in the row's middle.
        lp_right.addRule(RelativeLayout.RIGHT_OF,100000003);
        lp_right.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView rightText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41),13,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,rightStr);
        rightText.setText(rightStr);
        relaLayout.addView(rightText, lp_right);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 10));
        // The whole row is the click target, so a tap anywhere in its padded area reaches the
        // Activity's onClick.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);

        return relaLayout;
    }

    /**
     * 标题放左边，内容放右边
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String leftStr, String rightStr, int rightArrot){
        // Same row as the three-argument version, except the content is pinned to the parent's
        // right edge instead of following the title, and the title uses the wuse41 colour instead
        // of the grey prompt colour.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        // 标题
        RelativeLayout.LayoutParams lp_head = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView leftText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftStr);
        relaLayout.addView(leftText, lp_head);
        // 内容
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT with CENTER_VERTICAL puts the content at the far right, level with
        // the middle of the row, however long the title is.
        lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_right.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView rightText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41),13,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,rightStr);
        rightText.setText(rightStr);
        relaLayout.addView(rightText, lp_right);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 10));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);

        return relaLayout;
    }

    /**
     * 左标右列显示文本
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String leftStr, String rightStr, int rightArrot,int textSize){
        // Like the right-aligned version, but textSize sets both texts and the content colour is
        // wuse4; passing 13 gives the same size as the other overloads.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        // 标题
        RelativeLayout.LayoutParams lp_head = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView leftText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), textSize, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftStr);
        relaLayout.addView(leftText, lp_head);
        // 内容
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_right.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView rightText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse4),textSize,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,rightStr);
        rightText.setText(rightStr);
        relaLayout.addView(rightText, lp_right);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 10));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);

        return relaLayout;
    }


    /**
     * 两个子布局水平等分排列
     */
    public static LinearLayout getDetailsLinear(Activity mContext, RelativeLayout left, RelativeLayout right){
        LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // One LayoutParams object with width 0 and weight 1 is given to both children, so the
        // width is split by weight alone: in a 1080 px row each half gets 540 px.
        LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        linearLayout.addView(left, lp_left);
        linearLayout.addView(right,lp_left);

        return linearLayout;
    }

    /**
     * 初始化左右水平相邻的标题 + 内容
     */
    public static LinearLayout getDetailsLinear(Activity mContext, RelativeLayout left,RelativeLayout right, View drawble){
        LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Centring vertically keeps the shorter children level with the middle of the tallest one.
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        linearLayout.addView(left, lp_left);
        linearLayout.addView(right,lp_left);
        // drawble is added without LayoutParams, so LinearLayout gives it default wrap-content
        // params and it keeps its natural width. The two weighted halves share the rest: 1080 px
        // with a 60 px view leaves 510 px each.
        linearLayout.addView(drawble);
        return linearLayout;
    }


    /**
     * 初始化输入框相关
     */
    public static RelativeLayout getDetailsEditViewGroup(Activity mContext,int idValue,String leftStr, String rightStr,int lines){
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);// 背景
        // 标题
        RelativeLayout.LayoutParams lp_head = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView leftText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftStr);
        relaLayout.addView(leftText, lp_head);
        // 内容
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The EditText is MATCH_PARENT wide but RIGHT_OF the title, so it spans from the title's
        // right edge to the row's right padding.
        lp_right.addRule(RelativeLayout.RIGHT_OF,100000003);
        lp_right.addRule(RelativeLayout.CENTER_VERTICAL);
        // idValue is set on the EditText so the caller can look the field up later, unlike the
        // fixed ids of the read-only rows; lines is passed straight to ViewUtils.getEditText.
        EditText rightText = ViewUtils.getEditText(mContext, idValue, mContext.getResources().getColor(R.color.wuse41),13,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,rightStr,lines);
        rightText.setText(rightStr);
        relaLayout.addView(rightText, lp_right);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 10));
        // Taps on the EditText go to the field itself, so only taps on the padding and title area
        // reach the Activity through this listener.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);

        return relaLayout;
    }

    /**
     * 多/单选view
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int leftId,int rightId,View rightView, String leftStr, String rightStr, int rightAlign){
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        // The row is transparent and takes the caller's leftId as its own id. Unlike the other
        // rows, it sets no click listener on itself; only the content text gets one.
        relaLayout.setId(leftId);
        // 标题
        RelativeLayout.LayoutParams lp_head = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_head.addRule(RelativeLayout.RIGHT_OF,100000048);
        TextView leftText = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftStr);
        relaLayout.addView(leftText, lp_head);
        // 内容
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_right.addRule(RelativeLayout.RIGHT_OF,100000003);
        // With rightAlign 0, the content keeps 30dp free on its right, leaving room for a
        // rightView pinned at the parent's right edge. Any other value adds no margin.
        if (rightAlign ==0){   //内容右侧留出间距
            lp_right.rightMargin= Utils.dp2px(mContext,30);
        }
        TextView rightText = ViewUtils.getTextView(mContext, rightId, mContext.getResources().getColor(R.color.purpose_important_color_212121),14,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,rightStr);
        rightText.setText(rightStr);
        rightText.setGravity(Gravity.RIGHT);
        rightText.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        // The Activity's onClick sees this text with id rightId, so rightId is how the host tells
        // choice rows apart.
        rightText.setOnClickListener((View.OnClickListener) mContext);
        relaLayout.addView(rightText, lp_right);
        if (rightView!=null){
            // rightView is added before its params are read because addView replaces missing or
            // foreign params with RelativeLayout.LayoutParams. Reading them first could yield null
            // or another class and fail the cast.
            relaLayout.addView(rightView);
            RelativeLayout.LayoutParams lp_view = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
            // rightAlign 1 places rightView 8dp after the content text, anchored by rightId, so
            // rightId must be unique in this row. Any other value pins rightView to the right edge
            // instead.
            if (rightAlign==1){
                lp_view.leftMargin=Utils.dp2px(mContext,8);
                lp_view.addRule(RelativeLayout.RIGHT_OF, rightId);
                lp_view.addRule(RelativeLayout.CENTER_VERTICAL);
            }else {
                lp_view.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            }
            // Setting the params back applies the new rules and requests a new layout pass.
            rightView.setLayoutParams(lp_view);
        }

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 10));
        return relaLayout;
    }

}
