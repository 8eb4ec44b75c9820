/*
 * Renders a mixed search-result list in three row layouts, picking the layout from each
 * HomeSearch's itemtype (0 for approvals, 1 for customers, 2 for sites and design stages) and
 * reusing recycled rows through a holder kept in the view tag. Each row can carry a section title
 * and a "view more" bar. Tapping that bar reads the row position from the bar's tag and passes
 * that entry's type and the keyword from setSearchContent to HomeNewSearchIntentEntity.goToIntent,
 * which opens the full list screen. Customer rows also show their place among rows of the same
 * itemtype, counted by sectionIndex.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class HomeNewSearchAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    /**
     * Held by reference, not copied, so any change the caller makes to this list needs
     * notifyDataSetChanged before the list view sees it.
     */
    private List<HomeSearch> mList;
    private LayoutInflater inflater;
    /**
     * Keyword forwarded when a "view more" bar is tapped; it stays null until setSearchContent is
     * called.
     */
    private String searchStr;

    public HomeNewSearchAdapter(Activity context, List<HomeSearch> signlist) {
        this.mList = signlist;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every itemtype value. ListView requires getItemViewType to return 0 to 2
        // here, and each of those values has its own case in getView.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The same itemtype field also groups rows for sectionIndex, so it decides both the layout
        // and the running count.
        return mList.get(position).itemtype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Only the holder that matches this row's type is filled. The others stay null, because a
        // recycled convertView always comes from the same view type.
        ViewHolder holder = null;
        ViewHolderType1 holder1 = null;
        ViewHolderType2 holder2 = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_home_newsearch_item1, null);//审批
                    holder = new ViewHolder();
                    holder.mMouldTitleTx = (TextView) convertView.findViewById(R.id.mould_title_tx);
                    holder.mFindMouldLinear = (LinearLayout) convertView.findViewById(R.id.find_mould_linear);
                    holder.mFindMouldTx = (TextView) convertView.findViewById(R.id.find_mould_tx);
                    holder.approvalCircle = (CircleImageView) convertView.findViewById(R.id.home_search_circle);
                    holder.approvalName = (TextView) convertView.findViewById(R.id.home_search_name);
                    holder.approvalTime = (TextView) convertView.findViewById(R.id.home_search_time);
                    holder.approvalContent = (TextView) convertView.findViewById(R.id.home_search_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ImagerLoaderUtil.getInstance(mContext).displayMyImage( mList.get(position).icon, holder.approvalCircle, R.drawable.ic_launcher);
                // Both branches set visibility on purpose. A recycled row would otherwise keep the
                // previous entry's hidden or shown title.
                if(TextUtils.isEmpty(mList.get(position).mouldtype)){
                    holder.mMouldTitleTx.setVisibility(View.GONE);
                }else{
                    holder.mMouldTitleTx.setVisibility(View.VISIBLE);
                    holder.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                // The position is re-tagged on every bind because a recycled bar still carries the
                // position of the row it last showed. onClick reads this tag.
                holder.mFindMouldLinear.setTag(position);
                holder.mFindMouldLinear.setOnClickListener(this);
                // A showmore of 0 hides the bar. Any other value shows "查看更多" ("view more")
                // followed by mouldtypeStr, so a mouldtypeStr of "审批" gives "查看更多审批".
                if(mList.get(position).showmore==0){
                    holder.mFindMouldLinear.setVisibility(View.GONE);
                }else{
                    holder.mFindMouldLinear.setVisibility(View.VISIBLE);
                    holder.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                // In approval rows the name slot shows projectTypeStr and the content slot shows
                // projectName, not a person's name.
                holder.approvalName.setText(mList.get(position).projectTypeStr);
                holder.approvalContent.setText(mList.get(position).projectName);
                holder.approvalTime.setText(mList.get(position).time);
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_home_newsearch_item2,null);//客户
                    holder1 = new ViewHolderType1();
                    holder1.mMouldTitleTx = (TextView) convertView.findViewById(R.id.mould_title_tx);
                    holder1.mFindMouldLinear = (LinearLayout) convertView.findViewById(R.id.find_mould_linear);
                    holder1.mFindMouldTx = (TextView) convertView.findViewById(R.id.find_mould_tx);
                    holder1.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
                    holder1.custName = (TextView) convertView.findViewById(R.id.custName_tx);
                    holder1.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);
                    holder1.business = (TextView) convertView.findViewById(R.id.business_tx);
                    holder1.design = (TextView) convertView.findViewById(R.id.design_tx);
                    holder1.service = (TextView) convertView.findViewById(R.id.service_tx);
                    holder1.gc = (TextView) convertView.findViewById(R.id.gc_tx);
                    holder1.jl = (TextView) convertView.findViewById(R.id.jl_tx);
                    holder1.ex = (TextView) convertView.findViewById(R.id.ex_tx);
                    holder1.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
                    holder1.roleLinear = (LinearLayout) convertView.findViewById(R.id.role_linear);
                    holder1.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
                    holder1.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
                    holder1.mStoreView = convertView.findViewById(R.id.store_view);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolderType1) convertView.getTag();
                }
                // bean is the same entry that the mList.get(position) calls below read.
                final HomeSearch bean =  mList.get(position);
                holder1.projectName.setText(mList.get(position).projectName);
                holder1.custName.setText("客户："+mList.get(position).customerName);
                holder1.custTime.setText(mList.get(position).time);
                if(TextUtils.isEmpty(mList.get(position).mouldtype)){
                    holder1.mMouldTitleTx.setVisibility(View.GONE);
                }else{
                    holder1.mMouldTitleTx.setVisibility(View.VISIBLE);
                    holder1.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                holder1.mFindMouldLinear.setTag(position);
                holder1.mFindMouldLinear.setOnClickListener(this);
                if(mList.get(position).showmore==0){
                    holder1.mFindMouldLinear.setVisibility(View.GONE);
               }else{
                    holder1.mFindMouldLinear.setVisibility(View.VISIBLE);
                    holder1.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                // custTypeInt must be non-null here. "1" selects a reduced row: labels and roles
                // are hidden, and createName alone goes into the business slot while the design
                // and service slots are hidden.
                if(bean.custTypeInt.equals("1")){
                    holder1.lableLinear.setVisibility(View.GONE);
                    holder1.roleLinear.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mList.get(position).createName)){
                        holder1.positionLinear.setVisibility(View.GONE);
                    }else{
                        holder1.positionLinear.setVisibility(View.VISIBLE);
                        holder1.design.setVisibility(View.GONE);
                        holder1.service.setVisibility(View.GONE);
                        isTextContent("",mList.get(position).createName,holder1.business);
                    }
                }else {
                    // Design and service are shown again here because a recycled row may have
                    // hidden them in the "1" branch above. The position bar is hidden only when
                    // all three of business, design and service are empty.
                    holder1.design.setVisibility(View.VISIBLE);
                    holder1.service.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(mList.get(position).business)&&TextUtils.isEmpty(mList.get(position).design)&&TextUtils.isEmpty(mList.get(position).service)){
                        holder1.positionLinear.setVisibility(View.GONE);
                    }else{
                        holder1.positionLinear.setVisibility(View.VISIBLE);
                        isTextContent("",mList.get(position).business,holder1.business);
                        isTextContent("",mList.get(position).design,holder1.design);
                        isTextContent("",mList.get(position).service,holder1.service);
                    }
                    // The role bar follows the same rule, hidden only when gcName, jlName and
                    // exName are all empty. Each filled name is shown through isTextContent.
                    if(TextUtils.isEmpty(mList.get(position).gcName)&&TextUtils.isEmpty(mList.get(position).jlName)&&TextUtils.isEmpty(mList.get(position).exName)){
                        holder1.roleLinear.setVisibility(View.GONE);
                    }else{
                        holder1.roleLinear.setVisibility(View.VISIBLE);
                        isTextContent("",mList.get(position).gcName,holder1.gc);
                        isTextContent("",mList.get(position).jlName,holder1.jl);
                        isTextContent("",mList.get(position).exName,holder1.ex);
                    }
                    // lables must be non-null. An empty list hides the FlowLayout, and otherwise
                    // the whole list is handed to setLables.
                    if(mList.get(position).lables.size()==0){
                        holder1.lableLinear.setVisibility(View.GONE);
                    }else{
                        holder1.lableLinear.setVisibility(View.VISIBLE);
                        holder1.lableLinear.setLables(mList.get(position).lables);
                    }
                }
                // Shows a running count within the total, for example the first customer row with
                // custSum 12 gives "1/12".
                holder1.dataRecordTx.setText((sectionIndex(position)+1)+"/"+mList.get(position).custSum);
                // 是否有仓库id
                if (mList.get(position).treasureId > 0) {
                    // The badge is chosen in this order: isExpired 1 shows the
                    // icon_customer_store_not_expired bitmap, otherwise isReach 1 shows
                    // icon_customer_store, otherwise the badge is cleared. A treasureId of 0 or
                    // less also clears it.
                    if (mList.get(position).isExpired == 1) {
                        // 判断是否过期
                        holder1.mStoreView.setVisibility(View.VISIBLE);
                        holder1.mStoreView
                                .setBackgroundDrawable(new BitmapDrawable(
                                        Utils.readBitMap(
                                                mContext,
                                                R.mipmap.icon_customer_store_not_expired)));
                    } else {
                        // 判断是否到达预计到账
                        if (mList.get(position).isReach == 1) {
                            holder1.mStoreView.setVisibility(View.VISIBLE);
                            holder1.mStoreView.setBackgroundDrawable(new BitmapDrawable(
                                    Utils.readBitMap(mContext,
                                            R.mipmap.icon_customer_store)));
                        } else {
                            // Setting background resource 0 drops the bitmap, so a recycled row
                            // does not keep the badge of the entry it showed before.
                            holder1.mStoreView.setBackgroundResource(0);
                            holder1.mStoreView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder1.mStoreView.setBackgroundResource(0);
                    holder1.mStoreView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_home_newsearch_item3, null);//项目现场和设计阶段
                    holder2 = new ViewHolderType2();
                    holder2.mMouldTitleTx = (TextView) convertView.findViewById(R.id.mould_title_tx);
                    holder2.mFindMouldLinear = (LinearLayout) convertView.findViewById(R.id.find_mould_linear);
                    holder2.mFindMouldTx = (TextView) convertView.findViewById(R.id.find_mould_tx);
                    holder2.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
                    holder2.custName = (TextView) convertView.findViewById(R.id.custName_tx);
                    holder2.gc = (TextView) convertView.findViewById(R.id.gc_tx);
                    holder2.jl = (TextView) convertView.findViewById(R.id.jl_tx);
                    holder2.business = (TextView) convertView.findViewById(R.id.business_tx);
                    holder2.design = (TextView) convertView.findViewById(R.id.design_tx);
                    holder2.service = (TextView) convertView.findViewById(R.id.service_tx);
                    holder2.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
                    holder2.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
                    holder2.progressDay = (TextView) convertView.findViewById(R.id.progress_day);
                    holder2.blanceTimeStatus = (TextView) convertView.findViewById(R.id.blanceTime_status);
                    // Captured once, at inflate time, before any custType colour is applied. A
                    // later entry with a null custType can then get the layout's own colour back
                    // instead of the last row's colour.
                    holder2.defaultStatusColor = holder2.blanceTimeStatus.getTextColors();
                    holder2.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
                    holder2.mNodeTypeTx = (TextView) convertView.findViewById(R.id.node_type_tx);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ViewHolderType2) convertView.getTag();
                }
                holder2.projectName.setText(mList.get(position).projectName);
                if(TextUtils.isEmpty(mList.get(position).mouldtype)){
                    holder2.mMouldTitleTx.setVisibility(View.GONE);
                }else{
                    holder2.mMouldTitleTx.setVisibility(View.VISIBLE);
                    holder2.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                holder2.mFindMouldLinear.setTag(position);
                holder2.mFindMouldLinear.setOnClickListener(this);
                if(mList.get(position).showmore==0){
                    holder2.mFindMouldLinear.setVisibility(View.GONE);
                }else{
                    holder2.mFindMouldLinear.setVisibility(View.VISIBLE);
                    holder2.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                holder2.custName.setText("客户:"+mList.get(position).customerName);
                // The position bar is hidden only when business, design and service are all empty,
                // as in customer rows.
                if(TextUtils.isEmpty(mList.get(position).business)&&TextUtils.isEmpty(mList.get(position).design)&& TextUtils.isEmpty(mList.get(position).service)){
                   holder2. positionLinear.setVisibility(View.GONE);
                }else{
                    holder2.positionLinear.setVisibility(View.VISIBLE);
                    isTextContent("",mList.get(position).business,holder2.business);
                    isTextContent("",mList.get(position).design,holder2.design);
                    isTextContent("",mList.get(position).service,holder2.service);
                }
                // Here gc and jl sit under no bar of their own, so isTextContent alone decides
                // whether each one shows.
                isTextContent("",mList.get(position).gcName,holder2.gc);
                isTextContent("",mList.get(position).jlName,holder2. jl);
                if(mList.get(position).lables.size()==0){
                    holder2.lableLinear.setVisibility(View.GONE);
                }else{
                    holder2.lableLinear.setVisibility(View.VISIBLE);
                    holder2.lableLinear.setLables( mList.get(position).lables);
                }
                // dayOrTime is followed by a slash, so "12" shows as "12/", and blanceTime goes in
                // the next text view.
                holder2.progressDay.setText(mList.get(position).dayOrTime+"/");
                holder2.blanceTimeStatus.setText(mList.get(position).blanceTime);
                // custType holds a hex colour without the '#'. For example "FF5722" becomes
                // "#FF5722". Color.parseColor throws IllegalArgumentException if the text is not a
                // valid colour.
                if(mList.get(position).custType!=null){
                    holder2.blanceTimeStatus.setTextColor(Color.parseColor("#"+mList.get(position).custType));
                }else{
                    holder2.blanceTimeStatus.setTextColor(holder2.defaultStatusColor);
                }
                // Type 6 labels the row "施工工期" (construction period) and type 7 labels it "设计工期"
                // (design period). Other values leave the label's text unchanged.
                if(mList.get(position).type==6){
                    holder2.mNodeTypeTx.setText("施工工期");
                }else if(mList.get(position).type==7){
                    holder2.mNodeTypeTx.setText("设计工期");
                }
                break;
        }
        return convertView;
    }
    /**
     * Only stores the keyword for later "view more" taps. It does not refresh any row.
     */
    public void setSearchContent(String searchStr){
        this.searchStr = searchStr;
    }
    /**
     * Holds the views of the approval row layout, itemtype 0.
     */
    private class ViewHolder {
        TextView mMouldTitleTx,mFindMouldTx;
        LinearLayout mFindMouldLinear;
        CircleImageView approvalCircle;
        TextView approvalName,approvalTime,approvalContent;
    }

    /**
     * Holds the views of the customer row layout, itemtype 1, including the role bar and the store
     * badge.
     */
    private class ViewHolderType1 {
        TextView custName, custTime,
                business, design, service, gc, ex, jl,dataRecordTx,projectName,mMouldTitleTx,mFindMouldTx;
        LinearLayout positionLinear, roleLinear,mFindMouldLinear; // 职位，参与角色
        FlowLayout lableLinear;
        View mStoreView;
    }

    /**
     * Holds the views of the site and design-stage row layout, itemtype 2, including the colour
     * saved for the status text.
     */
    private class ViewHolderType2 {
        TextView business, design, service, gc, jl,dataRecordTx,projectName,progressDay,blanceTimeStatus,mNodeTypeTx,custName,
        mMouldTitleTx,mFindMouldTx;
        LinearLayout positionLinear, mFindMouldLinear;
        FlowLayout lableLinear;
        ColorStateList defaultStatusColor;
    }

    /**
     * Counts the entries before position that share its itemtype, scanning from the start each
     * time. For example, with itemtypes [0,1,0,1,1] and position 4, indexes 1 and 3 match, so the
     * result is 2, shown as "3/custSum".
     */
    private int sectionIndex(int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (mList.get(i).itemtype == mList.get(position).itemtype) {
                index++;
            }
        }
        return index;
    }
    /**
     * Only the "view more" bar has this listener. Its Integer tag is unboxed to a position and
     * looked up in mList at tap time, so the list must still hold that index.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_mould_linear:
                int positon = (int) view.getTag();
                HomeNewSearchIntentEntity.goToIntent(mContext,mList.get(positon).type,searchStr);
                break;
        }
    }
    /**
     * A null content hides the view without changing its text. An empty content clears the text
     * and hides it. Any other value sets the text and shows it.
     */
    private void isTextContent(String name, String content, TextView tv) {
        if(content==null){
           tv.setVisibility(View.GONE);
        }else if (!content.equals("")) {
            tv.setText(content);
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }
}
