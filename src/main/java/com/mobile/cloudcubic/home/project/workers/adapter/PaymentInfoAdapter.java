/*
 * Renders each ProportionInfo payment-plan entry as a card with a check mark, amounts, review
 * status, an optional remark and an expandable details area rebuilt in code on every bind. The
 * details area holds the payment-reminder nodes, then labelled amounts in pairs separated by 8dp
 * spacers, built with getDetailsGroup, getDetailsLinear and getLinesView. onClick flips an entry's
 * isExpand flag and rebinds, or opens a reminder-node dialog when the entry has more than one
 * node. getView casts the context to Activity, so it must be an Activity, and one that implements
 * View.OnClickListener for the detail groups.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class PaymentInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater mInflater;
    private List<ProportionInfo> lists;
    private int projectId;//项目id

    class ViewHolder {
        public ImageView checkedIv;
        public TextView mProportion;
        public TextView mHirepurchase;
        public TextView examineStateTx;
        /**
         * The status text's default colors, captured at inflate, so a row without its own status
         * color can return to them after a recycled view was recolored.
         */
        public ColorStateList examineStateColors;
        public View collapseView;
        public TextView mInstallment;//分期
        public TextView mFixed; //固定
        public TextView mAggregate;
        public LinearLayout detailsLinear;
        public View remarkLine;
        public TextView remark;
    }

    public PaymentInfoAdapter(Context context, List<ProportionInfo> lists, int projectId) {
        this.context = context;
        this.projectId = projectId;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }


    @Override
    public Object getItem(int n) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) view.findViewById(R.id.checked_selected_item);
            holder.mProportion = (TextView) view.findViewById(R.id.proportion);
            holder.mHirepurchase = (TextView) view.findViewById(R.id.hirepurchase);
            holder.examineStateTx = (TextView) view.findViewById(R.id.examine_state_tx);
            holder.examineStateColors = holder.examineStateTx.getTextColors();
            holder.collapseView = view.findViewById(R.id.unfold_and_collapse_view);
            holder.mInstallment = (TextView) view.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) view.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) view.findViewById(R.id.aggregate_collection_tx);
            holder.detailsLinear = (LinearLayout)view.findViewById(R.id.details_linear);
            holder.remarkLine = view.findViewById(R.id.remark_line);
            holder.remark =(TextView)view.findViewById(R.id.plan_remark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An isCheck of 1 shows the selected icon; any other value shows the unchecked one.
        if(lists.get(i).isCheck==1){
            holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_select);
        }else{
            holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        // An isExpand of 0 hides the details and shows the remark line; any other value shows the
        // details and hides that line.
        if(lists.get(i).isExpand==0){
            holder.collapseView.setBackgroundResource(R.mipmap.icon_rectification_open);
            holder.detailsLinear.setVisibility(View.GONE);
            holder.remarkLine.setVisibility(View.VISIBLE);
        }else{
            holder.collapseView.setBackgroundResource(R.mipmap.icon_rectification_put_away);
            holder.detailsLinear.setVisibility(View.VISIBLE);
            holder.remarkLine.setVisibility(View.GONE);
        }
        // The details children are rebuilt on every bind. Clearing them first stops a recycled
        // view from piling up the previous entry's rows.
        holder.detailsLinear.removeAllViews();;
        holder.mProportion.setText(lists.get(i).Proportion);
        holder.mHirepurchase.setText(lists.get(i).hirePurchase);
        holder.mInstallment.setText("¥ "+lists.get(i).installmentPayment);
        holder.mFixed.setText("¥ "+lists.get(i).fixedCollection);
        holder.mAggregate.setText("¥ "+lists.get(i).aggregateCollection);
        if (TextUtils.isEmpty(lists.get(i).remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>备注：</font>" + lists.get(i).remark));
        }
        // onClick reads this position tag to find the entry to flip.
        holder.collapseView.setOnClickListener(this);
        holder.collapseView.setTag(i);
        holder.examineStateTx.setText(lists.get(i).statusStr);
        // A value containing # is parsed as given; otherwise # is prepended, so FF5722 becomes
        // #FF5722.
        if(!TextUtils.isEmpty(lists.get(i).statusFontColor)){
            if(lists.get(i).statusFontColor.contains("#")){
                holder.examineStateTx.setTextColor(Color.parseColor(lists.get(i).statusFontColor));
            }else{
                holder.examineStateTx.setTextColor(Color.parseColor("#"+lists.get(i).statusFontColor));
            }
        }else{
            // Restores the captured defaults, since a recycled view may still carry another
            // entry's color.
            holder.examineStateTx.setTextColor(holder.examineStateColors);
        }
        // With no node the reminder row shows an empty value, and with one node it shows that
        // node's name; neither case gets this adapter's click handler.
        if(lists.get(i).mList.size()<2){
            holder.detailsLinear.addView(getDetailsGroup((Activity)context, "付款提醒：", lists.get(i).mList.size()==1?lists.get(i).mList.get(0).name:""));
        }else {
            String name="";
            // Joins the node names with ';', so A, B, C gives A;B;C. While the joined text is
            // still empty, the next name starts it instead of adding a separator.
            for (ProgressNodeBean bean:lists.get(i).mList) {
                if(TextUtils.isEmpty(name))
                    name=bean.name;
                else
                    name=name+";"+bean.name;
            }
            // The reminder row gets id 10001038, which onClick matches to open the node dialog,
            // and its tag holds the entry position. Because isRight is 0, the arrow is pinned to
            // the right edge.
            RelativeLayout relativeLayout =getChoiceGroup((Activity)context,10001038,100001038, ViewUtils.getDrawView((Activity)context,0,15,15, R.mipmap.icon_all_more),"付款提醒：", name,0);
            relativeLayout.setOnClickListener(this);
            relativeLayout.setTag(i);
            // Clears the padding that getChoiceGroup applies.
            relativeLayout.setPadding(0,0,0,0);
            holder.detailsLinear.addView(relativeLayout);
        }
        // Each pair of amounts comes after an 8dp spacer. The last amount stands alone in a
        // full-width group.
        holder.detailsLinear.addView(getLinesView((Activity) context,8));
        holder.detailsLinear.addView(getDetailsLinear((Activity) context,getDetailsGroup((Activity)context, "直接费用：", lists.get(i).zjAmount),getDetailsGroup((Activity)context, "间接费用：", lists.get(i).jjAmount)));
        holder.detailsLinear.addView(getLinesView((Activity)context,8));
        holder.detailsLinear.addView(getDetailsLinear((Activity) context,getDetailsGroup((Activity)context, "变    更：", lists.get(i).bgPrice),getDetailsGroup((Activity)context, "巡检赏罚：", lists.get(i).sfPrice)));
        holder.detailsLinear.addView(getLinesView((Activity)context,8));
        holder.detailsLinear.addView(getDetailsLinear((Activity) context,getDetailsGroup((Activity)context, "扣材料款：", lists.get(i).clPrice),getDetailsGroup((Activity)context, "扣劳务款：", lists.get(i).lwPrice)));
        holder.detailsLinear.addView(getLinesView((Activity)context,8));
        holder.detailsLinear.addView(getDetailsLinear((Activity)context,getDetailsGroup((Activity)context, "扣 工 费：", lists.get(i).gfAmount),getDetailsGroup((Activity)context, "扣小单费：", lists.get(i).xdfAmount)));
        holder.detailsLinear.addView(getLinesView((Activity)context,8));
        holder.detailsLinear.addView(getDetailsGroup((Activity)context, "扣维修费：", lists.get(i).wxAmount));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch; both views that register this adapter as listener carry an
        // Integer position tag, which the cast unboxes.
        int position=(int)v.getTag();
        switch (v.getId()) {
            case R.id.unfold_and_collapse_view:
                ProportionInfo bean=lists.get(position);
                // Toggles the flag: 1 becomes 0 and any other value becomes 1. The rebind then
                // shows or hides the details.
                if(bean.isExpand==1){
                    bean.isExpand=0;
                }else{
                    bean.isExpand=1;
                }
                lists.set(position,bean);
                notifyDataSetChanged();
                break;
            case 10001038:
                // The dialog opens only for more than one node, matching the rows where getView
                // attached this handler.
                if(lists.get(position).mList.size()>1)
                    new PaymentRemindNodeUtils(context).builder().getShareDialog(this.projectId,lists.get(position).mList).show();
                break;
        }
    }
    /**
     * 两两一行
     */
    private LinearLayout getDetailsLinear(Activity mContext, RelativeLayout rela1, RelativeLayout rela2) {
        LinearLayout linearLayout= ViewUtils.getLinearLayout(mContext,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.trans));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both groups share one params object with width 0 and weight 1, so each takes half the
        // row width.
        LinearLayout.LayoutParams lp=new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        linearLayout.addView(rela1,lp);
        linearLayout.addView(rela2,lp);
        return linearLayout;
    }

    /**
     * Builds a title and value row in a RelativeLayout with the given id, with TextId on the value
     * text and an optional drawable. An isRight of 1 puts the drawable 8dp right of the value,
     * centered vertically. Any other value pins it to the right edge, and 0 also gives the value a
     * 30dp right margin to leave room for it.
     */
    private RelativeLayout getChoiceGroup(Activity mContext,int relaId,int TextId,View draw, String title, String hint, int isRight) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,  mContext.getResources().getColor(R.color.transparent));
        relaLayout.setId(relaId);
        RelativeLayout.LayoutParams RelativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams1.addRule(RelativeLayout.RIGHT_OF, 100000048);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources()
                        .getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, title), RelativeParams1);

        RelativeLayout.LayoutParams RelativeParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams10.addRule(RelativeLayout.RIGHT_OF, 100000003);
        if(isRight==0)
            RelativeParams10.rightMargin= Utils.dp2px(mContext,30);
        TextView contentTv = getTextView(mContext,TextId,mContext

                        .getResources().getColor(R.color.purpose_important_color_212121),
                14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        // The hint string is also set as the text, so the value shows in the main color.
        contentTv.setText(hint);
        contentTv.setGravity(Gravity.RIGHT);
        contentTv.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        relaLayout.addView(contentTv, RelativeParams10);

        if (draw != null) {
            // The drawable is added before its params are read, because addView turns them into
            // RelativeLayout.LayoutParams, which makes the cast and the rules below valid.
            relaLayout.addView(draw);
            RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams)draw.getLayoutParams();
            if(isRight==1){
                rp.leftMargin= Utils.dp2px(mContext,8);
                rp.addRule(RelativeLayout.RIGHT_OF,TextId);
                rp.addRule(RelativeLayout.CENTER_VERTICAL);
            }else{
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            draw.setLayoutParams(rp);
        }

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10));
        return relaLayout;
    }

    private TextView getTextView(final Activity mContext, int id, int color, int sizeSP,
                                 int width, int height, String hint) {
        TextView textview = new TextView(mContext);
        textview.setId(id);
        // These params are replaced by the ones getChoiceGroup passes to addView.
        textview.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mContext, width),
                Utils.dip2px(mContext, height)));
        textview.setTextColor(color);

        textview.setTextSize(sizeSP);
        textview.setHint(hint);
        textview.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return textview;
    }

    /**
     * Builds one label and value cell, with the value placed right of the label by the label's id.
     * That id only has to be unique within this RelativeLayout, so every cell can reuse the same
     * ids. Taps go to the Activity, which must implement View.OnClickListener.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,  mContext.getResources().getColor(R.color.trans));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams RelativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, title), RelativeParams1);

        RelativeLayout.LayoutParams RelativeParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams10.addRule(RelativeLayout.RIGHT_OF, 100000003);
        RelativeParams10.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView contentTv = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        contentTv.setText(hint);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(contentTv, RelativeParams10);
        relaLayout.setOnClickListener((View.OnClickListener)mContext);
        return relaLayout;
    }

    /**
     * A blank view of the given dp height, used as vertical spacing between detail rows; it sets
     * no background.
     */
    private View getLinesView(Activity mContext, int height) {
        View lineView = new View(mContext);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return lineView;
    }

}
